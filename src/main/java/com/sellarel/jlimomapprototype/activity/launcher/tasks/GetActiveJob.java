/*
 * Launcher step that asks the JSON-RPC server for the active job of one device and customer. The
 * request carries a Ws_ParamCustDevice serialized to a JSON string under "params". The reply is
 * parsed into Ws_GetActiveJobResult and passed to onSuccess when its error field is null or empty.
 * A server-reported error is logged and yields onSuccess(null). Transport errors and unparsable
 * replies yield onFail with a generic message.
 */
package com.sellarel.jlimomapprototype.activity.launcher.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.ws.obj.job.Ws_GetActiveJobResult;
import com.sellarel.ws.obj.param.Ws_ParamCustDevice;

import org.json.JSONException;
import org.json.JSONObject;

public class GetActiveJob extends LauncherTask {
    private static final String TAG = GetActiveJob.class.getName();

    private String deviceId;
    private int custId;

    public GetActiveJob(Context context, String deviceId, int custId) {
        super(context);
        this.deviceId = deviceId;
        this.custId = custId;
    }

    @Override
    public void execute() {
        JsonRpcJavaClient jsonRpcJavaClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject body = new JSONObject();
        Ws_ParamCustDevice param = new Ws_ParamCustDevice(deviceId, custId);
        try {
            // The params value is a JSON string, not a nested object. If put throws, the trace is
            // printed and the call still goes out without params.
            body.put("params", GsonUtils.toJson(param));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonRpcJavaClient.call("GetActiveJob", body, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    try {
                        Ws_GetActiveJobResult res = GsonUtils.fromJson(result.toString(), Ws_GetActiveJobResult.class);
                        // An empty error string counts as no error, the same as null.
                        if (res.getError() == null || res.getError().equals("")) {
                            getLauncherTaskListener().onSuccess(res);
                        } else {
                            Logger.print(TAG, res.getError());
                            getLauncherTaskListener().onSuccess(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception while parsing, such as a reply that does not fit the
                        // result type, ends the step with onFail.
                        getLauncherTaskListener().onFail("Server unavailable, please try again later");
                    }
                }
            }

            @Override
            public void onError(JsonRpcException error) {
                Logger.print(TAG, "error " + error.getMessage());
                getLauncherTaskListener().onFail("Server unavailable, please try again later");
            }
        });
    }
}
