/*
 * Runs one Geocoder lookup on a background thread through AsyncTask and delivers the result to a
 * Callback on the UI thread. The constructors fix the kind of lookup: coordinates, or a string
 * read as free text or a place id according to GeocoderType. onPreExecute increments a usage
 * counter through DbProvider, doInBackground works out the precision rule and dispatches to the
 * matching Geocoder method, and onPostExecute passes a non-null address to onSuccess and anything
 * else to onError. Every exception ends as a null result, so callers only ever see the text
 * "result is null" as the error.
 */
package com.sellarel.jlimomapprototype.utils.google;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.ws.obj.Ws_Address;

/**
 * Helper class for geocoding operations
 */
public class GeocoderTask extends AsyncTask<Void, Void, Ws_Address> {

    public static interface Callback {
        void onSuccess(Ws_Address address);
        void onError(String error);
    }

    public static class SimpleCallback implements  Callback {
        @Override
        public void onSuccess(Ws_Address address) {
        }

        @Override
        public void onError(String error) {
        }
    }

    /**
     * This no-op instance replaces a null callback, so onPostExecute can call the callback without
     * checking it.
     */
    private static final Callback DEFAULT_CALLBACK = new SimpleCallback();

    public static enum GeocoderType {
        BY_GPS (),
        BY_STR(),
        BY_PLACEID()
    }

    private static final String TAG = GeocoderTask.class.getName();
    private final String TASK_NAME = "GEOCODER_TASK";

    private double lat;
    private double lon;
    private String toSearch;
    private String sessionId;
    private boolean preciseRooftopsOnly = false;
    private GeocoderType type;
    private Context context;
    private final Callback callback;

    public GeocoderTask(Context context, double lat, double lon, Callback callback) {
        this.lat = lat;
        this.lon = lon;
        this.context = context;
        this.type = GeocoderType.BY_GPS;
        this.callback = callback == null ? DEFAULT_CALLBACK : callback;
    }

    /**
     * Meant for BY_STR or BY_PLACEID. With BY_GPS, lat and lon keep their default of 0.0.
     */
    public GeocoderTask(Context context, String toSearch, GeocoderType type, Callback callback) {
        this.context = context;
        this.toSearch = toSearch;
        this.type = type;
        this.callback = callback == null ? DEFAULT_CALLBACK : callback;
    }

    public GeocoderTask(Context context, String toSearch, GeocoderType type, String sessionId, Callback callback) {
        this.context = context;
        this.toSearch = toSearch;
        this.type = type;
        this.sessionId = sessionId;
        this.callback = callback == null ? DEFAULT_CALLBACK : callback;
    }

    @Override
    protected  Ws_Address doInBackground(Void... params) {
        Logger.print(TAG, "Address search has been started");
        Ws_Address res = null;
        try {
            Geocoder geocoder = new Geocoder(context);
            // Any regional country code other than "US" (compared ignoring case) sets rooftop-only
            // precision, so outside the US an address counts as precise only when it is ROOFTOP or
            // has a numeric building.
            preciseRooftopsOnly = !AppState.getInitParameters(context).getRegionalGoogleCountryCode().equalsIgnoreCase("US");
            switch (type) {
                case BY_GPS:
                    res = geocoder.reverse(lat, lon, preciseRooftopsOnly);
                    break;
                case BY_PLACEID:
                    res = geocoder.byPlaceId(sessionId, toSearch, preciseRooftopsOnly);
                    break;
                case BY_STR:
                    res = geocoder.reverse(toSearch, preciseRooftopsOnly);
                    break;
                default:
                    throw new Exception("Unknown geocoder  type");
            }
            return res;
        } catch (Exception ex) {
            // Geocoder exceptions, including "apikey is empty", are only logged here, and the
            // method returns null.
            Log.e(TAG, "Something went wrong: ", ex);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the background work and counts every execution under
        // TASK_NAME, including ones that fail later.
        DbProvider dbProvider = new DbProvider(context);
        dbProvider.increaseStatCount(TASK_NAME);
    }

    @Override
    protected void onPostExecute(Ws_Address location) {
        if (location != null) {
            callback.onSuccess(location);
        } else {
            callback.onError("result is null");
        }
    }
}
