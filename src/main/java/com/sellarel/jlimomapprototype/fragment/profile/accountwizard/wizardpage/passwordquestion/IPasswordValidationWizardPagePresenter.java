/*
 * Presenter actions for the password page: give up on this validation type, or check the typed
 * account password.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.passwordquestion;

import com.sellarel.ws.obj.profile.Ws_Profile;

interface IPasswordValidationWizardPagePresenter {

    void dontHavePasswordForAccount();

    void validatePassword(String compId, String acctDisplayId, String userPassword, String deviceId, Ws_Profile profile);

}
