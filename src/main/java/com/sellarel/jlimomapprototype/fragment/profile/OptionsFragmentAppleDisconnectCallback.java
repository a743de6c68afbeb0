/*
 * Yes/no dialog callback for disconnecting Apple sign-in from the options screen. Confirming asks
 * the host to verify the Apple refresh token and passes the result to disconnectCustFromOAuth.
 * Cancelling turns the Apple switch back on.
 */
package com.sellarel.jlimomapprototype.fragment.profile;

import com.sellarel.jlimomapprototype.activity.profile.IProfileActivity;
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileActivity;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.ws.obj.OAuthProviderType;

class OptionsFragmentAppleDisconnectCallback implements QuestionYesNoDlg.Callback {

    final OptionsFragment optionsFragment;

    OptionsFragmentAppleDisconnectCallback(OptionsFragment optionsFragment) {
        this.optionsFragment = optionsFragment;
    }

    @Override
    public void onOk() {
        if (optionsFragment.getActivity() instanceof IProfileActivity) {
            ((ProfileActivity) optionsFragment.getActivity()).verifyAppleRefreshToken(refreshToken ->
                    ((IProfileActivity) optionsFragment.getActivity())
                            .disconnectCustFromOAuth(OAuthProviderType.APPLE, refreshToken));
        }
    }

    @Override
    public void onCancel() {
        // Switch callbacks are disabled around setChecked so this programmatic restore is not
        // handled as a user toggle. They are re-enabled right after.
        optionsFragment.setDisableSwitchCallbackActions(true);
        optionsFragment.appleSwitch.setChecked(true);
        optionsFragment.setDisableSwitchCallbackActions(false);
    }
}
