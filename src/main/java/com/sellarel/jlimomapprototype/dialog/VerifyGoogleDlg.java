/*
 * Shows a borderless, full-width dialog that collects first name, last name, phone number, email
 * and a future-charges agreement, then hands the trimmed values to a Callback. The constructor
 * builds the views and wires the listeners once. show() then stores the callback and the prefilled
 * email before displaying the dialog. Each time the dialog appears, the show listener reloads the
 * field icons and prefills the email. Yes runs validation, which reports at most one error through
 * a MessageDialog, and only on success calls onOk and closes; No just closes.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.ValidationUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;

public class VerifyGoogleDlg
{
  public static final String TAG = VerifyGoogleDlg.class.getName();

  private final Context context;
  protected Context getContext() { return context; }

  private Dialog dialog;
  private ImageView ivFirstName;
  private ImageView ivLastName;
  private ImageView ivEmail;
  private ImageView ivPhoneNumber;
  private TrEditText etFirstName;
  private TrEditText etLastName;
  private TrEditText etEmail;
  private TrEditText etPhoneNumber;
  private CheckBox cbAgreement;
  private TrButton yesButton;
  private TrButton noButton;
  /**
   * Email passed to show(), copied into the email field each time the dialog appears.
   */
  private String email;

  /**
   * Set by show() to the caller's callback or to a SimpleCallback, so it is not null once the
   * dialog has been shown.
   */
  private Callback callback;

  public interface Callback
  {
    public void onOk(String firstName, String lastName, String phoneNumber, String email, boolean agreed);
  }

  /**
   * Fallback used when show() gets null: it ignores the values and only closes the dialog.
   */
  public class SimpleCallback implements Callback
  {
    @Override public void onOk(String firstName, String lastName, String phoneNumber, String email, boolean agreed)
    {
      if (dialog!=null) dialog.dismiss();
    }
  }

  /**
   * Builds every view and listener right away, so the context must be able to inflate layouts and
   * host dialogs.
   */
  public VerifyGoogleDlg(Context context)
  {
    this.context = context;
    init();
  }

  private void init()
  {
    // Inflated with no parent; the window width is set later in show().
    RelativeLayout rootLayout = (RelativeLayout)  LayoutInflater.from(getContext()).inflate(R.layout.dialog_verify_google, null);
    this.ivFirstName = (ImageView) rootLayout.findViewById(R.id.vf_firstname_imageview);
    this.ivLastName = (ImageView) rootLayout.findViewById(R.id.vf_lastname_imageview);
    this.ivEmail = (ImageView) rootLayout.findViewById(R.id.vf_email_imageview);
    this.ivPhoneNumber = (ImageView) rootLayout.findViewById(R.id.vf_phonenum_imageview);
    this.etFirstName = (TrEditText) rootLayout.findViewById(R.id.vf_first_name_et);
    this.etLastName = (TrEditText) rootLayout.findViewById(R.id.vf_last_name_et);
    this.etEmail = (TrEditText) rootLayout.findViewById(R.id.vf_email_et);
    this.etPhoneNumber = (TrEditText) rootLayout.findViewById(R.id.vf_phonenum_et);
    this.cbAgreement = (CheckBox) rootLayout.findViewById(R.id.vf_future_charges_cb);
    this.yesButton = (TrButton) rootLayout.findViewById(R.id.vf_dlg_yes_btn);
    this.noButton = (TrButton) rootLayout.findViewById(R.id.vf_dlg_no_btn);

    this.dialog = new Dialog(getContext());
    // Must come before setContentView, because Android rejects window features requested after the
    // content is set.
    this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.dialog.setContentView(rootLayout);
    // A transparent window background leaves only the layout's own background visible.
    this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    this.dialog.setOnShowListener(new DialogInterface.OnShowListener()
    {
      @Override public void onShow(DialogInterface di)
      {
        // Runs on every show, so the icons and the prefilled email are refreshed each time the
        // dialog reopens.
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
          // Values go out trimmed, in the order first name, last name, phone, email, agreement;
          // the dialog is dismissed after onOk whatever the callback does.
          callback.onOk(etFirstName.getText().toString().trim(), etLastName.getText().toString().trim(), etPhoneNumber.getText().toString().trim(), etEmail.getText().toString().trim(), cbAgreement.isChecked());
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
      // Stored before the dialog is shown so the show listener and the Yes button see the current
      // callback and email.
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
   * Checks fields in order and stops at the first failure, so only one message appears. For
   * example, first name "Ann" with a blank last name gives only "Last Name can not be empty". When
   * email is not required, a blank email passes but a non-blank one must pass ValidationUtils. The
   * agreement box is checked only after the email passes.
   */
  private Boolean isAllProfileFieldsValid()
  {
    Boolean valid = true;
    // Whether email is mandatory comes from the init parameters held in AppState for this context.
    boolean isEmailRequiredByTheServer = AppState.getInitParameters(getContext()).isEmailReq();

    if (etFirstName.getText().toString().trim().isEmpty())
    {
      valid = false;
      showMsg("First Name can not be empty");

    } else if (etLastName.getText().toString().trim().isEmpty())
    {
      valid = false;
      showMsg("Last Name can not be empty");

    } else if (etPhoneNumber.getText().toString().trim().isEmpty())
    {
      valid = false;
      showMsg("Phone Number can not be empty");

    } else
    {
      String emailText = etEmail.getText().toString().trim();
      if (isEmailRequiredByTheServer)
      {
        if (emailText.isEmpty() || !ValidationUtils.isEmailValid(emailText))
        {
          valid = false;
          showMsg("Email Address required but it empty or invalid");
        }
      }
      else
      {
        if (!emailText.isEmpty() && !ValidationUtils.isEmailValid(emailText))
        {
          valid = false;
          showMsg("Email address is invalid");
        }
      }

      // Skipped when the email has already failed, so no second error message appears.
      if (valid && !cbAgreement.isChecked())
      {
        valid = false;
        showMsg("You must accept future charges agreement");
      }
    }

    return valid;
  }

  private void setupAllViewsAndValues()
  {
    // A null or empty value leaves whatever the field already holds.
    if (email!=null && !email.equals(""))
      etEmail.setText(email);
  }
  
  private void setAllCompanyIcons()
  {
    //set icons
    setSpecificIcon(ivFirstName, "user_icon.png");
    setSpecificIcon(ivLastName, "user_icon.png");
    setSpecificIcon(ivPhoneNumber, "phonenumber_icon.png");
    setSpecificIcon(ivEmail, "email_icon.png");
  }
  
  /**
   * Tries the named asset scaled exactly to a 35dp square. If that returns null, it falls back to
   * a recolored bundled drawable chosen by the view's id, not by the file name. A view whose id
   * matches none of the branches is left unchanged.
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

    else if (id ==  R.id.vf_phonenum_imageview)
    {
      if (bitmap!=null) iconView.setImageBitmap(bitmap);
      else              iconView.setImageDrawable(IconUtils.recolorIcon(getContext(), R.drawable.phonenumber_icon));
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
