/*
 * Holds an account id and an email domain, both strings. Both start null with the empty
 * constructor, and neither is validated here.
 */
package com.sellarel.ws.obj.param;

public class Ws_CheckAccountForLoginParam {

    private String accountId;
    private String emailDomain;

    public Ws_CheckAccountForLoginParam() {
    }

    public Ws_CheckAccountForLoginParam(String accountId, String emailDomain) {
        this.accountId = accountId;
        this.emailDomain = emailDomain;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getEmailDomain() {
        return emailDomain;
    }

    public void setEmailDomain(String emailDomain) {
        this.emailDomain = emailDomain;
    }
}
