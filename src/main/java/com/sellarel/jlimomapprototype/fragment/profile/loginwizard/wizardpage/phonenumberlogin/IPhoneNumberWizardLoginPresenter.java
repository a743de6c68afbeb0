/*
 * Defines the user actions the phone-number page forwards to its presenter: requesting, resending
 * and submitting an activation code, and pausing.
 */
package com.sellarel.jlimomapprototype.fragment.profile.loginwizard.wizardpage.phonenumberlogin;

import android.content.Context;

interface IPhoneNumberWizardLoginPresenter {
    void getCodeButtonPressed(String phoneNumber, String deviceId);

    void submitActivationCode(Context context, String phoneNumber, String activationCode, String deviceId);

    void resendActivationCodeButtonPressed(String phoneNumber, String deviceId);

    void onPause();
}
