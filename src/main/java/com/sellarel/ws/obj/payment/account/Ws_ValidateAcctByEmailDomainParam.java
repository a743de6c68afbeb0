package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.profile.Ws_Profile;

public class Ws_ValidateAcctByEmailDomainParam {

    private String deviceId;
    private Ws_Profile profile;
    private String emailDomain;
    private boolean sendActivationCodeEmail;

    public Ws_ValidateAcctByEmailDomainParam() {
    }

    public Ws_ValidateAcctByEmailDomainParam(String deviceId, Ws_Profile profile, String emailDomain, boolean sendActivationCodeEmail) {
        this.deviceId = deviceId;
        this.profile = profile;
        this.emailDomain = emailDomain;
        this.sendActivationCodeEmail = sendActivationCodeEmail;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Ws_Profile getProfile() {
        return profile;
    }

    public void setProfile(Ws_Profile profile) {
        this.profile = profile;
    }

    public String getEmailDomain() {
        return emailDomain;
    }

    public void setEmailDomain(String emailDomain) {
        this.emailDomain = emailDomain;
    }

    public boolean isSendActivationCodeEmail() {
        return sendActivationCodeEmail;
    }

    public void setSendActivationCodeEmail(boolean sendActivationCodeEmail) {
        this.sendActivationCodeEmail = sendActivationCodeEmail;
    }
}
