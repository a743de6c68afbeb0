/*
 * Returns the account display id together with a verificationCd string after a password
 * validation. Both are null until they are set.
 */
package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_ValidateAcctByPasswordResult extends Ws_Base {

    private String acctDispId;
    private String verificationCd;

    public String getAcctDispId() {
        return acctDispId;
    }

    public void setAcctDispId(String acctDispId) {
        this.acctDispId = acctDispId;
    }

    public String getVerificationCd() {
        return verificationCd;
    }

    public void setVerificationCd(String verificationCd) {
        this.verificationCd = verificationCd;
    }
}
