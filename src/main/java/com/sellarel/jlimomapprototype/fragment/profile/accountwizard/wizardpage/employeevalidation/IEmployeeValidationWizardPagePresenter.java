/*
 * Actions the employee validation page sends to its presenter: start verification by phone or
 * email, submit the typed code, skip, look up account numbers by email and phone, or verify a
 * profile the user picked. Submitting the code relies on state left by an earlier verification
 * call.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.employeevalidation;

import android.content.Context;

import com.sellarel.ws.obj.profile.Ws_ProfileVerificationObj;

interface IEmployeeValidationWizardPagePresenter {

    void validateAccountWithPhoneNumberOrEmail(Context context, String acctDispId, String acctDispDomain,
                                               String internationalPhone, String email);

    void sendActivationCode(String validationCode, String acctDispDomain, Context activity);

    void onSkipOptionItemSelected(String email, String phone);

    void onFindAccountNumberByEmailPhoneNum(Context context, String phoneNum, String email);

    void authenticateProfile(Context context, String userId, String acctDispId, String acctDispDomain, Ws_ProfileVerificationObj ws_profileVerificationObj);

}
