/*
 * Mutable record of one trip: its timing, requester and guest, places, product, driver and
 * vehicle, fare, and options, each a private field with its own getter and setter. Times and
 * several numbers use boxed types (Long, Double, Integer, Boolean), so null means the value is
 * absent rather than zero. Pickup, trip end and destination all reuse UberGuestsAddress, and the
 * nested scheduling and deferred_ride_options objects are stored by reference. No method checks,
 * converts or derives anything; each accessor touches exactly one field.
 */
package com.sellarel.api.obj.uberguests;

public class UberGuestsTrip {
    private UberGuestsScheduling scheduling;
    /**
     * Boxed Long, as are request_time and dropoff_time: each stays null until set, and unboxing a
     * null to long throws NullPointerException.
     */
    private Long begin_trip_time;
    private Long request_time;
    private String request_id;
    private Long dropoff_time;
    private UberGuestsProduct product;
    private String requester_uuid;
    private String requester_name;
    private UberGuestsAddress pickup;
    private UberGuestsAddress trip_end_location;
    /**
     * A free-form String: nothing ties it to UberGuestsSearchTripStatus or any enum, so any text
     * is accepted.
     */
    private String status;
    private UberGuestsTripLocation location;
    private UberGuestsDriver driver;
    private UberGuestsVehicle vehicle;
    private String currency_code;
    /**
     * The fare is kept three ways: client_fare_without_tip and client_fare as Strings, and
     * client_fare_numeric as a Double. Setting one never updates the others.
     */
    private String client_fare_without_tip;
    private Double trip_distance_miles; // number of miles from pickup to destination,
    private Integer trip_duration_seconds; // number of seconds from pickup to destination,
    private Double client_fare_numeric; // numeric representation of the client_fare,
    private String policy_uuid;
    private String expense_memo;
    private String client_fare;
    private UberGuestsWaypoint[] waypoints;
    private UberGuestsGuest guest;
    private UberGuestsAddress destination;
    private String location_uuid;
    private String note_for_driver;
    /**
     * Boxed Boolean that may be null; test it with Boolean.TRUE.equals(getCanTip()) rather than
     * unboxing.
     */
    private Boolean can_tip;
    /**
     * Holds the pickup day as yyyy-MM-dd text inside UberGuestsDeferredRideOptions, not as a Date.
     */
    private UberGuestsDeferredRideOptions deferred_ride_options;


    public Long getBeginTripTime() {
        return begin_trip_time;
    }

    public void setBeginTripTime(Long begin_trip_time) {
        this.begin_trip_time = begin_trip_time;
    }

    /**
     * Returns the boxed value as stored, so a trip that never had can_tip set yields null, not
     * false.
     */
    public Boolean getCanTip() {
        return can_tip;
    }

    public void setCanTip(Boolean can_tip) {
        this.can_tip = can_tip;
    }

    public String getClientFare() {
        return client_fare;
    }

    public void setClientFare(String client_fare) {
        this.client_fare = client_fare;
    }

    public Double getClientFareNumeric() {
        return client_fare_numeric;
    }

    public void setClientFareNumeric(Double client_fare_numeric) {
        this.client_fare_numeric = client_fare_numeric;
    }

    public String getClientFareWithoutTip() {
        return client_fare_without_tip;
    }

    public void setClientFareWithoutTip(String client_fare_without_tip) {
        this.client_fare_without_tip = client_fare_without_tip;
    }

    public String getCurrencyCode() {
        return currency_code;
    }

    public void setCurrencyCode(String currency_code) {
        this.currency_code = currency_code;
    }

    public UberGuestsDeferredRideOptions getDeferredRideOptions() {
        return deferred_ride_options;
    }

    /**
     * UberGuestsDeferredRideOptions.Builder.build returns its own working instance, so a Builder
     * still held elsewhere can change this trip's pickup day after this call.
     */
    public void setDeferredRideOptions(UberGuestsDeferredRideOptions deferred_ride_options) {
        this.deferred_ride_options = deferred_ride_options;
    }

    public UberGuestsAddress getDestination() {
        return destination;
    }

    public void setDestination(UberGuestsAddress destination) {
        this.destination = destination;
    }

    public UberGuestsDriver getDriver() {
        return driver;
    }

    public void setDriver(UberGuestsDriver driver) {
        this.driver = driver;
    }

    public Long getDropoff_time() {
        return dropoff_time;
    }

    public void setDropoffTime(Long dropoff_time) {
        this.dropoff_time = dropoff_time;
    }

    public String getExpenseMemo() {
        return expense_memo;
    }

    public void setExpenseMemo(String expense_memo) {
        this.expense_memo = expense_memo;
    }

    public UberGuestsGuest getGuest() {
        return guest;
    }

    public void setGuest(UberGuestsGuest guest) {
        this.guest = guest;
    }

    public String getLocationUuid() {
        return location_uuid;
    }

    public void setLocationUuid(String location_uuid) {
        this.location_uuid = location_uuid;
    }

    public String getNoteForDriver() {
        return note_for_driver;
    }

    public void setNoteForDriver(String note_for_driver) {
        this.note_for_driver = note_for_driver;
    }

    public UberGuestsAddress getPickup() {
        return pickup;
    }

    public void setPickup(UberGuestsAddress pickup) {
        this.pickup = pickup;
    }

    public String getPolicyUuid() {
        return policy_uuid;
    }

    public void setPolicyUuid(String policy_uuid) {
        this.policy_uuid = policy_uuid;
    }

    public UberGuestsProduct getProduct() {
        return product;
    }

    /**
     * Stores the product reference as given; the product carries its own id and capacity, and
     * nothing here copies them into the trip.
     */
    public void setProduct(UberGuestsProduct product) {
        this.product = product;
    }

    public String getRequestId() {
        return request_id;
    }

    public void setRequestId(String request_id) {
        this.request_id = request_id;
    }

    public Long getRequestTime() {
        return request_time;
    }

    public void setRequestTime(Long request_time) {
        this.request_time = request_time;
    }

    public String getRequesterName() {
        return requester_name;
    }

    public void setRequesterName(String requester_name) {
        this.requester_name = requester_name;
    }

    public String getRequesterUuid() {
        return requester_uuid;
    }

    public void setRequesterUuid(String requester_uuid) {
        this.requester_uuid = requester_uuid;
    }

    /**
     * May be null; when present, its pickup_time is a primitive long, so a scheduling object with
     * no time set reads 0.
     */
    public UberGuestsScheduling getScheduling() {
        return scheduling;
    }

    public void setScheduling(UberGuestsScheduling scheduling) {
        this.scheduling = scheduling;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Null when absent; a caller that needs a number must check before unboxing, for example to
     * show 0.0 miles.
     */
    public Double getTripDistanceMiles() {
        return trip_distance_miles;
    }

    public void setTripDistanceMiles(Double trip_distance_miles) {
        this.trip_distance_miles = trip_distance_miles;
    }

    /**
     * Boxed Integer seconds, also null when absent; 90 means one and a half minutes.
     */
    public Integer getTripDurationSeconds() {
        return trip_duration_seconds;
    }

    public void setTripDurationSeconds(Integer trip_duration_seconds) {
        this.trip_duration_seconds = trip_duration_seconds;
    }

    public UberGuestsAddress getTripEndLocation() {
        return trip_end_location;
    }

    /**
     * Kept apart from destination, so the place a trip actually ended and the place requested can
     * differ; each has its own accessors.
     */
    public void setTripEndLocation(UberGuestsAddress trip_end_location) {
        this.trip_end_location = trip_end_location;
    }

    public UberGuestsVehicle getVehicle() {
        return vehicle;
    }

    public void setVehicle(UberGuestsVehicle vehicle) {
        this.vehicle = vehicle;
    }

    public UberGuestsTripLocation getLocation() {
        return location;
    }

    public void setLocation(UberGuestsTripLocation location) {
        this.location = location;
    }
}
