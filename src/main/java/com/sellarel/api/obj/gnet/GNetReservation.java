/*
 * Holds one reservation as plain properties: ids, counts and dates as strings, enum-typed run,
 * vehicle and reservation kinds, a status object, nested affiliate and location objects, and
 * arrays of passengers and fees. Nothing is validated or derived; each getter returns what its
 * setter stored, and arrays are kept by reference.
 */
package com.sellarel.api.obj.gnet;

public class GNetReservation {
	private String transactionId;
	/**
	 * The passenger count is a string, so callers must parse it themselves, and nothing ties it to
	 * the length of the passengers array.
	 */
	private String passengerCount;
	/**
	 * Stored as text, with no format enforced here.
	 */
	private String reservationDate;
	/**
	 * Unlike GNetSendReservationRequest, which holds a bare GNetReservationStatusType, this status
	 * is a full GNetReservationStatus object with its own position, vehicle and fees.
	 */
	private GNetReservationStatus status;
	private GNetRunType runType;
	private String specialInstructions;
	private GNetVehicleType preferredVehicleType;
	private GNetReservationType reservationType;
	private GNetAffiliateReservation affiliateReservation;
	private GNetLocations locations;
	private GNetPassenger[] passengers;
	/**
	 * Fees appear both here and on the status object; the two arrays are separate fields and are
	 * not kept in step.
	 */
	private GNetFee[] fees;

	public GNetAffiliateReservation getAffiliateReservation() {
		return affiliateReservation;
	}

	public void setAffiliateReservation(GNetAffiliateReservation affiliateReservation) {
		this.affiliateReservation = affiliateReservation;
	}

	public GNetFee[] getFees() {
		return fees;
	}

	public void setFees(GNetFee[] fees) {
		this.fees = fees;
	}

	public GNetLocations getLocations() {
		return locations;
	}

	public void setLocations(GNetLocations locations) {
		this.locations = locations;
	}

	public String getPassengerCount() {
		return passengerCount;
	}

	public void setPassengerCount(String passengerCount) {
		this.passengerCount = passengerCount;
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

	public String getReservationDate() {
		return reservationDate;
	}

	public void setReservationDate(String reservationDate) {
		this.reservationDate = reservationDate;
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

	public String getSpecialInstructions() {
		return specialInstructions;
	}

	public void setSpecialInstructions(String specialInstructions) {
		this.specialInstructions = specialInstructions;
	}

	public GNetReservationStatus getStatus() {
		return status;
	}

	public void setStatus(GNetReservationStatus status) {
		this.status = status;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
}
