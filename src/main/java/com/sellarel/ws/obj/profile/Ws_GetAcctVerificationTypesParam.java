package com.sellarel.ws.obj.profile;

public class Ws_GetAcctVerificationTypesParam {

    private String acctDispId;
    private String emailDomain;

    public Ws_GetAcctVerificationTypesParam() {
    }

    public Ws_GetAcctVerificationTypesParam(String acctDispId, String emailDomain) {
        this.acctDispId = acctDispId;
        this.emailDomain = emailDomain;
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
}
