/*
 * Verifies that the current customer profile can place a reservation before the check continues. A
 * profile already missing required information goes straight to a yes/no prompt that offers the
 * profile editor. Otherwise ProfileUtils.checkProfile answers through one of four callbacks: a
 * usable profile, an error, a sent activation code, or no profile on the device. A usable profile
 * succeeds at once, or after a confirm-fields dialog when initParams.isMirageApp() is true. After
 * the activation code is entered, the whole reservation action restarts instead of this task
 * succeeding.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.dialog.ProfileConfirmFieldsDialog;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.profile.Ws_Profile;

/**
 * Check if customer can place reservation, meaning his phone number has to be confirmed and his account has to be active.
 */
public class RTCheckProfile implements IReservationTask {

    private Context context;

    private IReservationMapFragment fragment;

    private Ws_InitParam initParams;

    /**
     * Set on each start together with the reservation field below. The callbacks in this class use
     * the captured parameters rather than these fields.
     */
    private IReservationCheckTaskCallback iReservationCheckTaskCallback;

    private Reservation reservation;

    RTCheckProfile(Context context, Ws_InitParam initParams, IReservationMapFragment mapFragment) {
        this.context = context;
        this.fragment = mapFragment;
        this.initParams = initParams;
    }

    @Override
    public String getTaskName() {
        return RTCheckProfile.class.getSimpleName();
    }

    @Override
    public void start(final Reservation reservation, final IReservationCheckTaskCallback callback) {
        callback.logTaskProcess(this, "start;");
        this.iReservationCheckTaskCallback = callback;
        this.reservation = reservation;

        // The local check runs first, so a profile already known to be incomplete never reaches
        // checkProfile.
        if (ProfileUtils.isProfileMissingInformation(getContext(), AppState.getCurrentProfile(getContext()))) {
            callback.logTaskProcess(this, "profile information has been confirmed;");
            showMissingImportantInformationDialog(callback);
        } else {
            // The fuller check runs only when the local data look complete, and its answer arrives
            // through the callback below.
            ProfileUtils.checkProfile(getContext(), false, new ProfileUtils.CheckProfileCallback() {
                @Override
                public void onOk(Ws_Profile profile) {
                    callback.logTaskProcess(RTCheckProfile.this, "profile exist and activated;");
                    if (initParams.isMirageApp()) {
                        callback.logTaskProcess(RTCheckProfile.this, "profile information has to be confirmed;");
                        // Shows the first and last name, phone number and email for confirmation.
                        // Confirming continues the check; cancelling ends it with an empty error
                        // of display type NONE.
                        new ProfileConfirmFieldsDialog(getContext()).show(profile.getNameFirst(), profile.getNameLast(),
                                profile.getPhoneNumber(), profile.getEmail(), new ProfileConfirmFieldsDialog.ProfileConfirmDialogListener() {
                            @Override
                            public void onOk() {
                                callback.logTaskProcess(RTCheckProfile.this, "profile information has been confirmed;");
                                callback.onTaskSuccess(reservation, RTCheckProfile.this);
                            }

                            @Override
                            public void onCancel() {
                                callback.logTaskProcess(RTCheckProfile.this, "profile confirm information dialog was canceled;");

                                callback.onError("", "", ErrorDisplayType.NONE, RTCheckProfile.this);
                            }
                        });
                    } else {
                        callback.onTaskSuccess(reservation, RTCheckProfile.this);
                    }
                }

                @Override
                public void onError(String errorMessage, Ws_Base.ErrorType errorType) {
                    // Only a missing or invalid phone number, with a non-null context, leads to
                    // the add-information prompt. Other errors show the given message in an error
                    // dialog.
                    if (getContext() != null && errorType != null && errorType == Ws_Base.ErrorType.MISSING_OR_NOT_VALID_PHONE_NUMBER) {
                        callback.logTaskProcess(RTCheckProfile.this, "phone number missing or not valid;");
                        showMissingImportantInformationDialog(callback);
                    } else {
                        callback.logTaskProcess(RTCheckProfile.this, "something went wrong while checking profile;");
                        callback.onError("Error", errorMessage, ErrorDisplayType.DIALOG, RTCheckProfile.this);
                    }
                }

                @Override
                public void onActivationCodeSend() {
                    callback.logTaskProcess(RTCheckProfile.this, "activation code has been send;");
                    // Reports a short-toast error first, which ends this run, and then opens the
                    // activation code dialog. The result of that dialog is handled outside the
                    // normal success path.
                    callback.onError("", "Profile activation required", ErrorDisplayType.SHORT_TOAST, RTCheckProfile.this);
                    fragment.openEnterActivationCodeDialog(reservation, new FragmentActivationCodeDialogCallback() {
                        @Override
                        public void onSuccess(Reservation reservation) {
                            callback.logTaskProcess(RTCheckProfile.this, "profile has been activated;");
                            // Restarts the whole reservation action with the returned reservation
                            // instead of continuing from this task.
                            callback.restartReservationAction(reservation, RTCheckProfile.this);
                        }

                        @Override
                        public void onCancel() {
                            callback.logTaskProcess(RTCheckProfile.this, "profile activation dialog has been cancelled;");
                            callback.onError("", "Profile activation required", ErrorDisplayType.SHORT_TOAST, RTCheckProfile.this);

                        }
                    });
                }

                @Override
                public void noProfileOnDevice() {
                    callback.logTaskProcess(RTCheckProfile.this, "no profile on device yet, will handleNoProfileOnDevice();");
                    // Ends the run first, then hands over to the activity, but only when the
                    // context is a ReservationActivity.
                    callback.onError("", "", ErrorDisplayType.NONE, RTCheckProfile.this);
                    if (getContext() instanceof ReservationActivity) {
                        ((ReservationActivity) getContext()).handleNoProfileOnDevice();
                    }
                }
            });
        }
    }

    /**
     * Used both by the local incomplete-profile path and by the phone number error path. Agreeing
     * ends the run with an empty NONE-type error and then opens the profile editor; declining ends
     * it with a long toast.
     */
    private void showMissingImportantInformationDialog(final IReservationCheckTaskCallback callback) {
        new QuestionYesNoDlg(getContext()).show("Profile", "Customer profile is missing some required information, do you want to add it now?", new QuestionYesNoDlg.Callback() {
            @Override
            public void onOk() {
                callback.logTaskProcess(RTCheckProfile.this, "will open profile editor fragment to edit information");
                callback.onError("", "", ErrorDisplayType.NONE, RTCheckProfile.this);
                fragment.openProfileEditFragment();
            }

            @Override
            public void onCancel() {
                callback.logTaskProcess(RTCheckProfile.this, "dialog to fix phone number while checking profile was cancelled;");
                callback.onError("", "Missing profile information", ErrorDisplayType.LONG_TOAST, RTCheckProfile.this);
            }
        });
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Callback for the activation code dialog; onSuccess supplies the reservation to restart with.
     */
    public interface FragmentActivationCodeDialogCallback {

        void onSuccess(Reservation reservation);

        void onCancel();
    }
}
