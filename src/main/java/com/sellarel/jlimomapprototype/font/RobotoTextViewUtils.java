/*
 * Resolves a typeface from a view's styled attributes through RobotoTypefaceManager and applies
 * it, together with subpixel and anti-alias flags, to a TextView or a Paint.
 */
package com.sellarel.jlimomapprototype.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sellarel.jlimomapprototype.R;

public class RobotoTextViewUtils {

    private RobotoTextViewUtils() {
    }

    public static void initTypeface(TextView textView, Context context, AttributeSet attrs) {
        Typeface robotoTypeface;
        // With no attributes, code 4 is used directly, the same default used when reading the
        // index-3 attribute.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RobotoTextView);

            // Attribute indices within R.styleable.RobotoTextView
            if (typedArray.hasValue(3)) {
                // An index-3 value takes priority over indices 0 to 2, which are read only when it
                // is absent.
                robotoTypeface = RobotoTypefaceManager.obtainTypeface(context, typedArray.getInt(3, 4));
            } else {
                // Each missing attribute here reads as 0.
                int typefaceValue = typedArray.getInt(0, 0);
                int weightValue = typedArray.getInt(2, 0);
                int styleValue = typedArray.getInt(1, 0);
                robotoTypeface = RobotoTypefaceManager.obtainTypeface(context, typefaceValue, weightValue, styleValue);
            }

            // Recycled only after all reads, since a TypedArray must not be used once returned to
            // the pool.
            typedArray.recycle();
        } else {
            robotoTypeface = RobotoTypefaceManager.obtainTypeface(context, 4);
        }

        setTypeface(textView, robotoTypeface);
    }

    public static void setTypeface(TextView textView, Typeface robotoTypeface) {
        // ORs the flags into the current ones, so other paint flags already set on the view stay
        // on.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textView.setTypeface(robotoTypeface);
    }

    public static void setTypeface(Paint paint, Typeface robotoTypeface) {
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(robotoTypeface);
    }
}
