/*
 * Launcher step that starts the cached BTH city list fetch through AddressUtils. It reports
 * onSuccess(null) whether the fetch succeeds or fails, so it never calls onFail, and the list
 * itself is not passed on.
 */
package com.sellarel.jlimomapprototype.activity.launcher.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.utils.AddressUtils;
import com.sellarel.ws.obj.Ws_BTHTownList;

public class LoadBTHCitiesTask extends LauncherTask {
    public LoadBTHCitiesTask(Context context) {
        super(context);
    }

    @Override
    public void execute() {
        AddressUtils.getBTHCityCached(new AddressUtils.GetBTHCityCallback() {
            @Override
            public void onSuccess(Ws_BTHTownList Ws_BTHTownList) {
                getLauncherTaskListener().onSuccess(null);
            }

            @Override
            public void onError(String error) {
                getLauncherTaskListener().onSuccess(null);
            }
        });
    }
}
