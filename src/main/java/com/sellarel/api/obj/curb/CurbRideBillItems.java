/*
 * Holds one ride bill split into line items: fare, tip, extras, toll, two surcharges, breakdown,
 * service and booking fees, other, and three promo code discounts. Each item is a nullable Integer
 * with a plain getter and setter. The class does no arithmetic, so it neither totals the items nor
 * applies the discounts.
 */
package com.sellarel.api.obj.curb;

public class CurbRideBillItems {
    /**
     * Every item is an Integer, so a missing item reads as null, not 0; adding items as int throws
     * a NullPointerException on unboxing, e.g. fare 1000 plus a null tip fails before any sum
     * exists.
     */
    private Integer fare;
    private Integer tip;
    private Integer extras;
    private Integer toll;
    private Integer improvement_surcharge;
    private Integer state_surcharge;
    /**
     * Stored as a single Integer like the other items, with no internal structure.
     */
    private Integer breakdown;
    private Integer service_fee;
    private Integer booking_fee;
    /**
     * Holds one amount; nothing here checks its range or sign.
     */
    private Integer other;
    /**
     * The three promo discounts are kept apart from the fees they relate to; no code here
     * subtracts them or fixes whether they are stored as positive or negative numbers.
     */
    private Integer promo_code_booking_fee_discount;
    private Integer promo_code_fare_discount;
    private Integer promo_code_service_fee_discount;

    public Integer getFare() {
        return fare;
    }

    public void setFare(Integer fare) {
        this.fare = fare;
    }

    public Integer getTip() {
        return tip;
    }

    public void setTip(Integer tip) {
        this.tip = tip;
    }

    public Integer getExtras() {
        return extras;
    }

    public void setExtras(Integer extras) {
        this.extras = extras;
    }

    public Integer getToll() {
        return toll;
    }

    public void setToll(Integer toll) {
        this.toll = toll;
    }

    public Integer getImprovement_surcharge() {
        return improvement_surcharge;
    }

    public void setImprovement_surcharge(Integer improvement_surcharge) {
        this.improvement_surcharge = improvement_surcharge;
    }

    public Integer getState_surcharge() {
        return state_surcharge;
    }

    public void setState_surcharge(Integer state_surcharge) {
        this.state_surcharge = state_surcharge;
    }

    public Integer getBreakdown() {
        return breakdown;
    }

    public void setBreakdown(Integer breakdown) {
        this.breakdown = breakdown;
    }

    public Integer getService_fee() {
        return service_fee;
    }

    public void setService_fee(Integer service_fee) {
        this.service_fee = service_fee;
    }

    public Integer getBooking_fee() {
        return booking_fee;
    }

    public void setBooking_fee(Integer booking_fee) {
        this.booking_fee = booking_fee;
    }

    public Integer getOther() {
        return other;
    }

    public void setOther(Integer other) {
        this.other = other;
    }

    public Integer getPromo_code_booking_fee_discount() {
        return promo_code_booking_fee_discount;
    }

    public void setPromo_code_booking_fee_discount(Integer promo_code_booking_fee_discount) {
        this.promo_code_booking_fee_discount = promo_code_booking_fee_discount;
    }

    public Integer getPromo_code_fare_discount() {
        return promo_code_fare_discount;
    }

    public void setPromo_code_fare_discount(Integer promo_code_fare_discount) {
        this.promo_code_fare_discount = promo_code_fare_discount;
    }

    public Integer getPromo_code_service_fee_discount() {
        return promo_code_service_fee_discount;
    }

    public void setPromo_code_service_fee_discount(Integer promo_code_service_fee_discount) {
        this.promo_code_service_fee_discount = promo_code_service_fee_discount;
    }
}
