/*
 * Groups the InvoiceItemObj items and the totalAmt for one systemComp under an invoiceNum;
 * InvoiceObj holds a list of these as its payouts. totalAmt is stored as given and is not summed
 * from the items here.
 */
package com.sellarel.api.obj.campaign;

import java.math.BigDecimal;
import java.util.List;

public class PayoutObj {

	private String systemComp;
	private List<InvoiceItemObj> items;
	private BigDecimal totalAmt;
	private String invoiceNum;

	public String getSystemComp() {
		return systemComp;
	}
	public void setSystemComp(String systemComp) {
		this.systemComp = systemComp;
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
	public String getInvoiceNum() {
		return invoiceNum;
	}
	public void setInvoiceNum(String invoiceNum) {
		this.invoiceNum = invoiceNum;
	}




}
