/*
 * Collects the current password and a new password entered twice, checks them, and passes the
 * trimmed values to the caller's callback. The constructor inflates the layout, builds a titleless
 * dialog with a transparent background and wires its buttons once. show stores the callback and
 * opens the dialog at full display width. On yes, isAllProfileFieldsValid checks the fields in
 * order and stops at the first problem, showing an error MessageDialog. Only when every check
 * passes does onOk run and the dialog close. The show listener sets the three field icons each
 * time the dialog appears.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.ValidationUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;

public class ChangePasswordDlg {
    public static final String TAG = ChangePasswordDlg.class.getCanonicalName();

    private final Context context;

    protected Context getContext() {
        return context;
    }

    private Dialog dialog;

    private TrButton yesButton;
    private TrButton noButton;
    private TrEditText etPassword;
    private TrEditText etConfirmPassword;
    private TrEditText etCurrentPassword;
    /**
     * Set by show; a null argument is replaced by SimpleCallback.
     */
    private Callback callback;
    private TrRobotoTextView forgotPasswordTv;
    private ImageView ivPassword;
    private ImageView ivConfirmPassword;
    private ImageView ivCurrentPassword;

    public ChangePasswordDlg(final Context context) {
        this.context = context;
        init();
    }

    private void init() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        ViewGroup dialogLayout = (RelativeLayout) inflater.inflate(R.layout.dialog_change_password, null);

        yesButton = (TrButton) dialogLayout.findViewById(R.id.cp_dlg_yes_btn);
        noButton = (TrButton) dialogLayout.findViewById(R.id.cp_dlg_no_btn);
        etPassword = dialogLayout.findViewById(R.id.cp_password_et);
        etConfirmPassword = dialogLayout.findViewById(R.id.cp_confirm_passwork_et);
        etCurrentPassword = dialogLayout.findViewById(R.id.cp_current_password_et);
        ivPassword = dialogLayout.findViewById(R.id.cp_password_imageview);
        ivConfirmPassword = dialogLayout.findViewById(R.id.cp_confirm_password_imageview);
        ivCurrentPassword = dialogLayout.findViewById(R.id.cp_current_password_imageview);
        forgotPasswordTv = dialogLayout.findViewById(R.id.forgot_password_tv);
        forgotPasswordTv.setTrText("Restore password?");
        forgotPasswordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callback stays null until the first show call.
                if (callback != null) {
                    callback.onForgetPasswordPressed();
                }
            }
        });
        dialog = new Dialog(getContext());
        // Hide the dialog's title bar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogLayout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // The icons are loaded each time the dialog is shown, not once in init.
                setImageViewIcons();

            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invalid input leaves the dialog open so the user can correct it; the reason is
                // reported through showMsg.
                if (isAllProfileFieldsValid()) {
                    // The new password comes first and the current one second, matching the
                    // Callback.onOk parameters. Both values are trimmed, so leading and trailing
                    // spaces are dropped.
                    callback.onOk(etPassword.getText().toString().trim(), etCurrentPassword.getText().toString().trim());
                    dialog.dismiss();
                }
            }
        });

        // Cancel only closes the dialog; the callback gets no notice of it.
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void show(Callback callback) {
        if (dialog != null) {
            // The empty SimpleCallback lets the yes and forgot-password handlers call the callback
            // without a null check.
            this.callback = (callback != null) ? callback : new SimpleCallback();
            dialog.show();
            final Point size = new Point();
            DisplayUtils.getDisplaySize(dialog.getWindow()
                    .getWindowManager()
                    .getDefaultDisplay(), size);

            dialog.getWindow().setLayout(size.x, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Does nothing unless the dialog is currently showing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Default callback: onOk closes the dialog, and the forgot-password link does nothing.
     */
    public class SimpleCallback implements Callback {

        @Override
        public void onOk(String newPassword, String currentPassword) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onForgetPasswordPressed() {

        }


    }

    /**
     * onOk receives the trimmed new and current passwords, and only after validation passes.
     */
    public interface Callback {

        void onForgetPasswordPressed();

        void onOk(String newPassword, String currentPassword);

    }

    /**
     * Checks run in a fixed order: current, new, confirm, then match. The first failure shows one
     * message and returns false. For example, current "a", new "b" and an empty confirm field fail
     * at the confirm check with "Confirm Password can not be empty", before any match test. Input
     * made only of spaces counts as empty because it is trimmed first.
     */
    private Boolean isAllProfileFieldsValid() {
        Boolean isValid = true;
        if (etCurrentPassword.getText().toString().trim().isEmpty()) {
            showMsg("Current Password can not be empty");
            return false;
        }
        if (etPassword.getText().toString().trim().isEmpty()) {
            showMsg("Password can not be empty");
            return false;
        }
        if (etConfirmPassword.getText().toString().trim().isEmpty()) {
            showMsg("Confirm Password can not be empty");
            return false;
        }
        // Both values are trimmed before ValidationUtils compares them, so trailing spaces take no
        // part in the match.
        if (!ValidationUtils.isPasswordMatching(etPassword.getText().toString().trim(), etConfirmPassword.getText().toString().trim())) {
            showMsg("Passwords do not match");
            return false;
        }

        return isValid;
    }

    private void showMsg(final String msg) {

        // Null or blank messages are skipped, so no empty error dialog appears.
        if (msg != null && !msg.trim().isEmpty()) {
            // A new MessageDialog is created for each message.
            MessageDialog messageDialog = new MessageDialog(getContext());
            messageDialog.show("Error", msg);
        }

    }

    private void setImageViewIcons() {
        // First tries password_icon.png scaled exactly to a 35 dp square. If loadIcon returns
        // null, all three fields fall back to the bundled drawable, recolored by IconUtils.
        final Bitmap bmp = IconUtils.loadIcon(getContext(), "password_icon.png", (int) DisplayUtils.dp2pixel(getContext(), 35), (int) DisplayUtils.dp2pixel(getContext(), 35), IconUtils.ScaleMode.EXACTLY);
        if (bmp != null) {
            ivPassword.setImageBitmap(bmp);
            ivConfirmPassword.setImageBitmap(bmp);
            ivCurrentPassword.setImageBitmap(bmp);
        } else {
            // Each field gets its own drawable from a separate recolorIcon call.
            ivPassword.setImageDrawable(IconUtils.recolorIcon(getContext(), R.drawable.password_icon));
            ivConfirmPassword.setImageDrawable(IconUtils.recolorIcon(getContext(), R.drawable.password_icon));
            ivCurrentPassword.setImageDrawable(IconUtils.recolorIcon(getContext(), R.drawable.password_icon));
        }
    }

}
