/*
 * Records one admin action on a campaign: the username, the campaign id, an action code, the
 * CampaignObj states before and after, and a dtm value.
 */
package com.sellarel.api.obj.campaign;

public class CampaignAdminLog {

	private String username;
	private long campaignId;
	private String actionCd;
	/**
	 * Both CampaignObj fields keep the references passed in, so later edits to those objects also
	 * change what this log holds.
	 */
	private CampaignObj before;
	private CampaignObj after;
	private long dtm;

	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public long getCampaignId() {
		return campaignId;
	}
	public void setCampaignId(long campaignId) {
		this.campaignId = campaignId;
	}
	public String getActionCd() {
		return actionCd;
	}
	public void setActionCd(String actionCd) {
		this.actionCd = actionCd;
	}
	public CampaignObj getBefore() {
		return before;
	}
	public void setBefore(CampaignObj before) {
		this.before = before;
	}
	public CampaignObj getAfter() {
		return after;
	}
	public void setAfter(CampaignObj after) {
		this.after = after;
	}
	public long getDtm() {
		return dtm;
	}
	public void setDtm(long dtm) {
		this.dtm = dtm;
	}



}
