/*
 * Combines a device id and an int custId with a Ws_MobileAccount.
 */
package com.sellarel.ws.obj.param;

import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;

public class Ws_EditCompanyAccountParam {

    private String deviceId;
    private int custId;
    /**
     * Held by reference, not copied, so edits made to the passed account afterwards are visible
     * through getAccount. It is null until set when the empty constructor is used.
     */
    private Ws_MobileAccount account;

    public Ws_EditCompanyAccountParam() {
    }

    public Ws_EditCompanyAccountParam(String deviceId, int custId, Ws_MobileAccount account) {
        this.deviceId = deviceId;
        this.custId = custId;
        this.account = account;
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

    public Ws_MobileAccount getAccount() {
        return account;
    }

    public void setAccount(Ws_MobileAccount account) {
        this.account = account;
    }
}
