/*
 * Ws_Base response carrying a list of Ws_CustAffPrefItem entries, each an affiliate with a checked
 * flag; the list is null until set.
 */
package com.sellarel.ws.obj.affiliate;

import com.sellarel.ws.obj.Ws_Base;
import java.util.List;

public class Ws_CustAffPref extends Ws_Base {

    private List<Ws_CustAffPrefItem> affiliateCustPrefItems;

    public List<Ws_CustAffPrefItem> getAffiliateCustPrefItems() {
        return affiliateCustPrefItems;
    }

    public void setAffiliateCustPrefItems(List<Ws_CustAffPrefItem> affiliateCustPrefItems) {
        this.affiliateCustPrefItems = affiliateCustPrefItems;
    }
}
