/*
 * Runs the phone-number login: it validates the number and makes sure of SMS permissions, whether
 * they are granted or refused. It then asks the server for an activation code. Once a code is
 * sent, it registers an SMS receiver and switches the page to code entry. The code then arrives
 * either typed by the user through the page or picked up by the SMS callback, and both paths end
 * in submitActivationCode. The sign-in result is reported back to the page, and onPause
 * unregisters the receiver.
 */
package com.sellarel.jlimomapprototype.fragment.profile.loginwizard.wizardpage.phonenumberlogin;

import android.content.Context;
import android.content.pm.PermissionInfo;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.utils.SmsReceiver;
import com.sellarel.jlimomapprototype.utils.ValidationUtils;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.List;

class PhoneNumberWizardLoginPresenter implements IPhoneNumberWizardLoginPresenter {
    private IPhoneNumberWizardLoginPage fragment;
    /**
     * Registered only after a code has been sent. A received code is submitted only if the phone
     * field is non-empty, the code is non-empty, and the page still has an activity.
     */
    private SmsReceiver.SmsReceiverCallback smsReciverCallback = new SmsReceiver.SmsReceiverCallback() {
        @Override
        public void receivedActivationCode(String activationCode) {
            final String phoneNumber = fragment.getPhoneNumberFromView();
            // Submit the code received by SMS without user input
            if (!phoneNumber.isEmpty() && activationCode != null && !activationCode.isEmpty()
                    && fragment.getContextInternal() != null) {
                submitActivationCode(fragment.getContextInternal(), phoneNumber, activationCode, DeviceUtils.getDeviceId(fragment.getContextInternal()));
            }
        }
    };

    PhoneNumberWizardLoginPresenter(IPhoneNumberWizardLoginPage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getCodeButtonPressed(final String phoneNumber, String deviceId) {
        // An empty number is ignored without a message. A non-empty number that fails validation
        // gets an error message and makes no request.
        if (!phoneNumber.isEmpty()) {
            if (ValidationUtils.isPhoneNumberValid(phoneNumber)) {

                // A page with no permission activity cannot ask for SMS permissions, and this path
                // throws instead of requesting a code.
                if (fragment.getPermissionActivityFromFragment() != null) {
                    if (SmsReceiver.isPermissionsGranted(fragment.getPermissionActivityFromFragment())) {
                        getCodeButtonPressedInt(phoneNumber);
                    } else {
                        // Granting and rejecting both go on to request the code, so the SMS
                        // permission only decides the prompt, never whether a code is requested.
                        SmsReceiver.requestPermissions(fragment.getPermissionActivityFromFragment(), new SmsReceiver.RequestPermissionsCallback() {
                            @Override
                            public void onPermissionsGranted() {
                                getCodeButtonPressedInt(phoneNumber);
                            }

                            @Override
                            public void onPermissionsRejected(List<PermissionInfo> permissionInfoList) {
                                getCodeButtonPressedInt(phoneNumber);
                            }
                        });
                    }
                } else {
                    throw new RuntimeException("Permission activity wasn't found");
                }
            } else {
                fragment.showMessage("Error", "Phone number is invalid");
            }
        }
    }

    /**
     * The receiver is registered before the code field is shown. Any error from the request is
     * treated as an unknown number: the phone input is restored and the not-found dialog is shown.
     */
    private void getCodeButtonPressedInt(String phoneNumber){
        fragment.showProgress("Sending Activation Code");
        ProfileUtils.requestActivationCode(fragment.getContextInternal(), phoneNumber, new ProfileUtils.RequestActivationCodeCallback() {

            @Override
            public void onSuccess() {
                fragment.hideProgress();
                fragment.showToast("Activation code has been sent");
                SmsReceiver.registerReceiver(fragment.getPermissionActivityFromFragment(), smsReciverCallback);
                fragment.showActivationCodeField(true);
            }

            @Override
            public void onError(String errorMessage) {
                fragment.hideProgress();
                fragment.showActivationCodeField(false);

                fragment.showNoPhoneNumberFoundDialog();
            }
        });
    }

    @Override
    public void submitActivationCode(Context context, final String phoneNumber, final String activationCode, String deviceID) {
        if (context != null) {
            // The stored current profile's customer id is sent along with the number, code and
            // device id. A null context sends nothing.
            ProfileUtils.ProfileSignInPhoneNum(context, deviceID, phoneNumber, activationCode, AppState.getCurrentProfile(context).getCustId(), new ProfileUtils.ProfileSignInCallback() {

                @Override
                public void onSuccess(Ws_Profile profile) {
                    // A reply counts as a login only when the profile has a positive customer id.
                    // A null profile or an id of 0 is reported as an invalid code with an empty
                    // message.
                    if (profile != null && profile.getCustId() > 0) {
                        fragment.onProfileLoginSuccess(profile);
                    } else {
                        fragment.onInvalidActivationCode("");
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    fragment.hideProgress();
                    fragment.onInvalidActivationCode(errorMessage);
                }
            });
        }
    }

    @Override
    public void resendActivationCodeButtonPressed(String phoneNumber, String deviceId) {
        // Resending repeats the whole first request, including validation, the permission check,
        // showing the progress and registering the SMS receiver again.
        getCodeButtonPressed(phoneNumber, deviceId);
    }

    @Override
    public void onPause() {
        // Any exception from unregistering is printed and swallowed, so pausing the page never
        // fails here. This includes a pause before any code was sent, when no receiver has been
        // registered.
        try {
            if (fragment.getPermissionActivityFromFragment() != null) {
                SmsReceiver.unregisterReceiver(fragment.getPermissionActivityFromFragment());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
