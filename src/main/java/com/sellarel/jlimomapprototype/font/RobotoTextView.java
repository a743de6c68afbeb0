/*
 * A TextView that applies a Roboto typeface from its layout attributes through
 * RobotoTextViewUtils, skipping that step when shown in a layout editor.
 */
package com.sellarel.jlimomapprototype.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RobotoTextView extends TextView {

    public RobotoTextView(Context context) {
        // Passes null attributes, so initTypeface falls through to its no-attribute default
        // typeface.
        this(context, null);
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            RobotoTextViewUtils.initTypeface(this, context, attrs);
        }
    }

    public RobotoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()) {
            return;
        }

        RobotoTextViewUtils.initTypeface(this, context, attrs);
    }
}
