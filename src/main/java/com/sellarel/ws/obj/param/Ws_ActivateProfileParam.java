/*
 * Bundles a Ws_Profile with the device id and activation code used alongside it. The profile is
 * held by reference, so changes made to that object after it is passed in show through getProfile.
 */
package com.sellarel.ws.obj.param;

import com.sellarel.ws.obj.profile.Ws_Profile;

public class Ws_ActivateProfileParam {

    private Ws_Profile profile;
    private String deviceId;
    private String activationCode;

    /**
     * All three fields stay null until set.
     */
    public Ws_ActivateProfileParam() {
    }

    public Ws_ActivateProfileParam(Ws_Profile profile, String deviceId, String activationCode) {
        this.profile = profile;
        this.deviceId = deviceId;
        this.activationCode = activationCode;
    }

    public Ws_Profile getProfile() {
        return profile;
    }

    public void setProfile(Ws_Profile profile) {
        this.profile = profile;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }
}
