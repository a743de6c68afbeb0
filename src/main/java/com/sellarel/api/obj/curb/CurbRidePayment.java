/*
 * Holds one ride payment as an authorization code, a reconciliation id and an Integer amount, all
 * nullable with plain accessors.
 */
package com.sellarel.api.obj.curb;

public class CurbRidePayment {
    private String auth_code;
    private String reconciliation_id;
    /**
     * Integer, so an unset amount is null and unboxing it to int throws.
     */
    private Integer amount;

    public String getAuth_code() {
        return auth_code;
    }

    public void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
    }

    public String getReconciliation_id() {
        return reconciliation_id;
    }

    public void setReconciliation_id(String reconciliation_id) {
        this.reconciliation_id = reconciliation_id;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }
}
