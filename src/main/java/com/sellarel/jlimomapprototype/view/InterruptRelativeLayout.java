/*
 * A RelativeLayout that can be switched to swallow all touch events before they reach its
 * children, reporting each finger lift to a listener while it does so. It can also fade its own
 * alpha with a 300 ms animator and then report the end to a callback. The listener field always
 * holds a non-null object, because the constructors and the setter fall back to a shared no-op
 * listener, so dispatch calls it without a null check.
 */
package com.sellarel.jlimomapprototype.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.OnAnimationEndListener;

public class InterruptRelativeLayout extends RelativeLayout {

    private static final String TAG = InterruptRelativeLayout.class.getCanonicalName();

    /**
     * When true, dispatchTouchEvent consumes every event instead of passing it on to children.
     */
    private boolean isInterruptEvents = false;
    private InterruptRLListener mListener;

    /**
     * Shared no-op, used whenever no listener has been set.
     */
    private static final InterruptRLListener EMPTY_LISTENER = new InterruptRLListener() {
        @Override
        public void actionUpEventOccurred() {

        }
    };

    public InterruptRelativeLayout(Context context) {
        super(context);
        mListener = EMPTY_LISTENER;
    }

    public InterruptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListener = EMPTY_LISTENER;
    }

    public InterruptRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mListener = EMPTY_LISTENER;
    }

    /**
     * Only ACTION_UP reaches the listener; DOWN and MOVE are consumed silently. Returning true for
     * the DOWN keeps the rest of the gesture coming to this view.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isInterruptEvents){
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Logger.print(TAG, "dispatchTouchEvent has been called for ACTION_UP");
                mListener.actionUpEventOccurred();
            }
        }

        // While interrupting, events are consumed here and not passed to children
        return isInterruptEvents || super.dispatchTouchEvent(event);
    }

    public void setInterruptTouchEvents(boolean interruptTouchEvents){
        isInterruptEvents = interruptTouchEvents;
    }

    /**
     * Passing null restores the no-op listener rather than storing null.
     */
    public void setInterruptRLListener(InterruptRLListener listener){
        mListener = listener != null ? listener: EMPTY_LISTENER;
    }


    public void setAlphaWithAnimation(float alpha, final OnAnimationEndListener listener){

        // Starts from the current alpha, so a fade requested partway through another continues
        // from the visible value.
        float startAlpha = getAlpha();

        ValueAnimator alphaAnimation = ValueAnimator.ofFloat(startAlpha, alpha);
        alphaAnimation.setDuration(300);

        alphaAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is a Float because the animator was built with ofFloat.
                setAlpha((Float)animation.getAnimatedValue());
            }
        });



        alphaAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null){
                    listener.onAnimationEnd();
                }
            }

            // A cancelled fade is reported to the caller the same way as a normal end.
            @Override
            public void onAnimationCancel(Animator animation) {
                if (listener != null){
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        alphaAnimation.start();

    }

    /**
     * Fired once for each ACTION_UP received while interrupting is on.
     */
    public interface InterruptRLListener{

        public void actionUpEventOccurred();

    }


}
