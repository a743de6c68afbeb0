/*
 * Holds company, device, customer and account display ids for removing a company account. Both
 * construction paths reach the same state: the full constructor, or the empty one followed by all
 * four setters.
 */
package com.sellarel.ws.obj.param;

public class Ws_RemoveCompanyAccountParam {

    private String compId;
    private String deviceId;
    private int custId;
    private String acctDispId;

    public Ws_RemoveCompanyAccountParam() {
    }

    /**
     * Two String ids come before custId and one after it, so misplacing a String argument still
     * compiles.
     */
    public Ws_RemoveCompanyAccountParam(String compId, String deviceId, int custId, String acctDispId) {
        this.compId = compId;
        this.deviceId = deviceId;
        this.custId = custId;
        this.acctDispId = acctDispId;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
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

    public String getAcctDispId() {
        return acctDispId;
    }

    public void setAcctDispId(String acctDispId) {
        this.acctDispId = acctDispId;
    }
}
