/*
 * Prepares a reservation for saving. It requires a device profile with a positive customer id and
 * fills in the reservation's customer id when that is unset. It then stamps the device id,
 * normalizes the addresses and keeps a rollback state for an existing job. Last, it asks the
 * fragment to show the price, and only then reports success.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.profile.Ws_Profile;

/**
 * Last task before saving: fills in the customer and device, keeps the state to roll back to and shows the price that will be saved.
 */
public class RTBeforeSave implements IReservationTask {

    private Context context;

    private IReservationMapFragment fragment;

    private Ws_InitParam initParams;

    RTBeforeSave(Context context, Ws_InitParam initParams, IReservationMapFragment mapFragment) {
        this.context = context;
        this.fragment = mapFragment;
        this.initParams = initParams;
    }

    @Override
    public void start(Reservation reservation, IReservationCheckTaskCallback callback) {
        callback.logTaskProcess(this, "start;");

        if (getContext() == null) {
            callback.logTaskProcess(this, "no context, interrupt;");
            callback.onReservationActionInterrupted();
            return;
        }

        Ws_Profile profile = AppState.getCurrentProfile(getContext());
        // A customer id of zero or less counts as no profile and ends the step with a dialog.
        if (profile == null || profile.getCustId() <= 0) {
            callback.logTaskProcess(this, "no profile on device;");
            callback.onError("Error", "No active profile on device", ErrorDisplayType.DIALOG, this);
            return;
        }
        // A customer id already on the reservation is kept. Only a zero or negative one is
        // replaced with the profile's.
        if (reservation.getCustId() <= 0) {
            callback.logTaskProcess(this, "set customer id;");
            reservation.setCustId(profile.getCustId());
        }
        // Unlike the customer id, the device id is overwritten on every run.
        reservation.setDeviceId(DeviceUtils.getDeviceId(getContext()));
        reservation.fixAddrList();

        // Only a reservation with a positive job id keeps a rollback state. A new one with job id
        // 0 saves nothing.
        if (reservation.getJobId() > 0) {
            callback.logTaskProcess(this, "save reservation state for rollback;");
            reservation.saveReservationState();
        }

        // The price is shown after the customer, device and addresses are filled in, so the
        // fragment sees the reservation as it will be saved.
        fragment.checkChangesAndShowPrice(reservation);

        callback.logTaskProcess(this, "reservation is ready to be saved;");
        callback.onTaskSuccess(reservation, this);
    }

    @Override
    public String getTaskName() {
        return RTBeforeSave.class.getSimpleName();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
