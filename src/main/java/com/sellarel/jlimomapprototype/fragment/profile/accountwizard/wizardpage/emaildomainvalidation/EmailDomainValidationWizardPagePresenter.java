/*
 * Drives the two server calls of email domain validation. First it checks the account ID and email
 * and asks the server to send a verification code. Then it submits the typed code together with
 * the email and account ID saved by that first call. The first call is throttled by
 * lastAccountValidationTime to one request per ten-plus seconds.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.emaildomainvalidation;

import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.utils.ValidationUtils;

import java.util.Date;

class EmailDomainValidationWizardPagePresenter implements IEmailDomainValidationWizardPagePresenter {

    private final IEmailDomainValidationWizardPage fragment;
    private String acctDispId;
    private String email;
    /**
     * Time in milliseconds of the last request actually sent; zero means none yet, so the first
     * call is never throttled.
     */
    private long lastAccountValidationTime = 0;

    public EmailDomainValidationWizardPagePresenter(IEmailDomainValidationWizardPage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dontHaveEmail() {
        fragment.onDontHaveEmail();
    }

    @Override
    public void validateEmailByDomain(String deviceId, String acctDispId, final String email) {
        // Integer division means at least eleven seconds must pass: 10,999 ms elapsed gives 10,
        // which is not above 10. Calls rejected for bad input do not update the timestamp, so they
        // start no wait.
        if (lastAccountValidationTime == 0 ||
                (((new Date().getTime()) - lastAccountValidationTime) / 1000 > 10)) {
            if (acctDispId != null && !acctDispId.trim().isEmpty()
                    && email != null && !email.trim().isEmpty() && ValidationUtils.isEmailValid(email)) {
                this.email = email;
                this.acctDispId = acctDispId;
                fragment.showProgress("Verifying Email");
                ProfileUtils.verifyAccountByEmailDomain(deviceId, null, acctDispId, true, new ProfileUtils.VerifyAccountByEmailDomainLogin() {
                    @Override
                    public void onSuccess(String messageText) {
                        fragment.hideProgress();
                        fragment.showEnterActivationCodeField();
                    }

                    @Override
                    public void onError(String errorText) {
                        fragment.hideProgress();
                        fragment.onError("Invalid email or accountId");
                    }
                });
                // Set right after the request is issued rather than in the callbacks, so a second
                // tap while the call is running is throttled too.
                lastAccountValidationTime = new Date().getTime();
            } else {
                fragment.onError("Invalid email or accountId");
            }
        } else {
            // The cast applies before dividing, so elapsed time is cut to whole seconds. For
            // example, 3,500 ms gives 10 - 3 = 7 seconds, while 10,500 ms gives 0 and is shown as
            // 1 second.
            int waitSeconds = 10 - (int) (((new Date().getTime()) - lastAccountValidationTime)) / 1000;
            fragment.onError("Request can be performed again after  " + (waitSeconds <= 1 ? "1 second" : waitSeconds + " seconds"));
        }
    }

    @Override
    public void sendValidationCode(String activationCode, String devideId) {
        // Relies on email and acctDispId saved by validateEmailByDomain. If any input is missing
        // or empty, the method returns without a message.
        if (activationCode != null && !activationCode.isEmpty() && devideId != null && !devideId.isEmpty()) {
            if (email != null && !email.isEmpty()) {
                if (acctDispId != null && !acctDispId.isEmpty()) {
                    fragment.showProgress("Activating Account");
                    ProfileUtils.verifyActivationCodeForEmailDomain(devideId, activationCode, email, acctDispId, new ProfileUtils.ValidateActivationCodeEmailDomainLoginCallback() {
                        @Override
                        public void onSuccess(String acctDispId, String accessToken) {
                            fragment.hideProgress();
                            if (acctDispId != null && !acctDispId.isEmpty() && accessToken != null && !accessToken.isEmpty()
                                    && email != null && !email.isEmpty()) {
                                fragment.onEmailValidated(acctDispId, email, accessToken);
                            }
                        }

                        @Override
                        public void onError(String errorText) {
                            fragment.hideProgress();
                            fragment.onError("Can not validate this email");
                        }
                    });
                }
            }
        }
    }


}
