package com.sellarel.api.obj.geo;

/**
 * Two place kinds, address and airport, declared in lowercase so name() returns them that way.
 */
public enum PlaceType {
	address,
	airport;
}
