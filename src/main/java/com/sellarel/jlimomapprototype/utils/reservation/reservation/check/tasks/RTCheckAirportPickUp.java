/*
 * Decides whether the customer is already at an airport pickup and stores the answer with
 * setCustArrived before passing the reservation on. For ASAP airport pickups it either asks
 * through the map fragment's dialog, when the init parameters enable that, or marks the customer
 * arrived directly. The direct path needs outside-pickup tracking turned on and an address that is
 * not flagged as inside. Every path ends in onTaskSuccess, so this task never reports an error.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.ws.obj.Ws_InitParam;

public class RTCheckAirportPickUp implements IReservationTask {

    private Context context;

    private IReservationMapFragment fragment;

    private Ws_InitParam initParams;

    RTCheckAirportPickUp(Context context, Ws_InitParam initParams, IReservationMapFragment mapFragment) {
        this.context = context;
        this.fragment = mapFragment;
        this.initParams = initParams;
    }

    @Override
    public void start(final Reservation reservation, final IReservationCheckTaskCallback callback) {
        callback.logTaskProcess(this, "start;");

        // The dialog check comes first, so when both init flags are on, the dialog takes
        // precedence over the automatic outside branch.
        if (reservation.getPUAddress().isAirport() && reservation.isASAP() && initParams.isShowArriveAndGotLuggageForOutsidePu()) {
            fragment.showAirportASAPDialog(new FragmentShowAirportASAPDialogCallback() {
                @Override
                public void onSuccess() {
                    callback.logTaskProcess(RTCheckAirportPickUp.this, "customer arrived;");
                    reservation.setCustArrived(true);
                    callback.onTaskSuccess(reservation, RTCheckAirportPickUp.this);
                }

                @Override
                public void onCancel() {
                    callback.logTaskProcess(RTCheckAirportPickUp.this, "customer didn't arrived;");
                    reservation.setCustArrived(false);
                    callback.onTaskSuccess(reservation, RTCheckAirportPickUp.this);
                }
            });
        } else if (reservation.getPUAddress().isAirport() && reservation.isASAP() && initParams.isShowAirportPickupOutsideTrack() && !Boolean.TRUE.equals(reservation.getPUAddress().getInside())) {
            // A null inside flag counts as outside here, because Boolean.TRUE.equals(null) is
            // false.
            reservation.setCustArrived(true);
            callback.onTaskSuccess(reservation, this);
        } else {
            callback.logTaskProcess(this, "isn't airport job;");
            // Resets the flag explicitly so that a value set before this run does not carry over.
            reservation.setCustArrived(false);
            callback.onTaskSuccess(reservation, this);
        }
    }

    @Override
    public String getTaskName() {
        return RTCheckAirportPickUp.class.getSimpleName();
    }


    /**
     * Callback for the fragment's ASAP dialog: onSuccess marks the customer arrived, onCancel
     * marks them not arrived, and both let the check continue.
     */
    public interface FragmentShowAirportASAPDialogCallback {

        void onSuccess();

        void onCancel();

    }
}
