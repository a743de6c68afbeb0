/*
 * Pairs one UberGuestsProduct with its UberGuestsFareEstimateInfo; it is read-only, and both
 * references are null unless filled from outside.
 */
package com.sellarel.api.obj.uberguests;

public class UberGuestsProductEstimate {

    private UberGuestsProduct product;
    private UberGuestsFareEstimateInfo estimate_info;

    public UberGuestsProduct getProduct() {
        return product;
    }

    public UberGuestsFareEstimateInfo getEstimateInfo() {
        return estimate_info;
    }
}
