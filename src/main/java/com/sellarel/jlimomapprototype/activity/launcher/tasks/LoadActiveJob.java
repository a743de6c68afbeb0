/*
 * Launcher step that loads one job by device, customer and job id through
 * ReservationUtils.GetFutureJob. It forwards the job object to onSuccess or the error text to
 * onFail.
 */
package com.sellarel.jlimomapprototype.activity.launcher.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.ws.obj.job.Ws_JobObj;

public class LoadActiveJob extends LauncherTask {
    private static final String TAG = LoadActiveJob.class.getName();

    /**
     * These ids are fixed at construction, and execute sends them unchanged.
     */
    private String deviceId;
    private int custId;
    private int jobId;

    public LoadActiveJob(Context context, String deviceId, int custId, int jobId) {
        super(context);
        this.deviceId = deviceId;
        this.custId = custId;
        this.jobId = jobId;
    }

    @Override
    public void execute() {
        ReservationUtils.GetFutureJob(getContext(), deviceId, custId, jobId,  new ReservationUtils.GetJobCallback() {
            @Override
            public void onSuccess(Ws_JobObj ws_jobObj) {
                getLauncherTaskListener().onSuccess(ws_jobObj);
            }

            @Override
            public void onError(String error) {
                getLauncherTaskListener().onFail(error);
            }
        });
    }
}
