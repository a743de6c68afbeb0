/*
 * Holds the inputs of a travel-time query: one origin plus either a list of cars or a single end
 * location. It formats them as the "lat,lng" text that DistanceMatrixTask puts into its request.
 */
package com.sellarel.jlimomapprototype.utils.google;

import com.google.android.gms.maps.model.LatLng;
import com.sellarel.ws.obj.car.Ws_CarInfo;

import java.util.List;


public class DistanceMatrixObj {
    LatLng currentLocation;
    LatLng endLocation;

    List<Ws_CarInfo> carList;
    String carListStr;

    StringBuilder sb = new StringBuilder();

    public DistanceMatrixObj(LatLng currentLocation, LatLng endLocation, List<Ws_CarInfo> carList) {
        this.currentLocation = currentLocation;
        this.endLocation = endLocation;
        this.carList = carList;
    }

    public LatLng getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(LatLng currentLocation) {
        this.currentLocation = currentLocation;
    }

    public List<Ws_CarInfo> getCarList() {
        return carList;
    }

    public void setCarList(List<Ws_CarInfo> carList) {
        this.carList = carList;
    }


    /**
     * Joins the car positions as "lat,lng" pairs separated by '|' and cuts the final '|', so two
     * cars give "lat1,lng1|lat2,lng2".
     */
    public String carListToString() {


        for (Ws_CarInfo carInfo : carList) {
            sb.append(carInfo.getLat() + "," + carInfo.getLng() + "|");
        }

        if (sb != null) {
            carListStr = sb.toString();
        }

        String CarListStrNoLastChar = carListStr.substring(0, carListStr.length() - 1);


        return CarListStrNoLastChar;
    }


    /**
     * Uses Double's string form, so a latitude of 48 prints as "48.0" and 48.5 prints as "48.5".
     */
    public String locationToString(LatLng latLng) {
        String info = Double.valueOf(latLng.latitude) + "," + Double.valueOf(latLng.longitude);
        return info;
    }

    public LatLng getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(LatLng endLocation) {
        this.endLocation = endLocation;
    }
}
