/*
 * View contract that the employee validation presenter calls back into. It covers progress and
 * message display, showing the code field, the account list or a profile picker, and handing over
 * a validated profile or email credentials. hasNextValidationType reports whether another
 * validation type will be tried.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.employeevalidation;

import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;
import com.sellarel.ws.obj.profile.Ws_ProfileVerificationObj;

import java.util.Collection;
import java.util.List;

interface IEmployeeValidationWizardPage {

    void showValidationCodeTextField(boolean isValidationCodeSent);

    void showAccountListFragment(List<Ws_MobileAccount> accountNumberList, String phoneNumber, String email);

    void showProgress(String message);

    void hideProgress();

    void onEmailValidated(String oathId, String email, String oauthToken);

    void setProfile(Ws_Profile profile);

    void showMsg(String title, String message);

    boolean hasNextValidationType(String email, String phone);

    void invalidActivationCode();

    void showProfileDialog(Collection<Ws_ProfileVerificationObj> profileVerificationObjs);
}
