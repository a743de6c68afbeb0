/*
 * Turns a Places autocomplete JSON response into result objects, taking each prediction's
 * description as the address and its place_id as the id.
 */
package com.sellarel.jlimomapprototype.utils.google;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressAutoCompleteUtils {

  private AddressAutoCompleteUtils () {
  }

  /**
   * The output keeps the order of the predictions array. An empty array gives an empty list, and a
   * missing predictions, description or place_id key throws.
   */
  public static List<AddressAutocomplete.GooglePlaceResult> parseGoogleResponse(JSONObject results) throws Exception  {
      JSONArray predsJsonArray = results.getJSONArray("predictions");

      // Extract the Place descriptions from the results
      List<AddressAutocomplete.GooglePlaceResult> resultList = new ArrayList<>(predsJsonArray.length());
      for (int i = 0; i < predsJsonArray.length(); i++) {
          AddressAutocomplete.GooglePlaceResult googlePlaceResult = new AddressAutocomplete.GooglePlaceResult();
          googlePlaceResult.address = predsJsonArray.getJSONObject(i).getString("description");
          googlePlaceResult.googlePlaceId = predsJsonArray.getJSONObject(i).getString("place_id");
          resultList.add(googlePlaceResult);
      }

     return resultList ;

  }

  public static List<AddressAutocomplete.GooglePlaceResult> parseGoogleResponse(String inStr) throws Exception  {
    // A string that is not a JSON object throws before parsing starts.
    return parseGoogleResponse (new JSONObject(inStr));
  }
}
