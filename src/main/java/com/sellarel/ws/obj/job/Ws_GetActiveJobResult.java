/*
 * Returns a single job id with the Ws_Base fields; an unset id reads as 0.
 */
package com.sellarel.ws.obj.job;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_GetActiveJobResult extends Ws_Base {

    private int jobId;

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }
}
