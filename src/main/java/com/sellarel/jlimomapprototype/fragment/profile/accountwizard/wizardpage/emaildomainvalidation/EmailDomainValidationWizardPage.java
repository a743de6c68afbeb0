/*
 * Shows the email domain validation page of the account wizard in two stages. First the user
 * enters an email for an account ID taken from the fragment arguments; once the server accepts it,
 * the user enters a verification code sent to that email. Clicks go to a presenter created in
 * onCreateView, which keeps the email and account ID between the two stages and reports back
 * through IEmailDomainValidationWizardPage. A successful code check is passed to the host callback
 * as account ID, email and token; that callback defaults to a no-op, so it is never null.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.emaildomainvalidation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.AbstractWizardPage;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.jlimomapprototype.view.TrTextView;

public class EmailDomainValidationWizardPage extends AbstractWizardPage implements IEmailDomainValidationWizardPage {
    private static final Callback DEFAULT_CALLBACK = new SimpleCallback();
    public static final String TAG = EmailDomainValidationWizardPage.class.getCanonicalName();
    private TrTextView enterEmailTV;
    private TextInputLayout activationCodeInputLayout;
    private TrButton resendCode;
    private LinearLayout enterEmailWrapper;
    private LinearLayout enterActivationCodeWrapper;
    private TrButton sendActivationCodeBtn;
    private TrEditText activationCodeET;
    /**
     * Argument key for the account ID, read in onCreate and shown in onCreateView.
     */
    public static final String ACCOUNT_ID = EmailDomainValidationWizardPage.class.getCanonicalName() + ".ACCOUNT_ID";
    private String accountId;
    private TrTextView accountIdTV;
    private TrEditText emailET;
    private TrButton dontHaveEmailButton;
    private TrButton validateEmailButton;
    private IEmailDomainValidationWizardPagePresenter presenter;
    private Callback callback = DEFAULT_CALLBACK;

    /**
     * One listener serves all four buttons by view ID. Validate and resend both call
     * validateEmailByDomain with the same inputs, so resend is also bound by the presenter's
     * ten-second limit. Each branch that needs the device ID first checks getContext(). A blank
     * activation code is caught here and shown as an error on its input layout, without calling
     * the presenter.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.fragment_email_domain_validation_wizard_dont_have_email_button) {
                presenter.dontHaveEmail();
            } else if (v.getId() == R.id.fragment_email_domain_validation_wizard_validate_account_email_button) {
                if (getContext() != null) {
                    presenter.validateEmailByDomain(DeviceUtils.getDeviceId(getContext()), accountId, emailET.getText().toString());
                }
            } else if (v.getId() == R.id.fragment_email_domain_validation_wizard_send_validation_code) {
                if (getContext() != null && activationCodeET != null) {
                    if (!activationCodeET.getText().toString().isEmpty()) {
                        presenter.sendValidationCode(activationCodeET.getText().toString(), DeviceUtils.getDeviceId(getContext()));
                    } else {
                        activationCodeInputLayout.setError("Can not be empty");
                        activationCodeInputLayout.setErrorEnabled(true);
                    }
                }
            } else if (v.getId() == R.id.fragment_email_domain_validation_wizard_resend_code) {
                if (getContext() != null) {
                    presenter.validateEmailByDomain(DeviceUtils.getDeviceId(getContext()), accountId, emailET.getText().toString());
                }
            }
        }
    };

    /**
     * Turns the profile menu's options item into a text-only SKIP action that is always shown.
     * Without a context the untranslated word is used; otherwise the current language code selects
     * the translation.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.profile, menu);
        if (menu != null) {
            MenuItem menuItem = menu.findItem(R.id.profile_menu_action_show_options);
            if (menuItem != null) {
                String langCode = getContext() != null ? AppState.getCurrentLangCode(getContext()) : "SKIP";
                menuItem.setTitle(getContext() != null ? TranslatorFactory.getTranslationManager().getTranslation(langCode, "SKIP") : "SKIP");
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                menuItem.setIcon(null);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Enables the options menu and reads the account ID. Without that argument accountId stays
     * null and the account ID label is left unset.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        if (args != null && args.containsKey(ACCOUNT_ID) && args.containsKey(ACCOUNT_ID)) {
            accountId = args.getString(ACCOUNT_ID);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle("Email validation");
    }

    /**
     * Finds the views of both stages at once, since showEnterActivationCodeField later reveals the
     * code stage on this same layout. Creates a fresh presenter each time, so a recreated view
     * loses the email and account ID saved by the previous one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_email_domain_validation_wizard_page, container, false);
        accountIdTV = v.findViewById(R.id.fragment_email_domain_validation_wizard_account_id_tv);
        emailET = v.findViewById(R.id.fragment_email_domain_validation_wizard_account_email_et);
        dontHaveEmailButton = v.findViewById(R.id.fragment_email_domain_validation_wizard_dont_have_email_button);
        validateEmailButton = v.findViewById(R.id.fragment_email_domain_validation_wizard_validate_account_email_button);
        dontHaveEmailButton.setOnClickListener(onClickListener);
        validateEmailButton.setOnClickListener(onClickListener);
        enterEmailTV = v.findViewById(R.id.fragment_email_domain_validation_wizard_please_enter_your_email_tv);
        resendCode = v.findViewById(R.id.fragment_email_domain_validation_wizard_resend_code);
        resendCode.setOnClickListener(onClickListener);
        activationCodeInputLayout = v.findViewById(R.id.fragment_acount_domain_wizard_activation_code_input_layout);
        enterEmailWrapper = v.findViewById(R.id.fragment_email_domain_validation_wizard_enter_email_wrapper);
        enterActivationCodeWrapper = v.findViewById(R.id.fragment_email_domain_validation_wizard_enter_validation_code_wrapper);
        sendActivationCodeBtn = v.findViewById(R.id.fragment_email_domain_validation_wizard_send_validation_code);
        activationCodeET = v.findViewById(R.id.fragment_email_domain_validation_wizard_enter_validation_code_edit_text);
        sendActivationCodeBtn.setOnClickListener(onClickListener);
        presenter = new EmailDomainValidationWizardPagePresenter(this);
        if (accountId != null) {
            accountIdTV.setText(accountId);
        }
        return v;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onError(String errorMessage) {
        super.showMessage(errorMessage);
    }

    /**
     * Called by the presenter after the server accepts the code; hands account ID, email and token
     * to the host callback.
     */
    @Override
    public void onEmailValidated(String acctId, String email, String token) {
        callback.createNewProfileWithAccount(acctId, email, token);
    }

    /**
     * Null restores the no-op default.
     */
    public void setCallback(Callback callback) {
        this.callback = callback == null ? DEFAULT_CALLBACK : callback;
    }

    @Override
    public void onDontHaveEmail() {

    }

    @Override
    public void showProgress(String text) {
        super.showProgress(text);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    /**
     * Moves the page to its second stage. It hides both first-stage buttons, changes the prompt,
     * locks the email field so the shown address stays the one the presenter saved, and reveals
     * the code entry area. Does nothing while the wrapper views are still null.
     */
    @Override
    public void showEnterActivationCodeField() {
        if (enterActivationCodeWrapper != null && enterEmailWrapper != null) {
            validateEmailButton.setVisibility(View.GONE);
            dontHaveEmailButton.setVisibility(View.GONE);
            enterEmailTV.setTrText("Verification code was sent to your email address");
            emailET.setEnabled(false);
            enterActivationCodeWrapper.setVisibility(View.VISIBLE);
            dontHaveEmailButton.setVisibility(View.GONE);
        }
    }

    public interface Callback {
        void createNewProfileWithAccount(String acctId, String email, String token);
    }

    public static class SimpleCallback implements Callback {

        @Override
        public void createNewProfileWithAccount(String acctId, String email, String token) {

        }

    }
}
