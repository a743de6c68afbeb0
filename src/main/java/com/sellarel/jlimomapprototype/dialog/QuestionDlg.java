/*
 * Shows a no-title dialog with a title, a prompt, one text field and an OK button, and hands the
 * trimmed text to a callback. show stores title, text and callback and opens the dialog, and the
 * show listener then pushes those values into the views, sets the icon and clears the field unless
 * preservation is on. The OK button calls onOk and dismisses, while back press or an outside touch
 * cancels the dialog and calls onCancel. A dismiss does not go through the cancel listener, so
 * each close through these paths reports one of the two, not both.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;

public class QuestionDlg {

    public static final String TAG = QuestionDlg.class.getCanonicalName();

    private final Context context;

    protected Context getContext() {
        return context;
    }

    private TrButton yesButton;
    private TrRobotoTextView questionTextTV;
    private TrRobotoTextView titleTV;
    private TrEditText etQuestion;
    private ImageView ivQuestion;
    private Dialog dialog;

    /**
     * When false, each showing clears the field; set it to true so text placed by
     * setEtQuestionText survives into the next showing.
     */
    private boolean isPreserveEtQuestion = false;

    private Callback callback;
    private String title = "";
    private String text = "";

    public QuestionDlg(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_question, null);
        yesButton = (TrButton) layout.findViewById(R.id.question_dlg_yes_btn);
        etQuestion = (TrEditText) layout.findViewById(R.id.question_et);
        ivQuestion = (ImageView) layout.findViewById(R.id.question_imageview);
        questionTextTV = (TrRobotoTextView) layout.findViewById(R.id.question_dlg_text_label);
        titleTV = (TrRobotoTextView) layout.findViewById(R.id.question_dlg_title);

        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                setImageViewIcons();
                titleTV.setTrText(title);
                questionTextTV.setTrText(text);
                // The prompt text doubles as the field's hint.
                etQuestion.setTrHint(text);

                if (!isPreserveEtQuestion) {
                    etQuestion.setText("");
                }
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Fires only on a cancel (back press, or an outside touch unless keepOpen), not on
                // the dismiss done by the OK button.
                callback.onCancel();
            }
        });


        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer is trimmed before delivery, so a field holding "  yes " delivers
                // "yes".
                callback.onOk(etQuestion.getText().toString().trim());
                dialog.dismiss();
            }
        });

    }

    /**
     * Same as the four-argument form with keepOpen false, so an outside touch cancels the dialog.
     */
    public void show(String title, String text, Callback callback) {
        show(title, text, false, callback);
    }

    public void show(String title, String text, boolean keepOpen, Callback callback) {
        if (dialog != null) {

            this.title = title;
            this.text = text;

            this.callback = callback == null ? new SimpleCallback() : callback;

            // Only outside touches are controlled here; back press still cancels, since the
            // cancelable flag is not changed.
            dialog.setCanceledOnTouchOutside(!keepOpen);

            dialog.show();
            Point point = new Point();
            Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
            DisplayUtils.getDisplaySize(display, point);
            // After show, the window is widened to the display width from DisplayUtils, with
            // height wrapping the content.
            dialog.getWindow().setLayout(point.x, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Dismisses only when the dialog is showing; close below dismisses without that check.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setPreserveEtQuestion(boolean preserveEtQuestion) {
        isPreserveEtQuestion = preserveEtQuestion;
    }

    public void showQuestionIcon(boolean show) {
        ivQuestion.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showQuestionTextTV(boolean show) {
        questionTextTV.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Text set here is cleared when the dialog next opens unless setPreserveEtQuestion(true) was
     * called first.
     */
    public void setEtQuestionText(String text) {
        etQuestion.setTrText(text);
    }

    /**
     * Uses the loaded 35 dp email icon when one is returned, otherwise the recolored bundled email
     * drawable.
     */
    private void setImageViewIcons() {
        Bitmap companyIcon = IconUtils.loadIcon(getContext(), "email_icon.png", (int) DisplayUtils.dp2pixel(getContext(), 35), (int) DisplayUtils.dp2pixel(getContext(), 35), IconUtils.ScaleMode.EXACTLY);

        if (companyIcon != null) {
            ivQuestion.setImageBitmap(companyIcon);
        } else {
            Drawable clearIcon = IconUtils.recolorIcon(getContext(), R.drawable.email_icon);
            ivQuestion.setImageDrawable(clearIcon);
        }
    }

    /**
     * Used when show gets a null callback; its onOk only dismisses, which the OK button also does.
     */
    public class SimpleCallback implements Callback {
        @Override
        public void onOk(String answer) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onCancel() {

        }
    }

    public interface Callback {
        void onOk(String answer);

        void onCancel();
    }

    public void close() {
        if(dialog != null){
            dialog.dismiss();
        }
    }
}
