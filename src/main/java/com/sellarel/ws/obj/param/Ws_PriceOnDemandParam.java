/*
 * Extends Ws_Base with a job id, a price and a timestamp, all set through plain accessors.
 */
package com.sellarel.ws.obj.param;

import com.sellarel.ws.obj.Ws_Base;
import java.util.Date;

public class Ws_PriceOnDemandParam extends Ws_Base {

    private String jobId;
    /**
     * Primitive double, so an unset price reads as 0.0, the same as an explicit zero.
     */
    private double onDemandPrice;
    /**
     * Stored by reference, null until set.
     */
    private Date timestamp;

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public double getOnDemandPrice() {
        return onDemandPrice;
    }

    public void setOnDemandPrice(double onDemandPrice) {
        this.onDemandPrice = onDemandPrice;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}
