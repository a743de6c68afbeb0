/*
 * Checks whether the car class on a reservation is allowed by the company account that pays for
 * it. When the payment is an account or an account display id is set, it picks an account id and
 * looks up the stored payment record for the current profile. It parses that record's JSON into a
 * Ws_MobileAccount and asks CompanyAccountUtils whether the car class conflicts. A conflict hands
 * control to the map fragment's dialog, which either re-runs start with the changed reservation or
 * ends the task with an error. Other reservations skip the check and pass on.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.jlimomapprototype.fragment.reservation.ReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.CompanyAccountUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;

/**
 * This task make sure that CarClass selected is allowed by account.
 */
class RTCheckAcctCarClassRestrictions implements IReservationTask {

    /**
     * Used for the database lookup, the current profile and the restriction check; setContext can
     * replace it, and later runs use the new value.
     */
    private Context context;

    /**
     * Shows the dialog that lets the user pick another car class when the account does not allow
     * the current one.
     */
    private IReservationMapFragment fragment;

    RTCheckAcctCarClassRestrictions(Context context, IReservationMapFragment mapFragment) {
        this.context = context;
        this.fragment = mapFragment;
    }

    @Override
    public void start(final Reservation reservation, final IReservationCheckTaskCallback callback) {
        callback.logTaskProcess(this, "start;");

        // The account branch needs a job object and a payment, plus either an account-type payment
        // with a name or a non-blank account display id. Because && binds tighter than ||, these
        // two are alternatives. Everything else skips to success at the end.
        if (reservation.getJobObj() != null && reservation.getPayment() != null &&
                (PaymentUtils.isAccount(reservation.getPayment().getType()) && reservation.getPayment().getName() != null || reservation.getAccountDisplayId() != null && !reservation.getAccountDisplayId().trim().isEmpty())) {
            callback.logTaskProcess(this, "payment type = account;");
            // The payment name wins for account payments; a null or empty name falls back to the
            // display id. For example, a non-account payment with display id "A1" gives accId
            // "A1".
            String accId = null;
            if (PaymentUtils.isAccount(reservation.getPayment().getType())) {
                accId = reservation.getPayment().getName();
            }
            if (accId == null || accId.isEmpty()) {
                accId = reservation.getAccountDisplayId();
            }
            DbProvider dbProvider = new DbProvider(getContext());
            // The lookup is keyed by the current customer id, the chosen id and the payment type.
            PaymentObj pObj = dbProvider.getPaymentAcct(AppState.getCurrentProfile(getContext()).getCustId(), accId, reservation.getPayment().getType());
            if (pObj == null) {
                // The second attempt uses the credit card display number. Any Throwable here, such
                // as missing card info, is only logged and leaves pObj null, which leads to the
                // invalid payment error below.
                try {
                    accId = reservation.getPayment().getCreditCardInfo().getDisplayNumber();
                    pObj = dbProvider.getPaymentAcct(AppState.getCurrentProfile(getContext()).getCustId(), accId, reservation.getPayment().getType());
                } catch (Throwable th) {
                    callback.logTaskProcess(this, "pObj has been fixed in strange wired way :(");
                }
            }
            if (pObj != null) {
                callback.logTaskProcess(this, "account exist;");
                Ws_MobileAccount acct = null;
                try {
                    // A parse failure is only printed and leaves acct null; that case takes the
                    // business card branch below.
                    acct = GsonUtils.fromGsonString(pObj.getJsonObj(), Ws_MobileAccount.class);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                // Account restrictions apply only when the payment details equal the account's
                // display id, ignoring case. Any other payment is passed on without a car class
                // check.
                if (acct != null && reservation.getPayment().getDetails().equalsIgnoreCase(acct.getAccountDispId())) {
                    callback.logTaskProcess(this, "payment type = account (not business card);");
                    if (CompanyAccountUtils.checkAcctPaymentMatchCarClass(getContext(), reservation, acct)) {
                        //account doesn't match car class selected on screen, pop up dialog
                        callback.logTaskProcess(this, "account doesn't match car class, so we have to select different car class;");
                        fragment.handleAcctPaymentNotMatchCarClass(getContext(), reservation, new ReservationMapFragment.HandleAcctPaymentMatchCarClassCallback() {
                            @Override
                            public void onCarClassChanged(Reservation reservation) {
                                callback.logTaskProcess(RTCheckAcctCarClassRestrictions.this, "car class changed;");
                                // Runs the whole check again with the updated reservation, so a
                                // newly chosen class that still conflicts brings the dialog back.
                                start(reservation, callback);
                            }

                            @Override
                            public void onCancel() {
                                callback.logTaskProcess(RTCheckAcctCarClassRestrictions.this, "car class dialog cancelled;");
                                // Cancelling the dialog ends the task with an error dialog asking
                                // for a different car class.
                                callback.onError("Error", "Please select different car class", ErrorDisplayType.DIALOG, RTCheckAcctCarClassRestrictions.this);
                            }
                        });
                    } else {
                        callback.logTaskProcess(this, "account match car class;");
                        callback.onTaskSuccess(reservation, this);
                        //account allows selected car class, pass to callback
                    }
                } else {
                    callback.logTaskProcess(this, "payment type = business card;");
                    //payment type is "business card", don't have any account restriction, pass to callback
                    callback.onTaskSuccess(reservation, this);
                }
            } else {
                callback.logTaskProcess(this, "no payment object found in database;");
                callback.onError("Error", "Invalid payment type", ErrorDisplayType.DIALOG, this);
                //there is no such payment on device
            }
        } else {
            callback.logTaskProcess(this, "Payment type is not account, exit task;");
            //payment type is not account, don't have any account restriction, pass to callback
            callback.onTaskSuccess(reservation, this);
        }
    }

    @Override
    public String getTaskName() {
        return RTCheckAcctCarClassRestrictions.class.getSimpleName();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Replaces the context used by later runs of start and by callbacks that fire afterwards.
     */
    public void setContext(Context context) {
        this.context = context;
    }
}
