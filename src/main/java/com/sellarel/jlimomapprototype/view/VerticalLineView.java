/*
 * Draws a gray vertical line through the horizontal center of the view, covering the full height,
 * only its top or bottom half, or nothing at all. It can also draw a filled circle and a circle
 * outline at mid-height. Every setter except setIsTablet stores its option and calls
 * postInvalidate, and onDraw reads all the fields fresh on each pass. When the tablet flag is set,
 * both circles use half the radius.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class VerticalLineView extends View {
    private Paint paint = new Paint();
    private CenterLineViewType viewType = CenterLineViewType.BOTH;

    /**
     * TOP draws from the top edge to mid-height, BOTTOM from mid-height to the bottom edge, BOTH
     * the full height, and NONE no line. The circles do not depend on this choice.
     */
    public enum CenterLineViewType {TOP, BOTTOM, BOTH, NONE}

    ;

	private boolean drawCircle = false;
	private boolean drawCircleBorder = false;
	private Paint circlePaint = new Paint();
	private Paint circleBorderPaint = new Paint();
    /**
     * Radius in pixels. Integer division halves it in tablet mode, so 20 becomes 10 and 21 also
     * becomes 10.
     */
    private int circleRadiusPx = 20;
    private boolean isTabletSize;

    public VerticalLineView(Context context) {
        super(context);
        init();
    }

    public VerticalLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Shared by all three constructors. The line and the outline get a 2-pixel gray stroke, and
     * the circle gets a gray fill.
     */
    private void init() {
        paint.setColor(Color.GRAY);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);

		circlePaint.setColor(Color.GRAY);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        circleBorderPaint.setColor(Color.GRAY);
		circleBorderPaint.setAntiAlias(true);
		circleBorderPaint.setStyle(Paint.Style.STROKE);
        circleBorderPaint.setStrokeWidth(2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int viewHeight = this.getHeight();
        final int viewWidth = this.getWidth();
        // A zero-sized view has nothing to show, and returning here also skips both circles.
        if (viewHeight == 0 || viewWidth == 0) {
            return;
        }
        // This is the x of the horizontal center, shared by the line and both circles; a width of
        // 41 gives 20.
        final int w = viewWidth / 2;
        int startY = 0;
        final int endY;
        switch (viewType) {
            // The default branch covers BOTH and NONE; for NONE the span is computed but then not
            // drawn.
            default:
                endY = viewHeight;
                break;
            case TOP:
                endY = viewHeight / 2;
                break;
            case BOTTOM:
                endY = viewHeight;
                startY = viewHeight / 2;
                break;
        }
        if (viewType != CenterLineViewType.NONE)
            canvas.drawLine(w, startY, w, endY, paint);

        if (drawCircle) {
            if (getIsTablet())
                canvas.drawCircle(w, viewHeight / 2, circleRadiusPx / 2, circlePaint);
            else
            canvas.drawCircle(w, viewHeight / 2, circleRadiusPx, circlePaint);
        }

        // The outline is drawn after the fill with the same center and radius, so when both are on
        // it sits on top.
        if (isDrawCircleBorder()) {
            if (getIsTablet())
                canvas.drawCircle(w, viewHeight / 2, circleRadiusPx / 2, getCircleBorderPaint());
            else
            canvas.drawCircle(w, viewHeight / 2, circleRadiusPx, getCircleBorderPaint());
        }
    }

    public void setCenterLineViewType(CenterLineViewType viewpType) {
        this.viewType = viewpType;
        // postInvalidate only schedules a redraw and may be called from a non-UI thread.
        postInvalidate();
    }

    public boolean isDrawCircle() {
		return drawCircle;
	}

	public void setDrawCircle(boolean drawCircle) {
		this.drawCircle = drawCircle;
		postInvalidate();
	}

    public int getCircleRadiusPx() {
        return circleRadiusPx;
    }

    public void setCircleRadiusPx(int circleRadiusPx) {
        this.circleRadiusPx = circleRadiusPx;
        postInvalidate();
    }

    public boolean isDrawCircleBorder() {
        return drawCircleBorder;
    }

    public void setDrawCircleBorder(boolean drawCircleBorder) {
        this.drawCircleBorder = drawCircleBorder;
        postInvalidate();
    }

    public Paint getCircleBorderPaint() {
        return circleBorderPaint;
    }

    /**
     * The view keeps a reference to the given Paint, so later changes to that object show up on
     * the next draw.
     */
    public void setCircleBorderPaint(Paint circleBorderPaint) {
        this.circleBorderPaint = circleBorderPaint;
        postInvalidate();
    }

    public void setCirclePaint(Paint circlePaint) {
        this.circlePaint = circlePaint;
        postInvalidate();
    }

    /**
     * The argument is unboxed into a primitive, so it must not be null. No redraw is requested, so
     * the new size takes effect at the next draw.
     */
    public void setIsTablet(Boolean isTablet) {
        this.isTabletSize = isTablet;
    }

    public Boolean getIsTablet() {
        return isTabletSize;
    }
}
