/*
 * Mutable bean for one incoming event, with identifiers, a timestamp, a type string, nested
 * vehicle and driver objects, a position sample, billing and reason values, and signature data.
 * Every numeric and flag field is boxed, so any of them can be null when the event leaves it out.
 * The two maps are stored and returned by reference, not copied. No field is checked or derived
 * from another; a caller reads the event type and picks the fields it needs.
 */
package com.sellarel.api.obj.modivcare.webhook;

import com.sellarel.api.obj.modivcare.ModivCareDriver;
import com.sellarel.api.obj.modivcare.ModivCareVehicle;

import java.time.Instant;
import java.util.Map;

public class ModivCareEvent {
    private String eventId;
    /**
     * Both time fields are java.time.Instant, which are absolute points in time with no time zone
     * attached.
     */
    private Instant eventTime;
    /**
     * The event type is a free string and is not restricted to any fixed set in this class.
     */
    private String eventType;
    private String rideId;
    private String transportationProviderId;
    private ModivCareVehicle vehicle;
    private ModivCareDriver driver;
    /**
     * Latitude, longitude, accuracy, bearing and speed together form one optional position sample;
     * unboxing any of them when null throws NullPointerException.
     */
    private Double latitude;
    private Double longitude;
    private Double accuracy;
    private Integer bearing;
    private Double speed;
    /**
     * Money is kept as a Double, so sums of amounts can carry binary rounding error.
     */
    private Double billAmount;
    /**
     * Boxed, so an absent reason code stays null rather than becoming zero.
     */
    private Integer reasonCode;
    private Instant scheduledPickupTime;
    /**
     * The signature string and its URL are independent fields; either may be set without the
     * other.
     */
    private String signature;
    private String signatureURL;
    /**
     * Keys map to Boolean flags; a missing key and a key mapped to null both return null from get.
     */
    private Map<String, Boolean> remainingCapacity;
    /**
     * Values are untyped Objects, so a reader must cast each one and handle unexpected types
     * itself.
     */
    private Map<String, Object> rideIds;
    /**
     * Three states: null when unset, true or false.
     */
    private Boolean riderOnBoard;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public Instant getEventTime() {
        return eventTime;
    }

    public void setEventTime(Instant eventTime) {
        this.eventTime = eventTime;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getRideId() {
        return rideId;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public String getTransportationProviderId() {
        return transportationProviderId;
    }

    public void setTransportationProviderId(String transportationProviderId) {
        this.transportationProviderId = transportationProviderId;
    }

    public ModivCareVehicle getVehicle() {
        return vehicle;
    }

    public void setVehicle(ModivCareVehicle vehicle) {
        this.vehicle = vehicle;
    }

    public ModivCareDriver getDriver() {
        return driver;
    }

    public void setDriver(ModivCareDriver driver) {
        this.driver = driver;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(Double accuracy) {
        this.accuracy = accuracy;
    }

    public Integer getBearing() {
        return bearing;
    }

    public void setBearing(Integer bearing) {
        this.bearing = bearing;
    }

    public Double getSpeed() {
        return speed;
    }

    public void setSpeed(Double speed) {
        this.speed = speed;
    }

    public Double getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(Double billAmount) {
        this.billAmount = billAmount;
    }

    public Integer getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(Integer reasonCode) {
        this.reasonCode = reasonCode;
    }

    public Instant getScheduledPickupTime() {
        return scheduledPickupTime;
    }

    public void setScheduledPickupTime(Instant scheduledPickupTime) {
        this.scheduledPickupTime = scheduledPickupTime;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignatureURL() {
        return signatureURL;
    }

    public void setSignatureURL(String signatureURL) {
        this.signatureURL = signatureURL;
    }

    public Map<String, Boolean> getRemainingCapacity() {
        return remainingCapacity;
    }

    public void setRemainingCapacity(Map<String, Boolean> remainingCapacity) {
        this.remainingCapacity = remainingCapacity;
    }

    public Map<String, Object> getRideIds() {
        return rideIds;
    }

    public void setRideIds(Map<String, Object> rideIds) {
        this.rideIds = rideIds;
    }

    public Boolean getRiderOnBoard() {
        return riderOnBoard;
    }

    public void setRiderOnBoard(Boolean riderOnBoard) {
        this.riderOnBoard = riderOnBoard;
    }
}
