/*
 * Asks once per reservation whether car seats are needed, and only when the init parameters'
 * legend flag is on. If misc charges are already selected or the question was already answered,
 * the task succeeds at once. Otherwise it marks the question answered, then shows the fragment's
 * yes/no dialog. Continuing passes the reservation on. Choosing the car seat screen ends the run
 * through onError with empty texts and display type NONE.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.ws.obj.Ws_InitParam;

public class RTCheckCarSeats implements IReservationTask {

    private Context context;

    private IReservationMapFragment fragment;

    private Ws_InitParam initParams;

    RTCheckCarSeats(Context context, Ws_InitParam initParams, IReservationMapFragment mapFragment) {
        this.context = context;
        this.fragment = mapFragment;
        this.initParams = initParams;
    }

    @Override
    public void start(Reservation reservation, IReservationCheckTaskCallback callback) {
        callback.logTaskProcess(this, "start;");

        if (initParams.isLegend()) {
            // Any non-empty misc charge list counts as a choice already made, whatever the charges
            // are.
            if (reservation.getSelectedMiscChargeList() != null && !reservation.getSelectedMiscChargeList().isEmpty() || reservation.isCarSeatQuestionAnswerred()) {
                callback.logTaskProcess(this, "car seats already selected;");
                callback.onTaskSuccess(reservation, this);
            } else {
                callback.logTaskProcess(this, "car seats will be checked;");
                // Set before the dialog shows, so the next run on this reservation skips the
                // question whichever option the user picks.
                reservation.setCarSeatQuestionAnswerred(true);
                fragment.showYesNoCarSeatDialog(reservation, new FragmentShowYesNoDialogCallback() {
                    @Override
                    public void onContinue(Reservation reservation) {
                        callback.logTaskProcess(RTCheckCarSeats.this, "skip car seat fragment;");

                        callback.onTaskSuccess(reservation, RTCheckCarSeats.this);
                    }

                    @Override
                    public void onOpenCarSeatFragment() {
                        callback.logTaskProcess(RTCheckCarSeats.this, "open car seat fragment;");
                        // Ends this run through onError instead of succeeding, with empty texts
                        // and display type NONE.
                        callback.onError("", "", ErrorDisplayType.NONE, RTCheckCarSeats.this);
                    }
                });
            }
        } else {
            callback.logTaskProcess(this, "car seat dialog not required, skip task;");
            callback.onTaskSuccess(reservation, this);
        }

    }

    @Override
    public String getTaskName() {
        return RTCheckCarSeats.class.getSimpleName();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Callback for the fragment's car seat dialog. The reservation handed to onContinue is the one
     * passed on.
     */
    public interface FragmentShowYesNoDialogCallback {

        void onContinue(Reservation reservation);

        void onOpenCarSeatFragment();
    }
}
