/*
 * Reloads a reservation's job from the server and applies it to the local Reservation as one step
 * of the task chain. start calls ReservationUtils.GetJob with the device id from the init params,
 * the customer id and the job id. The asynchronous result either updates the reservation and
 * reports success, or reports the server message as an error dialog.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.job.Ws_JobObj;

/**
 * Reservation task wrapper for {@link ReservationUtils#GetJob}
 */

public class RTGetReservationFromServer implements IReservationTask {

    private Context context;
    private IReservationMapFragment fragment;
    private Ws_InitParam initParams;

    public RTGetReservationFromServer(Context context,
                                      Ws_InitParam initParams,
                                      IReservationMapFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.initParams = initParams;
    }

    @Override
    public void start(final Reservation reservation,final IReservationCheckTaskCallback callback) {
        callback.logTaskProcess (this, "start;");
        // Only a reservation with a job object and a job id above zero is fetched. Any other
        // reservation passes through unchanged as a success.
        if (reservation.getJobObj() != null && reservation.getJobId()> 0){
            ReservationUtils.GetJob(getContext(), initParams.getDeviceId(),  reservation.getCustId(), reservation.getJobId(), new ReservationUtils.GetJobCallback() {
                @Override
                public void onSuccess(Ws_JobObj resultJob) {
                    // When resultJob is null, neither success nor error is reported.
                    if (reservation != null && resultJob != null) {
                        callback.logTaskProcess (RTGetReservationFromServer.this, "reservation was updated from server;");
                        // The server job is applied to the same Reservation instance, which is
                        // then passed on to the chain.
                        reservation.updateReservation(resultJob);
                        callback.onTaskSuccess(reservation, RTGetReservationFromServer.this);
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    callback.logTaskProcess (RTGetReservationFromServer.this, "something went wrong while updating reservation from server;");

                    // The server message is shown in a dialog titled Error.
                    callback.onError("Error",
                            errorMessage,
                            IReservationTask.ErrorDisplayType.DIALOG,
                            RTGetReservationFromServer.this);
                }
            });
        } else {
            callback.onTaskSuccess(reservation, RTGetReservationFromServer.this);
        }
    }

    @Override
    public String getTaskName() {
        return RTGetReservationFromServer.class.getSimpleName();
    }

    public Context getContext() {return context;}

    public void setContext(Context context) {
        this.context = context;
    }
}
