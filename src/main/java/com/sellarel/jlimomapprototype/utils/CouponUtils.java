/*
 * Checks a coupon code with the server's VerifyCoupon method and reports the outcome through a
 * VerifyCouponCallback. The request carries the code, the ride and the current profile's device
 * identifier, phone, email and customer id. The reply is parsed into a Ws_Coupon and goes to
 * onSuccess, or to onError when it carries a non-empty error string or cannot be parsed, or when
 * the call itself fails.
 */
package com.sellarel.jlimomapprototype.utils;

import android.content.Context;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.ws.obj.Ws_Coupon;
import com.sellarel.ws.obj.job.Ws_JobObj;
import com.sellarel.ws.obj.param.Ws_CouponParam;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponUtils {
    public static final String TAG = CouponUtils.class.getName();

    /**
     * JSONException can come only from building the request, before anything is sent; once the
     * call is made, every outcome goes to the callback instead.
     */
    public static void verifyCoupon(Context context, String couponCode, Ws_JobObj rideInfo, final VerifyCouponCallback callback) throws JSONException {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject jParams = new JSONObject();

        Ws_CouponParam param = new Ws_CouponParam();
        param.setCouponCode(couponCode);
        param.setAndroidPhoneNumber(DeviceUtils.getDeviceIdentifier(context));
        param.setPhoneNumber(AppState.getCurrentProfile(context).getPhoneNumber());
        param.setEmail(AppState.getCurrentProfile(context).getEmail());
        // The numeric customer id is sent as its decimal string.
        param.setCustId(String.valueOf(AppState.getCurrentProfile(context).getCustId()));
        param.setWs_JobObj(rideInfo);
        jParams.put("params", GsonUtils.toJson(param));

        client.call("VerifyCoupon", jParams, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object result) {
                // A null result calls neither callback method.
                if (result != null) {
                    try {
                        Ws_Coupon ws_coupon = GsonUtils.fromJson(result.toString(), Ws_Coupon.class);
                        // A server-side rejection arrives as a normal result with its error field
                        // set, so it is passed to onError as text rather than as an exception.
                        if ((ws_coupon.getError()) != null && !ws_coupon.getError().isEmpty()) {
                            callback.onError(ws_coupon.getError());
                        } else
                            callback.onSuccess(ws_coupon);
                    } catch (Exception e) {
                        callback.onError(e.getMessage());
                        e.printStackTrace();
                    }
                }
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

    public interface VerifyCouponCallback {
        public void onSuccess(Ws_Coupon coupon);

        public void onError(String error);
    }
}
