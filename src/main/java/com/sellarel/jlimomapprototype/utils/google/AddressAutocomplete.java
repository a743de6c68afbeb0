/*
 * Queries the Google Places autocomplete web service for address predictions and turns its JSON
 * reply into result objects. autocomplete counts each call in the local stats, reads the API key
 * from the app's init parameters, and builds the request URL. It then reads the whole response
 * over a blocking HTTP connection and hands the parsed JSON to AddressAutoCompleteUtils.
 * GooglePlaceResult is the shared result type; the parser fills only its address and place id.
 */
package com.sellarel.jlimomapprototype.utils.google;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.sellarel.jlimomapprototype.adapter.autocomplete.ItemFilter;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.AddressUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_InitParam;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/** Class to handle requests to the Google Places Autocomplete API for addresses
 *
 */
public class AddressAutocomplete {
  public static final String TAG = AddressAutocomplete.class.getCanonicalName ( );
  private final Context context;
  private final String TASK_NAME = "ADDRESS_AUTO_COMPLETE";
  private static final String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place";
  private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
  private static final String OUT_JSON = "/json";
  private static final String GOOGLE_OVER_QUERY_LIMIT_STATUS = "OVER_QUERY_LIMIT";

  private static long timeOfSwitchToBackupKey;
  private static synchronized long getTimeOfSwitchToBackupKey ( ) {
    return timeOfSwitchToBackupKey;
  }
  private static synchronized void setTimeOfSwitchToBackupKey (final long timeOfSwitchToBackupKey) {
    AddressAutocomplete.timeOfSwitchToBackupKey = timeOfSwitchToBackupKey;
  }

  public AddressAutocomplete (final Context context) {
    super ();
    this.context = context;
  }

  protected Context getContext () {
    return context;
  }

  /**
   * Blocks on network I/O, so it must not run on the main thread, and input must be non-null.
   * Returns null on URL, connection or JSON errors, including a reply without a status field.
   */
  public List <GooglePlaceResult> autocomplete (final String input, final LatLng distanceReferenceLl, final int radiusKm, final String sessionToken) {
    new DbProvider (getContext ()).increaseStatCount (TASK_NAME);
    final Ws_InitParam initParameters = AppState.getInitParameters (getContext ());
    String googlePlacesKey = initParameters.getGooglePlacesKey ( );
    // if no places key is supplied, use the browser api key (unsafe)
    if (googlePlacesKey == null) {
      googlePlacesKey = initParameters.getGoogleApiKeyBrowser ( );
    }
    HttpURLConnection conn = null;
    final StringBuilder jsonResults = new StringBuilder ();
    try {
      final StringBuilder sb = new StringBuilder (PLACES_API_BASE + TYPE_AUTOCOMPLETE + OUT_JSON);
      sb.append ("?key=" + googlePlacesKey);
      sb.append ("&components=" + AddressUtils.getAutocompleteRegionCountryCodes (initParameters));
      // Location bias is added only when both a positive radius and a reference point are given.
      // The radius sent is radiusKm times 1600, so 5 gives radius=8000.
      if (radiusKm > 0 && distanceReferenceLl != null) {
        sb.append ("&location=" + distanceReferenceLl.latitude + "," + distanceReferenceLl.longitude);
        sb.append ("&radius=" + String.valueOf (radiusKm * 1600));
      }
      // Trims the input and collapses runs of whitespace before URL encoding, so "  main   st " is
      // sent as main+st.
      sb.append ("&input=" + URLEncoder.encode (input.trim ().replaceAll ("\\s+", " "), "utf8"));

      // A null or empty token adds no sessiontoken parameter; a token is appended without
      // encoding.
      if (!StringUtils.isNullOrEmpty (sessionToken)) {
        sb.append ("&sessiontoken=");
        sb.append (sessionToken);
      }

      final URL url = new URL (sb.toString ());
      conn = (HttpURLConnection) url.openConnection ();
      // getInputStream performs the request and throws IOException for failed connections and
      // error status codes, which lands in the catch below.
      final InputStreamReader in = new InputStreamReader (conn.getInputStream ());

      // Load the results into a StringBuilder
      int read;
      final char[] buff = new char[1024];
      while ((read = in.read (buff)) != -1) {
        jsonResults.append (buff, 0, read);
      }
    } catch (final MalformedURLException e) {
      Log.e (TAG, "Error processing Places API URL", e);
      return null;
    } catch (final IOException e) {
      Log.e (TAG, "Error connecting to Places API", e);
      return null;
    } finally {
      // Runs on every path, including the early null returns above.
      if (conn != null) {
        conn.disconnect ();
      }
    }

    // Stays null if parsing fails, so callers get null for both network and parse failures.
    List<GooglePlaceResult> predsList = null;
    try {
      final JSONObject jsonObj = new JSONObject (jsonResults.toString ());
      // a response without a status is treated as invalid
      jsonObj.getString ("status");

      predsList = AddressAutoCompleteUtils.parseGoogleResponse(jsonObj);
      
    } catch (final Exception e) {
      Log.e (TAG, "Cannot process JSON results", e);
    }
    return predsList;
  }

  /**
   * The parser sets only address and googlePlaceId; the remaining fields are left at their
   * defaults here.
   */
  public static class GooglePlaceResult {
    public String address;
    public String googlePlaceId;

    /** details of the result were requested */
    public boolean details;

    public String osmPlaceId;

    public Ws_Address osmAddress;
    public ItemFilter.FilterType filterType;

    @Override
    public String toString ( ) {
      // Formats as place id, colon, address, for example abc:Main St.
      return googlePlaceId + ":" + address;
    }
  }
}
