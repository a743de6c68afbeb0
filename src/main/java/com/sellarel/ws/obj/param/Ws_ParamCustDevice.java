/*
 * Pairs a device id with an int custId. The two-argument constructor sets both, and the empty one
 * leaves them as null and 0.
 */
package com.sellarel.ws.obj.param;

public class Ws_ParamCustDevice {

    private String deviceId;
    private int custId;

    public Ws_ParamCustDevice() {
    }

    public Ws_ParamCustDevice(String deviceId, int custId) {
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
