/*
 * Read-only estimate reply: an array of per-product estimates, plus two flags that say whether
 * ETAs or fares are unavailable.
 */
package com.sellarel.api.obj.uberguests;

public class UberGuestsTripEstimateResponse {
    private UberGuestsProductEstimate[] product_estimates;
    private boolean etas_unavailable;
    private boolean fares_unavailable;

    public boolean isEtasUnavailable() {
        return etas_unavailable;
    }

    public boolean isFaresUnavailable() {
        return fares_unavailable;
    }

    /**
     * Returns the stored array itself, which is null if never filled, so element changes affect
     * this response.
     */
    public UberGuestsProductEstimate[] getProductEstimates() {
        return product_estimates;
    }

}
