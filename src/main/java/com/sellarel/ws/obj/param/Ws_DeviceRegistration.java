/*
 * Carries a device id, device type and token as strings, plus an int custId. All four are plain
 * fields with no validation.
 */
package com.sellarel.ws.obj.param;

public class Ws_DeviceRegistration {

    private String deviceId;
    private String deviceType;
    private String token;
    private int custId;

    public Ws_DeviceRegistration() {
    }

    /**
     * Sets only the three strings. custId stays 0 until setCustId is called, so callers that need
     * it must set it separately.
     */
    public Ws_DeviceRegistration(String deviceId, String deviceType, String token) {
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.token = token;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getCustId() {
        return custId;
    }

    public void setCustId(int custId) {
        this.custId = custId;
    }
}
