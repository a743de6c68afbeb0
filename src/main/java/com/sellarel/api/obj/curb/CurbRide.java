/*
 * Mutable holder for one ride: its id, pickup and dropoff locations, status, vehicle, bill, string
 * metadata and an event type kept as a raw string. Every field starts null and has a plain getter
 * and setter, with no checks or copying.
 */
package com.sellarel.api.obj.curb;

import java.util.Map;

public class CurbRide {
    /**
     * Integer rather than int, so an absent id stays null instead of reading as 0.
     */
    private Integer id;
    private CurbLocation pickup_location;
    private CurbLocation dropoff_location;
    private CurbRideStatus status;

    private CurbVehicle vehicle;

    /**
     * Stored and returned by reference, so changes made through either the caller's map or
     * getMetadata affect the same map.
     */
    private Map<String, String> metadata;

    private CurbRideBill bill;

    /**
     * Left as a String; CurbEventType.parse can turn it into a constant, e.g. "ride.bill.changed"
     * gives RIDE_BILL_CHANGED, and yields null for any unrecognised value.
     */
    private String event_type;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public CurbLocation getPickup_location() {
        return pickup_location;
    }

    public void setPickup_location(CurbLocation pickup_location) {
        this.pickup_location = pickup_location;
    }

    public CurbLocation getDropoff_location() {
        return dropoff_location;
    }

    public void setDropoff_location(CurbLocation dropoff_location) {
        this.dropoff_location = dropoff_location;
    }

    public CurbRideStatus getStatus() {
        return status;
    }

    public void setStatus(CurbRideStatus status) {
        this.status = status;
    }

    public CurbVehicle getVehicle() {
        return vehicle;
    }

    public void setVehicle(CurbVehicle vehicle) {
        this.vehicle = vehicle;
    }

    public Map<String, String> getMetadata() {
        return metadata;
    }

    public void setMetadata(Map<String, String> metadata) {
        this.metadata = metadata;
    }

    public CurbRideBill getBill() {
        return bill;
    }

    public void setBill(CurbRideBill bill) {
        this.bill = bill;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }
}
