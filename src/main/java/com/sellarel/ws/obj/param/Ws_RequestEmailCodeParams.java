package com.sellarel.ws.obj.param;

public class Ws_RequestEmailCodeParams {

    private int custId;
    private String email;
    private String lngCode;

    public Ws_RequestEmailCodeParams() {
    }

    public Ws_RequestEmailCodeParams(int custId, String email) {
        this.custId = custId;
        this.email = email;
    }

    public int getCustId() {
        return custId;
    }

    public void setCustId(int custId) {
        this.custId = custId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLngCode() {
        return lngCode;
    }

    public void setLngCode(String lngCode) {
        this.lngCode = lngCode;
    }
}
