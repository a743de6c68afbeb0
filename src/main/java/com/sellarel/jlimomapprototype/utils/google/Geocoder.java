/*
 * Turns coordinates, free-text addresses or Google place ids into a Ws_Address by sending HTTP GET
 * requests and parsing the JSON replies. Each reverse call checks PlaceUtils.isUseLsApi on the
 * app's geocode order. When it accepts, the request goes to a base URL from Config, and the reply
 * is read by Gson into Address and then converted by PlaceUtils. Otherwise the request goes to the
 * Google Geocoding endpoint and the reply goes through jsonStr2Address, as does every byPlaceId
 * reply. makeRequest does the network work and checks the same flag again to pick request headers.
 * The manifest key read by the constructor only gates the Google paths; those requests send keys
 * taken from the init parameters instead. Failures reach callers as GeocoderException.
 */
package com.sellarel.jlimomapprototype.utils.google;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.sellarel.api.obj.geo.Address;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.AnalyticUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.address.PlaceUtils;
import com.sellarel.ws.obj.EventType;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_InitParam;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Provide functionality to make reverse geocoding
 */

public class Geocoder {
    private static final String TAG = Geocoder.class.getName();
    /**
     * Set from manifest meta-data in the constructor. Its only use is as a gate: every Google path
     * throws "apikey is empty" when it is null or "".
     */
    private String apiKey = null;
    private Context context;

    protected Context getContext() {
        return context;
    }

    /**
     * When NameNotFoundException is thrown, the key is left null and a line is logged, so the
     * constructor does not fail. Google lookups then fail later with GeocoderException.
     */
    public Geocoder(Context context) {
        this.context = context;
        //---get the API key from the Manifest file ---
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle aBundle = ai.metaData;
            this.apiKey = aBundle.getString("com.google.android.maps.v2.API_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            this.apiKey = null;
            Logger.print(TAG, "apikey com.google.android.maps.v2.API_KEY parameter wasn't found in manifest");
        }
    }

    /**
     * Make reverse coding for coordinates
     *
     * @param lat                   - coordinate latitude
     * @param lng                   - coordinate longitude
     * @param preciseRooftopsOnly   - precise address (building and number)
     * @return - address object
     * @throws GeocoderException
     */

    public Ws_Address reverse(double lat, double lng, boolean preciseRooftopsOnly) throws GeocoderException {
        // The branch is decided on every call from the current init parameters, so a change to the
        // geocode order takes effect on the next lookup.
        if (PlaceUtils.isUseLsApi(AppState.getInitParameters(getContext()).getGeocodeOrder())) {
            // The coordinates use String.valueOf(double), so lat 40.5 and lng -74.25 give
            // "&lat=40.5&lon=-74.25". preciseRooftopsOnly plays no part in this branch.
            String name = com.sellarel.jlimomapprototype.Config.getSellarelApiUrl("https://utils.geo-api.example") + "/geo/geocoder?key=" + AppState.getInitParameters(context).getSellarelGeoApiKey() + "&lat=" + String.valueOf(lat) + "&lon=" + String.valueOf(lng);
            Gson gson = new Gson();
            // The regex masks everything from key= up to the next '&' before logging, so
            // "?key=abc&lat=1" is logged as "?key=***&lat=1".
            Timber.i(name.replaceAll("key=[^&]*", "key=***"));
            String jsonString = makeRequest(name);
            Timber.i(jsonString);
            // Any exception from Gson or from PlaceUtils.addressToWsAddress is wrapped into a
            // GeocoderException, and the raw reply is put in the message for diagnosis.
            try {
                Ws_Address addressRes = PlaceUtils.addressToWsAddress(gson.fromJson(jsonString, Address.class));
                // The analytics event is logged only after conversion succeeds, so failed parses
                // are not counted.
                AnalyticUtils.logEvent(context, EventType.LS_API_GEOCODE);
                return addressRes;
            } catch (Exception ex) {
                ex.printStackTrace();
                throw new GeocoderException("Geocode parse exception " + ex.getMessage() + " for string = " + jsonString);
            }
        } else {
            // This checks the manifest key, but the request below sends the init-parameter key
            // instead.
            if (apiKey == null || "".equals(apiKey)) {
                throw new GeocoderException("apikey is empty");
            }
            Ws_InitParam initParam = AppState.getInitParameters(context);
            String key = initParam.getGoogleKey();
            // The browser key is used only when the Google key is null. An empty string is not
            // replaced.
            if (key == null) key = initParam.getGoogleApiKeyBrowser();
            // Latitude and longitude are joined as "lat,lng". Precision filtering happens later,
            // during parsing, not in the request.
            String name = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + String.valueOf(lat) + "," + String.valueOf(lng) + "&key=" + key;
            Logger.print(TAG, "url = " + name.replaceAll("key=[^&]*", "key=***"));
            String jsonString = makeRequest(name);
            try {
                return jsonStr2Address(jsonString, preciseRooftopsOnly);
            } catch (Exception ex) {
                ex.printStackTrace();
                throw new GeocoderException("Geocode parse exception " + ex.getMessage() + " for string = " + jsonString);
            }
        }
    }

    /**
     * Make geocoding for address string
     *
     * @param addressStr          - address to search
     * @param preciseRooftopsOnly - precise address (building and number)
     * @return - address object
     * @throws GeocoderException
     */
    public Ws_Address reverse(String addressStr, boolean preciseRooftopsOnly) throws GeocoderException {
        if (PlaceUtils.isUseLsApi(AppState.getInitParameters(context).getGeocodeOrder())) {
            // This local hides the apiKey field, so this branch sends the init-parameter geo key
            // and never checks the manifest key.
            String apiKey = AppState.getInitParameters(context).getSellarelGeoApiKey();
            // Whitespace is trimmed and collapsed before encoding, so "  12  Main   St " becomes
            // "12 Main St" and Uri.encode then makes it "12%20Main%20St".
            String name = com.sellarel.jlimomapprototype.Config.getSellarelApiUrl("https://utils.geo-api.example") + "/geo/geocoder?address=" + Uri.encode(addressStr.trim().replaceAll("\\s+", " ")) + "&key=" + apiKey;
            Gson gson = new Gson();
            String jsonString = makeRequest(name);
            try {
                Ws_Address addressRes = PlaceUtils.addressToWsAddress(gson.fromJson(jsonString, Address.class));
                AnalyticUtils.logEvent(context, EventType.LS_API_GEOCODE);
                return addressRes;
            } catch (Exception ex) {
                ex.printStackTrace();
                throw new GeocoderException("Geocode parse exception " + ex.getMessage() + " for string = " + jsonString);
            }
        } else {
            if (apiKey == null || "".equals(apiKey)) {
                throw new GeocoderException("apikey is empty");
            }
            // In the Google branch, a null address gives null rather than an exception.
            // GeocoderTask reports that null to its caller as an error.
            if (addressStr == null) return null;
            Ws_InitParam initParam = AppState.getInitParameters(context);
            String key = initParam.getGoogleKey();
            if (key == null) key = initParam.getGoogleApiKeyBrowser();
            //for US
            String name = "https://maps.googleapis.com/maps/api/geocode/json?address=" + Uri.encode(addressStr.trim().replaceAll("\\s+", " ")) + "&region=us&key=" + key;
            Logger.print(TAG, "url = " + name.replaceAll("key=[^&]*", "key=***"));
            String jsonString = makeRequest(name);
            try {
                return jsonStr2Address(jsonString, preciseRooftopsOnly);
            } catch (Exception ex) {
                ex.printStackTrace();
                throw new GeocoderException("Geocode parse exception " + ex.getMessage() + " for string = " + jsonString);
            }

        }
    }

    /**
     * Fetches Google Place Details for the place id passed in addressStr, using the Places key and
     * falling back to the browser key. The reply carries a single "result" object rather than a
     * "results" array, and jsonStr2Address accepts both forms.
     */
    public Ws_Address byPlaceId(String sessionToken, String addressStr, boolean preciseRooftopsOnly) throws GeocoderException {
        if (apiKey == null || "".equals(apiKey)) {
            throw new GeocoderException("apikey is empty");
        }
        if (addressStr == null) return null;
        Ws_InitParam initParam = AppState.getInitParameters(context);
        String key = initParam.getGooglePlacesKey();
        if (key == null) {
            key = initParam.getGoogleApiKeyBrowser();
        }

        StringBuilder name = new StringBuilder("https://maps.googleapis.com/maps/api/place/details/json?");
        // The place id is appended without URL encoding.
        name.append("placeid=").append(addressStr).append("&key=").append(key);
        // The fields list limits which parts of the place the reply contains. It includes
        // address_component, formatted_address and geometry, which jsonStr2Address reads.
        name.append("&fields=address_component,adr_address,alt_id,formatted_address,geometry,icon,id,name,place_id,scope,type,utc_offset,vicinity");
        // The session token is sent only when it is non-empty, so a null or "" token leaves the
        // parameter out.
        if (!StringUtils.isNullOrEmpty(sessionToken)) {
            name.append("&sessiontoken=").append(sessionToken);
        }
        Logger.print(TAG, "url = " + name.toString().replaceAll("key=[^&]*", "key=***"));
        String jsonString = makeRequest(name.toString());
        try {
            return jsonStr2Address(jsonString, preciseRooftopsOnly);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new GeocoderException("Geocode parse exception " + ex.getMessage() + " for string = " + jsonString);
        }
    }

    /**
     * Make request to service to get geocoding data
     *
     * @param name - url to service
     * @return - json string
     * @throws GeocoderException
     */
    private String makeRequest(String name) throws GeocoderException {
        // Does a GET with 4-second connect and read timeouts and returns the whole body as one
        // string. An IOException while opening or connecting becomes a GeocoderException with the
        // same message. This includes the one HttpURLConnection.getInputStream throws for error
        // status codes.
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(name).openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(true);
            // Only for the non-Google service, the request adds a plain-text Content-Type header
            // and turns doOutput back off.
            if (PlaceUtils.isUseLsApi(AppState.getInitParameters(getContext()).getGeocodeOrder())) {
                urlConnection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                urlConnection.setDoOutput(false);
            }
            urlConnection.setReadTimeout(4000);
            urlConnection.setConnectTimeout(4000);
            urlConnection.connect();

            InputStream in = new BufferedInputStream(urlConnection.getInputStream());

            StringBuilder result = new StringBuilder();
            BufferedReader reader = null;
            // An IOException in the middle of the read is only printed. The text gathered so far
            // is still returned, and the parser later decides whether it is usable.
            try {
                reader = new BufferedReader(new InputStreamReader(in));
                String line;
                // readLine drops line terminators, so a body of "{" and "}" on two lines is
                // returned as "{}". This is harmless for JSON.
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                // Closing the reader also closes the wrapped buffered stream.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result.toString();
        } catch (IOException e) {
            throw new GeocoderException(e.getMessage());
        }
    }

    /**
     * Helper function to convert json string to ws address object
     *
     * @param jsonString          - json response of the geocoding service
     * @param preciseRooftopsOnly - precise address (building and number)
     * @return - address object
     * @throws GeocoderException
     */
    public static Ws_Address jsonStr2Address(String jsonString, boolean preciseRooftopsOnly) throws Exception {
        // Parses Google JSON into a Ws_Address. It requires status "OK" and uses either the first
        // entry of "results" or the single "result". Address components fill in the parts,
        // formatted_address sets the full text and airport code, and geometry sets the location
        // and the precise flag.
        Logger.print(TAG, "Processing json = " + jsonString);
        JSONObject json = new JSONObject(jsonString);
        // Any status other than "OK" (for example "ZERO_RESULTS") or a missing status throws, and
        // the status is put in the message.
        if (!json.has("status") || !json.getString("status").equals("OK")) {
            throw new GeocoderException("Response is not OK, reponse status is" + (json.has("status") ? json.getString("status") : "null"));
        }
        JSONObject oneResult = null;
        // Only the first result is used, and only when it has address_components. An empty or
        // component-less "results" array throws below and does not fall back to "result".
        if (json.has("results")) {
            if (json.getJSONArray("results").length() > 0 && json.getJSONArray("results").getJSONObject(0).has("address_components"))
                oneResult = json.getJSONArray("results").getJSONObject(0);
        } else if (json.has("result")) {
            oneResult = json.getJSONObject("result");
        }
        if (oneResult == null) {
            throw new GeocoderException("Response doesn't contain results");
        }
        JSONArray adds = oneResult.getJSONArray("address_components");
        Ws_Address address = new Ws_Address();
        // The address starts as "" so that establishment or airport components can fill it in
        // later. A formatted_address replaces whatever they set.
        address.setAddress("");
        Set<String> types = new HashSet<String>();
        for (int i = 0; i < adds.length(); i++) {
            JSONObject oneAddress = adds.getJSONObject(i);
            if (!oneAddress.has("types"))
                continue;
            JSONArray typesArray = oneAddress.getJSONArray("types");
            if (typesArray.length() == 0)
                continue;
            // One set is reused for every component, so it is cleared before each component's
            // types are collected.
            types.clear();
            for (int j = 0; j < typesArray.length(); j++) {
                types.add(typesArray.getString(j));
            }
            // The else-if chain sets at most one field per component, and the first matching type
            // wins. A component typed ["locality","political"] sets the city, but only if no city
            // has been set yet.
            if (types.contains("street_number")) {
                address.setBuilding(oneAddress.getString("long_name"));
            } else if (types.contains("premise") && (address.getBuilding() == null || address.getBuilding().trim().isEmpty())) {
                String name = oneAddress.getString("long_name");
                String[] splittings = name.split(" ");
                if (splittings.length <= 1) {
                    continue;
                }
                address.setBuilding(name.split(" ")[0]);
                address.setStreet(name.split(address.getBuilding() + " ")[1]);
            } else if (types.contains("route")) {
                address.setStreet(oneAddress.getString("long_name"));
            } else if (types.contains("street_address") && address.getBuilding() == null) {
                address.setStreet(oneAddress.getString("long_name"));
                address.parseAddress();
            } else if (address.getCity() == null &&
                    (types.contains("locality") || types.contains("sublocality") || types.contains("sublocality_level_1") || types.contains("administrative_area_level_3"))) {
                address.setCity(oneAddress.getString("long_name"));
            } else if (types.contains("administrative_area_level_1")) {
                // The state uses short_name, so "New York" is stored as "NY". The country below is
                // stored the same way.
                address.setState(oneAddress.getString("short_name"));
            } else if (types.contains("postal_code")) {
                address.setZip(oneAddress.getString("long_name"));
            } else if (types.contains("establishment")) {
                address.setAddress(oneAddress.getString("long_name") + " (" + oneAddress.getString("short_name") + ")");
            } else if (types.contains("airport")) {
                address.setAddress(oneAddress.getString("long_name") + " (" + oneAddress.getString("short_name") + ")");
            } else if (types.contains("country")) {
                address.setCountry(oneAddress.getString("short_name"));
            } else if (types.contains("administrative_area_level_2")) {
                address.setCounty(oneAddress.getString("long_name"));
            }
        }
        if (oneResult.has("formatted_address")) {
            address.setAddress(oneResult.getString("formatted_address"));
        }
        // Airport detection first looks at the result's own types. The code is the first
        // parenthesised group of exactly three characters in formatted_address, so "Example
        // Airport (ABC), Town" gives "ABC".
        boolean isAirport = false;
        if (oneResult.has("types")) {
            JSONArray resTypes = oneResult.getJSONArray("types");
            for (int i = 0; i < resTypes.length(); i++) {
                if ("airport".equals(resTypes.getString(i))) {
                    if (oneResult.has("formatted_address")) {
                        String formattedAddress = oneResult.getString("formatted_address");
                        Pattern pattern = Pattern.compile("\\(([^)]{3})\\)");
                        Matcher matcher = pattern.matcher(formattedAddress);
                        if (matcher.find()) {
                            address.setAirport(matcher.group(1));
                            isAirport = true;
                            Logger.print(TAG, "Address is airport " + address.getAirport());
                        }
                    }
                    // The loop stops at the first "airport" type whether or not a code was found.
                    // The text check below then gets its own try.
                    break;
                }
            }
        }
        // Second attempt: any formatted_address containing "airport" in any case, uppercased with
        // Locale.US so the result does not depend on the device locale. The same three-character
        // pattern is applied.
        if (!isAirport) {
            if (oneResult.has("formatted_address")) {
                if (oneResult.getString("formatted_address").toUpperCase(Locale.US).contains("AIRPORT")) {
                    String formattedAddress = oneResult.getString("formatted_address");
                    Pattern pattern = Pattern.compile("\\(([^)]{3})\\)");
                    Matcher matcher = pattern.matcher(formattedAddress);
                    if (matcher.find()) {
                        address.setAirport(matcher.group(1));
                        isAirport = true;
                        Logger.print(TAG, "Address is airport " + address.getAirport());
                    }
                }
            }
        }
        // When no airport, building or street was found, the first comma-separated segment is
        // split, but only if formatted_address has more than three segments. "Main St 12, Town,
        // State, Country" gives building "12" and street "Main St". "12 Main St, Town, State,
        // Country" gives building "12" and street "Main St".
        if (!isAirport && (address.getBuilding() == null || address.getBuilding().isEmpty()) && (address.getStreet() == null || address.getStreet().isEmpty())) {
            //find any
            if (oneResult.has("formatted_address")) {
                String formattedAddress = oneResult.getString("formatted_address");
                String[] addressSplit = formattedAddress.split(", ");
                if (addressSplit.length > 3) {
                    String firstAddress = formattedAddress.split(", ")[0];
                    String[] splittings = firstAddress.split(" ");
                    if (splittings.length > 1) {
                        if (splittings[0].matches("[a-zA-Z]+")) { // street name first, number last
                            address.setBuilding(splittings[splittings.length - 1]);
                            address.setStreet(firstAddress.split(" " + address.getBuilding())[0]);
                        } else {
                            address.setBuilding(splittings[0]);
                            if (firstAddress.split(address.getBuilding() + " ").length > 1) {
                                address.setStreet(firstAddress.split(address.getBuilding() + " ")[1]);
                            }
                        }
                    }
                }
            }
        }
        if (oneResult.has("geometry")) {
            if (oneResult.getJSONObject("geometry").has("location")) {
                address.setLatLng(
                        oneResult.getJSONObject("geometry").getJSONObject("location").getDouble("lat"),
                        oneResult.getJSONObject("geometry").getJSONObject("location").getDouble("lng")
                );
            }
            // The address is precise when location_type is ROOFTOP, or when location_type is
            // missing and preciseRooftopsOnly is false. "RANGE_INTERPOLATED" gives false. Without
            // geometry, the flag is not set here.
            if (
                    (!oneResult.getJSONObject("geometry").has("location_type") && !preciseRooftopsOnly) ||
                            oneResult.getJSONObject("geometry").has("location_type") && oneResult.getJSONObject("geometry")
                                    .get("location_type").equals("ROOFTOP")) {
                Logger.print(TAG, "set precise = true");
                address.setPrecise(true);
            } else {
                Logger.print(TAG, "set precise = false");
                address.setPrecise(false);
            }
        }

        // A building that parses as an integer makes the address precise even when the rooftop
        // rule said otherwise. "12" passes, while "12A" throws NumberFormatException, which is
        // caught and printed, so the flag stays false.
        if (!address.isPrecise() && address.getBuilding() != null) {
            try {
                // try to parse as number
                Integer.parseInt(address.getBuilding());
                address.setPrecise(true);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
        return address;
    }

    /**
     * Specific reverse coding exception
     */
    public static class GeocoderException extends Exception {
        /**
         * Carries only a message and no cause, so the wrapped exception survives only as message
         * text and printed stack traces.
         */
        public GeocoderException(String str) {
            super(str);
        }

        private static final long serialVersionUID = 1L;

    }
}
