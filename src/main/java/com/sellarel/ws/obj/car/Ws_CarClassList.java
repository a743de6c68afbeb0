/*
 * Ws_Base response carrying car classes in two shapes, a flat list and a map from string keys to
 * lists, plus a list of misc charge lookup items.
 */
package com.sellarel.ws.obj.car;

import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import java.util.List;
import java.util.Map;

public class Ws_CarClassList extends Ws_Base {

    private List<Ws_CarClass> carClasses;
    /**
     * Filled independently of carClasses. The class derives neither from the other, so each must
     * be set on its own and they need not agree.
     */
    private Map<String, List<Ws_CarClass>> compCarClassMap;
    /**
     * A separate list from each Ws_CarClass's own miscChargeList; nothing here merges the two.
     */
    private List<Ws_MiscChargeLkupItem> miscChargeLkupItemList;

    public List<Ws_CarClass> getCarClasses() {
        return carClasses;
    }

    public void setCarClasses(List<Ws_CarClass> carClasses) {
        this.carClasses = carClasses;
    }

    public Map<String, List<Ws_CarClass>> getCompCarClassMap() {
        return compCarClassMap;
    }

    public void setCompCarClassMap(Map<String, List<Ws_CarClass>> compCarClassMap) {
        this.compCarClassMap = compCarClassMap;
    }

    public List<Ws_MiscChargeLkupItem> getMiscChargeLkupItemList() {
        return miscChargeLkupItemList;
    }

    public void setMiscChargeLkupItemList(List<Ws_MiscChargeLkupItem> miscChargeLkupItemList) {
        this.miscChargeLkupItemList = miscChargeLkupItemList;
    }
}
