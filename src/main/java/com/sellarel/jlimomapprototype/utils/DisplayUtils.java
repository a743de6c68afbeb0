/*
 * Converts density-independent sizes to pixels and reads the screen's pixel size and size class
 * from the Context's window manager and resources.
 */
package com.sellarel.jlimomapprototype.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class DisplayUtils {

    private DisplayUtils() {
    }

    public static float dp2pixel(Context context, float dp) {
        // Uses the display density. At density 2.0, 16 dp becomes 32.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int dp2pixelInt(Context context, float dp) {
        // Rounds half up. At density 1.5, 3 dp gives 4.5 px, which becomes 5.
        return Math.round(dp2pixel(context, dp));
    }

    public static void getDisplaySize(Display display, Point size) {
        display.getSize(size);
    }

    public static Point getDisplaySize(Context context) {
        Point size = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            getDisplaySize(windowManager.getDefaultDisplay(), size);
        } else {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            size.set(metrics.widthPixels, metrics.heightPixels);
        }
        return size;
    }

    public static boolean isTablet(Context context) {
        // Counts both the large and the xlarge screen size classes as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
