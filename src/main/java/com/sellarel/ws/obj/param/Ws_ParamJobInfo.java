/*
 * Names one job by jobId and device id, with two boolean flags, carInfo and details.
 */
package com.sellarel.ws.obj.param;

public class Ws_ParamJobInfo {

    private int jobId;
    private String deviceId;
    /**
     * Both flags are primitive booleans and default to false, so an object built with the empty
     * constructor has both false until the setters run.
     */
    private boolean carInfo;
    private boolean details;

    public Ws_ParamJobInfo() {
    }

    public Ws_ParamJobInfo(int jobId, String deviceId, boolean carInfo, boolean details) {
        this.jobId = jobId;
        this.deviceId = deviceId;
        this.carInfo = carInfo;
        this.details = details;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isCarInfo() {
        return carInfo;
    }

    public void setCarInfo(boolean carInfo) {
        this.carInfo = carInfo;
    }

    public boolean isDetails() {
        return details;
    }

    public void setDetails(boolean details) {
        this.details = details;
    }
}
