/*
 * Wraps one car record with a marked flag, which listings can use to skip it, and a distance to a
 * reference point that stays null until set.
 */
package com.sellarel.jlimomapprototype.appdata.carlist.impl;

import com.sellarel.ws.obj.car.Ws_CarInfo;

public class CarListEntry {

    private Ws_CarInfo carInfo;
    private boolean isMarked = false;
    private Double distToLastKnownLocation;

    public CarListEntry(Ws_CarInfo carInfo) {
        this.carInfo = carInfo;
    }

    public Ws_CarInfo getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(Ws_CarInfo carInfo) {
        this.carInfo = carInfo;
    }

    @Override
    public String toString() {
        return "carId = " + carInfo.toString() + ", marked = " + isMarked + "}";
    }

    public boolean isMarked() {
        return isMarked;
    }

    public void setMarked(boolean isMarked) {
        this.isMarked = isMarked;
    }

    public Double getDistToLastKnownLocation() {
        return distToLastKnownLocation;
    }

    /**
     * Returns the value it just stored, so a caller can set and compare the distance in one
     * expression, as the distance filter in the car store does.
     */
    public Double setDistToLastKnownLocation(Double distToLastKnownLocation) {
        this.distToLastKnownLocation = distToLastKnownLocation;
        return this.distToLastKnownLocation;
    }
}
