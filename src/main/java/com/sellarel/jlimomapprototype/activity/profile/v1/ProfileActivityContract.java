/*
 * Pairs the profile screen's view and presenter roles. The presenter decides which screen comes
 * next, and the view exposes one method per destination plus success and progress hooks.
 */
package com.sellarel.jlimomapprototype.activity.profile.v1;

import com.sellarel.jlimomapprototype.IBasePresenter;
import com.sellarel.jlimomapprototype.activity.IBaseActivity;
import com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment.ProfileEditorFragment;
import com.sellarel.ws.obj.profile.Ws_Profile;

public interface ProfileActivityContract {
    interface View extends IBaseActivity {
        void setSignInSignUpSuccess();
        void showChargeAgreeView(Ws_Profile profile);
        void openStartLoginView();
        void openStartMTALoginView();
        void openRegisterAccountView(Ws_Profile profile);
        void openEditProfileViewForMode(ProfileEditorFragment.ProfileEditorState mode);
        void hideProgress();
    }

    interface Presenter extends IBasePresenter {
        /**
         * Entry point of the routing; with needProfile true, ProfileActivityPresenter always ends
         * on a login view.
         */
        void init(boolean needProfile, boolean openProfileAsFirstView);
        void processProfile(Ws_Profile profile);
    }
}
