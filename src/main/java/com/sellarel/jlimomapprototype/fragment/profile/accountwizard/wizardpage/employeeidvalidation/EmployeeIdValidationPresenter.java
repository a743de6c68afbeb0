/*
 * Runs the employee id validation flow against ProfileUtils and reports each step to the view
 * through IEmployeeIdValidationFragment. init supplies the account and company ids that every
 * request uses; without it both are null. validateByEmployeeId looks up the account: if a code was
 * sent, the code panel opens; if not, the user picks a profile and authenticateProfile requests a
 * code for it. The chosen verification profile is kept in profileVerificationObj, which both
 * sendActivationCode and resendCode need, and until it is set both return without doing anything.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.employeeidvalidation;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.ws.obj.payment.account.Ws_VerifyAccountByEmailPhoneNumDomainResult;
import com.sellarel.ws.obj.profile.Ws_Profile;
import com.sellarel.ws.obj.profile.Ws_ProfileVerificationObj;

class EmployeeIdValidationPresenter implements IEmployeeIdValidationPresenter{
    /**
     * Set from the first entry of a lookup result or from the profile the user authenticates; it
     * stays null until then.
     */
    private Ws_ProfileVerificationObj profileVerificationObj;
    private String compId;
    private String accountId;

    EmployeeIdValidationPresenter(EmployeeIdValidationFragment fragment) {
        this.fragment = fragment;
    }
    private IEmployeeIdValidationFragment fragment;

    @Override
    public void init(String compId, String accountId) {
        this.compId = compId;
        this.accountId = accountId;
    }

    @Override
    public void validateByEmployeeId(String employeeId) {
        // An empty or null employee id is rejected with a message and no request is made.
        if(employeeId == null || employeeId.isEmpty()) {
            fragment.showMsg("Error","Employee id can not be empty");
            return;
        }
        fragment.showProgress("Account Validation");

        ProfileUtils.verifyAccountByEmailPhoneNumDomain(fragment.getCurrentContext(), accountId,
                compId, null,null,employeeId,new ProfileUtils.VerifyAccountByEmailPhoneNumDomainCallback() {
            @Override
            public void onSuccess(Ws_VerifyAccountByEmailPhoneNumDomainResult ws_verifyAccountByEmailPhoneNumDomainResult) {
                fragment.hideProgress();
                if (ws_verifyAccountByEmailPhoneNumDomainResult != null) {
                    // When a code was sent, only the first profile of a non-empty list is kept
                    // (the loop breaks after one) and the code panel opens. When no code was sent,
                    // the list goes to the selection dialog. A null result only hides progress.
                    if (ws_verifyAccountByEmailPhoneNumDomainResult.isVerificationCodeSent()) {
                        if (ws_verifyAccountByEmailPhoneNumDomainResult.getProfileList() != null && !ws_verifyAccountByEmailPhoneNumDomainResult.getProfileList().isEmpty()) {
                            for (Ws_ProfileVerificationObj profileVerificationObj : ws_verifyAccountByEmailPhoneNumDomainResult.getProfileList()) {
                                EmployeeIdValidationPresenter.this.profileVerificationObj = profileVerificationObj;
                                break;
                            }
                        }
                        fragment.showAccountValidationCodeArea(true);
                    } else {
                        fragment.showProfileDialog(ws_verifyAccountByEmailPhoneNumDomainResult.getProfileList());
                    }
                }
            }

            @Override
            public void onError(String errMsg) {
                fragment.hideProgress();
                // The error is shown only when the wizard reports no further validation type; for
                // example, the default callback returns false, so the message appears.
                if(!fragment.hasNextValidationType(accountId)){
                    fragment.showMsg("Error",errMsg);
                }

            }
        });
    }

    @Override
    public void authenticateProfile(Ws_ProfileVerificationObj ws_profileVerificationObj) {
        // Stored before the request, so resendCode can repeat it and sendActivationCode can use it
        // even if this request fails.
        this.profileVerificationObj = ws_profileVerificationObj;
        fragment.showProgress("Account Validation");
        ProfileUtils.verifyAccountByEmailPhoneNumDomain(fragment.getCurrentContext(), accountId,
                compId, ws_profileVerificationObj,new ProfileUtils.VerifyAccountByEmailPhoneNumDomainCallback() {
            @Override
            public void onSuccess(Ws_VerifyAccountByEmailPhoneNumDomainResult ws_verifyAccountByEmailPhoneNumDomainResult) {
                fragment.hideProgress();
                // Only a sent code changes the screen; any other success just hides progress.
                if(ws_verifyAccountByEmailPhoneNumDomainResult.isVerificationCodeSent()){
                    fragment.showAccountValidationCodeArea(true);
                }
            }

            @Override
            public void onError(String errMsg) {
                fragment.hideProgress();
                fragment.showMsg("Error",errMsg);
            }
        });
    }

    @Override
    public void sendActivationCode(String acctCode) {

        // With no verification profile there is nothing to sign in with, so the tap is ignored
        // without a message.
        if(profileVerificationObj == null) {
            return;
        }
        fragment.showProgress("Activating Account");

        // The account sent is the sub-account display id when it is non-empty, and otherwise the
        // id from init; for example, a display id of "" sends accountId. The request also carries
        // the profile's email and phone, the typed code and the current profile's customer id.
        ProfileUtils.accountSignInEmailPhoneNum(fragment.getCurrentContext(), StringUtils.isNullOrEmpty(profileVerificationObj.getSubAcctDisplayId()) ? accountId : profileVerificationObj.getSubAcctDisplayId(), profileVerificationObj.getEmail(),
                profileVerificationObj.getPhoneNum(),acctCode, AppState.getCurrentProfile(fragment.getCurrentContext()).getCustId(), new ProfileUtils.AccountSignInEmailPhoneNumCallback() {
            @Override
            public void onSuccess(Ws_Profile profile) {
                fragment.hideProgress();
                // A null profile leaves the screen as it is once progress is hidden.
                if (profile != null) {
                    fragment.setProfile(profile);
                }
            }

            @Override
            public void onError(String errMsg) {
                fragment.showMsg("Error", errMsg);
                fragment.hideProgress();
            }
        });
    }

    @Override
    public void resendCode() {
        // Repeats authenticateProfile with the stored profile, which shows progress and reopens
        // the code panel if a code is sent. It does nothing before a profile is known.
        if(profileVerificationObj != null){
            authenticateProfile(profileVerificationObj);
        }
    }
}
