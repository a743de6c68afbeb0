/*
 * Holds a location as separate parts (building, street, city, state, zip, country), as coordinates
 * and as free text, plus airport, flight and zone details, and builds display strings from them.
 * All of the text builders go through the private join helper, which skips blank parts, and they
 * fall back to the free-text address when no parts are set. prepareAddress and prepareLightAddress
 * overwrite address with generated text, but first save the earlier text once in origAddress, so
 * getOrigAddress can still return what was first supplied. parseAddress works the other way,
 * splitting a leading number off the street or address text into building and street.
 */
package com.sellarel.ws.obj;

public class Ws_Address extends Ws_Base {

    private String address;
    /**
     * Earlier free-text address, filled by keepOrigAddress only while it is still null, so
     * repeated prepare calls keep the first value rather than a generated one.
     */
    private String origAddress;
    /**
     * Explicit display text; while it is null, getDisplayString builds text with genAddress
     * instead.
     */
    private String displayString;
    private String nameOfPlace;
    private String building;
    private String street;
    private String city;
    private String county;
    private String state;
    private String zip;
    private String country;
    /**
     * Primitive coordinates read 0.0 on a fresh instance, and nothing here tells that apart from a
     * real coordinate of 0.0.
     */
    private double lat;
    private double lon;
    private String airport;
    private String airline;
    private String airlineCd;
    private String flight;
    private String terminal;
    private String departureAirport;
    /**
     * Boxed so it can stay unset (null), unlike the primitive flags around it, which default to
     * false.
     */
    private Boolean inside;
    private String insidePUType;
    private boolean noInsidePickup;
    private String remark;
    private String comment;
    private String apTown;
    private String areaCode;
    private String compId;
    /**
     * Boxed zone numbers are null until set, so unboxing them without a null check throws
     * NullPointerException.
     */
    private Integer zoneId;
    private Integer dispZoneId;
    private double hours;
    private boolean asDirected;
    private boolean bthAddress;
    private boolean precise;

    public Ws_Address() {
    }

    /**
     * Sets only the asDirected flag; every other field keeps its default of null, 0.0 or false.
     */
    public Ws_Address(boolean asDirected) {
        this.asDirected = asDirected;
    }

    /**
     * Fills coordinates and address parts but not address itself, so genAddress builds the text
     * from these parts: building 12, street Main St, city Albany, state NY and zip 12207 give "12
     * Main St, Albany, NY 12207".
     */
    public Ws_Address(double lat, double lon, String building, String street, String city, String state, String zip) {
        this.lat = lat;
        this.lon = lon;
        this.building = building;
        this.street = street;
        this.city = city;
        this.state = state;
        this.zip = zip;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setOrigAddress(String origAddress) {
        this.origAddress = origAddress;
    }

    /**
     * Never returns null, because genAddress always returns a string, possibly empty.
     */
    public String getDisplayString() {
        return displayString != null ? displayString : genAddress();
    }

    public void setDisplayString(String displayString) {
        this.displayString = displayString;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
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

    public void setAirport(String airport) {
        this.airport = airport;
    }

    public String getAirline() {
        return airline;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public String getAirlineCd() {
        return airlineCd;
    }

    public void setAirlineCd(String airlineCd) {
        this.airlineCd = airlineCd;
    }

    public String getFlight() {
        return flight;
    }

    public void setFlight(String flight) {
        this.flight = flight;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getDepartureAirport() {
        return departureAirport;
    }

    public void setDepartureAirport(String departureAirport) {
        this.departureAirport = departureAirport;
    }

    public Boolean getInside() {
        return inside;
    }

    public void setInside(Boolean inside) {
        this.inside = inside;
    }

    public String getInsidePUType() {
        return insidePUType;
    }

    public void setInsidePUType(String insidePUType) {
        this.insidePUType = insidePUType;
    }

    public boolean isNoInsidePickup() {
        return noInsidePickup;
    }

    public void setNoInsidePickup(boolean noInsidePickup) {
        this.noInsidePickup = noInsidePickup;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getApTown() {
        return apTown;
    }

    public void setApTown(String apTown) {
        this.apTown = apTown;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public Integer getZoneId() {
        return zoneId;
    }

    public void setZoneId(Integer zoneId) {
        this.zoneId = zoneId;
    }

    public Integer getDispZoneId() {
        return dispZoneId;
    }

    public void setDispZoneId(Integer dispZoneId) {
        this.dispZoneId = dispZoneId;
    }

    public double getHours() {
        return hours;
    }

    public void setHours(double hours) {
        this.hours = hours;
    }

    public boolean isAsDirected() {
        return asDirected;
    }

    public void setAsDirected(boolean asDirected) {
        this.asDirected = asDirected;
    }

    public boolean isBthAddress() {
        return bthAddress;
    }

    public void setBthAddress(boolean bthAddress) {
        this.bthAddress = bthAddress;
    }

    public boolean isPrecise() {
        return precise;
    }

    public void setPrecise(boolean precise) {
        this.precise = precise;
    }

    public String getAirport() {
        return airport;
    }

    /**
     * Airport mode depends only on airport being non-null and non-empty; a whitespace-only value
     * still counts, since only isEmpty is tested.
     */
    public boolean isAirport() {
        return airport != null && !airport.isEmpty();
    }

    public String getOrigAddress() {
        // Falls back to the current address when no original was saved, so the result is null only
        // when both are null.
        return origAddress != null ? origAddress : address;
    }

    /**
     * Sets both coordinates together, leaving every text field as it was.
     */
    public void setLatLng(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * Returns "" when both parts are blank; the builders below treat that empty result as the
     * signal to fall back.
     */
    public String getBuildingStreet() {
        return join(" ", building, street);
    }

    public String getBuildingStreetAddress() {
        // Building and street, then city: building 12, street Main St, city Albany give "12 Main
        // St, Albany".
        return join(", ", getBuildingStreet(), city);
    }

    /**
     * Unlike genAddress, this omits state and zip and adds country; when all three parts are blank
     * it returns address, which may be null.
     */
    public String getOutsideUSAddress() {
        String s = join(", ", getBuildingStreet(), city, country);
        return s.isEmpty() ? address : s;
    }

    /**
     * Tries three sources in order: building and street, then a non-empty nameOfPlace, then
     * address. It returns "" rather than null when all three are missing.
     */
    public String getShortAddress() {
        String s = getBuildingStreet();
        if (!s.isEmpty()) {
            return s;
        }
        if (nameOfPlace != null && !nameOfPlace.isEmpty()) {
            return nameOfPlace;
        }
        return address != null ? address : "";
    }

    public String getLightAddress() {
        return genAddressLight();
    }

    /**
     * An airport whose street is null or empty returns the free-text address, or the airport value
     * when address is null or empty. Otherwise state and zip are joined by a space first and the
     * result is added as one part. For example, street Main St, city null, state NY and zip null
     * give "Main St, NY". Both branches return a non-null string.
     */
    public String genAddress() {
        if (isAirport() && (street == null || street.isEmpty())) {
            return address != null && !address.isEmpty() ? address : airport;
        }
        String s = join(", ", getBuildingStreet(), city, join(" ", state, zip));
        return s.isEmpty() ? (address != null ? address : "") : s;
    }

    /**
     * Same airport rule as genAddress, but the joined text stops at the city, so state, zip and
     * country never appear in it.
     */
    public String genAddressLight() {
        if (isAirport() && (street == null || street.isEmpty())) {
            return address != null && !address.isEmpty() ? address : airport;
        }
        String s = join(", ", getBuildingStreet(), city);
        return s.isEmpty() ? (address != null ? address : "") : s;
    }

    /**
     * keepOrigAddress must run before address is overwritten; swapping the two steps would copy
     * the generated text into origAddress and lose what was first supplied.
     */
    public void prepareAddress() {
        keepOrigAddress();
        address = genAddress();
    }

    /**
     * Same order rule as prepareAddress, using the shorter building, street and city text.
     */
    public void prepareLightAddress() {
        keepOrigAddress();
        address = genAddressLight();
    }

    /**
     * Reads a non-empty street in preference to address and looks only at the text before its
     * first comma. On a match, the leading number becomes building and the rest becomes street:
     * "221-B Baker St, Springfield" gives building "221-B" and street "Baker St". When the text
     * has no leading digit, as in "Main St", both fields keep their previous values. When the
     * source was address, street is filled from it.
     */
    public void parseAddress() {
        String src = street != null && !street.isEmpty() ? street : address;
        if (src == null) {
            return;
        }
        // The pattern needs a digit, then any word characters or hyphens, then whitespace, then
        // the rest. The lazy group with a trailing \s* drops trailing spaces, so "  12A Main St "
        // gives "12A" and "Main St". The pattern is compiled again on each call.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\s*(\\d[\\w-]*)\\s+(.+?)\\s*$").matcher(src.split(",")[0]);
        if (m.matches()) {
            building = m.group(1);
            street = m.group(2);
        }
    }

    /**
     * Saves only the first non-empty address; once origAddress is set, later calls leave it alone.
     */
    private void keepOrigAddress() {
        if (origAddress == null && address != null && !address.isEmpty()) {
            origAddress = address;
        }
    }

    /**
     * Trims each part, skips null or blank parts, and puts the separator only between kept parts.
     * For example, join(", ", " A ", null, "", "B") gives "A, B", and all-blank input gives "".
     */
    private static String join(String sep, String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (p != null && !p.trim().isEmpty()) {
                if (sb.length() > 0) {
                    sb.append(sep);
                }
                sb.append(p.trim());
            }
        }
        return sb.toString();
    }
}
