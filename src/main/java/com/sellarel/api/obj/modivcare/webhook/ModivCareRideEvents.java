/*
 * Holds up to six ride events, one per stage of a ride, in plain fields with getters and setters
 * and no validation. Each slot is typed as the base ModivCareEvent, so any event subclass can be
 * stored in any slot, and a slot stays null until its setter is called.
 */
package com.sellarel.api.obj.modivcare.webhook;

public class ModivCareRideEvents {

    // properties //

    private ModivCareEvent onTheWay;
    private ModivCareEvent pickupArrived;
    private ModivCareEvent pickupCompleted;
    private ModivCareEvent dropoffArrived;
    private ModivCareEvent dropoffCompleted;
    private ModivCareEvent rideCanceled;

    // getters & setters //

    public ModivCareEvent getOnTheWay() {
        return this.onTheWay;
    }

    /**
     * Setting a slot again replaces the earlier event; nothing keeps the older one or checks that
     * the stored event's type matches the slot.
     */
    public void setOnTheWay(ModivCareEvent onTheWay) {
        this.onTheWay = onTheWay;
    }

    public ModivCareEvent getPickupArrived() {
        return this.pickupArrived;
    }

    public void setPickupArrived(ModivCareEvent pickupArrived) {
        this.pickupArrived = pickupArrived;
    }

    public ModivCareEvent getPickupCompleted() {
        return this.pickupCompleted;
    }

    public void setPickupCompleted(ModivCareEvent pickupCompleted) {
        this.pickupCompleted = pickupCompleted;
    }

    public ModivCareEvent getDropoffArrived() {
        return this.dropoffArrived;
    }

    public void setDropoffArrived(ModivCareEvent dropoffArrived) {
        this.dropoffArrived = dropoffArrived;
    }

    public ModivCareEvent getDropoffCompleted() {
        return this.dropoffCompleted;
    }

    public void setDropoffCompleted(ModivCareEvent dropoffCompleted) {
        this.dropoffCompleted = dropoffCompleted;
    }

    public ModivCareEvent getRideCanceled() {
        return this.rideCanceled;
    }

    public void setRideCanceled(ModivCareEvent rideCanceled) {
        this.rideCanceled = rideCanceled;
    }

}
