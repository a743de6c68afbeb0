/*
 * Wraps a single Ws_JobObj, which is stored and returned by reference without being copied.
 */
package com.sellarel.ws.obj.param;

import com.sellarel.ws.obj.job.Ws_JobObj;

public class Ws_CarPricesParam {

    private Ws_JobObj jobObj;

    public Ws_CarPricesParam() {
    }

    public Ws_CarPricesParam(Ws_JobObj jobObj) {
        this.jobObj = jobObj;
    }

    public Ws_JobObj getJobObj() {
        return jobObj;
    }

    public void setJobObj(Ws_JobObj jobObj) {
        this.jobObj = jobObj;
    }
}
