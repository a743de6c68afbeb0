/*
 * Holds one address suggestion: a full address string and its parts (building number, street,
 * city, state, zip), a latitude and longitude, a place name, a remark, a display string and a
 * search options string. Every field is independent. The class does not build address or
 * displayString from the parts, so each must be set on its own.
 */
package com.sellarel.ws.obj;

public class Ws_MobAddrAutocompleteItem {

    private String address;
    private String buildingNumber;
    private String street;
    private String city;
    private String state;
    private String zip;
    /**
     * Primitive doubles, so a suggestion without coordinates reads as 0.0, 0.0 rather than null.
     */
    private double lat;
    private double lon;
    private String place;
    private String remark;
    /**
     * Kept apart from address and the parts; getDisplayString returns exactly what was set here.
     */
    private String displayString;
    /**
     * Stored as one string with no parsing in this class.
     */
    private String searchOptions;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBuildingNumber() {
        return buildingNumber;
    }

    public void setBuildingNumber(String buildingNumber) {
        this.buildingNumber = buildingNumber;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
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

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDisplayString() {
        return displayString;
    }

    public void setDisplayString(String displayString) {
        this.displayString = displayString;
    }

    public String getSearchOptions() {
        return searchOptions;
    }

    public void setSearchOptions(String searchOptions) {
        this.searchOptions = searchOptions;
    }
}
