/*
 * Assembles a pickup-completed webhook event through a fluent builder that writes each value
 * straight into one event instance held from construction. Every setter stores its argument and
 * returns the same builder, so calls can be chained in any order, and a later call for the same
 * field overwrites the earlier value. build() stamps the event type, checks the required fields
 * and hands back that same instance, so it belongs at the end of the chain.
 */
package com.sellarel.api.obj.modivcare.webhook;

import com.sellarel.api.obj.modivcare.ModivCareDriver;
import com.sellarel.api.obj.modivcare.ModivCareVehicle;

import java.time.Instant;
import java.util.Objects;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class ModivCarePickupCompletedEvent extends ModivCareEvent {

    // static methods //

    @SuppressWarnings("unused")
    public static ModivCarePickupCompletedEvent.Builder builder() {
        // The only way to get a Builder, since its constructor is private; each call starts from a
        // fresh, empty event.
        return new ModivCarePickupCompletedEvent.Builder(new ModivCarePickupCompletedEvent());
    }

    // --- BUILDER ---- //

    @SuppressWarnings("unused")
    public static class Builder {

        /**
         * Shared by every setter and returned by build(), so setters called after build() still
         * change the event already handed out.
         */
        private ModivCarePickupCompletedEvent event;

        private Builder(ModivCarePickupCompletedEvent event) {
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

        public Builder setLatitude(Double latitude) {
            this.event.setLatitude(latitude);
            return this;
        }

        public Builder setLongitude(Double longitude) {
            this.event.setLongitude(longitude);
            return this;
        }

        /**
         * Signature URL and signature are optional: build() does not check them, so either may
         * stay null.
         */
        public Builder setSignatureURL(String signatureURL) {
            this.event.setSignatureURL(signatureURL);
            return this;
        }

        public Builder setSignature(String signature) {
            this.event.setSignature(signature);
            return this;
        }

        public ModivCarePickupCompletedEvent build() {

            // Set before the null checks so the event-type check below tests the value assigned
            // here rather than anything a caller could supply.
            this.event.setEventType(ModivCareEventType.PICKUP_COMPLETED.getId());

            // Checked in this order; the first null field throws a NullPointerException with no
            // message, so the stack trace is the only clue to which one was missing.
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
