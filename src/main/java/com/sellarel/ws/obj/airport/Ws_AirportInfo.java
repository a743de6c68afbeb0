/*
 * Describes one airport: code, name, town, area code, an optional zone id, a center latitude and
 * longitude, a list of polygons, a map from string keys to Ws_LatLng points, and a noInsidePickup
 * flag.
 */
package com.sellarel.ws.obj.airport;

import com.sellarel.ws.obj.Ws_LatLng;
import java.util.List;
import java.util.Map;

public class Ws_AirportInfo {

    private String code;
    private String name;
    private String town;
    private String areaCode;
    /**
     * Boxed Integer so a missing zone can stay null; callers that unbox it must check for null
     * first.
     */
    private Integer zoneId;
    /**
     * Primitive doubles, so they read 0.0 when unset.
     */
    private double latitude;
    private double longitude;
    /**
     * Each inner list is one polygon given as an ordered list of Ws_LatLng vertices, and the outer
     * list allows several. For example, two inner lists of four points each describe two
     * quadrilaterals.
     */
    private List<List<Ws_LatLng>> polygons;
    /**
     * Maps string keys to single Ws_LatLng points; the map passed to setTerminals is stored as the
     * same reference.
     */
    private Map<String, Ws_LatLng> terminals;
    /**
     * Defaults to false when unset.
     */
    private boolean noInsidePickup;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public Integer getZoneId() {
        return zoneId;
    }

    public void setZoneId(Integer zoneId) {
        this.zoneId = zoneId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public List<List<Ws_LatLng>> getPolygons() {
        return polygons;
    }

    public void setPolygons(List<List<Ws_LatLng>> polygons) {
        this.polygons = polygons;
    }

    public Map<String, Ws_LatLng> getTerminals() {
        return terminals;
    }

    public void setTerminals(Map<String, Ws_LatLng> terminals) {
        this.terminals = terminals;
    }

    public boolean isNoInsidePickup() {
        return noInsidePickup;
    }

    public void setNoInsidePickup(boolean noInsidePickup) {
        this.noInsidePickup = noInsidePickup;
    }
}
