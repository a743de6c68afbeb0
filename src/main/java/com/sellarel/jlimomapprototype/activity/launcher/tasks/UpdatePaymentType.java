/*
 * Fetches the payment types through the PaymentTypes remote call and hands the parsed
 * Ws_PaymentTypes to the launcher listener. A server-side error string gives onSuccess(null),
 * while a parsing exception or a failed call gives onFail.
 */
package com.sellarel.jlimomapprototype.activity.launcher.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.ws.obj.payment.Ws_PaymentTypes;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePaymentType extends LauncherTask {

    private static final String TAG = UpdatePaymentType.class.getName();

    public UpdatePaymentType(Context context) {
        super(context);
    }

    @Override
    public void execute() {
        JsonRpcJavaClient rpcClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject params = new JSONObject();
        try {
            params.put("params", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        rpcClient.call("PaymentTypes", params, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object value) {
                if(value != null) {
                    try{
                        Ws_PaymentTypes paymentTypes = GsonUtils.fromJson(value.toString(), Ws_PaymentTypes.class);
                        if(paymentTypes.getError() == null || paymentTypes.getError().equals("")) {
                            // The parsed object is passed on as it is; this task stores nothing
                            // itself.
                            getLauncherTaskListener().onSuccess(paymentTypes);
                        }else{
                            Logger.print(TAG, paymentTypes.getError());
                            getLauncherTaskListener().onSuccess(null);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                        // Unlike the server-error case, a parsing failure is reported as failure,
                        // carrying the exception message.
                        getLauncherTaskListener().onFail(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(JsonRpcException exception) {
                Logger.print(TAG, "error " + exception.getMessage());
                // The fixed message is shown to the listener in place of the exception text, which
                // is only logged.
                getLauncherTaskListener().onFail("Server unavailable. Please try again later");
            }
        });
    }
}
