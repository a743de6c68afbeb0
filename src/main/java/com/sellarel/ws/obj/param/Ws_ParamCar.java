/*
 * Describes a car request as a Ws_ParamLatLng location, a car class, a maximum car count and an
 * askAffiliate flag.
 */
package com.sellarel.ws.obj.param;

public class Ws_ParamCar {

    private Ws_ParamLatLng paramlatlng;
    private String carClass;
    private int maxCars;
    private boolean askAffiliate;

    /**
     * paramlatlng stays null here, so getParamlatlng returns null until setParamlatlng is called.
     */
    public Ws_ParamCar() {
    }

    /**
     * Passes lat, lng and radius into a new Ws_ParamLatLng, so each object built this way gets its
     * own location object. askAffiliate is not a parameter and stays false.
     */
    public Ws_ParamCar(double lat, double lng, double radius, String carClass, int maxCars) {
        this.paramlatlng = new Ws_ParamLatLng(lat, lng, radius);
        this.carClass = carClass;
        this.maxCars = maxCars;
    }

    public Ws_ParamLatLng getParamlatlng() {
        return paramlatlng;
    }

    public void setParamlatlng(Ws_ParamLatLng paramlatlng) {
        this.paramlatlng = paramlatlng;
    }

    public String getCarClass() {
        return carClass;
    }

    public void setCarClass(String carClass) {
        this.carClass = carClass;
    }

    public int getMaxCars() {
        return maxCars;
    }

    public void setMaxCars(int maxCars) {
        this.maxCars = maxCars;
    }

    public boolean isAskAffiliate() {
        return askAffiliate;
    }

    public void setAskAffiliate(boolean askAffiliate) {
        this.askAffiliate = askAffiliate;
    }
}
