/*
 * Cancels a reservation through ReservationUtils.cancelReservation and turns the outcome into task
 * callbacks. On success it passes on the reservation that the handler returns, not the one it was
 * given. Errors reported by the handler and exceptions thrown by the call itself both go through
 * onCancelError, which shows a dialog.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationActionManager;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_InitParam;

/**
 * Reservation task wrapper for {@link ReservationUtils#cancelReservation(Context, Reservation, ReservationUtils.CancelHandler)}
 */
public class RTCancelReservation implements IReservationTask {

    private Context context;
    private IReservationMapFragment fragment;
    private Ws_InitParam initParams;

    RTCancelReservation(Context context,
                        Ws_InitParam initParams,
                        IReservationMapFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.initParams = initParams;
    }

    @Override
    public void start(final Reservation reservation, final IReservationCheckTaskCallback callback) {
        callback.logTaskProcess(this, "start;");
        // Without a context the cancel request is never started.
        if (getContext() == null) {
            callback.onReservationActionInterrupted();
            return;
        }
        // The caller is told that a server operation is starting before the request is made.
        callback.onStartMakingReservation(reservation, this);
        // The catch only covers exceptions thrown out of cancelReservation itself. Failures it
        // reports go through the handler's onError. Both paths end in onCancelError.
        try {
            ReservationUtils.cancelReservation(getContext(), reservation, new ReservationUtils.CancelHandler() {
                @Override
                public void onSuccess(Reservation resultReservation, Ws_Base base) {
                    callback.logTaskProcess(RTCancelReservation.this, "reservation was cancelled;");
                    callback.onTaskSuccess(resultReservation, RTCancelReservation.this);
                }

                @Override
                public void onError(String errorMessage) {
                    onCancelError(errorMessage, callback);
                }
            });
        } catch (Exception e) {
            onCancelError(e.getMessage(), callback);
        }
    }

    /**
     * A null or empty message is replaced with ReservationActionManager.CAN_NOT_CANCEL_RIDE. For
     * example, an exception whose getMessage() is null produces that text under the title "Cancel
     * Ride".
     */
    private void onCancelError(String errorMessage, IReservationCheckTaskCallback callback) {
        callback.logTaskProcess(this, "could not cancel reservation: " + errorMessage + ";");
        callback.onError("Cancel Ride", errorMessage == null || errorMessage.isEmpty()
                ? ReservationActionManager.CAN_NOT_CANCEL_RIDE : errorMessage, ErrorDisplayType.DIALOG, this);
    }

    @Override
    public String getTaskName() {
        return RTCancelReservation.class.getSimpleName();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
