/*
 * A Button that paints a bitmap over its normal rendering, stretched to fill the area inside its
 * padding. The icon is set either by name, loaded through IconUtils, or as a Bitmap directly, and
 * both paths request a redraw.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.Button;

import com.sellarel.jlimomapprototype.utils.IconUtils;

public class IconButton extends Button {

    private Bitmap icon = null;
    /**
     * A single Rect is reused on every draw, so onDraw allocates nothing.
     */
    private Rect iconPlace = new Rect();
    private Paint paint = new Paint();

    public IconButton(Context context) {
        super(context);
        init();
    }
    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IconButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){

        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        int height = getHeight();
        int width = getWidth();

        // Nothing extra is drawn before layout or while no icon is set.
        if(icon == null || height == 0 || width == 0)
            return;

        iconPlace.top = getPaddingTop();
        iconPlace.left = getPaddingLeft();
        iconPlace.right = width-getPaddingRight();
        iconPlace.bottom = height - getPaddingBottom();

        // A null source rect draws the whole bitmap scaled into iconPlace without keeping its
        // aspect ratio: a 100x60 button with padding 10 on each side maps it to (10,10)-(90,50).
        canvas.drawBitmap(icon,null,iconPlace,paint);
    }

    public void setIcon(String iconName){

        // A null name or missing context clears the icon without asking for a redraw, so the
        // change appears on the next draw.
        if(getContext() == null || iconName == null ) {

            icon = null;
        }
        else {
            icon = IconUtils.loadIcon(getContext(), iconName);
            postInvalidate();
        }
    }

    public void setIcon(Bitmap icon){
        this.icon = icon;
        postInvalidate();
    }
}
