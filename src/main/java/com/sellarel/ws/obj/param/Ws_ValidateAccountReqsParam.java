package com.sellarel.ws.obj.param;

import java.util.Map;

public class Ws_ValidateAccountReqsParam {

    private int custId;
    private String compId;
    private String acctDispId;
    private String acctPassword;
    private Map<Integer, String> reqList;

    public Ws_ValidateAccountReqsParam() {
    }

    public Ws_ValidateAccountReqsParam(int custId, String compId, String acctDispId, String acctPassword, Map<Integer, String> reqList) {
        this.custId = custId;
        this.compId = compId;
        this.acctDispId = acctDispId;
        this.acctPassword = acctPassword;
        this.reqList = reqList;
    }

    public int getCustId() {
        return custId;
    }

    public void setCustId(int custId) {
        this.custId = custId;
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

    public String getAcctPassword() {
        return acctPassword;
    }

    public void setAcctPassword(String acctPassword) {
        this.acctPassword = acctPassword;
    }

    public Map<Integer, String> getReqList() {
        return reqList;
    }

    public void setReqList(Map<Integer, String> reqList) {
        this.reqList = reqList;
    }
}
