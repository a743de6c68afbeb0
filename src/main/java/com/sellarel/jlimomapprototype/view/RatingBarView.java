/*
 * Draws a horizontal rating bar as a gray background, a colored fill spanning rating/maxRating of
 * the width, and maxRating star icons in equal slots on top. The star bitmap is sized and loaded
 * in onMeasure, so maxRating must be set before measuring for anything to draw. When touch is
 * enabled, each touch event sets the rating to the slot under the finger and notifies the
 * listener.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sellarel.jlimomapprototype.utils.IconUtils;

/**
 * internally bitmap to fill every star,
 */
public class RatingBarView extends View {
    public static final String TAG = RatingBarView.class.getName();
    private static final RatingListener DEFAULT_RATING_LISTENER = new SimpleRatingListener();
    private int height;
    private int width;
    private int maxRating;

    private float rating;

    private Paint barPaint = new Paint();
    private Paint barBackgroundPaint = new Paint();
    private Paint starPaint = new Paint();
    private Bitmap starIcon;
    private Rect iconPlace = new Rect();

    private int iconWidth;
    private boolean touchEnabled = false;
    private RatingListener ratingListener = DEFAULT_RATING_LISTENER;
    public RatingBarView(Context context) {
        super(context);
        init();
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RatingBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(Color.parseColor("#FFF0B61C"));

        barBackgroundPaint.setAntiAlias(true);
        barBackgroundPaint.setStyle(Paint.Style.FILL);
        barBackgroundPaint.setColor(Color.GRAY);

        starPaint.setAntiAlias(true);
    }

    public int getMaxRating() {
        return maxRating;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        // Stores the value only; the bar shows it on the next draw.
        this.rating = rating;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        height = MeasureSpec.getSize(heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        if(height != 0 && width != 0 && maxRating != 0) {
            // e.g. width 500 and maxRating 5 give 100 px slots. Integer division leaves any
            // remainder pixels on the right with no star.
            iconWidth = width / maxRating;
            starIcon = IconUtils.loadIcon(getContext(), "star_icon.png", iconWidth, iconWidth, IconUtils.ScaleMode.EXACTLY);
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until a measure pass has set the size, loaded the icon and seen a
        // non-zero maxRating.
        if(width == 0 || height == 0 || starIcon == null || maxRating == 0 ) {
            return;
        }

        //draw background
        canvas.drawRect(0, 0, width - 5, height, barBackgroundPaint);
        //draw foreground
        float ratingProportion = rating / maxRating;
        // e.g. rating 3, maxRating 5 and width 500 give a fill ending at 0.6*500-5 = 295. Both
        // rectangles stop 5 px short of the right edge.
        canvas.drawRect(0, 0, ratingProportion * width - 5, height, barPaint);

        //draw stars
        iconPlace.top = 0;
        iconPlace.bottom = height;
        for(int i = 0; i < maxRating; i++) {
            // Slot i spans from i*iconWidth to (i+1)*iconWidth.
            iconPlace.left = i * iconWidth;
            iconPlace.right = (i + 1) * iconWidth;
            IconUtils.drawIcon(canvas, starIcon, iconPlace, 1, starPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!touchEnabled) {
            return false;
        } else {
            if(height != 0 && width != 0 && iconWidth != 0) {
                float x = event.getX();
                // e.g. iconWidth 100 and x 250 give slot 2 and rating 3. The clamp keeps a touch
                // past the right edge at maxRating and a negative x at 1.
                int virtualIconNum = ((int) x) / iconWidth;
                int newRating = 1 + virtualIconNum;
                rating = newRating < 1? 1: (newRating > maxRating? maxRating: newRating);
                invalidate();
                ratingListener.onRatingChanged(rating);
            }
            // When enabled, every event (down, move and up) is consumed, so dragging updates the
            // rating and notifies the listener repeatedly.
            return true;
        }
    }

    public void setMaxRating(int maxRating) {
        // Takes effect at the next measure pass, where iconWidth and starIcon are computed.
        this.maxRating = maxRating;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setRatingListener(RatingListener ratingListener) {
        // null is replaced with the no-op listener so onTouchEvent can always call it.
        this.ratingListener = ratingListener != null? ratingListener: DEFAULT_RATING_LISTENER;
    }

    public static interface RatingListener {
        void onRatingChanged(float rating);
    }

    public static class SimpleRatingListener implements RatingListener {
        @Override
        public void onRatingChanged(float rating) {

        }
    }
}
