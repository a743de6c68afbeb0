/*
 * Pairs a device id with an int custId. The fields start as null and 0 with the empty constructor.
 */
package com.sellarel.ws.obj.param;

public class Ws_GetProfileInfoParam {

    private String deviceId;
    private int custId;

    public Ws_GetProfileInfoParam() {
    }

    public Ws_GetProfileInfoParam(String deviceId, int custId) {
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
