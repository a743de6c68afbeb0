/*
 * Defines the calls the phone-number login presenter makes back into its page: showing messages,
 * toasts and progress, switching between phone and activation-code input, reporting login results,
 * and giving access to the hosting permission activity, context and typed number.
 */
package com.sellarel.jlimomapprototype.fragment.profile.loginwizard.wizardpage.phonenumberlogin;

import android.content.Context;

import com.sellarel.jlimomapprototype.activity.PermissionActivity;
import com.sellarel.ws.obj.profile.Ws_Profile;

interface IPhoneNumberWizardLoginPage {
    void showMessage(String title, String message);

    void showActivationCodeField(boolean isActive);

    void onProfileLoginSuccess(Ws_Profile profile);

    void showToast(String text);

    void showProgress(String message);

    void hideProgress();

    void showSkipOptionsButton(boolean visible);

    void processPhoneNumber(String phoneNumber);

    PermissionActivity getPermissionActivityFromFragment();

    void showNoPhoneNumberFoundDialog();

    void hideKeyboard();

    String getPhoneNumberFromView();

    /**
     * The presenter's SMS callback checks this for null before it submits a code.
     */
    Context getContextInternal();

    void onInvalidActivationCode(String errorMessage);
}
