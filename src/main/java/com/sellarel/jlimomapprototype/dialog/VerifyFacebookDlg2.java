/*
 * Variant of the verify dialog in which the phone number is entered through a PhoneNumberView that
 * is prefilled from the device when possible. The agreement checkbox is hidden, and accepting a
 * terms web page replaces it before the callback is told. The callback also supplies the
 * PermissionActivity used to request the permission that reading the device number needs; a null
 * activity means the number is simply not filled. Construction builds and wires the views once,
 * show stores the callback and prefills, and the show listener starts the phone lookup, loads
 * icons and copies prefills.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PermissionInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.PermissionActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.ValidationUtils;
import com.sellarel.jlimomapprototype.view.PhoneNumberView;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;

import java.util.List;

public class VerifyFacebookDlg2 {

	public static final String TAG = VerifyFacebookDlg2.class.getName();

    /**
     * Adds getPermissionActivity, which the phone lookup uses only when DeviceUtils reports that a
     * permission is required.
     */
    public interface Callback {
        public void onOk( String firstName, String lasName, String phoneNumber, String email, boolean agreed);
        public PermissionActivity getPermissionActivity ();
    }

    /**
     * Default callback used when show gets null: onOk only dismisses, and the null permission
     * activity means the device number is never requested.
     */
    public class SimpleCallback implements Callback {
        @Override
        public void onOk( String firstName, String lastName, String phoneNumber, String email,  boolean agreed) {
            if (dialog != null)
                dialog.dismiss();
        }

        @Override
        public PermissionActivity getPermissionActivity() {
            return null;
        }
    }

    // ///////// data /////////////
    private final Context context;
    private Callback callback;

    private String first_name;
    private String last_name;
    private String email;


    // ///////// views /////////////
    private Dialog dialog;
    /**
     * Holds the phone entry instead of a plain edit text; validation uses its own
     * isValidPhoneNumber check.
     */
    private PhoneNumberView phoneNumberET;

    private TrEditText etFirstName;
    private TrEditText etLastName;
    private TrEditText etEmail;

    private TrRobotoTextView titleTv;

    private TrButton yesButton;
    private TrButton noButton;
    private ImageView ivFirstName;
    private ImageView ivLastName;
    private ImageView ivEmail;
    private CheckBox cbAgreement;
    // /////////////////////////

    protected Context getContext() {
        return context;
    }

    public VerifyFacebookDlg2(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        RelativeLayout container = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_verify_facebook2, null);
        ivFirstName = (ImageView) container.findViewById(R.id.vf_firstname_imageview);
        ivLastName = (ImageView) container.findViewById(R.id.vf_lastname_imageview);
        ivEmail = (ImageView) container.findViewById(R.id.vf_email_imageview);
        phoneNumberET = (PhoneNumberView) container.findViewById(R.id.vf_phone_number_view);


        titleTv = (TrRobotoTextView) container.findViewById(R.id.vf_dlg_title);
        // The title is set in code on each construction, whatever the layout holds.
        titleTv.setTrText("Verify Information");


        etFirstName = (TrEditText) container.findViewById(R.id.vf_first_name_et);
        etLastName = (TrEditText) container.findViewById(R.id.vf_last_name_et);
        etEmail = (TrEditText) container.findViewById(R.id.vf_email_et);
        cbAgreement = (CheckBox) container.findViewById(R.id.vf_future_charges_cb);
        // The checkbox is hidden because agreement is collected through the terms dialog, so
        // validation never reads it.
        cbAgreement.setVisibility(View.GONE);

        yesButton = (TrButton) container.findViewById(R.id.vf_dlg_yes_btn);
        noButton = (TrButton) container.findViewById(R.id.vf_dlg_no_btn);

        // ///
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(container);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // ////

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // Asks DeviceUtils for the device number; the result arrives either through
                // onSuccess or through onPermissionRequired with the missing permission.
                DeviceUtils.getDevicePhoneNumber(getContext(), new DeviceUtils.GetDevicePhoneNumberCallback() {
                        @Override
                        public void onSuccess(String phoneNumber) {
                            // Blank results become null, so "  " is passed as null rather than as
                            // whitespace.
                            String num = (phoneNumber == null || phoneNumber.trim().isEmpty()) ? null : phoneNumber;
                            phoneNumberET.setPhoneNumber(num);
                        }

                        @Override
                        public void onPermissionRequired(String permission) {
                            // No permission activity means no request is made and the phone field
                            // keeps whatever it has.
                            if (callback.getPermissionActivity() != null) {

                                callback.getPermissionActivity().onRequestPermissions(new String[]{permission}, new PermissionActivity.RequestPermissionsCallback() {
                                    @Override
                                    public void onPermissionsGranted() {
                                        // Called only after the grant, so it reads the number
                                        // without a second permission check and applies the same
                                        // blank-to-null rule.
                                        String phoneNumber = DeviceUtils.getDevicePhoneNumberNoPermissionsCheck(getContext());
                                        String num = (phoneNumber == null || phoneNumber.trim().isEmpty()) ? null : phoneNumber;
                                        phoneNumberET.setPhoneNumber(num);
                                    }

                                    @Override
                                    public void onPermissionsRejected(List<PermissionInfo> deniedPermissions) {
                                        // Do nothing;
                                    }
                                });
                            }
                        }
                    }
                );

                // Icons and prefills run on every show, whatever the outcome of the phone lookup.
                setAllCompanyIcons();
                setupAllViewsAndValues();
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( isAllProfileFieldsValid()  )
                {
                    // After validation a WebView loads the terms page from Config with JavaScript
                    // enabled, and it becomes the body of a one-button question dialog.
                    WebView wv = new WebView ( getContext());
                    String desUrl = Config.getTermsFileUrl();
                    wv.loadUrl(desUrl);
                    wv.getSettings().setJavaScriptEnabled(true);

                    new OneButtonViewBodyQuestionDlg( getContext()).show("Terms and conditions", "I agree", wv, new OneButtonViewBodyQuestionDlg.Callback() {
                        @Override
                        public void onOk() {
                            callback.onOk(etFirstName.getText().toString().trim(), etLastName.getText().toString().trim(), phoneNumberET.getPhoneNumber().toString().trim(), etEmail.getText().toString().trim(), true);
                        }

                        @Override
                        public void onCancel() {
                            // Declining shows an error but neither reopens this dialog nor calls
                            // the callback, so the entered data goes nowhere.
                            new MessageDialog(getContext()).show("Error", "You must agree with service Terms and Conditions to proceed with ride" );
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });

                    // Dismisses the verify dialog right after opening the terms dialog, without
                    // waiting for the user's answer.
                    dialog.dismiss();
                }
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    public void show(Callback callback, String first_name, String last_name, String email ) {

        if (dialog == null)
            return;

        if (callback == null )
            callback = new SimpleCallback();

        this.callback = callback;

        this.first_name = first_name;
        this.last_name = last_name;
        this.email = email;

        dialog.show();
        Point sizeP = new Point();
        DisplayUtils.getDisplaySize(dialog.getWindow().getWindowManager().getDefaultDisplay(), sizeP);
        dialog.getWindow().setLayout(sizeP.x, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Checks run first name, last name, non-empty phone, phone validity, then email, stopping at
     * the first failure; there is no agreement check here. Email example: required and "" fails
     * with the "required" message, optional and "" passes, and a non-empty string rejected by
     * ValidationUtils fails in both modes.
     */
    private Boolean isAllProfileFieldsValid() {

        boolean isEmailRequired = AppState.getInitParameters(getContext()).isEmailReq();

        if (etFirstName.getText().toString().trim().isEmpty()) {
            final String EMPTY_FIRST_NAME = "First Name can not be empty";
            showMsg(EMPTY_FIRST_NAME);
            return false;
        }

        if (etLastName.getText().toString().trim().isEmpty()) {
            final String EMPTY_LAST_NAME = "Last Name can not be empty";
            showMsg(EMPTY_LAST_NAME);
            return false;
        }

        if (phoneNumberET.getPhoneNumber().toString().trim().isEmpty()) {
            final String EMPTY_PHONE_NUMBER = "Phone Number can not be empty";
            showMsg(EMPTY_PHONE_NUMBER);
            return false;
        }

        // A non-empty number can still fail here when PhoneNumberView judges its format invalid,
        // giving a separate message.
        if ( !this.phoneNumberET.isValidPhoneNumber() )
        {
            final String EMPTY_PHONE_NUMBER = "Phone Number is invalid";
            showMsg(EMPTY_PHONE_NUMBER);
            return false;

        }


        String email = etEmail.getText().toString().trim();

        if (isEmailRequired && (email.isEmpty() || !ValidationUtils.isEmailValid(email))) {
           final String EMAIL_IS_REQUIRED = "Email Address required but it is empty or invalid";
           showMsg(EMAIL_IS_REQUIRED);
           return false;
        }

        // Applies whether email is required or not; when it is required, an invalid address has
        // already returned above, so this only catches an invalid optional address.
        if  (!email.isEmpty() && !ValidationUtils.isEmailValid(email)) {
            final String EMPTY_EMAIL_ADDR = "Email address is invalid";
            showMsg(EMPTY_EMAIL_ADDR);
            return false;
        }

        return true;

    }

    /**
     * Only non-empty prefills overwrite a field; the phone number is filled by the device lookup
     * instead.
     */
    private void setupAllViewsAndValues ()
    {
        if (email != null && !email.equals("")) {
            etEmail.setText(email);
        }

        if (first_name != null && !first_name.equals("")) {
            etFirstName.setText(first_name);
        }

        if (last_name != null && !last_name.equals("")) {
            etLastName.setText( last_name);
        }
    }

    /**
     * Only three rows get icons here, because the phone row is a PhoneNumberView with no icon view
     * in this class.
     */
    private void setAllCompanyIcons()
    {
        // Icon user_icon.png - for First Name & Last Name
        setSpecificIcon( ivFirstName, "user_icon.png");
        setSpecificIcon( ivLastName, "user_icon.png");
        setSpecificIcon( ivEmail, "email_icon.png");

    }


    private void setSpecificIcon( ImageView iv, String icon_name )
    {
        // Loads the named icon at exactly 35dp square in pixels; null sends the switch below to a
        // bundled, recolored drawable.
        Bitmap bmp_icon_size = IconUtils.loadIcon( getContext(), icon_name, (int) DisplayUtils.dp2pixel(getContext(), 35.0F), (int) DisplayUtils.dp2pixel(getContext(), 35.0F), IconUtils.ScaleMode.EXACTLY);

        // The fallback is chosen by view id, not icon_name; an unlisted id leaves the view without
        // an image when loading fails.
        switch (iv.getId()) {
            case R.id.vf_firstname_imageview:
                if ( bmp_icon_size != null )
                    iv.setImageBitmap(bmp_icon_size);
                else // retrieve image from resources
                    iv.setImageDrawable(IconUtils.recolorIcon( getContext(), R.drawable.user_icon));
                break;

            case R.id.vf_lastname_imageview:
                if ( bmp_icon_size != null )
                    iv.setImageBitmap(bmp_icon_size);
                else // retrieve image from resources
                    iv.setImageDrawable(IconUtils.recolorIcon( getContext(), R.drawable.user_icon));
                break;

            case R.id.vf_email_imageview:
                if ( bmp_icon_size != null )
                    iv.setImageBitmap(bmp_icon_size);
                else
                    iv.setImageDrawable(IconUtils.recolorIcon( getContext(), R.drawable.email_icon));
                break;



        }

    }



    private void showMsg ( final String msg ) {
        // Blank or null messages are ignored; each real one opens a new MessageDialog titled
        // "Error".
        if ( msg != null && !msg.trim().isEmpty() ) {
            final String DIALOG_TITLE = "Error";
            new MessageDialog(getContext()).show(DIALOG_TITLE, msg);
        }
    }

}
