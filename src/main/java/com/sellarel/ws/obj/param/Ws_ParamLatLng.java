/*
 * Holds a latitude, a longitude and a radius as doubles, with no range, unit or consistency
 * checks. Each constructor fills a different subset of the three.
 */
package com.sellarel.ws.obj.param;

public class Ws_ParamLatLng {

    private double latitude;
    private double longitude;
    /**
     * Defaults to 0.0 when unset, so a zero radius cannot be told apart from a radius that was
     * never supplied.
     */
    private double radius;

    public Ws_ParamLatLng() {
    }

    /**
     * Leaves radius at 0.0.
     */
    public Ws_ParamLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Ws_ParamLatLng(double latitude, double longitude, double radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }
}
