/*
 * Carries one campaign's display settings, click target, schedule and targeting filters as plain
 * mutable state, with no validation or derived values. Targeting is spread over three lists,
 * carFilters, compFilters and compGroups. The clickUrl and its clickUrlParams map sit alongside
 * the colours and the call button text. Boxed fields such as id, startDtm and endDtm stay null
 * until set, while the primitive fields active, showOptOut, lastView and lastAction default to
 * false or 0.
 */
package com.sellarel.api.obj.campaign;

import java.util.List;
import java.util.Map;

public class CampaignObj
{
	/**
	 * Long rather than long, so a campaign that has not yet been given an id reads back as null.
	 */
	private Long              id;
	private String            title;
	private String            description;
	private String            previewImgUrl;
	private String            clickUrl;
	/**
	 * Primitive boolean, so an object built without a call to setActive reads as inactive.
	 */
	private boolean           active;
	private Long              startDtm;
	private Long              endDtm;
	/**
	 * The three filter lists are stored and returned by reference, so a caller who adds to a
	 * returned list changes this campaign's filters directly.
	 */
	private List<CarFilterObj>          carFilters;
	private List<CompFilterObj>         compFilters;
	private List<Long>        compGroups;
	private boolean           showOptOut;
	/**
	 * Both keys and values are Strings. The map is kept as given, and nothing here merges it into
	 * clickUrl.
	 */
	private Map<String, String> clickUrlParams;
	private String            bgColor;
	private String            fgColor;
	private String            btnBgColor;
	private String            btnFgColor;
	private String            callPhoneNum;
	private String            callBtnText;

	/**
	 * lastView and lastAction are primitive long, so they read 0 until set, unlike the nullable
	 * startDtm and endDtm.
	 */
	private long              lastView;
	private long              lastAction;
	/**
	 * Plain String network; nothing here links it by name to an AdNetworkObj.
	 */
	private String            network;
	private String            name;

	public String getBgColor() {
		return bgColor;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}

	public String getFgColor() {
		return fgColor;
	}

	public void setFgColor(String fgColor) {
		this.fgColor = fgColor;
	}

	public String getBtnBgColor() {
		return btnBgColor;
	}

	public void setBtnBgColor(String btnBgColor) {
		this.btnBgColor = btnBgColor;
	}

	public String getBtnFgColor() {
		return btnFgColor;
	}

	public void setBtnFgColor(String btnFgColor) {
		this.btnFgColor = btnFgColor;
	}

	public Map<String, String> getClickUrlParams() {
		return clickUrlParams;
	}

	public void setClickUrlParams(Map<String, String> clickUrlParams) {
		this.clickUrlParams = clickUrlParams;
	}

	public String getCallBtnText() {
		return callBtnText;
	}

	public void setCallBtnText(String callBtnText) {
		this.callBtnText = callBtnText;
	}

	public List<CarFilterObj> getCarFilters() {
		return carFilters;
	}

	public void setCarFilters(List<CarFilterObj> carFilters) {
		this.carFilters = carFilters;
	}

	public List<CompFilterObj> getCompFilters() {
		return compFilters;
	}

	public void setCompFilters(List<CompFilterObj> compFilters) {
		this.compFilters = compFilters;
	}

	public List<Long> getCompGroups() {
		return compGroups;
	}

	public void setCompGroups(List<Long> compGroups) {
		this.compGroups = compGroups;
	}

	public long getLastView() {
		return lastView;
	}

	public void setLastView(long lastView) {
		this.lastView = lastView;
	}

	public long getLastAction() {
		return lastAction;
	}

	public void setLastAction(long lastAction) {
		this.lastAction = lastAction;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPreviewImgUrl() {
		return previewImgUrl;
	}

	public void setPreviewImgUrl(String previewImgUrl) {
		this.previewImgUrl = previewImgUrl;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public String getNetwork() {
		return network;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public String getCallPhoneNum() {
		return callPhoneNum;
	}

	public void setCallPhoneNum(String callPhoneNum) {
		this.callPhoneNum = callPhoneNum;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public Long getStartDtm() {
		return startDtm;
	}

	public void setStartDtm(Long startDtm) {
		this.startDtm = startDtm;
	}

	public Long getEndDtm() {
		return endDtm;
	}

	public void setEndDtm(Long endDtm) {
		this.endDtm = endDtm;
	}

	public boolean isShowOptOut() {
		return showOptOut;
	}

	public void setShowOptOut(boolean showOptOut) {
		this.showOptOut = showOptOut;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
