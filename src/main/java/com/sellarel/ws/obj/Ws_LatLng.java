/*
 * Holds one coordinate pair as a latitude and a longitude, both doubles.
 */
package com.sellarel.ws.obj;

public class Ws_LatLng {

    private double lat;
    private double lon;

    /**
     * Leaves both coordinates at 0.0, so an unset point reads as (0, 0).
     */
    public Ws_LatLng() {
    }

    public Ws_LatLng(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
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
}
