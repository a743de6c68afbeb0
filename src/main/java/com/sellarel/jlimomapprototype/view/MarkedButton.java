/*
 * A TrButton that paints, on top of its normal drawing, a filled strip along one chosen edge when
 * marked, and thin gray vertical divider lines at its left and right edges. Buttons flagged as
 * first or last leave out the left or right divider, which suits a row of adjacent buttons. Pixel
 * sizes come from dp: the divider inset once in init, the strip thickness on each draw. Only
 * setMarked triggers a redraw; the other setters take effect on the next draw.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;

public class MarkedButton extends TrButton {

    private MarkDirection markDirection = MarkDirection.BOTTOM;
    /**
     * Strip thickness in dp, converted to pixels on each draw.
     */
    private int markSize = 8;
    private Paint markPaint = new Paint();
    private Rect markRect = new Rect();

    private boolean marked = false;

    private Paint sideLinesPaint = new Paint();
    /**
     * Vertical inset of the divider lines in dp; sideLinesPaddingPx holds the pixel value,
     * computed once in init.
     */
    private int sideLinesPadding = 15;
    private int sideLinesPaddingPx = 0;

    private boolean isFirst = false;
    private boolean isLast = false;

    private int markColor;


    public MarkedButton(Context context) {
        super(context);
        init();
    }

    public MarkedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarkedButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        markPaint.setAntiAlias(true);
        markPaint.setStyle(Paint.Style.FILL);

        sideLinesPaint.setAntiAlias(true);
        sideLinesPaint.setStyle(Paint.Style.STROKE);
        sideLinesPaint.setColor(Color.parseColor("#ffa1a1a1"));
        sideLinesPaint.setStrokeWidth(2);

        sideLinesPaddingPx = (int)DisplayUtils.dp2pixel(getContext(), this.sideLinesPadding);
        // Defaults the mark to the primary color; setMarkColor can replace it.
        markColor = getContext().getResources().getColor(R.color.company_primary);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int h = getHeight();
        int w = getWidth();

        // Nothing is drawn before the view has a size.
        if (h == 0 || w == 0)
            return;

        if (isMarked()){
            markPaint.setColor(markColor);

            // Converted on each draw, so a setMarkSize change applies on the next redraw.
            int size = (int)DisplayUtils.dp2pixel(getContext(), markSize);

            // Each case spans the full length of its edge: BOTTOM on a 100x40 button with a 16 px
            // size covers y 24 to 40 across all 100 px.
            switch (markDirection){
                case TOP:
                    markRect.top = 0;
                    markRect.bottom = size;
                    markRect.left = 0;
                    markRect.right = w;
                    break;

                case LEFT:
                    markRect.top = 0;
                    markRect.bottom = h;
                    markRect.left = 0;
                    markRect.right = size;
                    break;

                case RIGHT:
                    markRect.top = 0;
                    markRect.bottom = h;
                    markRect.left = w - size;
                    markRect.right = w;
                    break;

                case BOTTOM:
                    markRect.top = h - size;
                    markRect.bottom = h;
                    markRect.left = 0;
                    markRect.right = w;
                    break;
            }

            canvas.drawRect(markRect, markPaint);
        }

        if (!isFirst){
            // Drawn at x=1 so the 2 px stroke centred on the line stays inside the view; with h
            // 100 and a 30 px inset it runs from y 30 to 70.
            canvas.drawLine(1, sideLinesPaddingPx, 1, h - sideLinesPaddingPx, sideLinesPaint);
        }

        if (!isLast){
            // Mirror at w-1 for the right edge, left out on the last button.
            canvas.drawLine(w-1, sideLinesPaddingPx, w-1, h - sideLinesPaddingPx, sideLinesPaint);
        }


    }


    public MarkDirection getMarkDirection() {
        return markDirection;
    }

    public void setMarkDirection(MarkDirection markDirection) {
        this.markDirection = markDirection;
    }

    public int getMarkColor() {
        return markColor;
    }

    public void setMarkColor(int markColor) {
        this.markColor = markColor;
    }

    public int getMarkSize() {
        return markSize;
    }

    public void setMarkSize(int markSize) {
        this.markSize = markSize;
    }

    public boolean isMarked() {
        return marked;
    }

    /**
     * Invalidates so the strip appears or disappears at once.
     */
    public void setMarked(boolean marked) {
        this.marked = marked;
        invalidate();
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    /**
     * The edge along which the mark strip is drawn.
     */
    public static enum MarkDirection{
        TOP,
        BOTTOM,
        LEFT,
        RIGHT
    }

}
