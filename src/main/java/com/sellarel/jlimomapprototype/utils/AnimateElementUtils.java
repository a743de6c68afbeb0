/*
 * Fades views in or out by loading the platform fade animation and posting start-plus-visibility
 * changes to a Handler. The instance methods use a 100 ms fade and the instance's own Handler. The
 * static methods use a 200 ms fade and a Handler supplied by the caller. Posting runs the view
 * changes on the Handler's thread rather than the caller's.
 */
package com.sellarel.jlimomapprototype.utils;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimateElementUtils {

    static String TAG = AnimateElementUtils.class.getCanonicalName();

    /**
     * Reassigned by each instance call and read later by the posted runnable.
     */
    private Animation fadeAnimation;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so
     * construct it on a thread with a Looper, usually the main thread.
     */
    private Handler mHandler = new Handler();

    public void fadeElementIn(final Context context, final View view){
        fadeAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        fadeAnimation.setDuration(100);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null view is ignored silently; nothing is posted back as an error.
                if (view != null) {
                    view.startAnimation(fadeAnimation);
                    view.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void fadeElementOut(final Context context, final View view){
        fadeAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        fadeAnimation.setDuration(100);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.startAnimation(fadeAnimation);
                    view.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Each call gets its own final animation, so overlapping calls do not share state.
     */
    public static void fadeElementIn(final Context context, final Handler mHandler, final View view) {
        final Animation fadeAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        fadeAnimation.setDuration(200);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.startAnimation(fadeAnimation);
                    view.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * GONE removes the view from layout, not just from drawing.
     */
    public static void fadeElementOut(final Context context, final Handler mHandler, final View view) {
        final Animation fadeAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        fadeAnimation.setDuration(200);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.startAnimation(fadeAnimation);
                    view.setVisibility(View.GONE);
                }
            }
        });
    }
}
