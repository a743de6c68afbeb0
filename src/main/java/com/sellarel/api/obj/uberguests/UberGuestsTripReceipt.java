/*
 * Mutable receipt for one trip request. It holds fare amounts, duration and distance as Strings,
 * arrays of charges and charge adjustments, a surge charge and the guest. Each field is read and
 * written through its own accessor, with no parsing, totalling or checks.
 */
package com.sellarel.api.obj.uberguests;

public class UberGuestsTripReceipt {
    private String request_id;
    /**
     * normal_fare, subtotal, total_fare and total_owed are separate Strings; none is computed from
     * another or from charges, so each must be set on its own.
     */
    private String normal_fare;
    private String subtotal;
    private String total_fare;
    private String total_owed;
    private String currency_code;
    private String duration;
    /**
     * distance is text, and its unit is kept apart in distance_label; nothing here converts
     * between units or parses the number.
     */
    private String distance;
    private String distance_label;
    private UberGuestsTripCharge[] charges;
    private UberGuestsTripChargeAdjustment[] charge_adjustments;
    private UberGuestsTripSurgeCharge surge_charge;
    private UberGuestsGuest guest;

    public String getRequestId() {
        return request_id;
    }

    public void setRequestId(String request_id) {
        this.request_id = request_id;
    }

    public UberGuestsGuest getGuest() {
        return guest;
    }

    public void setGuest(UberGuestsGuest guest) {
        this.guest = guest;
    }

    /**
     * Returns the stored array itself and null until setCharges runs, so writing to its elements
     * changes this receipt.
     */
    public UberGuestsTripCharge[] getCharges() {
        return charges;
    }

    /**
     * Stores the caller's array reference, so later edits to that array show through getCharges.
     */
    public void setCharges(UberGuestsTripCharge[] charges) {
        this.charges = charges;
    }

    public UberGuestsTripChargeAdjustment[] getChargeAdjustments() {
        return charge_adjustments;
    }

    /**
     * Same by-reference storage as setCharges, applied to the adjustments array.
     */
    public void setChargeAdjustments(UberGuestsTripChargeAdjustment[] charge_adjustments) {
        this.charge_adjustments = charge_adjustments;
    }

    /**
     * May be null; nothing here links the surge charge to the fare strings.
     */
    public UberGuestsTripSurgeCharge getSurgeCharge() {
        return surge_charge;
    }

    public void setSurgeCharge(UberGuestsTripSurgeCharge surge_charge) {
        this.surge_charge = surge_charge;
    }

    public String getNormalFare() {
        return normal_fare;
    }

    public void setNormalFare(String normal_fare) {
        this.normal_fare = normal_fare;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getTotalFare() {
        return total_fare;
    }

    public void setTotalFare(String total_fare) {
        this.total_fare = total_fare;
    }

    public String getTotalOwed() {
        return total_owed;
    }

    public void setTotalOwed(String total_owed) {
        this.total_owed = total_owed;
    }

    public String getCurrencyCode() {
        return currency_code;
    }

    public void setCurrencyCode(String currency_code) {
        this.currency_code = currency_code;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistanceLabel() {
        return distance_label;
    }

    public void setDistanceLabel(String distance_label) {
        this.distance_label = distance_label;
    }
}
