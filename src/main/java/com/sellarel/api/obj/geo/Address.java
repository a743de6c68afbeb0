/*
 * Mutable holder for one resolved address, with plain string parts such as street, town, zip and
 * country, plus coded forms, an accuracy label and source labels. The position is one LatLng point
 * and the area is two LatLng corners. Objects start with every field null and are filled through
 * setters. Getters return the stored references unchanged. The coordinate can be set either from
 * two boxed numbers or from a ready LatLng.
 */
package com.sellarel.api.obj.geo;

public class Address {
    private String addressString;
    private String osmPlaceId;
    private String type;
    /**
     * A boxed Boolean, so it has three states: null when never set, true or false.
     */
    private Boolean details;
    /**
     * LatLng has no setters, so a new object replaces the old one whenever the coordinate changes.
     */
    private LatLng coord;
    /**
     * The south-west and north-east corners together describe a bounding box; nothing here checks
     * that SW is actually south and west of NE.
     */
    private LatLng boundsSW;
    private LatLng boundsNE;
    private String nameOfPlace;
    private String building;
    private String street;
    private String suburb;
    private String town;
    private String county;
    private String zip;
    private String state;
    private String stateCd;
    private String country;
    private String countryCd;
    private String airportCd;
    private String accuracy;
    private String sourceStr;
    private String geocodeSourceStr;

    /**
     * Both values are unboxed into LatLng's double constructor, so a null lat or lon throws
     * NullPointerException here and leaves the old coord unchanged. For example, setCoord(40.7,
     * -74.0) stores a new LatLng with lat 40.7 and lon -74.0.
     */
    public void setCoord(Double lat, Double lon) {
        this.coord = new LatLng(lat, lon);
    }

    public String getAddressString() {
        return addressString;
    }

    public void setAddressString(String addressString) {
        this.addressString = addressString;
    }

    public String getOsmPlaceId() {
        return osmPlaceId;
    }

    public void setOsmPlaceId(String osmPlaceId) {
        this.osmPlaceId = osmPlaceId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getDetails() {
        return details;
    }

    public void setDetails(Boolean details) {
        this.details = details;
    }

    public LatLng getCoord() {
        return coord;
    }

    /**
     * Stores the given reference as is, null included, unlike the two-number overload, which
     * always builds a new point.
     */
    public void setCoord(LatLng coord) {
        this.coord = coord;
    }

    public LatLng getBoundsSW() {
        return boundsSW;
    }

    public void setBoundsSW(LatLng boundsSW) {
        this.boundsSW = boundsSW;
    }

    public LatLng getBoundsNE() {
        return boundsNE;
    }

    public void setBoundsNE(LatLng boundsNE) {
        this.boundsNE = boundsNE;
    }

    public String getNameOfPlace() {
        return nameOfPlace;
    }

    public void setNameOfPlace(String nameOfPlace) {
        this.nameOfPlace = nameOfPlace;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getSuburb() {
        return suburb;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateCd() {
        return stateCd;
    }

    public void setStateCd(String stateCd) {
        this.stateCd = stateCd;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCd() {
        return countryCd;
    }

    public void setCountryCd(String countryCd) {
        this.countryCd = countryCd;
    }

    public String getAirportCd() {
        return airportCd;
    }

    public void setAirportCd(String airportCd) {
        this.airportCd = airportCd;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public String getSourceStr() {
        return sourceStr;
    }

    public void setSourceStr(String sourceStr) {
        this.sourceStr = sourceStr;
    }

    public String getGeocodeSourceStr() {
        return geocodeSourceStr;
    }

    public void setGeocodeSourceStr(String geocodeSourceStr) {
        this.geocodeSourceStr = geocodeSourceStr;
    }
}
