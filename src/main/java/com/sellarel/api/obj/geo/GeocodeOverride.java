/*
 * Records a coordinate override for one address string: the new lat and lon, the author and app
 * component, a dtm stamp, and an approval state with approver and approval dtm. oldLat and oldLon
 * hold a second pair of coordinates.
 */
package com.sellarel.api.obj.geo;

public class GeocodeOverride{
	private String addressStr;;

	private double lat;
	private double lon;
	private String author;
	private String appComp;
	/**
	 * A primitive long, so an unset value reads 0 rather than null, unlike approvedDtm.
	 */
	private long dtm;
	private boolean approved;
	private String approvedBy;
	private Long approvedDtm;
	/**
	 * Boxed Doubles, so they stay null until set, while lat and lon default to 0.0.
	 */
	private Double oldLat;
	private Double oldLon;

	
	public String getAddressStr() {
		return addressStr;
	}
	public void setAddressStr(String addressStr) {
		this.addressStr = addressStr;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLon() {
		return lon;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getAppComp() {
		return appComp;
	}
	public void setAppComp(String appComp) {
		this.appComp = appComp;
	}
	public long getDtm() {
		return dtm;
	}
	public void setDtm(long dtm) {
		this.dtm = dtm;
	}
	public boolean isApproved() {
		return approved;
	}
	public void setApproved(boolean approved) {
		this.approved = approved;
	}
	public String getApprovedBy() {
		return approvedBy;
	}
	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}
	public Double getOldLat() {
		return oldLat;
	}
	public void setOldLat(Double oldLat) {
		this.oldLat = oldLat;
	}
	public Double getOldLon() {
		return oldLon;
	}
	public void setOldLon(Double oldLon) {
		this.oldLon = oldLon;
	}
	public Long getApprovedDtm() {
		return approvedDtm;
	}
	public void setApprovedDtm(Long approvedDtm) {
		this.approvedDtm = approvedDtm;
	}
}
