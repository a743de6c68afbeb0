/*
 * Button that draws a small filled gray triangle in its bottom-right corner, on top of its normal
 * drawing. setDrawCorner switches the mark off or on and redraws the view.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.sellarel.jlimomapprototype.utils.DisplayUtils;

public class CornerMarkButton extends TrButton {

    private boolean drawCorner = true;
    /**
     * Size of the triangle's legs in dp. It is converted to pixels on every draw.
     */
    private int cornerSize = 10;
    /**
     * The paint and the path are created once and reused, so onDraw allocates nothing.
     */
    private Paint cornerPaint = new Paint();
    private Path cornerPath = new Path();

    public CornerMarkButton(Context context) {
        super(context);
        init();
    }

    public CornerMarkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CornerMarkButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setColor(Color.parseColor("#ffa1a1a1"));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The button draws itself first, so the triangle ends up on top of the background and
        // text.
        super.onDraw(canvas);

        int h = getHeight();
        int w = getWidth();
        // Before layout, or when the view has zero size, there is nothing to draw on.
        if (!drawCorner || h == 0 || w == 0)
            return;

        // With size at 20 px on a 100x40 view, the vertices are (100,20), (100,40) and (80,40), a
        // right triangle tucked into the corner.
        int size = (int) DisplayUtils.dp2pixel(getContext(), cornerSize);
        cornerPath.reset();
        cornerPath.moveTo(w, h - size);
        cornerPath.lineTo(w, h);
        cornerPath.lineTo(w - size, h);
        cornerPath.close();
        canvas.drawPath(cornerPath, cornerPaint);
    }

    public boolean isDrawCorner() {
        return drawCorner;
    }

    public void setDrawCorner(boolean drawCorner) {
        this.drawCorner = drawCorner;
        // Requests a redraw so the change shows at once.
        invalidate();
    }
}
