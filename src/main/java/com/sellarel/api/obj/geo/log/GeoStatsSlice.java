/*
 * Groups GeoStatsRow entries under a time window given by two long bounds; the row list starts
 * empty, and the getter returns the live list for callers to append to.
 */
package com.sellarel.api.obj.geo.log;

import java.util.ArrayList;
import java.util.List;

public class GeoStatsSlice {
	
	private long startDtm;
	private long endDtm;
	
	private List<GeoStatsRow> rows = new ArrayList<>();

	public long getStartDtm() {
		return startDtm;
	}

	public void setStartDtm(long startDtm) {
		this.startDtm = startDtm;
	}

	public long getEndDtm() {
		return endDtm;
	}

	public void setEndDtm(long endDtm) {
		this.endDtm = endDtm;
	}

	public List<GeoStatsRow> getRows() {
		return rows;
	}

	public void setRows(List<GeoStatsRow> rows) {
		this.rows = rows;
	}

}
