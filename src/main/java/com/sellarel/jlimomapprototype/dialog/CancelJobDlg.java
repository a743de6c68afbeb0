/*
 * Yes/no dialog that confirms cancelling a ride. The constructor builds the view and handlers
 * once, and show installs the callback for that showing. Yes reports onOk; No and a system cancel,
 * such as the back key, both report onCancel. Button handlers use dismiss, which does not fire the
 * cancel listener, so each close sends one report.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.jlimomapprototype.view.TrTextView;

/**
 * Asks the customer to confirm cancelling the ride.
 */
public class CancelJobDlg {

    public static final String TAG = CancelJobDlg.class.getCanonicalName();

    private final Context context;
    private Dialog dialog;
    /**
     * Replaced on every show; each handler reads the current value when it fires, so show must run
     * before any answer.
     */
    private Callback callback;

    public CancelJobDlg(Context context) {
        this.context = context;
        init();
    }

    protected Context getContext() {
        return context;
    }

    private void init() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_cancel_job, null);
        TrRobotoTextView titleTv = layout.findViewById(R.id.cancel_job_dlg_title);
        TrTextView messageTv = layout.findViewById(R.id.cancel_job_dlg_message);
        TrButton yesButton = layout.findViewById(R.id.cancel_job_dlg_yes_btn);
        TrButton noButton = layout.findViewById(R.id.cancel_job_dlg_no_btn);
        titleTv.setTrText("Cancel Ride");
        messageTv.setTrText("Are you sure you want to cancel this ride?");
        yesButton.setTrText("Yes, cancel");
        noButton.setTrText("No");

        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Covers closing by cancel rather than by a button, and reports it the same way as No.
        dialog.setOnCancelListener(di -> callback.onCancel());

        yesButton.setOnClickListener(v -> {
            dialog.dismiss();
            callback.onOk();
        });
        noButton.setOnClickListener(v -> {
            dialog.dismiss();
            callback.onCancel();
        });
    }

    /**
     * The callback passed here receives the answer from all three exits: Yes, No and system
     * cancel.
     */
    public void show(Callback callback) {
        this.callback = callback;
        dialog.show();
        Point size = new Point();
        // After showing, stretches the window to the full display width, with height fitted to the
        // content.
        DisplayUtils.getDisplaySize(dialog.getWindow().getWindowManager().getDefaultDisplay(), size);
        dialog.getWindow().setLayout(size.x, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    public interface Callback {
        void onOk();

        void onCancel();
    }
}
