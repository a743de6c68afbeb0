/*
 * Wraps one SellarelBrokerParams value, which stays null until setParams stores a reference;
 * getParams returns that same reference.
 */
package com.sellarel.api.obj.telephony.limosysbroker;

public class SellarelBroker {

    private SellarelBrokerParams params;

    public SellarelBrokerParams getParams() {
        return params;
    }

    public void setParams(SellarelBrokerParams params) {
        this.params = params;
    }

}
