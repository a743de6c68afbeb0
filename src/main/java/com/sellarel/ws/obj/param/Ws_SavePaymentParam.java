/*
 * Wraps one Ws_Payment together with the device id and customer id that submit it. The constructor
 * and setters assign these three values without any checks.
 */
package com.sellarel.ws.obj.param;

import com.sellarel.ws.obj.payment.Ws_Payment;

public class Ws_SavePaymentParam {

    /**
     * Held by reference, so seq, type and other fields read later reflect any changes made to the
     * same Ws_Payment object.
     */
    private Ws_Payment payment;
    private String deviceId;
    private int custId;

    public Ws_SavePaymentParam() {
    }

    public Ws_SavePaymentParam(Ws_Payment payment, String deviceId, int custId) {
        this.payment = payment;
        this.deviceId = deviceId;
        this.custId = custId;
    }

    public Ws_Payment getPayment() {
        return payment;
    }

    public void setPayment(Ws_Payment payment) {
        this.payment = payment;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getCustId() {
        return custId;
    }

    public void setCustId(int custId) {
        this.custId = custId;
    }
}
