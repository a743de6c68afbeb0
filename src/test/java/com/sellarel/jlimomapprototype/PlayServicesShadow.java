package com.sellarel.jlimomapprototype;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/** The host's part: the device has Google Play services, an app that Robolectric has no copy of. */
@Implements(GoogleApiAvailability.class)
public class PlayServicesShadow {

    /**
     * Both overloads answer SUCCESS, so code that checks for Play services goes on as on a device
     * that has them, whichever overload it calls.
     */
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * Nor has Robolectric the advertising-id service of Play services: binding to it fails, as on a device without it
     * (Robolectric would bind it with no binder, and Facebook's SDK waits for one for ever on an AsyncTask thread each
     * start, until no AsyncTask, and none of the app's network calls, runs any more).
     */
    @Implements(className = "android.app.ContextImpl")
    public static class NoAdvertisingIdService extends ShadowContextImpl {

        @Implementation
        @Override
        protected boolean bindService(Intent service, ServiceConnection connection, int flags) {
            // Only this action is refused; returning false without calling super means the
            // connection is never called back for it.
            if ("com.google.android.gms.ads.identifier.service.START".equals(service.getAction())) return false;
            // Every other binding goes to Robolectric as usual.
            return super.bindService(service, connection, flags);
        }
    }
}
