/*
 * Wraps the airport and flight JSON-RPC methods of the servlet, each through a fresh
 * JsonRpcJavaClient that carries the current auth token and servlet URL. Each call serializes its
 * parameter with GsonUtils into the "params" field and parses the reply into the matching Ws_
 * type. A non-empty error field or a caught parse exception is routed to onError. Airport lookups
 * by coordinates and by text also write each returned airport into the local database through
 * DbProvider before the callback fires. getAirportByCoordCached puts a location-keyed,
 * process-wide cache in front of getAirportByCoord, and AddressUtils uses that cached path to
 * match addresses against airport polygons.
 */
package com.sellarel.jlimomapprototype.utils;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.ws.obj.airport.Ws_AirportAirlineTerminal;
import com.sellarel.ws.obj.airport.Ws_AirportInfo;
import com.sellarel.ws.obj.airport.Ws_AirportInfoList;
import com.sellarel.ws.obj.airport.Ws_AirportTerminalList;
import com.sellarel.ws.obj.airport.Ws_TerminalByGpsList;
import com.sellarel.ws.obj.flight.Ws_ScheduledFlightList;
import com.sellarel.ws.obj.param.Ws_CheckFlightParam;
import com.sellarel.ws.obj.param.Ws_GetTerminalByGpsParam;
import com.sellarel.ws.obj.param.Ws_ParamLatLng;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class AirportUtils {

    /**
     * Maps each queried point to the reply fetched for it. Entries are only added here, never
     * removed or expired. The concurrent map lets a reply callback add an entry while another
     * thread is iterating the keys.
     */
    private static final Map<LatLng, Ws_AirportInfoList> airportCache = new ConcurrentHashMap<>();

    private AirportUtils() {
    }

    /**
     * Cached repeat requests.
     * All requests is cached into the map.
     * If request is close by location to already state in map - returns this state
     */
    public static void getAirportByCoordCached(Context context, final double latitude, final double longitude, final GetAirportByCoordCallback callback) throws Exception {
        // Linear scan: the first stored point within the radius answers the query. When several
        // stored points are close, which one wins depends on the map's iteration order.
        for (LatLng key : airportCache.keySet()) {
            // The radius is getAirportCacheMiles() multiplied by 1600, so a setting of 2 accepts a
            // stored point whose distFrom result is at most 3200. The init parameters are read
            // again for each key.
            if (GPSUtils.distFrom(key.latitude, key.longitude, latitude, longitude) <= AppState.getInitParameters(context).getAirportCacheMiles() * 1600) {
                callback.onSuccess(airportCache.get(key));
                return;
            }
        }
        // On a miss, the fetched reply is cached only on success; errors are passed through and
        // nothing is stored.
        getAirportByCoord(context, latitude, longitude, new GetAirportByCoordCallback() {
            @Override
            public void onSuccess(Ws_AirportInfoList request) {
                // Keyed by the queried point rather than the airports' location, so later queries
                // near this point reuse the same reply.
                airportCache.put(new LatLng(latitude, longitude), request);
                callback.onSuccess(request);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    /**
     * Sends the point as a Ws_ParamLatLng to "AirportByCoord" without consulting the cache.
     */
    public static void getAirportByCoord(Context context, double latitude, double longitude, final GetAirportByCoordCallback callback) throws Exception {
        JsonRpcClient jsonRpcClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        Ws_ParamLatLng request = new Ws_ParamLatLng(latitude, longitude);
        JSONObject result = new JSONObject();
        result.put("params", GsonUtils.toJson(request));
        jsonRpcClient.call("AirportByCoord", result, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    try {
                        Ws_AirportInfoList result = GsonUtils.fromJson(data.toString(), Ws_AirportInfoList.class);
                        if (result.getError() != null && !result.getError().equals("")) {
                            callback.onError(result.getError());
                        } else {
                            // Airports are stored before onSuccess, so code reacting to the
                            // callback can already read them from the database.
                            if (result.getAirports() != null) {
                                DbProvider dbProvider = new DbProvider(context);
                                for (Ws_AirportInfo airport : result.getAirports()) {
                                    dbProvider.updateOrCreateAirportInfo(airport);
                                }
                            }
                            callback.onSuccess(result);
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
     * Text search for airports through "AirportByAutoComplete". The query string is sent as is in
     * params, and each returned airport is stored locally in the same way as in getAirportByCoord.
     */
    public static void getAirportByAutoComplete(Context context, String query, final GetAirportByAutoCompleteCallback callback) throws Exception {
        JsonRpcClient jsonRpcClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject result = new JSONObject();
        result.put("params", query);
        jsonRpcClient.call("AirportByAutoComplete", result, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    try {
                        Ws_AirportInfoList result = GsonUtils.fromJson(data.toString(), Ws_AirportInfoList.class);
                        if (result.getError() != null && !result.getError().equals("")) {
                            callback.onError(result.getError());
                        } else {
                            DbProvider dbProvider = new DbProvider(context);
                            if (result.getAirports() != null) {
                                for (Ws_AirportInfo airport : result.getAirports()) {
                                    dbProvider.updateOrCreateAirportInfo(airport);
                                }
                            }
                            callback.onSuccess(result);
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
     * Unlike its siblings, this method declares no exception: failures while building the request
     * or starting the call are caught below and reported through onError.
     */
    public static void checkFlight(Context context, String flightNumber, String airlineCode, Date departureDate, final CheckFlightCallback callback) {
        JsonRpcClient jsonRpcClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            JSONObject result = new JSONObject();
            // The flight number, airline code and departure date travel together as one
            // Ws_CheckFlightParam serialized to JSON.
            Ws_CheckFlightParam request = new Ws_CheckFlightParam(flightNumber, airlineCode, departureDate);
            result.put("params", GsonUtils.toJson(request));
            jsonRpcClient.call("CheckFlight", result, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        Ws_ScheduledFlightList result = GsonUtils.fromJson(data.toString(), Ws_ScheduledFlightList.class);
                        try {
                            if (result.getError() != null && !result.getError().equals("")) {
                                callback.onError(result.getError());
                            } else {
                                callback.onSuccess(result);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            callback.onError(e1.getMessage());
                        }
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    callback.onError(e.getMessage());
                }
            });
        } catch (Exception e) {
            // Receives the JSONException from put and anything the client throws while starting
            // the call, as a message only.
            callback.onError(e.getMessage());
        }
    }

    /**
     * Asks "AirlineTerminalByAirport" about the given airport code with the allAirline flag
     * switched on. The reply is parsed back into the same Ws_AirportAirlineTerminal type used for
     * the request.
     */
    public static void getAirlineTerminalByAirport(Context context, String airport, final GetAirlineTerminalByAirportCallback callback) throws Exception {
        JsonRpcClient jsonRpcClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject result = new JSONObject();
        Ws_AirportAirlineTerminal request = new Ws_AirportAirlineTerminal(airport);
        request.setAllAirline(true);
        result.put("params", GsonUtils.toJson(request));
        jsonRpcClient.call("AirlineTerminalByAirport", result, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    try {
                        Ws_AirportAirlineTerminal ws = GsonUtils.fromJson(data.toString(), Ws_AirportAirlineTerminal.class);
                        if (ws.getError() != null && !ws.getError().equals("")) {
                            callback.onError(ws.getError());
                        } else {
                            callback.onSuccess(ws);
                        }
                    } catch (Exception e) {
                       // Reports the message without printing the stack trace, unlike the airport
                       // lookups above.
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
     * Sends the airport code together with the point to "GetTerminalByGps" and returns the parsed
     * Ws_TerminalByGpsList.
     */
    public static void getTerminalListByAirport(Context context, String airport, double latitude, double longitude, final GetTerminalListByAirportCallback callback) throws Exception {
        JsonRpcClient jsonRpcClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject result = new JSONObject();
        Ws_GetTerminalByGpsParam request = new Ws_GetTerminalByGpsParam(airport, latitude, longitude);
        result.put("params", GsonUtils.toJson(request));
        jsonRpcClient.call("GetTerminalByGps", result, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    try {
                        Ws_TerminalByGpsList ws = GsonUtils.fromJson(data.toString(), Ws_TerminalByGpsList.class);
                        if (ws.getError() != null && !ws.getError().equals("")) {
                            callback.onError(ws.getError());
                        } else {
                            callback.onSuccess(ws);
                        }
                    } catch (Exception e) {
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
     * Uses the same parameter type as getTerminalListByAirport but with a null airport, sent to
     * "GetAirportTerminalByGps", so only the point is supplied for the lookup.
     */
    public static void getTerminalAirportListByGps(Context context, double latitude, double longitude, final getTerminalAirportListByGpsCallback callback) throws Exception {
        JsonRpcClient jsonRpcClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject result = new JSONObject();
        Ws_GetTerminalByGpsParam request = new Ws_GetTerminalByGpsParam(null, latitude, longitude);
        result.put("params", GsonUtils.toJson(request));
        jsonRpcClient.call("GetAirportTerminalByGps", result, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    try {
                        Ws_AirportTerminalList ws = GsonUtils.fromJson(data.toString(), Ws_AirportTerminalList.class);
                        if (ws.getError() != null && !ws.getError().equals("")) {
                            callback.onError(ws.getError());
                        } else {
                            callback.onSuccess(ws);
                        }
                    } catch (Exception e) {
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

    public interface getTerminalAirportListByGpsCallback {
        void onSuccess(Ws_AirportTerminalList result);

        void onError(String message);
    }

    public interface GetTerminalListByAirportCallback {
        void onSuccess(Ws_TerminalByGpsList result);

        void onError(String message);
    }

    public interface GetAirlineTerminalByAirportCallback {
        void onSuccess(Ws_AirportAirlineTerminal result);

        void onError(String message);
    }

    public interface CheckFlightCallback {
        void onSuccess(Ws_ScheduledFlightList result);

        void onError(String message);
    }

    /**
     * The onSuccess parameter is named request, but it carries the parsed server reply.
     */
    public interface GetAirportByCoordCallback {
        void onSuccess(Ws_AirportInfoList request);

        void onError(String message);
    }

    public interface GetAirportByAutoCompleteCallback {
        void onSuccess(Ws_AirportInfoList request);

        void onError(String message);
    }
}
