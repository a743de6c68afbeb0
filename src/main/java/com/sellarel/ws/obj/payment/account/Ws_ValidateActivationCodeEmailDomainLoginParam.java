/*
 * Carries an email domain, a verification code, an account display id and an email as the input
 * for an activation-code check on email-domain login.
 */
package com.sellarel.ws.obj.payment.account;

public class Ws_ValidateActivationCodeEmailDomainLoginParam {

    private String emailDomain;
    private String verificationCd;
    private String acctDispId;
    private String email;

    /**
     * Leaves all four fields null until the setters run.
     */
    public Ws_ValidateActivationCodeEmailDomainLoginParam() {
    }

    /**
     * Takes the domain, then the code, then the account id, then the email. All four are Strings,
     * so swapped arguments compile without error.
     */
    public Ws_ValidateActivationCodeEmailDomainLoginParam(String emailDomain, String verificationCd, String acctDispId, String email) {
        this.emailDomain = emailDomain;
        this.verificationCd = verificationCd;
        this.acctDispId = acctDispId;
        this.email = email;
    }

    public String getEmailDomain() {
        return emailDomain;
    }

    public void setEmailDomain(String emailDomain) {
        this.emailDomain = emailDomain;
    }

    public String getVerificationCd() {
        return verificationCd;
    }

    public void setVerificationCd(String verificationCd) {
        this.verificationCd = verificationCd;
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
}
