/*
 * A HorizontalScrollView subclass whose two overrides only call the superclass, so scrolling and
 * touch handling behave exactly like the base class. The overrides give subclasses or later
 * changes a place to react to scroll offsets and touch events. TAG holds the fully qualified class
 * name.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CarSelectorHorizontalScrollView extends HorizontalScrollView {

    public static final String TAG = "com.sellarel.jlimomapprototype.view.CarSelectorHorizontalScrollView";

    public CarSelectorHorizontalScrollView(Context context) {
        super(context);
    }

    public CarSelectorHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarSelectorHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Passes the new and old scroll offsets straight to the base class; nothing else is done with
     * them.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
