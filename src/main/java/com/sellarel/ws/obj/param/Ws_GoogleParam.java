/*
 * Carries a Google ID token and a device id, together with a compId and a masterProfileCustId. Its
 * shape matches Ws_FacebookParam, with googleIdToken in place of fbAccessToken.
 */
package com.sellarel.ws.obj.param;

public class Ws_GoogleParam {

    private String googleIdToken;
    private String deviceId;
    private String compId;
    /**
     * A boxed Integer, so it can be null when no value was given. Unboxing a null into an int
     * throws NullPointerException.
     */
    private Integer masterProfileCustId;

    public Ws_GoogleParam() {
    }

    /**
     * Sets only the token and device id. compId and masterProfileCustId stay null.
     */
    public Ws_GoogleParam(String googleIdToken, String deviceId) {
        this.googleIdToken = googleIdToken;
        this.deviceId = deviceId;
    }

    public String getGoogleIdToken() {
        return googleIdToken;
    }

    public void setGoogleIdToken(String googleIdToken) {
        this.googleIdToken = googleIdToken;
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
