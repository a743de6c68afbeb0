/*
 * Holds an airport string and a point given as lat and lon.
 */
package com.sellarel.ws.obj.param;

public class Ws_GetTerminalByGpsParam {

    private String airport;
    /**
     * Primitive doubles, so coordinates that were never set read 0.0 rather than null, and a
     * missing value cannot be told apart from a real zero.
     */
    private double lat;
    private double lon;

    public Ws_GetTerminalByGpsParam() {
    }

    public Ws_GetTerminalByGpsParam(String airport, double lat, double lon) {
        this.airport = airport;
        this.lat = lat;
        this.lon = lon;
    }

    public String getAirport() {
        return airport;
    }

    public void setAirport(String airport) {
        this.airport = airport;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
