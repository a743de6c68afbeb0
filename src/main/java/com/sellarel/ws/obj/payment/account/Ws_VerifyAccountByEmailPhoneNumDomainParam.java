/*
 * Carries the input for verifying an account by email, phone number or domain: device, company,
 * employee and account ids, an email and a phone number, a flag asking for a code to be sent, a
 * language code and a Ws_ProfileVerificationObj. The seven-argument constructor fills the first
 * seven fields. lngCode and custVerificationObj are set only through their setters, so they stay
 * null otherwise.
 */
package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.profile.Ws_ProfileVerificationObj;

public class Ws_VerifyAccountByEmailPhoneNumDomainParam {

    private String deviceId;
    private String compId;
    private String employeeId;
    private String acctDispId;
    private String email;
    private String phoneNum;
    /**
     * Reads false after the no-argument constructor.
     */
    private boolean sendVerificationCode;
    private String lngCode;
    /**
     * This stays null until setCustVerificationObj is called. It has the same type as the entries
     * in the result's profileList, so one of those entries can be passed back here.
     */
    private Ws_ProfileVerificationObj custVerificationObj;

    public Ws_VerifyAccountByEmailPhoneNumDomainParam() {
    }

    /**
     * Six of the seven arguments are Strings in a fixed order, so swapping two of them compiles
     * without error; match the parameter names when calling.
     */
    public Ws_VerifyAccountByEmailPhoneNumDomainParam(String deviceId, String compId, String employeeId, String acctDispId, String email, String phoneNum, boolean sendVerificationCode) {
        this.deviceId = deviceId;
        this.compId = compId;
        this.employeeId = employeeId;
        this.acctDispId = acctDispId;
        this.email = email;
        this.phoneNum = phoneNum;
        this.sendVerificationCode = sendVerificationCode;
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

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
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

    public boolean isSendVerificationCode() {
        return sendVerificationCode;
    }

    public void setSendVerificationCode(boolean sendVerificationCode) {
        this.sendVerificationCode = sendVerificationCode;
    }

    public String getLngCode() {
        return lngCode;
    }

    public void setLngCode(String lngCode) {
        this.lngCode = lngCode;
    }

    public Ws_ProfileVerificationObj getCustVerificationObj() {
        return custVerificationObj;
    }

    public void setCustVerificationObj(Ws_ProfileVerificationObj custVerificationObj) {
        this.custVerificationObj = custVerificationObj;
    }
}
