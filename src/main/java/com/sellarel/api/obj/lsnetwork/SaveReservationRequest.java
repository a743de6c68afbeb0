/*
 * Request that pairs a job object with a job-assignment parameter; both start null and are set and
 * read independently through plain accessors.
 */
package com.sellarel.api.obj.lsnetwork;

public class SaveReservationRequest extends Request {
	private LSNJobObject jobObject;
	
	private LSNJobAssignParam jobAssignParam;

	public LSNJobObject getJobObject() {
		return jobObject;
	}

	public void setJobObject(LSNJobObject jobObject) {
		this.jobObject = jobObject;
	}

	public LSNJobAssignParam getJobAssignParam() {
		return jobAssignParam;
	}

	public void setJobAssignParam(LSNJobAssignParam jobAssignParam) {
		this.jobAssignParam = jobAssignParam;
	}

}
