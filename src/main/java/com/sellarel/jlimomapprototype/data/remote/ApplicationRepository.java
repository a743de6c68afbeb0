/*
 * Turns remote server requests into RxJava Observables. Each method wraps its work in
 * Observable.create, so nothing is sent until subscription, and each subscription sends a new
 * request. Direct JSON-RPC calls build a JsonRpcJavaClient from Config's auth token and servlet
 * URL, serialize a parameter object with Gson and place that JSON string under the "params" key;
 * replies are parsed back with Gson, and a non-empty error field counts as failure. Phone
 * registration and verification delegate to ProfileUtils callbacks instead. Success yields one
 * onNext then onComplete, and every emission first checks isDisposed so a cancelled subscriber
 * receives nothing.
 */
package com.sellarel.jlimomapprototype.data.remote;

import android.content.Context;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.data.ApplicationDataSource;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.car.Ws_CarList;
import com.sellarel.ws.obj.geo.PlacesSessionObj;
import com.sellarel.ws.obj.param.Ws_DeviceRegistration;
import com.sellarel.ws.obj.param.Ws_ParamCar;
import com.sellarel.ws.obj.profile.Ws_Profile;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationRepository implements ApplicationDataSource {
    private final Context context;

    public ApplicationRepository(Context context) {
        this.context = context;
    }

    /**
     * Register device's push notification token
     *
     * @param custId customer id
     * @param linkId link id
     * @param token  token
     */
    @Override
    public Observable<Ws_Base> registerPushToken(int custId, String linkId, String token) {
        // The request is built and sent inside the create lambda, so it runs on whatever scheduler
        // the subscription is made on.
        return Observable.create(emitter -> {
            JsonRpcJavaClient jsonClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
            jsonClient.setSerialExecution(true);
            String method = "RegisterDevice";
            String json;
            JSONObject params = new JSONObject();
            // The registration carries the link id, the fixed value "A" and the push token
            // prefixed with "[FIRE]"; the customer id is set on it before serialization.
            Ws_DeviceRegistration dr = new Ws_DeviceRegistration(linkId, "A", "[FIRE]" + token);
            dr.setCustId(custId);
            try {
                json = GsonUtils.toJson(dr);
                params.put("params", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonClient.call(method, params, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object response) {
                    if (response != null) {
                        try {
                            boolean succeded = true;
                            Ws_Base wsRegistration = GsonUtils.fromJson(response.toString(), Ws_Base.class);
                            // Failure means an error string that is neither null nor empty; a null
                            // or "" error counts as success.
                            if (wsRegistration.getError() != null && !wsRegistration.getError().equals("")) {
                                succeded = false;
                            }

                            if (succeded) {
                                if (!emitter.isDisposed()) {
                                    emitter.onNext(wsRegistration);
                                    emitter.onComplete();
                                }
                            } else {
                                if (!emitter.isDisposed()) {
                                    // The onComplete that follows onError has no effect, since
                                    // RxJava's create emitter is already terminated after onError.
                                    emitter.onError(new Exception("Can not register device push token"));
                                    emitter.onComplete();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(JsonRpcException exception) {
                    if (!emitter.isDisposed()) {
                        // Any transport error becomes this fixed message; the JsonRpcException
                        // itself is not forwarded.
                        emitter.onError(new Exception("No active profile on device"));
                        emitter.onComplete();
                    }
                }
            });
        });
    }

    /**
     * Register phone number
     *
     * @param phone   phone
     * @param linkId  link id
     * @param custKey custKey
     */
    @Override
    public Observable<Ws_Base> registerPhoneNumber(String phone, String linkId, String custKey) {
        // Adapts ProfileUtils' callback API: the phone, link id and custKey are passed through
        // unchanged, and the callback drives the emitter.
        return Observable.create(emitter -> ProfileUtils.registerPhoneNumber(phone, linkId, custKey, new ProfileUtils.RequestActivationCodeCallback() {
            @Override
            public void onSuccess() {
                if (!emitter.isDisposed()) {
                    // The success callback carries no payload, so a new empty Ws_Base is emitted
                    // just to signal that registration succeeded.
                    emitter.onNext(new Ws_Base());
                    emitter.onComplete();
                }
            }

            @Override
            public void onError(String error) {
                if (!emitter.isDisposed()) {
                    // A null error string from ProfileUtils is replaced with "unknown issue" so
                    // the Exception always has a message.
                    emitter.onError(new Exception(error == null ? "unknown issue" : error));
                    emitter.onComplete();
                }
            }
        }));
    }

    /**
     * Verify phone number with activation code
     *
     * @param phoneNumber    phoneNumber
     * @param activationCode activationCode
     * @param deviceId       deviceId
     */
    @Override
    public Observable<Ws_Profile> verifyPhoneNumberWithActivationCode(String phoneNumber, String linkId, String activationCode, String deviceId) {
        // Follows the same adapter pattern as registerPhoneNumber, but the success callback
        // delivers the verified Ws_Profile, which is emitted unchanged.
        return Observable.create(emitter -> ProfileUtils.verifyPhoneNumberWithActivationCode(phoneNumber, linkId, activationCode, deviceId, new ProfileUtils.VerifyPhoneNumberWithActivationCodeCallback() {
            @Override
            public void onSuccess(Ws_Profile profile) {
                if (!emitter.isDisposed()) {
                    emitter.onNext(profile);
                    emitter.onComplete();
                }
            }

            @Override
            public void onError(String error) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(error == null ? "unknown issue" : error));
                    emitter.onComplete();
                }
            }
        }));
    }

    /**
     * Fetch Closest Car by coordinates
     *
     * @param latitude        latitude
     * @param longitude       longitude
     * @param timeFrameInMins timeFrameInMins
     * @param carClass        carClass
     * @param carType         carType
     * @param askAffiliate    askAffiliate
     */
    @Override
    public Observable<Ws_CarList> fetchClosestCarByCoordinates(double latitude, double longitude, double timeFrameInMins, String carClass, int carType, boolean askAffiliate) {
        return Observable.create(emitter -> {
            // Unlike in registerPushToken, this client gets two extra 3000 arguments and no
            // serial-execution setting.
            JsonRpcJavaClient jsonClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl(), 3000, 3000);
            // Coordinates, time frame, car class and car type go to the constructor; askAffiliate
            // is set separately before the object is serialized.
            Ws_ParamCar objParam = new Ws_ParamCar(latitude, longitude, timeFrameInMins, carClass, carType);
            objParam.setAskAffiliate(askAffiliate);
            try {
                String method = "ClosestCarsByCoord";
                String json = GsonUtils.toJson(objParam);
                JSONObject params = new JSONObject();
                params.put("params", json);
                jsonClient.call(method, params, new JsonRpcClient.Callback() {
                    @Override
                    public void onSuccess(Object response) {
                        // Every branch of this callback ends in exactly one onNext or onError,
                        // including a null response and a parse failure, so the Observable
                        // terminates whenever a callback arrives.
                        if (response != null) {
                            try {
                                boolean succeded = true;
                                Ws_CarList list = GsonUtils.fromJson(response.toString(), Ws_CarList.class);
                                if (list.getError() != null && !"".equals(list.getError())) {
                                    succeded = false;
                                }

                                if (succeded) {
                                    if (!emitter.isDisposed()) {
                                        emitter.onNext(list);
                                        emitter.onComplete();
                                    }
                                } else {
                                    if (!emitter.isDisposed()) {
                                        // Here the error is known to be non-null and non-empty, so
                                        // it becomes the exception message; for example, an error
                                        // of "no cars" surfaces as Exception("no cars").
                                        emitter.onError(new Exception(list.getError() == null ? "unknown issue" : list.getError()));
                                        emitter.onComplete();
                                    }
                                }
                            } catch (Exception e) {
                                if (!emitter.isDisposed()) {
                                    // Exceptions thrown while parsing or inspecting the reply land
                                    // here, forwarding their message, or "unknown issue" when it
                                    // is null.
                                    emitter.onError(new Exception(e.getMessage() != null ? e.getMessage() : "unknown issue"));
                                    emitter.onComplete();
                                }
                            }
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Exception("unknown issue"));
                                emitter.onComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(JsonRpcException exception) {
                        if (!emitter.isDisposed()) {
                            // The JsonRpcException's own message is forwarded when present, unlike
                            // the fixed text used in registerPushToken.
                            emitter.onError(new Exception(exception.getMessage() == null ? "unknown issue" : exception.getMessage()));
                            emitter.onComplete();
                        }
                    }
                });
            } catch (JSONException e) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(e.getMessage() != null ? e.getMessage() : "unknown issue"));
                    emitter.onComplete();
                }
            } catch (Throwable ex) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(ex.getMessage() != null ? ex.getMessage() : "unknown issue"));
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Log autocomplete on server
     *
     * @param psObj psObj
     */
    @Override
    public Observable<Ws_Base> logAutocompleteOnServer(PlacesSessionObj psObj) {
        return Observable.create(emitter -> {
            // Built the same way as in fetchClosestCarByCoordinates, with the same two extra 3000
            // arguments.
            JsonRpcJavaClient jsonClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl(), 3000, 3000);
            String method = "LogGoogleUsage";
            String json;
            try {

                JSONObject params = new JSONObject();
                // The whole PlacesSessionObj is serialized with Gson and sent as the params string
                // of the LogGoogleUsage call.
                json = GsonUtils.toJson(psObj);
                params.put("params", json);
                jsonClient.call(method, params, new JsonRpcClient.Callback() {
                    @Override
                    public void onSuccess(Object response) {
                        if (response != null) {
                            try {
                                boolean succeded = true;
                                // The reply is parsed with the Ws_CarList class and emitted
                                // through the Ws_Base emitter, which compiles only because
                                // Ws_CarList is assignable to Ws_Base; subscribers see it as a
                                // Ws_Base.
                                Ws_CarList list = GsonUtils.fromJson(response.toString(), Ws_CarList.class);
                                // As elsewhere, only an error string that is neither null nor
                                // empty counts as failure.
                                if (list.getError() != null && !"".equals(list.getError())) {
                                    succeded = false;
                                }

                                if (succeded) {
                                    if (!emitter.isDisposed()) {
                                        emitter.onNext(list);
                                        emitter.onComplete();
                                    }
                                } else {
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(new Exception(list.getError() == null ? "unknown issue" : list.getError()));
                                        emitter.onComplete();
                                    }
                                }
                            } catch (Exception e) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new Exception(e.getMessage() != null ? e.getMessage() : "unknown issue"));
                                    emitter.onComplete();
                                }
                            }
                        } else {
                            // A null reply is reported as "unknown issue" rather than leaving the
                            // subscriber waiting.
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Exception("unknown issue"));
                                emitter.onComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(JsonRpcException exception) {
                        if (!emitter.isDisposed()) {
                            // Uses the same message mapping as fetchClosestCarByCoordinates.
                            emitter.onError(new Exception(exception.getMessage() == null ? "unknown issue" : exception.getMessage()));
                            emitter.onComplete();
                        }
                    }
                });
            } catch (JSONException e) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(e.getMessage() != null ? e.getMessage() : "unknown issue"));
                    emitter.onComplete();
                }
            } catch (Throwable ex) {
                // Any other Throwable raised while building or sending the request is converted
                // here, so it reaches the subscriber as onError instead of escaping the lambda.
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(ex.getMessage() != null ? ex.getMessage() : "unknown issue"));
                    emitter.onComplete();
                }
            }
        });
    }
}
