/*
 * Groups the pickup, drop-off and stops locations of a reservation, each held as a single
 * GNetLocation reference that stays null until set.
 */
package com.sellarel.api.obj.gnet;

public class GNetLocations {
	private GNetLocation pickup;
	private GNetLocation dropOff;
	private GNetLocation stops;

	public GNetLocation getPickup() {
		return pickup;
	}

	public void setPickup(GNetLocation pickup) {
		this.pickup = pickup;
	}

	public GNetLocation getDropOff() {
		return dropOff;
	}

	public void setDropOff(GNetLocation dropOff) {
		this.dropOff = dropOff;
	}

	public GNetLocation getStops() {
		return stops;
	}

	public void setStops(GNetLocation stops) {
		this.stops = stops;
	}

}
