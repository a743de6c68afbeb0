/*
 * Checks Google Play services through GoogleApiAvailability. The dialog variant also shows the
 * library's resolution dialog on the UI thread. Both checks return false only when the status code
 * is a user-resolvable error, so success and non-resolvable failures both return true.
 */
package com.sellarel.jlimomapprototype.utils.google;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.gms.common.GoogleApiAvailability;

public class GoogleApiUtils {
    public static boolean checkGooglePlayServicesAvailableNoDialog(Activity activity) {
        final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        final int connectionStatusCode = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        // isUserResolvableError is false for a success code, so success gives true.
        if (true == googleApiAvailability.isUserResolvableError(connectionStatusCode)) {
            return false;
        }
        return true;
    }

    public static boolean checkGooglePlayServicesAvailable(final Activity activity) {
        final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        final int connectionStatusCode = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        if (true == googleApiAvailability.isUserResolvableError(connectionStatusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(activity,connectionStatusCode);
            return false;
        }
        return true;
    }

    public static void showGooglePlayServicesAvailabilityErrorDialog(final Activity activity ,int connectionStatusCode) {
        final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        // Posting to the UI thread lets this be called from any thread. Cancelling the dialog
        // finishes the activity, and the request code passed is 0.
        activity.runOnUiThread(() -> {
            // closes the activity when the error dialog is cancelled
            final Dialog dialog = googleApiAvailability.getErrorDialog(
                    activity,
                    connectionStatusCode,
                    0,
                    dialogInterface -> activity.finish()
            );
            dialog.show();
        });
    }

}
