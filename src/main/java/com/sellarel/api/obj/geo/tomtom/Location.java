/*
 * Wraps one Point given at construction and exposes it read-only.
 */
package com.sellarel.api.obj.geo.tomtom;

public class Location {
	private Point point;

	public Location(Point point) {
		this.point = point;
	}

	public Point getPoint() {
		return point;
	}
}
