/*
 * Carries the fields sent to ask for a reservation: passenger count, status, vehicle, run and
 * reservation types, special instructions, a submit mode, locations, passengers, notes and the
 * affiliate link. It resembles GNetReservation but has no transaction id, date or fees, adds notes
 * and a submit mode, and holds the status as a bare enum value. All properties are stored and
 * returned unchanged.
 */
package com.sellarel.api.obj.gnet;

public class GNetSendReservationRequest {

	/**
	 * Kept as a string, as in GNetReservation, so it is not checked against the number of
	 * passengers supplied.
	 */
	private String passengerCount;
	private GNetReservationStatusType status;
	private GNetVehicleType preferredVehicleType;
	private GNetRunType runType;
	private GNetReservationType reservationType;
	private String specialInstructions;
	/**
	 * WAIT is the only GNetSubmitMode constant, so this field is either WAIT or null.
	 */
	private GNetSubmitMode submitMode;

	private GNetLocations locations;

	private GNetPassenger[] passengers;
	private GNetNote[] notes;
	/**
	 * The affiliate link supplies the requester and provider ids and the NEW, UPDATE or CANCEL
	 * action.
	 */
	private GNetAffiliateReservation affiliateReservation;

	public GNetSubmitMode getSubmitMode() {
		return submitMode;
	}

	public void setSubmitMode(GNetSubmitMode submitMode) {
		this.submitMode = submitMode;
	}

	public GNetReservationType getReservationType() {
		return reservationType;
	}

	public void setReservationType(GNetReservationType reservationType) {
		this.reservationType = reservationType;
	}

	public GNetRunType getRunType() {
		return runType;
	}

	public void setRunType(GNetRunType runType) {
		this.runType = runType;
	}

	public GNetReservationStatusType getStatus() {
		return status;
	}

	public void setStatus(GNetReservationStatusType status) {
		this.status = status;
	}

	public String getPassengerCount() {
		return passengerCount;
	}

	public void setPassengerCount(String passengerCount) {
		this.passengerCount = passengerCount;
	}

	public GNetLocations getLocations() {
		return locations;
	}

	public void setLocations(GNetLocations locations) {
		this.locations = locations;
	}

	public GNetPassenger[] getPassengers() {
		return passengers;
	}

	public void setPassengers(GNetPassenger[] passengers) {
		this.passengers = passengers;
	}

	public GNetVehicleType getPreferredVehicleType() {
		return preferredVehicleType;
	}

	public void setPreferredVehicleType(GNetVehicleType preferredVehicleType) {
		this.preferredVehicleType = preferredVehicleType;
	}

	public String getSpecialInstructions() {
		return specialInstructions;
	}

	public void setSpecialInstructions(String specialInstructions) {
		this.specialInstructions = specialInstructions;
	}

	public GNetAffiliateReservation getAffiliateReservation() {
		return affiliateReservation;
	}

	public void setAffiliateReservation(GNetAffiliateReservation affiliateReservation) {
		this.affiliateReservation = affiliateReservation;
	}

	public GNetNote[] getNotes() {
		return notes;
	}

	public void setNotes(GNetNote[] notes) {
		this.notes = notes;
	}

}
