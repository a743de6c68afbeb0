/*
 * Carries a device id, a password and an account display id as the input for validating an account
 * by password.
 */
package com.sellarel.ws.obj.payment.account;

public class Ws_ValidateAcctByPasswordParams {

    private String deviceId;
    /**
     * Kept as a plain String and returned as it is by getPassword, so anything that logs or
     * serialises this object includes the password.
     */
    private String password;
    private String acctDispId;

    public Ws_ValidateAcctByPasswordParams() {
    }

    public Ws_ValidateAcctByPasswordParams(String deviceId, String password, String acctDispId) {
        this.deviceId = deviceId;
        this.password = password;
        this.acctDispId = acctDispId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAcctDispId() {
        return acctDispId;
    }

    public void setAcctDispId(String acctDispId) {
        this.acctDispId = acctDispId;
    }
}
