/*
 * Groups an int accountId with a device id and an email address. Unlike Ws_AccountSignInParam,
 * where accountId is a String, accountId here is a primitive int.
 */
package com.sellarel.ws.obj.param;

public class Ws_AddAccountWithEmailVerficationParam {

    private int accountId;
    private String deviceId;
    private String email;

    /**
     * accountId starts at 0 and the two strings at null.
     */
    public Ws_AddAccountWithEmailVerficationParam() {
    }

    public Ws_AddAccountWithEmailVerficationParam(int accountId, String deviceId, String email) {
        this.accountId = accountId;
        this.deviceId = deviceId;
        this.email = email;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
