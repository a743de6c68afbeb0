/*
 * Builds a ride-cancelled webhook event: chained setters write directly into a single event
 * instance, and build() sets the event type, verifies the required fields and returns that
 * instance. Bill amount is the only settable field left unchecked, so a cancellation can be built
 * without it, while the reason code must be present.
 */
package com.sellarel.api.obj.modivcare.webhook;

import java.time.Instant;
import java.util.Objects;

public class ModivCareRideCancelledEvent extends ModivCareEvent {

    // static methods //

    public static ModivCareRideCancelledEvent.Builder builder() {
        return new ModivCareRideCancelledEvent.Builder(new ModivCareRideCancelledEvent());
    }

    // --- BUILDER --- //

    public static class Builder {

        /**
         * The one event filled by the setters and returned by build(); repeated build() calls
         * return the same object.
         */
        private ModivCareRideCancelledEvent event;

        private Builder(ModivCareRideCancelledEvent event) {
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

        public Builder setBillAmount(Double billAmount) {
            this.event.setBillAmount(billAmount);
            return this;
        }

        public Builder setReasonCode(Integer reasonCode) {
            this.event.setReasonCode(reasonCode);
            return this;
        }

        public ModivCareRideCancelledEvent build() {

            // Assigned here, not through a setter, so callers cannot build a cancellation with
            // another type.
            this.event.setEventType(ModivCareEventType.RIDE_CANCELLED.getId());

            Objects.requireNonNull(this.event.getEventId());
            Objects.requireNonNull(this.event.getEventTime());
            Objects.requireNonNull(this.event.getEventType());
            Objects.requireNonNull(this.event.getRideId());
            Objects.requireNonNull(this.event.getTransportationProviderId());
            // A missing reason code fails the build with a NullPointerException once the earlier
            // checks have passed.
            Objects.requireNonNull(this.event.getReasonCode());

            return this.event;

        }
    }

}
