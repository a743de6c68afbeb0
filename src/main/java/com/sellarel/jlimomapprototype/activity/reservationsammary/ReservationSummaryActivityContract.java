/*
 * Pairs the summary screen's three view callbacks with a presenter that starts from a job id and
 * customer id and chooses which callback to call.
 */
package com.sellarel.jlimomapprototype.activity.reservationsammary;

import com.sellarel.jlimomapprototype.IBasePresenter;
import com.sellarel.jlimomapprototype.activity.IBaseActivity;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;

public interface ReservationSummaryActivityContract {

    interface View extends IBaseActivity {

        void onNoReservationFound(int jobId);

        void setToolbarTitle(Reservation reservation);

        void openSummaryView(Reservation reservation);
    }

    interface Presenter extends IBasePresenter {
        void init(int jobId, int custId);
    }
}
