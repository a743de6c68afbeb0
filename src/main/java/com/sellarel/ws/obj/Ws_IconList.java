/*
 * Wraps a list of Ws_Icon with the inherited error fields; the list is null until set, and the
 * setter keeps the caller's reference.
 */
package com.sellarel.ws.obj;

import java.util.List;

public class Ws_IconList extends Ws_Base {

    private List<Ws_Icon> iconList;

    public List<Ws_Icon> getIconList() {
        return iconList;
    }

    public void setIconList(List<Ws_Icon> iconList) {
        this.iconList = iconList;
    }
}
