/*
 * Carries the details of a cancelled job as plain fields with a getter and setter each. With only
 * a no-argument constructor, every field starts null, or false for the flag, until a setter fills
 * it.
 */
package com.sellarel.api.obj.jobnotify;

import java.util.Date;

public class JobCancelNotify {
	private String custName;
	private String puAddress;
	private String doAddress;
	/**
	 * Uses java.util.Date, while the notification that carries this object keeps its expiry as an
	 * Instant.
	 */
	private Date jobTime;
	private String companyName;
	/**
	 * The accessors drop the is prefix, so under JavaBeans naming this field surfaces as the
	 * property medicalJob.
	 */
	private boolean isMedicalJob;

	public JobCancelNotify() {
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getPuAddress() {
		return puAddress;
	}

	public void setPuAddress(String puAddress) {
		this.puAddress = puAddress;
	}

	public String getDoAddress() {
		return doAddress;
	}

	public void setDoAddress(String doAddress) {
		this.doAddress = doAddress;
	}

	public Date getJobTime() {
		return jobTime;
	}

	public void setJobTime(Date jobTime) {
		this.jobTime = jobTime;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public boolean isMedicalJob() {
		return isMedicalJob;
	}

	public void setMedicalJob(boolean isMedicalJob) {
		this.isMedicalJob = isMedicalJob;
	}
}
