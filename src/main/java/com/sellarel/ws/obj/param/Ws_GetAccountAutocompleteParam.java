/*
 * Bundles the inputs of an account autocomplete request: custId and deviceId, compId and
 * acctDispId, the searchText, a short seq and an allOptions flag. The six-argument constructor
 * sets every field except allOptions.
 */
package com.sellarel.ws.obj.param;

public class Ws_GetAccountAutocompleteParam {

    private int custId;
    private String deviceId;
    private String compId;
    private String acctDispId;
    private String searchText;
    /**
     * A short, so values must fit in -32768 to 32767. Callers passing an int must cast it, and a
     * cast of 40000 wraps to -25536.
     */
    private short seq;
    private boolean allOptions;

    public Ws_GetAccountAutocompleteParam() {
    }

    /**
     * allOptions is not a parameter here and stays false, so call setAllOptions(true) afterwards
     * when it is needed.
     */
    public Ws_GetAccountAutocompleteParam(int custId, String deviceId, String compId, String acctDispId, String searchText, short seq) {
        this.custId = custId;
        this.deviceId = deviceId;
        this.compId = compId;
        this.acctDispId = acctDispId;
        this.searchText = searchText;
        this.seq = seq;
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

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public short getSeq() {
        return seq;
    }

    public void setSeq(short seq) {
        this.seq = seq;
    }

    public boolean isAllOptions() {
        return allOptions;
    }

    public void setAllOptions(boolean allOptions) {
        this.allOptions = allOptions;
    }
}
