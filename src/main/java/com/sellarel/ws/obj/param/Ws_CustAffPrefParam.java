/*
 * Holds an int custId and a device id. The empty constructor leaves them at 0 and null, and the
 * two-argument constructor sets both.
 */
package com.sellarel.ws.obj.param;

public class Ws_CustAffPrefParam {

    private int custId;
    private String deviceId;

    public Ws_CustAffPrefParam() {
    }

    public Ws_CustAffPrefParam(int custId, String deviceId) {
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
