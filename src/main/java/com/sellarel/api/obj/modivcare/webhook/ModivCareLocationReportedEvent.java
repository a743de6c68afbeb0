/*
 * Builds a location-reported webhook event, which unlike the ride-step events carries no single
 * ride id, vehicle or driver but a map of ride ids. build() stamps the location-reported type id
 * and requires event id, time, provider id, latitude, longitude and the map; bearing, speed and
 * accuracy may be left unset.
 */
package com.sellarel.api.obj.modivcare.webhook;

import java.time.Instant;
import java.util.Map;
import java.util.Objects;

public class ModivCareLocationReportedEvent extends ModivCareEvent {

    /**
     * A new event per call, so separate builders share no state.
     */
    public static Builder builder() {
        return new Builder(new ModivCareLocationReportedEvent());
    }

    //Builder
    public static class Builder {

        /**
         * The instance every setter fills and build() returns.
         */
        private ModivCareLocationReportedEvent event;

        //Constructions
        private Builder(final ModivCareLocationReportedEvent event) {
            // Private constructor; builder() is the entry point.
            this.event = event;
        }

        //Setters
        public Builder setEventId(String eventId) {
            // Setters forward values without checks and return this builder for chaining.
            this.event.setEventId(eventId);
            return this;
        }

        public Builder setEventTime(Instant eventTime) {
            this.event.setEventTime(eventTime);
            return this;
        }

        public Builder setTransportationProviderId(String transportationProviderId) {
            this.event.setTransportationProviderId(transportationProviderId);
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
         * Bearing, speed and accuracy are optional; build() does not check any of them.
         */
        public Builder setBearing(Integer bearing) {
            this.event.setBearing(bearing);
            return this;
        }

        public Builder setSpeed(Double speed) {
            this.event.setSpeed(speed);
            return this;
        }

        public Builder setAccuracy(Double accuracy) {
            this.event.setAccuracy(accuracy);
            return this;
        }

        /**
         * The map is stored as given, not copied; build() only checks it for null, so an empty map
         * passes.
         */
        public Builder setRideIds(Map<String, Object> rideIds) {
            this.event.setRideIds(rideIds);
            return this;
        }

        //Building
        public ModivCareLocationReportedEvent build() {
            // The type id is set before the checks so its check sees a value; checks stop at the
            // first null with NullPointerException, e.g. leaving the map unset fails only after
            // the six earlier checks pass. Repeated calls return the same instance, so setters
            // used after build() change the returned event.
            this.event.setEventType(ModivCareEventType.LOCATION_REPORTED.getId());
            Objects.requireNonNull(this.event.getEventId());
            Objects.requireNonNull(this.event.getEventTime());
            Objects.requireNonNull(this.event.getEventType());
            Objects.requireNonNull(this.event.getTransportationProviderId());
            Objects.requireNonNull(this.event.getLatitude());
            Objects.requireNonNull(this.event.getLongitude());
            Objects.requireNonNull(this.event.getRideIds());
            return this.event;
        }
    }

}
