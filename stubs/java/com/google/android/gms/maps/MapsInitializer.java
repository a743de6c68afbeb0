// Stand-in for play-services-maps (com.google.android.gms.maps), which draws nothing without the Google Play services app.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    // 0 is ConnectionResult.SUCCESS: this map needs nothing set up
    public static synchronized int initialize(Context context) {
        return 0;
    }
}
