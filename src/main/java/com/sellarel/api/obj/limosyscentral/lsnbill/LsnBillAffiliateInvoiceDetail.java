/*
 * Summarises an affiliate invoice with a job date range, a job count and four money amounts. It is
 * a plain bean that an invoice references through its affiliateInvoiceDetail field.
 */
package com.sellarel.api.obj.limosyscentral.lsnbill;

import java.math.BigDecimal;
import java.util.Date;

public class LsnBillAffiliateInvoiceDetail {

	/**
	 * Both range ends use java.util.Date while the invoice uses Instant, so moving values between
	 * them goes through Date.from or toInstant.
	 */
	private Date fromJobDate;
	private Date toJobDate;
	/**
	 * Boxed Integer, so an unset count reads as null rather than zero.
	 */
	private Integer jobCount;
	/**
	 * Amounts are BigDecimal, so decimal values stay exact. Compare them with compareTo, because
	 * equals also compares scale and treats 1.0 and 1.00 as different.
	 */
	private BigDecimal bookingAmount;
	private BigDecimal jobDueAmount;
	private BigDecimal debitAmount;
	private BigDecimal creditAmount;

	public LsnBillAffiliateInvoiceDetail() {
	}

	public Date getFromJobDate() {
		return fromJobDate;
	}

	public void setFromJobDate(Date fromJobDate) {
		this.fromJobDate = fromJobDate;
	}

	public Date getToJobDate() {
		return toJobDate;
	}

	public void setToJobDate(Date toJobDate) {
		this.toJobDate = toJobDate;
	}

	public Integer getJobCount() {
		return jobCount;
	}

	public void setJobCount(Integer jobCount) {
		this.jobCount = jobCount;
	}

	public BigDecimal getBookingAmount() {
		return bookingAmount;
	}

	public void setBookingAmount(BigDecimal bookingAmount) {
		this.bookingAmount = bookingAmount;
	}

	public BigDecimal getJobDueAmount() {
		return jobDueAmount;
	}

	public void setJobDueAmount(BigDecimal jobDueAmount) {
		this.jobDueAmount = jobDueAmount;
	}

	public BigDecimal getDebitAmount() {
		return debitAmount;
	}

	public void setDebitAmount(BigDecimal debitAmount) {
		this.debitAmount = debitAmount;
	}

	public BigDecimal getCreditAmount() {
		return creditAmount;
	}

	public void setCreditAmount(BigDecimal creditAmount) {
		this.creditAmount = creditAmount;
	}

}
