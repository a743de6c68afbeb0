/*
 * Bundles three key strings with two ordered preference lists, one of PlacesApiPrefs and one of
 * GeocodeApiPrefs. The getters return the stored list references themselves, so changes a caller
 * makes to a returned list show up in this object. The lists stay null until set.
 */
package com.sellarel.api.redis.entity;

import java.util.List;

public class CredentialsObj {
    private String googleApiKey;
    private String googleApiKeyWeb;
    private String sellarelGeoApiKey;
    /**
     * Entries are kept in the order given; this class does not sort, deduplicate or check them.
     */
    private List<PlacesApiPrefs> placesOrder;
    /**
     * Built the same way as placesOrder: a caller-supplied list that is kept by reference and has
     * no checks.
     */
    private List<GeocodeApiPrefs> geocodeOrder;

    public String getGoogleApiKey() {
        return googleApiKey;
    }

    public void setGoogleApiKey(String googleApiKey) {
        this.googleApiKey = googleApiKey;
    }

    public String getGoogleApiKeyWeb() {
        return googleApiKeyWeb;
    }

    public void setGoogleApiKeyWeb(String googleApiKeyWeb) {
        this.googleApiKeyWeb = googleApiKeyWeb;
    }

    public String getSellarelGeoApiKey() {
        return sellarelGeoApiKey;
    }

    public void setSellarelGeoApiKey(String sellarelGeoApiKey) {
        this.sellarelGeoApiKey = sellarelGeoApiKey;
    }

    public List<PlacesApiPrefs> getPlacesOrder() {
        return placesOrder;
    }

    public void setPlacesOrder(List<PlacesApiPrefs> placesOrder) {
        this.placesOrder = placesOrder;
    }

    public List<GeocodeApiPrefs> getGeocodeOrder() {
        return geocodeOrder;
    }

    public void setGeocodeOrder(List<GeocodeApiPrefs> geocodeOrder) {
        this.geocodeOrder = geocodeOrder;
    }
}
