/*
 * Builds Address objects from two kinds of result: an ApplePlace gives a light record with
 * coordinates, a joined address string, a place id and a type, while an AppleAddress gives a
 * detailed record with bounds, street parts, town, region, country, accuracy, place name and
 * airport code. The one-argument AppleAddress overload passes the placeholder default, false, to
 * the two-argument one. Both paths set the source to APPLE; only the detailed path also sets
 * details=true and a geocode source.
 */
package com.sellarel.api.obj.geo.apple;

import com.sellarel.api.obj.geo.Address;
import com.sellarel.api.obj.geo.LatLng;
import com.sellarel.api.redis.entity.PlacesApi;
import com.sellarel.driver.utils.GeocodeSource;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Factory {
    private static final boolean USE_PLACEHOLDER_BY_DEFAULT = false;
    private static final String EMPTY_PLACEHOLDER = ".";

    /**
     * Matches exactly two spaces; replaceAll pairs them off without overlap, so three spaces
     * become two and four also become two.
     */
    private static Pattern doubleSpaceMatcher;
    private static Pattern airportMatcher;

    static {
        doubleSpaceMatcher = Pattern.compile("  ");
        // Used with matches, so the whole string must fit: three capital letters then " Airport";
        // for example ABC Airport gives group 1 = ABC.
        airportMatcher = Pattern.compile("([A-Z]{3}) Airport");
    }

    public static Address getAddress(AppleAddressResult.AppleAddress placesResult) {
        return getAddress(placesResult, USE_PLACEHOLDER_BY_DEFAULT);
    }

    public static Address getAddress(ApplePlacesResult.ApplePlace place) {

        Address address = new Address();

        if (place.getLocation() != null) {

            address.setCoord(new LatLng(place.getLocation().getLat(),place.getLocation().getLng()));
        }

        address.setAddressString(place.toAddressString());
        address.setOsmPlaceId(place.toOsmPlaceId());
        // Only " Airport" with a leading space counts here, and this check wins over the BUSINESS
        // type.
        if (address.getAddressString() != null && address.getAddressString().contains(" Airport")) {
            address.setType("aeroway");

        } else if (("BUSINESS").equals(place.getType())) {
            address.setType("poi");

        } else {
            address.setType("address");
        }
        address.setSourceStr(PlacesApi.APPLE.name());
        address.setDetails(false);
        return address;
    }

    public static Address getAddress(AppleAddressResult.AppleAddress placesResult, boolean usePlaceHolder) {
        Address address = new Address();

        if (placesResult.getCenter() != null) {
            address.setCoord(Double.valueOf(placesResult.getCenter().getLat()),Double.valueOf(placesResult.getCenter().getLng()));
        }

        if (placesResult.getDisplayMapRegion() != null) {
            address.setBoundsSW(new LatLng(placesResult.getDisplayMapRegion().getSouthLat(),placesResult.getDisplayMapRegion().getWestLng()));
            address.setBoundsNE(new LatLng(placesResult.getDisplayMapRegion().getNorthLat(),placesResult.getDisplayMapRegion().getEastLng()));
        }

        address.setDetails(true);
        address.setBuilding(applyPlaceHolder(placesResult.getSubThoroughfare(), null, usePlaceHolder));
        address.setStreet(applyPlaceHolder(placesResult.getThoroughfare(), placesResult.getName(), usePlaceHolder));
        // Sublocality becomes the town only when locality is missing or repeats the administrative
        // area; for example locality New York, area New York and sublocality Brooklyn give town
        // and suburb Brooklyn, while locality Springfield keeps town Springfield.
        if (placesResult.getSubLocality() != null && (placesResult.getLocality() == null || placesResult.getLocality().equals(placesResult.getAdministrativeArea()))) {
            address.setTown(placesResult.getSubLocality());
            if ("New York".equals(placesResult.getLocality())) {
                address.setSuburb(placesResult.getSubLocality());
            }
        } else {
            address.setTown(placesResult.getLocality());
        }
        if ("New York City".equals(address.getTown())) {
            address.setTown("Manhattan");

        }
        address.setZip(placesResult.getPostCode());
        address.setState(placesResult.getAdministrativeArea());
        address.setStateCd(placesResult.getAdministrativeAreaCode());
        address.setCountry(placesResult.getCountry());
        address.setCountryCd(placesResult.getCountryCode());
        try {
            // Enum.valueOf throws NullPointerException for a null name and
            // IllegalArgumentException for an unknown one; the catches keep an unknown value
            // lower-cased (PARCEL_X becomes parcel_x) and leave null unset. A known constant not
            // named in the switch also leaves accuracy unset.
            AppleAddressResult.GeocodeAccuracy geocodeAccuracy = AppleAddressResult.GeocodeAccuracy.valueOf(placesResult.getGeocodeAccuracy());
            switch (geocodeAccuracy) {
                case ADDRESS:
                case ADDRESS_PARCEL:
                    address.setAccuracy("rooftop");
                    break;
                case ADDRESS_APPROXIMATE:
                    address.setAccuracy("interpolated");
            }
        } catch (NullPointerException ex) {
            if (placesResult.getGeocodeAccuracy() != null) {
                address.setAccuracy(placesResult.getGeocodeAccuracy().toLowerCase());
            }
        } catch (IllegalArgumentException ex) {
            if (placesResult.getGeocodeAccuracy() != null) {
                address.setAccuracy(placesResult.getGeocodeAccuracy().toLowerCase());
            }
        }

        if (placesResult.getFormattedAddressLines() != null && placesResult.getFormattedAddressLines().size() > 0) {
            // Starts true when a name exists and turns false once a kept line equals the name, so
            // the type is poi only when the name is absent from the lines.
            boolean isPoi = (placesResult.getName() != null);
            StringBuilder builder = new StringBuilder();
            for (String s : placesResult.getFormattedAddressLines()) {
                // Null lines and lines equal to the country are skipped; for example name Cafe
                // with lines [Cafe, 1 Main St, United States] and country United States gives
                // "Cafe, 1 Main St" and type address.
                if (s != null && (address.getCountry() == null || !s.equals(address.getCountry()))) {
                    if (isPoi && placesResult.getName().equals(s)) {
                        isPoi = false;
                    }
                    if (builder.length() > 0) {
                        builder.append(", ");
                    }
                    builder.append(doubleSpaceMatcher.matcher(s.trim()).replaceAll(" "));
                }

            }
            address.setAddressString(builder.toString());
            if (isPoi) {
                address.setNameOfPlace(placesResult.getName());
                address.setType("poi");
            } else {
                address.setType("address");
            }
        }
        // Runs after the type is set above, so a matching locality overrides poi or address; only
        // the first match is used.
        if (address.getAddressString() != null && address.getAddressString().contains("Airport") && placesResult.getDependentLocalities() != null) {
            for (String locality : placesResult.getDependentLocalities()) {
                Matcher matcher = airportMatcher.matcher(locality);
                if (matcher.matches()) {
                    address.setAirportCd(matcher.group(1));
                    address.setType("aeroway");
                    break;
                }
            }

        }
        address.setSourceStr(PlacesApi.APPLE.name());
        address.setGeocodeSourceStr(GeocodeSource.THIRDPARTY_AP.name());

        return address;
    }

    /**
     * With placeholders off, the field comes back unchanged, even null or blank. With them on, the
     * first non-blank of field and alternative wins, else ".", so a blank building becomes "." and
     * a blank thoroughfare falls back to the name.
     */
    private static String applyPlaceHolder(String fieldValue, String alternativeValue, boolean usePlaceHolder) {
        if (!usePlaceHolder) {
            return fieldValue;
        }
        if (fieldValue != null && !fieldValue.trim().isEmpty()) {
            return fieldValue;
        }
        if (alternativeValue != null && !alternativeValue.trim().isEmpty()) {
            return alternativeValue;
        }
        return EMPTY_PLACEHOLDER;

    }
}
