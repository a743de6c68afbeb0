/*
 * Wraps a single MatrixRouteSummary value behind a plain getter and setter.
 */
package com.sellarel.api.obj.geo.tomtom;

public class MatrixRouteResponse {
	private MatrixRouteSummary routeSummary;

	public MatrixRouteSummary getRouteSummary() {
		return routeSummary;
	}

	public void setRouteSummary(MatrixRouteSummary routeSummary) {
		this.routeSummary = routeSummary;
	}
}
