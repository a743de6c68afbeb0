/*
 * Shows a reusable message popup with a title, a message parsed from HTML and an OK button, with
 * its views bound by ButterKnife. show stores the title and message, and the show listener copies
 * them into the views, so each show displays its latest arguments. Any dismissal, including the OK
 * button's, is reported to the callback stored by show.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.jlimomapprototype.view.TrTextView;

public class MessageDialog extends ContextWrapper {
    public final static String TAG = MessageDialog.class.getCanonicalName();


    public interface Callback {
        void onDismiss();
    }

    /**
     * These views are injected by ButterKnife.bind in init and stay null before it runs.
     */
    @BindView(R.id.msg_dlg_title_separator)
    TrTextView seperatorTv;

    @BindView(R.id.msg_dlg_title)
    TrRobotoTextView titleTv;

    @BindView(R.id.msg_dlg_message_tv)
    TrRobotoTextView messageTv;

    @BindView(R.id.msg_dlg_ok_btn)
    TrButton okButton;

    private Dialog dialog;

    private Callback callback;
    private String title;
    private Spanned message;

    /**
     * This label is applied to the OK button on every show.
     */
    private String okButtonText = "OK";


    public MessageDialog(Context context) {
        super(context);
        init(context, true);
    }

    public MessageDialog(Context context, boolean showTitle) {
        super(context);
        init(context, showTitle);
    }

    /**
     * Binds the views, makes links in the message tappable, and hides the title and its separator
     * when showTitle is false.
     */
    private void init(Context context, boolean showTitle) {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
        ButterKnife.bind(this, view);

        messageTv.setMovementMethod(LinkMovementMethod.getInstance());

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        if (!showTitle) {
            titleTv.setVisibility(View.GONE);
            seperatorTv.setVisibility(View.GONE);
        }

        // A failure to set the transparent background is only logged, and the dialog stays usable
        // with its default background.
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Throwable e) {
            Logger.print(TAG, "can not set dialog background");
        }

        // The texts are applied at show time rather than in show itself, so the values stored by
        // the latest show call are the ones displayed.
        dialog.setOnShowListener(di -> {
            titleTv.setTrText(title);
            messageTv.setTrText(String.valueOf(message));
            okButton.setTrText(okButtonText);
        });

        // The callback is called without a null check and is set only by show, so the dialog is
        // expected to be dismissed only after a show.
        dialog.setOnDismissListener(di -> {
            callback.onDismiss();
        });
    }

    @OnClick(R.id.msg_dlg_ok_btn)
    void onOkButtonClicked(View view) {
        dialog.dismiss();
    }

    /**
     * A null callback becomes SimpleCallback. The message is parsed as HTML, so markup such as
     * "<b>Hi</b>" is interpreted rather than shown literally.
     */
    public void show(String title, String message, Callback callback) {
        if (dialog != null) {
            this.callback = (callback == null) ? new SimpleCallback() : callback;

            this.title = title;
            this.message = Html.fromHtml(message);

            dialog.show();
            Point size = new Point();
            DisplayUtils.getDisplaySize(dialog.getWindow().getWindowManager().getDefaultDisplay(), size);

            dialog.getWindow().setLayout(size.x, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Same as the three-argument show, with the default callback.
     */
    public void show(String title, String message) {
        show(title, message, null);
    }

    public boolean isShowing() {
        return (dialog != null && dialog.isShowing());
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * This is the default used when show gets a null callback; its onDismiss calls dismiss on the
     * dialog again.
     */
    public class SimpleCallback implements Callback {
        @Override
        public void onDismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }


    }


}
