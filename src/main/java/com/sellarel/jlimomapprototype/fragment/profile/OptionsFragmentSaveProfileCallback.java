/*
 * Result handler for saving a profile from the options screen. On success it stores the returned
 * profile as the current one and shows a toast; on error it shows the message in a dialog. Either
 * way it unblocks the screen's UI.
 */
package com.sellarel.jlimomapprototype.fragment.profile;

import android.widget.Toast;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.profile.Ws_Profile;

class OptionsFragmentSaveProfileCallback implements ProfileUtils.SaveProfileCallback {

    final OptionsFragment optionsFragment;

    OptionsFragmentSaveProfileCallback(OptionsFragment optionsFragment) {
        this.optionsFragment = optionsFragment;
    }

    @Override
    public void onSuccess(Ws_Profile outProfile, String msg) {
        // When the fragment is detached, the saved profile is not stored into AppState and no
        // toast is shown.
        if (optionsFragment.getActivity() != null) {
            AppState.setCurrentProfile(optionsFragment.getActivity(), outProfile);
            if (optionsFragment.getActivity() != null) {
                ToastUtils.showNotification(optionsFragment.getActivity(), "Changes has been saved.", Toast.LENGTH_SHORT);
            }
        }
        // Runs on both paths and even when detached, so the UI blocked before the server call is
        // always released.
        optionsFragment.blockUIForServerCall(false);
    }

    @Override
    public void onError(String errMsg, Ws_Base.ErrorType errType) {
        if (optionsFragment.getActivity() != null) {
            new MessageDialog(optionsFragment.getActivity()).show("Error", errMsg);
        }
        optionsFragment.blockUIForServerCall(false);
    }
}
