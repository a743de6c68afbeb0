/*
 * Actions the page forwards to the presenter: start verification, submit a code, authenticate a
 * chosen profile, and drop that choice when leaving code entry.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.accountlist;

import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_ProfileVerificationObj;

interface IAccountListWizardPresenter {
    void signInWithAccount(Ws_MobileAccount acct, String phoneNum, String email);
    void sendActivationCode(Ws_MobileAccount acct, String phoneNum, String email, String activationCode);
    void authenticateProfile(Ws_ProfileVerificationObj profileVerificationObj);
    void cancelAuthenticationByCurrentAccount();
}
