/*
 * Asks for the passenger count and luggage amount through the fragment's car class dialog when the
 * init params require it for this reservation, as one step of the task chain. When confirmation is
 * required and not yet given, the dialog opens. Its result either restarts the whole reservation
 * action or ends it with an error dialog. Otherwise the task succeeds at once. After any branch,
 * the reservation's confirmation flag is copied onto its job object.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.ws.obj.Ws_InitParam;

/**
 * Reservation task wrapper for the car class dialog
 */

public class RTPassengerAndLuggageConfirmation implements IReservationTask {
    /**
     * Public so that RTSaveReservation can show the same message when the server asks for
     * passenger and luggage confirmation.
     */
    public static final String ENTER_NUMBER_OF_PASSENGER_AND_AMOUNT_OF_LUGGAGE = "Please provide number of passenger and luggage to create ride";
    private Context context;
    private IReservationMapFragment fragment;
    private Ws_InitParam initParams;

    RTPassengerAndLuggageConfirmation(Context context,
                                      Ws_InitParam initParams, IReservationMapFragment
                                              fragment) {
        this.context = context;
        this.fragment = fragment;
        this.initParams = initParams;
    }


    @Override
    public String getTaskName() {
        return RTPassengerAndLuggageConfirmation.class.getSimpleName();
    }

    @Override
    public void start(final Reservation reservation, final IReservationCheckTaskCallback callback) {
        callback.logTaskProcess (this, "start;");
        // Because && binds tighter than ||, confirmation is required in two cases. The first is a
        // new reservation (job id at most zero) when the general flag is set and a context exists.
        // The second, regardless of job id, is when the airport-only flag is set and the pickup or
        // drop-off address is an airport.
        if (getContext() != null && initParams.isAskPassangersAndLuggageOnNewReservation() && reservation != null && reservation.getJobId() <= 0 ||
                (initParams.isAskPassangersAndLuggageOnNewReservationOnApAndOtOnly() && (reservation.getDOAddress().isAirport() || reservation.getPUAddress().isAirport()))){
            callback.logTaskProcess (this, "passenger number and luggage amount have to be set;");
            // A reservation confirmed on an earlier pass is not asked again, so the restart after
            // the dialog reaches the success branch.
            if (!reservation.isPassengerAndLuggageConfirmed()) {
                callback.logTaskProcess (this, "passenger and luggage not set, will show car class dialog;");
                fragment.showCarClassDialog(reservation, new FragmentShowCarClassDialog() {
                    @Override
                    public void onSuccess(Reservation updatedReservation) {
                        callback.logTaskProcess (RTPassengerAndLuggageConfirmation.this, "passenger number and luggage amount were set;");
                        callback.restartReservationAction(updatedReservation, RTPassengerAndLuggageConfirmation.this);
                    }

                    @Override
                    public void onCancel() {
                        callback.logTaskProcess (RTPassengerAndLuggageConfirmation.this, "something went wrong while setting passenger number and luggage amount;");
                        // Cancelling the dialog stops the chain with an error dialog.
                        callback.onError("Error", ENTER_NUMBER_OF_PASSENGER_AND_AMOUNT_OF_LUGGAGE,
                                IReservationTask.ErrorDisplayType.DIALOG, RTPassengerAndLuggageConfirmation.this);
                    }
                });
            } else {
                callback.logTaskProcess (this, "passenger number and luggage amount were confirmed before;");
                callback.onTaskSuccess(reservation, this);
            }
        } else {
            callback.logTaskProcess (this, "passenger number and luggage amount confirmation is not required;");
            // confirmation of passenger and luggage not required
            callback.onTaskSuccess(reservation, this);
        }
        // Runs after the branches above, including right after the dialog is opened, so the job
        // object holds the flag as it stands at that moment.
        reservation.getJobObj().setPassengerAndLuggageConfirmed(reservation.isPassengerAndLuggageConfirmed());
    }

    public Context getContext() {return context;}

    public void setContext(Context context) {
        this.context = context;
    }

    public interface FragmentShowCarClassDialog {
        void onSuccess(Reservation updatedReservation);
        void onCancel();
    }
}
