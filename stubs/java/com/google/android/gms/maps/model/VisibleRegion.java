// Stand-in for play-services-maps (com.google.android.gms.maps), which draws nothing without the Google Play services app.
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    /**
     * The library's VisibleRegion also holds the four corner points.
     */
    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
