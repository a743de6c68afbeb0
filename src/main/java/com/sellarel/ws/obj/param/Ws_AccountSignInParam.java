/*
 * Carries the four values a sign-in request needs: an account id, a password, a device id and a
 * compId, all as strings. Callers either fill it in one step through the four-argument constructor
 * or build it empty and call the setters. Nothing is checked or copied on the way in.
 */
package com.sellarel.ws.obj.param;

public class Ws_AccountSignInParam {

    private String accountId;
    private String password;
    private String deviceId;
    private String compId;

    /**
     * Leaves every field null until its setter runs.
     */
    public Ws_AccountSignInParam() {
    }

    public Ws_AccountSignInParam(String accountId, String password, String deviceId, String compId) {
        this.accountId = accountId;
        this.password = password;
        this.deviceId = deviceId;
        this.compId = compId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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
}
