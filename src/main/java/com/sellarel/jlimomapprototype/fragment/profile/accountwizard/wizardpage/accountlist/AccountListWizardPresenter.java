/*
 * Runs account sign-in as a two-step exchange: first verify the account by display id, company id
 * and phone or email, then submit the activation code to sign in. It keeps the account from the
 * last sign-in that passed validation and the verification profile chosen in the dialog. Once a
 * profile is stored, signInWithAccount goes through authenticateProfile, and sendActivationCode
 * prefers that profile's email and phone. cancelAuthenticationByCurrentAccount clears the stored
 * profile, and every result is reported through IAccountListWizardPage.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.accountlist;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.payment.account.Ws_VerifyAccountByEmailPhoneNumDomainResult;
import com.sellarel.ws.obj.profile.Ws_Profile;
import com.sellarel.ws.obj.profile.Ws_ProfileVerificationObj;

class AccountListWizardPresenter implements IAccountListWizardPresenter {
    private IAccountListWizardPage fragment;
    /**
     * Null until authenticateProfile runs and reset by cancelAuthenticationByCurrentAccount; while
     * set, it changes how both sign-in and code submission behave.
     */
    private Ws_ProfileVerificationObj profileVerificationObj = null;
    /**
     * Set only when signInWithAccount passes validation; authenticateProfile dereferences it, so
     * it must come after such a sign-in.
     */
    private Ws_MobileAccount acct;

    AccountListWizardPresenter(IAccountListWizardPage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void signInWithAccount(final Ws_MobileAccount acct, String phoneNum, String email) {
        // A null context means the page is detached, so nothing is started.
        if (fragment.getCurrentContext() == null) return;

        if (profileVerificationObj != null) {
            authenticateProfile(profileVerificationObj);
        } else {
            // An empty email becomes null, so a request with phone set and email "" is sent with a
            // null email and the phone only.
            if (email != null && email.isEmpty()) email = null;

            // Progress is shown before validation, so the invalid-input branch below has to hide
            // it again.
            fragment.showProgress("Account Verification");

            // Requires a non-empty display id and company id, plus at least one non-empty contact:
            // phone or email.
            if (acct != null && acct.getAccountDispId() != null && !acct.getAccountDispId().isEmpty() &&
                    acct.getCompId() != null && !acct.getCompId().isEmpty() &&
                    ((phoneNum != null && !phoneNum.isEmpty()) ||
                     (email != null && !email.isEmpty()))) {

                this.acct = acct;

                ProfileUtils.verifyAccountByEmailPhoneNumDomain(fragment.getCurrentContext(),
                        acct.getAccountDispId(),
                        acct.getCompId(),
                        email,
                        phoneNum,
                        null,
                        new ProfileUtils.VerifyAccountByEmailPhoneNumDomainCallback() {
                            @Override
                            public void onSuccess(Ws_VerifyAccountByEmailPhoneNumDomainResult result) {
                                fragment.hideProgress();

                                // There are two outcomes: if a code was sent, the entry field
                                // opens; otherwise the server's profile list is offered for the
                                // user to pick from.
                                if (result != null) {
                                    if (result.isVerificationCodeSent()) {
                                        // show activation code field
                                        fragment.showActivationCodeField(true);

                                    } else {
                                        fragment.showProfileDialog(result.getProfileList());
                                    }
                                } else {
                                    fragment.onError("Something went wrong");
                                }
                            }

                            @Override
                            public void onError(String err) {
                                // Errors are dropped once detached, while the success path has no
                                // such check.
                                if(fragment.getCurrentContext() == null) return;
                                fragment.hideProgress();
                                fragment.onError(err);
                            }
                        });
            } else {
                fragment.hideProgress();
            }
        }
    }

    @Override
    public void sendActivationCode(final Ws_MobileAccount acct, String phoneNum, String email, String activationCode) {
        // Returns silently on bad input, with no progress change or message shown.
        if (fragment.getCurrentContext() == null || activationCode == null ||
                activationCode.isEmpty() || acct == null ||
                acct.getAccountDispId() == null) {
            return;
        }

        // Each non-empty value from the chosen profile replaces the passed one on its own; for
        // example, a profile with only an email keeps the passed phone.
        if (profileVerificationObj != null) {
            if (profileVerificationObj.getEmail() != null && !profileVerificationObj.getEmail().isEmpty()) {
                email = profileVerificationObj.getEmail();
            }

            if (profileVerificationObj.getPhoneNum() != null && !profileVerificationObj.getPhoneNum().isEmpty()) {
                phoneNum = profileVerificationObj.getPhoneNum();
            }
        }

        // At least one contact must remain after the overrides, or nothing is sent.
        if ((phoneNum == null || phoneNum.isEmpty()) &&
                (email == null || email.isEmpty())) {
            return;
        }

        // The customer id comes from the app's current profile, and that result is dereferenced
        // directly.
        ProfileUtils.accountSignInEmailPhoneNum(fragment.getCurrentContext(),
                acct.getAccountDispId(), email, phoneNum, activationCode,
                AppState.getCurrentProfile(fragment.getCurrentContext()).getCustId(),
                new ProfileUtils.AccountSignInEmailPhoneNumCallback() {
            @Override
            public void onSuccess(Ws_Profile profile) {
                if (profile != null) {
                    // Progress is hidden here only for a null profile; a non-null profile is
                    // passed to the page's setProfile.
                    fragment.setProfile(profile);
                } else {
                    fragment.hideProgress();
                    fragment.showMessage("Error", "No Profile");
                }
            }

            @Override
            public void onError(String err) {
                fragment.onError(err);
                fragment.hideProgress();
            }
        });
    }

    @Override
    public void authenticateProfile(Ws_ProfileVerificationObj profileVerificationObj) {
        // Stored before the request, so resend and code submission use it even if this validation
        // fails.
        this.profileVerificationObj = profileVerificationObj;
        fragment.showProgress("Account Validation");

        ProfileUtils.verifyAccountByEmailPhoneNumDomain(fragment.getCurrentContext(),
                acct.getAccountDispId(),
                acct.getCompId(),
                profileVerificationObj,
                new ProfileUtils.VerifyAccountByEmailPhoneNumDomainCallback() {
            @Override
            public void onSuccess(Ws_VerifyAccountByEmailPhoneNumDomainResult result) {
                fragment.hideProgress();

                // Only the code-sent case changes the view; otherwise the page stays as it is once
                // progress is hidden.
                if (result.isVerificationCodeSent()) {
                    // show activation code field
                    fragment.showActivationCodeField(true);
                }
            }

            @Override
            public void onError(String err) {
                fragment.hideProgress();
                fragment.showMessage("Error", err);
            }
        });
    }

    @Override
    public void cancelAuthenticationByCurrentAccount() {
        // Clears only the chosen profile; the stored account stays for the next sign-in.
        profileVerificationObj = null;
    }
}
