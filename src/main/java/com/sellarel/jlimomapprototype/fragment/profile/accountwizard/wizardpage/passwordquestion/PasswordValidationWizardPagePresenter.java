/*
 * Checks the password typed for a business account and picks one of two server calls. With a
 * profile present, the account is added as a company account for that profile's customer. Without
 * one, the password alone is validated and the page is asked to create a new profile for the
 * returned account. Both paths hide progress before reporting success or an error to the page.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.passwordquestion;

import com.sellarel.jlimomapprototype.utils.CompanyAccountUtils;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.ws.obj.profile.Ws_Profile;

class PasswordValidationWizardPagePresenter implements IPasswordValidationWizardPagePresenter {

    private final IPasswordValidationWizardPage fragment;


    PasswordValidationWizardPagePresenter(IPasswordValidationWizardPage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dontHavePasswordForAccount() {
        fragment.rejectValidationType();
    }

    @Override
    public void validatePassword(String compId, String acctDisplayId, String userPassword, String deviceId, Ws_Profile profile) {
        // Requires a non-blank account id, checked after trimming, and a non-empty device id;
        // otherwise it returns silently, with no message.
        if ((acctDisplayId != null && !acctDisplayId.trim().isEmpty()) && deviceId != null && !deviceId.isEmpty()) {
            // An empty password is the only input problem reported to the user.
            if(userPassword != null && !userPassword.isEmpty()) {
                fragment.showProgress("Validation password");
                if(profile != null) {
                    CompanyAccountUtils.addCompanyAccount(fragment.getCurrentContext(), compId, profile.getCustId(), acctDisplayId, userPassword,false, new CompanyAccountUtils.AddCompanyAccountCallback() {
                        @Override
                        public void onSuccess() {
                            fragment.hideProgress();
                            fragment.onCompanyAccountAdded();
                        }

                        @Override
                        public void onError(String errorMessage) {
                            fragment.hideProgress();
                            fragment.onError(errorMessage);
                        }
                    });
                } else {
                    ProfileUtils.validateAccountByPassword(deviceId, acctDisplayId, userPassword, new ProfileUtils.VerifyAccountByPasswordCallback() {
                        @Override
                        public void onError(String errorMessage) {
                            fragment.hideProgress();
                            fragment.onError(errorMessage);
                        }

                        @Override
                        public void onSuccess(String acctDispId, String custId) {
                            fragment.hideProgress();
                            // Passes on the account id and customer id returned by the server, not
                            // the values that were sent.
                            fragment.createNewProfileWithAccount(acctDispId, custId);
                        }
                    });
                }
            } else {
                fragment.onError("Password can not be empty");
            }
        }
    }

}
