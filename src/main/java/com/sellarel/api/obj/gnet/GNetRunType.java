/*
 * Run kinds held by reservations and send requests.
 */
package com.sellarel.api.obj.gnet;

public enum GNetRunType {
	TRANSPORT,
	Airport,
	HOURLY
}
