/*
 * Shows the summary screen for one stored reservation. init loads it by reservation and customer
 * id from local storage; for a dropped-off ride it may ask for a rating and prepares a route
 * polyline and a static map. onResume then gives the view the reservation, a filtered payment
 * list, a default payment and the driver picture. The reservation field is shared by every handler
 * and is changed in place (payment, drop-off address, polylines, driver image), so init must run
 * before the other calls. Rx subscriptions from all calls go into one CompositeDisposable that
 * onPause clears.
 */
package com.sellarel.jlimomapprototype.fragment.reservationsummary;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.sellarel.jlimomapprototype.JLimoMapPrototype;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.LocationsDataSource;
import com.sellarel.jlimomapprototype.data.ReservationDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.PolylineEncoder;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.Ws_LatLng;
import com.sellarel.ws.obj.job.Ws_JobObj;
import com.sellarel.ws.obj.payment.Ws_Payment;
import com.sellarel.ws.obj.profile.Ws_Profile;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class ReservationSummaryPresenter implements ReservationSummaryFragmentContract.Presenter {

    private static final String TAG = ReservationSummaryPresenter.class.getCanonicalName();

    /**
     * Elapsed-realtime milliseconds of the last send-email click, as set by the view through
     * setLastClickedTime; this class never updates it. With 0, the first click passes once device
     * uptime exceeds the interval below.
     */
    private long mLastClickedTime = 0;
    /**
     * Minimum gap in milliseconds (9000 = 9 s) between send-email clicks that onSendEmailClicked
     * accepts.
     */
    private long mMinimumClickedInterview = 9000;

    private final UserDataSource userDataSource;
    private final AppLocalDataSource appLocalDataSource;
    private final LocationsDataSource locationsDataSource;
    private final ReservationDataSource reservationDataSource;
    /**
     * Cleared in onPause rather than disposed, so the same container keeps working when onResume
     * subscribes again.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private Reservation reservation;
    private final Ws_Profile userProfile;
    private final Ws_InitParam initParam;
    public final ReservationSummaryFragmentContract.View view;

    @Inject
    public ReservationSummaryPresenter(ReservationSummaryFragmentContract.View view, UserDataSource userDataSource,
                                       AppLocalDataSource appLocalDataSource, LocationsDataSource locationsDataSource,
                                       ReservationDataSource reservationDataSource) {
        this.view = view;
        this.userDataSource = userDataSource;
        this.appLocalDataSource = appLocalDataSource;
        this.locationsDataSource = locationsDataSource;
        this.reservationDataSource = reservationDataSource;

        // Profile and init params are read once here and kept as the same references for the
        // presenter's whole lifetime.
        this.userProfile = userDataSource.fetchUserProfile();
        this.initParam = appLocalDataSource.fetchInitParam();
    }

    @Override
    public void init(ReservationSummaryFragment.ReservationSummaryFragmentArgs mArgs) {
        // A null result means init does nothing more and onResume skips all its work.
        reservation = appLocalDataSource.getReservation(mArgs.reservationId, mArgs.customerId);

        // Only a DROPPED_OFF reservation gets the rating prompt and the route map.
        if (reservation != null &&
                (reservation.getStatus() == Reservation.ReservationStatus.DROPPED_OFF))
        {
            if (!reservation.isRated()){
                view.showRateRide(reservation);
            }

            // An as-directed drop-off gets no map and no progress indicator.
            if (reservation.getDOAddress() != null && !reservation.getDOAddress().isAsDirected()){
                view.showMapProgress();

                // May return null or an empty list; only a non-empty list replaces the polylines,
                // with exactly one encoded polyline.
                List<LatLng> coords = buildLatLngCoords(reservation);
                if (coords != null && coords.size() > 0)  {
                    List<String> polys = new ArrayList<>();
                    polys.add(PolylineEncoder.encode(coords));
                    reservation.setPolylines(polys);
                }

                // Runs even when no coordinates were found, so the data source gets whatever
                // polylines the reservation already holds.
                fetchStaticMap(reservation);
            }
        }
    }

    /**
     * Tries three sources in order and returns the first that applies. First, the job-info point
     * list when it has more than one point, keeping only points that pass isCoordinateOkay; e.g. 3
     * points where one is (0, 5) give 2 coords. Second, the job-info pickup/drop-off pair. Third,
     * the pickup/drop-off addresses. A one-point list falls through to the pairs; null comes back
     * when the reservation is null or no source applies.
     */
    private List<LatLng> buildLatLngCoords(Reservation reservation) {
        List<LatLng> coords = new ArrayList<LatLng>();
        coords.clear();

        if (reservation != null) {
            if (reservation.getJobInfo() != null && reservation.getJobInfo().getLatLngList() != null && reservation.getJobInfo().getLatLngList().size() > 1) {
                for (final Ws_LatLng ll : reservation.getJobInfo().getLatLngList()) {
                    LatLng coord = new LatLng(ll.getLat(), ll.getLon());
                    if (isCoordinateOkay(coord)) {
                        coords.add(coord);
                    }
                }

                Logger.print(TAG, "RETURNING FROM getLatLngList");

                return coords;
            } else if (this.isContainingPUDOCoordinatesFromJobInfo(reservation)) {
                coords.addAll(this.buildLatLngCoordsWithPUandDOAddressFromJobInfo(reservation));

                Logger.print(TAG, "RETURNING FROM Job Info PUDO");

                return coords;
            } else if (this.isContainingPUDOCoordinatesFromJobObj(reservation)) {
                coords.addAll(this.buildLatLngCoordsWithPUandDOAddressFromJobObj(reservation));

                Logger.print(TAG, "RETURNING FROM Job Obj PUDO");

                return coords;
            }
        }

        return null;
    }

    /**
     * Builds the map on the computation scheduler and delivers it on the main thread. An error
     * passes null to showStaticMap, so the view still gets an answer. A throwable raised while
     * building or subscribing the chain is swallowed, and then showStaticMap is not called at all.
     */
    private void fetchStaticMap(Reservation reservation) {
        try {
            Disposable disposable = this.locationsDataSource.fetchGoogleStaticMap(reservation)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(view::showStaticMap, throwable -> view.showStaticMap(null));
            compositeDisposable.add(disposable);
        } catch (Throwable t) {
            return;
        }
    }

    @Override
    public void onOrderRideClicked() {
        // -1 is sent when there is no job object; the check is on getJobObj, but the id comes from
        // getJobId.
        int jobId = -1;
        if (reservation != null && reservation.getJobObj() != null)
            jobId = reservation.getJobId();

        view.reorderRideOnReservationView(jobId);
    }

    @Override
    public void onOrderRideBackClicked() {
        // Nothing happens when the address list or the drop-off address is null. An airport
        // drop-off goes to a view dialog first; reorderRideWithAddress is the presenter entry that
        // accepts the address the user picks there.
        if (reservation != null  && reservation.getAddrList() != null) {
            if (reservation.getDOAddress() != null) {
                if (reservation.getDOAddress().isAirport()) {
                    view.showDialogForReorderRideBackIfPickUpAddressIsAirport(reservation);
                } else {
                    reorderRideNewUI(reservation);
                }
            }
        }
    }

    @Override
    public void onRideRateSelected(int rating, String comment, Double tip, double transportationFee) {
        try {
            Disposable disposable = this.reservationDataSource.rateTrip(reservation, rating, comment, transportationFee, tip)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<Reservation>() {
                        @Override
                        public void onNext(Reservation reservation) {
                            // This reservation is the one rateTrip emitted and shadows the field,
                            // so the field itself is not replaced here.
                            appLocalDataSource.saveReservation(reservation);
                            view.showRideRatedSuccess(reservation);

                            // The nested request goes into the same container, so onPause cancels
                            // it together with the outer one.
                            Disposable disposable1 = reservationDataSource.fetchJobObjRemotely(
                                    DeviceUtils.getDeviceId(JLimoMapPrototype.getContext()),
                                    reservation.getCustId(),
                                    reservation.getJobId())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeWith(new DisposableObserver<Ws_JobObj>() {
                                        @Override
                                        public void onNext(Ws_JobObj wsJobObj) {
                                            // A null job object leaves the saved and displayed
                                            // reservation unchanged.
                                            if (wsJobObj != null)  {
                                                reservation.updateReservation(wsJobObj);
                                                reservationDataSource.saveReservation(reservation);
                                                view.updateData(reservation);
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            view.showError("Can not load ride");
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                            compositeDisposable.add(disposable1);
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.showError("Can not rate ride");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            compositeDisposable.add(disposable);
        } catch (Exception e) {
            // Only exceptions thrown while building the chain land here; asynchronous failures go
            // to onError above.
            new MessageDialog(JLimoMapPrototype.getContext()).show("Error", "Can not rate ride " +e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void reorderRideWithAddress(Ws_Address address) {
        // A null address is ignored. The address is written into the shared reservation, while
        // reorderRideNewUI passes on only the job id.
        if (address != null) {
            reservation.setDOAddress(address);

            reorderRideNewUI(reservation);
        }
    }

    @Override
    public void onSendEmailClicked(AlertDialog alertDialog, EditText emailText, RelativeLayout relativeLayout) {
        // Throttle example: last click 100000 ms and now 105000 ms gives a gap of 5000, not above
        // 9000, so the snackbar shows instead of the dialog.
        if ((SystemClock.elapsedRealtime() - mLastClickedTime) > mMinimumClickedInterview) {
            // AlertDialog.getButton returns null until the dialog is shown, so show must come
            // before the subscription below touches the positive button.
            alertDialog.show();

            // RxBinding's textChanges emits the current text as soon as it is subscribed, so the
            // button state is set right after the dialog opens. Each accepted click adds another
            // subscription on the same EditText until onPause clears them.
            Disposable disposable = RxTextView.textChanges(emailText)
                    .map(word -> {
                        boolean valid;

                        if (Patterns.EMAIL_ADDRESS.matcher(word.toString()).matches())
                            valid = true;
                        else
                            valid = false;

                        return valid;
                    })
                    .subscribe(valid -> {
                                if (valid) {
                                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                                } else {
                                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                                }
                            },
                            throwable -> {});
            compositeDisposable.add(disposable);
        }
        else {
            // The click time is not changed here, so a rejected click does not restart the wait.
            Snackbar.make(relativeLayout, "please try again later..", Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onBackButtonPressed() {
        // Returning false means the presenter does not consume the back press.
        return false;
    }

    @Override
    public void setLastClickedTime(long mLastClickedTime) {
        this.mLastClickedTime = mLastClickedTime;
    }

    @Override
    public void onResume() {
        if (reservation != null) {
            // Prices are adjusted before setViews and setAdapter, so the view shows the adjusted
            // values.
            reservation.adjustPrices(JLimoMapPrototype.getContext());

            view.setViews(reservation);
            view.setAdapter(reservation);

            List<PaymentObj> list = appLocalDataSource.fetchPaymentObjectList(userProfile.getCustId());
            PaymentObj defaultPayment = userDataSource.getDefaultPaymentObj(userProfile.getCustId());

            // The fallback default is the first entry that is not a "CH" entry whose raw JSON text
            // contains "activeForUser":false exactly as written. For example, [inactive CH, card]
            // picks the card.
            if (defaultPayment == null) {
                if (list != null && !list.isEmpty()) {
                    for (int i = 0; i < list.size(); i ++) {
                        PaymentObj paymentObj = list.get(i);
                        if ("CH".equals(paymentObj.getPaymentType()) && paymentObj.getJsonObj().contains("\"activeForUser\":false")) {
                            // skip cash entries that are inactive for the user
                        } else {
                            defaultPayment = list.get(i);
                            break;
                        }
                    }
                }
            }

            // Accounts are removed unless corporate accounts are enabled, and credit cards unless
            // isEnableCCFOP is true. This runs after the default was chosen, so the default may be
            // an entry no longer in the displayed list.
            if (userProfile != null && userProfile.getCustId() > 0 && list != null) {
                boolean forgoPayment = initParam.isEnableCCFOP();
                boolean enableAccounts = initParam.isCorpAccountsEnabled();

                Iterator<PaymentObj> itr = list.iterator();
                while (itr.hasNext()) {
                    PaymentObj obj = itr.next();
                    if (PaymentUtils.isAccount(obj.getPaymentType())) {
                        if (!enableAccounts) {
                            itr.remove();
                        }
                    } else if (PaymentUtils.isCreditCard(obj.getPaymentType())) {
                        if (!forgoPayment)
                            itr.remove();
                    }
                }
            }

            // The first pass removes null-type entries only until it reaches the first account,
            // then stops. If an account exists, the second pass keeps only accounts. Example:
            // [null, card, account, null] loses the first null in pass one, then the card and the
            // last null in pass two, leaving [account]. Without any account, all nulls go and the
            // rest stays.
            if (initParam.isLegend() && list != null && !list.isEmpty()) {
                Iterator<PaymentObj> itr = list.iterator();

                boolean foundAccount = false;
                while (itr.hasNext()) {
                    PaymentObj obj = itr.next();
                    if (obj.getPaymentType() == null) {
                        itr.remove();
                    } else if (PaymentUtils.isAccount(obj.getPaymentType())) {
                        foundAccount = true;
                        break;
                    }
                }

                if (foundAccount) {
                    itr = list.iterator();
                    while (itr.hasNext()) {
                        PaymentObj obj = itr.next();

                        if (obj.getPaymentType() == null || !PaymentUtils.isAccount(obj.getPaymentType())) {
                            itr.remove();
                        }
                    }
                }
            }

            view.setPaymentObjectList(list);

            if (defaultPayment != null && defaultPayment.getDisplayStr() != null) {
                // if no payment selected, set to defaultPayment
                // if payment selected on a new reservation but not found among saved payments, set to defaultPayment
                if ((reservation.getPayment() == null)  ||
                        (reservation.getPayment() != null) && (
                                (reservation.getStatus() == null || reservation.getStatus() == Reservation.ReservationStatus.NEW) && !doesPaymentExist(reservation.getPayment()))) {
                    Ws_Payment ws_payment = new Ws_Payment();
                    ws_payment.setSeq((int)defaultPayment.getFopSeqNum());
                    ws_payment.setType(defaultPayment.getPaymentType());
                    ws_payment.setDetails(defaultPayment.getDisplayStr());

                    reservation.setPayment(ws_payment);
                }
            }

            // Success and failure both set the image call count and refresh the adapter. Failure
            // stores a null image.
            Disposable disposable = this.reservationDataSource.fetchDriverPicture(reservation)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bitmap -> {
                        reservation.setImageCallCount(5);
                        reservation.setDriverImage(bitmap);
                        view.refreshAdapter();
                    }, throwable -> {
                        reservation.setImageCallCount(5);
                        reservation.setDriverImage(null);
                        view.refreshAdapter();
                    });
            compositeDisposable.add(disposable);
        }
    }

    @Override
    public void onPause() {
        // View cleanup runs before the subscriptions are cleared.
        view.recycleViews(reservation);
        view.removeAllActionButtons();

        compositeDisposable.clear();
    }

    /**
     * Only the job id reaches the view, or -1 when there is no job object.
     */
    private void reorderRideNewUI(Reservation reservation) {
        int jobId = -1;
        if (reservation != null && reservation.getJobObj() != null)
            jobId = reservation.getJobId();

        view.reorderRideBackOnReservationView(jobId);
    }

    /**
     * Looks up a saved payment by name, or by details when the name is null. Example: name null
     * and details "Card 1" searches for "Card 1". With no match, a legend setup with customer id 0
     * or below compares the name to the current account id. A payment with neither name nor
     * details is never found.
     */
    private boolean doesPaymentExist(Ws_Payment paymentObj) {
        if (paymentObj != null && (paymentObj.getName() != null || paymentObj.getDetails() != null)) {
            PaymentObj payment = appLocalDataSource.getPaymentObjectByName(userProfile.getCustId(),
                    paymentObj.getName() == null ? paymentObj.getDetails() : paymentObj.getName());
            if (payment != null)  {
                return true;
            }
            else {
                if (initParam.isLegend() && userProfile.getCustId() <= 0) {
                    // without a logged-in customer, the payment matches if it names the current account
                    return paymentObj.getName() != null
                            && paymentObj.getName().equals(appLocalDataSource.getAccount().accountId);
                }
            }
        }

        return false;
    }

    //region GOOGLE MAP HELPER METHODS
    private boolean isContainingPUDOCoordinatesFromJobInfo(Reservation reservation) {
        // True only when all four job-info values are non-null and both points pass
        // isCoordinateOkay.
        if (   reservation != null
                && reservation.getJobInfo() != null
                && reservation.getJobInfo().getPuLat() != null
                && reservation.getJobInfo().getPuLon() != null
                && reservation.getJobInfo().getDoLat() != null
                && reservation.getJobInfo().getDoLon() != null)
        {
            LatLng latLngPu = new LatLng(reservation.getJobInfo().getPuLat(), reservation.getJobInfo().getPuLon());
            LatLng latLngDo = new LatLng(reservation.getJobInfo().getDoLat(), reservation.getJobInfo().getDoLon());

            if (isCoordinateOkay(latLngPu) && isCoordinateOkay(latLngDo))
                return true;
        }

        return false;
    }

    private boolean isContainingPUDOCoordinatesFromJobObj(Reservation reservation) {
        if (reservation != null) {
            // Reads the pickup and drop-off addresses without null checks, so both must be set
            // when this is reached.
            LatLng latLngPu = new LatLng(reservation.getPUAddress().getLat(), reservation.getPUAddress().getLon());
            LatLng latLngDo = new LatLng(reservation.getDOAddress().getLat(), reservation.getDOAddress().getLon());

            if (isCoordinateOkay(latLngPu) && isCoordinateOkay(latLngDo))
                return true;
        }

        return false;
    }

    /**
     * Called only after isContainingPUDOCoordinatesFromJobInfo returned true, which guarantees
     * that the four values unboxed here are non-null. The list is always pickup first, then
     * drop-off.
     */
    private List<LatLng> buildLatLngCoordsWithPUandDOAddressFromJobInfo(Reservation reservation) {
        List<LatLng> coords = new ArrayList<LatLng>();
        coords.clear();

        if (reservation != null) {
            coords.add(new LatLng(reservation.getJobInfo().getPuLat(), reservation.getJobInfo().getPuLon()));
            coords.add(new LatLng(reservation.getJobInfo().getDoLat(), reservation.getJobInfo().getDoLon()));

            return coords;
        }

        return null;
    }

    /**
     * Pickup first, then drop-off, as in the job-info version. It relies on the same address
     * precondition as isContainingPUDOCoordinatesFromJobObj.
     */
    private List<LatLng> buildLatLngCoordsWithPUandDOAddressFromJobObj(Reservation reservation) {
        List<LatLng> coords = new ArrayList<LatLng>();
        coords.clear();

        if (reservation != null) {
            coords.add(new LatLng(reservation.getPUAddress().getLat(), reservation.getPUAddress().getLon()));
            coords.add(new LatLng(reservation.getDOAddress().getLat(), reservation.getDOAddress().getLon()));

            return coords;
        }

        return null;
    }

    /**
     * Rejects a point when either component is exactly 0. For example, (0, 12.5) fails, so points
     * on the equator or the prime meridian are dropped as well.
     */
    private boolean isCoordinateOkay(LatLng coord) {
        return (coord.latitude != 0 && coord.longitude != 0);
    }
    //endregion

}
