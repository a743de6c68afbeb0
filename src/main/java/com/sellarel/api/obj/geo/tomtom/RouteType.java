/*
 * Route kinds; RoutingOptions sends the constant's name, as spelled, as routeType.
 */
package com.sellarel.api.obj.geo.tomtom;

public enum RouteType {
	fastest,
	shortest,
	eco,
	thrilling
}
