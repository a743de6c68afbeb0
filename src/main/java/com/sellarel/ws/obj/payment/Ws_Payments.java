/*
 * Extends Ws_Base with a customer's payment options: card-style Ws_Payment entries,
 * Ws_MobileAccount entries and two boolean switches.
 */
package com.sellarel.ws.obj.payment;

import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import java.util.List;

public class Ws_Payments extends Ws_Base {

    /**
     * Holds any Ws_Payment objects given; nothing here checks isCreditCard on them.
     */
    private List<Ws_Payment> creditCards;
    private List<Ws_MobileAccount> accounts;
    /**
     * Both booleans default to false, so they stay off unless explicitly set.
     */
    private boolean cashEnabled;
    private boolean ccInCar;

    public List<Ws_Payment> getCreditCards() {
        return creditCards;
    }

    public void setCreditCards(List<Ws_Payment> creditCards) {
        this.creditCards = creditCards;
    }

    public List<Ws_MobileAccount> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<Ws_MobileAccount> accounts) {
        this.accounts = accounts;
    }

    public boolean isCashEnabled() {
        return cashEnabled;
    }

    public void setCashEnabled(boolean cashEnabled) {
        this.cashEnabled = cashEnabled;
    }

    public boolean isCcInCar() {
        return ccInCar;
    }

    public void setCcInCar(boolean ccInCar) {
        this.ccInCar = ccInCar;
    }
}
