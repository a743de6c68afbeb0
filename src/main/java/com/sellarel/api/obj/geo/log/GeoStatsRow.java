/*
 * Holds one row of geo statistics: a systemComp string plus four parallel nested maps, each keyed
 * by an outer string and then a GeoEvent, with long values for totals, counts, time and error
 * counts. Callers read the live maps through the getters and fill them in place.
 */
package com.sellarel.api.obj.geo.log;

import java.util.HashMap;
import java.util.Map;

public class GeoStatsRow {

	private String systemComp;

	/**
	 * All four maps start empty rather than null, so a new row can be filled through its getters
	 * with no extra setup.
	 */
	private Map<String, Map<GeoEvent, Long>> elements = new HashMap<>(); //SystemComp -> element -> value
	private Map<String, Map<GeoEvent, Long>> count = new HashMap<>(); //SystemComp -> element -> count
	private Map<String, Map<GeoEvent, Long>> avgTime = new HashMap<>(); //SystemComp -> element -> time spent
	private Map<String, Map<GeoEvent, Long>> errorCount = new HashMap<>(); //SystemComp -> element -> count

	public String getSystemComp() {
		return systemComp;
	}

	public void setSystemComp(String systemComp) {
		this.systemComp = systemComp;
	}

	public Map<String, Map<GeoEvent, Long>> getElements() {
		return elements;
	}

	public void setElements(Map<String, Map<GeoEvent, Long>> elements) {
		this.elements = elements;
	}

	public Map<String, Map<GeoEvent, Long>> getCount() {
		return count;
	}

	public void setCount(Map<String, Map<GeoEvent, Long>> count) {
		this.count = count;
	}

	public Map<String, Map<GeoEvent, Long>> getAvgTime() {
		return avgTime;
	}

	public void setAvgTime(Map<String, Map<GeoEvent, Long>> avgTime) {
		this.avgTime = avgTime;
	}

	public Map<String, Map<GeoEvent, Long>> getErrorCount() {
		return errorCount;
	}

	public void setErrorCount(Map<String, Map<GeoEvent, Long>> errorCount) {
		this.errorCount = errorCount;
	}
}
