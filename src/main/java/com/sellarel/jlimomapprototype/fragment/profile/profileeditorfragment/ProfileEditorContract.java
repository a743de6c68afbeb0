/*
 * Defines the two-sided contract between the profile editor screen and its presenter. The View
 * side offers getters and setters for each input field, show/hide and editor-mode switches,
 * progress and message display, dialogs and navigation. The Presenter side receives screen events
 * and state changes. The presenter can read field values through the View getters and check a
 * profile with checkProfileInfo, which yields InputErrorType values that showUIInputProblems
 * accepts. Dialog methods take listener objects that carry the user's answer back.
 */
package com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment;

import android.content.Context;

import com.sellarel.jlimomapprototype.IBasePresenter;
import com.sellarel.jlimomapprototype.activity.PermissionActivity;
import com.sellarel.jlimomapprototype.dialog.ProfileConfirmFieldsDialog;
import com.sellarel.jlimomapprototype.fragment.IBaseFragment;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.List;

public interface ProfileEditorContract {
    /**
     * Implemented by ProfileEditorFragment, which ProfileEditorFragmentModule binds to this
     * interface for the fragment scope.
     */
    interface View extends IBaseFragment {
        void setTitle(String msg);

        void showProgressBar(String msg);

        void hideProgressBar();

        void showDialogMessage(String msg, String description);

        /**
         * Takes a list of the same element type that Presenter.checkProfileInfo returns, so
         * several field problems can be shown in one call. Each entry carries its user-facing text
         * in msg.
         */
        void showUIInputProblems(List<InputErrorType> errTypeList);

        void openSignInPhoneNumberFragment(Ws_Profile profile);

        boolean isOptionsFragmentOnScreen();

        void finishProfileActivity();

        void showCreateUpdateButton(boolean isShow);

        void showActivateProfileButton(boolean isShow);

        void setCreateUpdateButtonTitle(String msg);

        void showEmailViewError(String msg);

        void showPhoneNumberViewError(String msg);

        void hideCreateUpdateEditButton(boolean isHide);

        void showCancelButton(boolean isShow);

        void showProfileActivationCodeView(boolean isShow);

        void setCancelEditorButtonTitle(String msg);

        String getUserName();

        void setUserName(String msg);

        void showUsernameView(boolean isShow);

        String getFirstName();

        void setFirstName(String msg);

        String getLastName();

        void setLastName(String msg);

        String getPhoneNumber();

        void setPhoneNumber(String msg);

        boolean isValidPhoneNumber();

        String getEmailAddress();

        void setEmailAddress(String msg);

        String getPassword();

        void setPassword(String msg);

        String getConfirmationPassword();

        void setConfirmationPassword(String msg);

        void showPasswordConfirmPasswordViews(boolean isShow);

        void showPasswordConfirmPassword(boolean isShow);

        void activationCodeHasBeenSent();

        void activationFailed();

        /**
         * gratuityValues and defaultGratuity are ints here, whereas Presenter.changeGratuity takes
         * a double.
         */
        void setupGratuityView(boolean isEnabled, int[] gratuityValues, int defaultGratuity);

        void showGratuityView(boolean isShow);

        boolean isActivationViewOnScreen();

        void clearAllInputFieldsErrors();

        void showProfileInfo(boolean isShow);

        void enableFirstLastNameViewEditorMode(boolean isEnable);

        void enablePhoneNumberViewEditorMode(boolean isEnable);

        void enableEmailViewEditorMode(boolean isEnable);

        void enableUsernameViewEditorMode(boolean isEnable);

        void showToastMessage(String msg, int duration);

        /**
         * Paired with cacheProfile below, so the view side is the declared holder of the cached
         * profile.
         */
        Ws_Profile getCashedProfile();

        void cacheProfile(Ws_Profile profile);

        void showDebugView(Ws_Profile profile);

        /**
         * The listener passed in is how the confirm-fields dialog reports back.
         * showAgreementDialog further down follows the same pattern with its own listener type.
         */
        void showProfileConfirmFieldsDialog(Ws_Profile profile, ProfileConfirmFieldsDialog.ProfileConfirmDialogListener profileConfirmDialogListener);

        void openAddCreditCardFragment();

        void showOptionsMenu(boolean isShow);

        void showAgreementDialog(Ws_Profile profile, ProfileEditorFragment.UserAgreementDialogListener userAgreementDialogListener);

        PermissionActivity getPermissionActivity();

        Context getContext();

        /**
         * Each constant holds, in its public msg field, the text shown for one input problem. The
         * list passed to showUIInputProblems is built from these constants.
         */
        public static enum InputErrorType{
            FIRST_NAME("Please enter first name"),
            LAST_NAME("Please enter last name"),
            PHONE_NUM("Phone number is invalid"),
            EMAIL_EMPTY("Email can not be empty"),
            EMAIL_INVALID("Email is invalid"),
            USERNAME("Username can not be empty"),
            CONF_PASSWORD("Password and confirm password do not match"),
            PASSWORD_EMPTY("Password can not be empty"),
            PASSWORD_TOO_SHORT("Password is too short (not less than 5 characters)"),
            CONF_PASSWORD_EMPTY("Confirm Password can not be empty");;

            public String msg;

            InputErrorType(String msg) {
                this.msg = msg;
            }
        }
    }

    /**
     * ProfileEditorFragmentModule binds ProfileEditorPresenter to this interface.
     */
    interface Presenter extends IBasePresenter{
        void onResumeFragment();

        /**
         * This overload sets the state together with the profile and init params. The one-argument
         * overload further down changes only the state.
         */
        void setProfileFragmentState(Ws_Profile pr, ProfileEditorFragment.ProfileEditorState psq, Ws_InitParam initParam);

        List<View.InputErrorType> checkProfileInfo(Ws_Profile profile);

        void setCustPhoneNumber(String number);

        void setCustEmail(String email);

        void setInitialModeEdit();

        void createUpdateButtonClick();

        void showProfileActivationView(boolean isShow);

        void sendActivationCode(Ws_Profile profile, String prevUsername);

        ProfileEditorFragment.ProfileEditorState getProfileEditorFragmentState();

        void setProfileFragmentState(ProfileEditorFragment.ProfileEditorState state);

        void onCancelButtonClick();

        void setDebugMode(boolean b);

        void changeGratuity(double gratuity);

        void setAcctVerificationCode(String code);

        void setAcctDispName(String dispName);
    }

}
