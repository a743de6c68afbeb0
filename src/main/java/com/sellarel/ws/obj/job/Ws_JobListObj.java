/*
 * Holds a list of jobs and an integer total, kept separately as two fields; this class does not
 * tie the total to the list's size, and it inherits the members of Ws_Base.
 */
package com.sellarel.ws.obj.job;

import com.sellarel.ws.obj.Ws_Base;
import java.util.List;

public class Ws_JobListObj extends Ws_Base {

    private List<Ws_JobObj> jobList;
    private int totalJobs;

    public List<Ws_JobObj> getJobList() {
        return jobList;
    }

    public void setJobList(List<Ws_JobObj> jobList) {
        this.jobList = jobList;
    }

    public int getTotalJobs() {
        return totalJobs;
    }

    public void setTotalJobs(int totalJobs) {
        this.totalJobs = totalJobs;
    }
}
