package com.sellarel.jlimomapprototype.utils.database.obj;

import java.util.Date;

/**
 * Fare of a job for a car class.
 * <p>
 * {@link #jobId} - id of the job
 * <p>
 * {@link #carClassId} - id of the car class
 * <p>
 * {@link #fareId} - id of the fare
 * <p>
 * {@link #price} fare price
 */

public class JobFareObj {

    /**
     * A plain holder with no checks; any combination of values is accepted as given.
     */
    private int jobId;
    private String carClassId;
    private String fareId;
    private double price;
    private int waitingMinutes;
    private Date blockedTillDtm;

    /**
     * Leaves jobId, price and waitingMinutes at 0 and the ids and blockedTillDtm at null until the
     * setters are called.
     */
    public JobFareObj() {
    }

    /**
     * Stores the given Date reference itself, so later changes to that Date object show through
     * getBlockedTillDtm.
     */
    public JobFareObj(int jobId, String carClassId, String fareId, double price, int waitingMinutes, Date blockedTillDtm) {
        this.jobId = jobId;
        this.carClassId = carClassId;
        this.fareId = fareId;
        this.price = price;
        this.setWaitingMinutes(waitingMinutes);
        this.setBlockedTillDtm(blockedTillDtm);
    }


    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public String getCarClassId() {
        return carClassId;
    }

    public void setCarClassId(String carClassId) {
        this.carClassId = carClassId;
    }

    public String getFareId() {
        return fareId;
    }

    public void setFareId(String fareId) {
        this.fareId = fareId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getWaitingMinutes() {
        return waitingMinutes;
    }

    public void setWaitingMinutes(int waitingMinutes) {
        this.waitingMinutes = waitingMinutes;
    }

    public Date getBlockedTillDtm() {
        return blockedTillDtm;
    }

    public void setBlockedTillDtm(Date blockedTillDtm) {
        this.blockedTillDtm = blockedTillDtm;
    }
}
