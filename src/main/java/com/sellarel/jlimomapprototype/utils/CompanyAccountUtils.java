/*
 * Wraps company-account web calls (add, check, add with email verification, edit, remove) and a
 * local test of whether an account payment fits a reservation's car class. Each remote call builds
 * a new JSON-RPC client from the configured token and servlet URL. It serializes a parameter
 * object with Gson into a single "params" field and maps the reply onto the caller's callback.
 * Null data, a parse failure, a non-empty error string, a transport error or a JSONException all
 * end in onError. A null or empty error field means onSuccess.
 */
package com.sellarel.jlimomapprototype.utils;

import android.content.Context;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.param.Ws_AddAccountWithEmailVerficationParam;
import com.sellarel.ws.obj.param.Ws_AddCompanyAccountParam;
import com.sellarel.ws.obj.param.Ws_EditCompanyAccountParam;
import com.sellarel.ws.obj.param.Ws_RemoveCompanyAccountParam;
import com.sellarel.ws.obj.payment.Ws_SavePaymentResult;
import com.sellarel.ws.obj.payment.account.Ws_AddAccountWithEmailVerificationResult;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyAccountUtils {

    /**
     * Callback for addAccountWithEmailVerification; unlike the others, onSuccess receives the
     * parsed server result.
     */
    public interface AddAccountWithEmailVerificationCallback {
        void onSuccess(Ws_AddAccountWithEmailVerificationResult result);
        void onError(String errorString);
    }

    /**
     * Asks the server to attach account accId of company compId to this device, identified by
     * DeviceUtils.getDeviceId. The billing address and the pickup flag are passed through
     * unchanged.
     */
    public static void addCompanyAccount(Context context, String compId, int accId, String email,
                                         String billingAddress, boolean useAddressSameAsPickupLocation,
                                         final AddCompanyAccountCallback callback) {

        // A fresh client per call, so no connection state is shared between requests.
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            Ws_AddCompanyAccountParam param = new Ws_AddCompanyAccountParam(
                    compId, DeviceUtils.getDeviceId(context), accId, email, billingAddress, useAddressSameAsPickupLocation);
            JSONObject params = new JSONObject();
            // The Gson-serialized parameter object goes under the one key "params" that the remote
            // method reads.
            params.put("params", GsonUtils.toJson(param));
            client.call("AddCompanyAccount", params, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    // A null reply becomes a fixed error message instead of a parse attempt.
                    if (data != null) {
                        try {
                            // Only the error field of the parsed result is checked; no other part
                            // of it reaches the caller.
                            Ws_SavePaymentResult result = GsonUtils.fromJson(data.toString(), Ws_SavePaymentResult.class);
                            // A null error and an empty error string both count as success.
                            if (result.getError() == null || "".equals(result.getError())) {
                                callback.onSuccess();
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception ex) {
                            callback.onError(ex.getMessage());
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
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Same request shape and reply handling as addCompanyAccount, sent to CheckCompanyAccount.
     */
    public static void checkCompanyAccount(Context context, String email, String billingAddress,
                                           boolean useBillingAddress, final AddCompanyAccountCallback callback) {

        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            Ws_AddCompanyAccountParam param = new Ws_AddCompanyAccountParam(
                    null, DeviceUtils.getDeviceId(context), 0, email, billingAddress, useBillingAddress);
            JSONObject params = new JSONObject();
            params.put("params", GsonUtils.toJson(param));
            client.call("CheckCompanyAccount", params, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        try {
                            Ws_SavePaymentResult result = GsonUtils.fromJson(data.toString(), Ws_SavePaymentResult.class);
                            if (result.getError() == null || "".equals(result.getError())) {
                                callback.onSuccess();
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception ex) {
                            callback.onError(ex.getMessage());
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
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sends the account id, device id and email, and passes the server's full result to onSuccess.
     */
    public static void addAccountWithEmailVerification(Context context, int accountId, String email,
                                                       final AddAccountWithEmailVerificationCallback callback) {

        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            Ws_AddAccountWithEmailVerficationParam param = new Ws_AddAccountWithEmailVerficationParam(
                    accountId, DeviceUtils.getDeviceId(context), email);
            JSONObject params = new JSONObject();
            params.put("params", GsonUtils.toJson(param));
            client.call("AddAccountWithEmailVerification", params, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        try {
                            // Parsed into the richer result type so the caller can read more than
                            // the error field.
                            Ws_AddAccountWithEmailVerificationResult result = GsonUtils.fromJson(data.toString(), Ws_AddAccountWithEmailVerificationResult.class);
                            if (result.getError() == null || "".equals(result.getError())) {
                                callback.onSuccess(result);
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception ex) {
                            callback.onError(ex.getMessage());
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
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Shared by addCompanyAccount and checkCompanyAccount.
     */
    public interface AddCompanyAccountCallback { void onSuccess(); void onError(String errorString); }
    /**
     * Callback for editCompanyAccount.
     */
    public interface EditCompanyAccountCallback {
        void onSuccess();
        void onError(String errorString);
    }

    /**
     * @param ws_mobileAccount - should be full account object
     */
    public static void editCompanyAccount(Context context, int id, Ws_MobileAccount ws_mobileAccount,
                                          final EditCompanyAccountCallback callback) {

        // Sends the device id, account id and whole account object; the reply is read only for its
        // error field.
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            Ws_EditCompanyAccountParam param = new Ws_EditCompanyAccountParam(
                    DeviceUtils.getDeviceId(context), id, ws_mobileAccount);
            JSONObject params = new JSONObject();
            params.put("params", GsonUtils.toJson(param));
            client.call("EditCompanyAccount", params, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        try {
                            // Parsed as the base result type, since only the error field is
                            // needed.
                            Ws_Base result = GsonUtils.fromJson(data.toString(), Ws_Base.class);
                            if (result.getError() == null || "".equals(result.getError())) {
                                callback.onSuccess();
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception ex) {
                            callback.onError(ex.getMessage());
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
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Callback for removeCompanyAccount.
     */
    public interface RemoveCompanyAccountCallback {
        void onSuccess();
        void onError(String errorString);
    }

    /**
     * Identifies the account to remove by company id, account id and email, along with this
     * device's id.
     */
    public static void removeCompanyAccount(Context context, String compId, int id,
                                            String email, final RemoveCompanyAccountCallback callback) {

        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            Ws_RemoveCompanyAccountParam param = new Ws_RemoveCompanyAccountParam(
                    compId, DeviceUtils.getDeviceId(context), id, email);
            JSONObject params = new JSONObject();
            params.put("params", GsonUtils.toJson(param));
            client.call("RemoveCompanyAccount", params, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        try {
                            // As with edit, only the base error field decides the outcome.
                            Ws_Base result = GsonUtils.fromJson(data.toString(), Ws_Base.class);
                            if (result.getError() == null || "".equals(result.getError())) {
                                callback.onSuccess();
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception ex) {
                            callback.onError(ex.getMessage());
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
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * @param reservation    - reservation
     * @param acctPayment    - acctPayment
     * @return true - if acctPayment does not match the reservation's car class, false - otherwise
     */
    public static boolean checkAcctPaymentMatchCarClass(Context context, Reservation reservation, Ws_MobileAccount acctPayment) {

        // True means the account cannot pay for the reservation. The first check is that the
        // reservation's car class id appears in the account's restricted list. For example,
        // restricted ["7"] with reservation car class "7" returns true.
        if (acctPayment != null && acctPayment.getRestrictedCarClasses() != null) {
            for (String carClassId : acctPayment.getRestrictedCarClasses()) {
                // If the reservation has no car class id, nothing here can return, and control
                // falls through to the service-level check.
                if (reservation != null &&
                        reservation.getCarClass() != null &&
                        reservation.getCarClass().getCarClass() != null &&
                        reservation.getCarClass().getCarClass().getCarClassId() != null &&
                        carClassId.equals(reservation.getCarClass().getCarClass().getCarClassId())) {
                    return true;
                }
            }
        }
        // if this flag is true, and acctPayment has company id, we need to check if chosen car class
        // belongs to acctPayment company. If not, we return true (acctPayment does not match). We need to
        // do it only if chosen car class has carClassId (otherwise there is no car class chosen)
        return AppState.getInitParameters(context).isUseServiceLevels() && acctPayment != null
                && acctPayment.getCompId() != null
                && reservation != null
                && reservation.getCarClass() != null
                && reservation.getCarClass().getCarClass() != null
                && reservation.getCarClass().getCarClass().getCarClassId() != null
                && new DbProvider(context).getCarClass(
                        reservation.getCarClass().getCarClass().getCarClassId(), acctPayment.getCompId()) == null;

    }

}
