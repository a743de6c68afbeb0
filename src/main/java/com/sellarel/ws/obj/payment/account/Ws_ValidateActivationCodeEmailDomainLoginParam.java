package com.sellarel.ws.obj.payment.account;

public class Ws_ValidateActivationCodeEmailDomainLoginParam {

    private String emailDomain;
    private String acctDispId;
    private String deviceId;
    private String verificationCd;

    public Ws_ValidateActivationCodeEmailDomainLoginParam() {
    }

    public Ws_ValidateActivationCodeEmailDomainLoginParam(String emailDomain, String acctDispId, String deviceId, String verificationCd) {
        this.emailDomain = emailDomain;
        this.acctDispId = acctDispId;
        this.deviceId = deviceId;
        this.verificationCd = verificationCd;
    }

    public String getEmailDomain() {
        return emailDomain;
    }

    public void setEmailDomain(String emailDomain) {
        this.emailDomain = emailDomain;
    }

    public String getAcctDispId() {
        return acctDispId;
    }

    public void setAcctDispId(String acctDispId) {
        this.acctDispId = acctDispId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getVerificationCd() {
        return verificationCd;
    }

    public void setVerificationCd(String verificationCd) {
        this.verificationCd = verificationCd;
    }
}
