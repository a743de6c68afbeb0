/*
 * Wraps the address-related JSON-RPC calls of the servlet at Config.getServletUrl(), and adds
 * small in-memory caches and pure helpers around them. Each remote method builds a fresh
 * JsonRpcJavaClient with the current auth token and sends one "params" value. It parses the reply
 * with GsonUtils and reports through its own callback, turning a non-empty error field into
 * onError. Recent addresses are cached per customer in static fields, and BTH towns are cached
 * under a lock; both are refreshed after a time limit, while the Google region string is computed
 * once and then reused. getAddressFromInternalResources delegates to AirportUtils to snap a point
 * to an airport, and it passes the request on even when that lookup fails.
 */
package com.sellarel.jlimomapprototype.utils;

import android.content.Context;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_AddressAutocompleteResult;
import com.sellarel.ws.obj.Ws_AddressList;
import com.sellarel.ws.obj.Ws_BTHTownList;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.Ws_LatLng;
import com.sellarel.ws.obj.Ws_MobAddrAutocompleteItem;
import com.sellarel.ws.obj.airport.Ws_AirportInfo;
import com.sellarel.ws.obj.airport.Ws_AirportInfoList;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressUtils {

    /**
     * Memoized result of getAutocompleteRegionCountryCodes. Once it is non-empty, it is returned
     * for every later call that has autocomplete codes, even if the parameters passed then differ.
     */
    private static String countryCodesForAutocompleteGoogleRequest;

    /**
     * Time of the last recent-address refresh. It starts at class load, but a null cacheList still
     * forces the first fetch.
     */
    private static long cacheTime = System.currentTimeMillis();

    /**
     * Last recent-address list fetched, valid only for cacheCustId. A failed fetch leaves it in
     * place.
     */
    private static Ws_AddressList cacheList;

    private static int cacheCustId;

    /**
     * Lifetime of the BTH town cache in milliseconds: 1500000 / 60000 = 25 minutes. It is public
     * and not final, so other code can change it at run time.
     */
    public static int CACHE_TIMEOUT = 1500000; //25 min

    /**
     * Zero makes the first getBTHCityCached call miss, and cachedBthTownList is null then anyway.
     */
    private static long lastCacheUpdate = 0;

    private static Ws_BTHTownList cachedBthTownList = null;
    /**
     * Guards lastCacheUpdate and cachedBthTownList so that the age check and the list are read and
     * written as one consistent pair.
     */
    private static Object bthCityLocker = new Object();

    private AddressUtils() {
    }

    /**
     * Sends the address to "VerifyAddress" as a Gson string and parses the reply as a Ws_Address;
     * the server's isSuccess flag decides between onSuccess and onError with its error text. The
     * request object is changed in place when a company id is configured. JSON building failures
     * are thrown to the caller, while transport failures come back through onError with the
     * exception message.
     */
    public static void verifyAddressThroughJlimo(Ws_Address request, final VerifyAddressThroughJlimoCallback callback) throws Exception {
        if (!StringUtils.isNullOrEmpty(Config.getCompanyId())) {
            request.setCompId(Config.getCompanyId());
        }
        JsonRpcClient jsonRpcClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject result = new JSONObject();
        result.put("params", GsonUtils.toGsonString(request));
        jsonRpcClient.call("VerifyAddress", result, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    Ws_Address ws_address = GsonUtils.fromJson(data.toString(), Ws_Address.class);
                    if (ws_address.isSuccess()) {
                        callback.onSuccess(ws_address);
                    } else {
                        callback.onError(ws_address.getError());
                    }
                } else {
                    callback.onError("Data is null");
                }
            }

            @Override
            public void onError(JsonRpcException e) {
                callback.onError(e.getMessage());
            }
        });
    }

    /**
     * Tries to snap the request's point to an airport. If the point lies inside one of an
     * airport's polygons and that airport has terminals, the request gets the airport code and the
     * airport's own coordinates, is marked precise and takes the airport's noInsidePickup flag.
     * Lookup errors and thrown exceptions are not passed on; the request goes to onContinue
     * unchanged, so the listener has only one outcome to handle.
     */
    public static void getAddressFromInternalResources(Context context, final Ws_Address request, final AddressFromInternalResourcesListener listener) {
        try {
            final double lat = request.getLat();
            final double lon = request.getLon();
            AirportUtils.getAirportByCoordCached(context, lat, lon, new AirportUtils.GetAirportByCoordCallback() {
                @Override
                public void onSuccess(Ws_AirportInfoList result) {
                    // Sentinel larger than any expected terminal distance. It is shared across
                    // every airport and polygon, so the airport finally written into the request
                    // is the one owning the nearest terminal seen. Example: terminals at 3.2 and
                    // 1.1 in airport X, then 2.0 in airport Y, leave X in place, because 2.0 does
                    // not lower the minimum of 1.1.
                    double distance = 999999.0;
                    for (Ws_AirportInfo airport : result.getAirports()) {
                        if (airport.getPolygons() != null && airport.getPolygons().size() > 0) {
                            for (List<Ws_LatLng> polygon : airport.getPolygons()) {
                                if (MathUtils.isPointInPolygon(new Ws_LatLng(lat, lon), polygon)) {
                                    String airportName = airport.getCode();
                                    if (airport.getTerminals() != null && airport.getTerminals().size() > 0) {
                                        // An airport that contains the point but has no terminals
                                        // leaves the request untouched.
                                        for (String key : airport.getTerminals().keySet()) {
                                            double terminalDistance = MathUtils.calculateDistance(airport.getTerminals().get(key).getLon(),
                                                    airport.getTerminals().get(key).getLat(),
                                                    request.getLon(), request.getLat());
                                            distance = Math.min(distance, terminalDistance);
                                            // This is true only when this terminal set a new
                                            // minimum or tied it, so the request is overwritten
                                            // only by an airport with a terminal at least as near.
                                            // The coordinates written are the airport's, not the
                                            // terminal's.
                                            if (distance == terminalDistance) {
                                                request.setAirport(airportName);
                                                request.setLon(airport.getLongitude());
                                                request.setLat(airport.getLatitude());
                                                request.setPrecise(true);
                                                request.setNoInsidePickup(airport.isNoInsidePickup());
                                            }
                                        }
                                    }
                                    // Leaves only this airport's polygon loop. Later airports are
                                    // still checked and replace the match if they own a nearer
                                    // terminal.
                                    break;
                                }
                            }
                        }
                    }
                    listener.onContinue(request);
                }

                @Override
                public void onError(String message) {
                    listener.onContinue(request);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            listener.onContinue(request);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            listener.onContinue(request);
        }
    }

    /**
     * cached repeat requests. After some time it will renew it.
     */
    public static void getRecentAddressByCustomerIdCached(Context context, final int custID, final RecentAddressByCustomerIdCallback callback) throws Exception {
        // Refetches when nothing is cached, the customer changed, or the cache is at least
        // getRecentCacheDelayMs() old. Example: with a delay of 60000, a call for the same
        // customer 59999 ms after the last refresh is answered from memory with no network call.
        if (cacheList == null || cacheCustId != custID || (System.currentTimeMillis() - cacheTime >= AppState.getInitParameters(context).getRecentCacheDelayMs())) {
            getRecentAddressByCustomerId(context, custID, new RecentAddressByCustomerIdCallback() {
                @Override
                public void onSuccess(Ws_AddressList result) {
                    // The cache is written only on success, so an error keeps the previous list
                    // and customer.
                    cacheList = result;
                    cacheCustId = custID;
                    cacheTime = System.currentTimeMillis();
                    callback.onSuccess(cacheList);
                }

                @Override
                public void onError(String message) {
                    callback.onError(message);
                }
            });
        } else {
            callback.onSuccess(cacheList);
        }
    }

    /**
     * Calls "RecentAddrByCustId" with the bare customer id as params. A non-empty error field, a
     * parse exception or a null reply all end in onError.
     */
    public static void getRecentAddressByCustomerId(Context context, final int custID, final RecentAddressByCustomerIdCallback callback) throws Exception {
        JsonRpcClient jsonRpcClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject result = new JSONObject();
        result.put("params", custID);
        jsonRpcClient.call("RecentAddrByCustId", result, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    try {
                        Ws_AddressList ws_address = GsonUtils.fromJson(data.toString(), Ws_AddressList.class);
                        if (ws_address.getError() != null && !ws_address.getError().equals("")) {
                            callback.onError(ws_address.getError());
                        } else {
                            callback.onSuccess(ws_address);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(e.getMessage());
                    }
                } else {
                    callback.onError("Server returned nothing");
                }
            }

            @Override
            public void onError(JsonRpcException e) {
                callback.onError(e.getMessage());
            }
        });
    }

    /**
     * Compares only neighbouring entries, so [A, B, A] gives false while [A, A, B] gives true.
     * Null lists and lists shorter than two give false. The size-2 branch checks the same pair the
     * loop would.
     */
    public static boolean isAddressListHasRepeatedAddresses(List<Ws_Address> list) {
        if (list != null) {
            if (list.size() == 2 && isAddressesEqual(list.get(0), list.get(1))) {
                return true;
            } else if (list.size() > 2) {
                for (int i = 1; i < list.size(); i++) {
                    if (isAddressesEqual(list.get(i - 1), list.get(i))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static List<Ws_MobAddrAutocompleteItem> getStoredAddresses(Context context) {
        // Returns the list held by the init parameters as is, so it may be null and is not a
        // private copy.
        return AppState.getInitParameters(context).getMobAddrAutocompleteList();
    }

    /**
     * A precise address never needs a building number. For an imprecise one, the check is required
     * when precisePUBuildingNumberOnly is set and the caller applies the airport rule, and also
     * whenever skipBuildingNumber is off; the result is false only when both routes are closed.
     */
    public static boolean isCheckBuildingNumberRequire(Context context, Ws_Address address, boolean applyCheckAirport) {
        if (!address.isPrecise()) {
            final Ws_InitParam param = AppState.getInitParameters(context);
            if (param.isPrecisePUBuildingNumberOnly() && applyCheckAirport) {
                return true;
            } else if (!param.isSkipBuildingNumber()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Equality is by the address text alone, so coordinates and other fields are ignored. Two
     * addresses whose text is null count as different.
     */
    public static boolean isAddressesEqual(Ws_Address fromAddress, Ws_Address toAddress) {
        return fromAddress != null && toAddress != null &&
                fromAddress.getAddress() != null && toAddress.getAddress() != null &&
                fromAddress.getAddress().equals(toAddress.getAddress());
    }

    /**
     * Builds the Google country filter. Autocomplete codes "us,ca" become "country:us|country:ca".
     * Failing those, a regional code "gb" gives "country:gb". With a null param or neither
     * setting, the result is "country:us".
     */
    public static String getAutocompleteRegionCountryCodes(Ws_InitParam param) {
        if (param != null) {
            if (param.getAutocompleteCountryCodes() != null && !param.getAutocompleteCountryCodes().isEmpty()) {
                if (countryCodesForAutocompleteGoogleRequest == null || countryCodesForAutocompleteGoogleRequest.isEmpty()) {
                    String[] countryCodes = param.getAutocompleteCountryCodes().split(",");
                    StringBuilder regionalRestriction = new StringBuilder();
                    for (String countryCode : countryCodes) {
                        // Adds the separator only between entries, never before the first one.
                        if (!regionalRestriction.toString().isEmpty()) {
                            regionalRestriction.append("|");
                        }
                        regionalRestriction.append("country:" + countryCode);
                    }
                    countryCodesForAutocompleteGoogleRequest = regionalRestriction.toString();
                }

                return countryCodesForAutocompleteGoogleRequest;
            } else if (param.getRegionalGoogleCountryCode() != null && !param.getRegionalGoogleCountryCode().isEmpty()) {
                return "country:" + param.getRegionalGoogleCountryCode();
            }
        }
        return "country:us";
    }

    /**
     * Calls "AddressByAutoCompleteFromJLimo" with the typed text. Each returned airport is stored
     * through DbProvider before the airports and addresses are handed to the callback, so the
     * local database is already updated when the caller sees the result.
     */
    public static void getAddressesByAutocompleteFromJLimo(Context context, String name, final GetAddressesByAutocompleteFromJLimo callback) throws JSONException {
        JsonRpcClient jsonRpcClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject result = new JSONObject();
        result.put("params", name);
        jsonRpcClient.call("AddressByAutoCompleteFromJLimo", result, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    try {
                        Ws_AddressAutocompleteResult result = GsonUtils.fromJson(data.toString(), Ws_AddressAutocompleteResult.class);
                        if (result.getError() != null && !result.getError().equals("")) {
                            callback.onError(result.getError());
                        } else {
                            DbProvider dbProvider = new DbProvider(context);
                            if (result.getAirports() != null) {
                                for (Ws_AirportInfo airport : result.getAirports()) {
                                    dbProvider.updateOrCreateAirportInfo(airport);
                                }
                            }
                            callback.onSuccess(result.getAirports(), result.getAddresses());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(JsonRpcException e) {
                callback.onError(e.getMessage());
            }
        });
    }

    /**
     * Serves the BTH town list from memory while it is younger than CACHE_TIMEOUT; otherwise it
     * fetches the list with getBthCity and stores the result. The lock is held only for the
     * snapshot and the store, and the network call runs outside it, so two callers that miss at
     * the same time both fetch and the later reply wins. An error leaves the old cache untouched.
     */
    public static void getBTHCityCached(final GetBTHCityCallback callback) {
        boolean isFromCache;
        Ws_BTHTownList list;

        synchronized (bthCityLocker) {
            // Example: a last update 1000000 ms ago is under 1500000, so the cached list is used;
            // at 1500000 ms or more the list is fetched again.
            isFromCache = CACHE_TIMEOUT > System.currentTimeMillis() - lastCacheUpdate && cachedBthTownList != null;
            list = cachedBthTownList;
        }

        if (isFromCache) {
            callback.onSuccess(list);
        } else {
            getBthCity(new GetBTHCityCallback() {
                @Override
                public void onSuccess(Ws_BTHTownList result) {
                    synchronized (bthCityLocker) {
                        lastCacheUpdate = System.currentTimeMillis();
                        cachedBthTownList = result;
                    }
                    callback.onSuccess(result);
                }

                @Override
                public void onError(String message) {
                    callback.onError(message);
                }
            });
        }
    }

    /**
     * Calls "GetBTHTownList" with an empty request object. Transport failures are reported with a
     * fixed user-facing message instead of the exception text.
     */
    public static void getBthCity(final GetBTHCityCallback callback) {
        JsonRpcClient jsonRpcClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject result = new JSONObject();
        jsonRpcClient.call("GetBTHTownList", result, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    try {
                        Ws_BTHTownList ws_bthCity = GsonUtils.fromJson(data.toString(), Ws_BTHTownList.class);

                        if (ws_bthCity.getError() != null && !ws_bthCity.getError().equals("")) {
                            callback.onError(ws_bthCity.getError());
                        } else {
                            callback.onSuccess(ws_bthCity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(e.getMessage());
                    }
                } else {
                    callback.onError("Server returned nothing");
                }
            }

            @Override
            public void onError(JsonRpcException e) {
                callback.onError("Server is unavailable. Please try again later");
            }
        });
    }

    public interface GetBTHCityCallback {
        void onSuccess(Ws_BTHTownList result);

        void onError(String message);
    }

    public interface GetAddressesByAutocompleteFromJLimo {
        void onSuccess(List<Ws_AirportInfo> airports, List<Ws_Address> addresses);

        void onError(String message);
    }

    public interface RecentAddressByCustomerIdCallback {
        void onSuccess(Ws_AddressList result);

        void onError(String message);
    }

    public interface VerifyAddressThroughJlimoCallback {
        void onSuccess(Ws_Address address);

        void onError(String message);
    }

    /**
     * Single-outcome listener: getAddressFromInternalResources reports the address here, rewritten
     * or not, without signalling whether the airport lookup worked.
     */
    public interface AddressFromInternalResourcesListener {
        void onContinue(Ws_Address address);
    }
}
