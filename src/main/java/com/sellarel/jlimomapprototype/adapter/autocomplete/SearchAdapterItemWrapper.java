/*
 * Holds one autocomplete suggestion together with the type that sets how ItemFilter matches and
 * keeps it. Each constructor fills only the fields its type uses: the address string with a Google
 * or OSM id, an LS-API address, an airport record, or a recent or stored address. The type is
 * final, so it is fixed at construction. fromGoogle and fromLsApi report the source, and
 * ItemFilter uses them to keep items whatever text is typed.
 */
package com.sellarel.jlimomapprototype.adapter.autocomplete;

import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.airport.Ws_AirportInfo;

public class SearchAdapterItemWrapper {

    /**
     * Fixed for the item's lifetime; ItemFilter's switch reads it to pick which field to match
     * against.
     */
    private final ItemFilter.FilterType filterType;

    private Ws_AirportInfo airportInfo;

    /**
     * Set both for RECENT items and for the stored items ItemFilter builds with the five-argument
     * constructor.
     */
    private Ws_Address recentAddress;

    private String addrString;

    private String googlePlaceId;

    private String osmPlaceId;

    private Ws_Address osmAddress;

    /**
     * ItemFilter gives this lowercased text for stored items and matches STORED items against it.
     */
    private String searchOptions;

    private String displayString;

    private boolean fromLsApi;

    public String getSearchOptions() {
        return searchOptions;
    }

    public void setSearchOptions(String searchOptions) {
        this.searchOptions = searchOptions;
    }

    /**
     * Google results are typed ALL; fromGoogle is true only when the given id is non-blank.
     */
    public SearchAdapterItemWrapper(String addr, String googlePlaceId) {
        this.addrString = addr;
        setGooglePlaceId(googlePlaceId);
        this.filterType = ItemFilter.FilterType.ALL;
    }

    public SearchAdapterItemWrapper(String addr, String osmPlaceId, ItemFilter.FilterType filterType) {
        this.addrString = addr;
        this.osmPlaceId = osmPlaceId;
        this.filterType = filterType;
    }

    /**
     * Marks the item as LS-API sourced and typed ALL, keeping the resolved address alongside the
     * OSM id.
     */
    public SearchAdapterItemWrapper(String addrString, String osmPlaceId, Ws_Address osmAddress, String dummyParam) {
        this.addrString = addrString;
        this.osmPlaceId = osmPlaceId;
        this.osmAddress = osmAddress;
        this.fromLsApi = true;
        this.filterType = ItemFilter.FilterType.ALL;
    }

    /**
     * Airport items carry only the airport record, so addrString and displayString stay null.
     */
    public SearchAdapterItemWrapper(Ws_AirportInfo info) {
        this.airportInfo = info;
        this.filterType = ItemFilter.FilterType.AIRPORT;
    }

    public SearchAdapterItemWrapper(Ws_Address address) {
        this.recentAddress = address;
        this.filterType = ItemFilter.FilterType.RECENT;
    }

    public SearchAdapterItemWrapper(Ws_Address address, ItemFilter.FilterType filterType, String addrString, String displayString, String searchOptions) {
        this.recentAddress = address;
        this.filterType = filterType;
        this.addrString = addrString;
        this.displayString = displayString;
        this.searchOptions = searchOptions;
    }

    public ItemFilter.FilterType getFilterType() {
        return filterType;
    }

    public Ws_AirportInfo getAirportInfo() {
        return airportInfo;
    }

    public void setAirportInfo(Ws_AirportInfo airportInfo) {
        this.airportInfo = airportInfo;
    }

    public Ws_Address getRecentAddress() {
        return recentAddress;
    }

    public void setRecentAddress(Ws_Address recentAddress) {
        this.recentAddress = recentAddress;
    }

    public String getAddrString() {
        return addrString;
    }

    public void setAddrString(String addrString) {
        this.addrString = addrString;
    }

    public String getGooglePlaceId() {
        return googlePlaceId;
    }

    public void setGooglePlaceId(String googlePlaceId) {
        this.googlePlaceId = googlePlaceId;
    }

    public String getOsmPlaceId() {
        return osmPlaceId;
    }

    public void setOsmPlaceId(String osmPlaceId) {
        this.osmPlaceId = osmPlaceId;
    }

    public Ws_Address getOsmAddress() {
        return osmAddress;
    }

    public void setOsmAddress(Ws_Address osmAddress) {
        this.osmAddress = osmAddress;
    }

    public boolean fromGoogle() {
        // A null, empty or whitespace-only id reads as not from Google.
        return googlePlaceId != null && !googlePlaceId.trim().isEmpty();
    }

    public boolean fromLsApi() {
        return fromLsApi;
    }

    public String getDisplayString() {
        // Falls back to the address string when no display text is set or it is empty, so "" is
        // never returned while addrString is set.
        return displayString != null && !displayString.isEmpty() ? displayString : addrString;
    }

    public void setDisplayString(String displayString) {
        this.displayString = displayString;
    }

    public boolean isFromLsApi() {
        // Returns the same field as fromLsApi().
        return fromLsApi;
    }

    public void setFromLsApi(boolean fromLsApi) {
        this.fromLsApi = fromLsApi;
    }
}
