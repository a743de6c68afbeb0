/*
 * Holds a device id, an int custId and a Facebook access token. Compared with Ws_FacebookParam, it
 * has a custId and lacks the compId and masterProfileCustId fields.
 */
package com.sellarel.ws.obj.param;

public class Ws_FacebookCustParam {

    private String deviceId;
    /**
     * A primitive int, so it reads 0 until set.
     */
    private int custId;
    private String fbAccessToken;

    public Ws_FacebookCustParam() {
    }

    public Ws_FacebookCustParam(String deviceId, int custId, String fbAccessToken) {
        this.deviceId = deviceId;
        this.custId = custId;
        this.fbAccessToken = fbAccessToken;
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

    public String getFbAccessToken() {
        return fbAccessToken;
    }

    public void setFbAccessToken(String fbAccessToken) {
        this.fbAccessToken = fbAccessToken;
    }
}
