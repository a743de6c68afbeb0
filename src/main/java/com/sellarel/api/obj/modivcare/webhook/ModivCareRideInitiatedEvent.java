/*
 * Builds a ride-initiated webhook event: chained setters fill one event instance, and build() sets
 * the event type, checks only the identifying fields and returns that instance. Vehicle, driver
 * and scheduled pickup time can be supplied but are not checked, so an initiated event may be
 * built with any of them left null.
 */
package com.sellarel.api.obj.modivcare.webhook;

import com.sellarel.api.obj.modivcare.ModivCareDriver;
import com.sellarel.api.obj.modivcare.ModivCareVehicle;

import java.time.Instant;
import java.util.Objects;

public class ModivCareRideInitiatedEvent extends ModivCareEvent {

    // static methods //

    public static ModivCareRideInitiatedEvent.Builder builder() {
        return new ModivCareRideInitiatedEvent.Builder(new ModivCareRideInitiatedEvent());
    }

    // --- BUILDER --- //

    public static class Builder {

        /**
         * Kept for the life of the builder; build() returns it directly, so later setter calls
         * still reach the returned event.
         */
        private ModivCareRideInitiatedEvent event;

        private Builder(ModivCareRideInitiatedEvent event) {
            this.event = event;
        }

        // methods //

        public Builder setEventId(String eventId) {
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

        public Builder setScheduledPickupTime(Instant scheduledPickupTime) {
            this.event.setScheduledPickupTime(scheduledPickupTime);
            return this;
        }

        public ModivCareRideInitiatedEvent build() {

            // Written before the checks so the eventType check sees the value assigned here.
            this.event.setEventType(ModivCareEventType.RIDE_INITIATED.getId());

            Objects.requireNonNull(this.event.getEventId());
            Objects.requireNonNull(this.event.getEventTime());
            Objects.requireNonNull(this.event.getEventType());
            Objects.requireNonNull(this.event.getRideId());
            // Only event ID, time, type, ride ID and provider ID are required; the first null
            // among them throws a NullPointerException.
            Objects.requireNonNull(this.event.getTransportationProviderId());

            return this.event;

        }
    }

}
