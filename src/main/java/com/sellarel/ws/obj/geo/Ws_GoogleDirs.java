/*
 * Wraps one route as a list of encoded route strings; the list is null until set.
 */
package com.sellarel.ws.obj.geo;

import java.util.List;

public class Ws_GoogleDirs {

    private List<String> routeEncoded;

    public List<String> getRouteEncoded() {
        return routeEncoded;
    }

    public void setRouteEncoded(List<String> routeEncoded) {
        this.routeEncoded = routeEncoded;
    }
}
