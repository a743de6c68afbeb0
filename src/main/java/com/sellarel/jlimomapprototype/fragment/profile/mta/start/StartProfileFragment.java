/*
 * Runs the start-of-registration screen, where the user enters a phone number and then an
 * activation code. Lifecycle calls and user input go to the injected presenter. The presenter
 * answers through the View methods: switching between the phone panel and the code panel, writing
 * the phone number, showing progress or errors, and handing a finished profile to the activity. A
 * phone number chosen in the Google credential hint picker is passed to the presenter as if it had
 * been typed. The isSkipOnTextChangedCallback flag keeps text written by the presenter from being
 * reported back to it.
 */
package com.sellarel.jlimomapprototype.fragment.profile.mta.start;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.sellarel.jlimomapprototype.activity.IProgressActivity;
import com.sellarel.jlimomapprototype.activity.profile.IProfileActivity;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.fragment.profile.AbstractProfileFragment;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.jlimomapprototype.view.ActivationCodeView;
import com.sellarel.jlimomapprototype.view.IActivationCodeView;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.profile.Ws_Profile;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.Observable;

import javax.inject.Inject;

public class StartProfileFragment extends AbstractProfileFragment implements StartProfileFragmentContract.View {

    public static final String TAG = StartProfileFragment.class.getCanonicalName();

    /**
     * Request code for the hint picker; onActivityResult ignores results carrying any other code.
     */
    private static final int PHONE_NUMBER_HINT_REQUEST = 1021;

    @Inject
    StartProfileFragmentContract.Presenter presenter;

    TrTextView titleView;
    TrTextView descriptionView;
    LinearLayout phoneNumberWrapper;
    LinearLayout poweredBySellarelWrapper;
    TrEditText phoneNumberTextView;
    ActivationCodeView activationCodeView;
    TrButton continueButton;
    int toolbarSize;

    private Unbinder unbinder;
    /**
     * True only while setPhoneNumberSkipCallback writes into the field, so that write is not
     * reported to the presenter as user input.
     */
    private boolean isSkipOnTextChangedCallback;
    /**
     * Set before the picker is opened and never cleared in this class, so each fragment instance
     * asks at most once, even when the attempt fails.
     */
    private boolean hintRequested;

    public static Observable<Fragment> getInstance() {
        // Nothing is built until subscription, and each subscription gets a new fragment.
        return Observable.fromCallable(StartProfileFragment::new);
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so the presenter is set before any later lifecycle
        // method uses it.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mta_start_profile, container, false);
        // The view fields are used right after this call, so binding must come first; the unbinder
        // is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        titleView.setTrText("Register");
        descriptionView.setTrText("Enter your phone number registered with MTA");
        continueButton.setTrText("Continue");
        activationCodeView.setDescription("Enter Activation Code");
        // Activating verifies the code, and resending runs the same presenter step as starting
        // activation; both progress calls go through this fragment's showProgress and
        // hideProgress, which only reach activities implementing IProgressActivity.
        activationCodeView.setCallback(new IActivationCodeView.ActivationCodeViewListener() {
            @Override
            public void onActivate(String code) {
                presenter.verifyPhoneNumberWithActivationCode(code);
            }

            @Override
            public void onResendCode() {
                presenter.onStartPhoneNumberActivation();
            }

            @Override
            public void showProgressBar() {
                showProgress("Profile Activation");
            }

            @Override
            public void hideProgressBar() {
                hideProgress();
            }
        });
        // The screen opens on the phone number panel, with the code panel hidden.
        showEnterActivationCodeView(false);
        if (getActivity() instanceof IProfileActivity) {
            ((IProfileActivity) getActivity()).setBackToolbarButtonVisible(false);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle("Welcome");
        presenter.onResume();
    }

    @Override
    public void onPause() {
        // The presenter is paused before the fragment's own pause.
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Nulling the unbinder keeps unbind from running twice, which a binding rejects with
        // IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    void onPhoneNumberTextChanged(Editable text) {
        // Text changes made by setPhoneNumberSkipCallback are dropped here; only the user's edits
        // reach the presenter.
        if (!isSkipOnTextChangedCallback) {
            presenter.onPhoneNumberTextChanged(text.toString());
        }
    }

    void onStartPhoneNumberActivation() {
        hideKeyboard();
        presenter.onStartPhoneNumberActivation();
    }

    @Override
    public void requestPhoneNumberHint() {
        // The picker is skipped when it was already requested, when the fragment is detached or
        // unbound, when the field already has text (even one character), or when the code panel is
        // showing.
        if (hintRequested || getActivity() == null || phoneNumberTextView == null
                || phoneNumberTextView.getText().length() > 0 || isActivationFieldVisible()) {
            return;
        }
        hintRequested = true;
        // Any failure to build or launch the picker is only logged, and hintRequested stays true,
        // so there is no retry.
        try {
            HintRequest hintRequest = new HintRequest.Builder().setPhoneNumberIdentifierSupported(true).build();
            PendingIntent intent = Credentials.getClient(getActivity()).getHintPickerIntent(hintRequest);
            startIntentSenderForResult(intent.getIntentSender(), PHONE_NUMBER_HINT_REQUEST, null, 0, 0, 0, null);
        } catch (Throwable t) {
            Logger.print(TAG, "can not request phone number hint");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result with no data is ignored, and the field keeps whatever it
        // holds.
        if (requestCode == PHONE_NUMBER_HINT_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
            if (credential != null && credential.getId() != null) {
                // The credential id holds the chosen phone number and goes through the same
                // presenter path as typed text; the presenter decides what ends up in the field.
                presenter.onPhoneNumberTextChanged(credential.getId());
            }
        }
    }

    @Override
    public void showProgress(String text) {
        FragmentActivity activity = getActivity();
        if (activity instanceof IProgressActivity) {
            ((IProgressActivity) activity).showProgress(text);
        }
    }

    @Override
    public void hideProgress() {
        FragmentActivity activity = getActivity();
        if (activity instanceof IProgressActivity) {
            ((IProgressActivity) activity).hideProgress();
        }
    }

    @Override
    public void showError(String errorMessage) {
        // No toast is shown when the fragment is detached or its activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            ToastUtils.showError(getActivity(), errorMessage, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void processProfile(Ws_Profile profile) {
        // The progress is hidden before the profile is handed over, so an activity that switches
        // screens on setProfile does not leave a spinner behind.
        hideProgress();
        if (getActivity() instanceof IProfileActivity) {
            ((IProfileActivity) getActivity()).setProfile(profile);
        }
    }

    @Override
    public void setPhoneNumberSkipCallback(String text) {
        // setText notifies text listeners during the call, so the flag has to be raised before it
        // and lowered after it. For example, writing "555 0100" puts the cursor at position 8, the
        // end of the text.
        isSkipOnTextChangedCallback = true;
        phoneNumberTextView.setText(text);
        phoneNumberTextView.setSelection(text.length());
        isSkipOnTextChangedCallback = false;
    }

    @Override
    public void showEnterActivationCodeView(boolean show) {
        // The two panels are mutually exclusive: the phone field and continue button show exactly
        // when the code view does not.
        phoneNumberWrapper.setVisibility(show ? View.GONE : View.VISIBLE);
        continueButton.setVisibility(show ? View.GONE : View.VISIBLE);
        activationCodeView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            hideKeyboard();
            activationCodeView.activationCodeHasBeenSend();
        }
    }

    @Override
    public boolean isActivationFieldVisible() {
        // The null check allows the call before the views are bound or after they are cleared, and
        // answers false in both cases.
        return activationCodeView != null && activationCodeView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void refreshEnterActivationCodeView() {
        hideProgress();
        // The progress is hidden first, then the code view is put into its failed state so the
        // user can enter the code again.
        activationCodeView.activationFailed();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public boolean onBackButtonPressed() {
        return presenter.onBackButtonPressed();
    }

    @Override
    public void hideKeyboard() {
        try {
            // A missing activity or the absence of a focused view throws here; the catch turns
            // either into a log line.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Throwable t) {
            Logger.print(TAG, "can not hide keyboard");
        }
    }

    @Override
    public void setKeyboardVisible(boolean isVisible) {
    }
}
