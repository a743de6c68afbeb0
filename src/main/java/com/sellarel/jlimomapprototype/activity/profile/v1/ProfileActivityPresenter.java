/*
 * Routes the profile screen to a view based on the stored user profile. init and processProfile
 * both lead into processRequiredFragment, which reads the profile back from UserDataSource and
 * sends anyone without a valid profile to a login view. When isAccessARide is true, users must
 * also have complete info and charge agreement; otherwise the editor opens in a chosen mode. The
 * lifecycle hooks do nothing.
 */
package com.sellarel.jlimomapprototype.activity.profile.v1;

import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment.ProfileEditorFragment;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.ws.obj.profile.Ws_Profile;

import javax.inject.Inject;

public class ProfileActivityPresenter implements ProfileActivityContract.Presenter {

    private final AppLocalDataSource appLocalDataSource;
    UserDataSource userDataSource;
    private final ProfileActivityContract.View view;

    @Inject
    public ProfileActivityPresenter(final ProfileActivityContract.View view, final UserDataSource userDataSource, final AppLocalDataSource appLocalDataSource) {
        this.view = view;
        this.userDataSource = userDataSource;
        this.appLocalDataSource = appLocalDataSource;
    }

    @Override
    public void init(boolean needProfile, boolean openProfileAsFirstView) {
        processRequiredFragment(false, needProfile, openProfileAsFirstView);
    }

    @Override
    public void processProfile(Ws_Profile profile) {
        // Storing first matters: processRequiredFragment re-reads the profile from userDataSource
        // rather than using this argument.
        userDataSource.setUserProfile(profile);
        view.setSignInSignUpSuccess();
        // A missing or empty phone number opens the editor in EDIT_PROFILE, otherwise in
        // CONTINUE_SIGN_IN_PROCESS, unless the isAccessARide checks below send the user elsewhere
        // first.
        if (StringUtils.isNullOrEmpty(profile.getPhoneNumber())) {
            processRequiredFragment(true, false, true);
        } else {
            processRequiredFragment(true, false, false);
        }
    }

    private void processRequiredFragment(boolean isInSignInSignUpProcess, boolean needProfile, boolean openProfileAsFirstView) {
        Ws_Profile profile = userDataSource.fetchUserProfile();
        // A null profile, a custId of zero or less, or needProfile true all lead to the login
        // branch.
        if (profile != null && profile.getCustId() > 0 && !needProfile) {
            if (appLocalDataSource.isAccessARide()) {
                if (!userDataSource.isProfileInfoComplete(profile)) {
                    view.openRegisterAccountView(profile);
                    return;
                } else {
                    if (!profile.isChargeAgree()) {
                        view.showChargeAgreeView(profile);
                        return;
                    }
                }
            }
            // openProfileAsFirstView wins over the sign-in flag: both true gives EDIT_PROFILE,
            // only the sign-in flag gives CONTINUE_SIGN_IN_PROCESS, and neither gives READ_ONLY.
            ProfileEditorFragment.ProfileEditorState editorState = ProfileEditorFragment.ProfileEditorState.READ_ONLY;
            if (openProfileAsFirstView) {
                editorState = ProfileEditorFragment.ProfileEditorState.EDIT_PROFILE;
            } else if (isInSignInSignUpProcess) {
                editorState = ProfileEditorFragment.ProfileEditorState.CONTINUE_SIGN_IN_PROCESS;
            }
            view.openEditProfileViewForMode(editorState);
        } else {
            view.hideProgress();
            if (appLocalDataSource.isAccessARide()) {
                view.openStartMTALoginView();
            } else {
                view.openStartLoginView();
            }
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public boolean onBackButtonPressed() {
        return false;
    }
}
