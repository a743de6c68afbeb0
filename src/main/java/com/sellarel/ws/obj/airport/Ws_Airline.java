package com.sellarel.ws.obj.airport;

public class Ws_Airline {

    private String airlineCd;
    private String airlineNme;

    public Ws_Airline() {
    }

    public Ws_Airline(String airlineCd, String airlineNme) {
        this.airlineCd = airlineCd;
        this.airlineNme = airlineNme;
    }

    public String getAirlineCd() {
        return airlineCd;
    }

    public void setAirlineCd(String airlineCd) {
        this.airlineCd = airlineCd;
    }

    public String getAirlineNme() {
        return airlineNme;
    }

    public void setAirlineNme(String airlineNme) {
        this.airlineNme = airlineNme;
    }

    // as the airline list shows it and AirportInfoPresenter reads the chosen one back: "code - name"
    @Override
    public String toString() {
        return airlineCd + " - " + airlineNme;
    }
}
