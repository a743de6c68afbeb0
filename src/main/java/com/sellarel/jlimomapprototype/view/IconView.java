/*
 * Draws one bitmap icon inside the view's padded bounds through IconUtils.drawIcon, over a
 * background paint whose color can be changed. onMeasure works out the size from the parent's spec
 * and the icon's aspect ratio and stores it in h and w, which onDraw then reads. Nothing is drawn
 * until a measure pass has set both to non-zero and an icon is present. A setIcon call that stores
 * an icon also requests a new layout and a redraw, so the size is recomputed for the new bitmap.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.sellarel.jlimomapprototype.utils.IconUtils;

public class IconView extends View{

    public static final String TAG = IconView.class.getCanonicalName();

    private Bitmap icon = null;
    private Rect iconPlace = new Rect();
    private Paint paint = new Paint();
    private Paint iconBackPaint = new Paint();
    /**
     * Size from the last onMeasure; onDraw uses these rather than getWidth and getHeight.
     */
    private int h, w;
    private int backPaintColor = Color.parseColor("#ffffffff");

    public IconView(Context context) {
        super(context);
        init();
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        paint.setAntiAlias(true);
        iconBackPaint.setAntiAlias(true);
        iconBackPaint.setColor(backPaintColor);
        iconBackPaint.setStyle(Paint.Style.FILL);
    }



    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Skips drawing before any measure pass, or when no icon is set.
        if (icon == null || h == 0 || w == 0)
            return;

        iconPlace.top = getPaddingTop();
        iconPlace.left = getPaddingLeft();
        iconPlace.right = w - getPaddingRight();
        iconPlace.bottom = h - getPaddingBottom();

        // Reapplied on each draw because setBackPaintColor only stores the value, so a new color
        // shows on the next redraw.
        iconBackPaint.setColor(backPaintColor);
        IconUtils.drawIcon(canvas, icon, iconPlace, 1.f, paint, iconBackPaint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthmode = MeasureSpec.getMode(widthMeasureSpec);
        int widthsize = MeasureSpec.getSize(widthMeasureSpec);
        int heightmode = MeasureSpec.getMode(heightMeasureSpec);
        int heightsize = MeasureSpec.getSize(heightMeasureSpec);

        int currh = 0, currw = 0;

        if (icon != null) {
            currh = icon.getHeight();
            currw = icon.getWidth();
        }

        // EXACTLY takes the spec size, AT_MOST scales from the height spec, and any other mode
        // (UNSPECIFIED) falls back to the icon's own pixel width.
        if (widthmode == MeasureSpec.EXACTLY) {
            w = widthsize;
        }
        else if (widthmode == MeasureSpec.AT_MOST) {
            // Keeps the icon's ratio: for a 48x24 icon and heightsize 100, w = 100*48/24 = 200.
            // With no icon, currh is 0 and w is 0.
            w = currh != 0 ? (int) (1.f * heightsize * currw / currh) : 0;
        }
        else
            w = currw;

        if (heightmode == MeasureSpec.EXACTLY) {
            h = heightsize;
        } else if (heightmode == MeasureSpec.AT_MOST) {
            // Mirror of the width case: for a 48x24 icon and widthsize 200, h = 200*24/48 = 100.
            h = currw != 0 ? (int) (1.f * widthsize * currh / currw) : 0;
        }else
            h = currh;

        setMeasuredDimension(w, h);

    }


    public void setIcon(String iconName){
        // Without a context or a name the icon is cleared, but no layout or redraw is requested
        // here.
        if (getContext() == null || iconName == null){
            icon = null;
            return;
        }
        icon = IconUtils.loadIcon(getContext(), iconName);
        requestLayout();
        postInvalidate();

    }

    public void setIcon(Bitmap icon){
        this.icon = icon;
        requestLayout();
        postInvalidate();
    }

    public int getBackPaintColor(){
        return backPaintColor;
    }

    public void setBackPaintColor(int color){
        backPaintColor = color;
    }

}
