/*
 * Carries the inputs for building an invoice: a nullable fromDate and toDate, the adNetwork name,
 * and two maps from Event to BigDecimal, price and payPrice.
 */
package com.sellarel.api.obj.campaign;

import java.math.BigDecimal;
import java.util.Map;

public class InvoiceReqObj {

	private Long fromDate;
	private Long toDate;
	private String adNetwork;
	/**
	 * Either map may have no entry for a given Event, and nothing here fills in a default price.
	 */
	private Map<Event,BigDecimal> price;
	private Map<Event,BigDecimal> payPrice;
	
	public Long getFromDate() {
		return fromDate;
	}
	public void setFromDate(Long fromDate) {
		this.fromDate = fromDate;
	}
	public Long getToDate() {
		return toDate;
	}
	public void setToDate(Long toDate) {
		this.toDate = toDate;
	}
	public String getAdNetwork() {
		return adNetwork;
	}
	public void setAdNetwork(String adNetwork) {
		this.adNetwork = adNetwork;
	}
	public Map<Event, BigDecimal> getPrice() {
		return price;
	}
	public void setPrice(Map<Event, BigDecimal> price) {
		this.price = price;
	}
	public Map<Event, BigDecimal> getPayPrice() {
		return payPrice;
	}
	public void setPayPrice(Map<Event, BigDecimal> payPrice) {
		this.payPrice = payPrice;
	}






}
