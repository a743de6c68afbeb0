/*
 * Builds a vehicle-location-reported webhook event: chained setters write into one held event, and
 * build() sets the event type, rejects nulls among the required fields and returns that instance.
 * It differs from the ride builders in having no single ride ID setter; ride IDs go in as an
 * optional map, while position, vehicle, driver, the rider-on-board flag and the
 * remaining-capacity map are all required.
 */
package com.sellarel.api.obj.modivcare.webhook;

import com.sellarel.api.obj.modivcare.ModivCareDriver;
import com.sellarel.api.obj.modivcare.ModivCareVehicle;

import java.time.Instant;
import java.util.Map;
import java.util.Objects;

public class ModivCareVehicleLocationReportedEvent extends ModivCareEvent {

    // static methods //

    public static ModivCareVehicleLocationReportedEvent.Builder builder() {
        return new ModivCareVehicleLocationReportedEvent.Builder(new ModivCareVehicleLocationReportedEvent());
    }

    // --- BUILDER --- //

    public static class Builder {

        /**
         * Shared by every setter and returned directly by build(), so changes made after build()
         * reach the returned event.
         */
        private ModivCareVehicleLocationReportedEvent event;

        private Builder(ModivCareVehicleLocationReportedEvent event) {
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
         * Optional: build() does not check this map, so it may stay null.
         */
        public Builder setRideIds(Map<String, Object> rideIds) {
            this.event.setRideIds(rideIds);
            return this;
        }

        public Builder setRiderOnBoard(Boolean riderOnBoard) {
            this.event.setRiderOnBoard(riderOnBoard);
            return this;
        }

        /**
         * Required by build(); only a null map fails, so an empty map passes.
         */
        public Builder setRemainingCapacity(Map<String, Boolean> remainingCapacity) {
            this.event.setRemainingCapacity(remainingCapacity);
            return this;
        }

        public ModivCareVehicleLocationReportedEvent build() {

            // Set before the checks so the eventType check sees the value assigned here.
            this.event.setEventType(ModivCareEventType.VEHICLE_LOCATION_REPORTED.getId());

            Objects.requireNonNull(this.event.getEventId());
            Objects.requireNonNull(this.event.getEventTime());
            Objects.requireNonNull(this.event.getEventType());
            Objects.requireNonNull(this.event.getTransportationProviderId());
            Objects.requireNonNull(this.event.getVehicle());
            Objects.requireNonNull(this.event.getDriver());
            Objects.requireNonNull(this.event.getLatitude());
            Objects.requireNonNull(this.event.getLongitude());
            // Rider-on-board must be set explicitly, even to false, because only a null Boolean is
            // rejected.
            Objects.requireNonNull(this.event.getRiderOnBoard());
            Objects.requireNonNull(this.event.getRemainingCapacity());

            return this.event;

        }
    }

}
