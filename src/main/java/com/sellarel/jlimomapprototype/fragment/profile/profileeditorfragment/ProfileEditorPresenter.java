/*
 * Drives a profile editor screen, switching it between new, read-only and edit layouts and running
 * the save and sign-in follow-up through a chain of asynchronous callbacks. A save goes through
 * validation, an optional charge-agreement dialog, prepareProfile and saveProfile, then
 * checkPassword, addCompanyAccount, loadPayments, checkProfileActivation and checkMissingFields,
 * each step starting the next from its callback. Activation by code re-enters the same chain at
 * checkPassword. The presenter shares the current profile, the editor state, the progress text and
 * a few pending values set by the host with all of these steps, and most steps stop quietly once
 * the view has lost its context.
 */
package com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment;

import android.content.pm.PermissionInfo;
import android.os.Handler;
import android.widget.Toast;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.JLimoMapPrototype;
import com.sellarel.jlimomapprototype.activity.PermissionActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.dialog.CreatePasswordDialog;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.dialog.MessageOkDialog;
import com.sellarel.jlimomapprototype.dialog.ProfileConfirmFieldsDialog;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.utils.AnalyticUtils;
import com.sellarel.jlimomapprototype.utils.CompanyAccountUtils;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.ValidationUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.ws.obj.EventType;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.payment.Ws_Payments;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ProfileEditorPresenter implements ProfileEditorContract.Presenter {

    /**
     * Every UI read and write goes through this view, and its getContext result is checked by most
     * steps to decide whether to go on.
     */
    private final ProfileEditorContract.View                  view;
    /**
     * Filled lazily from the view's cached profile by getCurrentProfile, then replaced after each
     * successful save or server reload.
     */
    private       Ws_Profile                                   currentProfile;
    /**
     * Stays -1 until a NEW_PROFILE layout sets it from the default gratuity or the user changes
     * it; only prepareProfile for a new profile writes it into the profile.
     */
    private       double                                       gratuityPercent            = -1;
    /**
     * Phone number handed in by the host; used to prefill the new-profile layout instead of
     * reading the device number, and cleared after onResumeFragment applies it.
     */
    private       String                                       custPhoneNumber            = null;
    /**
     * Pending email from the host, applied to the field once on the next onResumeFragment and then
     * reset to null so it is not applied again.
     */
    private       String                                       email                      = null;
    private       ProfileEditorFragment.ProfileEditorState     profileFragmentState;
    private       boolean                                      isDebugModeOn;
    private final AppLocalDataSource appLocalDataSource;
    /**
     * Keeps the device phone lookup, and its permission request, to a single attempt per
     * presenter.
     */
    private       boolean                                      phoneNumberPermissionAsked = false;
    /**
     * Account display name and verification code from the host; prepareProfile copies each into
     * the profile only when it is non-empty.
     */
    private       String                                       acctDispName               = null;
    private       String                                       acctVrfctCd                = null;
    /**
     * Set by setInitialModeEdit; while true, the edit layout shows validation errors at once and
     * Cancel closes the screen. A successful save clears it.
     */
    private       boolean                                      highlightErrorsOnFirstLoad = false;
    /**
     * Shared progress text for the whole save chain, so later steps such as loadPayments and
     * checkProfileActivation keep showing the wording chosen in saveProfile.
     */
    private       String                                       progressMessage            = "Saving profile";

    @Inject
    public ProfileEditorPresenter(ProfileEditorContract.View view, AppLocalDataSource appLocalDataSource) {
        this.view = view;
        this.appLocalDataSource = appLocalDataSource;
    }

    @Override
    public void sendActivationCode(Ws_Profile curProfile, String code) {
        // Does nothing unless there is a phone number and the profile already has a server id
        // above zero.
        if (curProfile != null && curProfile.getPhoneNumber() != null && curProfile.getCustId() > 0) {
            // Keeps only digits and '+', so "+1 (212) 555-0100" is sent as "+12125550100".
            curProfile.setPhoneNumber(curProfile.getPhoneNumber().replaceAll("[^0-9+]", ""));
            ProfileUtils.activateProfile(view.getContext(), curProfile, code, new ProfileUtils.ActivateProfileCallback() {
                @Override
                public void onSuccess() {
                    if (view.getContext() != null) {
                        view.showToastMessage("Profile has been activated", Toast.LENGTH_SHORT);

                        // After activation the flow rejoins the post-save chain, which may offer
                        // password creation and ends in checkMissingFields.
                        checkPassword(curProfile);
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    view.activationFailed();
                }
            });
        }
    }

    private void saveProfile(Ws_Profile profile) {

        // A custId of zero or less means the server has not stored this profile yet, so the
        // wording is "Saving"; otherwise "Updating". The choice is kept for the rest of the chain.
        progressMessage = profile.getCustId() <= 0 ? "Saving profile" : "Updating profile";

        view.showProgressBar(progressMessage);
        // On success the progress bar is left visible because the chain of follow-up steps keeps
        // using it.
        ProfileUtils.saveProfile(view.getContext(), profile, null, new ProfileUtils.SaveProfileCallback() {
            @Override
            public void onSuccess(Ws_Profile profile, String message) {


                if (profile != null) {
                    Ws_Profile savedProfile = profile;
                    // The returned server copy is cached in the view and made current before the
                    // layout is redrawn, so the read-only fields show server values.
                    view.cacheProfile(savedProfile);

                    setCurrentProfile(savedProfile);

                    highlightErrorsOnFirstLoad = false;

                    HashMap<String, String> params = new HashMap<>();
                    params.put(AnalyticUtils.SIGN_UP_TYPE, AnalyticUtils.SignInUpTypes.DEFAULT.typeName);
                    if (view.getContext() != null) {
                        AnalyticUtils.logEvent(view.getContext(), EventType.PROFILE_SIGN_UP, params);
                    }

                    // Stores READ_ONLY first so the following call reads it back and redraws the
                    // screen as profile details.
                    setProfileFragmentState(ProfileEditorFragment.ProfileEditorState.READ_ONLY);

                    setProfileFragmentState(savedProfile, getProfileFragmentState(), AppState.getInitParameters(view.getContext()));

                    // Continues the post-save chain; its last step decides whether the screen
                    // closes.
                    checkPassword(savedProfile);
                }
            }

            @Override
            public void onError(String errorMessage, Ws_Base.ErrorType errorType) {
                view.hideProgressBar();

                // This error type is the only one that offers a choice; every other failure ends
                // in an error dialog with the server message appended.
                if (errorType != null && errorType == Ws_Base.ErrorType.PHONE_NUMBER_ALREADY_EXIST_AND_ACTIVATED) {
                    QuestionYesNoDlg dlg = new QuestionYesNoDlg(view.getContext());

                    dlg.show("Profile",
                            "Phone number already exists in the system. Do you want to sign in with this phone number?",
                            true,
                            "New Profile",
                            "Sign In",
                            new QuestionYesNoDlg.Callback() {
                                @Override
                                public void onOk() { //save again without checking for an existing profile
                                    // The retry goes through saveProfile again, so the progress
                                    // text and callbacks are set up anew.
                                    profile.setCheckIfProfileAlreadyExist(false);
                                    saveProfile(profile);
                                }

                                @Override
                                public void onCancel() { //Open Sign In dialog
                                    view.openSignInPhoneNumberFragment(profile);
                                }
                            });
                } else {
                    view.showDialogMessage("Error", "Can not save profile on server. " + errorMessage);
                }
            }
        });
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResumeFragment() {
        // Skipped while the options fragment covers the editor, so returning to the screen from it
        // does not reload anything.
        if (view.getContext() != null && !view.isOptionsFragmentOnScreen()) {

            if (!StringUtils.isNullOrEmpty(email)) {
                view.setEmailAddress(email);

                email = null;

                // Fills the email field and relabels the main button for a profile that is still
                // being created.
                view.setCreateUpdateButtonTitle("Create profile");
            }

            if (custPhoneNumber != null && !custPhoneNumber.isEmpty()) {
                view.setPhoneNumber(custPhoneNumber);
                custPhoneNumber = null;
            }

            // Reloading is skipped while the activation code view is up, and never done for a
            // profile that does not exist on the server yet.
            if (!view.isActivationViewOnScreen()) {
                if (getProfileFragmentState() != ProfileEditorFragment.ProfileEditorState.NEW_PROFILE) {
                    // The server id is taken from the app-wide current profile, not from this
                    // presenter's cached copy.
                    updateProfileFromServer(AppState.getCurrentProfile(view.getContext()).getCustId());
                }
            }

            Ws_InitParam initParam = AppState.getInitParameters(view.getContext());

            //set up gratuity values
            String tips = AppState.getInitParameters(view.getContext()).getMobileApplicationGratuityValues();
            // The configured gratuity values are turned into an int array; gratuity setup is
            // skipped when that returns null.
            int[] gratuityArray = StringUtils.stringWithIntValuesListedByCommaToIntArray(tips);

            if (gratuityArray != null) {
                // The gratuity view is editable only when the init parameters do not lock it to
                // the default value.
                view.setupGratuityView(!initParam.isCustMobAppDisableChangeOfGratuityAndUseDefaultValue(), gratuityArray, initParam.getCustMobAppDefaultGratuity());
            }


            // A current profile without a server id always gets the new-profile layout, whatever
            // state was set before.
            if (getCurrentProfile().getCustId() <= 0) {
                setProfileFragmentState(getCurrentProfile(), ProfileEditorFragment.ProfileEditorState.NEW_PROFILE, AppState.getInitParameters(view.getContext()));
            }

        }
    }

    @Override
    public boolean onBackButtonPressed() {
        return false;
    }

    @Override
    public ProfileEditorFragment.ProfileEditorState getProfileEditorFragmentState() {
        return profileFragmentState;
    }

    @Override
    public List<ProfileEditorContract.View.InputErrorType> checkProfileInfo(Ws_Profile profile) {
        List<ProfileEditorContract.View.InputErrorType> errors = new ArrayList<ProfileEditorContract.View.InputErrorType>();

        if (view.getContext() != null && profile != null) {

            Ws_InitParam initParam = AppState.getInitParameters(view.getContext());

            if (view.getFirstName().toString().trim().isEmpty()) {
                errors.add(ProfileEditorContract.View.InputErrorType.FIRST_NAME);
            }

            if (view.getLastName().toString().trim().isEmpty()) {
                errors.add(ProfileEditorContract.View.InputErrorType.LAST_NAME);
            }

            if (!view.isValidPhoneNumber()) {
                errors.add(ProfileEditorContract.View.InputErrorType.PHONE_NUM);
            }

            // An empty email is only an error when the init parameters require one; a non-empty
            // email must always pass the format check.
            if (view.getEmailAddress().toString().trim().isEmpty()) {
                if (initParam.isEmailReq()) {
                    errors.add(ProfileEditorContract.View.InputErrorType.EMAIL_EMPTY);
                }
            } else if (!ValidationUtils.isEmailValid(view.getEmailAddress().toString())) {
                errors.add(ProfileEditorContract.View.InputErrorType.EMAIL_INVALID);
            }

            // Credentials are only checked for profiles not yet saved on the server; existing
            // profiles skip them.
            if (profile.getCustId() <= 0) {

                // With email as login the password pair is always required: at least 5 characters
                // and a matching confirmation.
                if (initParam.isUseEmailAsLogin()) {
                    if (view.getPassword().toString().isEmpty()) {
                        errors.add(ProfileEditorContract.View.InputErrorType.PASSWORD_EMPTY);
                    } else if (view.getPassword().toString().length() < 5) {
                        errors.add(ProfileEditorContract.View.InputErrorType.PASSWORD_TOO_SHORT);
                    }

                    if (view.getConfirmationPassword().toString().isEmpty()) {
                        errors.add(ProfileEditorContract.View.InputErrorType.CONF_PASSWORD_EMPTY);
                    } else {
                        if (!view.getPassword().toString().equals(view.getConfirmationPassword().toString())) {
                            errors.add(ProfileEditorContract.View.InputErrorType.CONF_PASSWORD);
                        }
                    }
                } else if ((view.getUserName() != null && !view.getUserName().toString().isEmpty()) ||
                        (view.getPassword() != null && !view.getPassword().toString().isEmpty()) ||
                        (view.getConfirmationPassword() != null && !view.getConfirmationPassword().toString().isEmpty())) {

                    // For example, with only a 4-character password typed and no stored user name,
                    // the list gains USERNAME, PASSWORD_TOO_SHORT and CONF_PASSWORD_EMPTY.
                    if ((profile.getUsername() == null || profile.getUsername().isEmpty())
                            && (!view.getPassword().toString().isEmpty() || !view.getConfirmationPassword().toString().isEmpty() || !view.getUserName().toString().isEmpty())
                            && !AppState.getInitParameters(view.getContext()).isUseEmailAsLogin()) {
                        if (view.getUserName().toString().isEmpty()) {
                            errors.add(ProfileEditorContract.View.InputErrorType.USERNAME);
                        }
                    }

                    if (view.getPassword().toString().isEmpty()) {
                        errors.add(ProfileEditorContract.View.InputErrorType.PASSWORD_EMPTY);
                    } else if (view.getPassword().toString().length() < 5) {
                        errors.add(ProfileEditorContract.View.InputErrorType.PASSWORD_TOO_SHORT);
                    }

                    if (view.getConfirmationPassword().toString().isEmpty()) {
                        errors.add(ProfileEditorContract.View.InputErrorType.CONF_PASSWORD_EMPTY);
                    } else {
                        if (!view.getPassword().toString().equals(view.getConfirmationPassword().toString())) {
                            errors.add(ProfileEditorContract.View.InputErrorType.CONF_PASSWORD);
                        }
                    }
                }
            }
        }

        return errors;
    }

    @Override
    public void setAcctDispName(String acctName) {
        acctDispName = acctName;
    }

    @Override
    public void setAcctVerificationCode(String acctCode) {
        acctVrfctCd = acctCode;
    }

    /**
     * Loads the profile for the given id from the server, normalises its phone number, caches it
     * and redraws the current layout from it.
     */
    private void updateProfileFromServer(int custId) {
        if (view.getContext() != null) {
            view.showProgressBar("Loading Profile");
            ProfileUtils.getProfileInfo(view.getContext(), custId, new ProfileUtils.CheckProfileInfoCallback() {
                @Override
                public void onSuccess(Ws_Profile profile) {
                    // The result is dropped when the application context is gone, which also
                    // leaves the progress bar up.
                    if (profile != null && JLimoMapPrototype.getContext() != null) {

                        if (profile.getPhoneNumber() != null) {
                            profile.setPhoneNumber(profile.getPhoneNumber().replaceAll("[^0-9+]", ""));
                        }

                        view.hideProgressBar();

                        // With email as login and no email on the server copy, the screen is
                        // switched to edit mode before redrawing, so the user has to add one.
                        if (view.getContext() != null && AppState.getInitParameters(view.getContext()).isUseEmailAsLogin()
                                && (profile.getEmail() == null || profile.getEmail().isEmpty())) {
                            setProfileFragmentState(ProfileEditorFragment.ProfileEditorState.EDIT_PROFILE);
                        }

                        view.cacheProfile(profile);

                        setCurrentProfile(profile);

                        // The state read back here is either the one already set or EDIT_PROFILE
                        // from the check above.
                        setProfileFragmentState(profile, getProfileFragmentState(), AppState.getInitParameters(view.getContext()));
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    view.hideProgressBar();
                    view.showDialogMessage("Error", errorMessage);
                }
            });
        }
    }

    /**
     * Fills the phone field from the device, asking for the permission it needs; a blank number is
     * passed on as null.
     */
    private void findPhoneNumber() {
        if (!phoneNumberPermissionAsked) {
            DeviceUtils.getDevicePhoneNumber(view.getContext(), new DeviceUtils.GetDevicePhoneNumberCallback() {
                @Override
                public void onSuccess(String phoneNumber) {
                    view.setPhoneNumber(phoneNumber == null || phoneNumber.trim().isEmpty() ? null : phoneNumber);
                }

                @Override
                public void onPermissionRequired(String permission) {
                    // The permission request is routed through the hosting activity; on grant the
                    // number is read again without the permission check, and a rejection leaves
                    // the field as it is.
                    view.getPermissionActivity().onRequestPermissions(new String[]{permission},
                            new PermissionActivity.RequestPermissionsCallback() {
                                @Override
                                public void onPermissionsGranted() {
                                    String devicePhoneNumber = DeviceUtils.getDevicePhoneNumberNoPermissionsCheck(view.getContext());

                                    view.setPhoneNumber(devicePhoneNumber == null || devicePhoneNumber.trim().isEmpty() ? null : devicePhoneNumber);
                                }

                                @Override
                                public void onPermissionsRejected(List<PermissionInfo> list) {
                                }
                            });
                }
            });

            // Set right after the request starts, not when it finishes, so a later NEW_PROFILE
            // redraw does not ask a second time.
            phoneNumberPermissionAsked = true;
        }
    }

    @Override
    public void setProfileFragmentState(Ws_Profile profile, ProfileEditorFragment.ProfileEditorState newState,
                                        Ws_InitParam initParam) {

        // The state is stored before anything else so code later in this method, and in
        // checkPassword, sees the new value.
        setProfileFragmentState(newState);

        if (view.getContext() != null) {

            // CONTINUE_SIGN_IN_PROCESS is never kept: it starts the post-save chain and is then
            // drawn as READ_ONLY.
            if (newState == ProfileEditorFragment.ProfileEditorState.CONTINUE_SIGN_IN_PROCESS) {
                checkPassword(profile);
                newState = ProfileEditorFragment.ProfileEditorState.READ_ONLY;
                setProfileFragmentState(newState);
            }

            if (newState == ProfileEditorFragment.ProfileEditorState.NEW_PROFILE) { //new profile
                view.setCreateUpdateButtonTitle("Create profile");
                view.setTitle("New profile");

                // A phone number handed in by the host wins; only without one is the device number
                // looked up.
                if (getCustPhoneNumber() == null || getCustPhoneNumber().isEmpty()) {
                    findPhoneNumber();
                } else {
                    view.setPhoneNumber(custPhoneNumber);
                }

                // Resets any earlier gratuity choice to the configured default.
                gratuityPercent = getGratuityPrc(initParam);

                view.showGratuityView(!initParam.isCustMobAppDisableChangeOfGratuityAndUseDefaultValue());

                // Replaces the "Create profile" title set a few lines above, so the new-profile
                // button ends up reading "Save Profile".
                view.setCreateUpdateButtonTitle("Save Profile");

            } else {

                // Only non-null profile values overwrite the fields, so a null value leaves
                // whatever the field already held.
                if (profile.getNameFirst() != null) {
                    view.setFirstName(profile.getNameFirst());
                }

                if (profile.getNameLast() != null) {
                    view.setLastName(profile.getNameLast());
                }

                if (profile.getPhoneNumber() != null) {
                    view.setPhoneNumber(profile.getPhoneNumber());
                }

                if (profile.getEmail() != null) {
                    view.setEmailAddress(profile.getEmail());
                }

                view.showGratuityView(false);

                // The user name is shown, read-only, only when login is not by email and the
                // profile has one.
                if (!isUseEmailAsLogin(initParam) && profile.getUsername() != null && !profile.getUsername().isEmpty()) {
                    view.setUserName(profile.getUsername());
                    view.showUsernameView(true);
                    view.enableUsernameViewEditorMode(false);
                } else {
                    view.showUsernameView(false);
                }

                view.showPasswordConfirmPasswordViews(false);

                view.showPasswordConfirmPassword(false);

                if (newState == ProfileEditorFragment.ProfileEditorState.READ_ONLY) {//read-only profile details
                    view.setTitle("Profile Details");
                    if (appLocalDataSource.isAccessARide()) {
                        view.hideCreateUpdateEditButton(true);
                    } else {
                        view.setCreateUpdateButtonTitle("Edit profile");
                    }

                    view.showCancelButton(false);

                    view.clearAllInputFieldsErrors();

                    view.showOptionsMenu(true);

                    view.enableFirstLastNameViewEditorMode(false);

                    view.enableEmailViewEditorMode(false);

                    view.enablePhoneNumberViewEditorMode(false);

                    // The activate button stays hidden only for an active profile whose phone is
                    // active or when phone login is off; an active profile with phone login on and
                    // an inactive phone still shows it.
                    if (profile.isActive() && (!initParam.isEnablePhoneNumLogin() || profile.isPhoneNumberActive())) {
                        view.showActivateProfileButton(false);
                    } else {
                        view.showActivateProfileButton(true);
                    }

                    if (isDebugModeOn) {
                        view.showDebugView(profile);
                    }

                } else { //edit profile

                    view.setTitle("Edit profile");
                    view.setCreateUpdateButtonTitle("Save changes");
                    view.showActivateProfileButton(false);
                    view.showCancelButton(true);
                    view.showOptionsMenu(false);
                    view.enableFirstLastNameViewEditorMode(true);
                    view.enablePhoneNumberViewEditorMode(true);
                    // Email stays locked only when it is the login and already set; otherwise it
                    // is editable.
                    if (!initParam.isUseEmailAsLogin() || profile.getEmail() == null || profile.getEmail().isEmpty()) {
                        // A required but empty email turns the edit screen into a sign-in
                        // completion step: an error on the field, no Cancel, and a "Save and
                        // Continue" button.
                        if (view.getEmailAddress().toString().isEmpty() && initParam.isEmailReq()) {
                            view.showEmailViewError("Email address required");

                            view.setCreateUpdateButtonTitle("Save and Continue");
                            view.showCancelButton(false);
                            view.setTitle("Sign In");
                        }

                        view.enableEmailViewEditorMode(true);
                    }

                    if (view.getPhoneNumber() == null || view.getPhoneNumber().isEmpty()) {
                        view.showPhoneNumberViewError("Invalid phone number");
                    }
                }
            }

            // Applied after both branches so email-as-login always hides the user name, whatever
            // the profile holds.
            if (isUseEmailAsLogin(initParam)) {
                view.showUsernameView(false);
            }

            // Only in EDIT_PROFILE and only while the flag from setInitialModeEdit is set, so the
            // user sees what must be fixed before saving.
            if (highlightErrorsOnFirstLoad && getProfileFragmentState() == ProfileEditorFragment.ProfileEditorState.EDIT_PROFILE) {
                List<ProfileEditorContract.View.InputErrorType> errorList = checkProfileInfo(getCurrentProfile());
                view.showUIInputProblems(errorList);
                view.setCancelEditorButtonTitle("Exit");
            }
        }
    }


    /**
     * Thin wrapper so the layout code can read the email-login setting from the parameters passed
     * in.
     */
    private boolean isUseEmailAsLogin(Ws_InitParam initParam) {
        return initParam.isUseEmailAsLogin();
    }

    /**
     * Falls back to the view's cached profile only while nothing has been set here, then keeps
     * that reference.
     */
    public Ws_Profile getCurrentProfile() {
        if (currentProfile == null)
            currentProfile = view.getCashedProfile();

        return currentProfile;
    }

    public void setCurrentProfile(Ws_Profile currentProfile) {
        this.currentProfile = currentProfile;
    }

    /**
     * Converts the configured percent to a fraction: a default of 15 gives 0.15.
     */
    private double getGratuityPrc(Ws_InitParam initParam) {
        return initParam.getCustMobAppDefaultGratuity() / 100f;
    }

    @Override
    public void setCustPhoneNumber(String custPhoneNumber) {
        this.custPhoneNumber = custPhoneNumber;
    }

    @Override
    public void setCustEmail(String email) {
        this.email = email;
    }

    @Override
    public void createUpdateButtonClick() {

        // In READ_ONLY the main button acts as "Edit profile" and only switches the layout; saving
        // happens on the next press.
        if (getProfileEditorFragmentState() == ProfileEditorFragment.ProfileEditorState.READ_ONLY) {
            this.setProfileFragmentState(getCurrentProfile(), ProfileEditorFragment.ProfileEditorState.EDIT_PROFILE, AppState.getInitParameters(view.getContext()));
        } else {

            List<ProfileEditorContract.View.InputErrorType> errorList = checkProfileInfo(getCurrentProfile());

            // Saving starts only with no input errors; the charge agreement is asked first when
            // the profile has not agreed yet, and cancelling it leaves nothing saved.
            if (errorList == null || errorList.size() == 0) {
                if (!getCurrentProfile().isChargeAgree()) {
                    view.showAgreementDialog(getCurrentProfile(), new ProfileEditorFragment.UserAgreementDialogListener() {
                        @Override
                        public void onOk(Ws_Profile currentProfile) {
                            prepareProfile(currentProfile);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    prepareProfile(getCurrentProfile());
                }
            } else {
                view.showUIInputProblems(errorList);
            }
        }
    }

    @Override
    public void setInitialModeEdit() {
        // Stays set until a successful save, and changes how Cancel and the edit layout behave.
        highlightErrorsOnFirstLoad = true;
    }

    @Override
    public void onCancelButtonClick() {
        // Screens opened straight into edit mode have no read-only view to return to, so Cancel
        // closes them; otherwise the fields are redrawn from the current profile.
        if (highlightErrorsOnFirstLoad) {
            view.finishProfileActivity();
        } else {
            //just set profile fragment state
            setProfileFragmentState(getCurrentProfile(), ProfileEditorFragment.ProfileEditorState.READ_ONLY, AppState.getInitParameters(view.getContext()));
        }
    }

    @Override
    public void changeGratuity(double newPercent) {
        // Held only in the presenter; prepareProfile copies it into the profile only when the
        // profile is new.
        gratuityPercent = newPercent;
    }

    @Override
    public void showProfileActivationView(boolean show) {

        // Showing the code entry hides the profile fields, both action buttons and the options
        // menu.
        if (show) {
            view.showProfileInfo(false);
            view.showCreateUpdateButton(false);
            view.showActivateProfileButton(false);
            view.showProfileActivationCodeView(true);
            view.showOptionsMenu(false);
        } else {
            view.showProfileInfo(true);
            view.showOptionsMenu(true);
            view.showProfileActivationCodeView(false);

            //hack
            //some devices has slow speed of drawing and during the drawing we can see how
            //buttons appear on screen after activation window disappears.
            //this just makes a little delay before show button and they will not be visible during the
            //activation window disappears

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.showCreateUpdateButton(true);
                    view.showActivateProfileButton(true);
                }
            }, 30);

            // Leaving the code entry while still in the sign-in continuation drops the screen back
            // to read-only details.
            if (getProfileEditorFragmentState() == ProfileEditorFragment.ProfileEditorState.CONTINUE_SIGN_IN_PROCESS) {
                setProfileFragmentState(getCurrentProfile(), ProfileEditorFragment.ProfileEditorState.READ_ONLY, AppState.getInitParameters(view.getContext()));
            }
        }
    }

    private String getCustPhoneNumber() {
        return custPhoneNumber;
    }

    @Override
    public void setDebugMode(boolean isDebugModeOn) {
        this.isDebugModeOn = isDebugModeOn;
    }

    /**
     * Decides whether to offer password creation after a save, sign-in or activation; every path
     * then continues to addCompanyAccount.
     */
    private void checkPassword(Ws_Profile profile) {
        if (view.getContext() != null) {

            // The company id falls back to the app's configured one when the profile has none, to
            // look up that company's settings.
            String companyId = profile.getCompId();

            if (companyId == null || companyId.isEmpty()) {
                companyId = Config.getCompanyId();
            }

            final Ws_InitParam initParam = AppState.getInitParameters(view.getContext());

            // True only when the company has an entry in the init parameters and that entry asks
            // to create a password on sign-in.
            final boolean needToAskToCreatePassword = initParam.getCompParameters() != null
                                                      && initParam.getCompParameters().get(companyId) != null
                                                      && initParam.getCompParameters().get(companyId).isAskToCreatePasswordOnSingIn();

            // A password on the profile or on any linked profile counts, so the dialog is skipped
            // if any of them has one.
            boolean hasAnyPassword = false;

            if (profile.getLinkedProfiles() != null) {
                for (Ws_Profile p : profile.getLinkedProfiles()) {
                    if (p.isHasPassword()) {
                        hasAnyPassword = true;
                    }
                }
            }

            if (profile.isHasPassword()) {
                hasAnyPassword = true;
            }

            if (needToAskToCreatePassword && !hasAnyPassword) {
                CreatePasswordDialog dlg = new CreatePasswordDialog(view.getContext());
                // The dialog text and its second argument depend on whether email is the login;
                // with email login no separate user name is asked for.
                dlg.show(initParam.isUseEmailAsLogin() ? "* if you will save profile password, next time you will be able to sign in just using your password and email"
                                                       : "* if you will save profile username and password, next time you will be able to sign in just using your password and username",
                        !initParam.isUseEmailAsLogin(),
                        new CreatePasswordDialog.Callback() {
                            @Override
                            public void onOk(String userName, String password) {
                                saveUsernameAndPassword(userName, password, null, profile);
                            }

                            @Override
                            public void onCancel() {
                                addCompanyAccount(profile);
                            }
                        });
            } else {
                addCompanyAccount(profile);
            }
        }
    }

    /**
     * Sends the chosen credentials for the profile and reports the outcome in a dialog; the chain
     * goes on to addCompanyAccount once that dialog is dismissed, on success or failure.
     */
    private void saveUsernameAndPassword(String userName, String password, String confPassword, Ws_Profile profile) {
        if (profile != null) {
            view.showProgressBar(progressMessage);

            // With email as login the profile's email is sent as login name and the typed user
            // name is ignored.
            String loginName = AppState.getInitParameters(view.getContext()).isUseEmailAsLogin() ? profile.getEmail() : userName;
            ProfileUtils.saveUsernamePassword(view.getContext(), profile, loginName, password, confPassword,
                    new ProfileUtils.SaveUsernamePasswordCallback() {
                        @Override
                        public void onSuccess(String successMessage) {
                            // Without a context no dialog is shown and the chain stops here.
                            if (view.getContext() != null) {
                                view.hideProgressBar();

                                MessageOkDialog msg = new MessageOkDialog(view.getContext());

                                msg.setDialogTitle("Success").setDialogMessage("Password saved").setDialogOkButtonText("Ok");

                                msg.show(new MessageOkDialog.Callback() {
                                    @Override
                                    public void onOk() {

                                    }

                                    @Override
                                    public void onDismiss() {
                                        addCompanyAccount(profile);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(String errorMessage) {
                            view.hideProgressBar();

                            if (view.getContext() != null) {

                                MessageOkDialog msg = new MessageOkDialog(view.getContext());

                                msg.setDialogTitle("Error").setDialogMessage(errorMessage).setDialogOkButtonText("Ok");

                                msg.show(new MessageOkDialog.Callback() {
                                    @Override
                                    public void onOk() {

                                    }

                                    @Override
                                    public void onDismiss() {
                                        addCompanyAccount(profile);
                                    }
                                });
                            }
                        }
                    });
        }
    }

    /**
     * Attaches a stored company account to the profile when the legend flag is on and a valid
     * account is saved on the device, then loads payments either way.
     */
    private void addCompanyAccount(Ws_Profile profile) {

        if (AppState.getInitParameters(view.getContext()).isLegend()) {
            final PaymentUtils.AccountHolder savedHolder = DeviceUtils.getAccount(view.getContext());

            if (savedHolder.isValid()) {
                CompanyAccountUtils.addCompanyAccount(view.getContext(), profile.getCompId(), profile.getCustId(), savedHolder.accountId,
                        savedHolder.password, true, new CompanyAccountUtils.AddCompanyAccountCallback() {
                            @Override
                            public void onSuccess() {
                                // After linking, that account is made the default payment for this
                                // customer locally.
                                DbProvider dbProvider = new DbProvider(view.getContext());

                                dbProvider.setDefaultPayment(profile.getCustId(), savedHolder.accountId);

                                // Saving an empty holder clears the stored account, so later runs
                                // do not try to link it again.
                                DeviceUtils.setAccount(view.getContext(), new PaymentUtils.AccountHolder());

                                loadPayments(profile);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                loadPayments(profile);
                            }
                        });

                // Returning here keeps loadPayments from running twice, since the callbacks above
                // already call it.
                return;
            }
        }

        loadPayments(profile);
    }

    private void loadPayments(Ws_Profile profile) {
        // Runs only when the app-wide current profile has a server id; otherwise the chain ends
        // here.
        if (AppState.getCurrentProfile(view.getContext()) != null && AppState.getCurrentProfile(view.getContext()).getCustId() > 0) {
            view.showProgressBar(progressMessage);
            PaymentUtils.loadAndCachePayments(view.getContext(), new PaymentUtils.LoadPaymentsCallback() {
                @Override
                public void onSuccess(Map<Integer, Ws_Payments> paymentsMap, String errorMsg) {

                    // A non-empty message with a successful load is shown in a dialog, and the
                    // chain continues once it is dismissed.
                    if (StringUtils.isNullOrEmpty(errorMsg)) {
                        checkProfileActivation(profile);
                    } else {
                        view.hideProgressBar();

                        MessageDialog msg = new MessageDialog(view.getContext());
                        msg.show("Payments", errorMsg, new MessageDialog.Callback() {
                            @Override
                            public void onDismiss() {
                                checkProfileActivation(profile);
                            }
                        });
                    }
                }

                @Override
                public void onError(String errorMsg) {

                    // A failed load is reported with a toast only and does not stop the chain.
                    if (view.getContext() != null) {
                        ToastUtils.showError(view.getContext(), "Can not load payments from server", Toast.LENGTH_SHORT);
                    }

                    checkProfileActivation(profile);
                }
            });
        }
    }

    /**
     * Asks the server for this profile's activation status; an activated profile goes on to
     * checkMissingFields, any other opens the code entry, where sendActivationCode takes over.
     */
    private void checkProfileActivation(Ws_Profile profile) {
        view.showProgressBar(progressMessage);
        ProfileUtils.reqProfileActivation(view.getContext(), profile, new ProfileUtils.ReqProfileActivationCallback() {

            @Override
            public void onSuccess(boolean isActivated, boolean isActivationMsgCodeSent) {

                if (!isActivated) {
                    view.hideProgressBar();

                    if (isActivationMsgCodeSent) {
                        view.activationCodeHasBeenSent();
                    }

                    showProfileActivationView(true);
                } else {
                    checkMissingFields(profile);
                }
            }

            // On failure the chain ends with a toast and the progress bar hidden; the screen stays
            // open.
            @Override
            public void onError(String errorMsg, Ws_Base.ErrorType errorType) {

                if (view.getContext() != null) {
                    ToastUtils.showError(view.getContext(), "Couldn't check profile for activation", Toast.LENGTH_SHORT);
                }

                view.hideProgressBar();
            }
        });
    }

    /**
     * Final step of the chain: hides the code entry, validates the fields again, and either shows
     * the problems or closes the screen, optionally offering to add a credit card first.
     */
    private void checkMissingFields(Ws_Profile profile) {
        if (profile != null && view.getContext() != null) {
            showProfileActivationView(false);

            // Validation runs against the presenter's current profile, which saveProfile has
            // replaced with the server copy.
            List<ProfileEditorContract.View.InputErrorType> errorList = checkProfileInfo(getCurrentProfile());

            if (errorList != null && errorList.size() != 0) {
                view.hideProgressBar();
                view.showUIInputProblems(errorList);
            } else {
                if (isOpenCCFragmentAfterSignInUp()) {
                    // The card prompt appears only when no card is saved for this customer in the
                    // local database; otherwise the screen closes at once.
                    if (!(new DbProvider(view.getContext()).custHasCCSaved(profile.getCustId()))) {
                        view.hideProgressBar();

                        QuestionYesNoDlg dlg = new QuestionYesNoDlg(view.getContext());

                        dlg.show("Payments",
                                "Do you want to add Credit Card to your profile?",
                                new QuestionYesNoDlg.Callback() {
                                    @Override
                                    public void onOk() {
                                        view.openAddCreditCardFragment();
                                    }

                                    @Override
                                    public void onCancel() {
                                        view.finishProfileActivity();
                                    }
                                });
                    } else {
                        view.finishProfileActivity();
                    }
                } else {
                    view.finishProfileActivity();
                }
            }
        }
    }

    /**
     * True only when both the card-on-sign-up option and credit card payments are enabled.
     */
    private boolean isOpenCCFragmentAfterSignInUp() {
        return view.getContext() != null && AppState.getInitParameters(view.getContext()).isOpenCCFragmentOnSignInSignUp()
               && AppState.getInitParameters(view.getContext()).isEnableCCFOP();
    }

    public ProfileEditorFragment.ProfileEditorState getProfileFragmentState() {
        return profileFragmentState;
    }

    @Override
    public void setProfileFragmentState(ProfileEditorFragment.ProfileEditorState profileFragmentState) {
        this.profileFragmentState = profileFragmentState;
    }

    /**
     * Copies the editor fields and host-supplied values into the profile, sets the server flags
     * the init parameters ask for, then saves, after a confirmation dialog when the Mirage flag is
     * on.
     */
    private void prepareProfile(Ws_Profile profile) {
        if (profile != null && JLimoMapPrototype.getContext() != null) {

            Ws_InitParam initParam = AppState.getInitParameters(view.getContext());

            // A new profile is sent with custId -1 and the chosen gratuity, so saveProfile treats
            // it as a create.
            if (getProfileEditorFragmentState() == ProfileEditorFragment.ProfileEditorState.NEW_PROFILE) {
                profile.setCustId(-1);
                profile.setDefaultGratuityPct(gratuityPercent);
            }

            if (StringUtils.isNullOrEmpty(profile.getCompId()) && Config.getCompanyId() != null) {
                profile.setCompId(Config.getCompanyId());
            }

            profile.setNameFirst(view.getFirstName().toString().trim());

            profile.setNameLast(view.getLastName().toString().trim());

            profile.setEmail(view.getEmailAddress().toString().trim());

            // The phone number is taken as the view returns it, without the trim applied to the
            // other fields.
            profile.setPhoneNumber(view.getPhoneNumber());

            if (acctDispName != null && !acctDispName.isEmpty()) {
                profile.setAcctDispName(acctDispName);
            }

            if (acctVrfctCd != null && !acctVrfctCd.isEmpty()) {
                profile.setAcctVrfctCd(acctVrfctCd);
            }

            //a new profile takes its login credentials from the editor fields
            if (profile.getCustId() <= 0) {
                String userName = (initParam.isUseEmailAsLogin() ? view.getEmailAddress().toString() : view.getUserName()).toString();
                String password = view.getPassword().toString();

                if (userName != null && !userName.isEmpty() && !password.isEmpty())
                {
                    if (profile.getCustId() <= 0) {
                        profile.setUsername(userName);
                        profile.setPassword(password);
                    }
                }
            }

            // Phone-number login makes the server check for an existing profile, which is what can
            // lead to the "already exists" choice in saveProfile.
            if (initParam.isEnablePhoneNumLogin()) {
                profile.setCheckIfProfileAlreadyExist(true);
            }

            if (initParam.isEnableMultipleProfiles()) {
                // With multiple profiles enabled the master id is the profile's own id, which is
                // -1 for a new profile.
                profile.setMasterProfileCustId(profile.getCustId());
            }

            if (initParam.isMirageApp()) {
                // Cancelling the confirmation dialog saves nothing and leaves the editor as it is.
                view.showProfileConfirmFieldsDialog(profile, new ProfileConfirmFieldsDialog.ProfileConfirmDialogListener() {
                    @Override
                    public void onOk() {
                        saveProfile(profile);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                saveProfile(profile);
            }
        }
    }

}
