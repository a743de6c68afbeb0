/*
 * Loads one reservation from local storage, pushes its details into a passive view field by field,
 * and then handles the view's button events. init must run first, because it sets the reservation
 * that every other handler reads; while it is still null, the handlers do nothing or report -1.
 * Background work for the static map, the driver picture and rating is collected in one
 * CompositeDisposable. onPause clears it, and onResume does not restart it.
 */
package com.sellarel.jlimomapprototype.fragment.reservationsummary_v2;

import com.sellarel.jlimomapprototype.JLimoMapPrototype;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.LocationsDataSource;
import com.sellarel.jlimomapprototype.data.ReservationDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_Fare;
import com.sellarel.ws.obj.job.Ws_JobObj;
import com.sellarel.ws.obj.payment.Ws_Payment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class ReservationSummaryPresenter implements ReservationSummaryFragmentContract.Presenter {

    private final ReservationSummaryFragmentContract.View view;
    private final ReservationDataSource reservationDataSource;
    private final AppLocalDataSource appLocalDataSource;
    private final UserDataSource userDataSource;
    private final LocationsDataSource locationsDataSource;
    /**
     * Holds every running subscription; clear() in onPause disposes them but leaves the container
     * usable for later additions.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private Reservation reservation;

    @Inject
    public ReservationSummaryPresenter(ReservationSummaryFragmentContract.View view, ReservationDataSource reservationDataSource,
                                       AppLocalDataSource appLocalDataSource, UserDataSource userDataSource,
                                       LocationsDataSource locationsDataSource) {
        this.view = view;
        this.reservationDataSource = reservationDataSource;
        this.appLocalDataSource = appLocalDataSource;
        this.userDataSource = userDataSource;
        this.locationsDataSource = locationsDataSource;
    }

    @Override
    public void init(ReservationSummaryFragment.ReservationSummaryFragmentArgs args) {
        if (args == null) {
            return;
        }
        // The reservation is read only from AppLocalDataSource. If it is missing, the view gets an
        // error and no rows, map or picture are requested.
        reservation = appLocalDataSource.getReservation(args.reservationId, args.customerId);
        if (reservation == null) {
            view.showError("Can not load ride");
            return;
        }
        showReservation(reservation);

        // A dropped-off ride that has not been rated prompts for a rating right away.
        if (reservation.getStatus() == Reservation.ReservationStatus.DROPPED_OFF && !reservation.isRated()) {
            view.showRateRideView(reservation);
        }

        // The static map is fetched only for a concrete drop-off, on the computation scheduler. A
        // failure calls showStaticMap(null) rather than showing an error, so the view must accept
        // null.
        if (reservation.getDOAddress() != null && !reservation.getDOAddress().isAsDirected()) {
            compositeDisposable.add(locationsDataSource.fetchGoogleStaticMap(reservation)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(view::showStaticMap, throwable -> view.showStaticMap(null)));
        }

        // The driver picture is fetched on the io scheduler and stored on the reservation before
        // it is displayed; a failure passes null to the view.
        compositeDisposable.add(reservationDataSource.fetchDriverPicture(reservation)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    reservation.setDriverImage(bitmap);
                    view.showDriverPicture(bitmap);
                }, throwable -> view.showDriverPicture(null)));
    }

    private void showReservation(Reservation reservation) {
        view.showReservationTime(reservation.getReqDatetime());
        view.showPassengers(reservation.getPassengers());
        view.showLuggage(reservation.getLuggage());

        List<Ws_Address> addresses = reservation.getAddrList();
        view.showPickUpAddress(reservation.getPUAddress() != null ? reservation.getPUAddress().genAddressLight() : "");
        view.showDropOffAddress(reservation.getDOAddress() == null || reservation.getDOAddress().isAsDirected()
                ? "As directed" : reservation.getDOAddress().genAddressLight());
        // Stops are the addresses between the first and the last. With four addresses stops is 2,
        // so index 1 and index 2 become stop 1 and stop 2. With two addresses it is 0, and a
        // single address gives -1; in both cases both stops get null.
        int stops = addresses == null ? 0 : addresses.size() - 2;
        view.showStop1(stops > 0 ? addresses.get(1).genAddressLight() : null);
        view.showStop2(stops > 1 ? addresses.get(2).genAddressLight() : null);

        if (reservation.getJobInfo() != null && reservation.getJobInfo().getCarInfo() != null) {
            view.showDriverInfo(reservation.getJobInfo().getCarInfo());
        }
        if (reservation.getCarClass() != null && reservation.getCarClass().getCarClass() != null) {
            view.showSelectedCarClass(reservation.getCarClass().getCarClass());
        }
        if (reservation.getCoupon() != null && reservation.getCoupon().getCouponCd() != null) {
            view.showCouponInfo(reservation.getCoupon());
            if (reservation.getCoupon().getCouponVerification() != null) {
                view.showCouponVerificationInfo(reservation.getCoupon());
            }
        }

        String account = reservation.getAccountDisplayId();
        if (account != null && !account.isEmpty()) {
            view.showAccountName(account);
        }
        Ws_Payment payment = reservation.getPayment();
        // A missing payment counts as cash; otherwise the type decides. For a non-cash payment,
        // the icon name is the type plus .png, and the label uses the name or falls back to the
        // details.
        boolean cash = payment == null || PaymentUtils.isCash(payment.getType());
        view.showCashIcon(cash);
        view.showPaymentAccountIcon(cash ? null : payment.getType() + ".png");
        view.showPaymentName(cash ? "CASH" : (payment.getName() != null ? payment.getName() : payment.getDetails()));

        Ws_Fare fare = reservation.getFare();
        boolean cancelled = reservation.getStatus() == Reservation.ReservationStatus.CANCELLED;
        // The fare is hidden for cancelled rides. Negative totals are clamped to zero, so -3.5
        // shows as $0.00 and 42.5 as $42.50. The US locale gives a dot as the decimal separator.
        view.showFareAmount(fare == null || cancelled ? null : String.format(Locale.US, "$%.2f", Math.max(0, fare.getTotal())));
        view.showFareDetailsButton(fare != null && !cancelled);

        view.showReorderRideBackButton(reservation.getDOAddress() != null && !reservation.getDOAddress().isAsDirected());
        if (reservation.isRated()) {
            view.showReservationRating(reservation);
        }
    }

    @Override
    public void onFareInfoIconClicked() {
        if (reservation != null && reservation.getFare() != null) {
            // The second argument is true only while the ride is unrated.
            view.showFareDescription(reservation.getFare(), !reservation.isRated());
        }
    }

    @Override
    public void onReorderRideClicked() {
        // -1 signals that there is no job to reorder, either because init set no reservation or
        // because the reservation has no job object.
        view.startReorderRideProcess(reservation != null && reservation.getJobObj() != null ? reservation.getJobId() : -1);
    }

    @Override
    public void onReorderRideBackClicked() {
        if (reservation != null && reservation.getDOAddress() != null) {
            // An airport drop-off goes through the airport dialog first, and its confirmation
            // comes back through reorderRideWithAddress; any other drop-off starts the reorder
            // immediately.
            if (reservation.getDOAddress().isAirport()) {
                view.showDialogForReorderRideBackIfPickUpAddressIsAirport(reservation);
            } else {
                view.startReorderRideBackProcess(reservation.getJobObj() != null ? reservation.getJobId() : -1);
            }
        }
    }

    @Override
    public void reorderRideWithAddress(Ws_Address newAddressObj) {
        if (reservation != null && newAddressObj != null) {
            // The held reservation's drop-off is overwritten in place before the reorder starts,
            // so later reads in this presenter see the confirmed address.
            reservation.setDOAddress(newAddressObj);
            view.startReorderRideBackProcess(reservation.getJobObj() != null ? reservation.getJobId() : -1);
        }
    }

    @Override
    public void onRideRateSelected(int rate, String feedBack, Double gratuity, double airportFee) {
        if (reservation == null) {
            return;
        }
        // rateTrip is called first, and its result is saved locally. The job is then refetched
        // remotely by device id, customer id and job id. The chain runs on io and its result is
        // handled on the main thread. Any failure along the way shows a single error message. A
        // null job object skips the update and save, but the rating is still shown.
        compositeDisposable.add(reservationDataSource.rateTrip(reservation, rate, feedBack, airportFee, gratuity)
                .flatMap(rated -> {
                    appLocalDataSource.saveReservation(rated);
                    return reservationDataSource.fetchJobObjRemotely(DeviceUtils.getDeviceId(JLimoMapPrototype.getContext()),
                            rated.getCustId(), rated.getJobId());
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Ws_JobObj jobObj) -> {
                    if (jobObj != null) {
                        reservation.updateReservation(jobObj);
                        reservationDataSource.saveReservation(reservation);
                    }
                    view.showReservationRating(reservation);
                }, throwable -> view.showError("Can not rate ride")));
    }

    @Override
    public void onPause() {
        compositeDisposable.clear();
    }

    @Override
    public void onResume() {
    }

    @Override
    public boolean onBackButtonPressed() {
        return false;
    }
}
