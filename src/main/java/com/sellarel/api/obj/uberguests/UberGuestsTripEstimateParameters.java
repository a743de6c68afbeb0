/*
 * Collects the pickup point, the drop-off point, and optional scheduling and pickup day for an
 * estimate request. newBuilder wraps a fresh instance in Builder, whose setters fill it directly.
 * setPickup and setDropoff each turn a latitude and longitude pair into a new UberGuestsAddress,
 * and setPickupDay routes a Date through UberGuestsDeferredRideOptions so it is stored as
 * yyyy-MM-dd text. build checks only that pickup and dropoff exist, then returns that same
 * instance.
 */
package com.sellarel.api.obj.uberguests;

import java.util.Date;

/**
 * Represents parameters which client could specify while ETA and fare are requesting from Uber.
 */
public class UberGuestsTripEstimateParameters {
    /** Pickup address.                  */
    private UberGuestsAddress pickup;
    /** Destination address.             */
    private UberGuestsAddress dropoff;
    /** Scheduling params                */
    private UberGuestsScheduling scheduling;
    /** Deferred Ride Options            */
    private UberGuestsDeferredRideOptions deferred_ride_options;


    /** Constructs a new parameters builder. */
    public static Builder newBuilder() {
        // Each call starts a fresh, empty parameters object, so separate builders never share
        // state.
        return new Builder(new UberGuestsTripEstimateParameters());
    }

    public UberGuestsAddress getPickup() {
        return pickup;
    }

    public void setPickup(UberGuestsAddress pickup) {
        this.pickup = pickup;
    }

    public UberGuestsAddress getDropoff() {
        return dropoff;
    }

    public void setDropoff(UberGuestsAddress dropoff) {
        this.dropoff = dropoff;
    }

    public UberGuestsScheduling getScheduling() {
        return scheduling;
    }

    public void setScheduling(UberGuestsScheduling scheduling) {
        this.scheduling = scheduling;
    }

    public UberGuestsDeferredRideOptions getDeferredRideOptions() {
        return deferred_ride_options;
    }

    public void setDeferredRideOptions(UberGuestsDeferredRideOptions deferredRideOptions) {
        this.deferred_ride_options = deferredRideOptions;
    }

    /** The {@link UberGuestsTripEstimateParameters} builder. */
    public static class Builder {

        private UberGuestsTripEstimateParameters params;

        public Builder(UberGuestsTripEstimateParameters params) {
            this.params = params;
        }

        public Builder setPickup(Double latitude, Double longitude) {
            // Both coordinates are checked before params is touched, so a call that throws leaves
            // any earlier pickup unchanged.
            if (latitude == null || longitude == null) {
                throw new NullPointerException();
            }

            // A new address replaces any earlier one on each call, so calling setPickup twice
            // keeps only the second pair.
            params.setPickup(new UberGuestsAddress());
            params.getPickup().setLatitude(latitude);
            params.getPickup().setLongitude(longitude);

            return this;
        }

        public Builder setDropoff(Double latitude, Double longitude) {
            // The same rule as setPickup: both coordinates must be non-null, or nothing changes
            // and NullPointerException is thrown.
            if (latitude == null || longitude == null) {
                throw new NullPointerException();
            }

            params.setDropoff(new UberGuestsAddress());
            params.getDropoff().setLatitude(latitude);
            params.getDropoff().setLongitude(longitude);

            return this;
        }

        public Builder setScheduling(UberGuestsScheduling scheduling) {
            // Accepts null, which clears any scheduling set earlier.
            params.setScheduling(scheduling);

            return this;
        }

        public Builder setPickupDay(Date date) {
            // A new options object is made on each call, and the Date is formatted at once, so
            // later changes to that Date never reach the stored text.
            params.setDeferredRideOptions(UberGuestsDeferredRideOptions.newBuilder().setPickupDay(date).build());

            return this;
        }

        public UberGuestsTripEstimateParameters build() {
            // Only pickup and dropoff are required; scheduling and pickup day may stay null.
            // Because the same params object is returned, Builder calls made after build still
            // modify it.
            if (params.getPickup() == null) {
                throw new NullPointerException();
            }
            if (params.getDropoff() == null) {
                throw new NullPointerException();
            }
            return params;
        }
    }
}
