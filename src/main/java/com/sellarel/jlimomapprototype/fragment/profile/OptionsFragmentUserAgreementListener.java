/*
 * Listener for the user agreement dialog. Accepting triggers the options screen's save-changes
 * button click, so saving goes through that button's own handler and the passed profile is
 * ignored. Cancelling does nothing.
 */
package com.sellarel.jlimomapprototype.fragment.profile;

import com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment.ProfileEditorFragment;
import com.sellarel.ws.obj.profile.Ws_Profile;

class OptionsFragmentUserAgreementListener implements ProfileEditorFragment.UserAgreementDialogListener {

    final OptionsFragment optionsFragment;

    OptionsFragmentUserAgreementListener(OptionsFragment optionsFragment) {
        this.optionsFragment = optionsFragment;
    }

    @Override
    public void onOk(Ws_Profile profile) {
        optionsFragment.saveChangesBtn.callOnClick();
    }

    @Override
    public void onCancel() {
        return;
    }
}
