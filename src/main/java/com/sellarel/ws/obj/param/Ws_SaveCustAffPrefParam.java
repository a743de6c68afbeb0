/*
 * Carries a customer, a device and a list of Ws_CustAffPrefItem entries to be saved. The list is
 * stored by reference, and its contents are never inspected here.
 */
package com.sellarel.ws.obj.param;

import com.sellarel.ws.obj.affiliate.Ws_CustAffPrefItem;
import java.util.List;

public class Ws_SaveCustAffPrefParam {

    private int custId;
    private String deviceId;
    /**
     * Null until set, and separate from an empty list; code reading it must handle both cases.
     */
    private List<Ws_CustAffPrefItem> affiliateCustPrefItems;

    public Ws_SaveCustAffPrefParam() {
    }

    /**
     * Sets the two ids only; affiliateCustPrefItems stays null.
     */
    public Ws_SaveCustAffPrefParam(int custId, String deviceId) {
        this.custId = custId;
        this.deviceId = deviceId;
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

    public List<Ws_CustAffPrefItem> getAffiliateCustPrefItems() {
        return affiliateCustPrefItems;
    }

    public void setAffiliateCustPrefItems(List<Ws_CustAffPrefItem> affiliateCustPrefItems) {
        this.affiliateCustPrefItems = affiliateCustPrefItems;
    }
}
