/*
 * Loads one reservation by job and customer id from local data, sets the toolbar title and swaps
 * in the locally stored car class. It then clears notifications for the job. Only dropped-off or
 * cancelled rides open the summary; every other outcome, including a missing reservation, goes to
 * onNoReservationFound. The pause, resume and back hooks do nothing.
 */
package com.sellarel.jlimomapprototype.activity.reservationsammary;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.notifications.IJLimoNotificationManager;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;

import javax.inject.Inject;

public class ReservationSummaryActivityPresenter implements ReservationSummaryActivityContract.Presenter {

    private final ReservationSummaryActivityContract.View view;
    private final AppLocalDataSource appLocalDataSource;
    private final IJLimoNotificationManager notificationManager;

    @Inject
    public ReservationSummaryActivityPresenter(ReservationSummaryActivityContract.View view,
                                               AppLocalDataSource appLocalDataSource,
                                               IJLimoNotificationManager notificationManager) {
        this.view = view;
        this.appLocalDataSource = appLocalDataSource;
        this.notificationManager = notificationManager;
    }

    @Override
    public void init(int jobId, int custId) {

        Reservation reservation = appLocalDataSource.getReservation(jobId, custId);
        if (reservation != null) {
            view.setToolbarTitle(reservation);

            // The id falls back to "SD" when the car class or its inner class or id is null. A
            // null lookup result leaves the reservation's car class unchanged.
            String carId = (reservation.getCarClass() != null && reservation.getCarClass().getCarClass() != null)
                    ? reservation.getCarClass().getCarClass().getCarClassId()
                    : null;
            carId = carId == null ? "SD" : carId;

            CarClassObj carClassObj = appLocalDataSource.fetchCarClass(carId, appLocalDataSource.getCompanyId(reservation));
            if (carClassObj != null) {
                reservation.setCarClass(carClassObj);
            }

            // The default jobId of -1, or any id of 0 or below, skips notification removal.
            if (jobId > 0) {
                notificationManager.removeAllNotificationsForJob(jobId);
            }

            if (ReservationUtils.isReservationDroppedOffOrCancelled(reservation)) {
                view.openSummaryView(reservation);
            } else {
                view.onNoReservationFound(jobId);
            }

        } else {
            view.onNoReservationFound(jobId);
        }
    }

    @Override
    public boolean onBackButtonPressed() {
        return false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
