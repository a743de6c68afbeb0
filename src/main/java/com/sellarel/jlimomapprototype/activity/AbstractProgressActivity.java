/*
 * Subclasses provide a progress overlay layout, an optional progress bar, a label and a fragment
 * container. This base class attaches the overlay on demand and detaches it again. showProgress
 * adds the overlay to a container only when it has no parent, then makes it visible. hideProgress
 * removes the overlay from whatever parent holds it, so the next showProgress call attaches it
 * again.
 */
package com.sellarel.jlimomapprototype.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.view.TrTextView;

/**
 * Shows the progress layout of the subclass over its fragment layout (or over the whole content when there is none).
 */
public abstract class AbstractProgressActivity extends PushNotificationActivity implements IProgressActivity {

    protected abstract ProgressBar getProgressBar();

    protected abstract FrameLayout getFragmentLayout();

    protected abstract RelativeLayout getProgressLayout();

    protected abstract TrTextView getProgressLayoutTV();

    @Override
    public void showProgress(String text) {
        RelativeLayout progressLayout = getProgressLayout();
        // A subclass without a progress layout gets a no-op, not a crash.
        if (progressLayout == null) return;
        if (getProgressLayoutTV() != null) {
            getProgressLayoutTV().setTrText(text);
        }
        // Attaching only a parentless view matters because ViewGroup.addView throws
        // IllegalStateException for a child that already has a parent; this lets repeated
        // showProgress calls run without harm.
        if (progressLayout.getParent() == null) {
            // Falls back to the window's content view when the subclass returns no fragment
            // layout.
            ViewGroup container = getFragmentLayout() != null ? getFragmentLayout() : (ViewGroup) findViewById(android.R.id.content);
            container.addView(progressLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (getProgressBar() != null) {
            getProgressBar().setVisibility(View.VISIBLE);
        }
        // The visibility is set every time, because a layout reused after an earlier hide may
        // still be marked invisible.
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        RelativeLayout progressLayout = getProgressLayout();
        // Detaches the overlay rather than hiding it, which leaves the container without the
        // overlay; when the layout is already detached, the call does nothing.
        if (progressLayout != null && progressLayout.getParent() != null) {
            ((ViewGroup) progressLayout.getParent()).removeView(progressLayout);
        }
    }
}
