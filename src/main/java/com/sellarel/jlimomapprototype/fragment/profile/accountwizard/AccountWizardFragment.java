/*
 * Child pages are swapped inside account_wizard_page_frame through the child fragment manager. The
 * account question page comes first and reports the account's validation types through
 * questionCallback. These are stored in validationTypes and shown one by one by index through
 * showValidationPage. Each validation page reports back through validationCallback to move to the
 * next type, show an account list, or finish. Finishing opens the new-profile editor in the
 * activity's profile_frame. Back presses go to the current page first, then to the child back
 * stack.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.profile.IProfileActivity;
import com.sellarel.jlimomapprototype.fragment.IBackButtonHandler;
import com.sellarel.jlimomapprototype.fragment.profile.AbstractProfileFragment;
import com.sellarel.jlimomapprototype.fragment.profile.ProfileFragmentFactory;
import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.AbstractWizardPage;
import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.accountquestion.AccountQuestionWizardPage;
import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.emaildomainvalidation.EmailDomainValidationWizardPage;
import com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment.ProfileEditorFragment;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.ws.obj.payment.account.Ws_AccountValidationTypes;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.ArrayList;
import java.util.List;

/**
 * Corporate account wizard: asks for the account number, then runs the account's validation types one after another.
 */
public class AccountWizardFragment extends AbstractProfileFragment {

    public static final String TAG = AccountWizardFragment.class.getCanonicalName();
    public static final String ACCOUNT_WIZARD_FRAGMENT_TYPE_ARG = TAG + ".ACCOUNT_WIZARD_FRAGMENT_TYPE_ARG";
    /**
     * Holds a Ws_Profile as JSON, read in onCreate and handed to the password page.
     */
    public static final String PROFILE_ARG = TAG + ".PROFILE_ARG";

    public interface ValidationWizardPageCallback {
        boolean hasNextValidationType(Ws_AccountValidationTypes.AccountValidationType currentType, String accountId);

        boolean hasNextValidationType(Ws_AccountValidationTypes.AccountValidationType currentType, String accountId, String email, String phoneNumber);

        void showAccountListFragment(List<Ws_MobileAccount> accounts, String phoneNumber, String email);

        void createNewProfileWithAccount(String acctDispId, String email, String verificationCode);
    }

    private Ws_Profile profile;
    private List<Ws_AccountValidationTypes.AccountValidationType> validationTypes = new ArrayList<>();
    /**
     * -1 means no validation page has been shown yet; showValidationPage updates it and the
     * forgot-number path resets it.
     */
    private int currentTypeIndex = -1;
    private String accountId;
    private String compId;

    private final ValidationWizardPageCallback validationCallback = new ValidationWizardPageCallback() {
        @Override
        public boolean hasNextValidationType(Ws_AccountValidationTypes.AccountValidationType currentType, String accountId) {
            // Email and phone are passed as null; the four-argument form reads neither of them,
            // nor accountId.
            return hasNextValidationType(currentType, accountId, null, null);
        }

        @Override
        public boolean hasNextValidationType(Ws_AccountValidationTypes.AccountValidationType currentType, String accountId, String email, String phoneNumber) {
            // Uses the type's position in the list, or currentTypeIndex when the type is null or
            // absent. Example: with [PASSWORD, EMPLOYEE_ID], PASSWORD gives 0, so page 1 is shown
            // and true returned; EMPLOYEE_ID gives 1, 2 is not below 2, so false is returned and
            // the caller must finish on its own. For duplicate types, indexOf finds the first one.
            int index = currentType != null && validationTypes.contains(currentType) ? validationTypes.indexOf(currentType) : currentTypeIndex;
            if (index + 1 < validationTypes.size()) {
                showValidationPage(index + 1);
                return true;
            }
            return false;
        }

        @Override
        public void showAccountListFragment(List<Ws_MobileAccount> accounts, String phoneNumber, String email) {
            showPage(ProfileFragmentFactory.getAccountListWizardPage(accounts, phoneNumber, email));
        }

        @Override
        public void createNewProfileWithAccount(String acctDispId, String email, String verificationCode) {
            openProfileEditor(acctDispId, email, verificationCode);
        }
    };

    private final AccountQuestionWizardPage.AccountQuestionWizardPageCallback questionCallback = new AccountQuestionWizardPage.AccountQuestionWizardPageCallback() {
        @Override
        public void onReceivedAccountValidationTypes(String acctDispId, String compId, Ws_AccountValidationTypes types) {
            // A new list replaces any types from an earlier account, so the indexes always refer
            // to the current account.
            accountId = acctDispId;
            AccountWizardFragment.this.compId = compId;
            validationTypes = new ArrayList<>();
            if (types != null && types.getAccountValidationTypes() != null) {
                validationTypes.addAll(types.getAccountValidationTypes());
            }
            // An account with no validation types goes straight to the profile editor, with no
            // email or code.
            if (validationTypes.isEmpty()) {
                openProfileEditor(acctDispId, null, null);
            } else {
                showValidationPage(0);
            }
        }

        @Override
        public void showForgetAccountNumberFragment() {
            // Forgot-number path: the index is reset and the employee page gets no account id, so
            // it looks up accounts by phone or email instead of validating.
            currentTypeIndex = -1;
            showPage(ProfileFragmentFactory.getEmployeeValidationWizardPage(null, null, new ArrayList<>(), false, validationCallback));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The profile stays null when the argument is missing.
            if (args.getString(PROFILE_ARG) != null) {
                profile = GsonUtils.fromJson(args.getString(PROFILE_ARG), Ws_Profile.class);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_wizard, container, false);
        // Only on first creation; after recreation the child manager restores the current page and
        // its back stack. This first page is not on the back stack.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.account_wizard_page_frame, ProfileFragmentFactory.getAccountQuestionFragment(questionCallback), AccountQuestionWizardPage.TAG)
                    .commitAllowingStateLoss();
        }
        return view;
    }

    /**
     * showSkip is true when a later type exists. Example: with 3 types, index 1 gives 2 < 3, true;
     * index 2 gives false. The email-domain page is built here and finishes directly through
     * openProfileEditor, not through validationCallback. Any type without its own case, EMPLOYEE
     * included, gets the employee page with an empty type list.
     */
    private void showValidationPage(int index) {
        currentTypeIndex = index;
        boolean showSkip = index + 1 < validationTypes.size();
        AbstractWizardPage page;
        switch (validationTypes.get(index)) {
            case PASSWORD:
                page = ProfileFragmentFactory.getPasswordValidationWizardPage(accountId, compId, profile, validationCallback);
                break;
            case EMPLOYEE_ID:
                page = ProfileFragmentFactory.getEmployeeIdValidationWizardPage(accountId, compId, showSkip, validationCallback);
                break;
            case EMAIL_DOMAIN:
                EmailDomainValidationWizardPage emailPage = new EmailDomainValidationWizardPage();
                Bundle bundle = new Bundle();
                bundle.putString(EmailDomainValidationWizardPage.ACCOUNT_ID, accountId);
                emailPage.setArguments(bundle);
                emailPage.setCallback((acctId, email, token) -> openProfileEditor(acctId, email, token));
                page = emailPage;
                break;
            default:
                page = ProfileFragmentFactory.getEmployeeValidationWizardPage(accountId, compId, new ArrayList<>(), showSkip, validationCallback);
                break;
        }
        showPage(page);
    }

    /**
     * Each page goes on the child back stack under its tag, so back returns to the page before it.
     */
    private void showPage(AbstractWizardPage page) {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.account_wizard_page_frame, page, page.getFragmentTag())
                .addToBackStack(page.getFragmentTag())
                .commitAllowingStateLoss();
    }

    /**
     * Does nothing unless the host is an IProfileActivity. It replaces the activity's
     * profile_frame, not the wizard's child frame, and adds a back stack entry so back returns to
     * the wizard.
     */
    private void openProfileEditor(String acctDispId, String email, String verificationCode) {
        if (!(getActivity() instanceof IProfileActivity)) return;
        ProfileFragmentFactory.ProfileEditorFragmentArgs args =
                new ProfileFragmentFactory.ProfileEditorFragmentArgs(ProfileEditorFragment.ProfileEditorState.NEW_PROFILE);
        args.accountDisplayName = acctDispId;
        args.accountVerificationCode = verificationCode;
        args.customerEmail = email;
        Fragment fragment = ProfileFragmentFactory.getProfileEditorFragment(args).getFragment();
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.profile_frame, fragment, ProfileEditorFragment.TAG)
                .addToBackStack(ProfileEditorFragment.TAG)
                .commitAllowingStateLoss();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public boolean onBackButtonPressed() {
        // Order matters: the page may use the press itself (the employee page closes its code
        // field), then the child stack is popped; false at the first page lets the activity handle
        // it.
        if (!isAdded()) return false;
        Fragment page = getChildFragmentManager().findFragmentById(R.id.account_wizard_page_frame);
        if (page instanceof IBackButtonHandler && ((IBackButtonHandler) page).handleBackButton()) {
            return true;
        }
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    @Override
    public void hideKeyboard() {
        Fragment page = getChildFragmentManager().findFragmentById(R.id.account_wizard_page_frame);
        if (page instanceof AbstractWizardPage) {
            ((AbstractWizardPage) page).hideKeyboard();
        }
    }

    @Override
    public void setKeyboardVisible(boolean isVisible) {
    }
}
