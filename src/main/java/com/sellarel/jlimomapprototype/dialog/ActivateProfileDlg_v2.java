/*
 * Hosts an ActivationCodeView in a title-less dialog as wide as the display and forwards its
 * events to an ActivationDialogCallback. Codes and resend requests from the view go to onActivate
 * and onResendCode, and the dialog's own show, cancel and dismiss events go to onShow, onCancel
 * and onDismiss. The caller reports a rejected code back through activationFailed and closes the
 * dialog with dismiss. show installs the callback, using a no-op default when given null.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.view.ActivationCodeView;
import com.sellarel.jlimomapprototype.view.IActivationCodeView;
import com.sellarel.jlimomapprototype.view.TrTextView;

public class ActivateProfileDlg_v2 {

    /**
     * No-op listener installed by show when it is given null, so forwarded events always have a
     * target.
     */
    private ActivationDialogCallback DEFAULT_CALLBACK = new ActivationDialogCallback() {

        @Override
        public void onCancel() {

        }

        @Override
        public void onActivate(String activationCode) {

        }

        @Override
        public void onResendCode() {

        }

        @Override
        public void onShow() {

        }

        @Override
        public void onDismiss() {

        }
    };

    private ActivationDialogCallback   callback;
    private final Context              context;
    private       Dialog               dialog;
    private IActivationCodeView activationCodeView;
    private TrTextView titleTv;

    protected Context getContext() {
        return context;
    }

    public ActivateProfileDlg_v2(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_activate_profile_v2, null);

        // The view runs in its DIALOG mode; its progress bar requests are ignored here, since both
        // handlers are empty.
        activationCodeView = (ActivationCodeView) dialogView.findViewById(R.id.activation_dialog_activation_view);
        activationCodeView.setViewMode(ActivationCodeView.ViewMode.DIALOG);
        activationCodeView.setCallback(new IActivationCodeView.ActivationCodeViewListener() {
            @Override
            public void hideProgressBar() {

            }

            @Override
            public void showProgressBar() {

            }

            @Override
            public void onActivate(String activationCode) {
                callback.onActivate(activationCode);
            }

            @Override
            public void onResendCode() {
                callback.onResendCode();
            }
        });

        titleTv = dialogView.findViewById(R.id.activation_dialog_title);
        titleTv.setTrText("Enter activation code");

        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Android dismisses after a cancel, so a user cancel reaches the callback as onCancel and
        // then onDismiss, while dismiss gives only onDismiss.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });

        dialog.setOnShowListener(
                new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        if (callback != null) {
                            callback.onShow();
                        }
                    }
                });
    }

    /**
     * Resumes the embedded view after showing, then sets the window width to the display width and
     * its height to wrap the content; if DisplayUtils fills size.x with 1080, the dialog is 1080
     * pixels wide.
     */
    public void show(ActivationDialogCallback callback) {
        if (dialog != null) {
            this.callback = (callback == null) ? DEFAULT_CALLBACK : callback;
            dialog.show();

            if (activationCodeView != null) {
                activationCodeView.resume();
            }

            Point size = new Point();
            DisplayUtils.getDisplaySize(dialog.getWindow().getWindowManager().getDefaultDisplay(), size);

            dialog.getWindow().setLayout(size.x, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Tells the embedded view that a code was rejected; the dialog stays open.
     */
    public void activationFailed() {
        activationCodeView.activationFailed();
    }

    /**
     * Closes the dialog, which calls onDismiss but not onCancel.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isOnScreen() {
        if (dialog != null) {
            return dialog.isShowing();
        }

        return false;
    }

    public interface ActivationDialogCallback {
        void onCancel();

        void onActivate(String activationCode);

        void onResendCode();

        void onShow();

        void onDismiss();
    }

}
