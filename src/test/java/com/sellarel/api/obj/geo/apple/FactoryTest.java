/*
 * Tests Factory's conversion of Apple geocode results and place results into Address. It covers
 * coordinates and bounds, address string building, accuracy mapping and town corrections for New
 * York. It also covers poi and airport detection, placeholder filling, and place id building from
 * the completion URL.
 */
package com.sellarel.api.obj.geo.apple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.sellarel.api.obj.geo.Address;

import java.util.Arrays;

import org.junit.Test;

public class FactoryTest {

    /**
     * Parses test JSON with a default Gson, which accepts unquoted names and single-quoted
     * strings, so the inline JSON below can stay short.
     */
    private static AppleAddressResult.AppleAddress addr(String json) {
        return new Gson().fromJson(json, AppleAddressResult.AppleAddress.class);
    }

    /**
     * Builds an otherwise empty AppleAddress with only the accuracy set, so each call checks the
     * accuracy mapping alone.
     */
    private static String accuracy(String value) {
        AppleAddressResult.AppleAddress a = new AppleAddressResult.AppleAddress();
        a.setGeocodeAccuracy(value);
        return Factory.getAddress(a).getAccuracy();
    }

    @Test
    public void geocodeJsonBecomesAddress() {
        Address a = Factory.getAddress(addr("{center:{lat:40.7,lng:-73.9},displayMapRegion:{southLat:40.6,westLng:-74.0,northLat:40.8,eastLng:-73.8},"
                + "subThoroughfare:'350',thoroughfare:'5th Ave',locality:'Boston',postCode:'02110',administrativeArea:'Massachusetts',"
                + "administrativeAreaCode:'MA',country:'United States',countryCode:'US',formattedAddressLines:['350 5th Ave','Boston, MA  02110','United States']}"));
        assertEquals(40.7, a.getCoord().getLat(), 0);
        // The north-east bound takes its longitude from eastLng (-73.8) in displayMapRegion.
        assertEquals(-73.8, a.getBoundsNE().getLon(), 0);
        assertEquals("350", a.getBuilding());
        assertEquals("Boston", a.getTown());
        assertEquals("MA", a.getStateCd());
        // The country line is dropped and the double space in "Boston, MA  02110" becomes one,
        // giving "350 5th Ave, Boston, MA 02110".
        assertEquals("350 5th Ave, Boston, MA 02110", a.getAddressString());
        assertEquals("address", a.getType());
        assertEquals("APPLE", a.getSourceStr());
        assertEquals("THIRDPARTY_AP", a.getGeocodeSourceStr());
        // Geocode results are marked with details TRUE; the place results below get FALSE.
        assertEquals(Boolean.TRUE, a.getDetails());
    }

    @Test
    public void accuracyIsMappedOrLowerCased() {
        // Two values are renamed, parcel to "rooftop" and approximate to "interpolated"; any other
        // value is just lower-cased, and null stays null.
        assertEquals("rooftop", accuracy("ADDRESS_PARCEL"));
        assertEquals("interpolated", accuracy("ADDRESS_APPROXIMATE"));
        assertEquals("point", accuracy("POINT"));
        assertNull(accuracy(null));
    }

    @Test
    public void townFixUps() {
        // A subLocality inside New York becomes both the town and the suburb, in place of the
        // locality.
        Address brooklyn = Factory.getAddress(addr("{subLocality:'Brooklyn',locality:'New York',administrativeArea:'New York'}"));
        assertEquals("Brooklyn", brooklyn.getTown());
        assertEquals("Brooklyn", brooklyn.getSuburb());
        // A locality of "New York City" with no subLocality maps to "Manhattan".
        assertEquals("Manhattan", Factory.getAddress(addr("{locality:'New York City',administrativeArea:'New York'}")).getTown());
        // Outside New York the locality "Newark" stays the town even though a subLocality is
        // present.
        assertEquals("Newark", Factory.getAddress(addr("{subLocality:'Ironbound',locality:'Newark',administrativeArea:'New Jersey'}")).getTown());
    }

    @Test
    public void nameMissingFromLinesMakesPoi() {
        // A name that is not one of the formatted lines makes the result a poi and keeps the name.
        // A name equal to a line gives type address and a null place name.
        Address poi = Factory.getAddress(addr("{name:'Empire State Building',formattedAddressLines:['350 5th Ave','New York, NY 10118']}"));
        assertEquals("poi", poi.getType());
        assertEquals("Empire State Building", poi.getNameOfPlace());
        Address plain = Factory.getAddress(addr("{name:'350 5th Ave',formattedAddressLines:['350 5th Ave','New York, NY 10118']}"));
        assertEquals("address", plain.getType());
        assertNull(plain.getNameOfPlace());
    }

    @Test
    public void airportCodeFromDependentLocality() {
        // The dependent locality "JFK Airport" gives airport code "JFK" and type "aeroway".
        Address a = Factory.getAddress(addr("{name:'JFK',formattedAddressLines:['John F. Kennedy International Airport','Queens, NY']," 
                + "dependentLocalities:['Jamaica','JFK Airport']}"));
        assertEquals("JFK", a.getAirportCd());
        assertEquals("aeroway", a.getType());
    }

    @Test
    public void placeholdersFillEmptyStreetParts() {
        // The true argument turns on placeholders: the blank building becomes "." and the name
        // fills the empty street.
        Address a = Factory.getAddress(addr("{name:'Central Park',thoroughfare:' '}"), true);
        assertEquals(".", a.getBuilding());
        assertEquals("Central Park", a.getStreet());
    }

    @Test
    public void placeBecomesAddressWithOsmId() {
        ApplePlacesResult.ApplePlace p = new ApplePlacesResult.ApplePlace();
        p.setDisplayLines(Arrays.asList("LaGuardia Airport ", "Queens, NY, United States"));
        p.setCompletionUrl("/v1/search?q=LGA%2FQueens");
        AppleAddressResult.LatLng loc = new AppleAddressResult.LatLng();
        loc.setLat(40.77);
        loc.setLng(-73.87);
        p.setLocation(loc);
        Address a = Factory.getAddress(p);
        // Display lines are trimmed and joined, and ", United States" is dropped from the last
        // line.
        assertEquals("LaGuardia Airport, Queens, NY", a.getAddressString());
        // The place id is "A" plus the query after "?" in the completion URL, with "%2F" rewritten
        // as two commas.
        assertEquals("Aq=LGA,,Queens", a.getOsmPlaceId());
        assertEquals("aeroway", a.getType());
        assertEquals(-73.87, a.getCoord().getLon(), 0);
        assertEquals(Boolean.FALSE, a.getDetails());
    }

    @Test
    public void businessPlaceIsPoi() {
        // A BUSINESS place is a poi. With no display lines the address string is "", and with no
        // "?" in the URL the id is "A" plus the whole completion URL.
        ApplePlacesResult.ApplePlace p = new ApplePlacesResult.ApplePlace();
        p.setType("BUSINESS");
        p.setCompletionUrl("x1");
        Address a = Factory.getAddress(p);
        assertEquals("poi", a.getType());
        assertEquals("", a.getAddressString());
        assertEquals("Ax1", a.getOsmPlaceId());
    }
}
