/*
 * Pairs a device id with an int custId. An unset custId reads 0 and an unset deviceId reads null.
 */
package com.sellarel.ws.obj.param;

public class Ws_CheckAlephLoginParam {

    private String deviceId;
    private int custId;

    public Ws_CheckAlephLoginParam() {
    }

    public Ws_CheckAlephLoginParam(String deviceId, int custId) {
        this.deviceId = deviceId;
        this.custId = custId;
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
