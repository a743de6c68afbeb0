/*
 * Checks the reservation's car class in three steps: a class is chosen, its passenger limit is not
 * exceeded, and its price is not blocked past the pickup time. The first two failures open the car
 * class dialog. Picking a class there restarts the whole action with the updated reservation;
 * cancelling the dialog reports an error with the message for the check that failed. A blocked
 * class fails at once with a dialog that names when it frees up.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationActionManager;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.car.Ws_CarClass;
import com.sellarel.ws.obj.car.Ws_CarPrice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A car class is chosen, it takes the passengers and it is not blocked at the pick up time.
 */
public class RTCarClassCheck implements IReservationTask {

    private Context context;

    private IReservationMapFragment fragment;

    private Ws_InitParam initParams;

    RTCarClassCheck(Context context, Ws_InitParam initParams, IReservationMapFragment mapFragment) {
        this.context = context;
        this.fragment = mapFragment;
        this.initParams = initParams;
    }

    @Override
    public void start(final Reservation reservation, final IReservationCheckTaskCallback callback) {
        callback.logTaskProcess(this, "start;");

        // A missing wrapper, a missing inner class and a null class id are all treated as no class
        // chosen.
        Ws_CarClass carClass = reservation.getCarClass() == null ? null : reservation.getCarClass().getCarClass();
        if (carClass == null || carClass.getCarClassId() == null) {
            callback.logTaskProcess(this, "no car class selected, will show car class dialog;");
            showCarClassDialog(reservation, callback, "Please select car class");
            return;
        }

        // A passenger limit of zero or less is not enforced. With a limit of 4, five passengers
        // open the dialog; with a limit of 0, ten passengers pass.
        if (carClass.getPassangerQty() > 0 && reservation.getPassengers() > carClass.getPassangerQty()) {
            callback.logTaskProcess(this, "too many passengers for car class, will show car class dialog;");
            showCarClassDialog(reservation, callback, ReservationActionManager.SELECT_PASSENGER_AND_LUGGAGE);
            return;
        }

        // When the selected class has no price entry, the block check is skipped.
        Ws_CarPrice price = reservation.getPrice(carClass.getCarClassId());
        // ASAP rides and rides without a time are compared against the current time. For example,
        // a class blocked until 15:00 fails an ASAP request made at 14:00 but passes a ride
        // scheduled for 16:00.
        Date pickupTime = reservation.isASAP() || reservation.getReqDatetime() == null ? new Date() : reservation.getReqDatetime();
        if (price != null && price.getBlockedTillDtm() != null && price.getBlockedTillDtm().after(pickupTime)) {
            callback.logTaskProcess(this, "car class is blocked till " + price.getBlockedTillDtm() + ";");
            // The free-up time is shown in US format with a 12-hour clock and AM/PM.
            callback.onError("Error", "Car class " + carClass.getCarClassDesc() + " is not available until "
                    + new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US).format(price.getBlockedTillDtm())
                    + ". Please select another car class or time", ErrorDisplayType.DIALOG, this);
            return;
        }

        callback.logTaskProcess(this, "car class is ok;");
        callback.onTaskSuccess(reservation, this);
    }

    /**
     * On selection the step calls restartReservationAction instead of onTaskSuccess, so every step
     * runs again on the reservation the dialog returns. The errorMessage passed in is shown only
     * if the dialog is cancelled.
     */
    private void showCarClassDialog(Reservation reservation, final IReservationCheckTaskCallback callback, final String errorMessage) {
        fragment.showCarClassDialog(reservation, new RTPassengerAndLuggageConfirmation.FragmentShowCarClassDialog() {
            @Override
            public void onSuccess(Reservation updatedReservation) {
                callback.logTaskProcess(RTCarClassCheck.this, "car class selected;");
                callback.restartReservationAction(updatedReservation, RTCarClassCheck.this);
            }

            @Override
            public void onCancel() {
                callback.logTaskProcess(RTCarClassCheck.this, "car class dialog cancelled;");
                callback.onError("Error", errorMessage, ErrorDisplayType.DIALOG, RTCarClassCheck.this);
            }
        });
    }

    @Override
    public String getTaskName() {
        return RTCarClassCheck.class.getSimpleName();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
