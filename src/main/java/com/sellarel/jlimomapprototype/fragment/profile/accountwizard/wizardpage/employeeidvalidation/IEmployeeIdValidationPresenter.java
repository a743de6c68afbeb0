/*
 * Actions the employee id screen forwards to its presenter; init supplies the ids that each later
 * request uses.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.employeeidvalidation;

import com.sellarel.ws.obj.profile.Ws_ProfileVerificationObj;

interface IEmployeeIdValidationPresenter {

    void init(String compId, String accountId);

    void validateByEmployeeId(String employeeId);

    void authenticateProfile(Ws_ProfileVerificationObj ws_profileVerificationObj);

    void sendActivationCode(String acctCode);

    void resendCode();
}
