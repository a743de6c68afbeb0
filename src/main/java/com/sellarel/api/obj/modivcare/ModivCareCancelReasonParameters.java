/*
 * Groups the three choices that describe a cancel: whether it is a cancelation or a rejection, the
 * ride's status, and who asked. Each is an enum whose getId gives its string form, and all three
 * start null.
 */
package com.sellarel.api.obj.modivcare;

public class ModivCareCancelReasonParameters {

    private ModivCareCancelReasonType type;
    private ModivCareCancelReasonRideStatusType rideStatus;
    private ModivCareCancelReasonRequesterType requesterType;

    public ModivCareCancelReasonType getType() {
        return type;
    }

    public void setType(ModivCareCancelReasonType type) {
        this.type = type;
    }

    public ModivCareCancelReasonRideStatusType getRideStatus() {
        return rideStatus;
    }

    public void setRideStatus(ModivCareCancelReasonRideStatusType rideStatus) {
        this.rideStatus = rideStatus;
    }

    public ModivCareCancelReasonRequesterType getRequesterType() {
        return requesterType;
    }

    public void setRequesterType(ModivCareCancelReasonRequesterType requesterType) {
        this.requesterType = requesterType;
    }
}
