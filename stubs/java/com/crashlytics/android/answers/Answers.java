// Stand-in for Answers (com.crashlytics.sdk.android:answers): a Fabric kit whose events go to android.util.Log.
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Fabric;

public class Answers {
    static final String TAG = "Answers";

    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    /**
     * This only logs, while the library sends the event.
     */
    public void logCustom(CustomEvent event) {
        Log.i(TAG, "logCustom " + event);
    }
}
