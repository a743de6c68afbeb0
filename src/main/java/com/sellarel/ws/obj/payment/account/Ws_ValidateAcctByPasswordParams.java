package com.sellarel.ws.obj.payment.account;

public class Ws_ValidateAcctByPasswordParams {

    private String acctDispId;
    private String emailDomain;
    private String password;

    public Ws_ValidateAcctByPasswordParams() {
    }

    public Ws_ValidateAcctByPasswordParams(String acctDispId, String emailDomain, String password) {
        this.acctDispId = acctDispId;
        this.emailDomain = emailDomain;
        this.password = password;
    }

    public String getAcctDispId() {
        return acctDispId;
    }

    public void setAcctDispId(String acctDispId) {
        this.acctDispId = acctDispId;
    }

    public String getEmailDomain() {
        return emailDomain;
    }

    public void setEmailDomain(String emailDomain) {
        this.emailDomain = emailDomain;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
