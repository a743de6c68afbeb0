/*
 * Holds the inputs of an email activation: a numeric custId plus device id, activation code and
 * username strings. Values go in through the constructor or the setters and come back unchanged
 * through the getters.
 */
package com.sellarel.ws.obj.param;

public class Ws_ActivateEmailParam {

    /**
     * A primitive int, so an unset custId reads as 0 rather than null.
     */
    private int custId;
    private String deviceId;
    private String activationCode;
    private String username;

    /**
     * Fields start as 0 for custId and null for the three strings.
     */
    public Ws_ActivateEmailParam() {
    }

    public Ws_ActivateEmailParam(int custId, String deviceId, String activationCode, String username) {
        this.custId = custId;
        this.deviceId = deviceId;
        this.activationCode = activationCode;
        this.username = username;
    }

    public int getCustId() {
        return custId;
    }

    public void setCustId(int custId) {
        this.custId = custId;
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
