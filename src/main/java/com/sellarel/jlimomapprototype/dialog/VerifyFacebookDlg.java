/*
 * Shows a title-less dialog with a transparent background that asks the user to confirm first
 * name, last name, phone number and email, and to accept future charges. The constructor builds
 * the views and wires the listeners once. show stores the callback and the prefill values, then
 * opens the dialog stretched to the display width. On each show, the icons are loaded and the
 * non-empty prefills are copied into the fields. Yes runs the field checks in order, shows an
 * error message for the first failure, and only on success passes the trimmed values to the
 * callback and dismisses; No just dismisses.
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

public class VerifyFacebookDlg {

	public static final String TAG = VerifyFacebookDlg.class.getName();

	public interface Callback {
		public void onOk( String firstName, String lasName, String phoneNumber, String email, boolean agreed);

	}

	/**
	 * Default callback installed by show when it receives null; because it is an inner class it
	 * reaches the enclosing dialog and only dismisses it, discarding the entered values.
	 */
	public class SimpleCallback implements Callback {
		@Override
		public void onOk( String firstName, String lastName, String phoneNumber, String email,  boolean agreed) {
			if (dialog != null)
				dialog.dismiss();
		}
	}

	// ///////// data /////////////
	private final Context context;
    /**
     * Assigned only in show, and the Yes handler calls it without a null check, so it relies on
     * show having run before the dialog can be clicked.
     */
    private Callback callback;

    /**
     * Prefill values kept between show and the show listener; null or empty values leave the
     * matching field's current text untouched.
     */
    private String first_name;
    private String last_name;
    private String email;


	// ///////// views /////////////
	private Dialog dialog;



	private TrEditText etFirstName;
	private TrEditText etLastName;
	private TrEditText etEmail;
	private TrEditText etPhoneNumber;
	private CheckBox cbAgreement;

	private TrButton yesButton;
	private TrButton noButton;
	private ImageView ivFirstName;
	private ImageView ivLastName;
	private ImageView ivEmail;
	private ImageView ivPhoneNumber;
	// /////////////////////////

	protected Context getContext() {
		return context;
	}

	public VerifyFacebookDlg(Context context) {
		this.context = context;
		init();
	}

	private void init() {
		// Inflated with a null parent because setContentView below attaches the tree to the dialog
		// window.
		RelativeLayout container = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_verify_facebook, null);
		ivFirstName = (ImageView) container.findViewById(R.id.vf_firstname_imageview);
		ivLastName = (ImageView) container.findViewById(R.id.vf_lastname_imageview);
		ivEmail = (ImageView) container.findViewById(R.id.vf_email_imageview);
		ivPhoneNumber = (ImageView) container.findViewById(R.id.vf_phonenum_imageview);

		etFirstName = (TrEditText) container.findViewById(R.id.vf_first_name_et);
		etLastName = (TrEditText) container.findViewById(R.id.vf_last_name_et);
		etEmail = (TrEditText) container.findViewById(R.id.vf_email_et);
		etPhoneNumber = (TrEditText) container.findViewById(R.id.vf_phonenum_et);
		cbAgreement = (CheckBox) container.findViewById(R.id.vf_future_charges_cb);

		yesButton = (TrButton) container.findViewById(R.id.vf_dlg_yes_btn);
		noButton = (TrButton) container.findViewById(R.id.vf_dlg_no_btn);

		// ///
		dialog = new Dialog(getContext());
		// Window features must be requested before setContentView, otherwise Android rejects the
		// request.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(container);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// ////

		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				// Runs on every show, so icons are reloaded and prefills reapplied each time the
				// same instance is reopened.
				setAllCompanyIcons();
				setupAllViewsAndValues();
			}
		});

		yesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On failure the message dialog has already been shown and this dialog stays open
				// for correction.
				if ( isAllProfileFieldsValid()  )
				{
					// Arguments follow the Callback order, with phone number before email, and
					// each value is trimmed, so "  Ann " arrives as "Ann".
					callback.onOk(etFirstName.getText().toString().trim(), etLastName.getText().toString().trim(), etPhoneNumber.getText().toString().trim(), etEmail.getText().toString().trim(), cbAgreement.isChecked());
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

        // The layout is set after show(): width becomes the display width that DisplayUtils writes
        // into sizeP, and height wraps the content.
        dialog.show();
        Point sizeP = new Point();
        DisplayUtils.getDisplaySize(dialog.getWindow().getWindowManager().getDefaultDisplay(), sizeP);
        dialog.getWindow().setLayout(sizeP.x, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Checks run first name, last name, phone, email, then agreement, and stop at the first
     * failure with its own message. Email depends on the init flag: when required, "" fails; when
     * optional, "" passes, while a non-empty string that ValidationUtils rejects fails either way.
     */
    private Boolean isAllProfileFieldsValid() {

		// Read on every validation rather than cached, so the current init parameters apply at
		// each Yes click.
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

		if (etPhoneNumber.getText().toString().trim().isEmpty()) {
			final String EMPTY_PHONE_NUMBER = "Phone Number can not be empty";
			showMsg(EMPTY_PHONE_NUMBER);
			return false;
		}

		String email = etEmail.getText().toString().trim();

		if (isEmailRequired) {
			if (email.isEmpty() || !ValidationUtils.isEmailValid(email)) {
				final String EMAIL_IS_REQUIRED = "Email Address required but it empty or invalid";
				showMsg(EMAIL_IS_REQUIRED);
				return false;
			}
		} else
		// email is not required
		{
			if (!email.isEmpty() && !ValidationUtils.isEmailValid(email)) {
				final String EMPTY_EMAIL_ADDR = "Email address is invalid";
				showMsg(EMPTY_EMAIL_ADDR);
				return false;
			}

		}

        // Submission is blocked until the future-charges box is ticked, which is why onOk in
        // practice always receives agreed as true here.
        if ( !cbAgreement.isChecked() )
        {
            final String NO_CREDIT_CARD = "You must accept future charges agreement";
            showMsg(NO_CREDIT_CARD);
            return false;
        }

		return true;

	}

    /**
     * Only non-empty prefills overwrite a field, so user-typed or earlier text survives a later
     * show with empty values.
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
	 * Both name rows share user_icon.png; each row is passed its own file name, and
	 * setSpecificIcon falls back to a bundled drawable.
	 */
	private void setAllCompanyIcons()
	{
		// Icon user_icon.png - for First Name & Last Name
		setSpecificIcon( ivFirstName, "user_icon.png");
		setSpecificIcon( ivLastName, "user_icon.png");
		setSpecificIcon( ivPhoneNumber, "phonenumber_icon.png");
		setSpecificIcon( ivEmail, "email_icon.png");

	}


	private void setSpecificIcon( ImageView iv, String icon_name )
	{
		// Requests the named icon at exactly 35dp by 35dp converted to pixels; a null result
		// triggers the fallback chosen by view id below.
		Bitmap bmp_icon_size = IconUtils.loadIcon( getContext(), icon_name, (int) DisplayUtils.dp2pixel(getContext(), 35.0F), (int) DisplayUtils.dp2pixel(getContext(), 35.0F), IconUtils.ScaleMode.EXACTLY);

		// The fallback drawable is picked by the view's id, not by icon_name; a view whose id is
		// not listed gets no image when loading fails.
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



			case R.id.vf_phonenum_imageview:
				if ( bmp_icon_size != null )
					iv.setImageBitmap(bmp_icon_size);
				else // retrieve image from resources
					iv.setImageDrawable(IconUtils.recolorIcon( getContext(), R.drawable.phonenumber_icon));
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
		// Null or blank messages are ignored; otherwise a new MessageDialog titled "Error" opens
		// on top of this one.
		if ( msg != null && !msg.trim().isEmpty() ) {
			final String DIALOG_TITLE = "Error";
			new MessageDialog(getContext()).show(DIALOG_TITLE, msg);
		}
	}

}
