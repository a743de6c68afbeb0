/*
 * Bundles a job id with the job's status record and its full job object, on top of the Ws_Base
 * fields.
 */
package com.sellarel.ws.obj.job;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_Confirmation extends Ws_Base {

    /**
     * Stored separately from jobObj's own jobId; nothing here keeps the two equal.
     */
    private int jobId;
    private Ws_JobInfo jobInfo;
    private Ws_JobObj jobObj;

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public Ws_JobInfo getJobInfo() {
        return jobInfo;
    }

    public void setJobInfo(Ws_JobInfo jobInfo) {
        this.jobInfo = jobInfo;
    }

    public Ws_JobObj getJobObj() {
        return jobObj;
    }

    public void setJobObj(Ws_JobObj jobObj) {
        this.jobObj = jobObj;
    }
}
