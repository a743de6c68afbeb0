/*
 * Carries a company id and an account display id as the input for asking which verification types
 * an account allows. Both are null after the no-argument constructor.
 */
package com.sellarel.ws.obj.profile;

public class Ws_GetAcctVerificationTypesParam {

    private String compId;
    private String acctDispId;

    public Ws_GetAcctVerificationTypesParam() {
    }

    public Ws_GetAcctVerificationTypesParam(String compId, String acctDispId) {
        this.compId = compId;
        this.acctDispId = acctDispId;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public String getAcctDispId() {
        return acctDispId;
    }

    public void setAcctDispId(String acctDispId) {
        this.acctDispId = acctDispId;
    }
}
