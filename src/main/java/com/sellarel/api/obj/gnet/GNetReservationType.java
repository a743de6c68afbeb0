/*
 * Reservation kinds; QUOTE here is separate from the QUOTE constant in GNetReservationStatusType.
 */
package com.sellarel.api.obj.gnet;

public enum GNetReservationType {
	REGULAR,
	ONDEMAND,
	QUOTE

}
