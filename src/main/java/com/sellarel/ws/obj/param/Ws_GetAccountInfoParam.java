/*
 * Holds a custId, a device id, a compId and an acctDispId. The four-argument constructor takes
 * them in the same order as the first four parameters of Ws_GetAccountAutocompleteParam, without
 * the search fields.
 */
package com.sellarel.ws.obj.param;

public class Ws_GetAccountInfoParam {

    private int custId;
    private String deviceId;
    private String compId;
    private String acctDispId;

    /**
     * custId starts at 0 and the three strings at null.
     */
    public Ws_GetAccountInfoParam() {
    }

    public Ws_GetAccountInfoParam(int custId, String deviceId, String compId, String acctDispId) {
        this.custId = custId;
        this.deviceId = deviceId;
        this.compId = compId;
        this.acctDispId = acctDispId;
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

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public String getAcctDispId() {
        return acctDispId;
    }

    public void setAcctDispId(String acctDispId) {
        this.acctDispId = acctDispId;
    }
}
