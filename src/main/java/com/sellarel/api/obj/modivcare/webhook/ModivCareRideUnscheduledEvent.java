/*
 * Builds a ride-unscheduled webhook event carrying only identifiers and a timestamp: chained
 * setters fill one held event, and build() sets the event type, checks every settable field for
 * null and returns it. Leaving out any of event ID, event time, ride ID or provider ID makes
 * build() throw a NullPointerException.
 */
package com.sellarel.api.obj.modivcare.webhook;

import java.time.Instant;
import java.util.Objects;

public class ModivCareRideUnscheduledEvent extends ModivCareEvent {

    // static methods //

    public static ModivCareRideUnscheduledEvent.Builder builder() {
        return new ModivCareRideUnscheduledEvent.Builder(new ModivCareRideUnscheduledEvent());
    }

    // --- BUILDER --- //

    public static class Builder {

        /**
         * The single event returned by build(); calling build() twice yields the same object.
         */
        private ModivCareRideUnscheduledEvent event;

        private Builder(ModivCareRideUnscheduledEvent event) {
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

        public ModivCareRideUnscheduledEvent build() {

            // Assigned here so the type cannot be supplied or overridden through the builder.
            this.event.setEventType(ModivCareEventType.RIDE_UNSCHEDULED.getId());

            Objects.requireNonNull(this.event.getEventId());
            Objects.requireNonNull(this.event.getEventTime());
            Objects.requireNonNull(this.event.getEventType());
            Objects.requireNonNull(this.event.getRideId());
            Objects.requireNonNull(this.event.getTransportationProviderId());

            return this.event;

        }
    }

}
