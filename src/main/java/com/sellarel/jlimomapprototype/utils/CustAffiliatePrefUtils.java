/*
 * Reads and saves a customer's affiliate preferences through the server's GetCustAffPref and
 * SaveCustAffPref methods. Each call builds a param from the customer id and the device id, sends
 * it serialized under the key params, and reports through its own callback interface. A read is
 * parsed into a Ws_CustAffPref and goes to onError when the reply carries a non-empty error string
 * or cannot be parsed. A save reports success whenever the call itself succeeds.
 */
package com.sellarel.jlimomapprototype.utils;

import android.content.Context;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.ws.obj.affiliate.Ws_CustAffPref;
import com.sellarel.ws.obj.affiliate.Ws_CustAffPrefItem;
import com.sellarel.ws.obj.param.Ws_CustAffPrefParam;
import com.sellarel.ws.obj.param.Ws_SaveCustAffPrefParam;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustAffiliatePrefUtils {

    private static String TAG = CustAffiliatePrefUtils.class.getName();

    /**
     * JSONException can come only from building the request; every outcome after the call is made
     * goes to the callback.
     */
    public static void getCustAffPrefByCustId(Context context, int custId, final CustAffPrefCallback callback) throws JSONException {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject jParams = new JSONObject();

        Ws_CustAffPrefParam param = new Ws_CustAffPrefParam(custId, DeviceUtils.getDeviceId(context));
        jParams.put("params", GsonUtils.toJson(param));
        client.call("GetCustAffPref", jParams, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object result) {
                // A null result calls neither callback method.
                if (result != null) {
                    try {
                        Ws_CustAffPref custAffPref = GsonUtils.fromJson(result.toString(), Ws_CustAffPref.class);
                        // A server-side rejection arrives as a normal result with its error field
                        // set, so it reaches onError as text.
                        if ((custAffPref.getError()) != null && !custAffPref.getError().isEmpty()) {
                            callback.onError(custAffPref.getError());
                        } else
                            callback.onSuccess(custAffPref);
                    } catch (Exception e) {
                        callback.onError(e.getMessage());
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(JsonRpcException exception) {
                Logger.print(TAG, "error " + exception.getMessage());
                callback.onError(exception.getMessage());
            }
        });
    }

    /**
     * Unlike the read, this method catches its own serialization error and reports it through
     * onError instead of throwing.
     */
    public static void SaveCustAffPrefByCustId(Context context, int custId, List<Ws_CustAffPrefItem> custAffiliatePrefItems, final SaveCustAffPrefCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject jParams = new JSONObject();

        Ws_SaveCustAffPrefParam param = new Ws_SaveCustAffPrefParam(custId, DeviceUtils.getDeviceId(context));
        param.setAffiliateCustPrefItems(custAffiliatePrefItems);
        try {
            jParams.put("params", GsonUtils.toJson(param));
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(e.getLocalizedMessage());
        }
        client.call("SaveCustAffPref", jParams, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object result) {
                // The reply is not inspected, so any successful call counts as saved, whatever it
                // returns.
                callback.onSuccess();
            }

            @Override
            public void onError(JsonRpcException exception) {
                // Transport or RPC failures are logged under TAG, then passed on as the exception
                // message.
                Logger.print(TAG, "error " + exception.getMessage());
                callback.onError(exception.getMessage());
            }
        });
    }

    /**
     * Receives the parsed preferences, or a message from the server's error field, a parse failure
     * or the RPC failure.
     */
    public interface CustAffPrefCallback {
        public void onSuccess(Ws_CustAffPref custAffPref);

        public void onError(String error);
    }

    /**
     * onSuccess carries no data because the save reply is discarded.
     */
    public interface SaveCustAffPrefCallback {
        public void onSuccess();

        public void onError(String error);
    }
}
