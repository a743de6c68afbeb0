/*
 * Provides static helpers for reservations: status and payment checks, server calls, and mapping
 * of server results onto a Reservation. Each remote method builds a JsonRpcJavaClient from
 * Config's auth token and servlet URL and puts a serialized parameter object under "params". It
 * calls a named server method, and in the callback parses the reply with GsonUtils into a Ws_
 * type. A non-empty getError() goes to the caller's onError; otherwise the reply goes to
 * onSuccess. getStatus turns server Ws_JobInfo flags into a ReservationStatus, which
 * updateReservation stores and persists through DbProvider and which isReadOnly, getStatusColor
 * and the status predicates read.
 */
package com.sellarel.jlimomapprototype.utils.reservation;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation.CallbackSource;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation.ReservationStatus;
import com.sellarel.jlimomapprototype.appdata.reservation.ReservationSummaryItemType;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.google.GeocoderTask;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_DriverPicture;
import com.sellarel.ws.obj.Ws_Fare;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.car.Ws_CarPrice;
import com.sellarel.ws.obj.car.Ws_CarPrices;
import com.sellarel.ws.obj.job.Ws_Confirmation;
import com.sellarel.ws.obj.job.Ws_JobInfo;
import com.sellarel.ws.obj.job.Ws_JobListObj;
import com.sellarel.ws.obj.job.Ws_JobObj;
import com.sellarel.ws.obj.param.Ws_CancelReservationParam;
import com.sellarel.ws.obj.param.Ws_CarPricesParam;
import com.sellarel.ws.obj.param.Ws_GetDriverPicParam;
import com.sellarel.ws.obj.param.Ws_ParamCustomerArrived;
import com.sellarel.ws.obj.param.Ws_ParamJob;
import com.sellarel.ws.obj.param.Ws_ParamJobInfo;
import com.sellarel.ws.obj.param.Ws_ParamJobList;
import com.sellarel.ws.obj.param.Ws_PriceOnDemandParam;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ReservationUtils {
    /**
     * Log tag passed to Logger.print and, in getDriverPicture, to Log.e.
     */
    public static final String TAG = ReservationUtils.class.getName();

    /**
     * Private so the class is used only through its static members.
     */
    private ReservationUtils() {
    }

    /**
     * Sends the reservation's job as JSON to SaveReservation and, on success, copies the server's
     * confirmation back into the same Reservation object before handing it to handler.onSuccess.
     * If the reply data is null, neither handler method is called. JSONException from building the
     * request is thrown to the caller rather than reported through the handler.
     */
    public static void saveReservation(final Reservation reservation, final SubmitHandler handler) throws JSONException {
        JsonRpcJavaClient jsonRpcClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        // Serial execution is turned on here, as in recalculatePrices, calculateOnDemandPrices and
        // GetJob, but not in the other calls.
        jsonRpcClient.setSerialExecution(true);

        JSONObject parent = new JSONObject();
        // Unlike the other calls, the params value comes from reservation.getJobObjJson() rather
        // than from GsonUtils.toJson of a parameter object.
        parent.put("params", reservation.getJobObjJson());

        jsonRpcClient.call("SaveReservation", parent, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    try {
                        Ws_Confirmation confirmation = GsonUtils.fromJson(data.toString(), Ws_Confirmation.class);
                        // A null or empty error string counts as success; any other text is passed
                        // on together with the server's error type.
                        if (confirmation.getError() != null && !confirmation.getError().equals("")) {
                            Logger.print(TAG, confirmation.getError());
                            handler.onError(confirmation.getError(), confirmation.getErrorType());
                        } else {
                            // The "just created" flag must be decided before setJobId overwrites
                            // the id: a job id of 0 or below means the server has just assigned
                            // one. For example, a local id of 0 with a confirmed id of 512 sets
                            // the flag to true; resaving job 512 sets it to false.
                            if (reservation.getJobId() <= 0) {
                                reservation.setReservationJustHasBeenCreated(true);
                            } else {
                                reservation.setReservationJustHasBeenCreated(false);
                            }
                            reservation.setJobId(confirmation.getJobId());
                            // A missing job info in the confirmation keeps the reservation's
                            // previous job info instead of clearing it.
                            if (confirmation.getJobInfo() != null) {
                                reservation.setJobInfo(confirmation.getJobInfo());
                            }
                            reservation.updateReservation(confirmation.getJobObj());
                            handler.onSuccess(reservation);
                        }

                    } catch (Exception e) {
                        // Parse or update failures, including ones thrown inside
                        // handler.onSuccess, are reported with error type UNKNOWN.
                        handler.onError(e.getMessage(), Ws_Base.ErrorType.UNKNOWN);
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(JsonRpcException exception) {
                Logger.print(TAG, "error " + exception.getMessage());
                handler.onError(exception.getMessage(), Ws_Base.ErrorType.UNKNOWN);
            }
        });
    }

    /*
             checks are reservation completed, cancelled
             return:  true  -  if reservation status = completed or cancelled
                      false -  if reservation status <> completed or cancelled
     */
    public static boolean isReservationDroppedOffOrCancelled(Reservation reservation) {
        // A null reservation yields false. Only DROPPED_OFF and CANCELLED count; every other
        // status, including NEW, yields false.
        return reservation != null && (reservation.getStatus() == ReservationStatus.DROPPED_OFF
                || reservation.getStatus() == ReservationStatus.CANCELLED);
    }

    public static boolean hasDropOffAddress(Reservation reservation) {
        // True only when a drop-off address exists and is not marked "as directed"; a null
        // reservation or a null address yields false.
        return reservation != null && reservation.getDOAddress() != null && !reservation.getDOAddress().isAsDirected();
    }

    /*
         checks: Is reservation in progress
         return:  true  -  if reservation status = LOOKING_FOR_A_DRIVER, CAR_ASSIGNED, ON_LOCATION, PICKED_UP,
                  false -  if reservation status in other
    */
    public static boolean isReservationInProgress(Reservation reservation) {
        // NEW and FUTURE_SUBMITTED are not in progress, and neither are the finished statuses; a
        // null reservation yields false.
        return reservation != null &&
                (reservation.getStatus() == ReservationStatus.LOOKING_FOR_A_DRIVER ||
                        reservation.getStatus() == ReservationStatus.CAR_ASSIGNED ||
                        reservation.getStatus() == ReservationStatus.ON_LOCATION ||
                        reservation.getStatus() == ReservationStatus.PICKED_UP);
    }


    /*
        return reservation's carClassId or null
     */
    public static String getCarClass(Reservation reservation) {
        // Each link in the chain is checked, so a reservation without a car class, or a car class
        // wrapper without its inner object, yields null rather than throwing.
        if (reservation != null && reservation.getCarClass() != null && reservation.getCarClass().getCarClass() != null) {
            return reservation.getCarClass().getCarClass().getCarClassId();
        } else {
            return null;
        }
    }

    /*
       checks = is this reservation has valid payment type
       return:   true  -  if this reservation has valid payment type
                 false -  if this reservation has null payment type
     */
    public static boolean hasValidPaymentType(Reservation reservation) {
        // The reservation itself must not be null, because it is dereferenced without a check.
        return reservation.getPayment() != null && reservation.getPayment().getType() != null;
    }

    /*
        checks = is this account payment type
        return:  true  -  if this account payment type
                 false -  if not
    */
    public static boolean hasAccountAsPaymentType(Reservation reservation) {
        // The expression reduces to: a payment type is set AND (an account display id is non-empty
        // OR the payment type is an account type). For example, a card payment with display id
        // "A12" gives true. A card payment with an empty display id gives false. An account
        // payment type with no display id gives true.
        return hasValidPaymentType(reservation)
                && !(StringUtils.isNullOrEmpty(reservation.getAccountDisplayId())
                && !PaymentUtils.isAccount(reservation.getPayment().getType()));
    }

    /*
     Call server to cancel the reservation; on success it is saved as cancelled.
     */
    public static void cancelReservation(final Context context, final Reservation reservation, final CancelHandler handler) throws Exception {
        // Cancelling needs an active profile, because the request carries the profile's customer
        // id rather than the reservation's.
        Ws_Profile profile = AppState.getCurrentProfile(context);
        if (profile == null) {
            handler.onError("No active profile on device");
            return;
        }

        JsonRpcJavaClient jsonRpcClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject parent = new JSONObject();


        // Both ids are validated before any request is made; a reservation that was never saved,
        // with job id 0, ends here with "Invalid reservation data".
        if (reservation.getCustId() <= 0 || reservation.getJobId() <= 0) {
            handler.onError("Invalid reservation data");
            return;
        }
        parent.put("params", GsonUtils.toJson(new Ws_CancelReservationParam(DeviceUtils.getDeviceId(context),
                profile.getCustId(),
                reservation.getJobId())));
        jsonRpcClient.call("CancelReservation", parent, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    try {
                        Ws_Base base = GsonUtils.fromJson(data.toString(), Ws_Base.class);
                        if (base.getError() != null && !base.getError().equals("")) {
                            Logger.print(TAG, base.getError());
                            handler.onError(base.getError());
                        } else {
                            // The status changes and the reservation is written to the local
                            // database before handler.onSuccess runs, so the handler sees the
                            // cancelled state already persisted. The callback source tells
                            // setStatus where the change came from.
                            reservation.setStatus(ReservationStatus.CANCELLED, CallbackSource.FROM_CANCEL_RESERVATION_CALLBACK);
                            new DbProvider(context).saveReservation(reservation);
                            handler.onSuccess(reservation, base);
                        }
                    } catch (Exception e) {
                        handler.onError(e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    // Unlike most other calls in this class, a null reply is reported as an error
                    // here instead of being ignored.
                    handler.onError("Data object is null");
                }
            }

            @Override
            public void onError(JsonRpcException exception) {
                Logger.print(TAG, "error " + exception.getMessage());
                handler.onError(exception.getMessage());
            }
        });
    }

    /*
      Call server for car prices.
      */
    public static void recalculatePrices(Context context, final Reservation currentReservation, final CarPricesHandler handler) throws Exception {
        // Asks CarPrices for prices for the reservation's current job. This call changes the
        // reservation first: it stamps the active profile's customer id and this device's id on it
        // and may rebuild its address list. The server reply goes to the handler as Ws_CarPrices.
        // A null reply calls neither handler method.
        final CarPricesHandler toCall = handler;
        Ws_Profile profile = AppState.getCurrentProfile(context);
        if (profile == null) {
            handler.onError(Ws_Base.ErrorType.UNKNOWN, "No active profile on device");
            return;
        }

        JsonRpcJavaClient jsonRpcClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        jsonRpcClient.setSerialExecution(true);
        JSONObject parent = new JSONObject();

        // The customer and device ids are written into the reservation itself, not only into the
        // request, so they stay on the object after the call.
        currentReservation.setCustId(profile.getCustId());
        currentReservation.setDeviceId(DeviceUtils.getDeviceId(context));
        //   Before calculating, recheck job address.
        if (currentReservation.getDOAddress() == null) {
            // fixAddrList runs only when there is no drop-off address, and it runs before
            // getJobObj() so that the request is built from the corrected addresses.
            currentReservation.fixAddrList();
        }
        parent.put("params", GsonUtils.toJson(new Ws_CarPricesParam(currentReservation.getJobObj())));
        jsonRpcClient.call("CarPrices", parent, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    try {
                        Ws_CarPrices carPrices_f = GsonUtils.fromJson(data.toString(), Ws_CarPrices.class);
                        if (carPrices_f.getError() != null && !carPrices_f.getError().equals("")) {
                            Logger.print(TAG, carPrices_f.getError());
                            // When the server sends an error text without an error type, UNKNOWN
                            // is substituted, so the handler never receives a null type on this
                            // path.
                            toCall.onError((carPrices_f.getErrorType() == null ? Ws_Base.ErrorType.UNKNOWN : carPrices_f.getErrorType()), carPrices_f.getError());
                        } else {
                            toCall.onSuccess(carPrices_f);
                        }
                    } catch (Exception e) {
                        toCall.onError(Ws_Base.ErrorType.UNKNOWN, e.getMessage());
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(JsonRpcException exception) {
                Logger.print(TAG, "error " + exception.getMessage());
                toCall.onError(Ws_Base.ErrorType.UNKNOWN, exception.getMessage());
            }
        });
    }

    /**
     * Asks PriceOnDemand for the price of an existing job by id. The same Ws_PriceOnDemandParam
     * class is used for the request and for the parsed reply. No profile check is made here. A
     * null reply calls neither handler method.
     */
    public static void calculateOnDemandPrices(int jobId, final PriceOnDemandHandler handler) throws Exception {
        final PriceOnDemandHandler toCall = handler;
        JsonRpcJavaClient jsonRpcClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        jsonRpcClient.setSerialExecution(true);
        JSONObject parent = new JSONObject();

        Ws_PriceOnDemandParam param = new Ws_PriceOnDemandParam();
        // The server parameter holds the job id as text, so the int is converted, for example 4711
        // becomes "4711".
        param.setJobId(Integer.toString(jobId));
        parent.put("params", GsonUtils.toJson(param));
        jsonRpcClient.call("PriceOnDemand", parent, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    try {
                        Ws_PriceOnDemandParam response = GsonUtils.fromJson(data.toString(), Ws_PriceOnDemandParam.class);
                        if (response.getError() != null && !response.getError().equals("")) {
                            Logger.print(TAG, response.getError());
                            toCall.onError(response.getError());
                        } else {
                            toCall.onSuccess(response);
                        }
                    } catch (Exception e) {
                        toCall.onError(e.getMessage());
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(JsonRpcException exception) {
                Logger.print(TAG, "error " + exception.getMessage());
                toCall.onError(exception.getMessage());
            }
        });
    }


    /**
     * Fetches the server's job info for one reservation and returns it to the callback with the
     * same reservation, so one callback can serve several reservations. The reservation is not
     * changed here; updateReservation is the method that applies a Ws_JobInfo. The active profile
     * is only checked for existence. A null reply calls neither callback method.
     */
    public static void getReservationInfo(final Context context, final Reservation reservation, boolean details, final ReservationInfoCallback callback) throws JSONException {
        final ReservationInfoCallback toCall = callback;

        if (AppState.getCurrentProfile(context) == null) {
            callback.onError(reservation, "No active profile on device");
            return;
        }

        // The callback's getSource() value is the third argument to the client, so the caller
        // decides it for each request.
        JsonRpcJavaClient jsonRpcClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl(), callback.getSource());
        JSONObject parent = new JSONObject();

        // The third argument is always true; details is passed through from the caller unchanged.
        parent.put("params", GsonUtils.toJson(new Ws_ParamJobInfo(reservation.getJobId(), DeviceUtils.getDeviceId(context),
                true, details)));

        jsonRpcClient.call("GetJobInfo", parent, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    try {
                        Ws_JobInfo jobInfo = GsonUtils.fromJson(data.toString(), Ws_JobInfo.class);
                        if (jobInfo.getError() != null && !jobInfo.getError().isEmpty()) {
                            toCall.onError(reservation, jobInfo.getError());
                        } else {
                            toCall.onSuccess(reservation, jobInfo);
                        }
                    } catch (Exception e) {
                        toCall.onError(reservation, e.getMessage());
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(JsonRpcException exception) {
                Logger.print(TAG, "error " + exception.getMessage());
                toCall.onError(reservation, exception.getMessage());
            }
        });
    }

    /**
     * Requests the driver's picture for a job, using the reservation's own customer id and job id.
     * No profile check is made. Errors from the reply, from parsing and from the transport all go
     * to onError as plain text.
     */
    public static void getDriverPicture(final Context context, final Reservation reservation, final DriverPictureCallback callback) throws JSONException {
        final DriverPictureCallback toCall = callback;

        JsonRpcJavaClient jsonRpcClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject parent = new JSONObject();

        parent.put("params", GsonUtils.toJson(new Ws_GetDriverPicParam(DeviceUtils.getDeviceId(context),
                reservation.getCustId(),
                reservation.getJobId())));

        jsonRpcClient.call("GetDriverPic", parent, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    try {
                        Ws_DriverPicture ws_driverPicture = GsonUtils.fromJson(data.toString(), Ws_DriverPicture.class);
                        if (ws_driverPicture.getError() != null && !ws_driverPicture.getError().isEmpty()) {
                            toCall.onError(ws_driverPicture.getError());
                        } else {
                            toCall.onSuccess(ws_driverPicture);
                        }
                    } catch (Exception e) {
                        toCall.onError(e.getMessage());
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(JsonRpcException exception) {
                Log.e(TAG, "error " + exception.getMessage());
                toCall.onError(exception.getMessage());
            }
        });
    }


    /**
     * Tells the server that the customer has arrived for the reservation's job, sending the active
     * profile's customer id. On success the returned job info is stored on the reservation. The
     * status is not recalculated here and nothing is saved to the database; updateReservation does
     * both.
     */
    public static void setCustomerArrived(final Context context, final Reservation reservation, final CustomerArrivedCallback callback) throws Exception {
        final CustomerArrivedCallback toCall = callback;

        Ws_Profile profile = AppState.getCurrentProfile(context);
        if (profile == null) {
            callback.onError("No active profile on device");
            return;
        }
        JsonRpcJavaClient jsonRpcClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject parent = new JSONObject();

        parent.put("params", GsonUtils.toJson(new Ws_ParamCustomerArrived(DeviceUtils.getDeviceId(context),
                profile.getCustId(),
                reservation.getJobId())));

        jsonRpcClient.call("SetCustomerArrived", parent, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    try {
                        Ws_JobInfo jobInfo = GsonUtils.fromJson(data.toString(), Ws_JobInfo.class);
                        if (jobInfo.getError() != null && !jobInfo.getError().isEmpty()) {
                            toCall.onError(jobInfo.getError());
                        } else {
                            reservation.setJobInfo(jobInfo);
                            toCall.onSuccess(reservation);
                        }
                    } catch (Exception e) {
                        toCall.onError(e.getMessage());
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(JsonRpcException exception) {
                Logger.print(TAG, "error " + exception.getMessage());
                toCall.onError(exception.getMessage());
            }
        });
    }

    /**
     * Requests the device's job list. historyDays and historyJobs bound the history part, date is
     * sent as the maximum job date, and futureNotFinishedOnly narrows the result. When there is no
     * active profile, the callback receives onSuccess(null) rather than an error. Callers
     * therefore need to handle a null list on the success path.
     */
    public static void getJobList(final Context context, int historyDays, int historyJobs, Date date, boolean futureNotFinishedOnly, final GetJobListCallback callback) throws Exception {
        final GetJobListCallback toCall = callback;

        Ws_Profile profile = AppState.getCurrentProfile(context);
        if (profile == null) {
            callback.onSuccess(null);
            return;
        }
        JsonRpcJavaClient jsonRpcClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject parent = new JSONObject();

        Ws_ParamJobList ws_paramJobList = new Ws_ParamJobList(historyDays, DeviceUtils.getDeviceId(context));
        ws_paramJobList.setHistoryJobs(historyJobs);
        ws_paramJobList.setMaxJobDtm(date);
        ws_paramJobList.setFutureNotFinishedOnly(futureNotFinishedOnly);
        parent.put("params", GsonUtils.toJson(ws_paramJobList));

        jsonRpcClient.call("GetJobList", parent, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    try {
                        Ws_JobListObj jobListObj = GsonUtils.fromJson(data.toString(), Ws_JobListObj.class);
                        if (jobListObj.getError() != null && !jobListObj.getError().isEmpty()) {
                            toCall.onError(jobListObj.getError());
                        } else {
                            toCall.onSuccess(jobListObj);
                        }
                    } catch (Exception e) {
                        toCall.onError(e.getMessage());
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(JsonRpcException exception) {
                Logger.print(TAG, "error " + exception.getMessage());
                toCall.onError(exception.getMessage());
            }
        });
    }


    /**
     * Maps server flags to a single status. The checks run in a fixed order, and the first match
     * wins: cancelled, then car assigned only when no other progress flag is set, then looking for
     * a car, then on location, picked up, finished, and otherwise FUTURE_SUBMITTED. A null jobInfo
     * returns null. The reservation is read only for its pickup address.
     */
    public static ReservationStatus getStatus(Reservation reservation, Ws_JobInfo jobInfo) {
        ReservationStatus res = null;
        if (jobInfo == null) {
            return res;
        }
        if (jobInfo.isJobCancelled()) {
            res = ReservationStatus.CANCELLED;
        } else if (jobInfo.isCarAssigned() && !jobInfo.isOnLocation() && !jobInfo.isPickedUp() && !jobInfo.isLookingForACar() && !jobInfo.isFinished()) {
            res = ReservationStatus.CAR_ASSIGNED;
        } else if (jobInfo.isLookingForACar()) {
            // The local pickup address is checked first: an airport pickup whose customer has
            // arrived is treated as active. Only after that does the server's own pickup airport
            // flag keep the job in FUTURE_SUBMITTED.
            if (reservation.getPUAddress() != null && reservation.getPUAddress().isAirport() && jobInfo.isCustArrived()) {
                res = ReservationStatus.LOOKING_FOR_A_DRIVER;
            } else if (jobInfo.getPickUp().isAirport() && !jobInfo.isCustArrived()) {
                // airport pickup stays a future reservation until the customer has arrived
                res = ReservationStatus.FUTURE_SUBMITTED;
            } else {
                res = ReservationStatus.LOOKING_FOR_A_DRIVER;
            }
        } else if (jobInfo.isOnLocation()) {
            res = ReservationStatus.ON_LOCATION;
        } else if (jobInfo.isPickedUp() && !jobInfo.isFinished() && !jobInfo.isJobCancelled()) {
            res = ReservationStatus.PICKED_UP;
        } else if (jobInfo.isFinished()) {
            res = ReservationStatus.DROPPED_OFF;
        } else {
            res = ReservationStatus.FUTURE_SUBMITTED;
        }
        // Post-adjustment applies to every FUTURE_SUBMITTED result, including the airport branch
        // above. If the local pickup is an airport and the customer has arrived, the result
        // becomes LOOKING_FOR_A_DRIVER.
        if (res == ReservationStatus.FUTURE_SUBMITTED && reservation.getPUAddress() != null && reservation.getPUAddress().isAirport() && jobInfo.isCustArrived()) {
            res = ReservationStatus.LOOKING_FOR_A_DRIVER;
        } else if (res == ReservationStatus.FUTURE_SUBMITTED && jobInfo.getCarInfo() != null && (jobInfo.getCarInfo().getCarId() == null || jobInfo.getCarInfo().getCarId().isEmpty())) {
            res = ReservationStatus.LOOKING_FOR_A_DRIVER;
        }

        return res;
    }


    /**
     * Applies server job info to a reservation and persists it. It stores the info, recomputes the
     * status with getStatus, refreshes the car class from the local database, and copies an
     * airport pickup remark. It then saves the reservation through DbProvider, either directly or
     * after reverse-geocoding the drop-off point. The info is stored even when null, but the
     * status is only changed when info is present.
     */
    public static void updateReservation(final Context context, final Reservation reservation, Ws_JobInfo info) {
        Logger.print(TAG, "updateReservation was called");
        reservation.setJobInfo(info);
        if (info != null) {
            reservation.setStatus(getStatus(reservation, info), CallbackSource.FROM_SERVER);
        }

        // refresh the car class from the local database if it differs
        if (reservation.getJobObj() != null && reservation.getJobObj().getCarClass() != null) {
            // The car class is looked up locally by the job's car class id and company id. The
            // reservation's car class is replaced only when the lookup finds one that is not equal
            // to the current one.
            CarClassObj carClassObj = new DbProvider(context).getCarClass(reservation.getJobObj().getCarClass().getCarClassId(),
                                                                            reservation.getJobObj().getCompId());
            if (carClassObj != null && !carClassObj.equals(reservation.getCarClass())) {
                reservation.setCarClass(carClassObj);
            }
        }
        if (info != null && info.isAirpotPU()) {
            if (info.getPickUp() != null && info.getPickUp().getRemark() != null) {
                reservation.getPUAddress().setRemark(info.getPickUp().getRemark());
            }
        }
        // Geocoding is needed only for a finished trip whose drop-off was "as directed" and for
        // which the server sent both drop-off coordinates. Every other case takes the synchronous
        // save in the else branch.
        if (reservation.getStatus() == ReservationStatus.DROPPED_OFF &&
                reservation.getDOAddress() != null && reservation.getDOAddress().isAsDirected() &&
                info != null && info.getDoLat() != null && info.getDoLon() != null) {
            Logger.print(TAG, "Starting geocoder task for DO address");
            new GeocoderTask(context, info.getDoLat(), info.getDoLon(), new GeocoderTask.Callback() {
                @Override
                public void onSuccess(Ws_Address ws_Address) {
                    if (ws_Address != null) {
                        Logger.print(TAG, "geocoder success. " + ws_Address.toString());
                        // The geocoded address is marked as not "as directed". hasDropOffAddress
                        // then reports it, and a later update no longer meets the geocoding
                        // condition, so the lookup is not repeated.
                        ws_Address.setAsDirected(false);
                        reservation.setDOAddress(ws_Address);
                    } else {
                        Logger.print(TAG, "geocoder success, but addr = null");
                    }
                    // Saving happens inside both geocoder callbacks. The reservation is persisted
                    // whether or not an address came back, but only after the asynchronous task
                    // finishes.
                    new DbProvider(context).saveReservation(reservation);
                }

                @Override
                public void onError(String errorDetail) {
                    new DbProvider(context).saveReservation(reservation);
                    Logger.print(TAG, "geocoder error " + (errorDetail == null ? "null" : errorDetail));
                }
            }).execute();
        } else {
            new DbProvider(context).saveReservation(reservation);
        }
        // This log line runs right after the task is started, so on the geocoding path it can run
        // before the reservation is saved.
        Logger.print(TAG, reservation.getJobId() + " - " + reservation.getStatus());
    }

    /**
     * Loads a future job by key, with cursor and pageSize sent as paging values. A server error
     * reaches the caller as onSuccess(null), not onError. A parse exception is only printed, and
     * neither callback method is called. Transport errors are replaced by a fixed user-facing
     * message.
     */
    public static void GetFutureJob(Context context, String jobKey, final int cursor, int pageSize, final GetJobCallback callback) {
        JsonRpcJavaClient jsonRpcClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject parent = new JSONObject();
        Ws_ParamJob ws_paramJob = new Ws_ParamJob(jobKey, cursor, pageSize);
        try {
            // If building the params fails, the exception is printed and the request is still
            // sent, without params.
            parent.put("params", GsonUtils.toJson(ws_paramJob));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonRpcClient.call("GetFutureJob", parent, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    try {
                        Ws_JobObj jobObj = GsonUtils.fromJson(data.toString(), Ws_JobObj.class);
                        if (jobObj.getError() != null && !jobObj.getError().equals("")) {
                            Logger.print(TAG, jobObj.getError());
                            callback.onSuccess(null);
                        } else {
                            callback.onSuccess(jobObj);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(JsonRpcException exception) {
                Logger.print(TAG, "error " + exception.getMessage());
                callback.onError("Server is unavailable. Please try again later");
            }
        });
    }

    /**
     * Same flow as GetFutureJob against the GetJob method, with serial execution on. Transport
     * errors pass the exception message through instead of a fixed text. A server error still
     * arrives as onSuccess(null).
     */
    public static void GetJob(Context context, String jobKey, final int cursor, int pageSize, final GetJobCallback callback) {
        JsonRpcJavaClient jsonRpcClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        jsonRpcClient.setSerialExecution(true);
        JSONObject parent = new JSONObject();
        Ws_ParamJob ws_paramJob = new Ws_ParamJob(jobKey, cursor, pageSize);
        try {
            parent.put("params", GsonUtils.toJson(ws_paramJob));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonRpcClient.call("GetJob", parent, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    try {
                        Ws_JobObj jobObj = GsonUtils.fromJson(data.toString(), Ws_JobObj.class);
                        if (jobObj.getError() != null && !jobObj.getError().equals("")) {
                            Logger.print(TAG, jobObj.getError());
                            callback.onSuccess(null);
                        } else {
                            callback.onSuccess(jobObj);
                        }
                    } catch (Exception e) {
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

    /*
    Checks does current summary item has to be disabled.
    returns: true - item disabled
             false - item enabled (by default)
     */
    public static boolean isReadOnly(Reservation reservation, ReservationSummaryItemType type) {
        // A null reservation is treated as read-only.
        if (reservation == null)
            return true; // disabled by default if err happened

        // A null status would throw here, because switching on a null enum reference fails.
        switch (reservation.getStatus()) {
            case LOOKING_FOR_A_DRIVER:
                // While looking for a driver, only the reservation options stay editable. Every
                // other item type falls through to the shared rules below, which lock pickup
                // address, airport details, meet-and-greet and time.
                if (type == ReservationSummaryItemType.RESERVATION_OPTIONS)
                    return false;
                // other items fall through to the car-assigned rules
            case CAR_ASSIGNED:
            case ON_LOCATION:
            case PICKED_UP:
                switch (type) {
                    case PICKUP_ADDRESS:
                    case AIRPORT_INFO:
                    case AIRPORT_MEET_AND_GREET:
                    case TIME:
                    case RESERVATION_OPTIONS:
                        return true;
                    default:
                        return false;
                }
            // Reservations that are new or only submitted for the future keep every item editable.
            // All statuses not listed, such as CANCELLED and DROPPED_OFF, lock every item.
            case NEW:
            case FUTURE_SUBMITTED:
                return false;
            default:
                return true;
        }
    }

    /**
     * Returns an empty string when the reservation has no job object. Otherwise it returns the
     * last four characters of the confirmation number, or the job id as text when that number is
     * null. For example, "AB123456" becomes "3456", a short number like "12" is returned whole
     * because the start index is clamped to 0, and a null number with job id 87 gives "87".
     */
    public static String getFormattedJobId(Context context, Reservation reservation) {
        String retval = "";
        // last 4 characters of the confirmation number, or the job id
        if (reservation.getJobObj() != null) {
            retval = (reservation.getJobObj().getAlephConfNo() != null ?
                    reservation.getJobObj().getAlephConfNo().substring(reservation.getJobObj().getAlephConfNo().length() - 4 >= 0 ? reservation.getJobObj().getAlephConfNo().length() - 4 : 0, reservation.getJobObj().getAlephConfNo().length())
                    : String.valueOf(reservation.getJobId()));
        }
        return retval;
    }

    public static boolean isReservationInProcessWithCarAssigned(Reservation reservation) {
        // Defined by exclusion: any status other than NEW, LOOKING_FOR_A_DRIVER, CANCELLED and
        // DROPPED_OFF counts. That includes FUTURE_SUBMITTED as well as CAR_ASSIGNED, ON_LOCATION
        // and PICKED_UP. A null reservation yields false.
        return reservation != null ? reservation.getStatus() != ReservationStatus.NEW &&
                reservation.getStatus() != ReservationStatus.LOOKING_FOR_A_DRIVER &&
                reservation.getStatus() != ReservationStatus.CANCELLED &&
                reservation.getStatus() != ReservationStatus.DROPPED_OFF
                : false;
    }

    /**
     * Copies a price quote into a fare field by field. A null quote gives a null fare.
     */
    public static Ws_Fare carPrice2Fare(Ws_CarPrice carPrice) {
        Ws_Fare retval = null;
        if (carPrice != null) {
            //   Mapping Ws_carPrice to Ws_Fare class
            retval = new Ws_Fare();
            retval.setBaseFare(carPrice.getPrice());
            // Several fields change name on the way: additional amount becomes misc amount, toll
            // amount becomes tolls amount, and tips amount becomes gratuity amount.
            retval.setStopsAmount(carPrice.getStopsAmt());
            retval.setMiscAmount(carPrice.getAddlAmt());
            retval.setTaxAmount(carPrice.getTaxAmt());
            retval.setTaxDescription(carPrice.getTaxDesc());
            retval.setNysFundAmount(carPrice.getNysFundAmt());
            retval.setNysFundPct(carPrice.getNysFundPct());
            retval.setVoucherChargeAmount(carPrice.getVoucherChargeAmt());
            retval.setCongestionFee(carPrice.getCongestionFee());
            retval.setSubjectToConditions(carPrice.getSubjectToConditions());
            retval.setAdditionalInfo(carPrice.getAdditionalInfo());
            retval.setTaxPct(carPrice.getTaxPct());
            retval.setTollsAmount(carPrice.getTollAmt());
            retval.setFuelChargeAmt(carPrice.getFuelChargeAmt());
            retval.setGratuityAmount(carPrice.getTipsAmount());
            retval.setTotalCarPrice(carPrice.getTotalCarPrice());
        }
        return retval;
    }

    /**
     * Maps a status to a text color: red for cancelled, blue for statuses not yet under way, green
     * for a trip in progress. Every other status, such as DROPPED_OFF, gets gray. A null status
     * throws when the switch is evaluated.
     */
    public static int getStatusColor(ReservationStatus reservationStatus) {
        int statusTextColor = 0;
        switch (reservationStatus) {
            case CANCELLED:
                statusTextColor = Color.RED;
                break;
            case NEW:
            case FUTURE_SUBMITTED:
            case LOOKING_FOR_A_DRIVER:
                statusTextColor = Color.BLUE;
                break;
            case CAR_ASSIGNED:
            case ON_LOCATION:
            case PICKED_UP:
                statusTextColor = Color.GREEN;
                break;
            default:
                statusTextColor = Color.GRAY;
                break;
        }
        return statusTextColor;
    }

    public static boolean isNewReservation(Reservation reservation) {
        // A null reservation is not new.
        return reservation != null && reservation.getStatus() == ReservationStatus.NEW;
    }

    //  Gets dispatch phone number to display or call.
    public static String getDispatchPhoneNumber(Context context, Reservation reservation) {
        String dispatchPhoneFromCompId = null;
        if (reservation == null) return null;
        // The payment's company is used only for an account payment type with a company id, and
        // only when the init parameters carry a company map.
        if (reservation.getJobObj() != null &&
                reservation.getPayment() != null && PaymentUtils.isAccount(reservation.getPayment().getType())
                && reservation.getPayment().getCompId() != null && AppState.getInitParameters(context).getCompParameters() != null) {

            Ws_InitParam.Ws_CompParameters compParameters = AppState.getInitParameters(context).getCompParameters().get(reservation.getPayment().getCompId());
            if (compParameters != null && compParameters.getDispatchPhoneNumber() != null) {
                dispatchPhoneFromCompId = compParameters.getDispatchPhoneNumber();
            }
        }
        // This tier reads the current profile directly, so it expects an active profile whenever
        // the first tier found nothing.
        if (StringUtils.isNullOrEmpty(dispatchPhoneFromCompId) &&
                AppState.getCurrentProfile(context).getCompId() != null && AppState.getInitParameters(context).getCompParameters() != null) {
            Ws_InitParam.Ws_CompParameters compParameters = AppState.getInitParameters(context).getCompParameters().get(AppState.getCurrentProfile(context).getCompId());
            if (compParameters != null && compParameters.getDispatchPhoneNumber() != null) {
                dispatchPhoneFromCompId = compParameters.getDispatchPhoneNumber();
            }
        }

        // The global number overrides only when no company number was found; a company number,
        // once found, is returned as is.
        if (StringUtils.isNullOrEmpty(dispatchPhoneFromCompId) &&
                AppState.getInitParameters(context).getDispatchPhoneNumber() != null) {
            return AppState.getInitParameters(context).getDispatchPhoneNumber();
        }

        return dispatchPhoneFromCompId;
    }

    /**
     * Resolves the company id with the same fallback order as getDispatchPhoneNumber. The order
     * is: an account payment's company id, then the current profile's company id, then
     * Config.getCompanyId(). The profile is read through the no-argument getCurrentProfile, and
     * the context parameter is not read.
     */
    public static String getCompId(Context context, Reservation reservation) {
        String retval = null;
        if (reservation != null && reservation.getPayment() != null
                && PaymentUtils.isAccount(reservation.getPayment().getType())
                && reservation.getPayment().getCompId() != null) {

            retval = reservation.getPayment().getCompId();
        }
        // A null reservation does not stop the method; it moves straight to the profile tier.
        if (StringUtils.isNullOrEmpty(retval)
                && AppState.getCurrentProfile().getCompId() != null) {
            retval = AppState.getCurrentProfile().getCompId();
        }

        if (StringUtils.isNullOrEmpty(retval) &&
                Config.getCompanyId() != null
                ) {
            return Config.getCompanyId();
        }

        return retval;
    }

    /**
     * Receives the updated reservation from saveReservation, or an error text with the server's or
     * a substituted UNKNOWN error type.
     */
    public interface SubmitHandler {
        void onSuccess(Reservation reservation);

        void onError(String errorMessage, Ws_Base.ErrorType errorType);
    }

    /**
     * onSuccess gets the reservation already marked cancelled and saved, along with the server's
     * base reply.
     */
    public interface CancelHandler {
        void onSuccess(Reservation reservation, Ws_Base base);

        void onError(String errorMessage);
    }


    /**
     * Used by GetJob and GetFutureJob; onSuccess can receive null when the server reported an
     * error.
     */
    public interface GetJobCallback {
        void onSuccess(Ws_JobObj jobObj);

        void onError(String errorMessage);
    }


    /**
     * getSource() is read once, before the request, and is given to the JSON-RPC client; both
     * result methods get back the reservation that was queried.
     */
    public interface ReservationInfoCallback {
        void onSuccess(Reservation reservation, Ws_JobInfo jobInfo);

        void onError(Reservation reservation, String errorDetail);

        String getSource();
    }

    /**
     * Receives the parsed driver picture or an error text from the reply, parsing or transport.
     */
    public interface DriverPictureCallback {
        void onSuccess(Ws_DriverPicture picture);

        void onError(String errorDetail);
    }

    /**
     * onSuccess receives the reservation after its job info has been replaced with the server's
     * reply.
     */
    public interface CustomerArrivedCallback {
        void onSuccess(Reservation reservation);

        void onError(String errorDetail);
    }

    /**
     * onSuccess receives null when there is no active profile, in addition to the parsed list.
     */
    public interface GetJobListCallback {
        void onSuccess(Ws_JobListObj jobListObj);

        void onError(String errorDetail);
    }


    /**
     * onError always gets a non-null error type, with UNKNOWN for parse and transport failures or
     * a missing server type.
     */
    public interface CarPricesHandler {
        void onSuccess(Ws_CarPrices carPrices);

        void onError(Ws_Base.ErrorType errorType, String errorMessage);
    }

    /**
     * onSuccess receives the reply parsed into the same class that was used to send the request.
     */
    public interface PriceOnDemandHandler {
        void onSuccess(Ws_PriceOnDemandParam priceOnDemandParam);

        void onError(String errorMessage);
    }
}
