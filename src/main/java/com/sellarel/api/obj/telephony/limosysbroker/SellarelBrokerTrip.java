/*
 * Mutable record of one trip: an id, the puAddress and doAddress strings, a time, a car and a
 * numeric status id. Every field is set and read directly, with no checks.
 */
package com.sellarel.api.obj.telephony.limosysbroker;

import java.util.Date;

public class SellarelBrokerTrip {

    private String tripId;
    private String puAddress;
    private String doAddress;
    /**
     * java.util.Date is mutable, and the reference is stored and returned as is, so the caller and
     * this trip share the same Date object.
     */
    private Date tripTime;
    private SellarelBrokerCar car;
    /**
     * A bare int: SellarelBrokerTripStatus defines ids 0 to 6, but nothing here links the two, so
     * any int is accepted; an unset field reads 0, the PENDING id.
     */
    private int tripStatusId;

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getPuAddress() {
        return puAddress;
    }

    public void setPuAddress(String puAddress) {
        this.puAddress = puAddress;
    }

    public String getDoAddress() {
        return doAddress;
    }

    public void setDoAddress(String doAddress) {
        this.doAddress = doAddress;
    }

    public Date getTripTime() {
        return tripTime;
    }

    public void setTripTime(Date tripTime) {
        this.tripTime = tripTime;
    }

    public SellarelBrokerCar getCar() {
        return car;
    }

    public void setCar(SellarelBrokerCar car) {
        this.car = car;
    }

    public int getTripStatusId() {
        return tripStatusId;
    }

    public void setTripStatusId(int tripStatusId) {
        this.tripStatusId = tripStatusId;
    }
}
