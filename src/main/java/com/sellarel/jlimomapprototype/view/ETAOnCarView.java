/*
 * A plain View subclass whose constructors only forward to View, so it draws nothing of its own
 * and adds no behaviour.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ETAOnCarView extends View {
    public ETAOnCarView(Context context) {
        super(context);
    }

    public ETAOnCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETAOnCarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
