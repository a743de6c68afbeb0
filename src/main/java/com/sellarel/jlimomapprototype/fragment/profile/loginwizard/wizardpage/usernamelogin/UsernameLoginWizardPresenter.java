/*
 * Runs the login steps for the username page. Sign-in calls ProfileUtils and, depending on the
 * returned profile, either hands over the profile or switches the page to activation-code mode.
 * custId is shared state: only an unverified-email sign-in sets it, and code verification stays
 * inert until that has happened. Every remote call shows progress first and hides it in both the
 * success and the error callback.
 */
package com.sellarel.jlimomapprototype.fragment.profile.loginwizard.wizardpage.usernamelogin;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.ws.obj.profile.Ws_Profile;

class UsernameLoginWizardPresenter implements IUsernameLoginWizardPresenter {
    private IUsernameLoginWizardPage fragment;
    /**
     * -1 means no unverified sign-in has happened yet. The resend request sends whatever value
     * this holds.
     */
    private int custId = -1;

    UsernameLoginWizardPresenter(IUsernameLoginWizardPage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void signInButtonPressed(Context context, String username, String password, String deviceId, final boolean isUseEmailAsLogin) {
        if (!(username.isEmpty()) && !(password.isEmpty())) {
            fragment.hideKeyboard();
        }
        fragment.showProgress("Sign In");
        ProfileUtils.ProfileSignIn(context,
                deviceId,
                username,
                password,
                true,
                AppState.getCurrentProfile(context).getCustId(),
                new ProfileUtils.ProfileSignInCallback() {
                    @Override
                    public void onSuccess(Ws_Profile profile) {
                        fragment.hideProgress();
                        // A null profile or a customer id of 0 or below counts as "User not
                        // found".
                        if (profile != null && profile.getCustId() > 0) {
                            // Only when email is the login and the profile's email is unverified
                            // is the customer id kept and the code field shown. Example: custId 42
                            // with an unverified email stores 42, so a later verify call goes
                            // ahead.
                            if (isUseEmailAsLogin && !profile.getEmailVerified()) {
                                UsernameLoginWizardPresenter.this.custId = profile.getCustId();
                                fragment.showActivationCodeField(true);
                                fragment.showMessage("Sign In","Your email address is not verified, please check your email and enter activation code.");
                            } else {
                                fragment.onProfileLoginSuccess(profile);
                            }

                        } else {
                            fragment.showMessage("Error", "User not found");
                        }
                    }

                    @Override
                    public void onError(String message) {
                        fragment.hideProgress();
                        fragment.showMessage("Error", message);
                    }
                });
    }

    @Override
    public void recoveryButtonPressed() {
        fragment.startForgotPasswordDialog();
    }

    @Override
    public void sendActivationCodeButtonPressed(String activationCode, String deviceId, String username) {
        // An empty code, or no stored customer id, returns silently without progress or a message.
        if(activationCode != null && !activationCode.isEmpty() && custId > 0) {
            fragment.showProgress("Profile Activation");
            ProfileUtils.verifyEmailCode(custId, deviceId, activationCode, username, new ProfileUtils.VerifyEmailCallback() {
                @Override
                public void onSuccess(Ws_Profile profile) {
                    fragment.hideProgress();
                    fragment.onProfileLoginSuccess(profile);
                }

                @Override
                public void onError(String message) {
                    fragment.hideProgress();
                    fragment.showMessage("Error", message);
                }
            });
        }
    }

    @Override
    public void requestEmailActivationCode(String device_id) {
        // A null or empty device id skips the request without any feedback.
        if(device_id != null && !device_id.isEmpty()){
            fragment.showProgress("Request Activation Code");
            ProfileUtils.requestEmailActivationCode(fragment.getCurrentContext(), device_id, custId, new ProfileUtils.RequestEmailActivationCode() {
                @Override
                public void onSuccess(String message) {
                    fragment.hideProgress();
                    fragment.showMessage("Success", message);
                }

                @Override
                public void onError(String message) {
                    fragment.hideProgress();
                    fragment.showMessage("Error", message);
                }
            });
        }
    }
}
