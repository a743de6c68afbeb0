/*
 * Shows a full-width dialog that collects first name, last name, phone number and email, then
 * requires acceptance of terms shown in a web page before handing the trimmed values to a
 * Callback. show() stores the callback and the prefilled email before displaying the dialog. Each
 * time the dialog appears, it tries to fill the phone number from the device, asking for the
 * permission through the callback's PermissionActivity when needed, and refreshes the icons and
 * the email. Yes validates with at most one error message, opens the terms dialog and closes this
 * one; only agreeing there calls onOk.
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

public class VerifyGoogleDlg2
{
  public static final String TAG = VerifyGoogleDlg2.class.getName();

  private final Context context;
  protected Context getContext() { return context; }

  private Dialog dialog;
  private ImageView ivFirstName;
  private ImageView ivLastName;
  private ImageView ivEmail;

  private TrEditText etFirstName;
  private TrEditText etLastName;
  private TrEditText etEmail;

  private PhoneNumberView phoneNumberET;
  private CheckBox cbAgreement;
  private TrButton yesButton;
  private TrButton noButton;
  private TrRobotoTextView titleTv;
  private String email;

  private Callback callback;

  public interface Callback
  {
    public void onOk(String firstName, String lastName, String phoneNumber, String email, boolean agreed);
    /**
     * Supplies the activity used to request the phone-reading permission; returning null means no
     * request is made and the phone field keeps what was typed.
     */
    public PermissionActivity getPermissionActivity();
  }

  public class SimpleCallback implements Callback
  {
    @Override public void onOk(String firstName, String lastName, String phoneNumber, String email, boolean agreed)
    {
      if (dialog!=null) dialog.dismiss();
    }

    @Override
    public PermissionActivity getPermissionActivity()
    {
      // Returning null means a caller that passed no callback never gets a permission prompt.
      return null;
    }
  }

  public VerifyGoogleDlg2(Context context)
  {
    this.context = context;
    init();
  }

  private void init()
  {
    RelativeLayout rootLayout = (RelativeLayout)  LayoutInflater.from(getContext()).inflate(R.layout.dialog_verify_google2, null);
    this.ivFirstName = (ImageView) rootLayout.findViewById(R.id.vf_firstname_imageview);
    this.ivLastName = (ImageView) rootLayout.findViewById(R.id.vf_lastname_imageview);
    this.ivEmail = (ImageView) rootLayout.findViewById(R.id.vf_email_imageview);

    this.phoneNumberET = (PhoneNumberView) rootLayout.findViewById(R.id.vg_phone_number_view);
    this.titleTv = (TrRobotoTextView) rootLayout.findViewById(R.id.vf_dlg_title);
    // The title text is set in code rather than taken from the layout.
    this.titleTv.setTrText("Verify Information");

    this.etFirstName = (TrEditText) rootLayout.findViewById(R.id.vf_first_name_et);
    this.etLastName = (TrEditText) rootLayout.findViewById(R.id.vf_last_name_et);
    this.etEmail = (TrEditText) rootLayout.findViewById(R.id.vf_email_et);

    this.cbAgreement = (CheckBox) rootLayout.findViewById(R.id.vf_future_charges_cb);
    // Hidden because agreement is gathered through the terms dialog, so onOk always receives true
    // for agreed.
    this.cbAgreement.setVisibility(View.GONE);

    this.yesButton = (TrButton) rootLayout.findViewById(R.id.vf_dlg_yes_btn);
    this.noButton = (TrButton) rootLayout.findViewById(R.id.vf_dlg_no_btn);

    this.dialog = new Dialog(getContext());
    this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.dialog.setContentView(rootLayout);
    this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    this.dialog.setOnShowListener(new DialogInterface.OnShowListener()
    {
      @Override public void onShow(DialogInterface di)
      {
        // The result arrives through the callback; the phone field is filled only when a number is
        // returned directly or after the permission is granted.
        DeviceUtils.getDevicePhoneNumber(getContext(), new DeviceUtils.GetDevicePhoneNumberCallback()
        {
          @Override
          public void onSuccess(String phoneNumber)
          {
            // A blank number is passed on as null rather than as an empty string.
            phoneNumberET.setPhoneNumber((phoneNumber==null || phoneNumber.trim().isEmpty()) ? null : phoneNumber);
          }

          @Override
          public void onPermissionRequired(String permission)
          {
            // Uses the callback stored by show(); if the permission is rejected, the phone field
            // is left as it was.
            if (callback.getPermissionActivity()!=null)
              callback.getPermissionActivity().onRequestPermissions(new String[] { permission }, new PermissionActivity.RequestPermissionsCallback()
              {
                @Override public void onPermissionsGranted()
                {
                  // Reads the number without a permission check because this runs only after the
                  // grant.
                  String phoneNumber = DeviceUtils.getDevicePhoneNumberNoPermissionsCheck(getContext());
                  phoneNumberET.setPhoneNumber((phoneNumber==null || phoneNumber.trim().isEmpty()) ? null : phoneNumber);
                }

                @Override public void onPermissionsRejected(List<PermissionInfo> rejected) {}
              });
          }
        });

        setAllCompanyIcons();
        setupAllViewsAndValues();
      }

    });

    this.yesButton.setOnClickListener(new View.OnClickListener()
    {
      @Override public void onClick(View v)
      {
        if (isAllProfileFieldsValid())
        {
          // A new WebView is created on each valid Yes click to load the terms page.
          WebView webView = new WebView(getContext());
          webView.loadUrl(Config.getTermsFileUrl());
          webView.getSettings().setJavaScriptEnabled(true);

          // Agreeing forwards the trimmed values with agreed set to true. Cancelling only shows an
          // error, and because this dialog is dismissed right after, the user has to reopen it to
          // try again.
          new OneButtonViewBodyQuestionDlg(getContext()).show("Terms and conditions", "I agree", webView, new OneButtonViewBodyQuestionDlg.Callback() {
            @Override
            public void onOk() {
              callback.onOk(etFirstName.getText().toString().trim(), etLastName.getText().toString().trim(), phoneNumberET.getPhoneNumber().toString().trim(), etEmail.getText().toString().trim(), true);
            }

            @Override
            public void onCancel() {
              new MessageDialog(getContext()).show("Error", "You must agree with service Terms and Conditions to proceed with ride");
            }

            @Override
            public void onDismiss() {}
          });

          dialog.dismiss();
        }
      }
    });

    this.noButton.setOnClickListener(new View.OnClickListener()
    {
      @Override public void onClick(View v)
      {
        dialog.dismiss();
      }
    });
  }

  public void show(Callback callback, String email)
  {
    if (this.dialog!=null)
    {
      // Stored before the dialog is shown so the show listener, which may request permissions,
      // sees this callback.
      this.callback = callback==null ? new SimpleCallback() : callback;
      this.email = email;
      this.dialog.show();
      Point size = new Point();
      DisplayUtils.getDisplaySize(this.dialog.getWindow().getWindowManager().getDefaultDisplay(), size);
      // Width becomes the full display width reported by DisplayUtils; height follows the content.
      this.dialog.getWindow().setLayout(size.x, WindowManager.LayoutParams.WRAP_CONTENT);
    }
  }

  /**
   * Checks in order and stops at the first failure: names, blank phone, phone validity from
   * PhoneNumberView, then email. The net email rule is that a non-empty email passing
   * ValidationUtils is accepted, a blank one passes only when the server does not require email,
   * and a non-empty one that fails is rejected. For example, with email not required, "" passes,
   * while "x" rejected by ValidationUtils gives "Email Address required but it is empty or
   * invalid".
   */
  private Boolean isAllProfileFieldsValid()
  {
    Boolean valid = true;
    boolean isEmailRequiredByTheServer = AppState.getInitParameters(getContext()).isEmailReq();

    if (etFirstName.getText().toString().trim().isEmpty())
    {
      valid = false;
      showMsg("First Name can not be empty");

    } else if (etLastName.getText().toString().trim().isEmpty())
    {
      valid = false;
      showMsg("Last Name can not be empty");

    } else if (phoneNumberET.getPhoneNumber().toString().trim().isEmpty())
    {
      valid = false;
      showMsg("Phone Number can not be empty");

    }

    else if  (!phoneNumberET.isValidPhoneNumber()){
      valid = false;
      showMsg("Phone Number is invalid");
    }

    else if (!etEmail.getText().toString().trim().isEmpty()  && ValidationUtils.isEmailValid(etEmail.getText().toString().trim())   ) {

        // Reached only for a non-empty email that ValidationUtils accepts, so valid stays true
        // here.
        String emailText = etEmail.getText().toString().trim();

        if (emailText.isEmpty() || !ValidationUtils.isEmailValid(emailText))
        {
          valid = false;
          showMsg("Email Address required but it is empty or invalid");
        }
      else          if (!emailText.isEmpty() && !ValidationUtils.isEmailValid(emailText))
        {
          valid = false;
          showMsg("Email address is invalid");
        }

    }
    else if (isEmailRequiredByTheServer || !etEmail.getText().toString().trim().isEmpty())
        {
            // Reached for a blank email or one ValidationUtils rejects. It fails when the server
            // requires email or when the text is non-empty, so a blank optional email passes.
            valid = false;
            showMsg("Email Address required but it is empty or invalid");
      }

    return valid;
  }

  private void setupAllViewsAndValues()
  {
    // Runs on every show; a null or empty value leaves the field as it is.
    if (email!=null && !email.equals(""))
      etEmail.setText(email);
  }
  
  private void setAllCompanyIcons()
  {
    //set icons
    setSpecificIcon(ivFirstName, "user_icon.png");
    setSpecificIcon(ivLastName, "user_icon.png");
    setSpecificIcon(ivEmail, "email_icon.png");
  }
  
  /**
   * Loads the named asset scaled exactly to a 35dp square, or otherwise a recolored bundled
   * drawable picked by view id. The phone entry is a PhoneNumberView and has no icon view here.
   */
  private void setSpecificIcon(ImageView iconView, String iconNamePNG)
  {
    int maxIconSizePixel = (int) DisplayUtils.dp2pixel(getContext(), 35);
    Bitmap bitmap = IconUtils.loadIcon(getContext(), iconNamePNG, maxIconSizePixel, maxIconSizePixel, IconUtils.ScaleMode.EXACTLY);
    int id = iconView.getId();

    if (id ==  R.id.vf_firstname_imageview)
    {
      if (bitmap!=null) iconView.setImageBitmap(bitmap);
      else              iconView.setImageDrawable(IconUtils.recolorIcon(getContext(), R.drawable.user_icon));
    }

    else if (id ==  R.id.vf_lastname_imageview)
    {
      if (bitmap!=null) iconView.setImageBitmap(bitmap);
      else              iconView.setImageDrawable(IconUtils.recolorIcon(getContext(), R.drawable.user_icon));
    }


    else if (id ==  R.id.vf_email_imageview)
    {
      if (bitmap!=null) iconView.setImageBitmap(bitmap);
      else              iconView.setImageDrawable(IconUtils.recolorIcon(getContext(), R.drawable.email_icon));
    }
  }

  private void showMsg(String msg)
  {
    // Null or blank messages are dropped; every other call opens a new MessageDialog.
    if (msg!=null && !msg.trim().isEmpty())
    {
      new MessageDialog(getContext()).show("Error", msg);
    }
  }

}
