/*
 * Wraps server JSON-RPC calls for ETA matrices, directions and an API proxy, and each call reports
 * through its own callback interface. Every call builds a client from the current auth token and
 * servlet URL and puts the Gson-serialized parameter object as a string under "params". A null or
 * empty error field in the reply counts as success. getETAMatrix first tries a local
 * DistanceMatrixTask and falls back to the server method getETAMatrixOrig. After the first
 * fallback, a static flag sends all later requests straight to the server.
 */
package com.sellarel.jlimomapprototype.utils;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.utils.google.DistanceMatrixObj;
import com.sellarel.jlimomapprototype.utils.google.DistanceMatrixTask;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.ws.obj.Ws_ETAMatrixResult;
import com.sellarel.ws.obj.Ws_LatLng;
import com.sellarel.ws.obj.car.Ws_CarGps;
import com.sellarel.ws.obj.car.Ws_CarInfo;
import com.sellarel.ws.obj.geo.Ws_ApiProxyParam;
import com.sellarel.ws.obj.geo.Ws_ApiProxyResult;
import com.sellarel.ws.obj.geo.Ws_GetDirsParam;
import com.sellarel.ws.obj.geo.Ws_GetDirsResult;
import com.sellarel.ws.obj.param.Ws_ETAMatrixParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SellarelUtils {

    public static final String TAG = SellarelUtils.class.getSimpleName();

    /**
     * Set on the first distance-matrix failure and never cleared here, so it lasts for the life of
     * the process.
     */
    private static boolean useServerETA = false;

    private SellarelUtils() {
    }

    /**
     * useServer forces the server path for this call only, and the task callbacks reuse
     * customerLatLng and carArr for the retry.
     */
    public static void getETAMatrix(final Context context, final LatLng customerLatLng, final List<Ws_CarInfo> carArr, boolean useServer, final GetMatrixCallback callback) {
        // Invalid input returns without calling the callback, unlike getETAMatrixOrig, which
        // reports an error.
        if (carArr == null || customerLatLng == null || carArr.isEmpty()) {
            return;
        }

        if (useServerETA || useServer) {

            List<Ws_CarGps> carArrOrig = new ArrayList<>();
            Ws_CarInfo carInfo;
            Ws_CarGps carGps;

            for (Ws_CarInfo carInfo_ : carArr) {
                carInfo = carInfo_;
                // Only company id, car id and position are forwarded, and the third field is left
                // null.
                carGps = new Ws_CarGps(carInfo.getCompId(), carInfo.getCarId(),
                        null, carInfo.getLat(), carInfo.getLng());
                carArrOrig.add(carGps);
            }
            getETAMatrixOrig(context, customerLatLng, carArrOrig, callback);
        } else {
            DistanceMatrixTask mat = new DistanceMatrixTask(context,
                    new DistanceMatrixTask.Callback() {

                        @Override
                        public void onSuccess(final int timeInSeconds) {
                            // A negative time is treated as a failure, the same as onError.
                            if (timeInSeconds < 0) {
                                useServerETA = true;
                                // The flag is already set, so this call takes the server branch
                                // even though false is passed, and it does not run the task again.
                                getETAMatrix(context, customerLatLng, carArr, false, callback);
                            } else {
                                Ws_ETAMatrixResult result = new Ws_ETAMatrixResult();
                                // The time is cast to short, so values above 32767 wrap, and 40000
                                // becomes -25536. The last argument is timeInSeconds * 60, so 120
                                // gives 7200.
                                result.getCarETAList().add(new Ws_ETAMatrixResult.Ws_CarETA("", "XXX",
                                        null, (short) timeInSeconds, 10d, timeInSeconds * 60));
                                callback.onSuccess(result);
                            }
                        }

                        @Override
                        public void onError(final String error) {
                            useServerETA = true;
                            getETAMatrix(context, customerLatLng, carArr, false, callback);
                        }
                    });
            // The task gets the customer position and the whole car list at once, and its callback
            // reports a single time for the whole request.
            mat.execute(new DistanceMatrixObj(customerLatLng, null, carArr));

        }
    }

    /**
     * Package-private server path; unlike the public method, it reports invalid input through
     * onError.
     */
    static void getETAMatrixOrig(Context context, LatLng customerLatLng, List<Ws_CarGps> carArr, final GetMatrixCallback callback) {
        Logger.print(TAG, "Server Distance Matrix is used");

        if (carArr == null || customerLatLng == null || carArr.isEmpty()) {
            callback.onError("Invalid parameters");
            return;
        }

        // call server GetETAMatrix, parse results
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());

        try {
            JSONObject p = new JSONObject();

            Ws_ETAMatrixParam param = new Ws_ETAMatrixParam(customerLatLng.latitude, customerLatLng.longitude, carArr);
            p.put("params", GsonUtils.toJson(param));
            client.call("GetETAMatrix", p, new JsonRpcClient.Callback() {

                @Override
                public void onSuccess(Object data) {
                    // Both a null reply and a parsing failure become onError calls rather than
                    // exceptions.
                    if (data != null) {
                        try {
                            Ws_ETAMatrixResult result = GsonUtils.fromJson(data.toString(), Ws_ETAMatrixResult.class);
                            if (result.getError() == null || "".equals(result.getError())) {
                                callback.onSuccess(result);
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    callback.onError(e.getMessage());
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request, such as from serialization,
            // reach the callback as their message, which may be null.
            callback.onError(e.getMessage());
        }
    }

    public static void getDirs(List<Ws_LatLng> ptsList, final GetDirsCallback callback) {
        // Only a null list is rejected; an empty list is sent to the server as it is.
        if (ptsList == null) {
            callback.onError("Invalid parameters");
            return;
        }

        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            JSONObject p = new JSONObject();

            Ws_GetDirsParam param = new Ws_GetDirsParam();
            param.setLatLngList(ptsList);

            p.put("params", GsonUtils.toJson(param));
            client.call("GetDirs", p, new JsonRpcClient.Callback() {

                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        try {
                            Ws_GetDirsResult result = GsonUtils.fromJson(data.toString(), Ws_GetDirsResult.class);
                            if (result.getError() == null || "".equals(result.getError())) {
                                callback.onSuccess(result);
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    callback.onError(e.getMessage());
                }
            });
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    /**
     * There is no parameter check here, so whatever param holds is serialized and sent.
     */
    public static void callApiProxy(Ws_ApiProxyParam param, final ApiProxyCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            JSONObject p = new JSONObject();
            p.put("params", GsonUtils.toJson(param));
            client.call("ApiProxy", p, new JsonRpcClient.Callback() {

                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        try {
                            Ws_ApiProxyResult result = GsonUtils.fromJson(data.toString(), Ws_ApiProxyResult.class);
                            if (result.getError() == null || "".equals(result.getError())) {
                                callback.onSuccess(result);
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    callback.onError(e.getMessage());
                }
            });
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    /**
     * Receives the results of getETAMatrix and getETAMatrixOrig. Error strings come from the
     * server, from exception messages or from fixed texts such as "Invalid parameters".
     */
    public interface GetMatrixCallback {

        void onSuccess(Ws_ETAMatrixResult res);

        void onError(String error);
    }

    public interface GetDirsCallback {

        void onSuccess(Ws_GetDirsResult res);

        void onError(String error);
    }

    public interface ApiProxyCallback {

        void onSuccess(Ws_ApiProxyResult res);

        void onError(String error);
    }
}
