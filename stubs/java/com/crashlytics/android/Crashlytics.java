// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics): a kit for Fabric that holds its core.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

/**
 * Unlike the real Crashlytics, this class does not extend Fabric's Kit.
 */
public class Crashlytics {
    private final CrashlyticsCore core;

    private Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core != null ? core : new CrashlyticsCore.Builder().build());
        }
    }
}
