/*
 * Before a new reservation is saved, fetches the current customer's job list from the server. If
 * the server reports any jobs, it lets the user create the new ride anyway, cancel, or open an
 * existing job. The check runs only for reservations without a server job id and only when the
 * init parameters request it; otherwise the task succeeds at once. Results arrive asynchronously,
 * first through the ReservationUtils callback and then through the JobListDialog callback. Each
 * branch ends the task with onTaskSuccess or onError, except a plain dialog dismissal, which only
 * logs. Opening an existing job passes on the reservation loaded from the local database instead
 * of the new one.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.dialog.JobListDialog;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.job.Ws_JobListObj;
import com.sellarel.ws.obj.job.Ws_JobObj;

/**
 * This task check if no active reservation exist for this user
 */
public class RTCheckExistingRides implements IReservationTask {

    /**
     * Needed for the request, the dialog and the database lookup. setContext can swap it, and it
     * is checked for null before opening a job.
     */
    private Context context;

    private IReservationMapFragment fragment;

    private Ws_InitParam initParams;

    RTCheckExistingRides(Context context, Ws_InitParam initParams, IReservationMapFragment mapFragment) {
        this.context = context;
        this.fragment = mapFragment;
        this.initParams = initParams;
    }

    @Override
    public void start(final Reservation reservation, final IReservationCheckTaskCallback callback) {
        callback.logTaskProcess(this, "start");
        //This is new reservation (didn't saved to server yet) and we need to check if any active reservations exist
        //if yes ask to proceed with new one
        if (reservation.getJobId() <= 0 && initParams.isCheckForExistingJobsBeforeSave()) {
            // A job id of zero or less marks a reservation that has not been saved to the server
            // yet.
            callback.logTaskProcess(this, "require check for existing jobs before saving;");
            try {
                // Any exception thrown while starting the request is caught below and reported
                // like a failed request.
                ReservationUtils.getJobList(getContext(), AppState.getCurrentProfile(getContext()).getCustId(), 30, null, true, new ReservationUtils.GetJobListCallback() {

                    @Override
                    public void onSuccess(Ws_JobListObj jobListObj) {
                        // A null result or one that is not flagged successful counts as a failure,
                        // even though onSuccess was called.
                        if (jobListObj == null || !jobListObj.isSuccess()) {
                            callback.logTaskProcess(RTCheckExistingRides.this, "something went wrong while we were getting list of existing jobs from server;");
                            callback.onError("Error", "Unfortunately we could not create ride", ErrorDisplayType.DIALOG, RTCheckExistingRides.this);
                        } else {
                            // The decision rests only on the total job count the server reports,
                            // not on the size of the returned list.
                            if (jobListObj.getTotalJobs() == 0) {
                                callback.logTaskProcess(RTCheckExistingRides.this, "no active existing jobs;");
                                callback.onTaskSuccess(reservation, RTCheckExistingRides.this);
                                //no jobs yet, proceed with reservation
                            } else {
                                callback.logTaskProcess(RTCheckExistingRides.this, "active jobs exist, ask to proceed with new reservation;");
                                //there are active jobs on server, ask user to procees with new reservation
                                //or open an existing one
                                new JobListDialog(getContext()).show(jobListObj.getJobList(), new JobListDialog.Callback() {
                                    @Override
                                    public void onCreateNewReservation() {
                                        callback.logTaskProcess(RTCheckExistingRides.this, "create new reservation, even if other active reservations exist;");
                                        // Continues with the original new reservation.
                                        callback.onTaskSuccess(reservation, RTCheckExistingRides.this);
                                    }

                                    @Override
                                    public void onCancel() {
                                        callback.logTaskProcess(RTCheckExistingRides.this, "cancel new reservation creation;");
                                        // The user backed out, so the run ends with an empty error
                                        // of display type NONE instead of succeeding.
                                        callback.onError("", "", ErrorDisplayType.NONE, RTCheckExistingRides.this);
                                    }

                                    @Override
                                    public void onExistingReservationSelected(Ws_JobObj job) {
                                        // Both the context, which the database lookup needs, and a
                                        // positive job id are required. A job id of 0 or less
                                        // shows a loading error.
                                        if (getContext() == null || job.getJobId() <= 0) {
                                            callback.logTaskProcess(RTCheckExistingRides.this, "something went wrong while opening existing active reservation;");
                                            callback.onError("Error", "Error while loading ride", ErrorDisplayType.DIALOG, RTCheckExistingRides.this);
                                            return;
                                        }
                                        callback.logTaskProcess(RTCheckExistingRides.this, "Will show existing active reservation;");
                                        // This local variable shadows the new reservation, so
                                        // success carries the existing job loaded for the current
                                        // customer.
                                        Reservation reservation = new DbProvider(getContext()).getReservation(job.getJobId(), AppState.getCurrentProfile(getContext()).getCustId());
                                        callback.onTaskSuccess(reservation, RTCheckExistingRides.this);
                                    }

                                    @Override
                                    public void onDismiss() {
                                        // Only logs; this callback reports neither success nor
                                        // error.
                                        callback.logTaskProcess(RTCheckExistingRides.this, "on dialog dismiss(cancel);");
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        callback.logTaskProcess(RTCheckExistingRides.this, "something went wrong while we were getting list of existing jobs from server;");
                        // The server's error message is not shown; a fixed retry message is used
                        // instead.
                        callback.onError("Error", "Couldn't check for existing ride. Please try again", ErrorDisplayType.DIALOG, RTCheckExistingRides.this);
                    }

                });
            } catch (Exception ex) {
                ex.printStackTrace();
                callback.logTaskProcess(this, "something went wrong while we were getting list of existing jobs from server(exception);");
                callback.onError("Error", "Couldn't check for existing ride. Please try again", ErrorDisplayType.DIALOG, this);
            }
        } else {
            callback.logTaskProcess(this, "existing reservation check is not required, skip task;");
            // Saved reservations, and runs where the init parameters turn the check off, pass
            // straight through.
            callback.onTaskSuccess(reservation, this);
        }
    }

    @Override
    public String getTaskName() {
        return RTCheckExistingRides.class.getSimpleName();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
