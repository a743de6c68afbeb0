/*
 * Runs the on-device address autocomplete as an AsyncTask. doInBackground calls
 * AddressAutocomplete.autocomplete off the main thread with the query, location, radius and
 * session id, and onPostExecute hands the list to the SearchPlacesCallback on the main thread.
 * Whatever autocomplete returns, including null, reaches the caller through onSuccess; this task
 * never calls onError.
 */
package com.sellarel.jlimomapprototype.utils.google;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.sellarel.jlimomapprototype.utils.Logger;

import java.util.List;

public class SearchPlacesGoogleLocal extends AsyncTask<Void, Void, List<AddressAutocomplete.GooglePlaceResult>> {

	public static final String TAG = SearchPlacesGoogleLocal.class.getName();

	private Context context;
	private String toSearch;
	private LatLng location;
	private int radiusInMiles;
	private SearchPlaces.SearchPlacesCallback callback;
	final private String sessionId;

	@Override
	protected void onPreExecute() {
	}

	public SearchPlacesGoogleLocal(Context context, String toSearch, LatLng location, int radiusInMiles, String sessionId, SearchPlaces.SearchPlacesCallback callback) {
		this.context = context;
		this.toSearch = toSearch;
		this.location = location;
		this.radiusInMiles = radiusInMiles;
		this.sessionId = sessionId;
		this.callback = callback;
	}


	@Override
	protected List<AddressAutocomplete.GooglePlaceResult> doInBackground(Void... params) {
		Logger.print( TAG, "Address search has been started");

		// Fetch addresses matching the entered search text.
		AddressAutocomplete cls = new AddressAutocomplete(this.context);
		List<AddressAutocomplete.GooglePlaceResult> items = cls.autocomplete(toSearch, location, radiusInMiles, sessionId);

		if(items!=null){
			// Logs each result from last to first, and is skipped when the list is null.
			for(int i=items.size()-1; i>=0; i--){
				Logger.print( TAG,"result " + i + " " + items.get(i));
			}
		}
		return items;
	}

	@Override
	protected void onPostExecute(List<AddressAutocomplete.GooglePlaceResult> data) {
		callback.onSuccess(data);
	}

}
