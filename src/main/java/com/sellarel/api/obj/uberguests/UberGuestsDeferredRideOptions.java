/*
 * Holds a pickup day as yyyy-MM-dd text. newBuilder wraps a fresh instance in Builder, which turns
 * a Date into that text, and build returns the same instance the Builder has been filling.
 */
package com.sellarel.api.obj.uberguests;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UberGuestsDeferredRideOptions {
    private String pickup_day;

    public static UberGuestsDeferredRideOptions.Builder newBuilder() {
        return new UberGuestsDeferredRideOptions.Builder(new UberGuestsDeferredRideOptions());
    }

    public String getPickupDay() {
        return pickup_day;
    }

    public void setPickupDay(String pickupDay) {
        this.pickup_day = pickupDay;
    }

    public static class Builder {
        private UberGuestsDeferredRideOptions options;

        public Builder(UberGuestsDeferredRideOptions options) {
            this.options = options;
        }

        public UberGuestsDeferredRideOptions.Builder setPickupDay(Date pickupDay) {
            // A new SimpleDateFormat is made on each call, so no formatter is shared between
            // threads. It formats in the JVM default time zone, and a null pickupDay throws.
            options.setPickupDay(new SimpleDateFormat("yyyy-MM-dd").format(pickupDay));
            return this;
        }

        public UberGuestsDeferredRideOptions build() {
            return options;
        }
    }
}
