/*
 * Builds one titled dialog in the constructor and reuses it, and each show() puts in new texts and
 * a new body view and binds the listeners to that call's callback. The answered flag is reset on
 * each show and tells the dismiss listener whether the button closed the dialog. The button sets
 * the flag before dismissing, so only other closes report onCancel. onDismiss follows in both
 * cases.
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
import android.widget.FrameLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrTextView;

/**
 * A dialog with a title, any view as its body and one button; closing it without the button counts as "cancel".
 */
public class OneButtonViewBodyQuestionDlg {

    private final Dialog dialog;
    private final TrTextView titleTv;
    private final FrameLayout body;
    private final TrButton okButton;
    /**
     * True once this showing has been answered by the button or already reported as a cancel, so
     * onCancel cannot follow onOk.
     */
    private boolean answered;

    public OneButtonViewBodyQuestionDlg(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_one_button_view_body_question, null);
        titleTv = root.findViewById(R.id.one_button_dlg_title);
        body = root.findViewById(R.id.one_button_dlg_body);
        okButton = root.findViewById(R.id.one_button_dlg_ok_btn);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void show(String title, String okButtonText, View bodyView, Callback callback) {
        titleTv.setTrText(title);
        okButton.setTrText(okButtonText);
        body.removeAllViews();
        if (bodyView != null) {
            // A view can have only one parent, so a body left attached from an earlier showing or
            // another layout is detached first; adding it while still attached would throw.
            if (bodyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) bodyView.getParent()).removeView(bodyView);
            }
            body.addView(bodyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        answered = false;
        okButton.setOnClickListener(v -> {
            answered = true;
            dialog.dismiss();
            callback.onOk();
        });
        dialog.setOnDismissListener(d -> {
            if (!answered) {
                answered = true;
                callback.onCancel();
            }
            callback.onDismiss();
        });
        dialog.show();
        // Set after show() so the shown window spans the screen width and wraps its content
        // height.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface Callback {
        void onOk();

        void onCancel();

        void onDismiss();
    }
}
