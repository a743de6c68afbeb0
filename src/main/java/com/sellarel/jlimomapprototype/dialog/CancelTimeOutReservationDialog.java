/*
 * Shows a modal, untitled dialog that asks whether to keep searching for a driver, and reports a
 * cancel choice to a Consumer supplied by the caller. The constructor inflates the layout, binds
 * the three views and builds the Dialog once, so it can be shown again later. show stores the
 * consumer, sets the texts, displays the dialog and then stretches it to the display width. Cancel
 * pushes false to the consumer and then dismisses. Continue only dismisses, so the consumer
 * receives nothing in that case.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrTextView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class CancelTimeOutReservationDialog extends ContextWrapper {
    public static final String TAG = CancelTimeOutReservationDialog.class.getName();

    @BindView(R.id.cancel_dialog_message_view)
    TrTextView messageView;
    @BindView(R.id.cancel_dialog_cancel_trip_button)
    TrButton cancelButton;
    @BindView(R.id.cancel_dialog_continue_search_button)
    TrButton continueButton;

    private Dialog dialog;
    /**
     * Assigned only in show; onCancelButtonClicked passes it false, so show is expected to run
     * before the cancel button can be pressed.
     */
    private Consumer<Boolean> subscriber;

    public CancelTimeOutReservationDialog(Context base) {
        super(base);
        init();
    }

    private void init() {
        RelativeLayout viewLayout = (RelativeLayout) LayoutInflater.from(getBaseContext())
                .inflate(R.layout.dialog_cancel_reservation_by_timeout, null);
        // Binding fills messageView and the buttons that show later writes to, and attaches the
        // two click handlers below.
        ButterKnife.bind(this, viewLayout);

        dialog = new Dialog(getBaseContext());
        // Android requires window features to be requested before content is added, so this must
        // stay ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(viewLayout);
        // A transparent window background lets only the inflated layout's own background be seen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    @OnClick(R.id.cancel_dialog_cancel_trip_button)
    void onCancelButtonClicked(View view) {
        // Emits a single false to the consumer synchronously, before the dialog closes.
        Observable.just(false).subscribe(subscriber);
        dialog.dismiss();
    }

    @OnClick(R.id.cancel_dialog_continue_search_button)
    void onActionButtonClicked(View view) {
        dialog.dismiss();
    }

    public CancelTimeOutReservationDialog show(Consumer<Boolean> subscriber) {
        this.subscriber = subscriber;

        messageView.setTrText("We could not locate a driver for your ride yet. Would you like to continue searching for one?");
        cancelButton.setTrText("Cancel Ride");
        continueButton.setTrText("Continue");

        // The dialog is shown first, and its window size is applied afterwards.
        dialog.show();

        Point size = new Point();
        DisplayUtils.getDisplaySize(dialog.getWindow().getWindowManager().getDefaultDisplay(), size);
        // Width becomes the full display width taken from DisplayUtils, and height wraps the
        // content.
        dialog.getWindow().setLayout(size.x, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Returning this lets a caller keep the instance for later isVisible or hide calls.
        return this;
    }

    public boolean isVisible() {
        return dialog != null && dialog.isShowing();
    }

    public void hide() {
        if (dialog != null) dialog.dismiss();
    }
}
