/*
 * Extends Ws_Base with a map from Integer keys to Ws_Payments, stored and returned by reference.
 */
package com.sellarel.ws.obj.payment;

import com.sellarel.ws.obj.Ws_Base;
import java.util.Map;

public class Ws_PaymentsByCustListRes extends Ws_Base {

    private Map<Integer, Ws_Payments> paymentMap;

    public Map<Integer, Ws_Payments> getPaymentMap() {
        return paymentMap;
    }

    public void setPaymentMap(Map<Integer, Ws_Payments> paymentMap) {
        this.paymentMap = paymentMap;
    }
}
