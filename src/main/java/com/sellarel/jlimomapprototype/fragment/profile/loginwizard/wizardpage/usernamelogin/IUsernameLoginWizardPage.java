/*
 * Declares the view-side calls that the username login presenter makes: messages, progress,
 * keyboard, activation-code mode, login success, context and the forgot-password dialog.
 */
package com.sellarel.jlimomapprototype.fragment.profile.loginwizard.wizardpage.usernamelogin;

import android.content.Context;

import com.sellarel.ws.obj.profile.Ws_Profile;

interface IUsernameLoginWizardPage {
    void showMessage(String title, String message);
    void showProgress(String text);
    void hideProgress();
    void hideKeyboard();
    void showActivationCodeField(boolean show);
    void onProfileLoginSuccess(Ws_Profile profile);
    Context getCurrentContext();
    void startForgotPasswordDialog();
}
