/*
 * Makes sure a scheduled airport pickup has both an airline and a flight number before the
 * reservation proceeds. When either is missing, it shows the map fragment's airport info dialog
 * and continues with the reservation that the dialog returns. If the dialog is cancelled, the task
 * fails with a missing airport info error. ASAP rides, non-airport pickups and airport pickups
 * with both fields set pass straight through.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.ws.obj.Ws_InitParam;

public class RTCheckPickupAddressAirport implements IReservationTask {

    private Context context;

    private IReservationMapFragment fragment;

    private Ws_InitParam initParams;

    RTCheckPickupAddressAirport(Context context, Ws_InitParam initParams, IReservationMapFragment mapFragment) {
        this.context = context;
        this.fragment = mapFragment;
        this.initParams = initParams;
    }

    @Override
    public void start(final Reservation reservation, final IReservationCheckTaskCallback callback) {
        callback.logTaskProcess(this, "start;");

        if (reservation != null && reservation.getPUAddress() != null) {
            callback.logTaskProcess(this, "pick up address is not null;");
            // Triggers only for non-ASAP airport pickups where the airline or the flight is null
            // or empty. For example, an airline that is set with an empty flight still opens the
            // dialog.
            if (!reservation.isASAP() && reservation.getPUAddress().isAirport()
                    && (reservation.getPUAddress().getAirline() == null || reservation.getPUAddress().getAirline().isEmpty() ||
                    reservation.getPUAddress().getFlight() == null || reservation.getPUAddress().getFlight().isEmpty())) {
                callback.logTaskProcess(this, "pick up address is airport, and required airport and airlines info not set;");
                fragment.showAirportInfoDialog(reservation, new FragmentAirportInFialogCallback() {
                    @Override
                    public void onSuccess(Reservation reservation) {
                        callback.logTaskProcess(RTCheckPickupAddressAirport.this, "airport and airline info were successfully entered;");
                        // Passes on the reservation handed back by the dialog rather than the one
                        // this run started with.
                        callback.onTaskSuccess(reservation, RTCheckPickupAddressAirport.this);
                    }

                    @Override
                    public void onCancel() {
                        callback.onError("Error", "Missing Airport Info", ErrorDisplayType.DIALOG, RTCheckPickupAddressAirport.this);
                    }
                });
            } else {
                // Also reached for ASAP rides and for airport pickups that already have both
                // airline and flight.
                callback.logTaskProcess(this, "pickup address is not an airport, skip task;");
                callback.onTaskSuccess(reservation, this);
            }
        }
    }

    @Override
    public String getTaskName() {
        return RTCheckPickupAddressAirport.class.getSimpleName();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Callback for the airport info dialog: onSuccess supplies the reservation to continue with,
     * and onCancel fails the task.
     */
    public interface FragmentAirportInFialogCallback {

        void onSuccess(Reservation reservation);

        void onCancel();
    }
}
