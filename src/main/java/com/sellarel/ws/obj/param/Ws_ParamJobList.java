/*
 * Carries a customer id and device id, plus three job-list settings, through plain getters and
 * setters. The class holds no logic, so what those settings mean is decided entirely by the code
 * that reads them.
 */
package com.sellarel.ws.obj.param;

import java.util.Date;

public class Ws_ParamJobList {

    private int custId;
    private String deviceId;
    private int historyJobs;
    /**
     * Null until set. The same Date reference is stored and returned without a copy, so changing
     * that Date later also changes what this object reports.
     */
    private Date maxJobDtm;
    private boolean futureNotFinishedOnly;

    public Ws_ParamJobList() {
    }

    /**
     * Sets only the two identifiers; historyJobs stays 0, maxJobDtm stays null and
     * futureNotFinishedOnly stays false until their setters run.
     */
    public Ws_ParamJobList(int custId, String deviceId) {
        this.custId = custId;
        this.deviceId = deviceId;
    }

    public int getCustId() {
        return custId;
    }

    public void setCustId(int custId) {
        this.custId = custId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getHistoryJobs() {
        return historyJobs;
    }

    public void setHistoryJobs(int historyJobs) {
        this.historyJobs = historyJobs;
    }

    public Date getMaxJobDtm() {
        return maxJobDtm;
    }

    public void setMaxJobDtm(Date maxJobDtm) {
        this.maxJobDtm = maxJobDtm;
    }

    public boolean isFutureNotFinishedOnly() {
        return futureNotFinishedOnly;
    }

    public void setFutureNotFinishedOnly(boolean futureNotFinishedOnly) {
        this.futureNotFinishedOnly = futureNotFinishedOnly;
    }
}
