/*
 * Carries the ordered list of Ws_LatLng points for which directions are requested; the list is
 * null until set.
 */
package com.sellarel.ws.obj.geo;

import com.sellarel.ws.obj.Ws_LatLng;
import java.util.List;

public class Ws_GetDirsParam {

    private List<Ws_LatLng> latLngList;

    public List<Ws_LatLng> getLatLngList() {
        return latLngList;
    }

    public void setLatLngList(List<Ws_LatLng> latLngList) {
        this.latLngList = latLngList;
    }
}
