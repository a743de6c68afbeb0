/*
 * Collects one rating submission: job, company and car ids, an optional affiliate id, customer and
 * device, a rating with a comment, and two gratuity values. It mixes primitive and boxed types, so
 * which fields can be null differs from field to field.
 */
package com.sellarel.ws.obj.param;

public class Ws_RateRideParam {

    private int jobId;
    private String compId;
    private String carId;
    /**
     * Integer, so it may be null. Ws_SendMsgToDriverParam holds the same-named field as a
     * primitive int.
     */
    private Integer affBlngId;
    private int custId;
    private String deviceId;
    /**
     * No range check; any int is accepted, and 0 when unset.
     */
    private int rating;
    private String comment;
    /**
     * Boxed Double, so null can mean no amount given. This differs from gratuityPercentage, which
     * is a primitive.
     */
    private Double gratuityAmount;
    /**
     * Primitive double, reading 0.0 when unset; a zero percentage and a missing percentage look
     * the same.
     */
    private double gratuityPercentage;

    public Ws_RateRideParam() {
    }

    /**
     * Fills only the four ride identifiers; custId becomes 0, rating 0, gratuityPercentage 0.0,
     * and deviceId, comment and gratuityAmount stay null.
     */
    public Ws_RateRideParam(int jobId, String compId, String carId, Integer affBlngId) {
        this.jobId = jobId;
        this.compId = compId;
        this.carId = carId;
        this.affBlngId = affBlngId;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public Integer getAffBlngId() {
        return affBlngId;
    }

    public void setAffBlngId(Integer affBlngId) {
        this.affBlngId = affBlngId;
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

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Double getGratuityAmount() {
        return gratuityAmount;
    }

    public void setGratuityAmount(Double gratuityAmount) {
        this.gratuityAmount = gratuityAmount;
    }

    public double getGratuityPercentage() {
        return gratuityPercentage;
    }

    public void setGratuityPercentage(double gratuityPercentage) {
        this.gratuityPercentage = gratuityPercentage;
    }
}
