package com.sellarel.api.obj.uberguests;

/**
 * Only pickup_estimate has a setter; every other field is filled reflectively.
 */
public class UberGuestsFareEstimateInfo {
    private String fare_id;                     //  id of the fare
    private boolean no_cars_available;          //  True if no cars of this product type are available
    /**
     * Boxed Integer, so null means no pickup estimate was given.
     */
    private Integer pickup_estimate;
    private String pricing_explanation;         //  text describing how the total rate is calculated.

    private UberGuestsFare fare;
    private UberGuestsFareEstimateTrip trip;
    private UberGuestsFareEstimate estimate;


    public String getFareId() {
        return fare_id;
    }


    /**
     * Unlike the other getters, this one keeps the snake-case name; renaming it breaks existing
     * callers.
     */
    public Integer getPickup_estimate() {
        return pickup_estimate;
    }

    public void setPickup_estimate(Integer pickup_estimate) {
        this.pickup_estimate = pickup_estimate;
    }

    /**
     * Primitive boolean, so an absent flag reads as false, which means cars are available.
     */
    public boolean isNoCarsAvailable() {
        return no_cars_available;
    }


    public String getPricingExplanation() {
        return pricing_explanation;
    }

    public UberGuestsFare getFare() {
        return fare;
    }

    public UberGuestsFareEstimate getEstimate() {
        return estimate;
    }


    public UberGuestsFareEstimateTrip getTrip() {
        return trip;
    }
}
