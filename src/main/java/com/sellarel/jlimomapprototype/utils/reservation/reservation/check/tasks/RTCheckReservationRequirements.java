/*
 * Runs the reservation requirements check as one task in a chain driven by
 * IReservationCheckTaskCallback, and turns each failed check into a follow-up action. start asks
 * the Reservation for a CheckStatusResult. A missing or passing result goes to onTaskSuccess. An
 * error type is matched to a step such as reloading the ride from the server, opening a payment,
 * CVV or street dialog on the fragment, or showing a toast. Dialog callbacks later restart the
 * action, reload the reservation or rerun this task. Apart from the CVV dialog case, each error
 * run that has a context ends by calling callback.onError, with display type NONE when a dialog
 * already covers the problem.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;
import android.widget.Toast;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.jlimomapprototype.fragment.reservation.ReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.ws.obj.Ws_InitParam;

/**
 * Reservation task wrapper for {@link Reservation#checkReservationRequirements(Context, Ws_InitParam)}
 */

public class RTCheckReservationRequirements implements IReservationTask {
    /**
     * Needed by start: when it is null, start returns without calling any callback, so the chain
     * gets neither a success nor an error from this task.
     */
    private Context context;
    /**
     * Supplies the payment, CVV and street dialogs that the error cases open.
     */
    private IReservationMapFragment fragment;
    /**
     * Passed unchanged to Reservation.checkReservationRequirements.
     */
    private Ws_InitParam initParams;

    /**
     * Package-private, so only code in this package builds the task.
     */
    RTCheckReservationRequirements(Context context,
                                  Ws_InitParam initParams,
                                  IReservationMapFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.initParams = initParams;
    }


    @Override
    public String getTaskName() {
        return  RTCheckReservationRequirements.class.getSimpleName();
    }

    @Override
    public void start(final Reservation reservation, final IReservationCheckTaskCallback callback) {
        callback.logTaskProcess (this, "start;");
        if (getContext() != null) {
            // The check runs only with a context. A null result is treated as passing, the same as
            // a result whose isError is false.
            Reservation.CheckStatusResult checkStatusResult = reservation.checkReservationRequirements(getContext(), initParams);
            if (checkStatusResult != null && checkStatusResult.isError()) {
                callback.logTaskProcess (this, "(checkStatusResult.isError == true);");
                callback.logTaskProcess (this, "(checkStatusResult.getType == " + checkStatusResult.getType() + ");");

                // Each case may run a side action. Unless a case returns or clears
                // checkStatusResult, the generic error report after the switch still runs. Types
                // with no case of their own go straight to that report.
                switch (checkStatusResult.getType()) {
                    case DESTINATION_REQUIRED:
                        // Only a ride already stored on the server (job id above zero) is
                        // reloaded. A new reservation just gets the error toast below.
                        if (reservation != null && reservation.getJobId() > 0) {
                            callback.updateReservationFromServer(reservation, this);
                        }
                        break;
                    case CASH_FORBIDDEN:
                    // Both types open the same payment dialog, and the boolean argument is true
                    // only for CASH_FORBIDDEN. Picking a payment restarts the whole action, while
                    // cancelling reloads the ride from the server. The generic error toast below
                    // is still reported after the dialog is opened.
                    case NO_PAYMENT_SELECTED:
                        // show payment dialog
                        fragment.openPaymentOptionDialog(reservation, "Pay with",
                                checkStatusResult.getType() == Reservation.CheckStatusResult.CheckRequirementsErrorType.CASH_FORBIDDEN,
                                new ReservationMapFragment.OpenPaymentOptionDialog() {
                                    @Override
                                    public void onPaymentSelected(Reservation reservation) {
                                        callback.restartReservationAction(reservation, RTCheckReservationRequirements.this);
                                    }
                                    @Override
                                    public void onCancel() {
                                        callback.updateReservationFromServer(reservation, RTCheckReservationRequirements.this);
                                    }
                                });

                        break;
                    case TERMINAL_REQUIRED:
                        // The message is shown here as a notification and then again through the
                        // generic onError toast below.
                        ToastUtils.showNotification(getContext(), checkStatusResult.getMsg(), Toast.LENGTH_SHORT);
                        break;
                    case CVV_REQUIRED:
                        // The CVV dialog is offered only when the payment carries credit card
                        // info. Otherwise the case falls through to the generic error report.
                        if (reservation.getPayment() != null && reservation.getPayment().getCreditCardInfo() != null) {

                            fragment.showCVVDialog(reservation, new FragmentCVVDialogCallback() {
                                @Override
                                public void onCVVEntered(Reservation updatedReservation, String cvv) {

                                    // Stores the entered CVV on the card and reruns this same task
                                    // on the updated reservation. The requirements check then
                                    // repeats with the new value instead of restarting the whole
                                    // action.
                                    updatedReservation.getPayment().getCreditCardInfo().setCvv(cvv);
                                    RTCheckReservationRequirements.this.start (updatedReservation, callback);
                                }

                                // Cancelling the CVV dialog ends the run with a short toast error.
                                @Override
                                public void onCancel() {
                                    // show error message
                                    callback.onError("",
                                            "CVV code required",
                                            IReservationTask.ErrorDisplayType.SHORT_TOAST,
                                            RTCheckReservationRequirements.this);
                                }
                            });

                            // error with cvv checker will be ignored (because we will start this step once again due to callback)

                            // no error message in this case (because of cvv input dialog)
                            return;
                        }
                        // else will show error message which describes this error
                        break;
                    // The error state is reported first, with display type NONE, before the dialog
                    // opens, and both dialog callbacks do nothing. Clearing checkStatusResult
                    // afterwards sends the run to the silent else branch below.
                    case NO_BUILDING_NUMBER_OR_STREET_NAME:
                        // set error state
                        callback.onError("", "", IReservationTask.ErrorDisplayType.NONE, this);

                        fragment.showStreetBuildingNumberDialog(reservation, new FragmentStreetBuildingNumberDialogCallback() {
                            @Override
                            public void onContinue(Reservation updatedReservation) {
                                // nothing to do
                            }

                            @Override
                            public void onCancel() {
                                // nothing to do
                            }
                        });

                        // no error message in this case (because of street address or building number input dialog)
                        checkStatusResult = null;
                        break;
                }

                // Still set only when a case left the error in place. A null message is shown as
                // "Unknown reason".
                if (checkStatusResult != null && checkStatusResult.isError()) {
                    // show error message
                    callback.logTaskProcess (this, "reservation error code: " + checkStatusResult.getType().toString());
                    callback.onError("", checkStatusResult.getMsg() == null ?
                                    "Unknown reason" : checkStatusResult.getMsg(),
                            IReservationTask.ErrorDisplayType.SHORT_TOAST,
                            this);
                } else {
                    // Reached only from NO_BUILDING_NUMBER_OR_STREET_NAME, the one case that
                    // clears checkStatusResult. The chain is stopped without any visible message.
                    callback.logTaskProcess (this, "reservation creating stopped;");
                    // error was interpreted and handled (example: NO_BUILDING_NUMBER_OR_STREET_NAME)
                    // just stop error displaying because it already shown or reservation was restarted
                    callback.onError("", "", IReservationTask.ErrorDisplayType.NONE, this);
                }
            } else {
                callback.logTaskProcess (this, "reservation requirements are ok;");
                //  checkStatusResult is OK
                callback.onTaskSuccess(reservation, this);
            }
        }
    }

    public Context getContext() {return context;}

    /**
     * Lets the owner replace or clear the context; a null context makes start do nothing.
     */
    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * Callbacks of the CVV dialog. Entering a code reruns this task with the CVV set on the card,
     * and cancelling ends with a short toast error.
     */
    public interface FragmentCVVDialogCallback {
        // update the reservations will CVV code and try to create reservation again
        void onCVVEntered(Reservation updatedReservation, String cvvCode);
        // handle the error situation
        void onCancel();
    }

    /**
     * Callbacks of the street and building number dialog. This task passes an implementation whose
     * methods do nothing, since the error is already reported before the dialog opens.
     */
    public interface FragmentStreetBuildingNumberDialogCallback {
        // customer does not entered building number or street name
        void onCancel();
        // do nothing, because this error already handled
        void onContinue(Reservation updatedReservation);
    }


}
