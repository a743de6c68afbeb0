/*
 * Describes a flight by airline code, flight number and date.
 */
package com.sellarel.ws.obj.param;

import java.util.Date;

public class Ws_CheckFlightParam {

    private String airlineCd;
    private String flightNumber;
    /**
     * Stores the same java.util.Date the caller passed, without copying it. Later changes to that
     * Date through setTime therefore also change what getDate returns.
     */
    private Date date;

    public Ws_CheckFlightParam() {
    }

    public Ws_CheckFlightParam(String airlineCd, String flightNumber, Date date) {
        this.airlineCd = airlineCd;
        this.flightNumber = flightNumber;
        this.date = date;
    }

    public String getAirlineCd() {
        return airlineCd;
    }

    public void setAirlineCd(String airlineCd) {
        this.airlineCd = airlineCd;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
