/*
 * Webhook event kinds with their string ids; the enum is package-private, so only classes in this
 * package can use it, and each builder reads its id through getId when building.
 */
package com.sellarel.api.obj.modivcare.webhook;

enum ModivCareEventType {

    RIDE_CHANGED ("rideChanged"),
    RIDE_SCHEDULED ("rideScheduled"),
    RIDE_UNSCHEDULED ("rideUnscheduled"),
    RIDE_INITIATED ("rideInitiated"),

    ON_THE_WAY ("onTheWay"),
    PICKUP_ARRIVED ("pickupArrived"),
    PICKUP_COMPLETED ("pickupCompleted"),
    DROPOFF_ARRIVED ("dropoffArrived"),
    DROPOFF_COMPLETED ("dropoffCompleted"),
    RIDE_RECEIPT ("rideReceipt"),

    /**
     * The id is "rideCanceled", spelled with one l, so it cannot be derived from the constant
     * name.
     */
    RIDE_CANCELLED("rideCanceled"),
    RIDE_REJECTED ("rideRejected"),
    LOCATION_REPORTED ("locationReported"),
    VEHICLE_LOCATION_REPORTED ("vehicleLocationReported")
    ;

    //STRUCT
    private String id;

    ModivCareEventType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

}
