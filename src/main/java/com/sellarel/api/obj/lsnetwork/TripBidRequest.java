/*
 * Request that wraps one bid object, which stays null until setBid is called.
 */
package com.sellarel.api.obj.lsnetwork;

public class TripBidRequest extends Request {
	private LSNAutoBid bid;

	public LSNAutoBid getBid() {
		return bid;
	}

	public void setBid(LSNAutoBid bid) {
		this.bid = bid;
	}
}
