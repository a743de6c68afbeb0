/*
 * Draws a single gray, anti-aliased horizontal line across the full width at the vertical centre,
 * and nothing else.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class HorizontalLineView extends View{

    private Paint paint = new Paint();

    public HorizontalLineView(Context context) {
        super(context);
        init();
    }
    public HorizontalLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){

        paint.setColor(Color.GRAY);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width is 2 pixels, not density-independent units.
        paint.setStrokeWidth(2f);
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        int height = getHeight();
        int width = getWidth();

        // Skips drawing until the view has a non-zero size.
        if(height == 0 || width == 0)
        return;

        // Integer division puts the line at half the height: 40 pixels tall and 300 wide gives a
        // line from (0,20) to (300,20), and a height of 41 also gives y = 20.
        canvas.drawLine(0, height/2
                ,
                width,height/2
                ,
                paint);
    }

}
