/*
 * Shows a one-button message dialog built from the dialog_message layout. The constructor inflates
 * the views and creates the Dialog once. The setters only store translated title, message and
 * button text. The show listener copies those values into the views each time the dialog appears,
 * so setter calls take effect on the next show. show installs the callback, displays the dialog
 * and stretches it to the display width. Pressing OK calls onOk and then dismisses, and the
 * dismiss listener then calls onDismiss on the same callback.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;

public class MessageOkDialog {

    public static final String TAG = MessageOkDialog.class.getName();

    private final Context context;
    private Dialog dialog;
    private TrButton okButton;
    /**
     * Default label, kept whenever setDialogOkButtonText receives null or an empty string.
     */
    private String okButtonText = "OK";

    private String message, title;
    private TrRobotoTextView titleTv, messageTv;

    protected Context getContext() {
        return context;
    }

    private Callback callback;

    public MessageOkDialog(Context context) {
        this.context = context;
        init();
    }

    private void init() {

        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_message, null);

        okButton = (TrButton) rootView.findViewById(R.id.msg_dlg_ok_btn);
        titleTv = (TrRobotoTextView) rootView.findViewById(R.id.msg_dlg_title);
        messageTv = (TrRobotoTextView) rootView.findViewById(R.id.msg_dlg_message_tv);
        // Lets links inside the message text respond to taps.
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callback is assigned only in show, so this handler relies on show having run
                // before the button can be pressed.
                callback.onOk();
                dialog.dismiss();
            }
        });
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        // Gives the window a transparent background, so it adds no fill of its own around the
        // inflated layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Text is pushed into the views here rather than in the setters, so values set between
        // shows appear the next time the dialog opens.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                titleTv.setText(title);
                messageTv.setText(message);
                okButton.setText(okButtonText);
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Fires for every dismissal, including the one after OK, so onDismiss also follows
                // onOk.
                callback.onDismiss();
            }
        });
    }

    public MessageOkDialog setDialogTitle(String title, Object... args) {
        this.title = StringUtils.getTranslation(getContext(), title, args);
        return this;
    }

    public MessageOkDialog setDialogMessage(String message, Object... args) {
        this.message = StringUtils.getTranslation(getContext(), message, args);
        return this;
    }

    public MessageOkDialog setDialogOkButtonText(String okButtonText, Object... args) {
        // Null or empty text leaves the current label unchanged, for example the default "OK".
        if (okButtonText != null && !okButtonText.isEmpty()) {
            this.okButtonText = StringUtils.getTranslation(getContext(), okButtonText, args);
        }
        return this;
    }

    public void show(Callback callback) {
        if (dialog != null) {

            // set up callback
            if (callback == null) {
                // A null argument is replaced by SimpleCallback, so both listeners always have a
                // callback to call.
                callback = new SimpleCallback();
            }
            this.callback = callback;

            dialog.show();

            //re-layout dialog base on display size
            Point size = new Point();
            Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
            DisplayUtils.getDisplaySize(display, size);
            // The window is resized after it is shown: full display width, with height following
            // the content. This is reapplied on every show.
            dialog.getWindow().setLayout(size.x, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public interface Callback {
        void onOk();
        void onDismiss();
    }

    /**
     * Fallback used when show gets null. onOk does nothing, and onDismiss dismisses the dialog if
     * one exists.
     */
    public class SimpleCallback implements Callback{
        @Override
        public void onOk() {

        }

        @Override
        public void onDismiss() {
            if (dialog != null){
                dialog.dismiss();
            }
        }
    }

}
