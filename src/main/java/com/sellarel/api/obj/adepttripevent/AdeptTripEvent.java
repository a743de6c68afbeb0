/*
 * Holds one trip event as plain mutable state: each field is set and read through its own getter
 * and setter, with no checks, defaults or derived values. Every field is a reference type, so any
 * value that is never set reads back as null, including fare and riderCount. Nested data hangs off
 * the location, baseLocation and waypoints fields, and arrivalType takes one of the
 * AdeptTripEventArrivalType constants.
 */
package com.sellarel.api.obj.adepttripevent;

import java.util.Date;

public class AdeptTripEvent {

	private String provider;
	/**
	 * Raw Integer id of the event kind. AdeptTripEventType gives its constants the ids 1 to 8, but
	 * nothing in this class checks or converts the value, so any Integer or null is accepted.
	 */
	private Integer eventTypeId;
	private Date eventTime;
	/**
	 * Integer trip id, kept separately from the String externalTripId; neither field is ever set
	 * from the other.
	 */
	private Integer tripId;
	private AdeptTripEventLocation location;
	/**
	 * The setter stores the caller's array itself and the getter hands that same array back, so
	 * element changes made by either side show through this object.
	 */
	private AdeptTripEventWaypoint[] waypoints;
	private String message;
	private String externalDriverId;
	private String externalVehicleId;
	private String externalEventId;
	private AdeptTripEventBaseLocation baseLocation;
	private AdeptTripEventArrivalType arrivalType;
	private Double fare;
	private Integer riderCount;
	private String externalTripId;
	
	public String getProvider() {
		return provider;
	}
	public void setProvider(String provider) {
		this.provider = provider;
	}
	public Integer getEventTypeId() {
		return eventTypeId;
	}
	public void setEventTypeId(Integer eventTypeId) {
		this.eventTypeId = eventTypeId;
	}
	public Date getEventTime() {
		return eventTime;
	}
	public void setEventTime(Date eventTime) {
		this.eventTime = eventTime;
	}
	public Integer getTripId() {
		return tripId;
	}
	public void setTripId(Integer tripId) {
		this.tripId = tripId;
	}
	public AdeptTripEventLocation getLocation() {
		return location;
	}
	public void setLocation(AdeptTripEventLocation location) {
		this.location = location;
	}
	public AdeptTripEventWaypoint[] getWaypoints() {
		return waypoints;
	}
	public void setWaypoints(AdeptTripEventWaypoint[] waypoints) {
		this.waypoints = waypoints;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getExternalDriverId() {
		return externalDriverId;
	}
	public void setExternalDriverId(String externalDriverId) {
		this.externalDriverId = externalDriverId;
	}
	public String getExternalVehicleId() {
		return externalVehicleId;
	}
	public void setExternalVehicleId(String externalVehicleId) {
		this.externalVehicleId = externalVehicleId;
	}
	public String getExternalEventId() {
		return externalEventId;
	}
	public void setExternalEventId(String externalEventId) {
		this.externalEventId = externalEventId;
	}
	public AdeptTripEventBaseLocation getBaseLocation() {
		return baseLocation;
	}
	public void setBaseLocation(AdeptTripEventBaseLocation baseLocation) {
		this.baseLocation = baseLocation;
	}
	public AdeptTripEventArrivalType getArrivalType() {
		return arrivalType;
	}
	public void setArrivalType(AdeptTripEventArrivalType arrivalType) {
		this.arrivalType = arrivalType;
	}
	public Double getFare() {
		return fare;
	}
	public void setFare(Double fare) {
		this.fare = fare;
	}
	public Integer getRiderCount() {
		return riderCount;
	}
	public void setRiderCount(Integer riderCount) {
		this.riderCount = riderCount;
	}
	public String getExternalTripId() {
		return externalTripId;
	}
	public void setExternalTripId(String externalTripId) {
		this.externalTripId = externalTripId;
	}


}
