/*
 * Builds a 40 dp row of a weighted action button and a "Round trip" check box for the address bar.
 * The button's text follows the mode: add stop, by the hour, or stops with a count. A click hands
 * the mode held at that moment to the listener, and the check box reports its checked state. The
 * check box shows only when round trips are allowed and the mode is not BY_THE_HOUR.
 * showWithAnimation sets the mode and fades the row in, and hideWithAnimation fades it out and
 * then calls hide.
 */
package com.sellarel.jlimomapprototype.view.addressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrCheckBox;

public class LSByTheHourAddStopButton extends LinearLayout {

    private static final long ANIMATION_DURATION = 200;

    public enum LSAddressBarButtonMode {
        ADD_STOP, BY_THE_HOUR, OPEN_STOPS
    }

    public interface LSByTheHourAddStopButtonListener {
        void onActionButtonClicked(LSAddressBarButtonMode addressBarButtonMode);

        void onRoundTripClicked(boolean roundTripFlag);
    }

    /**
     * Read when the button is clicked, so a click reports the mode given to the last
     * showWithAnimation.
     */
    private LSAddressBarButtonMode mode = LSAddressBarButtonMode.ADD_STOP;
    private boolean roundTripAllowed = false;
    private LSByTheHourAddStopButtonListener listener;
    private TrButton actionButton;
    private TrCheckBox roundTripCheckBox;

    public LSByTheHourAddStopButton(Context context) {
        super(context);
        init();
    }

    public LSByTheHourAddStopButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The row is 40 dp high, converted to pixels, with the address bar items' top margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) DisplayUtils.dp2pixel(getContext(), 40));
        params.topMargin = (int) DisplayUtils.dp2pixel(getContext(), LSMobileAddressBarView.WS_ADDRESS_VIEW_ITEM_TOP_MARGIN_SIZE_IN_DP);
        setLayoutParams(params);

        actionButton = new TrButton(getContext());
        // Zero width with weight 1 gives the button all the width the check box leaves.
        actionButton.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        actionButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onActionButtonClicked(mode);
            }
        });
        addView(actionButton);

        roundTripCheckBox = new TrCheckBox(getContext());
        roundTripCheckBox.setTrText("Round trip");
        roundTripCheckBox.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        roundTripCheckBox.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRoundTripClicked(roundTripCheckBox.isChecked());
            }
        });
        addView(roundTripCheckBox);

        // Sets the initial button text and check box visibility with a stop count of 0.
        updateViews(0);
    }

    private void updateViews(int stopsAmount) {
        switch (mode) {
            case BY_THE_HOUR:
                actionButton.setTrText("By the hour");
                break;
            case OPEN_STOPS:
                // For example, a stopsAmount of 2 shows "Stops (2)".
                actionButton.setTrText("Stops (" + stopsAmount + ")");
                break;
            default:
                actionButton.setTrText("+ Add stop");
                break;
        }
        // The check box is hidden in BY_THE_HOUR mode even when round trips are allowed.
        roundTripCheckBox.setVisibility(roundTripAllowed && mode != LSAddressBarButtonMode.BY_THE_HOUR ? View.VISIBLE : View.GONE);
    }

    public void setListener(LSByTheHourAddStopButtonListener listener) {
        this.listener = listener;
    }

    public void setRoundTripAllowed(boolean roundTripAllowed) {
        this.roundTripAllowed = roundTripAllowed;
        // The views are refreshed with a count of 0, so in OPEN_STOPS mode the button then reads
        // "Stops (0)".
        updateViews(0);
    }

    public void showWithAnimation(LSAddressBarButtonMode mode, int stopsAmount) {
        this.mode = mode;
        updateViews(stopsAmount);
        // Cancelling drops a running fade-out, whose end action, hide, does not run when
        // cancelled.
        animate().cancel();
        // The row fades from 0 only when it was hidden. A visible row fades to 1 from its current
        // alpha.
        if (getVisibility() != View.VISIBLE) {
            setAlpha(0f);
            setVisibility(View.VISIBLE);
        }
        animate().alpha(1f).setDuration(ANIMATION_DURATION).start();
    }

    public void hideWithAnimation() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        animate().cancel();
        // Once the fade ends, hide sets the row to GONE.
        animate().alpha(0f).setDuration(ANIMATION_DURATION).withEndAction(this::hide).start();
    }

    public void hide() {
        animate().cancel();
        setVisibility(View.GONE);
        // Alpha goes back to 1 so the row is opaque when next made visible.
        setAlpha(1f);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // LinearLayout does not pass enabled state to its children, so both are set here.
        super.setEnabled(enabled);
        actionButton.setEnabled(enabled);
        roundTripCheckBox.setEnabled(enabled);
    }
}
