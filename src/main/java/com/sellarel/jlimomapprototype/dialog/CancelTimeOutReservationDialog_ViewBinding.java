/*
 * Binds CancelTimeOutReservationDialog's three view fields to views looked up by id in the
 * inflated source, and sends the two button clicks to the dialog's handler methods. The
 * constructor finds each required view, casts it to the field's type, keeps the button views and
 * attaches a DebouncingOnClickListener to each. unbind reverses this by clearing the target's
 * fields, the listeners and the stored views. It works once, and a second call throws
 * IllegalStateException.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrTextView;

public class CancelTimeOutReservationDialog_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and null afterwards marks the bindings as cleared.
     */
    private CancelTimeOutReservationDialog target;

    /**
     * The button views are kept so that unbind can detach their click listeners.
     */
    private View view2131296542;
    private View view2131296543;

    public CancelTimeOutReservationDialog_ViewBinding(CancelTimeOutReservationDialog target, View source) {
        this.target = target;

        View view;
        // The call fails if the id is missing or the view has another type. The quoted text names
        // the field in that error.
        target.messageView = Utils.findRequiredViewAsType(source, R.id.cancel_dialog_message_view, "field 'messageView'", TrTextView.class);

        view = Utils.findRequiredView(source, R.id.cancel_dialog_cancel_trip_button, "field 'cancelButton' and method 'onCancelButtonClicked'");
        target.cancelButton = Utils.castView(view, R.id.cancel_dialog_cancel_trip_button, "field 'cancelButton'", TrButton.class);
        view2131296542 = view;
        // The debouncing listener filters rapid repeat clicks, so a quick double tap calls the
        // handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onCancelButtonClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.cancel_dialog_continue_search_button, "field 'continueButton' and method 'onActionButtonClicked'");
        target.continueButton = Utils.castView(view, R.id.cancel_dialog_continue_search_button, "field 'continueButton'", TrButton.class);
        view2131296543 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onActionButtonClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy keeps the target reachable while this.target is cleared.
        CancelTimeOutReservationDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.messageView = null;
        target.cancelButton = null;
        target.continueButton = null;

        // Removing the listeners drops the anonymous classes' references to the dialog, so the
        // views no longer hold it.
        view2131296542.setOnClickListener(null);
        this.view2131296542 = null;

        view2131296543.setOnClickListener(null);
        this.view2131296543 = null;
    }
}
