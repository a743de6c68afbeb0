/*
 * Groups the nested types of one address lookup result. AppleAddress holds the named parts of an
 * address, its center as the nested LatLng, and a display box as MapRegion. Its accuracy is kept
 * as a raw String, not as the GeocodeAccuracy enum declared alongside it. All nested classes are
 * plain mutable beans with no-argument constructors, and their numeric fields default to 0.0 until
 * set.
 */
package com.sellarel.api.obj.geo.apple;

import java.util.List;

public class AppleAddressResult {

    /**
     * Lists three accuracy levels. Nothing in this file converts the String accuracy field to
     * these; Enum.valueOf would throw IllegalArgumentException on a string that matches no
     * constant.
     */
    public enum GeocodeAccuracy {
        ADDRESS,
        ADDRESS_PARCEL,
        ADDRESS_APPROXIMATE
    }

    /**
     * Static nested, so it can be created without an enclosing AppleAddressResult instance.
     */
    public static class AppleAddress {
        private String name;
        /**
         * This LatLng is the nested class below, with lat and lng fields and setters, not the
         * immutable geo.LatLng that uses lat and lon.
         */
        private LatLng center;
        /**
         * Bounding box of the place, stored as four edge values rather than two corner points.
         */
        private MapRegion displayMapRegion;
        /**
         * The subThoroughfare and thoroughfare strings are kept apart and never joined into one
         * street line here.
         */
        private String subThoroughfare;
        private String thoroughfare;
        private String subLocality;
        private String locality;
        private String administrativeArea;
        private String administrativeAreaCode;
        private String postCode;
        private String country;
        private String countryCode;
        /**
         * A free String, so any value, including null or one that matches no GeocodeAccuracy
         * constant, is accepted and stored.
         */
        private String geocodeAccuracy;
        /**
         * Both lists are stored and returned by reference, so a caller changing a returned list
         * changes this object too; they stay null when never set.
         */
        private List<String> formattedAddressLines;
        private List<String> dependentLocalities;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public LatLng getCenter() {
            return center;
        }

        public void setCenter(LatLng center) {
            this.center = center;
        }

        public MapRegion getDisplayMapRegion() {
            return displayMapRegion;
        }

        public void setDisplayMapRegion(MapRegion displayMapRegion) {
            this.displayMapRegion = displayMapRegion;
        }

        public String getSubThoroughfare() {
            return subThoroughfare;
        }

        public void setSubThoroughfare(String subThoroughfare) {
            this.subThoroughfare = subThoroughfare;
        }

        public String getThoroughfare() {
            return thoroughfare;
        }

        public void setThoroughfare(String thoroughfare) {
            this.thoroughfare = thoroughfare;
        }

        public String getSubLocality() {
            return subLocality;
        }

        public void setSubLocality(String subLocality) {
            this.subLocality = subLocality;
        }

        public String getLocality() {
            return locality;
        }

        public void setLocality(String locality) {
            this.locality = locality;
        }

        public String getAdministrativeArea() {
            return administrativeArea;
        }

        public void setAdministrativeArea(String administrativeArea) {
            this.administrativeArea = administrativeArea;
        }

        public String getAdministrativeAreaCode() {
            return administrativeAreaCode;
        }

        public void setAdministrativeAreaCode(String administrativeAreaCode) {
            this.administrativeAreaCode = administrativeAreaCode;
        }

        public String getPostCode() {
            return postCode;
        }

        public void setPostCode(String postCode) {
            this.postCode = postCode;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getGeocodeAccuracy() {
            return geocodeAccuracy;
        }

        public void setGeocodeAccuracy(String geocodeAccuracy) {
            this.geocodeAccuracy = geocodeAccuracy;
        }

        public List<String> getFormattedAddressLines() {
            return formattedAddressLines;
        }

        public void setFormattedAddressLines(List<String> formattedAddressLines) {
            this.formattedAddressLines = formattedAddressLines;
        }

        public List<String> getDependentLocalities() {
            return dependentLocalities;
        }

        public void setDependentLocalities(List<String> dependentLocalities) {
            this.dependentLocalities = dependentLocalities;
        }
    }

    /**
     * Mutable counterpart of a point: the primitive fields read 0.0 until set, so an unset center
     * looks like latitude 0, longitude 0.
     */
    public static class LatLng {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }

    /**
     * Axis-aligned box stored as south and north latitudes and west and east longitudes; no check
     * keeps south below north or west below east.
     */
    public static class MapRegion {
        private double southLat;
        private double westLng;
        private double northLat;
        private double eastLng;

        public double getSouthLat() {
            return southLat;
        }

        public void setSouthLat(double southLat) {
            this.southLat = southLat;
        }

        public double getWestLng() {
            return westLng;
        }

        public void setWestLng(double westLng) {
            this.westLng = westLng;
        }

        public double getNorthLat() {
            return northLat;
        }

        public void setNorthLat(double northLat) {
            this.northLat = northLat;
        }

        public double getEastLng() {
            return eastLng;
        }

        public void setEastLng(double eastLng) {
            this.eastLng = eastLng;
        }
    }
}
