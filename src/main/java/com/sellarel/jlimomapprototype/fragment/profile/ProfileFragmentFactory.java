/*
 * Static builders for the profile flow's fragments and wizard pages. Plain values are packed into
 * an argument Bundle, and profiles or argument objects are packed as JSON strings via GsonUtils.
 * Callbacks and parent-wizard links are set through setters on the new instance. Readers of these
 * Bundles must use the same keys, including the literal strings in getProfileEditorFragment.
 */
package com.sellarel.jlimomapprototype.fragment.profile;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.AccountWizardFragment;
import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.AbstractWizardPage;
import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.accountlist.AccountListWizardPage;
import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.accountquestion.AccountQuestionWizardPage;
import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.employeeidvalidation.EmployeeIdValidationFragment;
import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.employeevalidation.EmployeeValidationWizardPage;
import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.passwordquestion.PasswordValidationWizardPage;
import com.sellarel.jlimomapprototype.fragment.profile.loginwizard.ILoginWizardFragment;
import com.sellarel.jlimomapprototype.fragment.profile.loginwizard.LoginWizardFragment;
import com.sellarel.jlimomapprototype.fragment.profile.loginwizard.wizardpage.phonenumberlogin.PhoneNumberWizardLoginPage;
import com.sellarel.jlimomapprototype.fragment.profile.loginwizard.wizardpage.usernamelogin.UsernameLoginWizardPage;
import com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment.ProfileEditorFragment;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.ws.obj.payment.account.Ws_AccountValidationTypes;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragmentFactory {

        /**
         * Private so the class is used only through its static methods.
         */
        private ProfileFragmentFactory() {

        }

        public static ProfileFragment getLoginWizardFragment() {
                return new LoginWizardFragment();
        }

        public static ProfileFragment getOptionsFragment() {
                return new OptionsFragment();
        }

        /**
         * The mode is stored twice, once as its toString() under its own key and once inside the
         * full JSON of args. The literal key spellings must match the editor's reader exactly.
         * args.mode must be non-null or toString() throws.
         */
        public static ProfileFragment getProfileEditorFragment(ProfileFragmentFactory.ProfileEditorFragmentArgs args) {
                ProfileEditorFragment fragment = new ProfileEditorFragment();
                Bundle bundle = new Bundle();
                bundle.putString("PROFIEL_MODE_STRING_IDENTIFIER", args.mode.toString());
                bundle.putString("PROFILE_ARGS_STRING_IDENTIFIER", GsonUtils.toJson(args));
                fragment.setArguments(bundle);
                return fragment;
        }

        public static ProfileFragment getAccountWizardFragment(AccountWizardFragmentType type, @Nullable Ws_Profile profile) {
                AccountWizardFragment fragment = new AccountWizardFragment();
                Bundle bundle = new Bundle();
                // A null type defaults to ADD_PROFILE, so the wizard always receives a type.
                bundle.putSerializable(AccountWizardFragment.ACCOUNT_WIZARD_FRAGMENT_TYPE_ARG, type == null ? AccountWizardFragmentType.ADD_PROFILE : type);
                if (profile != null) {
                       // The key is left out entirely when there is no profile, so the wizard must
                       // handle its absence.
                       bundle.putString(AccountWizardFragment.PROFILE_ARG, GsonUtils.toGsonString(profile));
                }
                fragment.setArguments(bundle);
                return fragment;
        }

        public static AbstractWizardPage getAccountQuestionFragment(AccountQuestionWizardPage.AccountQuestionWizardPageCallback callback) {
                AccountQuestionWizardPage fragment = new AccountQuestionWizardPage();
                // The callback lives on the page object, not in the Bundle, so only this instance
                // carries it.
                fragment.setAccountQuestionWizardPageCallback(callback);
                return fragment;
        }

        public static AbstractWizardPage getPhoneNumberLoginFragment (ILoginWizardFragment loginWizardFragment, LoginWizardFragment.LoginFragmentCallback callback) {
                PhoneNumberWizardLoginPage fragment = new PhoneNumberWizardLoginPage();
                // The page gets both its callback and its parent wizard through setters rather
                // than arguments.
                fragment.setPhoneNumberLoginPageCallback(callback);
                fragment.setParentWizardFragment(loginWizardFragment);
                return fragment;
        }

        public static AbstractWizardPage getUsernameLoginFragment (ILoginWizardFragment loginWizardFragment, LoginWizardFragment.LoginFragmentCallback callback) {
                UsernameLoginWizardPage fragment = new UsernameLoginWizardPage();
                fragment.setParentWizardFragment(loginWizardFragment);
                fragment.setUsernameLoginPageCallback(callback);
                return fragment;
        }

        /**
         * All values are set directly on the page object, and no argument Bundle is used.
         */
        public static AbstractWizardPage getAccountListWizardPage (List<Ws_MobileAccount> accountList, String phoneNumber, String email) {
                AccountListWizardPage accountListWizardPage = new AccountListWizardPage();
                accountListWizardPage.setPhoneNum(phoneNumber);
                accountListWizardPage.setEmail(email);
                accountListWizardPage.setAccounts(accountList);
                return accountListWizardPage;
        }

        public static AbstractWizardPage getEmployeeIdValidationWizardPage (String accountId, String compId, boolean showSkip, AccountWizardFragment.ValidationWizardPageCallback callback) {
                EmployeeIdValidationFragment fragment = new EmployeeIdValidationFragment();
                fragment.setCallback(callback);
                Bundle bundle = new Bundle();
                bundle.putString(EmployeeIdValidationFragment.COMP_ID, compId);
                bundle.putString(EmployeeIdValidationFragment.ACCOUNT_ID, accountId);
                // showSkip travels as a Bundle boolean next to the company and account ids.
                bundle.putBoolean(EmployeeIdValidationFragment.SHOW_SKIP_BUTTON, showSkip);
                fragment.setArguments(bundle);
                return fragment;
        }

        public static AbstractWizardPage getEmployeeValidationWizardPage (String accountId, String compId, ArrayList<Ws_AccountValidationTypes.EmployeeValidationType> accountValidationTypes, boolean showSkip, AccountWizardFragment.ValidationWizardPageCallback callback) {
                EmployeeValidationWizardPage onAccountList = new EmployeeValidationWizardPage();
                onAccountList.setCallback(callback);
                Bundle bundle = new Bundle();
                bundle.putString(EmployeeValidationWizardPage.COMP_ID, compId);
                bundle.putString(EmployeeValidationWizardPage.ACCOUNT_ID, accountId);
                bundle.putBoolean(EmployeeValidationWizardPage.SHOW_SKIP_BUTTON, showSkip);
                // The list is stored as a Serializable, which is why the parameter is an
                // ArrayList. Its elements must be serializable too for the Bundle to be saved.
                bundle.putSerializable(EmployeeValidationWizardPage.VALIDATION_TYPES_ARRAY, accountValidationTypes);

                onAccountList.setArguments(bundle);
                return onAccountList;
        }

        public static AbstractWizardPage getPasswordValidationWizardPage (String accountId, String compId, @Nullable Ws_Profile profile, AccountWizardFragment.ValidationWizardPageCallback callback) {
                PasswordValidationWizardPage passwordValidationWizardPage = new PasswordValidationWizardPage();
                passwordValidationWizardPage.setCallback(callback);
                Bundle bundle = new Bundle();
                bundle.putString(PasswordValidationWizardPage.ACCOUNT_ID, accountId);
                bundle.putString(PasswordValidationWizardPage.COMP_ID, compId);
                // As with the account wizard, the PROFILE key is present only when a profile is
                // given.
                if (profile != null) {
                        bundle.putString(PasswordValidationWizardPage.PROFILE, GsonUtils.toGsonString(profile));
                }
                passwordValidationWizardPage.setArguments(bundle);
                return passwordValidationWizardPage;
        }

        public enum AccountWizardFragmentType {
                /**
                 * Default used by getAccountWizardFragment when the caller passes a null type.
                 */
                ADD_PROFILE,
                ADD_ACCOUNT
        }

        /**
         * Serialized whole to JSON by getProfileEditorFragment, so every public field set before
         * that call reaches the editor. Only the mode is required at construction; the other
         * fields are optional and assigned afterwards.
         */
        public static class ProfileEditorFragmentArgs {
                public final ProfileEditorFragment.ProfileEditorState mode;
                public String customerPhoneNumber;
                public String customerEmail;
                public String accountDisplayName;
                public String accountVerificationCode;

                public ProfileEditorFragmentArgs(ProfileEditorFragment.ProfileEditorState mode) {
                        this.mode = mode;
                }
        }
}
