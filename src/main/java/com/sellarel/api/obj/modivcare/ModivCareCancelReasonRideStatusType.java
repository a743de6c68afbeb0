/*
 * Ride status for a cancel; getId gives the string, e.g. IN_PROGRESS maps to "inProgress".
 */
package com.sellarel.api.obj.modivcare;

public enum ModivCareCancelReasonRideStatusType {

    PENDING ("pending"),
    IN_PROGRESS ("inProgress");

    private String id;

    ModivCareCancelReasonRideStatusType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
