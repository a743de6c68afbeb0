/*
 * Keeps a store of cars fetched from the server around the last synced point and pushes the cars
 * closest to a requested point to a single consumer. A 5-second timer started in the constructor
 * calls syncCars once updateInterval milliseconds have passed since the last sync, but only after
 * a location and both filters are known. fetchCars syncs from the server when there is no synced
 * location or the new point is far from it, and otherwise answers from the local store. Each
 * successful sync saves the list, commits the location and runs a local closest query, so every
 * result reaches the consumer through carListStore.getClosestList. All subscriptions share one
 * CompositeDisposable, which disposeCarLoaderService clears. The consumer is passed to subscribe
 * when each local query starts, so it should be set before fetchCars.
 */
package com.sellarel.jlimomapprototype.utils.carloader_2;

import android.content.Context;
import android.content.ContextWrapper;

import com.sellarel.jlimomapprototype.appdata.carlist.CarListStore;
import com.sellarel.jlimomapprototype.appdata.carlist.impl.JLimoCarListStore;
import com.sellarel.jlimomapprototype.data.ApplicationDataSource;
import com.sellarel.jlimomapprototype.data.remote.SellarelApiService;
import com.sellarel.jlimomapprototype.utils.GPSUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.ws.obj.car.Ws_CarInfo;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Provides a public API for fetching car list
 * based on location.
 * <p>
 * Service perform continuous cars fetching automatically
 * after start
 * <p>
 * !!! Service should be disposed by call method {@link #disposeCarLoaderService()} in {@link android.app.Activity#onDestroy()}
 * or {@link android.app.Fragment#onDestroyView()} to avoid memory leak
 * <p>
 * Usage:
 * <ul>
 * <li>Set update interval time {@link #setUpdateInterval(int)}
 * <li> Set radius for fetching {@link #setRadius(double)}
 * <li> Enable or disable affiliate cars fetching {@link #setLoadAffiliateCars(boolean)}
 * <li> Create Consumer for result {@link #setClosesCarsConsumer(Consumer)}
 * <li> Call {@link #fetchCars(double, double, String, String)} for fetching car list
 * </ul>
 */

public class CarLoaderServiceImpl extends ContextWrapper {

    private static final String TAG = "CarLoaderServiceImpl";

    private final SellarelApiService carsApiService;
    private final ApplicationDataSource applicationDataSource;
    private final CarListStore carListStore;
    /**
     * Holds the timer, server and local-query subscriptions; clear() disposes all of them but
     * leaves the container usable.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Latest server subscription, kept so the next sync can remove it; CompositeDisposable.remove
     * also disposes it, which cancels an older request still in flight.
     */
    private Disposable fetchCarsDisposable = null;
    /**
     * Latest local closest-list subscription, replaced the same way as fetchCarsDisposable so only
     * the newest query reaches the consumer.
     */
    private Disposable getClosestCarsDisposable = null;

    /**
     * Start time in milliseconds of the last sync; 0 makes the first timer tick exceed any
     * interval.
     */
    private long timeOfLastServerSync = 0;

    /**
     * Passed as is to the server call, but cut to an int for the local query, so 20.7 becomes 20
     * there.
     */
    private double radius = 20;
    private boolean isLoadAffiliateCars = false;
    /**
     * Milliseconds between periodic syncs; it stays 0 until set, so each 5-second tick syncs.
     */
    private int updateInterval;
    private Consumer<List<Ws_CarInfo>> carLoaderConsumer;

    //region Last synced location and requested filters
    private Double lat = null;
    /**
     * lat and lng are written only after a successful server response, while carClass and compId
     * are overwritten on every fetchCars call.
     */
    private Double lng = null;
    private String carClass = null;
    private String compId = null;
    //endregion

    private static int CAR_COUNT_LIMIT = 1000;
    /**
     * GROUP_ID and CAR_COUNT_LIMIT_MTA are used only on the universal API path; CAR_COUNT_LIMIT
     * only on the other path.
     */
    private static final String GROUP_ID = "MTA";
    private static int CAR_COUNT_LIMIT_MTA = 200;
    private boolean isUseUniversalApi;

    public CarLoaderServiceImpl(Context context, SellarelApiService carsApiService, ApplicationDataSource applicationDataSource, boolean isUseUniversalApi) {
        super(context);

        this.carsApiService = carsApiService;
        this.applicationDataSource = applicationDataSource;
        this.isUseUniversalApi = isUseUniversalApi;
        this.carListStore = new JLimoCarListStore(context);

        // The check runs only on each 5000 ms tick, so the actual period is updateInterval rounded
        // up to a tick: 12000 gives a sync about every 15 seconds.
        compositeDisposable.add(Observable.interval(5000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(aLong -> {
                    if (System.currentTimeMillis() - timeOfLastServerSync > updateInterval) {
                        // lat and lng come only from a successful sync, so periodic updates begin
                        // only after the first server response.
                        if (lat != null && lng != null && carClass != null && compId != null)
                            syncCars(lat, lng, carClass);
                    }
                }, throwable -> Logger.print(TAG, "can not perform periodical update")));

    }

    public void fetchCars(double lat, double lng, String carClass, String compId) {

        this.carClass = carClass;
        this.compId = compId;

        // A sync is needed when nothing has been synced yet or the point is more than 2000
        // (universal API) or 6000 (otherwise) away from the last synced point, measured by
        // GPSUtils.distFrom.
        boolean isMove = this.lat == null || this.lng == null
                || GPSUtils.distFrom(this.lat, this.lng, lat, lng) > (isUseUniversalApi ? 2000 : 6000);

        if (isMove) {
            syncCars(lat, lng, carClass);
        } else {
            if (getClosestCarsDisposable != null && !getClosestCarsDisposable.isDisposed())
                compositeDisposable.remove(getClosestCarsDisposable);

            // The local query uses the new coordinates and the compId argument, against the list
            // saved by the last sync.
            getClosestCarsDisposable = Observable.fromCallable(() -> carListStore.getClosestList(compId, carClass, lat, lng, (int) radius))
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe(carLoaderConsumer, throwable -> Logger.print(TAG, throwable.getMessage()));

            compositeDisposable.add(getClosestCarsDisposable);

        }

    }

    private void syncCars(double lat, double lng, String carClass) {

        if (fetchCarsDisposable != null && !fetchCarsDisposable.isDisposed()) {
            compositeDisposable.remove(fetchCarsDisposable);
        }

        // Stamped before the request, so a slow or failed request still delays the next periodic
        // sync by a full updateInterval.
        timeOfLastServerSync = System.currentTimeMillis();

        // The universal API path ignores carClass and isLoadAffiliateCars.
        fetchCarsDisposable = (isUseUniversalApi ?
                carsApiService.fetchClosestCarsByCoordinates(lat, lng, radius, CAR_COUNT_LIMIT_MTA, GROUP_ID)
                : applicationDataSource.fetchClosestCarByCoordinates(lat, lng, radius, carClass, CAR_COUNT_LIMIT, isLoadAffiliateCars))
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(list -> {
                    // The location is committed only here, so after a failed sync the next
                    // fetchCars still measures its distance from the older synced point.
                    this.lat = lat;
                    this.lng = lng;
                    carListStore.updateCarList(list);
                    if (this.lat != null && this.lng != null) {
                        //region Clean old data, and fetch closes cars locally
                        if (this.getClosestCarsDisposable != null && !this.getClosestCarsDisposable.isDisposed()) {
                            compositeDisposable.remove(getClosestCarsDisposable);
                        }

                        // Reads the carClass and compId fields when the response arrives, so
                        // filters set by a later fetchCars call apply.
                        getClosestCarsDisposable = Observable.fromCallable(() -> carListStore.getClosestList(compId, this.carClass, this.lat, this.lng, (int) radius))
                                .subscribeOn(Schedulers.computation())
                                .observeOn(Schedulers.computation())
                                .subscribe(carLoaderConsumer, throwable -> Logger.print(TAG, throwable.getMessage()));

                        compositeDisposable.add(getClosestCarsDisposable);
                        //endregion
                    }

                }, throwable -> Logger.print(TAG, "can not fetch cars"));

        compositeDisposable.add(fetchCarsDisposable);

    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void setLoadAffiliateCars(boolean loadAffiliateCars) {
        isLoadAffiliateCars = loadAffiliateCars;
    }

    public void setUpdateInterval(int updateInterval) {
        this.updateInterval = updateInterval;
    }

    public void setClosesCarsConsumer(Consumer<List<Ws_CarInfo>> carLoaderConsumer) {
        this.carLoaderConsumer = carLoaderConsumer;
    }

    /**
     * This also disposes the 5-second timer, which is created only in the constructor, so periodic
     * syncs do not resume on this instance.
     */
    public void disposeCarLoaderService() {
        compositeDisposable.clear();
    }
}
