// Stand-in for play-services-maps (com.google.android.gms.maps), which draws nothing without the Google Play services app.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
