// Stand-in for play-services-maps (com.google.android.gms.maps), which draws nothing without the Google Play services app.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(map -> cameraPosition);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(map -> {
            CameraPosition c = map.getCameraPosition();
            return new CameraPosition(c.target, zoom, c.tilt, c.bearing);
        });
    }

    public static CameraUpdate zoomBy(float amount) {
        return new CameraUpdate(map -> {
            CameraPosition c = map.getCameraPosition();
            return new CameraPosition(c.target, c.zoom + amount, c.tilt, c.bearing);
        });
    }

    // the largest zoom at which the bounds, less padding pixels on each side, fit in the map's padded view
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(map -> {
            CameraPosition c = map.getCameraPosition();
            double west = Projection.x(bounds.southwest.longitude);
            double east = Projection.x(bounds.northeast.longitude);
            if (east < west) {
                east += 1.0;
            }
            double north = Projection.y(bounds.northeast.latitude);
            double south = Projection.y(bounds.southwest.latitude);
            LatLng center = new LatLng(Projection.latitude((north + south) / 2.0), Projection.longitude((west + east) / 2.0));
            int[] size = map.paddedSize();
            double width = size[0] - 2.0 * padding;
            double height = size[1] - 2.0 * padding;
            float zoom = c.zoom;
            // A view with no size keeps the current zoom here, while the library throws
            // IllegalStateException when the map has no size yet.
            if (width > 0 && height > 0) {
                double worldPx = Projection.TILE_DP * map.density();
                double zx = east > west ? Math.log(width / (worldPx * (east - west))) / Math.log(2) : GoogleMap.MAX_ZOOM;
                double zy = south > north ? Math.log(height / (worldPx * (south - north))) / Math.log(2) : GoogleMap.MAX_ZOOM;
                zoom = (float) Math.min(zx, zy);
            }
            // Tilt and bearing carry over from the current camera here, while the library's
            // newLatLngBounds sets both to 0.
            return new CameraPosition(center, zoom, c.tilt, c.bearing);
        });
    }
}
