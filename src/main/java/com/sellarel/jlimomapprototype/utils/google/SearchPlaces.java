/*
 * Runs an address autocomplete search through one of two paths and reports the outcome to the
 * SearchPlacesCallback given to the constructor. GOOGLE_LOCAL hands the query to a
 * SearchPlacesGoogleLocal task, which calls back by itself. GOOGLE_ENTERPRISE builds a query
 * string of components, type, an optional location and radius, and input, then sends it through
 * SellarelUtils.callApiProxy as a PLACES_AUTOCOMPLETE request. The proxy reply comes back on
 * apiProxyCallback, which parses it with AddressAutoCompleteUtils.parseGoogleResponse. The session
 * id is passed only to the local path.
 */
package com.sellarel.jlimomapprototype.utils.google;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.AddressUtils;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.SellarelUtils;
import com.sellarel.ws.obj.geo.ApiType;
import com.sellarel.ws.obj.geo.Ws_ApiProxyParam;
import com.sellarel.ws.obj.geo.Ws_ApiProxyResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class SearchPlaces {

	private final Context context;
	private final SearchPlacesCallback callback;
	private final String sessionId;


	public enum SearchPlacesType {
		GOOGLE_LOCAL,
		GOOGLE_ENTERPRISE
	}

	public SearchPlaces(Context context, String sessionId, SearchPlacesCallback callback) {
		this.context = context;
		this.callback = callback;
		this.sessionId = sessionId;
	}

	protected Context getContext() {
		return this.context;
	}

	public void execute(SearchPlacesType type, String toSearch) {
		// Searches without a location bound: the null location and zero radius mean the enterprise
		// path adds no location or radius parameters.
		execute(type, toSearch, null, 0);
	}

	public void execute(SearchPlacesType type, String toSearch, LatLng location, int radiusInMilesMetro) {
		switch (type) {
			case GOOGLE_LOCAL:
				new SearchPlacesGoogleLocal(getContext(), toSearch, location, radiusInMilesMetro, sessionId, callback).execute();
				break;

			case GOOGLE_ENTERPRISE:
				StringBuilder str = new StringBuilder();
				str.append("&components=" + AddressUtils.getAutocompleteRegionCountryCodes(AppState.getInitParameters(context)));
				str.append("&type=address");
				// Location and radius are only sent when both a positive radius and a location are
				// given. The radius value is radiusInMilesMetro times 1600, so 5 becomes
				// radius=8000.
				if (radiusInMilesMetro > 0 && location != null) {
					str.append("&location=" + location.latitude + "," + location.longitude);
					str.append("&radius=" + String.valueOf(radiusInMilesMetro * 1600)); // geo fencing
				}
				try {
					// Trims the query and collapses runs of whitespace before encoding, so '  main
					// st ' becomes 'main st' and is sent as input=main+st. A null toSearch throws
					// here.
					str.append("&input=" + URLEncoder.encode(toSearch.trim().replaceAll("\\s+", " "), "UTF-8"));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
					callback.onError(e1.getMessage());
					return;
				}


				// The customer id is passed when it is positive and replaced by 0 otherwise.
				Ws_ApiProxyParam param = new Ws_ApiProxyParam(DeviceUtils.getDeviceId(getContext()), ApiType.PLACES_AUTOCOMPLETE,
						str.toString(), AppState.getCurrentProfile(getContext()).getCustId() > 0 ? AppState.getCurrentProfile(getContext()).getCustId() : 0);
				SellarelUtils.callApiProxy(param, apiProxyCallback);
				break;

			default:
				throw new IllegalArgumentException("Type not implemented " + type == null ? "null" : type.toString());

		}
	}

	public interface SearchPlacesCallback {
		public void onSuccess(List<AddressAutocomplete.GooglePlaceResult> data);
		public void onError(String msg);
	}


	/**
	 * Reports a null result or a non-empty error string through onError; otherwise it parses the
	 * proxied reply. Because callback.onSuccess sits inside the try, an exception thrown by the
	 * caller's own onSuccess is also caught and reported through onError.
	 */
	private SellarelUtils.ApiProxyCallback apiProxyCallback = new SellarelUtils.ApiProxyCallback() {
		@Override
		public void onSuccess(Ws_ApiProxyResult result) {
			if (result == null || ( !TextUtils.isEmpty(result.getError()) ) ) {
				callback.onError(result == null ? "Null result" : result.getError());
				return;
			}

			try {
				List<AddressAutocomplete.GooglePlaceResult> items = AddressAutoCompleteUtils.parseGoogleResponse(result.getApiCallResult());
				callback.onSuccess(items);
			} catch (Exception ex) {
				ex.printStackTrace();
				callback.onError(ex.getMessage());
				return;
			}
		}

		@Override
		public void onError(String errorResponse) {
			callback.onError(errorResponse);
		}
	};

}
