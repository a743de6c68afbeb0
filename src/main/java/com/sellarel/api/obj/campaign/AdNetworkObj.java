/*
 * Groups an ad network's name with its list of AdNetworkPricing entries and a lastInvoiceEndDate
 * held as a Long, which stays null until set.
 */
package com.sellarel.api.obj.campaign;

import java.util.List;

public class AdNetworkObj {

	private String name;
	/**
	 * The setter stores the list reference as given, and the getter returns that same list.
	 */
	private List<AdNetworkPricing> pricing;
	private Long lastInvoiceEndDate;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<AdNetworkPricing> getPricing() {
		return pricing;
	}
	public void setPricing(List<AdNetworkPricing> pricing) {
		this.pricing = pricing;
	}
	public Long getLastInvoiceEndDate() {
		return lastInvoiceEndDate;
	}
	public void setLastInvoiceEndDate(Long lastInvoiceEndDate) {
		this.lastInvoiceEndDate = lastInvoiceEndDate;
	}
}
