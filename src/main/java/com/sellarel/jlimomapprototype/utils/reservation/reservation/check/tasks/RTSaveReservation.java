/*
 * Saves a reservation through ReservationUtils.saveReservation as a step of the task chain and
 * maps each save failure to a reaction shown to the user. start first adjusts the reservation: it
 * fills in car class details from the local database, clears the requested time of ASAP jobs, may
 * copy the payment company id onto the job, and zeroes gratuity for cash payments. It then signals
 * onStartMakingReservation and submits. Success needs a positive job id, and every failure,
 * including a thrown exception, goes through onError. onError reads the callback stored by start,
 * and several error types open a dialog whose answer restarts the action.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.jlimomapprototype.fragment.reservation.ReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_InitParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Reservation task wrapper for {@link ReservationUtils#saveReservation(Reservation, ReservationUtils.SubmitHandler)}
 */

public class RTSaveReservation implements IReservationTask {
    /**
     * Stored by start so that onError, which is also reached from the asynchronous submit handler,
     * reports through the same chain. Before start runs it is null.
     */
    private IReservationCheckTaskCallback callback;
    private Reservation reservation;

    public Context getContext() {return context;}

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public String getTaskName() {
        return RTSaveReservation.class.getSimpleName();
    }

    /**
     * Used for the local car class lookup, the company id lookup and the airport dialog check in
     * onError.
     */
    private Context context;
    /**
     * Opens the payment, airport, car class, yes/no and call-dispatcher dialogs that onError uses.
     */
    private IReservationMapFragment fragment;
    private Ws_InitParam initParams;

    /**
     * Package-private, so only code in this package builds the task.
     */
    RTSaveReservation(Context context,
                     Ws_InitParam initParams,
                     IReservationMapFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.initParams = initParams;
    }


    @Override
    public void start(final Reservation reservation,final IReservationCheckTaskCallback callback) {
        callback.logTaskProcess(this, "start;");
        this.callback = callback;
        this.reservation = reservation;

        // restore full car class info from the local database if only the id is known
        if (reservation != null && reservation.getCarClass() != null && reservation.getCarClass().getCarClass() != null &&
                reservation.getCarClass().getCarClass().getCarClassId() != null && reservation.getCarClass().getCarClass().getCarClassDesc() == null &&
                reservation.getCarClass().getCarClass().getAssignCarClassCode() == null){

            // Runs only when the car class has an id but neither a description nor an assign code,
            // so only the id is known. The full row is looked up by that id and the company id for
            // this reservation.
            DbProvider db = new DbProvider(getContext());
            reservation.setCarClass(db.getCarClass(reservation.getCarClass().getCarClass().getCarClassId(), ReservationUtils.getCompId(getContext(), reservation)), false);
        }

        // (Reservation.isASAP) will fix day time for ASAP jobs
        if (reservation.isASAP()) {
            callback.logTaskProcess(this, "fix day time for ASAP jobs;");
            // ASAP rides are saved without a requested date and time.
            reservation.setReqDatetime(null, false);
        }

        // When Config.getIsAccountETGLogic() is true and the payment has a non-empty company id,
        // that id overrides the job's company id.
        if (Config.getIsAccountETGLogic() && reservation.getPayment() != null && reservation.getPayment().getCompId() != null && !reservation.getPayment().getCompId().isEmpty() && reservation.getJobObj() != null) {
            callback.logTaskProcess(this, "fix compId;");
            reservation.getJobObj().setCompId(reservation.getPayment().getCompId());
        }

        // gratuity should be removed for cash only
        if (reservation.getJobObj() != null && reservation.getFare() != null && reservation.getPayment() != null &&
                PaymentUtils.isCash(reservation.getPayment().getType())) {
            // Both the gratuity amount and the percent are zeroed when the payment type counts as
            // cash, and only when a fare and a job object exist.
            callback.logTaskProcess(this, "remove gratuity for cash jobs;");
            reservation.setGratuityAmount(0.0);
            reservation.setGratuityPercent(0.0);
        }

        // The account requirements are copied before the save so they can be set on the returned
        // reservation. A missing job object or list leaves the copy empty.
        final List acctReqs = new ArrayList<>();
        if (reservation != null && reservation.getJobObj() != null && reservation.getJobObj().getAcctReq() != null) {
            acctReqs.addAll(reservation.getJobObj().getAcctReq());
        }

        // Signalled before the submit call, so it comes before any success or error report from
        // that call.
        callback.logTaskProcess(this, "reservation save process start (onStartMakingReservation());");
        // notify start saving reservation
        callback.onStartMakingReservation(reservation, this);

        // An exception thrown by the submit call goes to onError with its message, no reservation
        // and a null error type. That ends in the generic "Could not save ride" toast unless the
        // message passes the FOP_CD check.
        try {
            ReservationUtils.saveReservation(reservation, new ReservationUtils.SubmitHandler() {

                @Override
                public void onSuccess(Reservation resultReservation) {
                    // A reply without a positive job id counts as a failure. For example, a job id
                    // of 0 becomes the message "Invalid jobId 0" with type UNKNOWN, which has no
                    // case of its own and lands in the default branch.
                    if(resultReservation.getJobObj().getJobId() > 0){ // check if returned reservation has valid jobId and call success callback
                        resultReservation.setAcctReq(acctReqs);
                        callback.logTaskProcess(RTSaveReservation.this, "on success saving reservation;");
                        callback.onTaskSuccess(resultReservation, RTSaveReservation.this);
                    } else { // if not - error
                        // Calls the handler's own two-argument onError, which forwards to the
                        // task's onError with the reservation passed to start.
                        onError("Invalid jobId " + resultReservation.getJobObj().getJobId(), Ws_Base.ErrorType.UNKNOWN);
                    }
                }

                @Override
                public void onError(String errorMsg, Ws_Base.ErrorType errorType) {
                    RTSaveReservation.this.onError(reservation, errorMsg, errorType);
                }
            });
        } catch (Exception e){
            onError(null, e.getMessage(), null);
        }
    }

    /**
     * Reports a save failure with a title, message and display type chosen by error type, or opens
     * a dialog that can restart the action. The FOP_CD message check runs before the type switch
     * and wins over any type. A null type that fails the check ends in the generic toast.
     */
    void onError(Reservation reservation, String errorMsg, Ws_Base.ErrorType errorType) {
        callback.logTaskProcess(this, "(on error saving reservation, error type == " + errorType + ");");
        // form of payment rejected for OT / hourly rides: ask for another form of payment
        if (errorMsg != null && !errorMsg.isEmpty() && errorMsg.contains("FOP_CD") && (errorMsg.contains("OT") || errorMsg.contains("By The Hour"))) {
            // For example, a message containing both "FOP_CD" and "OT" opens the payment dialog
            // with its boolean set to true and returns, so no onError is reported here. A new
            // payment restarts the action, and cancelling reloads the ride from the server.
            fragment.openPaymentOptionDialog(reservation, "Please select credit card or account: ", true, new ReservationMapFragment.OpenPaymentOptionDialog() {
                @Override
                public void onPaymentSelected(Reservation reservation) {
                    callback.restartReservationAction(reservation, RTSaveReservation.this);
                }

                @Override
                public void onCancel() {
                    callback.updateReservationFromServer(reservation, RTSaveReservation.this);
                }
            });

            return;
        }

        if (errorType != null) {
            switch (errorType) {
                // For an invalid card, a fixed message replaces the server text.
                case INVALID_CREDIT_CARD:
                    callback.onError("Error", "Invalid credit card. Please select another form of payment",
                            IReservationTask.ErrorDisplayType.DIALOG, this);
                    break;
                // These three types show the server message in a dialog titled Create new ride.
                case FOUND_JOB_IN_PROGRESS:
                    callback.onError("Create new ride", errorMsg,
                            IReservationTask.ErrorDisplayType.DIALOG, this);
                    break;
                case BLOCKED_BY_ZONE_JOB_BLOCK:
                    callback.onError("Create new ride", errorMsg,
                            IReservationTask.ErrorDisplayType.DIALOG, this);
                    break;
                case TERMS_AND_CONDITIONS_ERROR:
                    callback.onError("Create new ride", errorMsg,
                            IReservationTask.ErrorDisplayType.DIALOG, this);
                    break;
                case INCOMPLETE_AIRPORT_INFORMATION:
                    // Without a context, nothing is reported for this type. With one, the server
                    // message is reported as a dialog and the airport and airline dialog opens.
                    // Entering the data restarts the action, while cancelling adds a long toast
                    // error.
                    if (getContext() != null) {
                        callback.onError("Create new ride", errorMsg,
                                IReservationTask.ErrorDisplayType.DIALOG, this);
                        fragment.showAirportInfoDialog(reservation,
                                new RTCheckPickupAddressAirport.FragmentAirportInFialogCallback() {
                            @Override
                            public void onSuccess(Reservation reservation) {
                                callback.logTaskProcess(RTSaveReservation.this,
                                        "reservation process will be restarted after entering airport and airline info;");
                                callback.restartReservationAction(reservation, RTSaveReservation.this);
                            }

                            @Override
                            public void onCancel() {
                                callback.logTaskProcess(RTSaveReservation.this,
                                        "reservation creation was stopped, missing airport and airline info;");
                                callback.onError("", "Please enter airline and flight #",
                                        IReservationTask.ErrorDisplayType.LONG_TOAST, RTSaveReservation.this);
                            }
                        });
                    }
                    break;
                case ERROR_CALL_BASE:
                // These two types report nothing through the callback, so the chain gets neither
                // an error nor a success call from this task.
                case DROPOFF_REQUIRED:
                    // nothing to do
                    break;
                case CAN_NOT_MOBIFY_JOB_WITH_DRIVER:
                    // Both call-dispatcher cases open their own dialog and then report a NONE
                    // error, so no second message is shown.
                    fragment.showCallDispatcherOnErrorDialog("Update Ride", "Can not update ride at this time", reservation);
                    callback.logTaskProcess(this, "CAN_NOT_MODIFY_JOB_WITH_DRIVER;");
                    callback.onError("", "", IReservationTask.ErrorDisplayType.NONE, this);
                    break;
                case COULD_NOT_CHANGE_PAYMENT_TO_CREDIT_CARD:
                    fragment.showCallDispatcherOnErrorDialog("Update Ride", "Can not change payment to credit card at this time", reservation);
                    callback.logTaskProcess(this, "CAN_NOT_CHANGE_PAYMENT_TO_CREDIT_CARD_WHEN_A_AFFLIATE_DRIVER_IS_ASSIGNED;");
                    callback.onError("", "", IReservationTask.ErrorDisplayType.NONE, this);
                    break;
                case PU_ADDRESS_IS_NOT_IN_SERVICE_AREA:
                    callback.logTaskProcess(this, "PU_ADDRESS_IS_NOT_IN_SERVICE_AREA;");
                    callback.onError("Error", "Pick up address is not in service area", IReservationTask.ErrorDisplayType.DIALOG, this);
                    break;
                case CONFIRM_PASSENGER_AND_LUGGAGE:
                    // Uses the same car class dialog and outcomes as
                    // RTPassengerAndLuggageConfirmation, here triggered by the server's answer.
                    fragment.showCarClassDialog(reservation, new RTPassengerAndLuggageConfirmation.FragmentShowCarClassDialog() {
                        @Override
                        public void onSuccess(Reservation updatedReservation) {
                            callback.logTaskProcess(RTSaveReservation.this, "passenger number and luggage amount were set;");
                            callback.restartReservationAction(updatedReservation, RTSaveReservation.this);
                        }

                        @Override
                        public void onCancel() {
                            callback.logTaskProcess(RTSaveReservation.this, "something went wrong while setting passenger number and luggage amount;");
                            callback.onError("Error", RTPassengerAndLuggageConfirmation.ENTER_NUMBER_OF_PASSENGER_AND_AMOUNT_OF_LUGGAGE,
                                    IReservationTask.ErrorDisplayType.DIALOG, RTSaveReservation.this);
                        }
                    });
                    break;
                case EXIST_RES_BY_TIME:
                    String confirmationMessage = "You already have a unfinished ride. Do you want to create another ride?";
                    // A non-empty server message replaces the default question.
                    confirmationMessage = StringUtils.isNullOrEmpty(errorMsg) ? confirmationMessage : errorMsg;
                    fragment.showYesNoDialog("", confirmationMessage, false, new QuestionYesNoDlg.Callback() {
                        @Override
                        public void onOk() {
                            callback.logTaskProcess(RTSaveReservation.this, "exist res by time, yes");
                            // The confirmation flag is set on the job object before the restart,
                            // so the next save carries the user's yes.
                            reservation.getJobObj().setExistResByTimeConfirmed(true);
                            callback.restartReservationAction(reservation, RTSaveReservation.this);
                        }

                        @Override
                        public void onCancel() {
                            callback.logTaskProcess(RTSaveReservation.this, "exist res by time, cancel");
                            // Declining ends the chain with a Cancel Reservation dialog and an
                            // empty message.
                            callback.onError("Cancel Reservation", "",
                                    IReservationTask.ErrorDisplayType.DIALOG, RTSaveReservation.this);
                        }
                    });
                    break;
                case MESSAGE_TO_CUSTOMER_EXCEPTION:
                    callback.onError("", errorMsg, IReservationTask.ErrorDisplayType.DIALOG, RTSaveReservation.this);
                    break;
                default:
                    // force update reservation from server
                    if (reservation != null && reservation.getJobObj() != null && reservation.getJobId() > 0) {
                        // Other types reload a stored ride (job id above zero) from the server and
                        // still report the long toast below.
                        callback.updateReservationFromServer (reservation, this);
                    }
                    callback.logTaskProcess(this, "unknown error from server stopped reservation creation;");
                    callback.onError("", "Could not save ride. Please try again later", IReservationTask.ErrorDisplayType.LONG_TOAST, this);
                    break;
            }
        } else {
            // A null error type gets the same generic long toast as unknown types, but without the
            // server reload.
            callback.logTaskProcess(this, "unknown error from server stopped reservation creation, error type == null;");
            // unknown error
            // stop reservation;
            callback.onError("", "Could not save ride. Please try again later", IReservationTask.ErrorDisplayType.LONG_TOAST, this);
        }
    }

}
