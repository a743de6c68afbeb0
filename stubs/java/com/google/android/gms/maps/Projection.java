// Stand-in for play-services-maps (com.google.android.gms.maps), which draws nothing without the Google Play services app.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

// Web Mercator: x and y run from 0 to 1 over the world, which is TILE_DP * 2^zoom dp wide
public final class Projection {
    static final double TILE_DP = 256.0;

    private final VisibleRegion visibleRegion;

    Projection(GoogleMap map) {
        LatLng target = map.getCameraPosition().target;
        double worldPx = TILE_DP * map.density() * Math.pow(2, map.getCameraPosition().zoom);
        int[] padding = map.padding();
        int[] padded = map.paddedSize();
        // the camera target sits at the centre of the padded part of the view
        double targetX = padding[0] + padded[0] / 2.0;
        double targetY = padding[1] + padded[1] / 2.0;
        double left = x(target.longitude) - targetX / worldPx;
        double right = left + map.viewWidth() / worldPx;
        double top = y(target.latitude) - targetY / worldPx;
        double bottom = top + map.viewHeight() / worldPx;
        LatLng southwest = new LatLng(latitude(bottom), right - left >= 1.0 ? -180.0 : longitude(left));
        LatLng northeast = new LatLng(latitude(top), right - left >= 1.0 ? 179.999999 : longitude(right));
        visibleRegion = new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }

    static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360.0 - 180.0;
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
