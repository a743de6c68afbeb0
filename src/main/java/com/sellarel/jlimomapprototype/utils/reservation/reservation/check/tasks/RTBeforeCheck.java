/*
 * Runs a fixed series of guards on a reservation and stops at the first one that fails, reporting
 * that failure through the callback. Only when every guard passes does it normalize the address
 * list and report success. A missing context, reservation or job object is not reported as an
 * error; it ends the action through onReservationActionInterrupted.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.ws.obj.Ws_InitParam;

import java.util.Date;

/**
 * First task: the reservation can be checked at all (it is open, has a pick up, a drop off when required and a time not in the past).
 */
public class RTBeforeCheck implements IReservationTask {

    private Context context;

    private IReservationMapFragment fragment;

    private Ws_InitParam initParams;

    RTBeforeCheck(Context context, Ws_InitParam initParams, IReservationMapFragment mapFragment) {
        this.context = context;
        this.fragment = mapFragment;
        this.initParams = initParams;
    }

    @Override
    public void start(Reservation reservation, IReservationCheckTaskCallback callback) {
        callback.logTaskProcess(this, "start;");

        // The later checks read the reservation and its status, so a null context, reservation or
        // job object must be caught here. These cases end in onReservationActionInterrupted, not
        // onError.
        if (getContext() == null || reservation == null || reservation.getJobObj() == null) {
            callback.logTaskProcess(this, "no context or reservation, interrupt;");
            callback.onReservationActionInterrupted();
            return;
        }

        // This check comes before the address checks. A finished or cancelled ride therefore gets
        // this dialog even when its addresses are also missing.
        if (ReservationUtils.isReservationDroppedOffOrCancelled(reservation)) {
            callback.logTaskProcess(this, "ride is already finished or cancelled;");
            callback.onError("Error", "This ride is already finished", ErrorDisplayType.DIALOG, this);
            return;
        }

        if (reservation.getPUAddress() == null) {
            callback.logTaskProcess(this, "no pick up address;");
            callback.onError("", "Please enter pick up address", ErrorDisplayType.SHORT_TOAST, this);
            return;
        }

        // The check is skipped when initParams is null or does not require a destination. When it
        // fails, the toast goes out first and then the fragment opens drop-off editing, so the
        // user lands on the field that is missing.
        if (initParams != null && initParams.isRequireDestination() && !ReservationUtils.hasDropOffAddress(reservation)) {
            callback.logTaskProcess(this, "drop off address required, start editing it;");
            callback.onError("", "Destination address is required", ErrorDisplayType.SHORT_TOAST, this);
            fragment.startEditDOLocation();
            return;
        }

        // Only NEW reservations that are not ASAP and have a time set are checked. For example, a
        // NEW ride set for 10:00 and checked at 10:05 fails. An ASAP ride, or one whose status is
        // past NEW, passes even when its time has gone by.
        if (reservation.getStatus() == Reservation.ReservationStatus.NEW && !reservation.isASAP() && reservation.getReqDatetime() != null && reservation.getReqDatetime().before(new Date())) {
            callback.logTaskProcess(this, "pick up time is in the past;");
            callback.onError("Error", "Pick up time is in the past. Please select another time", ErrorDisplayType.DIALOG, this);
            return;
        }

        // fixAddrList runs only after every guard has passed, so a reservation that fails is left
        // unchanged.
        reservation.fixAddrList();
        callback.logTaskProcess(this, "reservation can be checked;");
        callback.onTaskSuccess(reservation, this);
    }

    @Override
    public String getTaskName() {
        return RTBeforeCheck.class.getSimpleName();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Setting a null context here makes the next start interrupt the action.
     */
    public void setContext(Context context) {
        this.context = context;
    }
}
