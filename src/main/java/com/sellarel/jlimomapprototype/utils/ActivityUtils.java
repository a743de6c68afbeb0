/*
 * Launches another activity from the given one, packing an optional Bundle under the "ARGS" extra
 * and choosing between a plain start and a start for result; the shorter overloads pass no bundle,
 * a plain start and request code 0.
 */
package com.sellarel.jlimomapprototype.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityUtils {

    private ActivityUtils() {
    }

    public static void startActivity(Activity act, Class<? extends Activity> nextActivity, Bundle args, boolean isForResult, int requestCode) {
        Intent i = new Intent(act, nextActivity);
        if (args != null) {
            i.putExtra("ARGS", args);
        }
        if (!isForResult) {
            act.startActivity(i);
        } else {
            act.startActivityForResult(i, requestCode);
        }
    }

    public static void startActivity(Activity act, Class<? extends Activity> nextActivity, Bundle args) {
        startActivity(act, nextActivity, args, false, 0);
    }

    public static void startActivity(Activity act, Class<? extends Activity> nextActivity) {
        startActivity(act, nextActivity, null);
    }
}
