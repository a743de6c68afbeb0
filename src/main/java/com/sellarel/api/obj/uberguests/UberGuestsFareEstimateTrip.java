/*
 * Read-only trip estimate: a distance in the unit named by distance_unit, plus an int
 * duration_estimate. Unset numbers read 0 and the unit reads null.
 */
package com.sellarel.api.obj.uberguests;

public class UberGuestsFareEstimateTrip {

    private String distance_unit;

    private double distance_estimate;

    private int duration_estimate;


    public String getDistanceUnit() {
        return distance_unit;
    }


    public double getDistanceEstimate() {
        return distance_estimate;
    }


    public int getDurationEstimate() {
        return duration_estimate;
    }

}
