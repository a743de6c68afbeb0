/*
 * Defines a traffic cell for callers: its position (base, enter and exit coordinates, precision,
 * bearing), a weight and multiplier, four separate TrafficCellData slots for local, traffic,
 * no-traffic and mock data, and nullable score and vote counts. It extends Serializable, so
 * implementations need serializable fields.
 */
package com.sellarel.api.obj.geo;

import java.io.Serializable;

public interface ITrafficCell extends Serializable {
	public double getWeight();
	public LatLng getBaseCoord();
	public double getPrecision();
	public double getBearing();
	public double getMultiplier();
	public void setMultiplier(double multiplier);
	public TrafficCellData getLocalData();
	public void setLocalData(TrafficCellData localData);
	public TrafficCellData getTrafficData();
	public void setTrafficData(TrafficCellData trafficData);
	public TrafficCellData getNoTrafficData();
	public void setNoTrafficData(TrafficCellData noTrafficData);
	public TrafficCellData getMockData();
	public void setMockData(TrafficCellData mockData);
	public LatLng getEnterCoord();
	public LatLng getExitCoord();
	public Long getScore();
	public void setScore(Long score);
	public Long getVotes();
	public void setVotes(Long votes);
	
	
	/**
	 * Object already supplies equals and hashCode, so declaring them here does not make the
	 * compiler require implementors to override them.
	 */
	public boolean equals(Object obj);
	public int hashCode();
}
