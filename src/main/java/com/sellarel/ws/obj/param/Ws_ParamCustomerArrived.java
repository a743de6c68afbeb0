/*
 * Holds a device id, an int custId and an int jobId for a customer-arrived request.
 */
package com.sellarel.ws.obj.param;

public class Ws_ParamCustomerArrived {

    private String deviceId;
    private int custId;
    /**
     * Both ids are primitive ints, so an unset custId or jobId reads 0.
     */
    private int jobId;

    public Ws_ParamCustomerArrived() {
    }

    public Ws_ParamCustomerArrived(String deviceId, int custId, int jobId) {
        this.deviceId = deviceId;
        this.custId = custId;
        this.jobId = jobId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getCustId() {
        return custId;
    }

    public void setCustId(int custId) {
        this.custId = custId;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }
}
