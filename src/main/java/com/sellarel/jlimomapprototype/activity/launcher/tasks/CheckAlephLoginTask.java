/*
 * Launcher step that checks aleph login when the init parameters enable it and a stored profile
 * has a positive customer id. When the check fails, it deletes that customer's stored jobs and
 * logs the profile out. Every branch, failure included, reports onSuccess(null), so this step
 * never calls onFail.
 */
package com.sellarel.jlimomapprototype.activity.launcher.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.ws.obj.profile.Ws_Profile;

public class CheckAlephLoginTask extends LauncherTask {
    private static final String TAG = CheckAlephLoginTask.class.getName();

    public CheckAlephLoginTask(Context context) {
        super(context);
    }

    @Override
    public void execute() {
        boolean useAlephLogin = AppState.getInitParameters(getContext()).isUseAlephLogin();
        if (useAlephLogin) {
            final Ws_Profile profile = AppState.getCurrentProfile(getContext());
            // A customer id of zero or below counts as no logged-in profile and skips the server
            // check.
            if (profile != null && profile.getCustId() > 0) {
                ProfileUtils.checkAlephLogin(getContext(), profile.getCustId(), new ProfileUtils.CheckAlephLoginCallback() {
                    @Override
                    public void onSuccess() {
                        Logger.print(TAG, "Check aleph login success");
                        getLauncherTaskListener().onSuccess(null);
                    }

                    @Override
                    public void onError(String message) {
                        Logger.print(TAG, "Check aleph login error");
                        DbProvider dbProvider = new DbProvider(getContext());
                        // Jobs are deleted for the id of the profile AppState holds now, before
                        // that profile is logged out on the next line.
                        dbProvider.deleteJobs(AppState.getCurrentProfile(getContext()).getCustId());
                        AppState.logoutFromProfile(getContext(), profile);
                        getLauncherTaskListener().onSuccess(null);
                    }
                });
            } else {
                getLauncherTaskListener().onSuccess(null);
            }
        } else {
            getLauncherTaskListener().onSuccess(null);
        }


    }
}
