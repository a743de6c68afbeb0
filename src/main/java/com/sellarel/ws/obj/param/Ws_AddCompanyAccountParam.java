/*
 * Collects the values for adding a company account: compId, acctDispId and password as strings, an
 * int custId, a deviceId and a makeDefault flag. The six-argument constructor fills every field in
 * one step. The empty constructor followed by the setters reaches the same state.
 */
package com.sellarel.ws.obj.param;

public class Ws_AddCompanyAccountParam {

    private String compId;
    private String deviceId;
    private int custId;
    private String acctDispId;
    private String password;
    /**
     * A primitive boolean, so an object built with the empty constructor has makeDefault false
     * unless setMakeDefault(true) is called.
     */
    private boolean makeDefault;

    public Ws_AddCompanyAccountParam() {
    }

    public Ws_AddCompanyAccountParam(String compId, String deviceId, int custId, String acctDispId, String password, boolean makeDefault) {
        this.compId = compId;
        this.deviceId = deviceId;
        this.custId = custId;
        this.acctDispId = acctDispId;
        this.password = password;
        this.makeDefault = makeDefault;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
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

    public String getAcctDispId() {
        return acctDispId;
    }

    public void setAcctDispId(String acctDispId) {
        this.acctDispId = acctDispId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Uses the is prefix that JavaBeans readers expect for a primitive boolean, so the property is
     * exposed as makeDefault.
     */
    public boolean isMakeDefault() {
        return makeDefault;
    }

    public void setMakeDefault(boolean makeDefault) {
        this.makeDefault = makeDefault;
    }
}
