/*
 * Location kinds, written in lowercase as the constants are spelled.
 */
package com.sellarel.api.obj.gnet;

public enum GNetLocationType {
	address,
	airport,
	station
}
