package com.sellarel.ws.obj.payment.account;

public class Ws_AccountSignInVerificationParam {

    private String deviceId;
    private int custId;
    private String emailOrPhone;
    private String emailDomain;
    private String activationCode;
    private String verificationTypeSelected;
    private Integer masterProfileCustId;

    public Ws_AccountSignInVerificationParam() {
    }

    public Ws_AccountSignInVerificationParam(String deviceId, int custId, String emailOrPhone, String emailDomain, String activationCode, String verificationTypeSelected) {
        this.deviceId = deviceId;
        this.custId = custId;
        this.emailOrPhone = emailOrPhone;
        this.emailDomain = emailDomain;
        this.activationCode = activationCode;
        this.verificationTypeSelected = verificationTypeSelected;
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

    public String getEmailOrPhone() {
        return emailOrPhone;
    }

    public void setEmailOrPhone(String emailOrPhone) {
        this.emailOrPhone = emailOrPhone;
    }

    public String getEmailDomain() {
        return emailDomain;
    }

    public void setEmailDomain(String emailDomain) {
        this.emailDomain = emailDomain;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public String getVerificationTypeSelected() {
        return verificationTypeSelected;
    }

    public void setVerificationTypeSelected(String verificationTypeSelected) {
        this.verificationTypeSelected = verificationTypeSelected;
    }

    public Integer getMasterProfileCustId() {
        return masterProfileCustId;
    }

    public void setMasterProfileCustId(Integer masterProfileCustId) {
        this.masterProfileCustId = masterProfileCustId;
    }
}
