/*
 * Holds one point as lat and lon, plus a list of Ws_CarGps entries.
 */
package com.sellarel.ws.obj.param;

import com.sellarel.ws.obj.car.Ws_CarGps;
import java.util.List;

public class Ws_ETAMatrixParam {

    private double lat;
    private double lon;
    /**
     * The list is stored and returned by reference, so adding or removing entries on the caller's
     * list after construction changes this parameter too. It is null with the empty constructor.
     */
    private List<Ws_CarGps> carList;

    public Ws_ETAMatrixParam() {
    }

    public Ws_ETAMatrixParam(double lat, double lon, List<Ws_CarGps> carList) {
        this.lat = lat;
        this.lon = lon;
        this.carList = carList;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public List<Ws_CarGps> getCarList() {
        return carList;
    }

    public void setCarList(List<Ws_CarGps> carList) {
        this.carList = carList;
    }
}
