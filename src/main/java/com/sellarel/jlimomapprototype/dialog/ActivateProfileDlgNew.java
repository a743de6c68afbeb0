/*
 * Shows an activation-code form in a title-less dialog but leaves the work to the caller: the
 * activate button passes the entered code to Callback.onActivate and the resend button calls
 * onResendCode. Input shorter than four characters marks the input layout with an error instead. A
 * cancelled flag set by the cancel listener lets the dismiss listener report onCancel only for a
 * user cancel, while dismissActivationDialog closes quietly. The dialog stays open after
 * onActivate unless the callback closes it.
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

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrRepeatedActionButton;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.jlimomapprototype.view.TrTextInputEditText;
import com.sellarel.jlimomapprototype.view.TrTextInputLayout;

public class ActivateProfileDlgNew {

    public interface Callback {
        void onActivate(String code);

        void onResendCode();

        void onCancel();
    }

    /**
     * Installed by show, defaulting to SimpleCallback when null is passed.
     */
    private Callback callback;
    private final Context context;
    private Dialog dialog;
    /**
     * True between a cancel and the dismiss Android performs right after it; the dismiss listener
     * reads and resets it, so a plain dismiss never reports onCancel.
     */
    private boolean cancelled;

    protected Context getContext() {
        return context;
    }

    private TrButton                activateButton;
    private TrTextInputEditText activationCode;
    private TrTextInputLayout   activationCodeLayout;
    private ProgressBar             progressBar;
    private TrRobotoTextView title;
    private TrRepeatedActionButton resendCodeButton;

    /**
     * Bound to the looper of the constructing thread, which is where showProgress runs its view
     * changes.
     */
    private Handler handler = new Handler();

    public ActivateProfileDlgNew(Context context) {
        this.context = context;
        init();
    }

    /**
     * Runs once from the constructor, so the views and the Dialog exist before show.
     */
    private void init() {
        RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_activate_profile_new, null);
        resendCodeButton = (TrRepeatedActionButton) dialogView.findViewById(R.id.ap_dlg_resend_code_btn);
        activateButton = (TrButton) dialogView.findViewById(R.id.ap_dlg_activate_btn);
        activationCode = (TrTextInputEditText) dialogView.findViewById(R.id.ap_first_name_et);
        progressBar = (ProgressBar) dialogView.findViewById(R.id.ap_dlg_progressbar);
        title = (TrRobotoTextView) dialogView.findViewById(R.id.ap_dlg_title);
        activationCodeLayout = (TrTextInputLayout) dialogView.findViewById(R.id.ap_first_name_et_layout);

        activateButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Accepts any text of four or more characters, spaces included: "123" sets
                        // the layout error, while "1234" is handed to onActivate exactly as typed.
                        if (!activationCode.getText().toString().isEmpty() && activationCode.getText().toString().length() >= 4) {
                            if (callback != null) {
                                callback.onActivate(activationCode.getText().toString());
                            }
                        } else {
                            activationCodeLayout.setError("Invalid activation code");
                            activationCodeLayout.setErrorEnabled(true);
                        }
                    }
                });

        resendCodeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onResendCode();
                        }
                    }
                });

        // No title bar and a transparent window background, so the inflated layout draws the whole
        // visible dialog.
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Reports onCancel only when a cancel came just before this dismiss, then clears the flag
        // so the next showing starts false.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (cancelled && callback != null) {
                    callback.onCancel();
                }
                cancelled = false;
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelled = true;
            }
        });

        // Every showing resets to the form state and empties the code field.
        dialog.setOnShowListener(
                new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        showProgress(false);
                        activationCode.setText("");
                    }
                });
    }

    /**
     * Stores the callback before showing, so the button listeners have one once the dialog is
     * visible.
     */
    public void show(Callback callback) {
        if (dialog != null) {
            this.callback = (callback == null) ? new SimpleCallback() : callback;
            dialog.show();
        }
    }

    /**
     * Switches between a progress-only layout titled "Activation profile" and the form layout,
     * then hides the soft keyboard either way; the work is posted to the handler's thread.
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
                            title.setTrText("Activation profile");
                            resendCodeButton.setVisibility(View.GONE);
                        } else {
                            resendCodeButton.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            activateButton.setEnabled(true);
                            activateButton.setVisibility(View.VISIBLE);
                            activationCode.setVisibility(View.VISIBLE);
                            title.setTrText("Enter activation code");
                        }

                        // hide keyboard
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(activationCode.getWindowToken(), 0);
                    }
                });
    }

    /**
     * Closes without onCancel, because cancelled stays false for a dismiss that no cancel
     * preceded.
     */
    public void dismissActivationDialog() {
        dialog.dismiss();
    }

    public boolean isOnScreen() {
        if (dialog != null) {
            return dialog.isShowing();
        }

        return false;
    }

    /**
     * Default used when show receives null: activating, resending or cancelling just closes the
     * dialog, and a second dismiss on a closed dialog does nothing.
     */
    public class SimpleCallback implements Callback {

        @Override
        public void onActivate(String code) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onResendCode() {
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

}
