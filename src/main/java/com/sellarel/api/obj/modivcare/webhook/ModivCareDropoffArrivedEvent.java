/*
 * Builds a dropoff-arrived webhook event: a builder fills one event instance through the inherited
 * setters, then build() stamps the type id from the package's event-type enum and checks the core
 * fields. Event id, time, ride id, provider id, vehicle, driver, latitude and longitude must all
 * be set, or build() throws NullPointerException.
 */
package com.sellarel.api.obj.modivcare.webhook;

import com.sellarel.api.obj.modivcare.ModivCareDriver;
import com.sellarel.api.obj.modivcare.ModivCareVehicle;

import java.time.Instant;
import java.util.Objects;

public class ModivCareDropoffArrivedEvent extends ModivCareEvent {

    /**
     * Each call makes a new event, so builders from separate calls do not share one.
     */
    public static Builder builder() {
        return new Builder(new ModivCareDropoffArrivedEvent());
    }

    public static class Builder {

        /**
         * The single instance that every setter writes into and build() returns.
         */
        private ModivCareDropoffArrivedEvent event;

        //Constructions
        private Builder(final ModivCareDropoffArrivedEvent event) {
            // Reached only through builder(), since this constructor is private.
            this.event = event;
        }

        //Setters
        public Builder setEventId(String eventId) {
            // Setters write straight into the held event and return this builder for chaining;
            // none checks for null, which is left to build().
            this.event.setEventId(eventId);
            return this;
        }

        public Builder setEventTime(Instant eventTime) {
            this.event.setEventTime(eventTime);
            return this;
        }

        public Builder setRideId(String rideId) {
            this.event.setRideId(rideId);
            return this;
        }

        public Builder setTransportationProviderId(String transportationProviderId) {
            this.event.setTransportationProviderId(transportationProviderId);
            return this;
        }

        public Builder setVehicle(ModivCareVehicle vehicle) {
            this.event.setVehicle(vehicle);
            return this;
        }

        public Builder setDriver(ModivCareDriver driver) {
            this.event.setDriver(driver);
            return this;
        }

        public Builder setLatitude(Double latitude) {
            this.event.setLatitude(latitude);
            return this;
        }

        public Builder setLongitude(Double longitude) {
            this.event.setLongitude(longitude);
            return this;
        }

        //Building
        public ModivCareDropoffArrivedEvent build() {
            // The type is stamped before the checks so the type check sees it; checks run in order
            // and stop at the first null, e.g. with no driver set the checks up to vehicle pass
            // and the driver check throws. Every call returns the same instance, so setters used
            // after build() alter an event already handed out.
            this.event.setEventType(ModivCareEventType.DROPOFF_ARRIVED.getId());
            Objects.requireNonNull(this.event.getEventId());
            Objects.requireNonNull(this.event.getEventTime());
            Objects.requireNonNull(this.event.getEventType());
            Objects.requireNonNull(this.event.getRideId());
            Objects.requireNonNull(this.event.getTransportationProviderId());
            Objects.requireNonNull(this.event.getVehicle());
            Objects.requireNonNull(this.event.getDriver());
            Objects.requireNonNull(this.event.getLatitude());
            Objects.requireNonNull(this.event.getLongitude());
            return this.event;
        }
    }

}
