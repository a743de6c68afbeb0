/*
 * A dialog that asks for a username, a password and its confirmation, and passes the trimmed
 * username and password to a callback when Yes is tapped and every check passes. The constructor
 * builds the Dialog once; show() stores the callback and displays the dialog at full screen width.
 * Every show reloads the field icons. A failed check opens a MessageDialog and leaves this dialog
 * open. No dismisses the dialog without calling the callback.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.ValidationUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;

public class CreateUsernamePasswordDlg {

    public static final String TAG = CreateUsernamePasswordDlg.class.getName();

    /**
     * Set once by the constructor and used for inflation, icon loading and error dialogs.
     */
    private final Context context;

    protected Context getContext() {
        return context;
    }

    private Dialog dialog;

    private TrButton yesButton;
    private TrButton noButton;

    private TrEditText etPassword;
    private TrEditText etConfirmPassword;
    private TrEditText etUsername;

    private ImageView ivPassword;
    private ImageView ivConfirmPassword;
    private ImageView ivUsername;

    /**
     * Assigned in show(). The Yes handler dereferences it, so show() must be called before the
     * dialog can be used.
     */
    private Callback callback;


    /**
     * @param context The parent of the dialog
     */
    public CreateUsernamePasswordDlg(Context context) {
        this.context = context;

        init();
    }

    /**
     * Views are looked up before the Dialog and its listeners are set up; every later method
     * depends on these fields.
     */
    private void init() {
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_create_username_password, null);

        yesButton = (TrButton) root.findViewById(R.id.cup_dlg_yes_btn);
        noButton = (TrButton) root.findViewById(R.id.cup_dlg_no_btn);

        etPassword = (TrEditText) root.findViewById(R.id.cup_password_et);
        etConfirmPassword = (TrEditText) root.findViewById(R.id.cup_confirm_password_et);
        etUsername = (TrEditText) root.findViewById(R.id.cup_username_et);

        ivPassword = (ImageView) root.findViewById(R.id.cup_password_imageview);
        ivConfirmPassword = (ImageView) root.findViewById(R.id.cup_confirm_password_imageview);
        ivUsername = (ImageView) root.findViewById(R.id.cup_username_imageview);

        dialog = new Dialog(getContext());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);

        // Make background transparent
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Runs each time the dialog appears, so the icons are reloaded on every show.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Set icons from company details
                setAllCompanyIcons();
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAllProfileFieldsValid()) // Check if profile fields are valid
                {
                    // The trimmed values go to the callback before the dialog is dismissed.
                    callback.onOk(etUsername.getText().toString().trim(), etPassword.getText().toString().trim());
                    dialog.dismiss();
                }
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling never calls the callback, so the caller gets no notice of a
                // dismissal.
                dialog.dismiss();
            }
        });
    }

    public void show(Callback callback) {
        if (dialog != null) {

            // Fall back to a SimpleCallback if none is passed
            this.callback = callback == null ? (new SimpleCallback()) : callback;

            // Show dialog
            dialog.show();

            Point size = new Point();
            Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
            DisplayUtils.getDisplaySize(display, size);
            int width = size.x;

            // The width is applied after show(). For a display 720 px wide, the window is 720 px
            // wide and wraps its content in height.
            dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Checks that all fields are non-empty and that the passwords match.
     *
     * @return TRUE if all are valid, else FALSE
     */
    private Boolean isAllProfileFieldsValid() {
        // Checks run in this order and stop at the first failure, so only one message appears. A
        // username of "  " trims to empty and returns false with the username message.
        if (etUsername.getText().toString().trim().isEmpty()) {
            showMsg("Username can not be empty");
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

        // Both values are trimmed before they are compared, matching the trimmed password passed
        // to the callback.
        if (!ValidationUtils.isPasswordMatching(etPassword.getText().toString().trim(), etConfirmPassword.getText().toString().trim())) {
            showMsg("Passwords do not match");
            return false;
        }

        return true;
    }

    private void showMsg(String msg) {
        // Null or blank messages are ignored. Each call creates a new MessageDialog.
        if (msg != null && !msg.trim().isEmpty()) {
            MessageDialog messageDialog = new MessageDialog(getContext());
            messageDialog.show("Error", msg);
        }

    }

    /**
     * Assigns company icons to all UI elements.
     */
    private void setAllCompanyIcons()
    {
        setSpecificIcon(ivUsername, "user_icon.png");
        setSpecificIcon(ivPassword, "password_icon.png");
        setSpecificIcon(ivConfirmPassword, "password_icon.png");
    }

    /**
     * Sets ImageView with company icon, or a recolored default icon if none is found.
     */
    private void setSpecificIcon(ImageView iconImageView, String iconFileName) {
        // Loads the named file at 35 dp square; if it is null, the fallback drawable is chosen by
        // the view id, and views with other ids are left untouched.
        Bitmap bMap = IconUtils.loadIcon(getContext(), iconFileName,
                (int) DisplayUtils.dp2pixel(getContext(), 35.0F),
                (int) DisplayUtils.dp2pixel(getContext(), 35.0F),
                IconUtils.ScaleMode.EXACTLY);

        int id = iconImageView.getId();
        if (id == R.id.cup_username_imageview) {
            if (bMap != null) {
                iconImageView.setImageBitmap(bMap);
            } else {
                iconImageView.setImageDrawable(IconUtils.recolorIcon(getContext(), R.drawable.user_icon));
            }
        } else if (id == R.id.cup_password_imageview) {
            if (bMap != null) {
                iconImageView.setImageBitmap(bMap);
            } else {
                iconImageView.setImageDrawable(IconUtils.recolorIcon(getContext(), R.drawable.password_icon));
            }
        } else if (id == R.id.cup_confirm_password_imageview) {
            if (bMap != null) {
                iconImageView.setImageBitmap(bMap);
            } else {
                iconImageView.setImageDrawable(IconUtils.recolorIcon(getContext(), R.drawable.password_icon));
            }
        }
    }

    /**
     * Fallback when show() is given null. It dismisses the dialog and discards the entered
     * username and password.
     */
    public class SimpleCallback implements Callback {


        @Override
        public void onOk(String username, String password) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    ;


    public interface Callback {
        void onOk(String username, String password);


    }


}
