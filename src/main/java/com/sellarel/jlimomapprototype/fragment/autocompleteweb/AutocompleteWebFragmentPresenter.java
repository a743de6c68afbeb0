/*
 * Turns a place result, given as a JSON string with geocoding fields, into a Ws_Address and hands
 * it to the view. onAddressSelected first maps each entry of address_components by its types. It
 * then lets the top-level formatted_address, types and geometry fields override or fill in the
 * address: the airport code, a building and street split from the formatted text, the coordinates
 * and the precise flag. The preciseRooftopsOnly flag is set once from the regional country code
 * and decides how a result without a location_type is rated.
 */
package com.sellarel.jlimomapprototype.fragment.autocompleteweb;

import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.ws.obj.Ws_Address;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutocompleteWebFragmentPresenter implements AutocompleteWebContract.Presenter {

    private static String TAG = "AutocompleteWebFragmentPresenter";

    /**
     * Holds subscriptions that onPause clears; clear rather than dispose leaves it usable after
     * the fragment resumes.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final AutocompleteWebContract.View view;
    /**
     * True for every region except US (matched case-insensitively); then only a ROOFTOP
     * location_type counts as precise, while for US a result with no location_type is accepted
     * too.
     */
    private boolean preciseRooftopsOnly;

    @Inject
    public AutocompleteWebFragmentPresenter(AutocompleteWebContract.View view, AppLocalDataSource appLocalDataSource) {
        this.view = view;
        preciseRooftopsOnly =  ! appLocalDataSource.getRegionalGoogleCountryCode().equalsIgnoreCase("US");
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        compositeDisposable.clear();
    }

    @Override
    public boolean onBackButtonPressed() {
        // Always returns false; this presenter takes no action of its own on a back press.
        return false;
    }

    @Override
    public void onAddressSelected(String selectedAddressJson) {
        // Stays null if the string cannot be parsed or has no address_components array, and the
        // view still receives it.
        Ws_Address ws_address = null;
        try {
            JSONObject addressObj = new JSONObject(selectedAddressJson);
            JSONArray addressItems = addressObj.getJSONArray("address_components");

            ws_address = new Ws_Address();
            // Starts with an empty address so the field is non-null even when no establishment,
            // airport or formatted_address supplies one.
            ws_address.setAddress("");

            // One set is reused for every component and cleared each time, so types never carry
            // over from one component to the next.
            Set<String> placeTypes = new HashSet<>();
            for (int i = 0; i < addressItems.length(); i++) {
                JSONObject addressItemObj = addressItems.getJSONObject(i);
                if ( ! addressItemObj.has("types"))continue;

                JSONArray types = addressItemObj.getJSONArray("types");
                if (types.length() == 0) {
                    continue;
                }

                placeTypes.clear();
                for (int j = 0; j < types.length(); j++) {
                    placeTypes.add(types.getString(j));
                }

                // Only the first matching branch runs for a component, so the order decides which
                // field a component with several types feeds; one typed both route and locality
                // sets the street, not the city.
                if (placeTypes.contains("street_number")) {
                    ws_address.setBuilding(addressItemObj.getString("long_name") );

                } else if (placeTypes.contains("premise")
                        && (ws_address.getBuilding() == null || ws_address.getBuilding().trim().isEmpty())) {
                    // Used only when no street_number has filled the building: "12 Baker Street"
                    // gives building "12" and, splitting on "12 ", street "Baker Street". A
                    // one-word premise sets nothing.
                    String longName = addressItemObj.getString("long_name");
                    if (longName.split(" ").length > 1) {
                        ws_address.setBuilding(longName.split(" ")[0]);
                        ws_address.setStreet(longName.split(ws_address.getBuilding() + " ")[1]);
                    }

                } else if( placeTypes.contains("route") ){
                    ws_address.setStreet(addressItemObj.getString("long_name"));

                }else if (placeTypes.contains("street_address") && ws_address.getBuilding() == null) {
                    // Applies only while no building is set, then lets parseAddress work on the
                    // address.
                    ws_address.setStreet(addressItemObj.getString("long_name"));
                    ws_address.parseAddress();

                } else if (ws_address.getCity() == null &&(
                        placeTypes.contains("locality") || placeTypes.contains("sublocality") ||
                        placeTypes.contains("sublocality_level_1") || placeTypes.contains("administrative_area_level_3"))) {
                    // The city keeps the first of these four types seen, since the null check
                    // skips all later ones.
                    ws_address.setCity(addressItemObj.getString("long_name"));

                } else if (placeTypes.contains("administrative_area_level_1")) {
                    ws_address.setState(addressItemObj.getString("short_name"));

                } else if (placeTypes.contains("postal_code")) {
                    ws_address.setZip(addressItemObj.getString("long_name"));

                } else if (placeTypes.contains("establishment")) {
                    // Sets the address to "long_name (short_name)", but a top-level
                    // formatted_address replaces it below.
                    ws_address.setAddress(addressItemObj.getString("long_name") + " (" + addressItemObj.getString("short_name") + ")");

                } else if (placeTypes.contains("airport")) {
                    ws_address.setAddress(addressItemObj.getString("long_name") + " (" + addressItemObj.getString("short_name") + ")");

                } else if (placeTypes.contains("country")) {
                    ws_address.setCountry(addressItemObj.getString("short_name"));

                } else if (placeTypes.contains("administrative_area_level_2")) {
                    ws_address.setCounty(addressItemObj.getString("long_name"));

                }
            }



            if(addressObj.has("formatted_address")){
                // Overrides any establishment or airport label set in the loop.
                ws_address.setAddress(addressObj.getString("formatted_address"));
            }

            boolean isAirport = false;
            if(addressObj.has("types")){
                JSONArray typesArray = addressObj.getJSONArray("types");
                for(int i = 0; i < typesArray.length(); i++) {
                    if ("airport".equals(typesArray.getString(i))) {

                        if (addressObj.has("formatted_address")) {
                            String formAddress = addressObj.getString("formatted_address");
                            // Takes the first parenthesised run of exactly three characters other
                            // than ')': "Example Airport (ABC), City" gives "ABC", while "(ABCD)"
                            // does not match.
                            Pattern codePtrn = Pattern.compile("\\(([^)]{3})\\)");
                            Matcher codeMatcher = codePtrn.matcher(formAddress);
                            if (codeMatcher.find()) {
                                String airport = codeMatcher.group(1);
                                ws_address.setAirport(airport);
                                isAirport = true;
                                Logger.print(TAG, "Address is airport " + ws_address.getAirport());
                            }
                        }
                        // Stops at the first airport type whether or not a code was found, so
                        // isAirport can stay false and the text check below still runs.
                        break;
                    }
                }

            }
            // Without an airport type, fall back to looking for an airport code in the formatted address
            if (!isAirport && addressObj.has("formatted_address")
                    && addressObj.getString("formatted_address").toUpperCase(Locale.US).contains("AIRPORT")) {
                String formAddress = addressObj.getString("formatted_address");
                // Same three-character pattern, used when the formatted text contains AIRPORT in
                // any letter case.
                Pattern codePtrn = Pattern.compile("\\(([^)]{3})\\)");
                Matcher codeMatcher = codePtrn.matcher(formAddress);
                if (codeMatcher.find()) {
                    String airport = codeMatcher.group(1);
                    ws_address.setAirport(airport);
                    isAirport = true;
                    Logger.print(TAG, "Address is airport " + ws_address.getAirport());
                }
            }

            // Only runs when the components gave neither a building nor a street.
            if ( !isAirport
                    && (ws_address.getBuilding() == null || ws_address.getBuilding().isEmpty())
                    && (ws_address.getStreet() == null || ws_address.getStreet().isEmpty())
                    && addressObj.has("formatted_address")) {

                // Try to pull out the street and building numbers from the formatted address
                String formattedAddress = addressObj.getString("formatted_address");
                // Needs more than three comma-separated parts: "10 High St, Town, Region, Country"
                // has four, and its first part "10 High St" is then split on spaces.
                if (formattedAddress.split(", ").length > 3) {
                    String streetAddressPart = formattedAddress.split(", ")[0];
                    String[] streetAddressParts = streetAddressPart.split(" ");
                    if (streetAddressParts.length > 1) {
                        // A leading all-letter word means the number is taken from the end: "Main
                        // St 5" gives building "5" and, splitting on " 5", street "Main St".
                        if (streetAddressParts[0].matches("[a-zA-Z]+")) {
                            ws_address.setBuilding(streetAddressParts[streetAddressParts.length - 1]);
                            String street = streetAddressPart.split(" " + ws_address.getBuilding())[0];
                            ws_address.setStreet(street);

                        } else { //Number is first
                            ws_address.setBuilding(streetAddressParts[0]);
                            // "10 High St" split on "10 " gives "" and "High St"; the length check
                            // covers a first part with nothing after the number.
                            if (streetAddressPart.split(ws_address.getBuilding() + " ").length > 1) {
                                String street = streetAddressPart.split(ws_address.getBuilding() + " ")[1];
                                ws_address.setStreet(street);
                            }
                        }
                    }
                }
            }


            // Without geometry, the coordinates and the precise flag are not set here.
            if(addressObj.has("geometry")){
                if( addressObj.getJSONObject("geometry").has("location")){
                    ws_address.setLatLng(addressObj.getJSONObject("geometry").getJSONObject("location").getDouble("lat"), addressObj.getJSONObject("geometry").getJSONObject("location").getDouble("lng"));
                }

                // && binds tighter than ||: precise when location_type is ROOFTOP, or when it is
                // absent and the region is US; any other location_type is imprecise.
                if (
                        ! addressObj.getJSONObject("geometry").has("location_type") && !preciseRooftopsOnly
                     || addressObj.getJSONObject("geometry").has("location_type") &&
                     addressObj.getJSONObject("geometry").get("location_type").equals("ROOFTOP") ) {
                    Logger.print(TAG, "set precise = true");
                    ws_address.setPrecise(true);
                } else {
                    Logger.print(TAG, "set precise = false");
                    ws_address.setPrecise(false);
                }
                
            }

            // if the location isn't precise, a numeric building number still makes it precise
            if ( ! ws_address.isPrecise() ){

                if( ws_address.getBuilding() != null) {
                    try {
                        // "221" parses and makes the address precise; "221B" throws, is only
                        // printed, and the address stays imprecise.
                        Integer.parseInt(ws_address.getBuilding());
                        ws_address.setPrecise(true);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }


        } catch (Exception e) {
            // Leaves ws_address null or partly filled; it is still delivered below.
            e.printStackTrace();
        }

        // Runs on every call, failures included, so the view must cope with a null or partial
        // address.
        view.onAddressSelected(ws_address);
    }
}
