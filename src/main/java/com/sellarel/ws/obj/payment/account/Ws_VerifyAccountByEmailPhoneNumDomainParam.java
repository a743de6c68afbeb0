package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.profile.Ws_ProfileVerificationObj;

public class Ws_VerifyAccountByEmailPhoneNumDomainParam {

    private String deviceId;
    private String recaptchaResponse;
    private String emailDomain;
    private String emailOrPhone;
    private String acctDispId;
    private String acctPwd;
    private boolean sendVerificationCode;
    private String lngCode;
    private Ws_ProfileVerificationObj custVerificationObj;

    public Ws_VerifyAccountByEmailPhoneNumDomainParam() {
    }

    public Ws_VerifyAccountByEmailPhoneNumDomainParam(String deviceId, String recaptchaResponse, String emailDomain, String emailOrPhone, String acctDispId, String acctPwd, boolean sendVerificationCode) {
        this.deviceId = deviceId;
        this.recaptchaResponse = recaptchaResponse;
        this.emailDomain = emailDomain;
        this.emailOrPhone = emailOrPhone;
        this.acctDispId = acctDispId;
        this.acctPwd = acctPwd;
        this.sendVerificationCode = sendVerificationCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getRecaptchaResponse() {
        return recaptchaResponse;
    }

    public void setRecaptchaResponse(String recaptchaResponse) {
        this.recaptchaResponse = recaptchaResponse;
    }

    public String getEmailDomain() {
        return emailDomain;
    }

    public void setEmailDomain(String emailDomain) {
        this.emailDomain = emailDomain;
    }

    public String getEmailOrPhone() {
        return emailOrPhone;
    }

    public void setEmailOrPhone(String emailOrPhone) {
        this.emailOrPhone = emailOrPhone;
    }

    public String getAcctDispId() {
        return acctDispId;
    }

    public void setAcctDispId(String acctDispId) {
        this.acctDispId = acctDispId;
    }

    public String getAcctPwd() {
        return acctPwd;
    }

    public void setAcctPwd(String acctPwd) {
        this.acctPwd = acctPwd;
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
