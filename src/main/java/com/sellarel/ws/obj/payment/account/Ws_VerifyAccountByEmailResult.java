/*
 * Returns a customer id and whether a verification code was sent after verifying an account by
 * email.
 */
package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_VerifyAccountByEmailResult extends Ws_Base {

    /**
     * A primitive int, so an id that was never set reads 0.
     */
    private int custId;
    private boolean verificationCodeSent;

    public int getCustId() {
        return custId;
    }

    public void setCustId(int custId) {
        this.custId = custId;
    }

    public boolean isVerificationCodeSent() {
        return verificationCodeSent;
    }

    public void setVerificationCodeSent(boolean verificationCodeSent) {
        this.verificationCodeSent = verificationCodeSent;
    }
}
