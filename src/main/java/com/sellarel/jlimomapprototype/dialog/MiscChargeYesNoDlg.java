/*
 * Shows a yes/no confirmation dialog built from the dialog_misc_charge_yes_no layout. The
 * constructor inflates the two buttons and creates the Dialog once. show stores the callback and
 * displays the dialog stretched to the display width. Yes calls onOk and then dismisses. No only
 * dismisses, without notifying the callback.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.view.TrButton;

public class MiscChargeYesNoDlg {

    public static final String TAG = MiscChargeYesNoDlg.class.getName();

    private final Context context;
    private Dialog dialog;

    private TrButton yesButton, noButton;

    private Reservation mReservation;

    protected Context getContext() {
        return context;
    }

    private Callback callback;

    public MiscChargeYesNoDlg(Context context) {
        this.context = context;
        init();
    }

    private void init() {

        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_misc_charge_yes_no, null);

        yesButton = (TrButton) rootView.findViewById(R.id.mc_dlg_yes_btn);
        noButton = (TrButton) rootView.findViewById(R.id.mc_dlg_no_btn);

        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);

        // Gives the window a transparent background, so it adds no fill of its own around the
        // layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // callback is assigned in show, so yes reports to whichever callback the latest
                // show call received.
                callback.onOk();
                dialog.dismiss();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the dialog without any callback call, since Callback declares
                // only onOk.
                dialog.dismiss();
            }
        });
    }


    public void show(Callback callback) {
        if (dialog != null) {
            // set up callback
            if (callback == null) {
                // A null argument becomes SimpleCallback, whose onOk only dismisses the dialog.
                callback = new SimpleCallback();
            }
            this.callback = callback;


            dialog.show();

            //re-layout dialog base on display size
            Point size = new Point();
            Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
            DisplayUtils.getDisplaySize(display, size);
            // The window takes the full display width with height wrapped to content, and this is
            // reapplied on every show.
            dialog.getWindow().setLayout(size.x, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
    public interface Callback {
        void onOk();
    }

    /**
     * Fallback for a null callback. Dismissing here is harmless, because the yes handler dismisses
     * again right after.
     */
    public class SimpleCallback implements Callback {

        @Override
        public void onOk() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
