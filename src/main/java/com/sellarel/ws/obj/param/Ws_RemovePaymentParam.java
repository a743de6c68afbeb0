/*
 * Names a stored payment by customer id, device id and payment sequence number. Values are set
 * through the constructor or setters without checks.
 */
package com.sellarel.ws.obj.param;

public class Ws_RemovePaymentParam {

    private int custId;
    private String deviceId;
    /**
     * Primitive int that reads 0 when unset, which is also what Ws_Payment.getSeqInt returns for a
     * payment whose seq is null.
     */
    private int paymentSeq;

    public Ws_RemovePaymentParam() {
    }

    public Ws_RemovePaymentParam(int custId, String deviceId, int paymentSeq) {
        this.custId = custId;
        this.deviceId = deviceId;
        this.paymentSeq = paymentSeq;
    }

    public int getCustId() {
        return custId;
    }

    public void setCustId(int custId) {
        this.custId = custId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getPaymentSeq() {
        return paymentSeq;
    }

    public void setPaymentSeq(int paymentSeq) {
        this.paymentSeq = paymentSeq;
    }
}
