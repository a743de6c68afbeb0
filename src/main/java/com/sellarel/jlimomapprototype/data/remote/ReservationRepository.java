/*
 * Exposes reservation operations as RxJava observables over three kinds of backend: direct
 * JSON-RPC calls for rating a ride and loading a job, callback helpers in ReservationUtils for the
 * driver picture, job info and job list, and the local database through DbProvider. Each
 * Observable.create lambda starts its work only when subscribed. The callbacks bridge results back
 * with onNext then onComplete, or with onError, and each emit is guarded by a check that the
 * subscriber has not disposed. JSON-RPC requests share one shape: GsonUtils serializes a parameter
 * object into the "params" field of a JSONObject, and each call builds a fresh client from
 * Config's auth token and servlet URL.
 */
package com.sellarel.jlimomapprototype.data.remote;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.JLimoMapPrototype;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.ReservationDataSource;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_DriverPicture;
import com.sellarel.ws.obj.job.Ws_JobInfo;
import com.sellarel.ws.obj.job.Ws_JobListObj;
import com.sellarel.ws.obj.job.Ws_JobObj;
import com.sellarel.ws.obj.param.Ws_ParamJob;
import com.sellarel.ws.obj.param.Ws_RateRideParam;
import com.sellarel.ws.obj.profile.Ws_Profile;

import io.reactivex.Observable;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only the Context given at construction; some methods use it, while others take the
 * application-wide context from JLimoMapPrototype.
 */
public class ReservationRepository implements ReservationDataSource {

    /**
     * Tag passed to Logger.print in the driver picture path.
     */
    static final String TAG = ReservationRepository.class.getSimpleName();

    private final Context context;

    public ReservationRepository(Context context) {
        this.context = context;
    }

    @Override
    public Observable<Reservation> rateTrip(final Reservation reservation, int rating, String comment,
                                            double gratuityPercentage, Double gratuityAmount) {
        // Checks run in order: a current profile must exist, then the job must carry car info with
        // both a car id and a company id; either failure ends the stream with an error before any
        // network request is made.
        return Observable.create(emitter -> {
            Ws_Profile currentProfile = AppState.getCurrentProfile(context);
            if (currentProfile == null) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception("No active profile on device"));
                    emitter.onComplete();
                }
                return;
            }

            if (reservation.getJobInfo() == null || reservation.getJobInfo().getCarInfo() == null ||
                    reservation.getJobInfo().getCarInfo().getCarId() == null ||
                    reservation.getJobInfo().getCarInfo().getCompId() == null) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception("No car on this job"));
                    emitter.onComplete();
                }
                return;
            }
            JsonRpcJavaClient jsonRpcClient = new JsonRpcJavaClient(Config.getAuthToken(),
                    Config.getServletUrl());
            JSONObject jo = new JSONObject();
            // The affiliate billing id is sent only when positive: a value of 0 or below becomes
            // null, while 17 is passed through as 17.
            Ws_RateRideParam o = new Ws_RateRideParam(reservation.getJobId(),
                    reservation.getJobInfo().getCarInfo().getCompId(),
                    reservation.getJobInfo().getCarInfo().getCarId(),
                    reservation.getJobInfo().getCarInfo().getAffBlngId() <= 0
                            ? null : reservation.getJobInfo().getCarInfo().getAffBlngId());
            o.setCustId(currentProfile.getCustId());
            o.setDeviceId(DeviceUtils.getDeviceId(context));
            o.setRating(rating);
            o.setComment(comment);
            o.setGratuityAmount(gratuityAmount);
            o.setGratuityPercentage(gratuityPercentage);
            // jo.put may throw JSONException; the lambda lets it escape, so Observable.create
            // delivers it to the subscriber as onError.
            jo.put("params", GsonUtils.toJson(o));
            jsonRpcClient.call("RateRide", jo, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object result) {
                    // Only a non-null result is parsed; the error field of the parsed Ws_Base then
                    // chooses between the failure and success branches.
                    if (result != null) {
                        try {
                            Ws_Base wsBase = GsonUtils.fromJson(result.toString(), Ws_Base.class);
                            // A non-empty error string means the server refused the rating; the
                            // reservation is marked rated only when this field is null or empty.
                            if (wsBase.getError() != null && !wsBase.getError().isEmpty()) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new Exception("No active profile on device"));
                                    emitter.onComplete();
                                }
                            } else {
                                // Mutates the caller's Reservation in place, so the emitted item
                                // is the same instance that was passed in.
                                reservation.setRated(true);
                                if (!emitter.isDisposed()) {
                                    emitter.onNext(reservation);
                                    emitter.onComplete();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (!emitter.isDisposed()) {
                                // JSON parsing failures are rewrapped, keeping only the localized
                                // message.
                                emitter.onError(new Exception(e.getLocalizedMessage()));
                                emitter.onComplete();
                            }
                        }
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    if (!emitter.isDisposed()) {
                        // RPC or transport failures reach the subscriber as a plain Exception
                        // carrying only the message text.
                        emitter.onError(new Exception(e.getMessage()));
                        emitter.onComplete();
                    }
                }
            });
        });
    }

    @Override
    public Observable<Ws_JobObj> fetchJobObjRemotely(String jobRef, int compId, int custId) {
        // Sends GetJob with the job reference, company id and customer id, and emits the parsed
        // Ws_JobObj once.
        return Observable.create(emitter -> {
            final JsonRpcJavaClient jsonRpcClient = new JsonRpcJavaClient(Config.getAuthToken(),
                    Config.getServletUrl());
            jsonRpcClient.setSerialExecution(true);
            final JSONObject jo = new JSONObject();
            Ws_ParamJob o = new Ws_ParamJob(jobRef, compId, custId);
            // Unlike rateTrip, a JSONException here is caught and printed, so the request still
            // goes out, with no params field.
            try {
                jo.put("params", GsonUtils.toJson(o));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonRpcClient.call("GetJob", jo, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object result) {
                    if (result != null) {
                        try {
                            Ws_JobObj wsJobObj = GsonUtils.fromJson(result.toString(), Ws_JobObj.class);
                            // An empty string counts as no error, the same rule as the isEmpty()
                            // check in rateTrip.
                            if (wsJobObj.getError() != null && !wsJobObj.getError().equals("")) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new Exception("No active profile on device"));
                                    emitter.onComplete();
                                }
                            } else {
                                if (!emitter.isDisposed()) {
                                    emitter.onNext(wsJobObj);
                                    emitter.onComplete();
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure is only printed here; the emitter gets no signal
                            // from this branch.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Exception("No active profile on device"));
                        emitter.onComplete();
                    }
                }
            });
        });
    }

    @Override
    public Observable<Bitmap> fetchDriverPicture(final Reservation reservation) {
        // Asks ReservationUtils for the driver picture using the application context, then turns
        // its base64 icon data into a Bitmap.
        return Observable.create(emitter -> {
            ReservationUtils.getDriverPicture(JLimoMapPrototype.getContext(), reservation, new ReservationUtils.DriverPictureCallback() {
                @Override
                public void onSuccess(Ws_DriverPicture object) {
                    String imageData64 = object.getIconData64();
                    // Null or empty data goes to the outer error branch. Whitespace-only data such
                    // as "   " passes this check, but decodeImage trims it, returns null and leads
                    // to the "image byte array empty" branch instead.
                    if (imageData64 != null && !imageData64.isEmpty()) {
                        Logger.print(TAG, "imageData64 is " + (imageData64 == null ? "null" : imageData64.length()));
                        byte[] imageByteArray = decodeImage(imageData64);
                        if (imageByteArray != null) {
                            // Logs the size in kilobytes; the float multiply keeps the fraction,
                            // so 30720 bytes print as 30.0 and 1500 bytes as about 1.46.
                            Logger.print(TAG, "imageByteArray size is " + imageByteArray.length * 1.0f / 1024 + " Kb");
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.outWidth = 90;
                            options.outHeight = 120;
                            if (!emitter.isDisposed()) {
                                emitter.onNext(BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length, options));
                                emitter.onComplete();
                            }
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Exception("image byte array empty"));
                                emitter.onComplete();
                            }
                        }
                    } else {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Exception("imageData64 byte array empty"));
                            emitter.onComplete();
                        }
                    }
                }

                @Override
                public void onError(String msg) {
                }
            });
        });
    }

    @Override
    public Observable<Ws_JobInfo> fetchReservationInfo(final Reservation reservation, boolean force) {
        // Delegates to ReservationUtils with the force flag passed through unchanged.
        return Observable.create(emitter -> {
            ReservationUtils.getReservationInfo(context, reservation, force, new ReservationUtils.ReservationInfoCallback() {

                @Override
                public void onSuccess(Reservation reservationObj, Ws_JobInfo job) {
                    if (!emitter.isDisposed()) {
                        // A success callback that carries a null job is still turned into an error
                        // for the subscriber.
                        if (job != null) {
                            emitter.onNext(job);
                        } else {
                            emitter.onError(new Exception("job info is null"));
                        }
                        emitter.onComplete();
                    }
                }

                @Override
                public void onError(Reservation reservationObj, String msg) {
                    if (!emitter.isDisposed()) {
                        // A null message is replaced by a fixed text, so the Exception always has
                        // a message.
                        emitter.onError(new Exception(msg == null ? "undefine error, can not get job info in trip repository" : msg));
                        emitter.onComplete();
                    }
                }

                @Override
                public String getSource() {
                    return "trip repository class";
                }
            });
        });
    }

    @Override
    public Observable<Ws_JobListObj> fetchJobList(int offset, int limit, Date endDate, boolean force) {
        // Passes the paging window (offset, limit), the end date and the force flag straight to
        // ReservationUtils.getJobList, and emits the returned list object once.
        return Observable.create(emitter -> {
            ReservationUtils.getJobList(context, offset, limit, endDate, force, new ReservationUtils.GetJobListCallback() {
                @Override
                public void onSuccess(Ws_JobListObj r) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(r);
                        emitter.onComplete();
                    }
                }

                @Override
                public void onError(String msg) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Exception(msg == null ? "undefine error" : msg));
                        emitter.onComplete();
                    }
                }
            });
        });
    }

    @Override
    public void updateReservation(Reservation reservation, Ws_JobInfo jobInfo) {
        ReservationUtils.updateReservation(JLimoMapPrototype.getContext(), reservation, jobInfo);
    }

    @Override
    public void saveReservation(Reservation reservation) {
        // Any Throwable raised while opening the database or saving is caught and dropped, so
        // callers get no signal of success or failure.
        try {
            final DbProvider dbProvider = new DbProvider(JLimoMapPrototype.getContext());
            dbProvider.saveReservation(reservation);
        } catch (Throwable e) {
        }
    }

    @Override
    public Observable<Reservation> fetchReservation(Integer compId, Integer jobId) {
        // fromCallable defers the database read until subscription and turns the thrown Exception
        // into onError.
        return Observable.fromCallable(() -> {
            final DbProvider dbProvider = new DbProvider(JLimoMapPrototype.getContext());
            Reservation reservation = dbProvider.getReservation(compId, jobId);
            // A job id of 0 or below means the row was not found: a job id of 0 throws, while 42
            // returns the reservation.
            if (reservation.getJobId() > 0) {
                return reservation;
            } else {
                throw new Exception("reservation not found");
            }
        });
    }

    /**
     * Returns null for null, empty or whitespace-only input. The trim is used only for this test,
     * and decoding runs on the untrimmed string with Android's Base64.DEFAULT flags, which throw
     * IllegalArgumentException on malformed input.
     */
    public static byte[] decodeImage(String imageDataString) {
        if (imageDataString == null || "".equals(imageDataString.trim())) {
            return null;
        }
        return Base64.decode(imageDataString, Base64.DEFAULT);
    }
}
