/*
 * Holds a customer id, device id and language code for an email-code request, with no validation.
 */
package com.sellarel.ws.obj.param;

public class Ws_RequestEmailCodeParams {

    private int custId;
    private String deviceId;
    private String lngCode;

    public Ws_RequestEmailCodeParams() {
    }

    /**
     * Leaves lngCode null; callers needing a language must call setLngCode.
     */
    public Ws_RequestEmailCodeParams(int custId, String deviceId) {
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

    public String getLngCode() {
        return lngCode;
    }

    public void setLngCode(String lngCode) {
        this.lngCode = lngCode;
    }
}
