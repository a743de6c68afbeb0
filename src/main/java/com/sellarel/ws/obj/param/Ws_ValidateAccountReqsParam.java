/*
 * Identifies a customer, device, company and account, and attaches a map of requirement entries to
 * be validated. The map is kept by reference and not read here.
 */
package com.sellarel.ws.obj.param;

import java.util.Map;

public class Ws_ValidateAccountReqsParam {

    private int custId;
    private String deviceId;
    private String compId;
    private String acctDispId;
    /**
     * Keyed by Integer, as is acctReqsValidationResult in Ws_AccountValidateReqsResult. Null until
     * set, and no copy is taken.
     */
    private Map<Integer, String> reqList;

    public Ws_ValidateAccountReqsParam() {
    }

    /**
     * The four identifiers come before the map, and compId and acctDispId are adjacent Strings
     * that can be swapped without a compile error.
     */
    public Ws_ValidateAccountReqsParam(int custId, String deviceId, String compId, String acctDispId, Map<Integer, String> reqList) {
        this.custId = custId;
        this.deviceId = deviceId;
        this.compId = compId;
        this.acctDispId = acctDispId;
        this.reqList = reqList;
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

    public Map<Integer, String> getReqList() {
        return reqList;
    }

    public void setReqList(Map<Integer, String> reqList) {
        this.reqList = reqList;
    }
}
