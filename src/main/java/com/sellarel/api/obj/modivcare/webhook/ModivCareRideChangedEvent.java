/*
 * Builds a ride-changed webhook event from chained setters that write straight into one held
 * event, with build() fixing the event type and rejecting nulls. Every field this builder can set
 * is required, so leaving out any one of them makes build() throw.
 */
package com.sellarel.api.obj.modivcare.webhook;

import java.time.Instant;
import java.util.Objects;

public class ModivCareRideChangedEvent extends ModivCareEvent {

    // static methods //

    public static ModivCareRideChangedEvent.Builder builder() {
        return new ModivCareRideChangedEvent.Builder(new ModivCareRideChangedEvent());
    }

    // --- BUILDER --- //

    public static class Builder {

        /**
         * Created once in builder(); the setters and build() all act on this same instance.
         */
        private ModivCareRideChangedEvent event;

        private Builder(ModivCareRideChangedEvent event) {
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

        public Builder setScheduledPickupTime(Instant scheduledPickupTime) {
            this.event.setScheduledPickupTime(scheduledPickupTime);
            return this;
        }

        public ModivCareRideChangedEvent build() {

            // Stamped before validation so the type check that follows covers the value set here.
            this.event.setEventType(ModivCareEventType.RIDE_CHANGED.getId());

            Objects.requireNonNull(this.event.getEventId());
            Objects.requireNonNull(this.event.getEventTime());
            Objects.requireNonNull(this.event.getEventType());
            Objects.requireNonNull(this.event.getRideId());
            // Scheduled pickup time is checked before the provider ID, so if both are null the
            // error points at the pickup time.
            Objects.requireNonNull(this.event.getScheduledPickupTime());
            Objects.requireNonNull(this.event.getTransportationProviderId());

            return this.event;

        }
    }

}
