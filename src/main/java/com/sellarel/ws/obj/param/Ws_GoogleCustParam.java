/*
 * Holds a device id, an int custId and a Google ID token. It matches Ws_FacebookCustParam field
 * for field, with googleIdToken in place of fbAccessToken.
 */
package com.sellarel.ws.obj.param;

public class Ws_GoogleCustParam {

    private String deviceId;
    /**
     * A primitive int, so it reads 0 until set.
     */
    private int custId;
    private String googleIdToken;

    public Ws_GoogleCustParam() {
    }

    public Ws_GoogleCustParam(String deviceId, int custId, String googleIdToken) {
        this.deviceId = deviceId;
        this.custId = custId;
        this.googleIdToken = googleIdToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getCustId() {
        return custId;
    }

    public void setCustId(int custId) {
        this.custId = custId;
    }

    public String getGoogleIdToken() {
        return googleIdToken;
    }

    public void setGoogleIdToken(String googleIdToken) {
        this.googleIdToken = googleIdToken;
    }
}
