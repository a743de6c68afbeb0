/*
 * Holds a report status result: numeric ids, a report link, status and decision text, order and
 * completion dates, reference ids, and two webhook URLs. It is a plain mutable bean with one
 * getter and one setter per field and no builder or validation, so every object field may be null.
 */
package com.sellarel.api.obj.veroconnect;

public class VeroConnectReportResponse {
	/**
	 * Primitive ints, so an id missing from the source data reads as 0, not null.
	 */
	private int mvpId;
	private int reportId;
	private String reportUrl;
	/**
	 * Free text; nothing here maps status or decision to a fixed set of values.
	 */
	private String status;
	private String decision;
	/**
	 * Dates stay as unparsed strings; this class applies and checks no format.
	 */
	private String orderDate;
	private String completeDate;
	private boolean isIntegratedReport;
	private String refId;
	private String billingRefId;
	private String applicantRefId;
	private String applicationRefId;
	private String userRefId;
	private String primaryWebhookUrl;
	private String secondaryWebhookUrl;
	
	public int getMvpId(){ return mvpId;}
	public void setMvpId(int mvpId){ this.mvpId = mvpId;}

	public int getReportId(){ return reportId;}
	public void setReportId(int reportId){ this.reportId = reportId;}

	public String getReportUrl(){ return reportUrl;}
	public void setReportUrl(String reportUrl){ this.reportUrl = reportUrl;}

	public String getStatus(){ return status;}
	public void setStatus(String status){ this.status = status;}

	public String getDecision(){ return decision;}
	public void setDecision(String decision){ this.decision = decision;}

	public String getOrderDate(){ return orderDate;}
	public void setOrderDate(String orderDate){ this.orderDate = orderDate;}

	public String getCompleteDate(){ return completeDate;}
	public void setCompleteDate(String completeDate){ this.completeDate = completeDate;}

	/**
	 * The getter is isIntegratedReport and the setter setIntegratedReport. Bean-style tools
	 * therefore see the property as integratedReport, not as the field name.
	 */
	public boolean isIntegratedReport(){ return isIntegratedReport;}
	public void setIntegratedReport(boolean isIntegratedReport){ this.isIntegratedReport = isIntegratedReport;}

	public String getRefId(){ return refId;}
	public void setRefId(String refId){ this.refId = refId;}

	public String getBillingRefId(){ return billingRefId;}
	public void setBillingRefId(String billingRefId){ this.billingRefId = billingRefId;}

	public String getApplicantRefId(){ return applicantRefId;}
	public void setApplicantRefId(String applicantRefId){ this.applicantRefId = applicantRefId;}

	public String getApplicationRefId(){ return applicationRefId;}
	public void setApplicationRefId(String applicationRefId){ this.applicationRefId = applicationRefId;}

	public String getUserRefId(){ return userRefId;}
	public void setUserRefId(String userRefId){ this.userRefId = userRefId;}

	public String getPrimaryWebhookUrl(){ return primaryWebhookUrl;}
	public void setPrimaryWebhookUrl(String primaryWebhookUrl){ this.primaryWebhookUrl = primaryWebhookUrl;}

	public String getSecondaryWebhookUrl(){ return secondaryWebhookUrl;}
	public void setSecondaryWebhookUrl(String secondaryWebhookUrl){ this.secondaryWebhookUrl = secondaryWebhookUrl;}
}
