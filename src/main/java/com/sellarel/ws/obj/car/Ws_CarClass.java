/*
 * Describes one car class: id, short and detailed descriptions, a Ws_Icon, passenger and luggage
 * capacities, and the misc charge lookup items that apply to it. It also holds a service level
 * code, an assign code and three boolean flags. It is a plain bean; Ws_CarClassList groups
 * instances both in a flat list and in a map of lists.
 */
package com.sellarel.ws.obj.car;

import com.sellarel.ws.obj.Ws_Icon;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import java.util.List;

public class Ws_CarClass {

    private String carClassId;
    private String carClassDesc;
    private String carClassDescDetail;
    private Ws_Icon icon;
    /**
     * Capacities are ints that read 0 when unset; nothing here checks that they are non-negative.
     */
    private int passangerQty;
    private int luggageQty;
    /**
     * Holds Ws_MiscChargeLkupItem entries, which Ws_MiscCharge can copy from; the list is null
     * until set, and the same reference is returned.
     */
    private List<Ws_MiscChargeLkupItem> miscChargeList;
    /**
     * The service level and assign codes are free strings, with no checks against carClassId.
     */
    private String serviceLevelCode;
    private String assignCarClassCode;
    /**
     * noCC, noCash and noCh default to false. Each is a separate flag with its own getter, and the
     * class never combines them.
     */
    private boolean noCC;
    private boolean noCash;
    private boolean noCh;

    public String getCarClassId() {
        return carClassId;
    }

    public void setCarClassId(String carClassId) {
        this.carClassId = carClassId;
    }

    public String getCarClassDesc() {
        return carClassDesc;
    }

    public void setCarClassDesc(String carClassDesc) {
        this.carClassDesc = carClassDesc;
    }

    public String getCarClassDescDetail() {
        return carClassDescDetail;
    }

    public void setCarClassDescDetail(String carClassDescDetail) {
        this.carClassDescDetail = carClassDescDetail;
    }

    public Ws_Icon getIcon() {
        return icon;
    }

    public void setIcon(Ws_Icon icon) {
        this.icon = icon;
    }

    public int getPassangerQty() {
        return passangerQty;
    }

    public void setPassangerQty(int passangerQty) {
        this.passangerQty = passangerQty;
    }

    public int getLuggageQty() {
        return luggageQty;
    }

    public void setLuggageQty(int luggageQty) {
        this.luggageQty = luggageQty;
    }

    public List<Ws_MiscChargeLkupItem> getMiscChargeList() {
        return miscChargeList;
    }

    public void setMiscChargeList(List<Ws_MiscChargeLkupItem> miscChargeList) {
        this.miscChargeList = miscChargeList;
    }

    public String getServiceLevelCode() {
        return serviceLevelCode;
    }

    public void setServiceLevelCode(String serviceLevelCode) {
        this.serviceLevelCode = serviceLevelCode;
    }

    public String getAssignCarClassCode() {
        return assignCarClassCode;
    }

    public void setAssignCarClassCode(String assignCarClassCode) {
        this.assignCarClassCode = assignCarClassCode;
    }

    public boolean isNoCC() {
        return noCC;
    }

    public void setNoCC(boolean noCC) {
        this.noCC = noCC;
    }

    public boolean isNoCash() {
        return noCash;
    }

    public void setNoCash(boolean noCash) {
        this.noCash = noCash;
    }

    public boolean isNoCh() {
        return noCh;
    }

    public void setNoCh(boolean noCh) {
        this.noCh = noCh;
    }
}
