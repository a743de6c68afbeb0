/*
 * Road features to avoid; RoutingOptions sends the constant's name as the avoid value.
 */
package com.sellarel.api.obj.geo.tomtom;

public enum RouteAvoid {
	tollRoads,
	motorways,
	ferries,
	unpavedRoads,
	carpools,
	alreadyUsedRoads,
	borderCrossings
}
