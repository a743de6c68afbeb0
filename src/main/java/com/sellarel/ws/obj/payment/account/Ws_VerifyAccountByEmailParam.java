/*
 * Carries a device id, one email-or-phone value, an email domain, a reCAPTCHA response and a
 * language code as the input for verifying an account by email. A single String holds either an
 * email or a phone number, with no marker of which.
 */
package com.sellarel.ws.obj.payment.account;

public class Ws_VerifyAccountByEmailParam {

    private String deviceId;
    private String emailOrPhone;
    private String emailDomain;
    /**
     * Holds the reCAPTCHA response string as given; this class does no checking of it.
     */
    private String recaptchaResponse;
    /**
     * lngCode is not among the constructor's arguments, so after either constructor it stays null
     * until setLngCode is called.
     */
    private String lngCode;

    public Ws_VerifyAccountByEmailParam() {
    }

    public Ws_VerifyAccountByEmailParam(String deviceId, String emailOrPhone, String emailDomain, String recaptchaResponse) {
        this.deviceId = deviceId;
        this.emailOrPhone = emailOrPhone;
        this.emailDomain = emailDomain;
        this.recaptchaResponse = recaptchaResponse;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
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

    public String getRecaptchaResponse() {
        return recaptchaResponse;
    }

    public void setRecaptchaResponse(String recaptchaResponse) {
        this.recaptchaResponse = recaptchaResponse;
    }

    public String getLngCode() {
        return lngCode;
    }

    public void setLngCode(String lngCode) {
        this.lngCode = lngCode;
    }
}
