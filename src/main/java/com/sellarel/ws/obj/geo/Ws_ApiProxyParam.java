/*
 * Describes one proxied API call: the device and customer asking for it, the ApiType to run, and
 * the call's parameters as a single string.
 */
package com.sellarel.ws.obj.geo;

public class Ws_ApiProxyParam {

    private String deviceId;
    private ApiType apiType;
    /**
     * Held as one opaque string; this class neither parses nor validates it.
     */
    private String params;
    private int custId;

    public Ws_ApiProxyParam() {
    }

    /**
     * Sets all four fields at once; the no-argument form leaves the strings and apiType null and
     * custId 0.
     */
    public Ws_ApiProxyParam(String deviceId, ApiType apiType, String params, int custId) {
        this.deviceId = deviceId;
        this.apiType = apiType;
        this.params = params;
        this.custId = custId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public ApiType getApiType() {
        return apiType;
    }

    public void setApiType(ApiType apiType) {
        this.apiType = apiType;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public int getCustId() {
        return custId;
    }

    public void setCustId(int custId) {
        this.custId = custId;
    }
}
