/*
 * Shows a dialog asking for a credit card's CVV code. show stores the callback and the card
 * display text and opens the dialog. The show listener puts that text into the prompt, and OK
 * passes the trimmed input to the callback and then dismisses the dialog.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;

public class EnterCVVDialog {
    public static final String TAG = EnterCVVDialog.class.getCanonicalName();

    private final Context context;
    private Dialog dialog;
    private Callback callback;

    private TrButton okBtn;
    private ImageView ivQuestion;
    private TrEditText etQuestion;
    private TrRobotoTextView enterCVVTV;
    private TrRobotoTextView titleTV;

    /**
     * Card text inserted into the prompt each time the dialog is shown. Set by show.
     */
    private String ccDispNumber = "";

    public EnterCVVDialog(Context context) {
        this.context = context;
        init();
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Inflates the layout, builds an untitled dialog with a transparent background, sets the
     * default texts and wires OK. The card icon is set only when a context is present.
     */
    private void init() {
        RelativeLayout dlgLayout = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.enter_cvv_dlg_layout, null);
        okBtn = (TrButton) dlgLayout.findViewById(R.id.question_dlg_ok_btn);
        etQuestion = (TrEditText) dlgLayout.findViewById(R.id.question_et);
        ivQuestion = (ImageView) dlgLayout.findViewById(R.id.cc_icon_enter_cvv_dlg);
        enterCVVTV = (TrRobotoTextView) dlgLayout.findViewById(R.id.question_dlg_text_label);
        titleTV = (TrRobotoTextView) dlgLayout.findViewById(R.id.enter_cvv_text_view);

        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dlgLayout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        enterCVVTV.setTrText("Please enter CVV code for credit card");
        etQuestion.setTrHint("Enter CVV");
        titleTV.setTrText("Save Ride");

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // A null card text skips the update, so the label keeps its previous value.
                if (ccDispNumber != null) {
                    enterCVVTV.setFormatTrText("Please enter CVV code for %s credit card", ccDispNumber);
                }
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed and may be empty. The callback runs before the dismiss.
                callback.onOk(etQuestion.getText().toString().trim());
                dialog.dismiss();
            }
        });

        if (getContext() != null) {
            ivQuestion.setImageDrawable(IconUtils.recolorIcon(getContext(), R.drawable.ic_credit_card_white_24dp));
        }
    }

    /**
     * Does nothing when no dialog was built. modal=true stops a touch outside the dialog from
     * cancelling it, and a null callback becomes SimpleCallback.
     */
    public void show(String ccDispNumber, boolean modal, Callback callback) {
        if (dialog != null) {
            this.callback = callback;

            if (callback == null) {
                this.callback = new SimpleCallback();
            }

            this.ccDispNumber = ccDispNumber;
            dialog.setCanceledOnTouchOutside(!modal);
            dialog.show();
            // After showing, the window is stretched to the full display width and its height
            // wraps the content.
            Point size = new Point();
            Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
            DisplayUtils.getDisplaySize(display, size);
            dialog.getWindow().setLayout(size.x, LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Dismisses the dialog if one was built.
     */
    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface Callback {
        void onOk(String value);
    }

    /**
     * Fallback callback that only dismisses the dialog; the OK handler dismisses it again right
     * after.
     */
    public class SimpleCallback implements Callback {

        @Override
        public void onOk(String value) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
