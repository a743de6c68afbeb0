/*
 * Reports where a vehicle is: the chauffeur's id and name, a status code, a griddID, a
 * GNetLocation, a picture URL and a timestamp string, all stored and returned as set.
 */
package com.sellarel.api.obj.gnet;

public class GNetVehicleLocation {
	private String chfId;
	private String chfName;
	/**
	 * Uses the same GNetReservationStatusType codes as reservation status, so a tracking point can
	 * carry values such as EN_ROUTE or ON_LOCATION.
	 */
	private GNetReservationStatusType code;
	private String griddID;
	private GNetLocation location;
	private String picURL;
	private String timestamp;

	public String getChfId() {
		return chfId;
	}

	public void setChfId(String chfId) {
		this.chfId = chfId;
	}

	public String getChfName() {
		return chfName;
	}

	public void setChfName(String chfName) {
		this.chfName = chfName;
	}

	public GNetReservationStatusType getCode() {
		return code;
	}

	public void setCode(GNetReservationStatusType code) {
		this.code = code;
	}

	public String getGriddID() {
		return griddID;
	}

	public void setGriddID(String griddID) {
		this.griddID = griddID;
	}

	public GNetLocation getLocation() {
		return location;
	}

	public void setLocation(GNetLocation location) {
		this.location = location;
	}

	public String getPicURL() {
		return picURL;
	}

	public void setPicURL(String picURL) {
		this.picURL = picURL;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

}
