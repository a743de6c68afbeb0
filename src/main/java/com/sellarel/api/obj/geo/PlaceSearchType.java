package com.sellarel.api.obj.geo;

/**
 * Lists five place search kinds, from DEFAULT to AIRPORT, as bare constants with no data.
 */
public enum PlaceSearchType {
	DEFAULT,
	PREV_ADDR,
	ACCT_ADDR,
	ACCT_DEPT,
	AIRPORT
}
