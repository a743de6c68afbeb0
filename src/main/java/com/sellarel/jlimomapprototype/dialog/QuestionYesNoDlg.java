/*
 * Shows a no-title yes/no question dialog whose question is rendered as HTML, with a title, an
 * optional sub-message and custom button labels. Every show overload fills in defaults and ends in
 * the eight-argument show, which stores the texts and callback, picks the horizontal or vertical
 * button row and opens the dialog; the show listener then copies the stored texts into the views.
 * Both rows share one Yes and one No listener: Yes reports onOk, No reports onCancel, and each
 * then dismisses. Back press or outside touch, when allowed, cancels the dialog and also reports
 * onCancel, so onCancel covers both a No press and a cancel.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;

public class QuestionYesNoDlg {

    public static final String TAG = QuestionYesNoDlg.class.getCanonicalName();

    private final Context context;

    protected Context getContext() {
        return context;
    }

    /**
     * Each label has a horizontal and a vertical button; only the row chosen in show is made
     * visible.
     */
    private TrButton yesHorButton;
    private TrButton yesVertButton;
    private TrButton noHorButton;
    private TrButton noVertButton;
    private LinearLayout horizontalButtonsLayout;
    private LinearLayout verticalButtonsLayout;
    private TrRobotoTextView description;
    private TrRobotoTextView titleTV;
    private TrRobotoTextView submessageTv;
    private LinearLayout divider;

    private Dialog dialog;
    private Callback callback;
    private String question;
    private String title = "";
    private String subMessage;
    /**
     * Defaults used until the first show, which overwrites both labels with the values passed in.
     */
    private String yesText = "Yes";
    private String noText = "No";


    public QuestionYesNoDlg(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_question_yes_no, null);
        yesHorButton = (TrButton) layout.findViewById(R.id.q_dlg_yes_btn);
        noHorButton = (TrButton) layout.findViewById(R.id.q_dlg_no_btn);
        yesVertButton = (TrButton) layout.findViewById(R.id.vert_q_dlg_yes_btn);
        noVertButton = (TrButton) layout.findViewById(R.id.vert_q_dlg_no_btn);
        description = (TrRobotoTextView) layout.findViewById(R.id.q_dlg_description);
        titleTV = (TrRobotoTextView) layout.findViewById(R.id.q_dlg_title);
        submessageTv = (TrRobotoTextView) layout.findViewById(R.id.q_dlg_sub_message);
        horizontalButtonsLayout = (LinearLayout) layout.findViewById(R.id.horizontal_buttons_layout);
        verticalButtonsLayout = (LinearLayout) layout.findViewById(R.id.vertical_buttons_layout);
        divider = (LinearLayout) layout.findViewById(R.id.q_dlg_divider2);

        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Html.fromHtml renders markup in the question, so "<b>Confirm</b> pickup" shows
                // the first word in bold; question is not null here because show maps null to an
                // empty string.
                description.setTrText(Html.fromHtml(question));
                titleTV.setTrText(title);
                yesHorButton.setTrText(yesText);
                noHorButton.setTrText(noText);
                yesVertButton.setTrText(yesText);
                noVertButton.setTrText(noText);
                // The sub-message view is made visible only for a non-empty value; otherwise its
                // visibility is left as it was.
                if(subMessage != null && !subMessage.isEmpty()) {
                    submessageTv.setVisibility(View.VISIBLE);
                    submessageTv.setTrText(subMessage);
                }
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Reached only through a cancel, not through the dismiss calls in the button
                // listeners, so No does not report onCancel twice.
                callback.onCancel();
            }
        });


        View.OnClickListener yesListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it still sees the dialog open.
                callback.onOk();

                dialog.dismiss();
            }
        };
        View.OnClickListener noListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel();
                dialog.dismiss();
            }
        };


        yesHorButton.setOnClickListener(yesListener);
        noHorButton.setOnClickListener(noListener);
        yesVertButton.setOnClickListener(yesListener);
    noVertButton.setOnClickListener(noListener);

    }

    /**
     * Cancelable, the Yes and No labels and the horizontal row are fixed here; only title,
     * question and sub-message vary.
     */
    public void showConfirmAddressYesNoDialog(String title,String question,String subMessage, Callback callback) {
        this.subMessage =subMessage;
        show(title, question, subMessage,true, callback);
    }

    /**
     * Defaults to a cancelable dialog.
     */
    public void show(String title, String question, Callback callback) {
        show(title, question, true, callback);
    }

    public void show(String title, String question, boolean cancelable, Callback callback) {
        show(title, question, cancelable, "Yes", "No", callback);
    }

    public void show(String title, String question, String submessage, boolean cancelable, Callback callback) {
        show(title, question,submessage,cancelable, "Yes", "No",ButtonPosition.HORIZONTAL, callback);
    }


    public void show(String title, String question, boolean cancelable, String yesText, String noText, Callback callback) {
        show(title, question, cancelable, yesText, noText, ButtonPosition.HORIZONTAL, callback);
    }

    public enum ButtonPosition {VERTICAL, HORIZONTAL}

    public void show(String title, String question, boolean cancelable, String yesText, String noText, ButtonPosition position, Callback callback) {
        show(title, question,null, cancelable, yesText, noText, position, callback);
    }



    /**
     * Title, question and labels map null to an empty string, while submessage is stored as given;
     * a null or empty one leaves the sub-message view untouched in the show listener.
     */
    public void show(String title, String question,String submessage, boolean cancelable, String yesText, String noText, ButtonPosition position, Callback callback) {
        this.question = question == null ? "" : question;
        this.title = title == null ? "" : title;
        this.yesText = yesText == null ? "" : yesText;
        this.noText = noText == null ? "" : noText;
        this.subMessage=submessage;
        if (dialog != null) {
            this.callback = callback == null ? new SimpleCallback() : callback;
            // Passing false turns off both outside-touch and back-press cancelling; passing true
            // changes neither, so the instance keeps what earlier calls set.
            if (!cancelable) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
            }

            // position must not be null, since a switch on a null enum throws
            // NullPointerException.
            switch (position) {
                case VERTICAL:
                    verticalButtonsLayout.setVisibility(View.VISIBLE);
                    horizontalButtonsLayout.setVisibility(View.GONE);
                    break;
                case HORIZONTAL:
                    verticalButtonsLayout.setVisibility(View.GONE);
                    horizontalButtonsLayout.setVisibility(View.VISIBLE);
                    break;
            }

            // When the init parameters ask for forced flight validation, the horizontal No button
            // and its divider are hidden, leaving Yes alone in that row; the vertical row is not
            // changed.
            if(AppState.getInitParameters(getContext()) != null && AppState.getInitParameters(getContext()).isForceFlightValidation()){
                noHorButton.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }

            dialog.show();
            Point point = new Point();
            Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
            DisplayUtils.getDisplaySize(display, point);
            dialog.getWindow().setLayout(point.x, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Reports onCancel to the stored callback, if there is one, then dismisses; dismiss does not
     * fire the cancel listener, so onCancel is called once.
     */
    public void cancel() {
        if (callback != null) {
            callback.onCancel();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        // False when no dialog exists, otherwise the dialog's own showing state.
        return dialog != null ? dialog.isShowing() : false;
    }

    /**
     * Fallback for a null callback; both methods only dismiss, which the button listeners already
     * do.
     */
    public class SimpleCallback implements Callback {
        @Override
        public void onOk() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onCancel() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    public interface Callback {
        void onOk();

        void onCancel();


    }
}
