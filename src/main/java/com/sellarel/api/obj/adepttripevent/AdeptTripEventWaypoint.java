/*
 * Describes one stop of a trip: its ordinal, its trip id, an expected time as an Instant, and
 * whether it is a pick or a drop. All fields are object types, so any value that is never set
 * stays null.
 */
package com.sellarel.api.obj.adepttripevent;

import java.time.Instant;

public class AdeptTripEventWaypoint {

	private Integer ordinal;
	private Integer tripId;
	private Instant eta;
	private AdeptTripEventStopType stopType;
	public Integer getOrdinal() {
		return ordinal;
	}
	public void setOrdinal(Integer ordinal) {
		this.ordinal = ordinal;
	}
	public Integer getTripId() {
		return tripId;
	}
	public void setTripId(Integer tripId) {
		this.tripId = tripId;
	}
	public Instant getEta() {
		return eta;
	}
	public void setEta(Instant eta) {
		this.eta = eta;
	}
	public AdeptTripEventStopType getStopType() {
		return stopType;
	}
	public void setStopType(AdeptTripEventStopType stopType) {
		this.stopType = stopType;
	}

	
	
	
}
