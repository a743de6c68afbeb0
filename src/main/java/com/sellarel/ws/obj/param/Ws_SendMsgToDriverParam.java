/*
 * Carries message text for a driver, together with the ids of the job, customer, company,
 * affiliate and car, plus a device id. The seven-argument constructor fills every field; the empty
 * one leaves all of them at their defaults.
 */
package com.sellarel.ws.obj.param;

public class Ws_SendMsgToDriverParam {

    private String deviceId;
    private int jobId;
    private int custId;
    private String compId;
    /**
     * Primitive int, so it cannot be null and reads 0 when unset, unlike the Integer field of the
     * same name in Ws_RateRideParam.
     */
    private int affBlngId;
    private String carId;
    private String msgText;

    public Ws_SendMsgToDriverParam() {
    }

    /**
     * The argument order is deviceId, jobId, custId, compId, affBlngId, carId, msgText. compId,
     * carId and msgText are all Strings, so swapping them still compiles.
     */
    public Ws_SendMsgToDriverParam(String deviceId, int jobId, int custId, String compId, int affBlngId, String carId, String msgText) {
        this.deviceId = deviceId;
        this.jobId = jobId;
        this.custId = custId;
        this.compId = compId;
        this.affBlngId = affBlngId;
        this.carId = carId;
        this.msgText = msgText;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public int getCustId() {
        return custId;
    }

    public void setCustId(int custId) {
        this.custId = custId;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public int getAffBlngId() {
        return affBlngId;
    }

    public void setAffBlngId(int affBlngId) {
        this.affBlngId = affBlngId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }
}
