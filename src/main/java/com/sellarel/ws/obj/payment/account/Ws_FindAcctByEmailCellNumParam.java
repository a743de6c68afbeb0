package com.sellarel.ws.obj.payment.account;

public class Ws_FindAcctByEmailCellNumParam {

    private String email;
    private String deviceId;
    private String cellNumber;

    public Ws_FindAcctByEmailCellNumParam() {
    }

    public Ws_FindAcctByEmailCellNumParam(String email, String deviceId, String cellNumber) {
        this.email = email;
        this.deviceId = deviceId;
        this.cellNumber = cellNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCellNumber() {
        return cellNumber;
    }

    public void setCellNumber(String cellNumber) {
        this.cellNumber = cellNumber;
    }
}
