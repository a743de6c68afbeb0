/*
 * Describes the presenter for the add-account screen, covering button and lifecycle events from
 * the view and the validation steps it chains through callbacks.
 */
package com.sellarel.jlimomapprototype.fragment.addaccount;

import android.content.Context;

import com.sellarel.ws.obj.profile.Ws_Profile;

interface IAddAccountPresenter {
    void getAccountValidationTypes(String compId, String accountId);
    void onDomainValidationFail(String message);
    void submitActivationCodeButtonPressed(Context context, Ws_Profile profile, String activationCode, String deviceId);
    void onGetPaymentTypesBtn();
    void onValidatePasswordBtn();
    void onPause();

    void continueAcctValidationProcess();
}
