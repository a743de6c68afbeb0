/*
 * Makes a translated button throttle clicks. It installs itself as the real click listener and
 * forwards a click to the caller's listener only when more than delayTimeInSeconds have passed
 * since the last forwarded click. Otherwise it shows a toast with the remaining seconds.
 * setLastClickedTime starts the wait without a click.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;

import java.util.Date;

public class TrRepeatedActionButton extends TrButton implements View.OnClickListener {
    private View.OnClickListener onClickListenerExt;

    /**
     * Time of the last forwarded click in epoch milliseconds. Its starting value of 0 lets the
     * first click through.
     */
    private long lastClickTime = 0;
    private long delayTimeInSeconds = 15;

    public TrRepeatedActionButton(Context context) {
        super(context);
        // Registers this object as the listener via the superclass, because the override below
        // only records the caller's listener.
        super.setOnClickListener(this);
    }

    public TrRepeatedActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(this);
    }

    public TrRepeatedActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnClickListener(this);
    }

    public long getDelayTimeInSeconds() {
        return delayTimeInSeconds;
    }

    public void setDelayTimeInSeconds(long delayTimeInSeconds) {
        this.delayTimeInSeconds = delayTimeInSeconds;
    }

    /**
     * Keeps the caller's listener instead of registering it, so each click still reaches onClick
     * first.
     */
    @Override
    public void setOnClickListener(View.OnClickListener OnClickListenerExt) {
        this.onClickListenerExt = OnClickListenerExt;
    }

    public void setLastClickedTime() {
        this.lastClickTime = new Date().getTime();
    }

    @Override
    public void onClick(View view) {
        if (getContext() != null) {
            long currentTime = new Date().getTime();
            // Compares the delay in milliseconds. With the default of 15, a click 15000 ms or less
            // after the last one is refused.
            if (currentTime - lastClickTime > this.getDelayTimeInSeconds() * 1000) {

                if (onClickListenerExt != null) {
                    // The timer restarts only when a listener exists, so clicks with no listener
                    // never start a wait.
                    lastClickTime = new Date().getTime();
                    onClickListenerExt.onClick(view);
                }
            }
            else {
                // Remaining wait is truncated to whole seconds. A click 4200 ms after the last one
                // with a 15 s delay gives (15000 - 4200) / 1000 = 10.8, which is shown as 10.
                int secondsLeft = (int) ((getDelayTimeInSeconds() * 1000.f - (currentTime - lastClickTime))/1000.f);
                ToastUtils.showToast(getContext(), ToastUtils.ToastType.NOTIFICATION,
                        "You can resend activation code in %d seconds",
                        0, secondsLeft);
            }
        }
    }
}
