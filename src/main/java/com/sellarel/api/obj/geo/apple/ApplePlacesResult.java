/*
 * Holds a list of place results, each an ApplePlace with address parts, time-zone data, display
 * lines, a LatLng location, a type string and a vendor attribution. Besides plain accessors,
 * ApplePlace derives two values from its own fields: toAddressString joins displayLines into one
 * comma-separated string without a trailing United States, and toOsmPlaceId turns completionUrl
 * into an id string that starts with A. Both only read the object's current fields and change
 * nothing.
 */
package com.sellarel.api.obj.geo.apple;

import java.util.List;
import java.util.stream.Collectors;

public class ApplePlacesResult {
    private List<ApplePlace> results;

    public List<ApplePlace> getResults() {
        return results;
    }

    public void setResults(List<ApplePlace> results) {
        this.results = results;
    }

    public static class ApplePlace {

        private String muid;
        private String administrativeArea;
        private String administrativeAreaCode;
        private String locality;
        private String postCode;
        private String subLocality;
        private List<String> areasOfInterest;
        private List<String> dependentLocalities;
        private String timezone;
        private Long timezoneSecondsFromGmt;
        private String completionUrl;
        private List<String> displayLines;
        private AppleAddressResult.LatLng location;
        private String type;
        private Attribution attribution;

        /**
         * Literal prefix checked with startsWith, not a regex; its length is the number of
         * characters cut from the front of the completion URL.
         */
        private static final String APPLE_PLACE_ID_PATTERN = "/v1/search?";
        /**
         * Includes the leading comma and space, so after joining with ", " only a final line
         * exactly equal to United States is removed.
         */
        private static final String COUNTRY_SUFFIX_USA = ", United States";

        public String getMuid() {
            return muid;
        }

        public void setMuid(String muid) {
            this.muid = muid;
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

        public String getLocality() {
            return locality;
        }

        public void setLocality(String locality) {
            this.locality = locality;
        }

        public String getPostCode() {
            return postCode;
        }

        public void setPostCode(String postCode) {
            this.postCode = postCode;
        }

        public String getSubLocality() {
            return subLocality;
        }

        public void setSubLocality(String subLocality) {
            this.subLocality = subLocality;
        }

        public List<String> getAreasOfInterest() {
            return areasOfInterest;
        }

        public void setAreasOfInterest(List<String> areasOfInterest) {
            this.areasOfInterest = areasOfInterest;
        }

        public List<String> getDependentLocalities() {
            return dependentLocalities;
        }

        public void setDependentLocalities(List<String> dependentLocalities) {
            this.dependentLocalities = dependentLocalities;
        }

        public String getTimezone() {
            return timezone;
        }

        public void setTimezone(String timezone) {
            this.timezone = timezone;
        }

        public Long getTimezoneSecondsFromGmt() {
            return timezoneSecondsFromGmt;
        }

        public void setTimezoneSecondsFromGmt(Long timezoneSecondsFromGmt) {
            this.timezoneSecondsFromGmt = timezoneSecondsFromGmt;
        }

        public String getCompletionUrl() {
            return completionUrl;
        }

        public void setCompletionUrl(String completionUrl) {
            this.completionUrl = completionUrl;
        }

        public List<String> getDisplayLines() {
            return displayLines;
        }

        public void setDisplayLines(List<String> displayLines) {
            this.displayLines = displayLines;
        }

        public AppleAddressResult.LatLng getLocation() {
            return location;
        }

        public void setLocation(AppleAddressResult.LatLng location) {
            this.location = location;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Attribution getAttribution() {
            return attribution;
        }

        public void setAttribution(Attribution attribution) {
            this.attribution = attribution;
        }

        /**
         * Returns an empty string, never null, when displayLines is null, and an empty string for
         * an empty list. Each line is trimmed and the lines are joined with a comma and space; for
         * example ["1 Main St ", "Springfield", "United States"] becomes "1 Main St, Springfield,
         * United States" and then "1 Main St, Springfield". Lines must be non-null, since trim is
         * called on each one.
         */
        public String toAddressString() {
            if(getDisplayLines()==null) {
                return "";
            }
            String address = getDisplayLines().stream().map(String::trim).collect(Collectors.joining(", "));
            if (address.endsWith(COUNTRY_SUFFIX_USA)) {
                address = address.substring(0, address.length() - COUNTRY_SUFFIX_USA.length());
            }
            return address;
        }

        /**
         * Returns null when completionUrl is null. A URL starting with the search prefix loses
         * that prefix and has every %2F replaced by two commas; any other URL is kept whole.
         * Either way A is put in front, so /v1/search?q=a%2Fb gives Aq=a,,b and /x gives A/x. Only
         * upper-case %2F is replaced; %2f stays as it is.
         */
        public String toOsmPlaceId() {
            if (getCompletionUrl() == null) {
                return null;
            }
            if (getCompletionUrl().startsWith(APPLE_PLACE_ID_PATTERN)) {
                // replaceAll takes a regex, but %2F has no special characters, so it matches
                // literally.
                return "A" + getCompletionUrl().substring(APPLE_PLACE_ID_PATTERN.length()).replaceAll("%2F", ",,");
            }
            return "A" + getCompletionUrl();
        }

        /**
         * Vendor id, external item id and attribution URLs, stored as given.
         */
        public static class Attribution {
            private String vendorId;
            private String externalItemId;
            private List<String> attributionUrls;

            public String getVendorId() {
                return vendorId;
            }

            public void setVendorId(String vendorId) {
                this.vendorId = vendorId;
            }

            public String getExternalItemId() {
                return externalItemId;
            }

            public void setExternalItemId(String externalItemId) {
                this.externalItemId = externalItemId;
            }

            public List<String> getAttributionUrls() {
                return attributionUrls;
            }

            public void setAttributionUrls(List<String> attributionUrls) {
                this.attributionUrls = attributionUrls;
            }

        }

    }
}
