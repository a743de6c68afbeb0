/*
 * Extends Ws_Base with one list of payment type strings, null until set.
 */
package com.sellarel.ws.obj.payment;

import com.sellarel.ws.obj.Ws_Base;
import java.util.List;

public class Ws_PaymentTypes extends Ws_Base {

    private List<String> paymentTypeList;

    public List<String> getPaymentTypeList() {
        return paymentTypeList;
    }

    public void setPaymentTypeList(List<String> paymentTypeList) {
        this.paymentTypeList = paymentTypeList;
    }
}
