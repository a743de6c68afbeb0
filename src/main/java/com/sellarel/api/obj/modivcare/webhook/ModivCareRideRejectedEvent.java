/*
 * Builds a ride-rejected webhook event: chained setters fill one held event, and build() sets the
 * event type, checks every field the builder exposes for null and returns the event. The reason
 * code is required, so a rejection cannot be built without one.
 */
package com.sellarel.api.obj.modivcare.webhook;

import java.time.Instant;
import java.util.Objects;

public class ModivCareRideRejectedEvent extends ModivCareEvent {

    // static methods //

    public static ModivCareRideRejectedEvent.Builder builder() {
        return new ModivCareRideRejectedEvent.Builder(new ModivCareRideRejectedEvent());
    }

    // --- BUILDER --- //

    public static class Builder {

        /**
         * The event being built; build() returns this same object, so reusing the builder after
         * build() changes it.
         */
        private ModivCareRideRejectedEvent event;

        private Builder(ModivCareRideRejectedEvent event) {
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

        public Builder setReasonCode(Integer reasonCode) {
            this.event.setReasonCode(reasonCode);
            return this;
        }

        public ModivCareRideRejectedEvent build() {

            // Fixed here so callers cannot give a rejection a different event type.
            this.event.setEventType(ModivCareEventType.RIDE_REJECTED.getId());

            Objects.requireNonNull(this.event.getEventId());
            Objects.requireNonNull(this.event.getEventTime());
            Objects.requireNonNull(this.event.getEventType());
            Objects.requireNonNull(this.event.getRideId());
            Objects.requireNonNull(this.event.getTransportationProviderId());
            // Only null fails; any integer reason code, including zero or a negative value,
            // passes.
            Objects.requireNonNull(this.event.getReasonCode());

            return this.event;

        }
    }

}
