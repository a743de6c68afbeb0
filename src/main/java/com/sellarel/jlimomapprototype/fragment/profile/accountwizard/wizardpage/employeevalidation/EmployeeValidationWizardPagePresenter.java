/*
 * Drives the employee account validation page: it asks the server to verify an account by email,
 * phone number or domain, keeps what comes back, and later submits the code the user typed.
 * validateAccountWithPhoneNumberOrEmail or authenticateProfile has to run first. They fill the
 * account id, email, phone number, domain flag and chosen profile that sendActivationCode reads.
 * sendActivationCode then takes one of two paths: email-domain activation when the server reported
 * domain verification, otherwise account sign-in with the code. Every result goes back to the page
 * through IEmployeeValidationWizardPage, which shows progress, messages, a profile picker or the
 * next step.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.employeevalidation;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.payment.account.Ws_VerifyAccountByEmailPhoneNumDomainResult;
import com.sellarel.ws.obj.profile.Ws_Profile;
import com.sellarel.ws.obj.profile.Ws_ProfileVerificationObj;

import java.util.List;

class EmployeeValidationWizardPagePresenter implements IEmployeeValidationWizardPagePresenter {

    /**
     * Page that receives every progress, message and navigation call; it is set once in the
     * constructor.
     */
    private final IEmployeeValidationWizardPage fragment;
    /**
     * Account id, email and phone number from the last verification request. sendActivationCode
     * reuses them and fills an empty email or phone from profileVerificationObj.
     */
    private String                              acctDispId;
    private String                              email;
    private String                              phoneNum;
    /**
     * Set from the server result in validateAccountWithPhoneNumberOrEmail. When true,
     * sendActivationCode uses email-domain activation instead of account sign-in.
     * authenticateProfile leaves it as it was.
     */
    private boolean isVerificationByDomainAvailable = false;
    /**
     * Profile used for activation: the first one the server returned, or the one passed to
     * authenticateProfile.
     */
    private Ws_ProfileVerificationObj           profileVerificationObj;

    EmployeeValidationWizardPagePresenter(IEmployeeValidationWizardPage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void validateAccountWithPhoneNumberOrEmail(Context context, String acctDispId, String acctDomain,
                                                      String internationalPhoneNumber, String email) {
        // Does nothing unless there is a context, a non-empty account id and at least one of phone
        // or email. For example, an empty phone with an email set still passes. Fields are stored
        // only once this guard passes, so a rejected call keeps the previous values.
        if (context != null && acctDispId != null && !acctDispId.isEmpty() && ((internationalPhoneNumber != null && !internationalPhoneNumber.isEmpty()) || (email != null && !email.isEmpty()))) {
            this.acctDispId = acctDispId;
            phoneNum = internationalPhoneNumber;
            this.email = email;
            fragment.showProgress("Account Validation");
            // The result arrives in the callback. Both onSuccess and processError hide the
            // progress shown above before doing anything else.
            ProfileUtils.verifyAccountByEmailPhoneNumDomain(context, acctDispId, acctDomain, email,
                    internationalPhoneNumber, null, new ProfileUtils.VerifyAccountByEmailPhoneNumDomainCallback() {
                        @Override
                        public void onSuccess(Ws_VerifyAccountByEmailPhoneNumDomainResult verifyAccountByEmailPhoneNumDomainResult) {
                            fragment.hideProgress();
                            // There are three outcomes. If a code was sent, the domain flag and
                            // first profile are stored and the code field is shown. If no code was
                            // sent but profiles are listed, the user picks one in a dialog. If
                            // neither, the case is handled as an error.
                            if (verifyAccountByEmailPhoneNumDomainResult.isVerificationCodeSent()) {

                                if (verifyAccountByEmailPhoneNumDomainResult != null) {

                                    isVerificationByDomainAvailable = verifyAccountByEmailPhoneNumDomainResult.isVerificationByDomainAvailable();

                                    if (verifyAccountByEmailPhoneNumDomainResult.getProfileList() != null &&
                                            !verifyAccountByEmailPhoneNumDomainResult.getProfileList().isEmpty()) {
                                        // Only the first profile is kept
                                        for (Ws_ProfileVerificationObj profileVerificationObj : verifyAccountByEmailPhoneNumDomainResult.getProfileList()) {
                                            EmployeeValidationWizardPagePresenter.this.profileVerificationObj = profileVerificationObj;
                                            break;
                                        }
                                    }

                                }

                                fragment.showValidationCodeTextField(true);

                            } else if (verifyAccountByEmailPhoneNumDomainResult.getProfileList() != null &&
                                    !verifyAccountByEmailPhoneNumDomainResult.getProfileList().isEmpty()) {
                                // Nothing is stored here, so profileVerificationObj keeps any
                                // earlier value.
                                fragment.showProfileDialog(verifyAccountByEmailPhoneNumDomainResult.getProfileList());
                            } else {
                                String errorMsg = "Could not find profile for account";
                                processError(errorMsg);
                            }
                        }

                        @Override
                        public void onError(String errorMessage) {
                            processError(errorMessage);
                        }

                        // Shared by both failure paths. The page's hasNextValidationType is asked
                        // first, with the email and phone from the outer call. The error is shown
                        // only when it returns false, so a page that moves on to another
                        // validation type suppresses the message.
                        private void processError(String errorMessage) {
                            fragment.hideProgress();
                            if (!fragment.hasNextValidationType(email, internationalPhoneNumber)) {
                                fragment.showMsg("Error", errorMessage);
                            }
                        }
                    });
        }
    }

    @Override
    public void sendActivationCode(String validationCode, String acctDomain, Context context) {

        // Fills a missing email or phone from the selected profile so that either activation path
        // has contact data; values already set are kept. For example, with email "" and a profile
        // email set, the profile's email is used.
        if (profileVerificationObj != null) {
            if ((email == null || email.isEmpty()) && profileVerificationObj.getEmail() != null && !profileVerificationObj.getEmail().isEmpty()) {
                email = profileVerificationObj.getEmail();
            }
            if ((phoneNum == null || phoneNum.isEmpty()) && profileVerificationObj.getPhoneNum() != null && !profileVerificationObj.getPhoneNum().isEmpty()) {
                phoneNum = profileVerificationObj.getPhoneNum();
            }
        }
        // Without a context or a non-empty code nothing is sent, though the fills above still stay
        // in the fields.
        if (context != null && validationCode != null && !validationCode.isEmpty()) {

            if(isVerificationByDomainAvailable) {

                // Email domain validation.

                if ((validationCode != null && validationCode.isEmpty() == false) && (acctDomain != null && !acctDomain.isEmpty()) && (email != null && !email.isEmpty() && (acctDispId != null && !acctDispId.isEmpty()))) {


                    fragment.showProgress("Activating Account");
                    ProfileUtils.verifyActivationCodeForEmailDomain(acctDomain, validationCode, email, acctDispId,
                            new ProfileUtils.ValidateActivationCodeEmailDomainLoginCallback() {
                                @Override
                                public void onSuccess(String oathId, String oauthToken) {
                                    // The page is notified only when the id, token and email are
                                    // all non-empty; otherwise nothing further happens here.
                                    if (oathId != null && oathId.isEmpty() == false && oauthToken != null && oauthToken.isEmpty() == false && email != null && email.isEmpty() == false) {

                                        fragment.onEmailValidated(oathId, email, oauthToken);
                                    }
                                }

                                @Override
                                public void onError(String error) {
                                    // Hides progress, tells the user, then lets the page handle
                                    // the code as rejected.
                                    fragment.hideProgress();
                                    fragment.showMsg("Error", "Can not validate this email");
                                    fragment.invalidActivationCode();
                                }
                            });

                    return;
                }

            } else{

                fragment.showProgress("Activating Account");

                // Sign-in uses the selected profile's sub-account id when it has one, otherwise
                // the account id stored by the last verification request.
                String subscriberDisplayId = null;
                if (profileVerificationObj != null && !StringUtils.isNullOrEmpty(profileVerificationObj.getSubAcctDisplayId())) {
                    subscriberDisplayId = profileVerificationObj.getSubAcctDisplayId();
                } else {
                    subscriberDisplayId = this.acctDispId;
                }
                // The customer id comes from the app's current profile for this context.
                ProfileUtils.accountSignInEmailPhoneNum(context, subscriberDisplayId, email, phoneNum, validationCode, AppState.getCurrentProfile(context).getCustId(),
                        new ProfileUtils.AccountSignInEmailPhoneNumCallback() {
                            @Override
                            public void onSuccess(Ws_Profile profile) {
                                // A null profile only hides progress, with no message. A profile
                                // is handed to the page, and progress is not hidden here in that
                                // case.
                                if (profile != null) {
                                    fragment.setProfile(profile);
                                } else {
                                    fragment.hideProgress();
                                }
                            }

                            @Override
                            public void onError(String errorMessage) {
                                fragment.showMsg("Error", errorMessage);
                                fragment.hideProgress();
                                fragment.invalidActivationCode();
                            }
                        });
            }
        }

    }

    @Override
    public void onSkipOptionItemSelected(String email, String phone) {
        // Forwards to the page, which decides whether another validation type follows; the boolean
        // result is not used here.
        fragment.hasNextValidationType(email, phone);
    }

    @Override
    public void onFindAccountNumberByEmailPhoneNum(Context context, String phoneNum, String email) {
        fragment.showProgress("Find Account Number");

        if (context != null) {
            // The device id is sent along with the email and phone in the lookup.
            final String deviceId = DeviceUtils.getDeviceId(context);

            ProfileUtils.getAccountNumbersByEmailCellNum(deviceId, phoneNum, email, new ProfileUtils.GetAccountNumbersByEmailCellNumCallback() {
                @Override
                public void onSuccess(List<Ws_MobileAccount> accountNumbers) {
                    fragment.hideProgress();
                    // A null or empty list gives the user a message instead of the account list.
                    if (accountNumbers != null && accountNumbers.size() > 0) {
                        fragment.showAccountListFragment(accountNumbers, phoneNum, email);

                    } else {
                        fragment.showMsg("Sign In", "No accounts were found, please check your information.");
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    fragment.hideProgress();
                    fragment.showMsg("Error", errorMessage);
                }
            });
        }
    }

    @Override
    public void authenticateProfile(Context context, String userId, String acctDispId, String acctDispDomain, Ws_ProfileVerificationObj ws_profileVerificationObj) {
        // The profile argument must be non-null, since its getters are called right away. Email,
        // phone and profile replace earlier values, but acctDispId is not updated. A later sign-in
        // without a sub-account id therefore uses the id stored by
        // validateAccountWithPhoneNumberOrEmail.
        fragment.showProgress("Account Validation");
        email = ws_profileVerificationObj.getEmail();
        phoneNum = ws_profileVerificationObj.getPhoneNum();
        profileVerificationObj = ws_profileVerificationObj;
        // Uses the overload that takes the profile object instead of separate email and phone
        // arguments.
        ProfileUtils.verifyAccountByEmailPhoneNumDomain(context, acctDispId, acctDispDomain, ws_profileVerificationObj, new ProfileUtils.VerifyAccountByEmailPhoneNumDomainCallback() {
            @Override
            public void onSuccess(Ws_VerifyAccountByEmailPhoneNumDomainResult verifyAccountByEmailPhoneNumDomainResult) {
                fragment.hideProgress();
                // If no code was sent, progress is hidden and nothing else happens; the domain
                // flag is not updated on this path.
                if (verifyAccountByEmailPhoneNumDomainResult.isVerificationCodeSent()) {
                    fragment.showValidationCodeTextField(true);
                }
            }

            @Override
            public void onError(String errorMessage) {
                fragment.hideProgress();
                fragment.showMsg("Error", errorMessage);
            }
        });
    }

}
