/*
 * Builds and drives a modal dialog that either creates a new customer profile or signs in with a
 * username and password, depending on which radio button is checked. The constructor inflates the
 * layout, wires the listeners and builds the Dialog once. show() stores the callback and displays
 * the dialog at full screen width. On OK, the checked button decides which form is validated and
 * which ProfileUtils call runs; that call's asynchronous result reaches the stored callback.
 * showProgress and setPanelVisibility share the view fields to switch between the form state and
 * the progress state. Each time the dialog appears, the show listener clears the names, fills in
 * the phone number and reloads the icons.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PermissionInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.PermissionActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.utils.ValidationUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.jlimomapprototype.view.PhoneNumberView;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.List;

@Deprecated
public class CreateProfileDlg {



    /**
     * Set once by the constructor and used for inflation, toasts, system services and icon
     * loading.
     */
    private final Context context;


    protected Context getContext() {
        return context;
    }


    private Dialog dialog;
    private TrButton okButton;
    private TrEditText firstName;

    /**
     * The Handler is bound to the looper of the thread that builds this object, so the constructor
     * must run on a thread with a Looper. showProgress posts through it, so view changes from save
     * or sign-in callbacks run on that thread.
     */
    private Handler handler = new Handler();
    private TrEditText lastName;
    private PhoneNumberView phoneNumber;
    /**
     * Null until show() is called. The OK click handlers and the show listener dereference it, so
     * show() must come before any user interaction.
     */
    private Callback callback;
    private ProgressBar progressBar;

    private CheckBox chargeAgreementCb;
    private TrRobotoTextView title;
    private TrTextView readChargeAgreementTV;
    private TrEditText email;
    private TrEditText usernameET;
    private TrEditText passwordET;
    private RadioGroup radioGroup;
    private LinearLayout layoutUsernamePassword;
    private LinearLayout layoutNewProfile;

    private ImageView firstNameIV;
    private ImageView lastNameIV;
    private ImageView phoneNumberIV;
    private ImageView usernameIV;
    private ImageView passwordIV;
    private ImageView emailIV;


    /**
     * @param context The parent of the dialog
     */
    public CreateProfileDlg(Context context) {
        this.context = context;
        init();
    }

    /**
     * Looks up every view before any listener uses it, and creates the Dialog last. All later
     * methods rely on these fields being set here.
     */
    private void init() {


        // The layout is inflated with no parent, so the root's layout params take effect only once
        // setContentView attaches it.
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_create_profile, null);
        okButton = (TrButton) root.findViewById(R.id.cp_dlg_ok_btn);

        firstName = (TrEditText) root.findViewById(R.id.cp_first_name_et);
        lastName = (TrEditText) root.findViewById(R.id.cp_last_name_et);
        phoneNumber = (PhoneNumberView) root.findViewById(R.id.cp_phone_num_et);

        email = (TrEditText) root.findViewById(R.id.cp_email_et);

        progressBar = (ProgressBar) root.findViewById(R.id.cp_dlg_progressbar);
        title = (TrRobotoTextView) root.findViewById(R.id.cp_dlg_title);
        chargeAgreementCb = (CheckBox) root.findViewById(R.id.cp_phone_num_cb);
        readChargeAgreementTV = (TrTextView) root.findViewById(R.id.cp_dlg_charges_agreement_tv);
        // LinkMovementMethod makes the anchor set below tappable, so it opens the terms URL
        // instead of acting as plain text.
        readChargeAgreementTV.setMovementMethod(LinkMovementMethod.getInstance());


        usernameET = (TrEditText) root.findViewById(R.id.cp_dlg_username_et);
        passwordET = (TrEditText) root.findViewById(R.id.cp_dlg_password_et);

        radioGroup = (RadioGroup) root.findViewById(R.id.cp_radio_group);
        layoutUsernamePassword = (LinearLayout) root.findViewById(R.id.cp_dlg_body_username);
        layoutNewProfile = (LinearLayout) root.findViewById(R.id.cp_dlg_body);


        firstNameIV = (ImageView) root.findViewById(R.id.cp_firstname_imageview);
        lastNameIV = (ImageView) root.findViewById(R.id.cp_last_name_imageview);
        phoneNumberIV = (ImageView) root.findViewById(R.id.cp_phone_num_imageview);
        usernameIV = (ImageView) root.findViewById(R.id.cp_username_imageview);
        passwordIV = (ImageView) root.findViewById(R.id.cp_password_imageview);
        emailIV = (ImageView) root.findViewById(R.id.cp_email_imageview);


        String termsHtml = "<a href=\"" + Config.getTermsFileUrl() + "\">Read charges agreement</a>";
        // Html.fromHtml turns the anchor into a clickable span. The text is set through post, so
        // it is applied on the view's UI queue and not right away.
        readChargeAgreementTV.post(() -> readChargeAgreementTV.setText(Html.fromHtml(termsHtml)));

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching modes swaps the visible form and the OK label through
                // setPanelVisibility.
                setPanelVisibility(checkedId);
            }
        });

        // Starts in the form state: progress hidden, OK enabled, and the panel for the checked
        // mode shown. The change is posted, so it applies after init returns.
        showProgress(false);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on each click, so the current init parameters decide whether email is
                // mandatory.
                boolean emailReq = AppState.getInitParameters(getContext()).isEmailReq();
                if (radioGroup.getCheckedRadioButtonId() == R.id.cp_radio_create_profile) {
                    if (firstName.getText().toString().trim().isEmpty() || lastName.getText().toString().trim().isEmpty()) {
                        if (getContext() != null)
                            ToastUtils.showNotification(getContext(), "Enter first and last name", Toast.LENGTH_SHORT);
                        return;
                    }

                    if (phoneNumber.getPhoneNumber() == null || phoneNumber.getPhoneNumber().isEmpty()) {
                        if (getContext() != null)
                            ToastUtils.showNotification(getContext(), "Enter phone number", Toast.LENGTH_SHORT);
                        return;
                    }

                    // Email is validated whenever it is entered and required only when emailReq is
                    // set. With emailReq false, a blank field passes but "abc" fails because it is
                    // non-empty and invalid. With emailReq true, a blank field fails.
                    if ((emailReq && (email.getText().toString().trim().isEmpty()
                            || !ValidationUtils.isEmailValid(email.getText().toString().trim()))) ||
                            (!email.getText().toString().trim().isEmpty()
                                    && !ValidationUtils.isEmailValid(email.getText().toString().trim()))) {
                        if (getContext() != null)
                            ToastUtils.showError(getContext(), "Email required or invalid", Toast.LENGTH_SHORT);
                        return;
                    }

                    showProgress(true);
                    Ws_Profile newProfile = new Ws_Profile(0);
                    newProfile.setPhoneNumber(phoneNumber.getPhoneNumber());
                    newProfile.setNameFirst(firstName.getText().toString());
                    newProfile.setNameLast(lastName.getText().toString());
                    newProfile.setChargeAgree(chargeAgreementCb.isChecked());
                    // Email is set only when it is non-blank, and then in trimmed form.
                    if (!email.getText().toString().trim().isEmpty())
                        newProfile.setEmail(email.getText().toString().trim());
                    // The progress state is shown before this asynchronous call starts, so OK is
                    // disabled until one of the callbacks below runs.
                    ProfileUtils.saveProfile(getContext(), newProfile, null, new ProfileUtils.SaveProfileCallback() {

                        @Override
                        public void onSuccess(Ws_Profile profile, String hashPassword) {
                            showProgress(true);
                            // The callback receives the saved profile before the dialog is
                            // dismissed. hashPassword is not passed on.
                            callback.onOk(profile);
                            dialog.dismiss();
                        }

                        @Override
                        public void onError(String errorMessage, Ws_Base.ErrorType errorType) {
                            // On failure the form comes back so the user can retry, and the dialog
                            // stays open. The error goes to the callback, and the SimpleCallback
                            // fallback dismisses the dialog.
                            showProgress(false);
                            callback.onError(errorMessage, errorType);
                        }
                    });

                } else if (radioGroup.getCheckedRadioButtonId() == R.id.cp_radio_sign_in) {
                    if (usernameET.getText().toString().trim().isEmpty() || passwordET.getText().toString().trim().isEmpty()) {
                        if (getContext() != null)
                            ToastUtils.showError(getContext(), "Enter valid data", Toast.LENGTH_SHORT);
                        return;
                    }

                    showProgress(true);
                    // Calls getCustId on AppState's current profile, so a current profile must
                    // exist before sign-in is attempted.
                    ProfileUtils.ProfileSignIn(getContext(), DeviceUtils.getDeviceId(getContext()),
                            usernameET.getText().toString(), passwordET.getText().toString(), false,
                            AppState.getCurrentProfile(getContext()).getCustId(), new ProfileUtils.ProfileSignInCallback() {

                                @Override
                                public void onSuccess(Ws_Profile profile) {
                                    showProgress(false);
                                    callback.onOk(profile);
                                    dialog.dismiss();
                                }

                                @Override
                                public void onError(String errorMessage) {
                                    // Only a generic toast is shown. errorMessage is neither
                                    // displayed nor forwarded to the callback, and the dialog
                                    // stays open.
                                    if (getContext() != null)
                                        ToastUtils.showError(getContext(), "Couldn't sign in", Toast.LENGTH_SHORT);
                                    showProgress(false);
                                }
                            });
                }

            }
        });

        // Built once per instance; every show() reuses this Dialog and its views.
        dialog = new Dialog(getContext());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);

        // Make background transparent
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


        // Runs on every appearance. Only the name fields are cleared, so email, username and
        // password keep their earlier text.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Clear EditTexts' data
                firstName.setText("");
                lastName.setText("");

                DeviceUtils.getDevicePhoneNumber(getContext(), new DeviceUtils.GetDevicePhoneNumberCallback() {
                    @Override
                    public void onSuccess(String phoneNum) {
                        // A blank or whitespace-only number is passed as null, not as an empty
                        // string.
                        phoneNumber.setPhoneNumber(
                                phoneNum == null || phoneNum.trim().isEmpty() ? null : phoneNum);
                    }

                    @Override
                    public void onPermissionRequired(String permissionName) {
                        // With no PermissionActivity, as with SimpleCallback, no permission is
                        // requested and the phone field is not filled.
                        if (callback.getPermissionActivity() != null) {
                            callback.getPermissionActivity().onRequestPermissions(
                                    new String[]{permissionName},
                                    new PermissionActivity.RequestPermissionsCallback() {

                                        @Override
                                        public void onPermissionsGranted() {
                                            // The permission was just granted, so the number is
                                            // read without a second permission check. Rejection
                                            // leaves the field as it is.
                                            String grantedPhoneNum = DeviceUtils.getDevicePhoneNumberNoPermissionsCheck(getContext());
                                            phoneNumber.setPhoneNumber(
                                                    grantedPhoneNum == null || grantedPhoneNum.trim().isEmpty() ? null : grantedPhoneNum);
                                        }

                                        @Override
                                        public void onPermissionsRejected(List<PermissionInfo> permissions) {
                                        }
                                    });
                        }
                    }
                });

                // Icons are reloaded on each show.
                setAllCompanyIcons();
            }
        });


    }


    /**
     * First name, last name and username all use the same user icon file.
     */
    private void setAllCompanyIcons() {
        setSpecificIcon(firstNameIV, "user_icon.png");
        setSpecificIcon(lastNameIV, "user_icon.png");
        setSpecificIcon(phoneNumberIV, "phonenumber_icon.png");
        setSpecificIcon(usernameIV, "user_icon.png");
        setSpecificIcon(passwordIV, "password_icon.png");
        setSpecificIcon(emailIV, "email_icon.png");
    }

    /**
     * Fallback used by show() when no callback is given. It dismisses the dialog on both success
     * and error. It returns no PermissionActivity, so phone permission is never requested.
     */
    public class SimpleCallback implements Callback {

        @Override
        public void onOk(Ws_Profile newProfile) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onError(String errorMessage, Ws_Base.ErrorType errorType) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public PermissionActivity getPermissionActivity() {
            return null;
        }
    }

    /**
     * onOk and onError report the outcome of a save or sign-in. getPermissionActivity supplies the
     * activity used to request phone permission and may return null.
     */
    public interface Callback {
        void onOk(Ws_Profile newProfile);

        void onError(String errorMessage, Ws_Base.ErrorType errorType);

        PermissionActivity getPermissionActivity();
    }
    ;


    /**
     * Shows the dialog. This call is non-blocking.
     *
     * @param callback The callback interface
     */
    public void show(Callback callback) {

        // The dialog is always set by the constructor, so this guard only skips showing if init
        // did not complete.
        if (dialog != null) {

            // Fall back to a SimpleCallback if none is passed
            this.callback = callback == null ? (new SimpleCallback()) : callback;

            // Show dialog
            dialog.show();

            // Fit dialog to screen width
            Point size = new Point();
            // The window size is set after show(). For a display 1080 px wide, the dialog becomes
            // 1080 px wide and its height wraps its content.
            Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
            DisplayUtils.getDisplaySize(display, size);
            int width = size.x;

            dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);

        }
    }

    /**
     * Shows or hides the ProgressBar.
     */
    private void showProgress(final boolean showProgress) {

        // Posted through the shared Handler, so the changes run on its looper even when called
        // from a callback thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The progress state hides the radio group and both forms and disables OK, so a
                // second submission cannot start while one is running.
                if (showProgress) {
                    progressBar.setVisibility(View.VISIBLE);
                    okButton.setEnabled(false);
                    radioGroup.setVisibility(View.GONE);
                    layoutUsernamePassword.setVisibility(View.GONE);
                    layoutNewProfile.setVisibility(View.GONE);
                    // If neither button is checked, the title stays as it was.
                    if (radioGroup.getCheckedRadioButtonId() == R.id.cp_radio_create_profile) {
                        title.setTrText("Creating profile");
                    } else if (radioGroup.getCheckedRadioButtonId() == R.id.cp_radio_sign_in) {
                        title.setTrText("Signing in");
                    }

                } else {
                    progressBar.setVisibility(View.GONE);
                    okButton.setEnabled(true);
                    radioGroup.setVisibility(View.VISIBLE);
                    // Only the panel for the checked mode is restored. The other one stays hidden.
                    setPanelVisibility(radioGroup.getCheckedRadioButtonId());
                    title.setTrText("Enter customer info or sign in");

                }

                // The keyboard is hidden using the window tokens of the name, phone, username and
                // password fields.
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(firstName.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(lastName.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(phoneNumber.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(usernameET.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(passwordET.getWindowToken(), 0);

            }
        });

    }

    /**
     * Any id other than the two radio buttons is ignored, and so is any call made before both
     * layouts are assigned.
     */
    private void setPanelVisibility(int action) {
        if (layoutUsernamePassword != null && layoutNewProfile != null) {
            if (action == R.id.cp_radio_create_profile) {
                layoutUsernamePassword.setVisibility(View.GONE);
                layoutNewProfile.setVisibility(View.VISIBLE);
                okButton.setTrText("Create Profile");
            } else if (action == R.id.cp_radio_sign_in) {
                layoutUsernamePassword.setVisibility(View.VISIBLE);
                layoutNewProfile.setVisibility(View.GONE);
                okButton.setTrText("Sign in");
            }
        }
    }



    /**
     * Loads the named icon file at 35 dp square, cast to whole pixels. If no bitmap comes back, it
     * uses a bundled drawable recoloured by IconUtils. The fallback drawable is chosen by the view
     * id, not by the file name, and views with other ids are left unchanged.
     */
    private void setSpecificIcon(ImageView iconImageView, String iconFileName) {
        Bitmap bMap = IconUtils.loadIcon(getContext(), iconFileName, (int) DisplayUtils.dp2pixel(getContext(), 35.0F), (int) DisplayUtils.dp2pixel(getContext(), 35.0F),
                IconUtils.ScaleMode.EXACTLY);
        int id = iconImageView.getId();
        if (id == R.id.cp_firstname_imageview) {
            if (bMap != null) {
                iconImageView.setImageBitmap(bMap);
            } else {
                iconImageView.setImageDrawable(IconUtils.recolorIcon(getContext(), R.drawable.user_icon));
            }
        } else if (id == R.id.cp_last_name_imageview) {
            if (bMap != null) {
                iconImageView.setImageBitmap(bMap);
            } else {
                iconImageView.setImageDrawable(IconUtils.recolorIcon(getContext(), R.drawable.user_icon));
            }
        } else if (id == R.id.cp_phone_num_imageview) {
            if (bMap != null) {
                iconImageView.setImageBitmap(bMap);
            } else {
                iconImageView.setImageDrawable(IconUtils.recolorIcon(getContext(), R.drawable.phonenumber_icon));
            }
        } else if (id == R.id.cp_username_imageview) {
            if (bMap != null) {
                iconImageView.setImageBitmap(bMap);
            } else {
                iconImageView.setImageDrawable(IconUtils.recolorIcon(getContext(), R.drawable.user_icon));
            }
        } else if (id == R.id.cp_password_imageview) {
            if (bMap != null) {
                iconImageView.setImageBitmap(bMap);
            } else {
                iconImageView.setImageDrawable(IconUtils.recolorIcon(getContext(), R.drawable.password_icon));
            }
        } else if (id == R.id.cp_email_imageview) {
            if (bMap != null) {
                iconImageView.setImageBitmap(bMap);
            } else {
                iconImageView.setImageDrawable(IconUtils.recolorIcon(getContext(), R.drawable.email_icon));
            }
        }
    }
}
