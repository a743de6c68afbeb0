/*
 * Latitude and longitude pair whose values are fixed at construction, because it has no setters.
 * It is serializable with a fixed version id of 1.
 */
package com.sellarel.api.obj.geo;

import java.io.Serializable;

public class LatLng implements Serializable {
    private static final long serialVersionUID = 1L;

    private double lat;
    private double lon;

    public LatLng(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
