/*
 * Draws a pin bitmap, loaded from "pin.png" in init, as a 25 x 50 dp icon. The icon is centred
 * horizontally, with its bottom edge on the view's vertical centre.
 */
package com.sellarel.jlimomapprototype.view.mainscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;

/**
 * Pin imitation<br>
 * </br>*
 */
public class PinView extends View {

    public static final String TAG = "com.sellarel.jlimomapprototype.view.mainscreen.PinView";

    private Rect targetIconPlace = new Rect();
    private Paint paint;
    private Bitmap targetIcon;

    private int targetIconW;
    private int targetIconH;

    public PinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinView(Context context) {
        super(context);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setAntiAlias(true);
        
        targetIcon = IconUtils.loadIcon(getContext(), "pin.png");

        // Sizes are converted from dp to pixels, so the pin keeps the same physical size on
        // screens of any density.
        targetIconW = (int) DisplayUtils.dp2pixel(getContext(), 25);
        targetIconH = (int) DisplayUtils.dp2pixel(getContext(), 50);
    }

    @Override
    public void draw(Canvas canvas) {

        super.draw(canvas);

        final int h = getHeight();
        final int w = getWidth();

        // Nothing is drawn until layout gives the view a size, or when no icon bitmap is
        // available.
        if (h == 0 || w == 0 || targetIcon == null) {
            return;
        }
        // For example, a 400 x 600 px view with a 50 x 100 px icon gets left 175, right 225, top
        // 200 and bottom 300.
        targetIconPlace.top = h / 2 - targetIconH;
        targetIconPlace.bottom = h / 2;
        targetIconPlace.left = w / 2 - targetIconW / 2;
        targetIconPlace.right = w / 2 + targetIconW / 2;
        
        IconUtils.drawIcon(canvas, targetIcon, targetIconPlace, 1, paint);
    }
}
