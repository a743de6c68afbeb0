/*
 * Shows a fixed registration error message in a no-title dialog whose single button closes it.
 * ButterKnife binds the views in init, and show fills in the message and button label, opens the
 * dialog, widens it to the display width and returns this for chaining. isVisible and hide query
 * and close the same dialog.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrTextView;

/**
 * Extends ContextWrapper so that getBaseContext gives the context passed to the constructor, which
 * is used for inflation and for the dialog.
 */
public class RegistrationErrorDialog extends ContextWrapper {

    public static final String TAG = RegistrationErrorDialog.class.getCanonicalName();

    /**
     * Bound fields are package-private because ButterKnife's generated binder assigns them
     * directly.
     */
    @BindView(R.id.registration_error_dialog_message)
    TrTextView messageView;
    @BindView(R.id.ok_button)
    TrButton okButton;
    private Dialog dialog;


    public RegistrationErrorDialog(Context base) {
        super(base);
        init();
    }


    private void init() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_regestration_error, null);
        // Binding must come before any use of messageView or okButton; it also attaches the click
        // handler below to the OK button.
        ButterKnife.bind(this, layout);
        dialog = new Dialog(getBaseContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @OnClick(R.id.ok_button)
    void onCancelButtonClicked(View view) {
        dialog.dismiss();
    }

    public RegistrationErrorDialog show(){

        // The texts are set on every show, so they replace anything set on these views in between.
        messageView.setTrText("Apparently you are not setup in the Ehail program or you may have entered incorrect information. Please correct the information and try again or call MTA to enroll in the EHail program");
        okButton.setTrText("Continue");
        dialog.show();
        Point point = new Point();
        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        DisplayUtils.getDisplaySize(display, point);
        dialog.getWindow().setLayout(point.x, RelativeLayout.LayoutParams.WRAP_CONTENT);

        return this;
    }

    public boolean isVisible(){
        return dialog != null ? dialog.isShowing() : false;
    }

    public void hide(){
        if(dialog != null){
            dialog.dismiss();
        }
    }
}
