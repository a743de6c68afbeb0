/*
 * One directions response: an overview polyline string plus a list of Ws_GoogleDirs routes, each
 * holding its own encoded strings. Both stay null until set.
 */
package com.sellarel.ws.obj.geo;

import java.util.List;

public class Ws_GoogleDirResponse {

    private String overviewPolyline;
    private List<Ws_GoogleDirs> routes;

    public String getOverviewPolyline() {
        return overviewPolyline;
    }

    public void setOverviewPolyline(String overviewPolyline) {
        this.overviewPolyline = overviewPolyline;
    }

    public List<Ws_GoogleDirs> getRoutes() {
        return routes;
    }

    public void setRoutes(List<Ws_GoogleDirs> routes) {
        this.routes = routes;
    }
}
