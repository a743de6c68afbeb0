/*
 * Read-only error details: a fare id, its display text, a double multiplier and a long expires_at.
 * There are no setters, so unset numbers read 0 and unset strings read null.
 */
package com.sellarel.api.obj.uberguests;

public class UberGuestsErrorMetadata {
    private String fare_id;
    private String fare_display;
    private double multiplier;
    private long expires_at;

    public String getFareId() {
        return fare_id;
    }

    public String getFareDisplay() {
        return fare_display;
    }

    public double getMultiplier() {
        return multiplier;
    }

    public long getExpiresAt() {
        return expires_at;
    }
}
