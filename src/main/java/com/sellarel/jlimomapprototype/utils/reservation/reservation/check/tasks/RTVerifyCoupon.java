/*
 * Runs as one reservation check task: it refreshes the job's fare id from the local database,
 * then, when a coupon is attached, asks CouponUtils to verify its code and reports the outcome
 * through the task callback. start first looks up the fare for the job id and car class and copies
 * its fare id onto the job object. When connected to Aleph, verification only goes ahead if that
 * fare id is set. A matching server reply replaces the coupon. A verification error drops the
 * coupon, shows a warning and still reports success. A JSON failure or a mismatched reply reports
 * a dialog error.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.CouponUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.JobFareObj;
import com.sellarel.ws.obj.Ws_Coupon;
import com.sellarel.ws.obj.Ws_InitParam;

import org.json.JSONException;

public class RTVerifyCoupon implements IReservationTask {

    /**
     * Used for the fare lookup, the init parameter reads, the coupon request and the warning
     * dialog. setContext can replace it after construction.
     */
    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private IReservationMapFragment fragment;
    private Ws_InitParam initParams;

    /**
     * Package-private, so it is built from this package, for example by ReservationTaskFactory.
     */
    RTVerifyCoupon(Context _context, Ws_InitParam initParam, IReservationMapFragment _fragment) {
        context = _context;
        this.fragment = _fragment;
        this.initParams = initParam;
    }

    @Override
    public String getTaskName() {
        return RTVerifyCoupon.class.getSimpleName();
    }



    @Override
    public void start(final Reservation reservation, final IReservationCheckTaskCallback iReservationCheckTaskCallback) {

        iReservationCheckTaskCallback.logTaskProcess(this, "start");

        //update fareId in jobObj before verifying coupon
        if (reservation != null) {
            // A null fare leaves any fare id already on the job object unchanged.
            JobFareObj fare = new DbProvider(getContext()).getFareId(reservation.getJobId(), reservation.getCarClass().getCarClass().getCarClassId());
            if (fare != null)
                reservation.getJobObj().setAlephFareId(fare.getFareId());
        }

         // Verification needs a coupon and, when connected to Aleph, a fare id. For example,
         // connected with a null fare id goes to the else branch and passes without any check.
         if (reservation != null && reservation.getCoupon() != null  &&
        (((AppState.getInitParameters(getContext()).isConnectedToAleph() && reservation.getJobObj().getAlephFareId()!=null) || !AppState.getInitParameters(getContext()).isConnectedToAleph()))
        )
        {

            try {
                CouponUtils.verifyCoupon(getContext(), reservation.getCoupon().getCouponCd(),
                        reservation.getJobObj(), new CouponUtils.VerifyCouponCallback() {
                            @Override
                            public void onSuccess(Ws_Coupon ws_coupon) {

                                // The reply counts only if its code equals the code the
                                // reservation still holds. A null reply or a different code
                                // becomes a dialog error instead of a success.
                                if (ws_coupon != null && reservation != null && reservation.getCoupon() != null && ws_coupon.getCouponCd() != null && ws_coupon.getCouponCd().equals(reservation.getCoupon().getCouponCd())) {

                                    reservation.updateCoupone(ws_coupon, context);

                                    iReservationCheckTaskCallback.onTaskSuccess(reservation, RTVerifyCoupon.this);

                                } else {
                                    iReservationCheckTaskCallback.onError("Error", "Can Not Verify coupon (coupon == null from server)", ErrorDisplayType.DIALOG, RTVerifyCoupon.this);
                                }
                            }

                            @Override
                            public void onError(String errorMsg) {
                                // A rejected coupon does not stop the chain: the coupon is
                                // removed, the server message is shown, and the task reports
                                // success.
                                reservation.setCoupon(null);
                                new MessageDialog(getContext()).show("Coupon Warning", errorMsg);
                                iReservationCheckTaskCallback.onTaskSuccess(reservation, RTVerifyCoupon.this);
                            }
                        });
            } catch (JSONException e) {
                // verifyCoupon can throw JSONException before either callback runs, so this branch
                // reports the error itself.
                iReservationCheckTaskCallback.onError("Error", "Can Not Verify coupon", ErrorDisplayType.DIALOG, RTVerifyCoupon.this);
                e.printStackTrace();
            }
        } else {
            // Either there is no coupon to check, or the app is connected without a fare id. The
            // reservation, which may be null, is passed on unchanged.
            iReservationCheckTaskCallback.onTaskSuccess(reservation, RTVerifyCoupon.this);
        }
    }

}
