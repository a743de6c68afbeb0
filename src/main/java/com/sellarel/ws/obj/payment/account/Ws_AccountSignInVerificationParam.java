/*
 * Carries the data for an account sign-in verification: device, customer and account ids, email,
 * phone and activation code, plus an optional master-profile customer id. It only stores these
 * values and runs no checks.
 */
package com.sellarel.ws.obj.payment.account;

public class Ws_AccountSignInVerificationParam {

    private String deviceId;
    private int custId;
    private String acctDispId;
    private String email;
    private String phoneNum;
    private String activationCode;
    /**
     * Integer, so null is possible; the six-argument constructor does not set it.
     */
    private Integer masterProfileCustId;

    public Ws_AccountSignInVerificationParam() {
    }

    /**
     * The order is deviceId, custId, acctDispId, email, phoneNum, activationCode. Four of the six
     * are Strings, so misplacing one of them still compiles.
     */
    public Ws_AccountSignInVerificationParam(String deviceId, int custId, String acctDispId, String email, String phoneNum, String activationCode) {
        this.deviceId = deviceId;
        this.custId = custId;
        this.acctDispId = acctDispId;
        this.email = email;
        this.phoneNum = phoneNum;
        this.activationCode = activationCode;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public Integer getMasterProfileCustId() {
        return masterProfileCustId;
    }

    public void setMasterProfileCustId(Integer masterProfileCustId) {
        this.masterProfileCustId = masterProfileCustId;
    }
}
