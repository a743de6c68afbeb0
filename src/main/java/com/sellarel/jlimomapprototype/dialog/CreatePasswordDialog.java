/*
 * Form for choosing a password, with an optional username field; it cannot be closed by back key
 * or outside touch. The constructor inflates the layout and wires the buttons into final fields.
 * show sets the description, username visibility and callback for that showing. OK runs isValid,
 * and any failure opens a separate MessageDialog while this one stays open. On success OK
 * dismisses and passes the trimmed username and password, and Cancel dismisses and reports
 * onCancel.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.ValidationUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.jlimomapprototype.view.TrTextView;

/**
 * Offers to save a password (and a username, when the login is not the email) for the profile.
 */
public class CreatePasswordDialog {

    private final Context context;
    private final Dialog dialog;
    private final TrTextView descriptionTv;
    private final TrEditText usernameET;
    private final TrEditText passwordET;
    private final TrEditText confirmPasswordET;
    private final TrButton okButton;
    private final TrButton cancelButton;
    /**
     * Controls whether the username field is shown, checked by isValid and returned by OK; set
     * again by each show.
     */
    private boolean showUsername;
    private Callback callback;

    public CreatePasswordDialog(Context context) {
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_create_password, null);
        descriptionTv = root.findViewById(R.id.create_password_dlg_description);
        usernameET = root.findViewById(R.id.create_password_dlg_username_et);
        passwordET = root.findViewById(R.id.create_password_dlg_password_et);
        confirmPasswordET = root.findViewById(R.id.create_password_dlg_confirm_password_et);
        okButton = root.findViewById(R.id.create_password_dlg_ok_btn);
        cancelButton = root.findViewById(R.id.create_password_dlg_cancel_btn);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Not cancelable, so it closes only through OK after validation or through Cancel.
        dialog.setCancelable(false);

        okButton.setOnClickListener(v -> {
            if (isValid()) {
                dialog.dismiss();
                // When the username field is hidden, null is passed, even if the field still holds
                // text.
                callback.onOk(showUsername ? usernameET.getText().toString().trim() : null, passwordET.getText().toString().trim());
            }
        });
        cancelButton.setOnClickListener(v -> {
            dialog.dismiss();
            callback.onCancel();
        });
    }

    public void show(String description, boolean showUsername, Callback callback) {
        this.showUsername = showUsername;
        this.callback = callback;
        descriptionTv.setTrText(description);
        usernameET.setVisibility(showUsername ? View.VISIBLE : View.GONE);
        dialog.show();
        // After showing, sets the window to the parent's width, with height fitted to the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Checks in order: username (only when shown), non-empty password, then matching passwords,
     * and stops at the first failure. E.g. an empty password with a different confirmation shows
     * only the empty-password message.
     */
    private boolean isValid() {
        if (showUsername && usernameET.getText().toString().trim().isEmpty()) {
            new MessageDialog(context).show("Error", "Username can not be empty");
            return false;
        }
        if (passwordET.getText().toString().trim().isEmpty()) {
            new MessageDialog(context).show("Error", "Password can not be empty");
            return false;
        }
        // Both entries are trimmed before comparison, so "abc " and "abc" count as matching.
        if (!ValidationUtils.isPasswordMatching(passwordET.getText().toString().trim(), confirmPasswordET.getText().toString().trim())) {
            new MessageDialog(context).show("Error", "Passwords do not match");
            return false;
        }
        return true;
    }

    public interface Callback {
        void onOk(String userName, String password);

        void onCancel();
    }
}
