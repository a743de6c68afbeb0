/*
 * Reports a reservation's current state: its number, a position as latitude and longitude strings,
 * local and UTC timestamps, a status code, and the vehicle, chauffeur and fees attached to it.
 */
package com.sellarel.api.obj.gnet;

public class GNetReservationStatus {
	private String resNo;
	/**
	 * Coordinates are kept as strings, so numeric use requires the caller to parse them.
	 */
	private String lat;
	private String lon;
	private String griddID;
	/**
	 * Both timestamps are raw strings; no time zone conversion between them happens here.
	 */
	private String LocalTimestamp;
	private String UTCtimestamp;
	private GNetReservationStatusType status;

	private GNetVehicle vehicle;
	private GNetChauffeur chauffeur;
	private GNetFee[] fees;

	public String getLocalTimestamp() {
		return LocalTimestamp;
	}

	public void setLocalTimestamp(String localTimestamp) {
		LocalTimestamp = localTimestamp;
	}

	public String getUTCtimestamp() {
		return UTCtimestamp;
	}

	public void setUTCtimestamp(String utcTimestamp) {
		UTCtimestamp = utcTimestamp;
	}

	public GNetChauffeur getChauffeur() {
		return chauffeur;
	}

	public void setChauffeur(GNetChauffeur chauffeur) {
		this.chauffeur = chauffeur;
	}

	public GNetFee[] getFees() {
		return fees;
	}

	public void setFees(GNetFee[] fees) {
		this.fees = fees;
	}

	public String getGriddID() {
		return griddID;
	}

	public void setGriddID(String griddID) {
		this.griddID = griddID;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getResNo() {
		return resNo;
	}

	public void setResNo(String resNo) {
		this.resNo = resNo;
	}

	public GNetReservationStatusType getStatus() {
		return status;
	}

	public void setStatus(GNetReservationStatusType status) {
		this.status = status;
	}

	public GNetVehicle getVehicle() {
		return vehicle;
	}

	public void setVehicle(GNetVehicle vehicle) {
		this.vehicle = vehicle;
	}

}
