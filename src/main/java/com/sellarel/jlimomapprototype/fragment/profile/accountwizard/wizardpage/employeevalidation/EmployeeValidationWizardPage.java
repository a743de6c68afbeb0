/*
 * The page has two states, an info section for phone and email and a code section, switched by
 * showValidationCodeTextField; it starts in the info state. The buttons go to a presenter created
 * with the view. Continue and resend either look up accounts when there is no account id, or
 * validate against the account using the email's domain. Validate sends the entered code. The
 * presenter reports back through this view's methods, which forward to the wizard callback or the
 * activity. Without setCallback, those forwards are dropped and hasNextValidationType returns
 * false.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.employeevalidation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.profile.IProfileActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.dialog.profilelist.ProfileListDialog;
import com.sellarel.jlimomapprototype.fragment.IBackButtonHandler;
import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.AccountWizardFragment;
import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.AbstractWizardPage;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;
import com.sellarel.jlimomapprototype.view.PhoneNumberView;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.ws.obj.payment.account.Ws_AccountValidationTypes;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;
import com.sellarel.ws.obj.profile.Ws_ProfileVerificationObj;

import java.util.Collection;
import java.util.List;

/**
 * Validates an employee of a corporate account by phone number or email and a code sent to it;
 * without an account number it finds the accounts of that phone number or email.
 */
public class EmployeeValidationWizardPage extends AbstractWizardPage implements IEmployeeValidationWizardPage, IBackButtonHandler {

    public static final String TAG = EmployeeValidationWizardPage.class.getCanonicalName();
    public static final String ACCOUNT_ID = TAG + ".ACCOUNT_ID";
    public static final String COMP_ID = TAG + ".COMP_ID";
    public static final String SHOW_SKIP_BUTTON = TAG + ".SHOW_SKIP_BUTTON";
    public static final String VALIDATION_TYPES_ARRAY = TAG + ".VALIDATION_TYPES_ARRAY";

    private IEmployeeValidationWizardPagePresenter presenter;
    private AccountWizardFragment.ValidationWizardPageCallback callback;

    private String accountId;
    /**
     * Read from the arguments; it decides whether the skip menu item appears.
     */
    private boolean isShowSkipButton;

    private LinearLayout enterInfoWrapper;
    private LinearLayout enterCodeWrapper;
    private PhoneNumberView phoneNumberView;
    private TrEditText emailET;
    private TrEditText validationCodeET;
    private TrButton continueBtn;
    private TrButton resendCodeBtn;
    private TrButton validateBtn;

    public void setCallback(AccountWizardFragment.ValidationWizardPageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the skip item never appears.
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        if (args != null) {
            accountId = args.getString(ACCOUNT_ID);
            isShowSkipButton = args.getBoolean(SHOW_SKIP_BUTTON);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_employee_validation_wizard_page, container, false);
        enterInfoWrapper = view.findViewById(R.id.fragment_employee_validation_wizard_enter_info_wrapper);
        enterCodeWrapper = view.findViewById(R.id.fragment_employee_validation_wizard_enter_code_wrapper);
        phoneNumberView = view.findViewById(R.id.fragment_employee_validation_wizard_phone_number_pnv);
        emailET = view.findViewById(R.id.fragment_employee_validation_wizard_email_et);
        validationCodeET = view.findViewById(R.id.fragment_employee_validation_wizard_validation_code_et);
        continueBtn = view.findViewById(R.id.fragment_employee_validation_wizard_continue_btn);
        resendCodeBtn = view.findViewById(R.id.fragment_employee_validation_wizard_resend_code_btn);
        validateBtn = view.findViewById(R.id.fragment_employee_validation_wizard_validate_btn);

        // With no account id the page searches for accounts, so the label changes to match.
        continueBtn.setTrText(accountId == null ? "Find my account" : "Continue");
        resendCodeBtn.setTrText("Resend code");
        validateBtn.setTrText("Validate");
        continueBtn.setOnClickListener(onClickListener);
        resendCodeBtn.setOnClickListener(onClickListener);
        validateBtn.setOnClickListener(onClickListener);

        // Built after the views are bound; a new presenter replaces the old one each time the view
        // is created.
        presenter = new EmployeeValidationWizardPagePresenter(this);
        showValidationCodeTextField(false);
        return view;
    }

    /**
     * Continue and resend do the same thing, so resend repeats the request. Both fields are read
     * every time, even if only one was filled in.
     */
    private final View.OnClickListener onClickListener = v -> {
        hideKeyboard();
        String phone = phoneNumberView.getPhoneNumber();
        String email = emailET.getText().toString().trim();
        if (v == continueBtn || v == resendCodeBtn) {
            if (accountId == null) {
                presenter.onFindAccountNumberByEmailPhoneNum(getContext(), phone, email);
            } else {
                presenter.validateAccountWithPhoneNumberOrEmail(getContext(), accountId, getEmailDomain(email), phone, email);
            }
        } else if (v == validateBtn) {
            // The domain comes from the email field as it is now, not as it was when the code was
            // requested.
            presenter.sendActivationCode(validationCodeET.getText().toString().trim(), getEmailDomain(email), getContext());
        }
    };

    private String getEmailDomain(String email) {
        int at = email == null ? -1 : email.indexOf('@');
        return at >= 0 ? email.substring(at + 1) : null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.profile, menu);
        // The item may be missing from the menu. It is hidden unless skip is allowed, and shows
        // translated "SKIP" text when there is a context, or plain "SKIP" otherwise.
        MenuItem item = menu.findItem(R.id.profile_menu_action_show_options);
        if (item != null) {
            item.setVisible(isShowSkipButton);
            if (isShowSkipButton) {
                item.setTitle(getContext() != null ? TranslatorFactory.getTranslationManager().getTranslation(AppState.getCurrentLangCode(getContext()), "SKIP") : "SKIP");
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                item.setIcon(null);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.profile_menu_action_show_options) {
            hideKeyboard();
            // Skipping passes the current email and phone so the presenter can continue with them.
            presenter.onSkipOptionItemSelected(emailET.getText().toString().trim(), phoneNumberView.getPhoneNumber());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title comes back when the page returns from the back stack.
        setTitle("Login");
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public boolean handleBackButton() {
        // When the code section is showing, back returns to the info state and consumes the press;
        // otherwise it returns false so the wizard pops its stack.
        if (enterCodeWrapper.getVisibility() == View.VISIBLE) {
            showValidationCodeTextField(false);
            return true;
        }
        return false;
    }

    @Override
    public void showValidationCodeTextField(boolean isValidationCodeSent) {
        // The two sections always show one at a time.
        enterInfoWrapper.setVisibility(isValidationCodeSent ? View.GONE : View.VISIBLE);
        enterCodeWrapper.setVisibility(isValidationCodeSent ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAccountListFragment(List<Ws_MobileAccount> accountNumberList, String phoneNumber, String email) {
        if (callback != null) {
            callback.showAccountListFragment(accountNumberList, phoneNumber, email);
        }
    }

    @Override
    public void onEmailValidated(String oathId, String email, String oauthToken) {
        // Hands the id, email and token to the wizard, which opens the new-profile editor.
        hideProgress();
        if (callback != null) {
            callback.createNewProfileWithAccount(oathId, email, oauthToken);
        }
    }

    @Override
    public void setProfile(Ws_Profile profile) {
        hideProgress();
        // A null profile or a host that is not an IProfileActivity leaves the profile unset,
        // though progress is still hidden.
        if (getActivity() instanceof IProfileActivity && profile != null) {
            ((IProfileActivity) getActivity()).setProfile(profile);
        }
    }

    @Override
    public void showMsg(String title, String message) {
        showMessage(title, message);
    }

    @Override
    public boolean hasNextValidationType(String email, String phone) {
        // Reports the EMPLOYEE type; the wizard moves on from its place in its list, or from its
        // current index when EMPLOYEE is not in the list.
        return callback != null && callback.hasNextValidationType(Ws_AccountValidationTypes.AccountValidationType.EMPLOYEE, accountId, email, phone);
    }

    @Override
    public void invalidActivationCode() {
        // Clears and focuses the code field so the user can type it again.
        validationCodeET.setText("");
        validationCodeET.requestFocus();
    }

    @Override
    public void showProfileDialog(Collection<Ws_ProfileVerificationObj> profileVerificationObjs) {
        // Choosing an entry to authenticate uses this page's account id and the domain of the
        // email as typed now.
        new ProfileListDialog(getContext()).showVerificationProfiles(profileVerificationObjs, new ProfileListDialog.ProfileListDialogCallback() {
            @Override
            public void onProfileAuthenticationSelected(Ws_ProfileVerificationObj obj) {
                String email = emailET.getText().toString().trim();
                presenter.authenticateProfile(getContext(), null, accountId, getEmailDomain(email), obj);
            }

            @Override
            public void onProfileSelected(Ws_Profile profile) {
            }
        });
    }
}
