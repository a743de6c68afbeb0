/*
 * Pairs a custId with a device id and does no checks of its own.
 */
package com.sellarel.ws.obj.param;

public class Ws_AddAccountsByEmailParam {

    private int custId;
    private String deviceId;

    /**
     * custId reads 0 and deviceId null until set.
     */
    public Ws_AddAccountsByEmailParam() {
    }

    public Ws_AddAccountsByEmailParam(int custId, String deviceId) {
        this.custId = custId;
        this.deviceId = deviceId;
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
}
