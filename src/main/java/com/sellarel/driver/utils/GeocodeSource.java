/*
 * Lists where a geocode came from. The cached flag is true for NONE, the CACHE_ variants and both
 * UPLOAD states, and false for LOCAL and the THIRDPARTY variants.
 */
package com.sellarel.driver.utils;

public enum GeocodeSource {

    NONE(true),
    LOCAL(false), THIRDPARTY(false), THIRDPARTY_MB(false), THIRDPARTY_AP(false),
    CACHE_LOCAL(true), CACHE_THIRDPARTY(true), CACHE_THIRDPARTY_MB(true), CACHE_THIRDPARTY_AP(true),
    UPLOAD(true), UPLOAD_PENDING(true);

    private boolean cached;

    private GeocodeSource(boolean cached) {
        this.cached = cached;
    }

    public boolean isCached() {
        return cached;
    }
}
