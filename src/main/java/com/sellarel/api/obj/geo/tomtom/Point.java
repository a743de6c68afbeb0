/*
 * Holds one latitude and longitude pair, fixed at construction and readable only through getters.
 */
package com.sellarel.api.obj.geo.tomtom;

public class Point {
	private double latitude;
	private double longitude;

	public Point(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
