/*
 * Shows a title-less dialog where the user enters an activation code for the current profile, and
 * runs the activation round trip through ProfileUtils itself. The activate button checks the
 * input, swaps the form for a progress bar, normalises the stored phone number, asks ProfileUtils
 * to activate, then fetches the profile again and hands a profile to Callback.onOk; a rejected
 * code keeps the dialog open with the error shown. The resend button asks ProfileUtils for a fresh
 * code and reports through toasts or MessageDialog. The constructor builds every view, and show
 * installs the callback that the later listeners use.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.jlimomapprototype.view.TrRepeatedActionButton;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.profile.Ws_Profile;

public class ActivateProfileDlg {

    /**
     * Outcome listener installed by show; onOk receives either the server copy of the profile or
     * the local current profile marked active, and onCancel fires when the dialog is cancelled,
     * for example with the back key.
     */
    public interface Callback {
        void onOk(Ws_Profile profile);

        void onError(String error);

        void onCancel();
    }

    /**
     * Set only in show, where null is replaced by a SimpleCallback; the activation listeners call
     * it without a null check, so the dialog has to be opened through show.
     */
    private Callback callback;
    private final Context context;
    private Dialog dialog;

    protected Context getContext() {
        return context;
    }

    private Ws_Profile profile;

    private TrButton                activateButton;
    private TrEditText              activationCode;
    private ProgressBar             progressBar;
    private TrRobotoTextView        acTv, title;
    private TrRepeatedActionButton resendCodeButton;

    /**
     * Bound to the looper of the thread that constructs the dialog, so showProgress runs its view
     * changes on that thread even when called from another thread.
     */
    private Handler handler = new Handler();

    public ActivateProfileDlg(Context context) {
        this.context = context;
        init();
    }

    /**
     * Runs once from the constructor, so every view field and the Dialog exist before show is
     * called.
     */
    private void init() {
        RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_activate_profile, null);
        resendCodeButton = (TrRepeatedActionButton) dialogView.findViewById(R.id.ap_dlg_resend_code_btn);
        activateButton = (TrButton) dialogView.findViewById(R.id.ap_dlg_activate_btn);
        activationCode = (TrEditText) dialogView.findViewById(R.id.ap_first_name_et);
        progressBar = (ProgressBar) dialogView.findViewById(R.id.ap_dlg_progressbar);
        acTv = (TrRobotoTextView) dialogView.findViewById(R.id.ap_dlg_fn_tv);
        title = (TrRobotoTextView) dialogView.findViewById(R.id.ap_dlg_title);

        // Starts in the form state with the code field and both buttons visible; the change is
        // posted, so it applies on the next pass of the handler's looper.
        showProgress(false);

        activateButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The trim applies only to this check, so blank or space-only input shows
                        // a toast and stops; the code sent below is the text as typed, spaces
                        // included.
                        if (activationCode.getText().toString().trim().isEmpty()) {
                            if (getContext() != null) {
                                ToastUtils.showError(getContext(), "Enter valid data", 0);
                            }

                            return;
                        }

                        showProgress(true);
                        final String code = activationCode.getText().toString();
                        final Ws_Profile curProfile = AppState.getCurrentProfile(getContext());
                        // Keeps only digits and plus signs in the phone number of the object
                        // AppState returned, e.g. "+1 (555) 123-4567" becomes "+15551234567",
                        // before it is sent with the code.
                        curProfile.setPhoneNumber(curProfile.getPhoneNumber().replaceAll("[^0-9+]", ""));
                        ProfileUtils.activateProfile(getContext(), curProfile, code, new ProfileUtils.ActivateProfileCallback() {
                            @Override
                            public void onSuccess() {
                                if (getContext() != null && curProfile != null) {
                                    // After a successful activation, fetches the profile again by
                                    // customer id so the caller receives the server's copy.
                                    ProfileUtils.getProfileInfo(getContext(), curProfile.getCustId(), new ProfileUtils.CheckProfileInfoCallback() {
                                        @Override
                                        public void onSuccess(Ws_Profile profile) {
                                            showProgress(false);
                                            dialog.dismiss();

                                            callback.onOk(profile);
                                        }

                                        @Override
                                        public void onError(String error) {
                                            showProgress(false);
                                            dialog.dismiss();

                                            // Activation itself already succeeded here, so a
                                            // failed refresh still ends in onOk, with the local
                                            // profile flagged active and its phone number flagged
                                            // active.
                                            if (curProfile != null) {
                                                curProfile.setActive(true);
                                                curProfile.setPhoneNumberActive(true);

                                                callback.onOk(curProfile);
                                            }
                                        }
                                    });
                                }
                            }

                            // A rejected code leaves the dialog open: the form comes back, the
                            // error text replaces the label, and the field is cleared for another
                            // try.
                            @Override
                            public void onError(String error) {
                                showProgress(false);
                                acTv.setTrText(error);
                                activationCode.setText("");
                                title.setTrText("Enter activation code again");
                            }
                        });
                    }
                });

        resendCodeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getContext() != null) {
                            // Uses the current profile from AppState rather than the one passed to
                            // show.
                            Ws_Profile profile = AppState.getCurrentProfile(getContext());
                            ProfileUtils.reqProfileActivation(getContext(), profile, new ProfileUtils.ReqProfileActivationCallback() {
                                @Override
                                public void onSuccess(boolean isProfileAlreadyActivated, boolean isNotificationSent) {
                                    // An already active profile gets an informational
                                    // MessageDialog; otherwise a toast appears only when the
                                    // server reports that a notification went out.
                                    if (isProfileAlreadyActivated) {
                                        new MessageDialog(getContext()).show("Activation", "Profile is already activated.");
                                        return;
                                    }

                                    if (isNotificationSent && getContext() != null) {
                                        ToastUtils.showNotification(getContext(), "New activation code has been sent", Toast.LENGTH_LONG);
                                    }
                                }

                                @Override
                                public void onError(String errorMsg, Ws_Base.ErrorType errorType) {
                                    new MessageDialog(getContext()).show("Error", errorMsg);
                                }
                            });
                        }
                    }
                });

        // No title bar and a transparent window background, so the inflated layout draws the whole
        // visible dialog.
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Dismissal does not notify the callback; only a cancel below does.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        // Cancelling, for example with the back key, is reported through onCancel; dismissing
        // after success or through dismissActivationDialog is not.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });

        // Clears any code left from an earlier showing each time the dialog appears.
        dialog.setOnShowListener(
                new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        activationCode.setText("");
                    }
                });
    }

    /**
     * Does nothing when the profile is null; otherwise stores the callback, defaulting to
     * SimpleCallback, and the profile, then opens the dialog.
     */
    public void show(Ws_Profile profile, Callback callback) {
        if (dialog == null || profile == null) {
            return;
        }
        this.callback = (callback == null) ? new SimpleCallback() : callback;
        this.profile = profile;
        dialog.show();
    }

    public boolean isOnScreen() {
        if (dialog != null) {
            return dialog.isShowing();
        }

        return false;
    }

    /**
     * Switches between the busy state, where only the progress bar shows under the title
     * "Activation profile", and the form state, then hides the soft keyboard in both cases.
     */
    private void showProgress(final boolean show) {
        handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (show) {
                            progressBar.setVisibility(View.VISIBLE);
                            activateButton.setEnabled(false);
                            activationCode.setVisibility(View.GONE);
                            activateButton.setVisibility(View.GONE);
                            acTv.setVisibility(View.GONE);
                            title.setTrText("Activation profile");
                            resendCodeButton.setVisibility(View.GONE);
                        } else {
                            resendCodeButton.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            activateButton.setEnabled(true);
                            activateButton.setVisibility(View.VISIBLE);
                            activationCode.setVisibility(View.VISIBLE);
                            acTv.setVisibility(View.VISIBLE);
                            title.setTrText("Enter activation code");
                        }

                        // hide keyboard
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(activationCode.getWindowToken(), 0);
                    }
                });
    }

    /**
     * Fallback installed by show when no callback is given; every outcome just dismisses the
     * dialog, which does nothing if it is already closed.
     */
    public class SimpleCallback implements Callback {

        @Override
        public void onOk(Ws_Profile profile /* NOT USED */) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onError(String errorMessage /* NOT USED */) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onCancel() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Closes the dialog without calling onCancel, since that fires only on a cancel.
     */
    public void dismissActivationDialog() {
        dialog.dismiss();
    }
}
