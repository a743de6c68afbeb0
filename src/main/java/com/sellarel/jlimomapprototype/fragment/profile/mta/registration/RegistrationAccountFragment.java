/*
 * Shows the account-verification form (first name, last name, client ID and phone number) and acts
 * as the passive view for its presenter. Each text change goes to the presenter as a plain string,
 * and the continue click asks the presenter to validate and verify. The presenter calls back to
 * rewrite the phone field, show field errors, toggle progress or hand over the verified profile.
 * The presenter is injected in onAttach, and the views are bound in onCreateView before the
 * presenter's onResume writes the phone field. Progress and profile results reach the host
 * activity only when it implements the matching interface.
 */
package com.sellarel.jlimomapprototype.fragment.profile.mta.registration;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.IProgressActivity;
import com.sellarel.jlimomapprototype.activity.profile.IProfileActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.fragment.profile.AbstractProfileFragment;
import com.sellarel.jlimomapprototype.translator.TranslationManager;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.jlimomapprototype.view.TrTextInputLayout;
import com.sellarel.ws.obj.profile.Ws_Profile;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.Observable;

import javax.inject.Inject;

public class RegistrationAccountFragment extends AbstractProfileFragment
        implements RegistrationAccountFragmentContract.View {

    /**
     * Returned by getFragmentTag and used as the log tag when hiding the keyboard fails.
     */
    public static final String TAG = RegistrationAccountFragment.class.getCanonicalName();

    /**
     * Filled by member injection during onAttach; every lifecycle, text, click and back callback
     * below delegates to it.
     */
    @Inject
    RegistrationAccountFragmentContract.Presenter presenter;

    @BindView(R.id.fragment_register_account_first_name)
    TrEditText firstName;

    @BindView(R.id.fragment_register_account_last_name)
    TrEditText lastName;

    @BindView(R.id.fragment_register_account_account_client_id)
    TrEditText clientId;

    @BindView(R.id.fragment_register_account_phone_number)
    TrEditText phoneNumberEditText;

    @BindView(R.id.fragment_register_account_first_name_layout)
    TrTextInputLayout firstNameEditTextLayout;

    @BindView(R.id.fragment_register_account_last_name_layout)
    TrTextInputLayout lastNameEditTextLayout;

    @BindView(R.id.fragment_register_account_account_client_id_layout)
    TrTextInputLayout clientIdEditTextLayout;

    @BindView(R.id.fragment_register_account_phone_number_layout)
    TrTextInputLayout phoneNumberEditTextLayout;

    @BindView(R.id.fragment_register_account_continue_button)
    TrButton continueButton;

    /**
     * True only while setPhoneNumberSkipCallback writes formatted text into the phone field, so
     * the change event caused by that write is not sent back to the presenter.
     */
    private boolean isSkipOnTextChangedCallback;

    /**
     * Construction waits until subscription, and each subscription builds a new fragment.
     */
    public static Observable<Fragment> getInstance() {
        return Observable.fromCallable(RegistrationAccountFragment::new);
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so the presenter field is set before any later
        // lifecycle callback uses it.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration_account_layout, container, false);
        // Binding attaches the @BindView fields and the @OnTextChanged, @OnClick and
        // @OnFocusChange handlers; every bound field is null before this call.
        ButterKnife.bind(this, view);

        setHasOptionsMenu(true);
        AppCompatActivity bar = (AppCompatActivity)getActivity();
        // Casts the host to AppCompatActivity and hides the up arrow on its support action bar for
        // this screen.
        bar.getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // Clears any progress indicator the host still shows before the form appears.
        hideProgress();

        // Hints are looked up by key for the current app language; the button label goes through
        // setTrText with its key text.
        TranslationManager mgr = TranslatorFactory.getTranslationManager();
        String lang = AppState.getCurrentLangCode(getContext());
        phoneNumberEditTextLayout.setHint(mgr.getTranslation(lang, "Phone Number with MTA"));
        lastNameEditTextLayout.setHint(mgr.getTranslation(lang, "Last Name"));
        firstNameEditTextLayout.setHint(mgr.getTranslation(lang, "First Name"));
        clientIdEditTextLayout.setHint(mgr.getTranslation(lang, "MTA client ID"));
        continueButton.setTrText("Verify and Continue");

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after the views exist, so the presenter can refill the phone field from the stored
        // profile.
        presenter.onResume();
    }

    @Override
    public void onPause() {
        // The presenter cancels pending phone parsing and verification before the fragment pauses.
        presenter.onPause();
        super.onPause();
    }

    @OnTextChanged(R.id.fragment_register_account_account_client_id)
    public void onClientIdTextChanged(Editable text) {
        presenter.onClientIdTextChanged(text.toString());
    }

    @OnTextChanged(R.id.fragment_register_account_first_name)
    public void onFirstNameTextChanged(Editable text) {
        presenter.onFirstNameTextChanged(text.toString());
    }

    @OnTextChanged(R.id.fragment_register_account_last_name)
    public void onLastNameTextChanged(Editable text) {
        presenter.onLastNameTextChanged(text.toString());
    }

    @OnTextChanged(R.id.fragment_register_account_phone_number)
    public void onPhoneNumberTextChanged(Editable text) {
        // Skipped while the presenter's own formatted text is being written; otherwise each
        // reformat would enter the presenter again and trigger another reformat.
        if (!isSkipOnTextChangedCallback) {
            presenter.onPhoneNumberTextChanged(text.toString());
        }
    }

    @OnClick(R.id.fragment_register_account_continue_button)
    void onContinueButtonClicked(View v) {
        // Keyboard is hidden first; the presenter then clears old errors and checks the fields in
        // order.
        hideKeyboard();
        presenter.onContinueButtonClicked();
    }

    /**
     * With no boolean parameter the handler runs on both gaining and losing focus, so moving
     * between any two of these four fields removes every shown error.
     */
    @OnFocusChange({
            R.id.fragment_register_account_phone_number,
            R.id.fragment_register_account_last_name,
            R.id.fragment_register_account_first_name,
            R.id.fragment_register_account_account_client_id
    })
    void onFocusChanged(View v) {
        clearErrors();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }


    @Override
    public void hideKeyboard() {
        // Any failure, such as no attached activity or no focused view to take a window token
        // from, is caught and only logged.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), 0);
        } catch (Throwable t) {
            Logger.print(TAG, "can not hide keyboard");
        }
    }

    @Override
    public void setKeyboardVisible(boolean visible) {
    }

    @Override
    public void hideProgress() {
        // Does nothing when detached or when the host is not an IProgressActivity; showProgress
        // follows the same rule.
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof IProgressActivity) {
            ((IProgressActivity)activity).hideProgress();
        }
    }

    @Override
    public void showProgress(String text) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof IProgressActivity) {
            ((IProgressActivity)activity).showProgress(text);
        }
    }

    @Override
    public void processProfile(Ws_Profile profile) {
        FragmentActivity activity = getActivity();
        // The verified profile goes to the host activity; a host that is not an IProfileActivity
        // never receives it.
        if (activity != null && activity instanceof IProfileActivity) {
            IProfileActivity profileActivity = (IProfileActivity)activity;
            profileActivity.setProfile(profile);
        }
    }

    @Override
    public void verificationFailed() {
        // The toast is skipped when detached or when the activity is already finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            ToastUtils.showError(getActivity(), "Can not verify account", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public boolean onBackButtonPressed() {
        return presenter.onBackButtonPressed();
    }

    @Override
    public void setPhoneNumberSkipCallback(String text) {
        // The flag brackets setText so the text-changed event it raises is ignored, and is reset
        // so later typing reaches the presenter again; the cursor is then placed after the last
        // character.
        isSkipOnTextChangedCallback = true;
        phoneNumberEditText.setText(text);
        phoneNumberEditText.setSelection(text.length());
        isSkipOnTextChangedCallback = false;
    }

    @Override
    public void clearErrors() {
        // For each of the four layouts the message is removed and error display is turned off.
        clientIdEditTextLayout.setError(null);
        clientIdEditTextLayout.setErrorEnabled(false);

        firstNameEditTextLayout.setError(null);
        firstNameEditTextLayout.setErrorEnabled(false);

        lastNameEditTextLayout.setError(null);
        lastNameEditTextLayout.setErrorEnabled(false);

        phoneNumberEditTextLayout.setError(null);
        phoneNumberEditTextLayout.setErrorEnabled(false);
    }

    @Override
    public void showClientIdMissing() {
        // Messages are passed to setTrError as key text, and the presenter triggers at most one of
        // these per click.
        clientIdEditTextLayout.setTrError("Client ID can not be empty");
        clientIdEditTextLayout.setErrorEnabled(true);
    }

    @Override
    public void showFirstNameMissing() {
        firstNameEditTextLayout.setTrError("First name can not be empty");
        firstNameEditTextLayout.setErrorEnabled(true);
    }

    @Override
    public void showLastNameMissing() {
        lastNameEditTextLayout.setTrError("Last name can not be empty");
        lastNameEditTextLayout.setErrorEnabled(true);
    }

    @Override
    public void showPhoneNumberMissing() {
        phoneNumberEditTextLayout.setTrError("Phone number can not be empty");
        phoneNumberEditTextLayout.setErrorEnabled(true);
    }

}
