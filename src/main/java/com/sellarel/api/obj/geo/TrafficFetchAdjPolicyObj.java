/*
 * Holds an adjustment policy: an id, a description, and two NavigableMaps from an integer key to a
 * factor, one for day and hour and one for mileage. Because the maps are navigable, callers can
 * look up the nearest key at or below a value with floorEntry, but this class does no lookups
 * itself.
 */
package com.sellarel.api.obj.geo;

import java.util.NavigableMap;

public class TrafficFetchAdjPolicyObj {
	private long policyId;
	private NavigableMap<Integer, Double> dayHourFactor;
	private NavigableMap<Integer, Double> mileageFactor;
	private String description;

	public long getPolicyId() {
		return policyId;
	}
	public void setPolicyId(long policyId) {
		this.policyId = policyId;
	}
	public NavigableMap<Integer, Double> getDayHourFactor() {
		return dayHourFactor;
	}
	public void setDayHourFactor(NavigableMap<Integer, Double> dayHourFactor) {
		this.dayHourFactor = dayHourFactor;
	}
	public NavigableMap<Integer, Double> getMileageFactor() {
		return mileageFactor;
	}
	public void setMileageFactor(NavigableMap<Integer, Double> mileageFactor) {
		this.mileageFactor = mileageFactor;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

}
