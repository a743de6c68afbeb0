/*
 * Holds one car's ids, driver and vehicle details plus its current and previous positions, and
 * turns them into a Ws_CarInfo through createWsCarInfo. That method copies the ids, the driver
 * phone and the current position. It converts the millisecond timestamps into Dates, falling back
 * to the current time. When a previous position exists and differs from the current one, it also
 * derives a compass bearing between the two. Only the fields createWsCarInfo reads reach the
 * Ws_CarInfo; compName, driverName, driverRating, make, model, color, plate and eTA stay on this
 * object.
 */
package com.sellarel.ws.obj.car;

import java.util.Date;

public class Ws_CarInfoExt {

    private String carId;
    private String compId;
    private int affBlngId;
    private String compName;
    private String driverName;
    private String driverCell;
    private float driverRating;
    private String make;
    private String model;
    private String color;
    private String plate;
    /**
     * Current position in degrees; createWsCarInfo maps lon onto the target's lng.
     */
    private double lat;
    private double lon;
    private double prevLat;
    private double prevLon;
    /**
     * Epoch milliseconds, as passed to new Date(long); a value of 0 or below counts as unknown.
     */
    private long locationTimeStamp;
    private long prevLocationTimeStamp;
    private int eTA;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public int getAffBlngId() {
        return affBlngId;
    }

    public void setAffBlngId(int affBlngId) {
        this.affBlngId = affBlngId;
    }

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverCell() {
        return driverCell;
    }

    public void setDriverCell(String driverCell) {
        this.driverCell = driverCell;
    }

    public float getDriverRating() {
        return driverRating;
    }

    public void setDriverRating(float driverRating) {
        this.driverRating = driverRating;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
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

    public double getPrevLat() {
        return prevLat;
    }

    public void setPrevLat(double prevLat) {
        this.prevLat = prevLat;
    }

    public double getPrevLon() {
        return prevLon;
    }

    public void setPrevLon(double prevLon) {
        this.prevLon = prevLon;
    }

    public long getLocationTimeStamp() {
        return locationTimeStamp;
    }

    public void setLocationTimeStamp(long locationTimeStamp) {
        this.locationTimeStamp = locationTimeStamp;
    }

    public long getPrevLocationTimeStamp() {
        return prevLocationTimeStamp;
    }

    public void setPrevLocationTimeStamp(long prevLocationTimeStamp) {
        this.prevLocationTimeStamp = prevLocationTimeStamp;
    }

    public int getETA() {
        return eTA;
    }

    public void setETA(int eTA) {
        this.eTA = eTA;
    }

    /**
     * Builds a fresh Ws_CarInfo on each call without changing this object's state.
     */
    public Ws_CarInfo createWsCarInfo() {
        Ws_CarInfo info = new Ws_CarInfo();
        info.setCarId(carId);
        info.setCompId(compId);
        info.setAffBlngId(affBlngId);
        info.setDriverCell(driverCell);
        info.setLat(lat);
        info.setLng(lon);
        // A timestamp of 0 or less makes the GPS time the moment of conversion, so gpsDtm is
        // always set.
        info.setGpsDtm(new Date(locationTimeStamp > 0 ? locationTimeStamp : System.currentTimeMillis()));
        // The previous position counts as absent when either coordinate is exactly 0, so a real
        // point on the equator or prime meridian is handled as no previous fix.
        if (prevLat != 0 && prevLon != 0) {
            info.setPrevLat(prevLat);
            info.setPrevLng(prevLon);
            // An unknown previous timestamp gives a null prevGpsDtm rather than a fallback time.
            info.setPrevGpsDtm(prevLocationTimeStamp > 0 ? new Date(prevLocationTimeStamp) : null);
            // Identical positions skip the bearing, since no direction follows from a zero move;
            // the bearing is then left unset.
            if (prevLat != lat || prevLon != lon) {
                double dLon = Math.toRadians(lon - prevLon);
                double lat1 = Math.toRadians(prevLat);
                double lat2 = Math.toRadians(lat);
                double y = Math.sin(dLon) * Math.cos(lat2);
                double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
                // Initial great-circle bearing from the previous point to the current one. atan2
                // gives -180..180, and adding 360 then taking % 360 maps it to 0..360 clockwise
                // from north. Example: from 40,-74 to 40,-73, y is about 0.01337 and x about
                // 0.000075, giving about 89.7 degrees. Moving due west, atan2 gives -90, which
                // becomes 270.
                float bearing = (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
                info.setBearing(bearing);
                // The same value goes into both bearing and prevBearing.
                info.setPrevBearing(bearing);
            }
        } else {
            // no previous position: the car starts where it is
            info.setPrevLat(lat);
            info.setPrevLng(lon);
            info.setPrevGpsDtm(info.getGpsDtm());
        }
        return info;
    }
}
