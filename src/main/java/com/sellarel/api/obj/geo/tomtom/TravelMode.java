/*
 * Travel modes whose constant names RoutingOptions sends as travelMode.
 */
package com.sellarel.api.obj.geo.tomtom;

public enum TravelMode {
	car,
	truck,
	taxi,
	bus,
	van,
	motorcycle,
	bicycle,
	pedestrian
}
