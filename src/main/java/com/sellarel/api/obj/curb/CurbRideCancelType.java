/*
 * Lists three ride cancellation reasons, each tied to a lowercase string from getId; unlike the
 * sibling enums it has no parse method.
 */
package com.sellarel.api.obj.curb;

public enum CurbRideCancelType {
    DRIVER_CANCEL("driver_cancel"),
    RIDER_CANCEL("rider_cancel"),
    NO_DRIVERS_AVAILABLE("no_drivers_available");

    private String id;

    CurbRideCancelType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
