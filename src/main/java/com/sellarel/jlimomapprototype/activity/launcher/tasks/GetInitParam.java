/*
 * Launcher step that fetches the app's init parameters from the JSON-RPC server. It builds a
 * params object from deviceId, compId and appVersion, adding each only when it is present. That
 * object is sent as a JSON string under "params" in the GetInitParam call. A parsed Ws_InitParam
 * with no error goes to onSuccess. A server error, an unparsable reply or a transport error goes
 * to onFail.
 */
package com.sellarel.jlimomapprototype.activity.launcher.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.ws.obj.Ws_InitParam;

import org.json.JSONException;
import org.json.JSONObject;

public class GetInitParam extends LauncherTask {
    public static final String TAG = GetInitParam.class.getName();


    public GetInitParam(Context context) {
        super(context);
    }

    @Override
    public void execute() {
        JsonRpcJavaClient jsonRpcJavaClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject body = new JSONObject();
        try {
            JSONObject params = new JSONObject();
            if (DeviceUtils.getDeviceId(getContext()) != null)
                params.put("deviceId", DeviceUtils.getDeviceId(getContext()));
            // An empty company id is left out, the same as a missing one.
            if (Config.getCompanyId() != null && !Config.getCompanyId().isEmpty())
                params.put("compId", Config.getCompanyId());
            if (AppState.getVersionName() != null)
                params.put("appVersion", AppState.getVersionName());
            // toString makes the params value a string rather than a nested JSON object.
            body.put("params", params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonRpcJavaClient.call("GetInitParam", body, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    try {
                        Ws_InitParam res = GsonUtils.fromJson(result.toString(), Ws_InitParam.class);
                        if (res.getError() == null || res.getError().equals("")) {
                            getLauncherTaskListener().onSuccess(res);
                        } else {
                            // The server's own error text reaches the listener as a failure, so a
                            // server-side refusal stops this step.
                            getLauncherTaskListener().onFail(res.getError());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        getLauncherTaskListener().onFail("Sorry, server is unavailable. Please try again later");
                    }
                } else {
                    // A null result counts as success with no parameters.
                    getLauncherTaskListener().onSuccess(null);
                }
            }

            @Override
            public void onError(JsonRpcException error) {
                Logger.print(TAG, "error " + error.getMessage());
                getLauncherTaskListener().onFail("Sorry, server is unavailable. Please try again later");
            }
        });
    }
}
