/*
 * Holds card-related display and account fields as plain values with getters and setters.
 */
package com.sellarel.ws.obj.payment;

public class Ws_CreditCardInfo {

    private String displayNumber;
    private String acctDispId;
    private String acctCompId;
    /**
     * Primitive int, reading 0 when unset.
     */
    private int acctBlngId;
    /**
     * Held as a String, so leading zeros are kept exactly as given.
     */
    private String cvv;

    public String getDisplayNumber() {
        return displayNumber;
    }

    public void setDisplayNumber(String displayNumber) {
        this.displayNumber = displayNumber;
    }

    public String getAcctDispId() {
        return acctDispId;
    }

    public void setAcctDispId(String acctDispId) {
        this.acctDispId = acctDispId;
    }

    public String getAcctCompId() {
        return acctCompId;
    }

    public void setAcctCompId(String acctCompId) {
        this.acctCompId = acctCompId;
    }

    public int getAcctBlngId() {
        return acctBlngId;
    }

    public void setAcctBlngId(int acctBlngId) {
        this.acctBlngId = acctBlngId;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }
}
