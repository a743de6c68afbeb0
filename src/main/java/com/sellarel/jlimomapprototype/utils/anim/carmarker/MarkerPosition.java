/*
 * A mutable value object for one sample of a car marker: latitude, longitude, a timestamp and a
 * bearing, all set by the constructor and replaceable through setters. Nothing checks or
 * normalises the values.
 */
package com.sellarel.jlimomapprototype.utils.anim.carmarker;

public class MarkerPosition {
    private double latitude;
    private double longitude;
    private long timeStamp;
    private double bearing;

    public MarkerPosition(double latitude, double longitude, long timeStamp, double bearing) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeStamp = timeStamp;
        this.bearing = bearing;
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

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public double getBearing() {
        return bearing;
    }

    public void setBearing(double bearing) {
        this.bearing = bearing;
    }
}
