/*
 * Declares the user actions the username login page forwards to its presenter: sign in, password
 * recovery, submitting an activation code and requesting a new one.
 */
package com.sellarel.jlimomapprototype.fragment.profile.loginwizard.wizardpage.usernamelogin;

import android.content.Context;

interface IUsernameLoginWizardPresenter {
    void signInButtonPressed(Context context, String username, String password, String deviceId, boolean isUseEmailAsLogin);
    void recoveryButtonPressed();
    void sendActivationCodeButtonPressed(String code, String deviceId, String username);
    void requestEmailActivationCode(String deviceId);
}
