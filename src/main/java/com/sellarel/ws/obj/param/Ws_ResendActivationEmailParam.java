/*
 * Pairs a profile and device id with a boolean flag, using only the implicit no-argument
 * constructor.
 */
package com.sellarel.ws.obj.param;

import com.sellarel.ws.obj.profile.Ws_Profile;

public class Ws_ResendActivationEmailParam {

    private String deviceId;
    private Ws_Profile profile;
    /**
     * Starts false, so the flag is off unless setResendActivationEmail(true) is called.
     */
    private boolean resendActivationEmail;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Ws_Profile getProfile() {
        return profile;
    }

    public void setProfile(Ws_Profile profile) {
        this.profile = profile;
    }

    public boolean isResendActivationEmail() {
        return resendActivationEmail;
    }

    public void setResendActivationEmail(boolean resendActivationEmail) {
        this.resendActivationEmail = resendActivationEmail;
    }
}
