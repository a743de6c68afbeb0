/*
 * Builds and runs a dialog for recovering a password or a username by username, email or phone
 * number. Construction inflates the layout and shows either the email or the username field,
 * depending on the init parameters' isUseEmailAsLogin flag. It also prefills the phone field from
 * the device, asking for permission through the callback's PermissionActivity when needed. A
 * toggle button switches between password and username mode by swapping which layouts are visible.
 * The OK button validates the visible fields, picks the restore type from visibility and the last
 * focused field, reports it through Callback.onOk and dismisses. The callback is only set by show,
 * so until then the permission request is skipped by its null check.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.sellarel.ws.obj.param.Ws_ForgotPasswordParam;

import java.util.List;

public class ForgotPasswordDlg  {
    public final static String TAG = ForgotPasswordDlg.class.getCanonicalName();

    /**
     * onOk receives the trimmed value typed by the user. getPermissionActivity may return null,
     * and then the device phone number permission is never requested.
     */
    public interface Callback {
        void onOk(String valueForAuth, Ws_ForgotPasswordParam.RestorType restorType);

        PermissionActivity getPermissionActivity(); // for requestPermissions()
    }

    private final Context context;
    private Dialog dialog;
    private Callback callback;

    private TrEditText etUserName;
    private TrEditText etEmail;
    private ImageView ivEmail;
    private ImageView ivUserName;
    private ImageView ivPhone;
    private TrButton yesButton;

    private TrRobotoTextView titleTv;
    /**
     * These three layouts' visibility is the dialog's mode state: both isInformationValid and the
     * OK handler decide what to check and send by reading it.
     */
    LinearLayout phoneNumberLayout;
    LinearLayout emailLayout;
    LinearLayout usernameLayout;
    private TrButton forgotUsernameButton;
    private TrRobotoTextView forgetPasswordLabelTv;
    private TrRobotoTextView orDividerTv;
    private PhoneNumberView phoneNumberET;


    /**
     * False means password mode and true means username mode. Only the forgot-username button
     * flips it.
     */
    private boolean isforgotUsernameOn = false;
    /**
     * Set true when the phone field gains focus and false when the email field does. When email
     * and phone are both visible, this decides which one is validated and sent.
     */
    private boolean isPhoneNumberActive = false;

    public ForgotPasswordDlg(Context context) {
        this.context = context;
        init();
    }

    protected Context getContext() {
        return this.context;
    }

    private void init() {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_forgot_password, null);

        emailLayout = (LinearLayout) view.findViewById(R.id.fp_email_layout);
        etEmail = (TrEditText) view.findViewById(R.id.fp_email_et);
        ivEmail = (ImageView) view.findViewById(R.id.fp_email_icon);

        // In password mode exactly one of the email and username layouts stays visible: email when
        // email is the login, otherwise username.
        if(!AppState.getInitParameters(context).isUseEmailAsLogin()) {
            emailLayout.setVisibility(View.GONE);
        }

        usernameLayout = (LinearLayout) view.findViewById(R.id.fp_user_name_layout);
        etUserName = (TrEditText) view.findViewById(R.id.fp_user_name_et);
        ivUserName = (ImageView) view.findViewById(R.id.fp_user_name_icon);

        if(AppState.getInitParameters(context).isUseEmailAsLogin()) {
            usernameLayout.setVisibility(View.GONE);
        }

        phoneNumberLayout = (LinearLayout) view.findViewById(R.id.fp_phone_number_layout);
        phoneNumberET = (PhoneNumberView) view.findViewById(R.id.fp_phonenum_view);
        ivPhone = (ImageView) view.findViewById(R.id.fp_phone_number_icon);

        // The field starts empty, and the device lookup below may fill it in later.
        phoneNumberET.setPhoneNumber("");

        // On success the number is filled in directly. If a permission is missing, it is requested
        // through the callback's activity, and after a grant the number is read again without a
        // permission check.
        DeviceUtils.getDevicePhoneNumber(context, new DeviceUtils.GetDevicePhoneNumberCallback() {
            @Override
            public void onSuccess(String phoneNumber) {
                phoneNumberET.setPhoneNum(phoneNumber);
            }

            @Override
            public void onPermissionRequired(final String permission) {

                if(callback != null && callback.getPermissionActivity() != null) {
                    callback.getPermissionActivity().onRequestPermissions(new String[]{permission}, new PermissionActivity.RequestPermissionsCallback() {
                        @Override
                        public void onPermissionsGranted() {

                            String phoneNumberFinal = DeviceUtils.getDevicePhoneNumberNoPermissionsCheck(getContext());

                            // A blank or whitespace-only device number is passed on as null rather
                            // than as text.
                            phoneNumberET.setPhoneNumber((phoneNumberFinal == null || phoneNumberFinal.trim().isEmpty()) ? null : phoneNumberFinal);

                        }

                        @Override
                        public void onPermissionsRejected(List<PermissionInfo> permissionInfoList) {
                        }
                    });

                }

            }
        });


        // The phone layout is hidden in password mode; only the forgot-username toggle shows it.
        phoneNumberLayout.setVisibility(View.GONE);
        yesButton = (TrButton) view.findViewById(R.id.fp_dlg_yes_btn);
        titleTv = (TrRobotoTextView) view.findViewById(R.id.fp_dlg_title);

        forgetPasswordLabelTv = (TrRobotoTextView) view.findViewById(R.id.cp_forgot_password_label);
        forgotUsernameButton = (TrButton) view.findViewById(R.id.fp_forgot_username);

        // With Aleph login the toggle is hidden, so the dialog stays in password mode, and the
        // username field's hint asks for an email address.
        if (AppState.getInitParameters(getContext()).isUseAlephLogin()) {
            forgotUsernameButton.setVisibility(View.GONE);
            etUserName.setTrHint("Enter email address");
        }

        forgetPasswordLabelTv.setTrText("Fill required fields to retrieve Password");

        orDividerTv = (TrRobotoTextView) view.findViewById(R.id.fp_or_tv);
        // The "or" divider appears only in username mode, when the email and phone layouts are
        // both visible.
        orDividerTv.setVisibility(View.GONE);

        etEmail.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b) {
                    isPhoneNumberActive = false;
                }
            }
        });

        phoneNumberET.setOnPhoneNumberFieldFocusedCallback(new PhoneNumberView.OnPhoneNumberFieldFocusedInterface() {
            @Override
            public void gotFocusOnPhoneNumberField() {
                isPhoneNumberActive = true;
            }
        });

        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Icons are resolved each time the dialog is shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                setImageViewIcons();
            }
        });


        // After validation, the first matching branch wins. A visible username gives BY_USERNAME.
        // Otherwise a visible, non-empty email that was not overridden by phone focus gives
        // BY_EMAIL. Otherwise a visible, non-empty phone gives BY_PHONE_NUMBER. Example: in
        // username mode the user types an email and then taps the phone field, so
        // isPhoneNumberActive is true and the phone number is sent. The dialog is dismissed after
        // the branches whether or not one matched.
        yesButton.setOnClickListener(view1 -> {
            if(!isInformationValid()) {
                return;
            }

            if(usernameLayout.getVisibility() == View.VISIBLE) {
                callback.onOk(etUserName.getText().toString().trim(), Ws_ForgotPasswordParam.RestorType.BY_USERNAME);
            } else if (emailLayout.getVisibility() == View.VISIBLE && !etEmail.getText().toString().trim().isEmpty() && !isPhoneNumberActive) {
                callback.onOk(etEmail.getText().toString().trim(), Ws_ForgotPasswordParam.RestorType.BY_EMAIL);
            } else if ( phoneNumberLayout.getVisibility() == View.VISIBLE && !phoneNumberET.getPhoneNumber().toString().trim().isEmpty()) {
                callback.onOk(phoneNumberET.getPhoneNumber().toString().trim(), Ws_ForgotPasswordParam.RestorType.BY_PHONE_NUMBER);
            }

            dialog.dismiss();
        });

        // Each tap flips the mode and its texts. In username mode, phone is always shown, username
        // is hidden, and email and the divider appear only when email is not the login. Switching
        // back restores the password-mode pair of email and username and hides phone and the
        // divider.
        forgotUsernameButton.setOnClickListener(view1 -> {
            isforgotUsernameOn = !isforgotUsernameOn;
            forgotUsernameButton.setTrText(isforgotUsernameOn ? "Forgot Password?" : "Forgot User Name?");
            titleTv.setTrText(isforgotUsernameOn ? "Forgot User Name?" : "Forgot Password?");
            forgetPasswordLabelTv.setTrText("Fill required fields to retrieve " + (isforgotUsernameOn ? "username" : "password"));

            if(isforgotUsernameOn) {
                emailLayout.setVisibility(AppState.getInitParameters(context).isUseEmailAsLogin() ? View.GONE : View.VISIBLE);
                orDividerTv.setVisibility(AppState.getInitParameters(context).isUseEmailAsLogin() ? View.GONE : View.VISIBLE);
                phoneNumberLayout.setVisibility(View.VISIBLE);
                usernameLayout.setVisibility(View.GONE);
            } else {
                if(AppState.getInitParameters(context).isUseEmailAsLogin()) {
                    emailLayout.setVisibility(View.VISIBLE);
                    usernameLayout.setVisibility(View.GONE);
                } else {
                    usernameLayout.setVisibility(View.VISIBLE);
                    emailLayout.setVisibility(View.GONE);
                }
                phoneNumberLayout.setVisibility(View.GONE);
                orDividerTv.setVisibility(View.GONE);
            }

        });
    }

    /**
     * A null callback is replaced by SimpleCallback, which only dismisses. After showing, the
     * window width is set to the full display width and its height wraps the content.
     */
    public void show(Callback callback) {
        if (dialog != null) {
            this.callback = (callback == null) ? new SimpleCallback() : callback;
            dialog.show();
            Point size = new Point();
            DisplayUtils.getDisplaySize(dialog.getWindow().getWindowManager().getDefaultDisplay(), size);

            dialog.getWindow().setLayout(size.x, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void dismiss() {
        if(dialog != null && dialog.isShowing())
        dialog.dismiss();
    }

    /**
     * Checks run in order, and the first failure shows its message and returns false. The email
     * checks apply only when phone is not the chosen field, meaning it is not focused or is
     * hidden. The phone check applies when email is hidden or phone is focused, and it needs at
     * least 6 characters after trimming. Example: in username mode with phone focused and "12345"
     * entered, the email checks are skipped and length 5 fails with "Phone number is invalid."
     */
    private Boolean isInformationValid() {
        if (emailLayout.getVisibility() == View.VISIBLE && etEmail.getText().toString().trim().isEmpty() && (!isPhoneNumberActive || phoneNumberLayout.getVisibility() == View.GONE)) {
            showMsg("Email can not be empty.");
            return false;
        }

        if (emailLayout.getVisibility() == View.VISIBLE && !ValidationUtils.isEmailValid(etEmail.getText().toString().trim()) && (!isPhoneNumberActive || phoneNumberLayout.getVisibility() == View.GONE)) {
            showMsg("Email not valid.");
            return false;
        }

        if (phoneNumberLayout.getVisibility() == View.VISIBLE && phoneNumberET.getPhoneNumber().toString().trim().length() < 6 && (emailLayout.getVisibility() == View.GONE || isPhoneNumberActive)) {
            showMsg("Phone number is invalid.");
            return false;
        }

        if (usernameLayout.getVisibility() == View.VISIBLE && etUserName.getText().toString().trim().isEmpty()) {
            showMsg("User Name can not be empty.");
            return false;
        }

        return true;
    }


    /**
     * Null or blank messages are ignored. Otherwise a new MessageDialog titled "Error" is opened
     * for each call.
     */
    private void showMsg(String msg) {
        if (msg == null || msg.trim().isEmpty())
            return;

        MessageDialog msgDlg = new MessageDialog(getContext());
        msgDlg.show("Error", msg);
    }

    private void setImageViewIcons() {

        setIconForImageViewWithIconNameOrId(ivUserName, "user_icon.png", R.drawable.user_icon);
        setIconForImageViewWithIconNameOrId(ivEmail, "email_icon.png", R.drawable.email_icon);
        setIconForImageViewWithIconNameOrId(ivPhone, "call_dispatcher_icon.png", R.drawable.call_dispatcher_icon);
    }

    /**
     * First tries to load the named icon at 35dp by 35dp. If that load returns null, it falls back
     * to the recolored drawable resource.
     */
    private void setIconForImageViewWithIconNameOrId(ImageView imageView, String iconName, int iconId) {

        Bitmap icon = IconUtils.loadIcon(getContext(), iconName, (int)DisplayUtils.dp2pixel(getContext(), 35), (int)DisplayUtils.dp2pixel(getContext(), 35), IconUtils.ScaleMode.EXACTLY);
        if(icon != null) {
            imageView.setImageBitmap(icon);
        } else {
            imageView.setImageDrawable(IconUtils.recolorIcon(getContext(), iconId));
        }

    }

    /**
     * This is the default used when show gets a null callback. onOk only dismisses, and with no
     * permission activity the phone number permission is never requested.
     */
    public class SimpleCallback implements Callback {

        @Override
        public void onOk(String valueForAuth, Ws_ForgotPasswordParam.RestorType _restorType) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public PermissionActivity getPermissionActivity() {
            return null;
        }
    }

}
