/*
 * Carries a device id, an email and a cell number as the input for finding accounts by email or
 * cell number. The fields are filled through the three-argument constructor or the setters.
 */
package com.sellarel.ws.obj.payment.account;

public class Ws_FindAcctByEmailCellNumParam {

    private String deviceId;
    private String email;
    private String cellNumber;

    /**
     * Leaves all three fields null until they are set.
     */
    public Ws_FindAcctByEmailCellNumParam() {
    }

    public Ws_FindAcctByEmailCellNumParam(String deviceId, String email, String cellNumber) {
        this.deviceId = deviceId;
        this.email = email;
        this.cellNumber = cellNumber;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCellNumber() {
        return cellNumber;
    }

    public void setCellNumber(String cellNumber) {
        this.cellNumber = cellNumber;
    }
}
