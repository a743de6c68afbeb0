/*
 * Periodically fetches the cars closest to a location and pushes each accepted list into a
 * CarListStore, reporting every outcome to a Callback. start() requires setParameters first; it
 * launches a LoaderThread that loops by scheduling a LoaderTask on a Timer with no delay, then
 * waiting on locker for loadInterval ms or until stop() or forceRequest() wakes it. Each task
 * captures the request id current when it was scheduled; a response whose id has since been
 * superseded is not stored. Depending on isAccessARide, a task queries an Rx-based API service or
 * sends a "ClosestCarsByCoord" JSON-RPC call.
 */
package com.sellarel.jlimomapprototype.utils.carloader.impl;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.carlist.CarListStore;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.remote.SellarelApiService;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.carloader.CarInfoLoader;
import com.sellarel.jlimomapprototype.utils.carloader.CarInfoLoaderResult;
import com.sellarel.jlimomapprototype.utils.carloader.CarInfoLoaderResult.RequestStatus;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.ws.obj.car.Ws_CarList;
import com.sellarel.ws.obj.param.Ws_ParamCar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class JLimoCarInfoLoader implements CarInfoLoader {

    public static final String TAG = JLimoCarInfoLoader.class.getName();

    private Context context;
    private final String url;
    private final String authToken;
    private final SellarelApiService carsApiService;
    private final CarListStore carListStore;
    private Timer timer;
    /**
     * Timeouts in milliseconds (3 s each) passed to every JSON-RPC client created by a task.
     */
    private final int CONNECTION_TIMEOUT = 3000;
    private final int SOCKET_TIMEOUT = 3000;
    private Ws_ParamCar param = null;
    /**
     * Volatile because the loop in LoaderThread keeps running only while this still points at that
     * thread; replacing it ends the older thread's loop.
     */
    private volatile Thread loaderThread;
    private LoaderTask loaderTask;
    private boolean isStarted = false;
    private long loadInterval = DEFAULT_LOAD_INTERVAL;
    private static final Callback DEFAULT_CALLBACK;
    /**
     * setCallback turns null into the no-op DEFAULT_CALLBACK, so tasks can call this without a
     * null check.
     */
    private Callback callback = DEFAULT_CALLBACK;
    /**
     * Incremented for every scheduled task; a response is stored only if its task's id still
     * equals this value.
     */
    private long currentRequestId = 0;
    /**
     * Monitor guarding stopRequested and isStarted changes, and the object the loader thread waits
     * on between requests.
     */
    private Object locker = new Object();
    private boolean stopRequested = false;

    /**
     * While true, tasks return without sending a request or calling the callback; unlockLoading
     * and forceRequest clear it.
     */
    private volatile boolean loaderLocked = false;
    /**
     * Handle to the in-flight Rx request, disposed before the next one is issued.
     */
    private Disposable loadCarsDisposable = null;
    private final Boolean isAccessARide;

    static {
        DEFAULT_CALLBACK = new SimpleCallback();
    }


    public JLimoCarInfoLoader(Context context, CarListStore carListStore,  SellarelApiService carsApiService
            ,boolean isAccessARide, String authToken, String url) {
        this.context = context;
        this.url = url;
        this.authToken = authToken;
        this.carsApiService = carsApiService;
        this.isAccessARide = isAccessARide;
        this.carListStore = carListStore;
    }

    protected Context getContext() {

        return this.context;
    }

    @Override
    public synchronized void start() throws IllegalStateException, IllegalArgumentException {

        Logger.print(TAG, "start() was called");


        // Parameters are checked before isStarted, so a started loader whose parameters were set
        // to null still throws here.
        if (param == null) {
            throw new IllegalArgumentException("parameters haven't been set");
        }
        // A second start() on a running loader does nothing.
        if (isStarted) return;
        synchronized (locker){
            // Cleared before the thread starts so that an earlier stop request cannot end the new
            // loop at once.
            stopRequested = false;
        }

        startLoaderThread();
        synchronized (locker){
            isStarted = true;
        }
    }

    private void startLoaderThread() {

            // A new thread is created when none exists or the loader is not started; the thread
            // also sets isStarted itself when it begins running.
            if (loaderThread == null || !isStarted) {
                loaderThread = new LoaderThread();
                loaderThread.start();
            }

    }

    @Override
    public void stop() {

        Logger.print(TAG, "stop() was called");
        if (!isStarted) return;
        // Sets stopRequested and wakes the waiting thread, so it exits without sitting out the
        // rest of its interval and then calls onStopped.
        requestLoaderThreadStop();
        synchronized (this){
            isStarted = false;
        }
    }

    private void requestLoaderThreadStop() {

        synchronized (locker){
            stopRequested = true;
            locker.notifyAll();
        }
    }

    @Override
    public void setParameters(final Ws_ParamCar param, boolean isRoadAhead) {
        synchronized (locker){
            // Stored under locker; the next task reads it when it builds its request.
            this.param = param;
            if (param == null || !isStarted) return;
        }
    }

    @Override
    public synchronized void setLoadInterval(long interval) {

        Logger.print(TAG, "laodIntevael set to " + interval);
        // Negative values fall back to 15000 ms (e.g. -1 becomes 15000), while 0 is kept; the loop
        // reads the new value at its next wait.
        loadInterval = interval < 0 ? DEFAULT_LOAD_INTERVAL : interval;
    }

    @Override
    public synchronized void setCallback(Callback callback) {

        this.callback = callback == null ? DEFAULT_CALLBACK : callback;
    }

    private void scheduleNextRequest(long delay) {
        synchronized (this) {
            // Incrementing makes older in-flight tasks stale. Example: task 3 is still waiting on
            // the network when the loop schedules task 4; when task 3's response arrives, 3 != 4
            // and 3 < 4, so it is reported as NOT_ACTUAL_RESPONSE.
            currentRequestId++;
        }

        // The Timer is created lazily and reused, so tasks run one at a time on its single
        // background thread.
        if (timer == null)timer =new Timer();
        loaderTask = new LoaderTask(currentRequestId);
        timer.schedule(loaderTask,delay);
        Logger.print(TAG, "new request was scheduled " + currentRequestId);
    }

    private void updateCarList(Ws_CarList carList) {
        carListStore.updateCarList(carList);
    }

    @Override
    public synchronized boolean isStarted() {

        return this.isStarted;
    }

    @Override
    public void forceRequest() {
        // forceRequest has an effect only while a LoaderThread exists.
        if (loaderThread != null && loaderThread instanceof LoaderThread){
            LoaderThread loader = (LoaderThread) loaderThread;
            loader.forceRequest();
        }
    }

    @Override
    public boolean isReady() {
        // Ready means parameters are set, whether or not the loop is running.
        return param != null;
    }

    @Override
    public Ws_ParamCar getParameters() {
        return param;
    }

    @Override
    public synchronized void unlockLoading() {
        loaderLocked = false;
    }

    class LoaderTask extends TimerTask{

        private final long requestId;

        LoaderTask(long requestId){
            this.requestId = requestId;
        }

        public long getRequestId(){
            return requestId;
        }

        @Override
        public void run() {
            if (loaderLocked) return;
            // Start time of this request; every result reports elapsed milliseconds from here.
            final long currentTimeMillis = System.currentTimeMillis();
            if (isAccessARide){
                // Disposing the previous request stops its result from reaching the subscriber
                // below.
                if ((loadCarsDisposable != null) && (!loadCarsDisposable.isDisposed())){
                    loadCarsDisposable.dispose();
                }

                // The query runs on the computation scheduler and its results are handled on the
                // Android main thread.
                loadCarsDisposable = carsApiService.fetchClosestCarsByCoordinates(param.getParamlatlng().getLatitude()
                        ,param.getParamlatlng().getLongitude(),param.getParamlatlng().getRadius(), SellarelApiService.CAR_LIMIT, "MTA")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(carList -> {
                            // A server error wins over staleness and is reported as ERROR. With no
                            // error and a stale id, a NOT_ACTUAL_RESPONSE is reported only when
                            // requestId < currentRequestId. Only a current, error-free list
                            // reaches the store and is reported OK.
                            if ((carList.getError()!=null &&  !"".equals(carList.getError())) || requestId != currentRequestId) {

                                if (carList.getError()!=null &&  !carList.getError().isEmpty()) {
                                    callback.onRequestFinished(new JlimoCarInfoLoaderResult(JLimoCarInfoLoader.this,
                                            System.currentTimeMillis() - currentTimeMillis,
                                            RequestStatus.ERROR,carList.getError()));
                                } else if (requestId < currentRequestId) {

                                    callback.onRequestFinished(new JlimoCarInfoLoaderResult(JLimoCarInfoLoader.this,
                                            System.currentTimeMillis() - currentTimeMillis, RequestStatus.NOT_ACTUAL_RESPONSE));
                                }
                            }else {
                                updateCarList(carList);
                                callback.onRequestFinished(new JlimoCarInfoLoaderResult(JLimoCarInfoLoader.this, System
                                        .currentTimeMillis() - currentTimeMillis, RequestStatus.OK));
                            }

                        }, error -> {
                            // Any failure in the Rx chain becomes RESPONSE_PROCESS_EXCEPTION
                            // carrying the throwable's message.
                            callback.onRequestFinished(new JlimoCarInfoLoaderResult(JLimoCarInfoLoader.this,
                                    System.currentTimeMillis() - currentTimeMillis,
                                    RequestStatus.RESPONSE_PROCESS_EXCEPTION,error.getMessage()));
                        });

            }else{

                // A fresh client is built for every request from the token and URL given to the
                // constructor.
                JsonRpcJavaClient client = new JsonRpcJavaClient(authToken, url, CONNECTION_TIMEOUT, SOCKET_TIMEOUT);
                try {

                    // The parameters go to Gson as a JSON string and are nested as a string value
                    // under "params", not as a JSON object.
                    String newParams = GsonUtils.toJson(param);

                    JSONObject parms = new JSONObject();
                    parms.put("params", newParams);

                    client.call("ClosestCarsByCoord", parms, new JsonRpcClient.Callback() {

                        @Override
                        public void onSuccess(Object result) {

                            if (result != null) {
                                Ws_CarList carList;
                                try {
                                    // An exception anywhere in this block, including a parse
                                    // failure, updateCarList or the callback itself, is reported
                                    // as RESPONSE_PROCESS_EXCEPTION.
                                    carList = GsonUtils.fromJson(result.toString(), Ws_CarList.class);

                                    if ((carList.getError()!=null &&  !"".equals(carList.getError())) || requestId != currentRequestId) {

                                        if (carList.getError()!=null &&  !carList.getError().isEmpty()) {
                                            callback.onRequestFinished(new JlimoCarInfoLoaderResult(JLimoCarInfoLoader.this,
                                                    System.currentTimeMillis() - currentTimeMillis,
                                                    RequestStatus.ERROR,carList.getError()));
                                        } else if (requestId < currentRequestId) {

                                            callback.onRequestFinished(new JlimoCarInfoLoaderResult(JLimoCarInfoLoader.this,
                                                    System.currentTimeMillis() - currentTimeMillis, RequestStatus.NOT_ACTUAL_RESPONSE));
                                        }
                                    }else {
                                        updateCarList(carList);
                                        callback.onRequestFinished(new JlimoCarInfoLoaderResult(JLimoCarInfoLoader.this, System
                                                .currentTimeMillis() - currentTimeMillis, RequestStatus.OK));
                                    }
                                } catch (Exception e) {

                                    callback.onRequestFinished(new JlimoCarInfoLoaderResult(JLimoCarInfoLoader.this,
                                            System.currentTimeMillis() - currentTimeMillis,
                                            RequestStatus.RESPONSE_PROCESS_EXCEPTION,e.getMessage()));
                                }
                            } else {
                                // A null RPC result is reported as EMPTY_RESPONSE, and the store
                                // is left unchanged.
                                callback.onRequestFinished(new JlimoCarInfoLoaderResult(JLimoCarInfoLoader.this,
                                        System.currentTimeMillis() - currentTimeMillis, RequestStatus.EMPTY_RESPONSE));
                            }
                        }

                        @Override
                        public void onError(JsonRpcException error) {
                            // Uses the three-argument constructor, so the result's error message
                            // is an empty string.
                            callback.onRequestFinished(new JlimoCarInfoLoaderResult(JLimoCarInfoLoader.this,
                                    System.currentTimeMillis() - currentTimeMillis,
                                    RequestStatus.JSON_RPC_EXCEPTION));

                        }
                    });
                } catch (JSONException e) {
                    // Raised only while building the request parameters, before any call is sent.
                    callback.onRequestFinished(new JlimoCarInfoLoaderResult(JLimoCarInfoLoader.this,
                            System.currentTimeMillis() - currentTimeMillis, RequestStatus.JSON_EXCEPTION,
                            e.getMessage()));
                    e.printStackTrace();
                }
            }



        }

    }

    /**
     * No-op callback used as the default; its getReservation returns null.
     */
    public static class SimpleCallback implements CarInfoLoader.Callback {
        @Override
        public void onRequestFinished(CarInfoLoaderResult result) {
        }

        @Override
        public void onStopped() {
        }

        @Override
        public Reservation getReservation() {
            return null;
        }
    }


    class LoaderThread extends Thread {
        @Override
        public void run() {
            synchronized (locker) {
                // Set here as well, so the loader reads as started once the thread is running.
                isStarted = true;
            }
            // The loop ends either on a stop request or when a newer thread has replaced this one
            // in loaderThread.
            while (!stopRequested && loaderThread == this) {
                // Each cycle schedules its request immediately, so the interval runs from
                // scheduling rather than from the arrival of the response.
                scheduleNextRequest(0);
                synchronized (locker) {
                    // Rechecked under the lock so a stop between the loop test and the wait is not
                    // missed. Note that a loadInterval of 0 makes wait(0) block until notified.
                    if(!stopRequested){
                        try {
                            Logger.print(TAG, "waiting for " + loadInterval + " before next request");
                            locker.wait(loadInterval);
                        } catch (InterruptedException e) {
                            // Interruption is treated as a stop request.
                            stopRequested = true;
                            e.printStackTrace();
                        }
                    }
                }
            }
            synchronized (locker) {
                // Only the thread still registered resets the flags, so an outdated thread exiting
                // cannot clear the state of a newer one.
                if (loaderThread == this) {
                    isStarted = false;
                    stopRequested = false;
                }
            }
            // onStopped runs on this loader thread, not on the main thread.
            callback.onStopped();
        }

        public void forceRequest() {
            // Clears the loading lock and wakes the waiting loop, which then goes round and
            // schedules a request at once unless a stop was requested.
            unlockLoading();
            synchronized (locker) {

                locker.notifyAll();
            }

        }
    }

}
