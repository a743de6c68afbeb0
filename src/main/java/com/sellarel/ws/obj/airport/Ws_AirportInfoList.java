/*
 * Ws_Base response carrying a list of Ws_AirportInfo entries; the list is null until setAirports
 * is called.
 */
package com.sellarel.ws.obj.airport;

import com.sellarel.ws.obj.Ws_Base;
import java.util.List;

public class Ws_AirportInfoList extends Ws_Base {

    private List<Ws_AirportInfo> airports;

    public List<Ws_AirportInfo> getAirports() {
        return airports;
    }

    public void setAirports(List<Ws_AirportInfo> airports) {
        this.airports = airports;
    }
}
