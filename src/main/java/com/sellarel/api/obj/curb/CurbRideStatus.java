/*
 * Snapshot of a ride's state: a status code string, the vehicle's distance from pickup with a
 * separate units string, and the vehicle's coordinates.
 */
package com.sellarel.api.obj.curb;

public class CurbRideStatus {
    /**
     * Raw string; CurbRideStatusType.parse maps it to a constant, e.g. "on_site" gives ON_SITE,
     * and returns null for unknown codes.
     */
    private String status_code;
    /**
     * The number carries no unit by itself; read it with distance_units.
     */
    private Double distance_from_pickup;
    private String distance_units;
    /**
     * Latitude and longitude are separate nullable Doubles, so one may be set without the other.
     */
    private Double vehicle_latitude;
    private Double vehicle_longitude;

    public String getStatus_code() {
        return status_code;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }

    public Double getDistance_from_pickup() {
        return distance_from_pickup;
    }

    public void setDistance_from_pickup(Double distance_from_pickup) {
        this.distance_from_pickup = distance_from_pickup;
    }

    public String getDistance_units() {
        return distance_units;
    }

    public void setDistance_units(String distance_units) {
        this.distance_units = distance_units;
    }

    public Double getVehicle_latitude() {
        return vehicle_latitude;
    }

    public void setVehicle_latitude(Double vehicle_latitude) {
        this.vehicle_latitude = vehicle_latitude;
    }

    public Double getVehicle_longitude() {
        return vehicle_longitude;
    }

    public void setVehicle_longitude(Double vehicle_longitude) {
        this.vehicle_longitude = vehicle_longitude;
    }
}
