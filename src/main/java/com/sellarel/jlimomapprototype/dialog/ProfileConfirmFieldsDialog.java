/*
 * Shows a no-title dialog that displays a user's first name, last name, email and phone number in
 * disabled fields and asks the user to confirm them. show stores the values and the listener, then
 * opens the dialog, and the show listener copies the stored values into the fields and sets the
 * field icons. The confirmed flag is shared between the Yes handler and the dismiss listener. Yes
 * sets it, calls onOk and dismisses, while any other way of closing leaves it false, so the
 * dismiss listener reports onCancel. Each show call resets the flag, so one instance can be shown
 * again.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.view.PhoneNumberView;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;

public class ProfileConfirmFieldsDialog {

    public static final String TAG = ProfileConfirmFieldsDialog.class.getCanonicalName();

    private final Context context;

    protected Context getContext() {
        return context;
    }

    private ImageView ivFirstName;
    private ImageView ivLastName;
    private ImageView ivEmail;
    private PhoneNumberView phoneNumberET;
    private TrEditText etFirstName;
    private TrEditText etLastName;
    private TrEditText etEmail;
    private CheckBox cbAgreement;
    private TrButton yesButton;
    private TrButton noButton;

    private Dialog dialog;

    private ProfileConfirmDialogListener callback;
    /**
     * Set only by the Yes button and cleared by show; the dismiss listener reads it to tell a
     * confirmation from any other close.
     */
    private boolean confirmed;
    private String firstName;
    private String lastName;
    private String email;
    private String phoneNumber;


    public ProfileConfirmFieldsDialog(Context context) {
        this.context = context;
        init();
    }

    /**
     * Builds the views and the dialog once, from the constructor, and wires the listeners; show
     * only refills state, so none of this is repeated per showing.
     */
    private void init() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.profile_confirm_fields_dialog, null);
        ivFirstName = (ImageView) layout.findViewById(R.id.vf_firstname_imageview);
        ivLastName = (ImageView) layout.findViewById(R.id.vf_lastname_imageview);
        ivEmail = (ImageView) layout.findViewById(R.id.vf_email_imageview);
        phoneNumberET = (PhoneNumberView) layout.findViewById(R.id.vg_phone_number_view);
        etFirstName = (TrEditText) layout.findViewById(R.id.vf_first_name_et);
        etLastName = (TrEditText) layout.findViewById(R.id.vf_last_name_et);
        etEmail = (TrEditText) layout.findViewById(R.id.vf_email_et);
        cbAgreement = (CheckBox) layout.findViewById(R.id.vf_future_charges_cb);
        // The agreement checkbox in the inflated layout is always hidden in this dialog.
        cbAgreement.setVisibility(View.GONE);
        yesButton = (TrButton) layout.findViewById(R.id.vf_dlg_yes_btn);
        noButton = (TrButton) layout.findViewById(R.id.vf_dlg_no_btn);

        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // Replaces the default window background with a transparent one, so only the inflated
        // layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Fields are disabled so the dialog only displays the values; nothing in them is read
        // back.
        etFirstName.setEnabled(false);
        etLastName.setEnabled(false);
        etEmail.setEnabled(false);
        phoneNumberET.setEnabled(false);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismiss, including the one done by Yes; callback is assigned in
                // show, which has to run before the dialog can open and be dismissed.
                if (!confirmed)
                    callback.onCancel();
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                setAllCompanyIcons();
                // A null value skips the setter, so the field keeps whatever text it held from an
                // earlier showing.
                if (firstName != null)
                    etFirstName.setText(firstName);
                if (lastName != null)
                    etLastName.setText(lastName);
                if (email != null)
                    etEmail.setText(email);
                if (phoneNumber != null)
                    phoneNumberET.setPhoneNumber(phoneNumber);
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before dismiss, because dismiss fires the dismiss listener,
                // which would otherwise also call onCancel.
                confirmed = true;
                callback.onOk();
                dialog.dismiss();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No calls no callback itself; the dismiss listener sees confirmed still false and
                // reports onCancel.
                dialog.dismiss();
            }
        });

    }

    public void show(String firstName, String lastName, String phoneNumber, String email, ProfileConfirmDialogListener callback) {
        if (dialog != null) {
            // A null listener is replaced with SimpleCallback, so the handlers never call through
            // null.
            this.callback = callback == null ? new SimpleCallback() : callback;
            this.confirmed = false;
            this.email = email;
            this.phoneNumber = phoneNumber;
            this.lastName = lastName;
            this.firstName = firstName;
            // The values are stored before this call because the show listener reads them when the
            // dialog opens.
            dialog.show();
            Point point = new Point();
            Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
            DisplayUtils.getDisplaySize(display, point);
            // setLayout runs after show and sets the window width to the display width filled in
            // by DisplayUtils, with height wrapping the content; a display reported as 1080 pixels
            // wide gives a 1080-pixel-wide dialog.
            dialog.getWindow().setLayout(point.x, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    private void setAllCompanyIcons() {

        setSpecificIcon(ivFirstName, "user_icon.png");
        setSpecificIcon(ivLastName, "user_icon.png");
        setSpecificIcon(ivEmail, "email_icon.png");
    }

    /**
     * Loads the named icon at 35 dp square, converted to pixels, with EXACTLY scaling. When that
     * returns null, the fallback bundled drawable is chosen by the view's id, not by iconName:
     * both name views get user_icon and the email view gets email_icon, each recolored through
     * IconUtils. A view with any other id is left unchanged.
     */
    private void setSpecificIcon(ImageView iconImageView, String iconName) {
        Bitmap companyIcon = IconUtils.loadIcon(getContext(), iconName, (int) DisplayUtils.dp2pixel(getContext(), 35), (int) DisplayUtils.dp2pixel(getContext(), 35), IconUtils.ScaleMode.EXACTLY);

        switch (iconImageView.getId()) {
            case R.id.vf_firstname_imageview:
                if (companyIcon != null) {
                    iconImageView.setImageBitmap(companyIcon);
                } else {
                    Drawable clearIcon = IconUtils.recolorIcon(getContext(), R.drawable.user_icon);
                    iconImageView.setImageDrawable(clearIcon);
                }
                break;
            case R.id.vf_lastname_imageview:
                if (companyIcon != null) {
                    iconImageView.setImageBitmap(companyIcon);
                } else {
                    Drawable clearIcon = IconUtils.recolorIcon(getContext(), R.drawable.user_icon);
                    iconImageView.setImageDrawable(clearIcon);
                }
                break;
            case R.id.vf_email_imageview:
                if (companyIcon != null) {
                    iconImageView.setImageBitmap(companyIcon);
                } else {
                    Drawable clearIcon = IconUtils.recolorIcon(getContext(), R.drawable.email_icon);
                    iconImageView.setImageDrawable(clearIcon);
                }
                break;
        }


    }


    /**
     * Opens an error MessageDialog only for a message that is non-null and not blank after
     * trimming.
     */
    private void showMsg(String error) {
        if (error != null && !error.trim().isEmpty()) {
            MessageDialog dialog = new MessageDialog(getContext());
            dialog.show("Error", error);
        }
    }

    /**
     * Inner rather than static so it can reach this instance's dialog; it is used when show gets a
     * null listener, and its onOk only dismisses.
     */
    public class SimpleCallback implements ProfileConfirmDialogListener {
        @Override
        public void onCancel() {
        }

        @Override
        public void onOk() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * onOk is called only from the Yes button, before the dialog closes; onCancel is called from
     * the dismiss listener after any other close.
     */
    public interface ProfileConfirmDialogListener {

        void onCancel();

        void onOk();

    }
}
