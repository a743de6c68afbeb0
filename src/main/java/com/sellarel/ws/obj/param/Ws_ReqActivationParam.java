/*
 * Bundles a profile, a device id, a resend flag and a language code for an activation request. The
 * object only stores these values.
 */
package com.sellarel.ws.obj.param;

import com.sellarel.ws.obj.profile.Ws_Profile;

public class Ws_ReqActivationParam {

    /**
     * Stored and returned by reference, so later changes to the passed Ws_Profile show through
     * this object.
     */
    private Ws_Profile profile;
    private String deviceId;
    private boolean resend;
    private String lngCode;

    public Ws_ReqActivationParam() {
    }

    /**
     * Leaves lngCode null; only setLngCode fills it.
     */
    public Ws_ReqActivationParam(Ws_Profile profile, String deviceId, boolean resend) {
        this.profile = profile;
        this.deviceId = deviceId;
        this.resend = resend;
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

    public boolean isResend() {
        return resend;
    }

    public void setResend(boolean resend) {
        this.resend = resend;
    }

    public String getLngCode() {
        return lngCode;
    }

    public void setLngCode(String lngCode) {
        this.lngCode = lngCode;
    }
}
