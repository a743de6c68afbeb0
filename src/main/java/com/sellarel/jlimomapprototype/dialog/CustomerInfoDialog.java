/*
 * Dialog for editing the passenger's first name, last name and phone. The constructor builds the
 * view and wires OK, Cancel and the cancel listener once. show fills the fields, hides any earlier
 * error and installs the callback. On OK the trimmed names first go to the callback's
 * checkDebugMode, which can close the dialog with no further report. Otherwise both names must be
 * non-empty and the phone must pass ValidationUtils before onInfoChanged runs. Validation errors
 * appear inline and keep the dialog open.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.ValidationUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.jlimomapprototype.view.TrTextView;

/**
 * Edits the passenger's name and phone number for the ride.
 */
public class CustomerInfoDialog {

    public static final String TAG = CustomerInfoDialog.class.getCanonicalName();

    private final Context context;
    private Dialog dialog;
    private TrEditText firstNameEt;
    private TrEditText lastNameEt;
    private TrEditText phoneEt;
    /**
     * Error label: hidden by show and made visible by showError; only the next show hides it
     * again.
     */
    private TrTextView errorTv;
    private ChangeCustomerInfoCallback callback;

    public CustomerInfoDialog(Context context) {
        this.context = context;
        init();
    }

    protected Context getContext() {
        return context;
    }

    private void init() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_customer_info, null);
        TrRobotoTextView titleTv = layout.findViewById(R.id.cust_info_dlg_title);
        firstNameEt = layout.findViewById(R.id.cust_info_dlg_first_name_et);
        lastNameEt = layout.findViewById(R.id.cust_info_dlg_last_name_et);
        phoneEt = layout.findViewById(R.id.cust_info_dlg_phone_et);
        errorTv = layout.findViewById(R.id.cust_info_dlg_error_tv);
        TrButton okButton = layout.findViewById(R.id.cust_info_dlg_ok_btn);
        TrButton cancelButton = layout.findViewById(R.id.cust_info_dlg_cancel_btn);
        titleTv.setTrText("Passenger");
        firstNameEt.setTrHint("First Name");
        lastNameEt.setTrHint("Last Name");
        phoneEt.setTrHint("Phone Number");
        okButton.setTrText("OK");
        cancelButton.setTrText("Cancel");

        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Fires on a system cancel such as the back key, not on the dismiss calls below. So the
        // Cancel button and a system cancel each report onCancel once.
        dialog.setOnCancelListener(di -> callback.onCancel());

        okButton.setOnClickListener(v -> onOk());
        cancelButton.setOnClickListener(v -> {
            dialog.dismiss();
            callback.onCancel();
        });
    }

    private void onOk() {
        String firstName = firstNameEt.getText().toString().trim();
        String lastName = lastNameEt.getText().toString().trim();
        String phone = phoneEt.getText().toString().trim();
        // When this returns true, the dialog closes without onInfoChanged or onCancel, and the
        // names and phone are not validated.
        if (callback.checkDebugMode(firstName, lastName)) {
            dialog.dismiss();
            return;
        }
        // The name check runs first, e.g. an empty last name together with a bad phone shows only
        // the name message.
        if (firstName.isEmpty() || lastName.isEmpty()) {
            showError("Please enter first and last name");
        } else if (!ValidationUtils.isPhoneNumberValid(phone)) {
            showError("Please enter a valid phone number");
        } else {
            dialog.dismiss();
            callback.onInfoChanged(firstName, lastName, phone);
        }
    }

    private void showError(String error) {
        // Replaces any earlier message; the label then stays visible while the dialog is open.
        errorTv.setTrText(error);
        errorTv.setVisibility(View.VISIBLE);
    }

    /**
     * False before the first show and after any dismiss or cancel.
     */
    public boolean isOnScreen() {
        return dialog != null && dialog.isShowing();
    }

    public void show(String firstName, String lastName, String phone, ChangeCustomerInfoCallback callback) {
        this.callback = callback;
        // Null values become empty fields, so each show overwrites whatever the previous showing
        // left.
        firstNameEt.setText(firstName == null ? "" : firstName);
        lastNameEt.setText(lastName == null ? "" : lastName);
        phoneEt.setText(phone == null ? "" : phone);
        // Hides an error left over from the previous showing.
        errorTv.setVisibility(View.GONE);
        dialog.show();
        Point size = new Point();
        // After showing, sets the window to the full display width from DisplayUtils, with height
        // fitted to the content.
        DisplayUtils.getDisplaySize(dialog.getWindow().getWindowManager().getDefaultDisplay(), size);
        dialog.getWindow().setLayout(size.x, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    public interface ChangeCustomerInfoCallback {
        void onInfoChanged(String firstName, String lastName, String phone);

        boolean checkDebugMode(String firstName, String lastName);

        void onCancel();
    }
}
