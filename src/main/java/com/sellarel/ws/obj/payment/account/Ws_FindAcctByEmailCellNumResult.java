/*
 * Wraps the list of Ws_MobileAccount entries found by an email or cell number lookup.
 */
package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.Ws_Base;
import java.util.List;

public class Ws_FindAcctByEmailCellNumResult extends Ws_Base {

    /**
     * This is null until it is set, and the setter keeps the caller's list itself.
     */
    private List<Ws_MobileAccount> accounts;

    public List<Ws_MobileAccount> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<Ws_MobileAccount> accounts) {
        this.accounts = accounts;
    }
}
