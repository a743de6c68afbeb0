package com.sellarel.ws.obj.param;

public class Ws_ActivateEmailParam {

    private int custId;
    private String email;
    private String activationCode;
    private String deviceId;

    public Ws_ActivateEmailParam() {
    }

    public Ws_ActivateEmailParam(int custId, String email, String activationCode, String deviceId) {
        this.custId = custId;
        this.email = email;
        this.activationCode = activationCode;
        this.deviceId = deviceId;
    }

    public int getCustId() {
        return custId;
    }

    public void setCustId(int custId) {
        this.custId = custId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
