/*
 * Links a reservation between a requesting party and a providing party: each side's id and
 * reservation number, plus an action type of NEW, UPDATE or CANCEL.
 */
package com.sellarel.api.obj.gnet;

public class GNetAffiliateReservation {
	private String requesterId;
	private String providerId;
	private String requesterResNo;
	/**
	 * Null until set; otherwise one of the three GNetAffiliateReservationActionType constants.
	 */
	private GNetAffiliateReservationActionType action;
	private String providerResNo;

	public String getRequesterId() {
		return requesterId;
	}

	public void setRequesterId(String requesterId) {
		this.requesterId = requesterId;
	}

	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public String getRequesterResNo() {
		return requesterResNo;
	}

	public void setRequesterResNo(String requesterResNo) {
		this.requesterResNo = requesterResNo;
	}

	public GNetAffiliateReservationActionType getAction() {
		return action;
	}

	public void setAction(GNetAffiliateReservationActionType action) {
		this.action = action;
	}

	public String getProviderResNo() {
		return providerResNo;
	}

	public void setProviderResNo(String providerResNo) {
		this.providerResNo = providerResNo;
	}
}
