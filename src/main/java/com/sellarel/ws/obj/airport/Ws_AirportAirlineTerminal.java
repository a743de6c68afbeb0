/*
 * Ws_Base response for one airport code, holding an allAirline flag and a list of Ws_Airline
 * entries.
 */
package com.sellarel.ws.obj.airport;

import com.sellarel.ws.obj.Ws_Base;
import java.util.List;

public class Ws_AirportAirlineTerminal extends Ws_Base {

    private String airportCode;
    /**
     * The flag and the airlines list are set separately; nothing here keeps them consistent with
     * each other.
     */
    private boolean allAirline;
    private List<Ws_Airline> airlines;

    public Ws_AirportAirlineTerminal() {
    }

    /**
     * Sets only the airport code; allAirline stays false and airlines stays null.
     */
    public Ws_AirportAirlineTerminal(String airportCode) {
        this.airportCode = airportCode;
    }

    public String getAirportCode() {
        return airportCode;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public boolean isAllAirline() {
        return allAirline;
    }

    public void setAllAirline(boolean allAirline) {
        this.allAirline = allAirline;
    }

    public List<Ws_Airline> getAirlines() {
        return airlines;
    }

    public void setAirlines(List<Ws_Airline> airlines) {
        this.airlines = airlines;
    }
}
