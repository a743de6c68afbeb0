/*
 * Asks one question with three answers, and each button closes the dialog and then calls its own
 * callback method. The views are built once. Each show() puts in new texts, sets whether back and
 * outside taps may close the dialog, and binds all three buttons to the new callback.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrTextView;

/**
 * A question with a positive, a negative and an alternative ("later") answer.
 */
public class ThreeButtonsDialog {

    private final Dialog dialog;
    private final TrTextView titleTv;
    private final TrTextView descriptionTv;
    private final TrButton positiveBtn;
    private final TrButton negativeBtn;
    private final TrButton alternativeBtn;

    public ThreeButtonsDialog(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_three_buttons, null);
        titleTv = root.findViewById(R.id.three_buttons_dlg_title);
        descriptionTv = root.findViewById(R.id.three_buttons_dlg_description);
        positiveBtn = root.findViewById(R.id.three_buttons_dlg_positive_btn);
        negativeBtn = root.findViewById(R.id.three_buttons_dlg_negative_btn);
        alternativeBtn = root.findViewById(R.id.three_buttons_dlg_alternative_btn);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void show(String title, String description, String positiveText, String negativeText, String alternativeText,
                     boolean cancelable, Callback callback) {
        // A call while the dialog is open is ignored, so the first question and its callback stay
        // in place and the new callback is never called.
        if (dialog.isShowing()) return;
        titleTv.setTrText(title);
        descriptionTv.setTrText(description);
        positiveBtn.setTrText(positiveText);
        negativeBtn.setTrText(negativeText);
        alternativeBtn.setTrText(alternativeText);
        // When cancelable, back or an outside tap closes the dialog without calling any callback
        // method, since no cancel or dismiss listener is set.
        dialog.setCancelable(cancelable);
        positiveBtn.setOnClickListener(v -> {
            // Dismissed before the callback, so a callback that calls show() again finds this
            // dialog closed and not ignored.
            dialog.dismiss();
            callback.onPositiveBtn();
        });
        negativeBtn.setOnClickListener(v -> {
            dialog.dismiss();
            callback.onNegativeBtn();
        });
        alternativeBtn.setOnClickListener(v -> {
            dialog.dismiss();
            callback.onAlternativeBtn();
        });
        dialog.show();
        // Full width and wrapped height, set on the shown window.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface Callback {
        void onPositiveBtn();

        void onNegativeBtn();

        void onAlternativeBtn();
    }
}
