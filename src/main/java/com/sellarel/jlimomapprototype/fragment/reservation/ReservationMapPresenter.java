/*
 * Runs the reservation map screen. It holds the shown reservation and, while that reservation is
 * active and the screen is resumed, polls its job info on a fixed interval. It also caches the
 * free cars that the car loader reports, draws them, and estimates the pickup ETA from the car
 * nearest the pin. Every subscription lives in one CompositeDisposable, which onPause clears.
 * setReservation and onResume start polling, and each polled reply goes through onJobInfoFetched,
 * which updates the reservation, checks for prolongation and stops polling once the reservation is
 * no longer active. The status listener is added in onResume or setReservation only while resumed,
 * is removed in onPause or when the reservation is replaced, and forwards changes only for the
 * current reservation.
 */
package com.sellarel.jlimomapprototype.fragment.reservation;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.ApplicationDataSource;
import com.sellarel.jlimomapprototype.data.LocationsDataSource;
import com.sellarel.jlimomapprototype.data.ReservationDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.SellarelUtils;
import com.sellarel.jlimomapprototype.utils.carloader_2.CarLoaderServiceImpl;
import com.sellarel.ws.obj.Ws_ETAMatrixResult;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.car.Ws_CarInfo;
import com.sellarel.ws.obj.geo.PlacesSessionObj;
import com.sellarel.ws.obj.job.Ws_JobInfo;
import com.sellarel.ws.obj.profile.Ws_Profile;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class ReservationMapPresenter implements ReservationMapFragmentContract.Presenter {

    private static final String TAG = "ReservationMapPresenter";

    /**
     * A job info request that gives nothing within 20 s fails with a timeout, which fetchJobInfo
     * logs and turns into an empty result.
     */
    private static final long JOB_INFO_TIMEOUT_SEC = 20;
    /**
     * 3 * 60 * 1000 = 180000 ms: how long a reservation may stay in LOOKING_FOR_A_DRIVER, counted
     * from the stored request time, before the user is asked to prolong it.
     */
    private static final long PROLONGATION_INTERVAL_MS = 3 * 60 * 1000;
    /**
     * showEta sends at most one ETA request per 2000 ms, unless onCarsLoaded resets
     * lastEtaRequestTime to 0.
     */
    private static final long ETA_MIN_INTERVAL_MS = 2000;
    /**
     * Used whenever Config gives an interval of zero or less.
     */
    private static final int DEFAULT_MONITOR_INTERVAL_MS = 5000;

    private final ReservationMapFragmentContract.View view;
    private final ReservationDataSource reservationDataSource;
    private final CarLoaderServiceImpl carLoaderService;
    private final LocationsDataSource locationsDataSource;
    private final AppLocalDataSource appLocalDataSource;
    private final UserDataSource userDataSource;
    private final ApplicationDataSource applicationDataSource;
    private final Ws_InitParam initParam;

    /**
     * pollingDisposable and etaDisposable are also added to this container, so that each can be
     * removed from it, and so disposed, on its own.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private Disposable pollingDisposable = null;
    private Disposable etaDisposable = null;

    private Reservation reservation;
    /**
     * The status seen at the previous poll, which lets checkProlongation notice when the
     * reservation leaves LOOKING_FOR_A_DRIVER.
     */
    private Reservation.ReservationStatus lastPolledStatus = null;
    private Location currentLocation;
    private Location carsLocation;
    /**
     * Set by the car loader's consumer and read by showEta. onCarsLoaded replaces null with an
     * empty list.
     */
    private volatile List<Ws_CarInfo> lastCars = new ArrayList<>();
    private volatile boolean resumed = false;
    private long lastEtaRequestTime = 0;

    private final Reservation.ReservationStatusListener statusListener;

    @Inject
    public ReservationMapPresenter(ReservationMapFragmentContract.View view,
                                   ReservationDataSource reservationDataSource,
                                   CarLoaderServiceImpl carLoaderService,
                                   LocationsDataSource locationsDataSource,
                                   AppLocalDataSource appLocalDataSource,
                                   UserDataSource userDataSource,
                                   ApplicationDataSource applicationDataSource,
                                   Ws_InitParam initParam) {
        this.view = view;
        this.reservationDataSource = reservationDataSource;
        this.carLoaderService = carLoaderService;
        this.locationsDataSource = locationsDataSource;
        this.appLocalDataSource = appLocalDataSource;
        this.userDataSource = userDataSource;
        this.applicationDataSource = applicationDataSource;
        this.initParam = initParam;
        // The listener compares by identity, so callbacks from a reservation that has since been
        // replaced reach no view.
        this.statusListener = (reservationObj, reservationStatus, callbackSource) -> {
            if (reservationObj == reservation) {
                view.reservationStatusChanged(reservationObj, reservationStatus, callbackSource);
            }
        };

        // The update interval and the consumer are set once here, and every car load then comes
        // back through onCarsLoaded.
        carLoaderService.setUpdateInterval(getMonitorInterval());
        carLoaderService.setClosesCarsConsumer(this::onCarsLoaded);
    }

    @Override
    public void onResume() {
        resumed = true;
        if (reservation != null) {
            // onPause removes the listener, so each resume has to add it again.
            reservation.addReservationStatusListener(statusListener);
        }
        if (isActive(reservation)) {
            startPolling();
        }
    }

    @Override
    public void onPause() {
        resumed = false;
        if (reservation != null) {
            reservation.removeReservationStatusListener(statusListener);
        }
        // clear disposes the poll and ETA subscriptions as well. Nulling the poll handle makes
        // startPolling start a fresh poll on the next resume.
        pollingDisposable = null;
        etaDisposable = null;
        compositeDisposable.clear();
    }

    @Override
    public boolean onBackButtonPressed() {
        return false;
    }

    @Override
    public void fetchReservation(String deviceId, int jobId) {
        // The customer id comes from the held reservation if it has the same job, otherwise from
        // the profile. For example, a held job 42 with custId 7 gives 7 for jobId 42, while jobId
        // 43 gives the profile's id. The id stays 0 if neither source has one.
        int custId = 0;
        if (reservation != null && reservation.getJobId() == jobId) {
            custId = reservation.getCustId();
        }
        Ws_Profile profile = userDataSource.fetchUserProfile();
        if (custId <= 0 && profile != null) {
            custId = profile.getCustId();
        }
        compositeDisposable.add(reservationDataSource.fetchJobObjRemotely(deviceId, custId, jobId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jobObj -> {
                    view.updateReservation(jobObj);
                    // The view is updated with every fetched job, but the default view is
                    // refreshed and trip info requested only when the job is the one held here.
                    if (reservation != null && reservation.getJobId() == jobObj.getJobId()) {
                        view.refreshDefaultView();
                        updateTripInfo();
                    }
                }, throwable -> Logger.print(TAG, "GetJob failed for " + jobId + ": " + throwable.getMessage())));
    }

    @Override
    public void setReservation(Reservation r) {
        // Replacing the reservation resets lastPolledStatus, so the new reservation's prolongation
        // is not judged by the old one's status.
        if (reservation != null && reservation != r) {
            reservation.removeReservationStatusListener(statusListener);
            lastPolledStatus = null;
        }
        reservation = r;
        // On null the listener was already removed above, and polling stops.
        if (r == null) {
            stopPolling();
            return;
        }
        // While paused, the listener is left for onResume to add.
        if (resumed) {
            r.addReservationStatusListener(statusListener);
        }
        // An active reservation set while paused starts polling later, in onResume.
        if (isActive(r)) {
            if (resumed) {
                startPolling();
            }
        } else {
            stopPolling();
        }
    }

    @Override
    public void updateTripInfo() {
        if (!isActive(reservation)) {
            return;
        }
        // fetchJobInfo applies each result in its doOnNext, so this subscriber has nothing left to
        // do with the info.
        compositeDisposable.add(fetchJobInfo(true).subscribe(info -> {
        }, throwable -> Logger.print(TAG, "trip info update failed")));
    }

    @Override
    public void showCarsForLocation(Location location) {
        if (location == null) {
            return;
        }
        // Kept so that showEta can fall back to it when there is no current location.
        carsLocation = location;
        view.setMapViewAnchorPoint(location);
        // With a car assigned, on location or picked up, free cars are not loaded. Only the anchor
        // point moves.
        if (isCarAssigned(reservation)) {
            return;
        }
        // The class id stays empty unless the job, its car class and the class id are all
        // non-null.
        String carClassId = "";
        if (reservation != null && reservation.getJobObj() != null && reservation.getJobObj().getCarClass() != null
                && reservation.getJobObj().getCarClass().getCarClassId() != null) {
            carClassId = reservation.getJobObj().getCarClass().getCarClassId();
        }
        carLoaderService.fetchCars(location.getLatitude(), location.getLongitude(), carClassId,
                appLocalDataSource.getCompanyId(reservation));
    }

    @Override
    public void setCurrentLocation(Location location) {
        currentLocation = location;
    }

    @Override
    public void onAutocompleteLogReady(String sessionId, int keyStrokeCount, int totalCharacterCount,
                                       long startLoggingDtm, String address, String placeId, String streetNum) {
        Logger.print(TAG, "autocomplete log: " + sessionId + ", " + keyStrokeCount + ", " + totalCharacterCount
                + ", " + startLoggingDtm + ", " + address + ", " + placeId + ", " + streetNum);
        compositeDisposable.add(applicationDataSource.logAutocompleteOnServer(new PlacesSessionObj(sessionId, keyStrokeCount,
                totalCharacterCount, startLoggingDtm, address, placeId, streetNum))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> Logger.print(TAG, "autocomplete usage logged"),
                        throwable -> Logger.print(TAG, "autocomplete usage log failed")));
    }

    @Override
    public void showEta() {
        // -1 tells the pin to show no ETA.
        if (initParam != null && initParam.isHidePickUpETA()) {
            view.setEtaToPin(-1);
            return;
        }
        // The ETA is computed only while the address bar edits the pickup address on the map.
        if (!view.isAddressBarStateEditMap() || !view.isAddressBarEditPickUpAddressItem()) {
            return;
        }
        // The pin is the current location, or else the last place cars were loaded for.
        Location pin = currentLocation != null ? currentLocation : carsLocation;
        List<Ws_CarInfo> cars = lastCars;
        if (pin == null || cars == null || cars.isEmpty()) {
            view.setEtaToPin(-1);
            return;
        }
        long now = System.currentTimeMillis();
        // For example, after a request at t=10000, a call at 11500 returns (1500 < 2000) with
        // nothing changed, while a call at 12100 goes ahead.
        if (now - lastEtaRequestTime < ETA_MIN_INTERVAL_MS) {
            return;
        }
        lastEtaRequestTime = now;

        // Only the single nearest car, by straight-line distance, is sent to the matrix.
        List<Ws_CarInfo> closestCar = new ArrayList<>();
        closestCar.add(nearest(cars, pin));
        LatLng pinLatLng = new LatLng(pin.getLatitude(), pin.getLongitude());
        boolean useServer = initParam != null && initParam.isUseSellarelForDistanceMatrix();

        // A still-running earlier request is removed and disposed, so its late answer cannot
        // overwrite this one.
        if (etaDisposable != null) {
            compositeDisposable.remove(etaDisposable);
        }
        etaDisposable = Observable.<Integer>create(emitter ->
                SellarelUtils.getETAMatrix(carLoaderService, pinLatLng, closestCar, useServer, new SellarelUtils.GetMatrixCallback() {
                    @Override
                    public void onSuccess(Ws_ETAMatrixResult res) {
                        // The smallest timeMin in the result wins, and the ETA stays -1 on a null
                        // result or an empty list. For example, ETAs of 7 and 4 give 4.
                        int eta = -1;
                        if (res != null && res.getCarETAList() != null) {
                            for (Ws_ETAMatrixResult.Ws_CarETA carEta : res.getCarETAList()) {
                                if (eta < 0 || carEta.getTimeMin() < eta) {
                                    eta = carEta.getTimeMin();
                                }
                            }
                        }
                        // The callback can fire after the subscription was disposed, and then
                        // nothing is emitted.
                        if (!emitter.isDisposed()) {
                            emitter.onNext(eta);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // A failed matrix request becomes -1, so the pin shows no ETA instead of
                        // the stream erroring.
                        if (!emitter.isDisposed()) {
                            emitter.onNext(-1);
                            emitter.onComplete();
                        }
                    }
                }))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::setEtaToPin, throwable -> view.setEtaToPin(-1));
        compositeDisposable.add(etaDisposable);
    }

    /** The car nearest the pin, as the crow flies. */
    private static Ws_CarInfo nearest(List<Ws_CarInfo> cars, Location pin) {
        // Needs a non-empty list, which showEta ensures. The search starts from Float.MAX_VALUE,
        // and on equal distances the earlier car is kept. distanceBetween writes the distance in
        // metres into distance[0].
        Ws_CarInfo nearest = cars.get(0);
        float[] distance = new float[1];
        float best = Float.MAX_VALUE;
        for (Ws_CarInfo car : cars) {
            Location.distanceBetween(pin.getLatitude(), pin.getLongitude(), car.getLat(), car.getLng(), distance);
            if (distance[0] < best) {
                best = distance[0];
                nearest = car;
            }
        }
        return nearest;
    }

    private void onCarsLoaded(List<Ws_CarInfo> cars) {
        // A null list becomes empty, and showEta then sets -1.
        lastCars = cars == null ? new ArrayList<>() : cars;
        lastEtaRequestTime = 0; // the cars of the pin's new place: their ETA isn't held back
        // While paused, the cars are only cached.
        if (!resumed) {
            return;
        }
        // The drawing is posted to the main thread, where resumed and the reservation's status are
        // checked again because they may have changed before it runs.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            // the free cars show while no driver is looked for or on the way: the ride's car is then the one on the map
            if (!resumed || isCarAssigned(reservation)
                    || (reservation != null && reservation.getStatus() == Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER)) {
                return;
            }
            // The single-car view is turned off before the whole list is animated.
            view.showSingleCar(false);
            view.animateCars(lastCars);
            showEta();
        });
    }

    private static int getMonitorInterval() {
        int interval = Config.getReservationMonitorInterval();
        return interval > 0 ? interval : DEFAULT_MONITOR_INTERVAL_MS;
    }

    private boolean isCarAssigned(Reservation r) {
        return r != null && (r.getStatus() == Reservation.ReservationStatus.CAR_ASSIGNED
                || r.getStatus() == Reservation.ReservationStatus.ON_LOCATION
                || r.getStatus() == Reservation.ReservationStatus.PICKED_UP);
    }

    private boolean isActive(Reservation r) {
        // A reservation is inactive when it is null, has no positive job id, has no status, or is
        // NEW, CANCELLED or DROPPED_OFF. Every other status counts as active.
        if (r == null || r.getJobId() <= 0 || r.getStatus() == null) {
            return false;
        }
        switch (r.getStatus()) {
            case NEW:
            case CANCELLED:
            case DROPPED_OFF:
                return false;
            default:
                return true;
        }
    }

    private void startPolling() {
        // At most one poll runs at a time.
        if (pollingDisposable != null && !pollingDisposable.isDisposed()) {
            return;
        }
        // The first tick fires at once. concatMap waits for each request to finish, up to the 20 s
        // timeout, so requests never overlap and later ticks wait their turn.
        pollingDisposable = Observable.interval(0, getMonitorInterval(), TimeUnit.MILLISECONDS)
                .concatMap(tick -> fetchJobInfo(false))
                .subscribe(info -> {
                }, throwable -> Logger.print(TAG, "job polling stopped: " + throwable.getMessage()));
        compositeDisposable.add(pollingDisposable);
    }

    private void stopPolling() {
        if (pollingDisposable != null) {
            // remove also disposes the poll.
            compositeDisposable.remove(pollingDisposable);
            pollingDisposable = null;
        }
    }

    private Observable<Ws_JobInfo> fetchJobInfo(boolean details) {
        // The reservation is captured so the reply is applied to the one it was asked for, even if
        // setReservation replaces it meanwhile.
        final Reservation r = reservation;
        if (!isActive(r)) {
            return Observable.empty();
        }
        return reservationDataSource.fetchReservationInfo(r, details)
                .subscribeOn(Schedulers.io())
                .timeout(JOB_INFO_TIMEOUT_SEC, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(info -> onJobInfoFetched(r, info))
                .doOnError(throwable -> Logger.print(TAG, "GetJobInfo failed for " + r.getJobId() + ": " + throwable.getMessage()))
                .onErrorResumeNext(Observable.<Ws_JobInfo>empty());
    }

    private void onJobInfoFetched(Reservation r, Ws_JobInfo info) {
        // The data source is updated even for a reservation that has been replaced, but the view
        // and the prolongation check only for the current one.
        reservationDataSource.updateReservation(r, info);
        if (r != reservation) {
            return;
        }
        checkProlongation(r);
        view.onReservationInfoUpdate(r);
        // Polling stops by itself once the status turns inactive.
        if (!isActive(r)) {
            stopPolling();
        }
    }

    private void checkProlongation(Reservation r) {
        Reservation.ReservationStatus status = r.getStatus();
        // While looking for a driver, the stored time is read with false. For example, 1000000
        // stored and a current time of 1180000 gives 180000 ≥ 180000, so the user is asked and the
        // call is made again with true. A stored time of 0 never asks.
        if (status == Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER) {
            long firstAsked = appLocalDataSource.getTimeOfLastProlongationRequest(r.getJobId(), false);
            if (firstAsked > 0 && System.currentTimeMillis() - firstAsked >= PROLONGATION_INTERVAL_MS) {
                appLocalDataSource.getTimeOfLastProlongationRequest(r.getJobId(), true);
                view.askToProlangateReservation();
            }
        } else if (lastPolledStatus == Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER) {
            appLocalDataSource.getTimeOfLastProlongationRequest(r.getJobId(), true);
        }
        lastPolledStatus = status;
    }
}
