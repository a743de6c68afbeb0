/*
 * Holds one invoice for an ad network over a span from fromDtm to toDtm: its items and totalAmt,
 * plus a list of PayoutObj and a totalPayAmt. All values are stored as given, and no total is
 * computed here from the items or the payouts.
 */
package com.sellarel.api.obj.campaign;

import java.math.BigDecimal;
import java.util.List;

public class InvoiceObj {

	private String invoiceNum;
	/**
	 * fromDtm, toDtm and invoiceDtm are primitive long and read 0 until set.
	 */
	private long fromDtm;
	private long toDtm;
	private String adNetwork;
	private List<InvoiceItemObj> items;
	/**
	 * The BigDecimal amounts stay null until set, unlike the long fields.
	 */
	private BigDecimal totalAmt;
	private long invoiceDtm;
	private List<PayoutObj> payouts;
	private BigDecimal totalPayAmt;
	
	public String getInvoiceNum() {
		return invoiceNum;
	}
	public void setInvoiceNum(String invoiceNum) {
		this.invoiceNum = invoiceNum;
	}
	public long getFromDtm() {
		return fromDtm;
	}
	public void setFromDtm(long fromDtm) {
		this.fromDtm = fromDtm;
	}
	public long getToDtm() {
		return toDtm;
	}
	public void setToDtm(long toDtm) {
		this.toDtm = toDtm;
	}
	public String getAdNetwork() {
		return adNetwork;
	}
	public void setAdNetwork(String adNetwork) {
		this.adNetwork = adNetwork;
	}
	public List<InvoiceItemObj> getItems() {
		return items;
	}
	public void setItems(List<InvoiceItemObj> items) {
		this.items = items;
	}
	public BigDecimal getTotalAmt() {
		return totalAmt;
	}
	public void setTotalAmt(BigDecimal totalAmt) {
		this.totalAmt = totalAmt;
	}
	public long getInvoiceDtm() {
		return invoiceDtm;
	}
	public void setInvoiceDtm(long invoiceDtm) {
		this.invoiceDtm = invoiceDtm;
	}
	public List<PayoutObj> getPayouts() {
		return payouts;
	}
	public void setPayouts(List<PayoutObj> payouts) {
		this.payouts = payouts;
	}
	public BigDecimal getTotalPayAmt() {
		return totalPayAmt;
	}
	public void setTotalPayAmt(BigDecimal totalPayAmt) {
		this.totalPayAmt = totalPayAmt;
	}




	
}
