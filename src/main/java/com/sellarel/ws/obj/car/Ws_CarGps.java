/*
 * Holds one car position: company id, car id, affiliate system company, and a coordinate pair
 * named lat and lng.
 */
package com.sellarel.ws.obj.car;

public class Ws_CarGps {

    private String compId;
    private String carId;
    private String affSysComp;
    private double lat;
    private double lng;

    /**
     * Leaves the three strings null and both coordinates at 0.0.
     */
    public Ws_CarGps() {
    }

    /**
     * Sets all five fields at once in the order compId, carId, affSysComp, lat, lng. Passing lat
     * and lng swapped still compiles but stores them reversed.
     */
    public Ws_CarGps(String compId, String carId, String affSysComp, double lat, double lng) {
        this.compId = compId;
        this.carId = carId;
        this.affSysComp = affSysComp;
        this.lat = lat;
        this.lng = lng;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getAffSysComp() {
        return affSysComp;
    }

    public void setAffSysComp(String affSysComp) {
        this.affSysComp = affSysComp;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
