/*
 * Carries an autocomplete response as two separate lists, ordinary addresses and airport entries,
 * together with the error fields it inherits from Ws_Base.
 */
package com.sellarel.ws.obj;

import com.sellarel.ws.obj.airport.Ws_AirportInfo;
import java.util.List;

public class Ws_AddressAutocompleteResult extends Ws_Base {

    /**
     * Both lists are null, not empty, until their setters run, and each setter stores the caller's
     * list itself.
     */
    private List<Ws_Address> addresses;
    private List<Ws_AirportInfo> airports;

    public List<Ws_Address> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<Ws_Address> addresses) {
        this.addresses = addresses;
    }

    public List<Ws_AirportInfo> getAirports() {
        return airports;
    }

    public void setAirports(List<Ws_AirportInfo> airports) {
        this.airports = airports;
    }
}
