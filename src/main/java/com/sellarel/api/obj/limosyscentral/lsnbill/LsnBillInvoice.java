/*
 * Represents a billing invoice between an issuer and a recipient, both identified by Long ids. It
 * carries the invoice number, the amount due, two instants and an optional affiliate detail, with
 * type, currency and status held as Integer ids. As a plain bean with a no-argument constructor,
 * every field starts null until set.
 */
package com.sellarel.api.obj.limosyscentral.lsnbill;

import java.math.BigDecimal;
import java.time.Instant;

public class LsnBillInvoice {

	private Long issuerLsnId;
	private Long lsnId;

	private String invoiceNum;
	/**
	 * BigDecimal keeps the due amount exact. An unset amount is null, not zero, so sums must check
	 * for it first.
	 */
	private BigDecimal dueAmount;
	private LsnBillAffiliateInvoiceDetail affiliateInvoiceDetail;
	/**
	 * Both timestamps are Instant, unlike the Date fields of the affiliate detail.
	 */
	private Instant invoiceDate;
	private Instant createdDate;
	/**
	 * Type, currency and status are plain Integer ids, so any value is accepted here, including
	 * one that no enum constant defines, and null means unset.
	 */
	private Integer typeId;
	private Integer currencyId;
	private Integer statusTypeId;

	public LsnBillInvoice() {
	}

	public Long getIssuerLsnId() {
		return issuerLsnId;
	}

	public void setIssuerLsnId(Long issuerLsnId) {
		this.issuerLsnId = issuerLsnId;
	}

	public Long getLsnId() {
		return lsnId;
	}

	public void setLsnId(Long lsnId) {
		this.lsnId = lsnId;
	}

	public String getInvoiceNum() {
		return invoiceNum;
	}

	public void setInvoiceNum(String invoiceNum) {
		this.invoiceNum = invoiceNum;
	}

	public BigDecimal getDueAmount() {
		return dueAmount;
	}

	public void setDueAmount(BigDecimal dueAmount) {
		this.dueAmount = dueAmount;
	}

	public LsnBillAffiliateInvoiceDetail getAffiliateInvoiceDetail() {
		return affiliateInvoiceDetail;
	}

	public void setAffiliateInvoiceDetail(LsnBillAffiliateInvoiceDetail affiliateInvoiceDetail) {
		this.affiliateInvoiceDetail = affiliateInvoiceDetail;
	}

	public Instant getInvoiceDate() {
		return invoiceDate;
	}

	public void setInvoiceDate(Instant invoiceDate) {
		this.invoiceDate = invoiceDate;
	}

	public Instant getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Instant createdDate) {
		this.createdDate = createdDate;
	}

	public Integer getTypeId() {
		return typeId;
	}

	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}

	public Integer getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(Integer currencyId) {
		this.currencyId = currencyId;
	}

	public Integer getStatusTypeId() {
		return statusTypeId;
	}

	public void setStatusTypeId(Integer statusTypeId) {
		this.statusTypeId = statusTypeId;
	}
}
