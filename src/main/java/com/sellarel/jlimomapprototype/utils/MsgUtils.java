/*
 * Sends a text message to a driver through the "SendMsgToDriver" JSON-RPC method and reports the
 * outcome through SendMessageToDriverCallback. The request fields are packed into a
 * Ws_SendMsgToDriverParam, serialized with Gson and placed as a string under "params".
 */
package com.sellarel.jlimomapprototype.utils;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.activity.reservationsammary.ReservationSummaryActivity;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.param.Ws_SendMsgToDriverParam;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgUtils {

    /**
     * Receives the result of sendMessageToDriver; onError gets either the server's error text or
     * the transport exception message.
     */
    public interface SendMessageToDriverCallback {

        void onSuccess();

        void onError(final String error);
    }

    /**
     * callback must not be null, because the client's success and error paths both call it.
     */
    public static void sendMessageToDriver(final String personId, final int compId, final int carId,
                                           final String fromNumber, final int msgTypeType,
                                           final String msgText, final String rez_id, final SendMessageToDriverCallback callback) {

        // A new client is built for each call from the current auth token and servlet URL, so a
        // changed token takes effect on the next send.
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject p = new JSONObject();
        Ws_SendMsgToDriverParam param = new Ws_SendMsgToDriverParam(personId, compId,
                carId, fromNumber, msgTypeType, msgText, rez_id);
        try {
            p.put("params", GsonUtils.toJson(param));
        } catch (JSONException e) {
            // If serialization fails, the call still goes out, with "params" missing from the
            // request.
            e.printStackTrace();
        }
        client.call("SendMsgToDriver", p, new JsonRpcClient.Callback() {

            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    Ws_Base result = GsonUtils.fromJson(data.toString(), Ws_Base.class);
                    // The server signals success with a null or empty error field; any other text
                    // is passed to the caller unchanged.
                    if (result.getError() == null || "".equals(result.getError())) {
                        callback.onSuccess();
                    } else {
                        callback.onError(result.getError());
                    }
                } else {
                    callback.onError("Unknown error - data is null");
                }
            }

            @Override
            public void onError(JsonRpcException e) {
                Logger.print(ReservationSummaryActivity.TAG, "error " + e.getMessage());
                callback.onError(e.getMessage());
            }
        });
    }


}
