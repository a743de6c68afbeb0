/*
 * Launcher step that checks the stored profile against the server and then refreshes cached
 * payments. With a device id and a current profile of positive id, it fetches profile info. A
 * matching reply leads to loadPayments; a mismatch or an error clears the account, deletes the
 * profile's jobs and logs out. Every path ends in onSuccess(null), sometimes only after a warning
 * dialog is dismissed, so this step never calls onFail.
 */
package com.sellarel.jlimomapprototype.activity.launcher.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.ws.obj.payment.Ws_Payments;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.Map;

public class CheckProfileTask extends LauncherTask {
    public static final String TAG = CheckProfileTask.class.getName();

    public CheckProfileTask(Context context) {
        super(context);
    }

    @Override
    public void execute() {
        // All three conditions must hold, or the step completes at once without a request.
        if (DeviceUtils.getDeviceId(getContext()) != null && AppState.getCurrentProfile(getContext()) != null && AppState.getCurrentProfile(getContext()).getCustId() > 0) {
            ProfileUtils.getProfileInfo(getContext(),AppState.getCurrentProfile(getContext()).getCustId(), new ProfileUtils.CheckProfileInfoCallback() {
                @Override
                public void onSuccess(Ws_Profile custObj) {
                    // A reply for another customer counts as a missing profile: stored id 42 with
                    // returned id 17 logs out.
                    if (custObj != null && custObj.getCustId() > 0 && custObj.getCustId() == AppState.getCurrentProfile(getContext()).getCustId()) {
                        loadPayments(custObj);
                    } else {
                        logOut();
                        getLauncherTaskListener().onSuccess(null);
                    }
                }

                @Override
                public void onError(String message) {
                    logOut();
                    getLauncherTaskListener().onSuccess(null);
                }
            });
        } else {
            getLauncherTaskListener().onSuccess(null);
        }
    }

    /**
     * Resets the stored account to an empty AccountHolder, then removes jobs for the current
     * profile and logs it out. It dereferences the current profile, so a profile must be stored
     * when this is called.
     */
    private void logOut() {
        DeviceUtils.setAccount(getContext(), new PaymentUtils.AccountHolder());
        DbProvider dbProvider = new DbProvider(getContext());
        Ws_Profile profile = AppState.getCurrentProfile(getContext());
        dbProvider.deleteJobs(profile.getCustId());
        AppState.logoutFromProfile(getContext(), profile);
    }

    /**
     * A payment load error is only logged, and the launch goes on either way.
     */
    private void loadPayments(Ws_Profile profile) {
        PaymentUtils.loadAndCachePayments(getContext(), new PaymentUtils.LoadPaymentsCallback() {
            @Override
            public void onSuccess(Map<Integer, Ws_Payments> paymentsMap, String message) {
                // A non-empty message alongside loaded payments is shown as a warning. The
                // listener is notified only when the dialog is dismissed, so completion waits for
                // the user.
                if (!StringUtils.isNullOrEmpty(message)) {
                    new MessageDialog(getContext()).show("Warning", message, new MessageDialog.Callback() {
                        @Override
                        public void onDismiss() {
                            getLauncherTaskListener().onSuccess(null);
                        }
                    });
                } else {
                    getLauncherTaskListener().onSuccess(null);
                }
            }

            @Override
            public void onError(String message) {
                Logger.print(TAG, "Could not load payments because of " + message);
                getLauncherTaskListener().onSuccess(null);
            }
        });
    }
}
