/*
 * A LinearLayout subclass that only adds a TAG constant holding its qualified name; its three
 * constructors forward to LinearLayout, so measuring and layout are inherited unchanged.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustHeightLinearLayout extends LinearLayout {

    public static final String TAG = "com.sellarel.jlimomapprototype.view.CustHeightLinearLayout";

    public CustHeightLinearLayout(Context context) {
        super(context);
    }

    public CustHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustHeightLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
