/*
 * Carries a Facebook access token and a device id, together with a compId and a
 * masterProfileCustId that the short constructor does not take.
 */
package com.sellarel.ws.obj.param;

public class Ws_FacebookParam {

    private String fbAccessToken;
    private String deviceId;
    private String compId;
    /**
     * A boxed Integer, so it can be null when no value was given, which an int field could not
     * represent. Unboxing it into an int while it is null throws NullPointerException.
     */
    private Integer masterProfileCustId;

    public Ws_FacebookParam() {
    }

    /**
     * Sets only the token and device id. compId and masterProfileCustId stay null until their
     * setters run.
     */
    public Ws_FacebookParam(String fbAccessToken, String deviceId) {
        this.fbAccessToken = fbAccessToken;
        this.deviceId = deviceId;
    }

    public String getFbAccessToken() {
        return fbAccessToken;
    }

    public void setFbAccessToken(String fbAccessToken) {
        this.fbAccessToken = fbAccessToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public Integer getMasterProfileCustId() {
        return masterProfileCustId;
    }

    public void setMasterProfileCustId(Integer masterProfileCustId) {
        this.masterProfileCustId = masterProfileCustId;
    }
}
