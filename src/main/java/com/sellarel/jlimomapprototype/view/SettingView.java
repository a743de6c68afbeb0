/*
 * Draws a round setting button: a background circle, an icon, and for set non-boolean values a
 * numeric badge at the circle's upper right. Data arrives through setReservationSettingDetails or
 * the individual setters. onMeasure derives size and backRadius, which onDraw depends on, so
 * nothing is drawn until the view has been measured and both icons are present. The shared
 * PaintAlpha value is copied into all four paints at the start of every draw, so a changed alpha
 * shows on the next redraw.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.sellarel.jlimomapprototype.appdata.reservation.ReservationSettingDetails;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.ws.obj.Ws_Value;

public class SettingView extends View {
    public final static String TAG = SettingView.class.getCanonicalName();

    private Bitmap icon;
    private Bitmap iconSelected;

    private int backgroundColor = 0;
    private int backgroundColorSelected = 0;
    private int amountBackgroundColor = 0;
    private int amountTextColor = 0;

    private Rect iconPlace = new Rect();

    private Paint paint = new Paint();
    private Paint backCirclePaint = new Paint();
    private Paint amountBackPaint = new Paint();
    private Paint amountTextPaint = new Paint();
    private int backRadius = 0;

    private boolean drawBackground = true;
    private boolean ignoreSetState = false;

    private Ws_Value value;
    private float densityMultiplier = 0;

    /**
     * Size in dp. init multiplies it by the display density, so at density 2 the text is 28 px.
     */
    private final float AMOUNT_TEXT_SIZE = 14f;

    /**
     * cos 45° = √2/2 ≈ 0.7071. It is used to find the point on the background circle 45° up and to
     * the right of its centre, where the badge sits.
     */
    private final static float COS45 = (float) Math.sqrt(2d) / 2;

    public SettingView(Context context) {
        super(context);
        init();
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Holds one alpha value clamped to 0..255, with 255 as the default. Replacing it through
     * setPaintAlpha does not redraw the view by itself.
     */
    public static class PaintAlpha {
        private int alpha;

        public PaintAlpha(int alpha) {
            this.setAlpha(alpha);
        }

        public PaintAlpha() {
            this.alpha = 255;
        }

        public int getAlpha() {
            return alpha;
        }

        /**
         * Out-of-range input is clamped rather than rejected: 300 becomes 255 and -5 becomes 0.
         */
        public void setAlpha(int alpha) {
            if (alpha > 255)
                this.alpha = 255;
            else if (alpha < 0)
                this.alpha = 0;
            else
                this.alpha = alpha;
        }
    }

    private PaintAlpha paintAlpha = new PaintAlpha();

    /**
     * Sets up the paints once. The amount colours set here are the initial zeros, so onDraw
     * re-applies the current colours each time. The 28 dp backRadius lasts only until onMeasure
     * recomputes it.
     */
    private void init() {
        paint.setAlpha(255);
        paint.setAntiAlias(true);
        backCirclePaint.setAlpha(255);
        backCirclePaint.setAntiAlias(true);
        backCirclePaint.setStrokeWidth(DisplayUtils.dp2pixel(getContext(), 4f));
        backRadius = (int) DisplayUtils.dp2pixel(getContext(), 28f);
        amountBackPaint.setAntiAlias(true);
        amountBackPaint.setColor(amountBackgroundColor);
        amountBackPaint.setStyle(Paint.Style.FILL);
        amountTextPaint.setAntiAlias(true);
        amountTextPaint.setColor(amountTextColor);
        densityMultiplier = getContext().getResources().getDisplayMetrics().density;
        amountTextPaint.setTextSize(densityMultiplier * AMOUNT_TEXT_SIZE);
        amountTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    }

    /**
     * Runs at the start of each draw so all layers share the same transparency.
     */
    private void setAlpha() {
        backCirclePaint.setAlpha(this.getPaintAlpha().getAlpha());
        paint.setAlpha(this.getPaintAlpha().getAlpha());
        amountBackPaint.setAlpha(this.getPaintAlpha().getAlpha());
        amountTextPaint.setAlpha(this.getPaintAlpha().getAlpha());
    }

    private int height = 0;
    private int width = 0;
    private int size = 0;

    /**
     * size is the smaller measured side. The circle radius leaves a 4 dp margin to the edge. For
     * example, 112×120 px at density 2 gives size 112 and backRadius 56 - 8 = 48.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();
        size = 0;

        if (width < height)
            size = width;
        else
            size = height;

        backRadius = size / 2 - (int) DisplayUtils.dp2pixel(getContext(), 4f);

        this.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    private Rect textBounds = new Rect();

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Local copy of the size computed in onMeasure. A zero size means the view has not been
        // measured yet.
        final int size = this.size;

        int top = getPaddingTop();
        int left = getPaddingLeft();
        int bottom = getPaddingBottom();
        int right = getPaddingRight();

        if (size == 0 || size == 0)
            return;

        if (icon == null || iconSelected == null)
            return;

        setAlpha();

        // With ignoreSetState, the button always shows the unset outline and the plain icon, even
        // when a value is set.
        if (!ignoreSetState) {
            backCirclePaint.setColor(isSet() ? backgroundColorSelected : backgroundColor);
            backCirclePaint.setStyle(isSet() ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        } else {
            backCirclePaint.setColor(backgroundColor);
            backCirclePaint.setStyle(Paint.Style.STROKE);
        }

        amountBackPaint.setColor(amountBackgroundColor);
        amountTextPaint.setColor(amountTextColor);

        if (drawBackground)
            canvas.drawCircle(size / 2, size / 2, backRadius, backCirclePaint);

        // The icon fills the square anchored at the top-left corner, inset by padding. In a
        // non-square view it is not centred.
        iconPlace.left = left;
        iconPlace.top = top;
        iconPlace.right = size - right;
        iconPlace.bottom = size - bottom;

        IconUtils.drawIcon(canvas, isSet() && !ignoreSetState ? iconSelected : icon, iconPlace, 1f, paint);

        // The badge is shown only for set, non-boolean values. ignoreSetState does not suppress
        // it.
        if (!isSet() || value.getType() == Ws_Value.ValueType.BOOLEAN)
            return;

        // Amount badge drawn at the top-right point of the background circle
        final int amount = value.getInt();
        // cornerX = centre + r·cos45 and cornerY = size - cornerX, the upper-right point on the
        // circle. cornerY also serves as the badge radius, so the badge touches the top edge. With
        // size 112 and r 48: 48·0.7071 → 33, cornerX = 89, cornerY = 23.
        final int cornerX = size / 2 + (int) (backRadius * COS45);
        final int cornerY = size - cornerX;
        final String amountString = String.valueOf(amount);
        // A number whose first character is '1' has its text moved 5 px left when drawn.
        final boolean hasOne;
        if (amountString != null && !amountString.equals("") && amountString.charAt(0) == '1')
            hasOne = true;
        else
            hasOne = false;

        // textBounds is reused across draws. Its width and height decide the badge shape and the
        // text placement.
        amountTextPaint.getTextBounds(amountString, 0, amountString.length(), textBounds);

        // Text wider than 1.2·cornerY does not fit one circle, so the badge becomes a pill. With
        // cornerY 23 the threshold is 27.6 px.
        final boolean twoCharacters = (textBounds.right - textBounds.left) > 1.2f * cornerY;

        if (twoCharacters) {
            final int textWidth = textBounds.right - textBounds.left;
            final int textHeight = textBounds.bottom - textBounds.top;

            // The pill is a right cap at the corner point plus a rectangle textWidth wide
            // extending left from it (cornerX equals size - cornerY), closed by a left cap. The
            // text starts at the left cap's centre, with its baseline half the text height below
            // cornerY.
            canvas.drawCircle(cornerX, cornerY, cornerY, amountBackPaint);
            canvas.drawRect(size - cornerY - textWidth, 0, size - cornerY, cornerY * 2, amountBackPaint);
            canvas.drawCircle(size - cornerY - textWidth, cornerY, cornerY, amountBackPaint);
            canvas.drawText(amountString, textBounds.left + size -  cornerY - textWidth - (hasOne ? 5 : 0),
                    cornerY + (int)(textHeight / 2f), amountTextPaint);
        } else {
            // Single circle: the text is centred horizontally on the corner point and its baseline
            // sits half the text height below it.
            canvas.drawCircle(cornerX, cornerY, cornerY, amountBackPaint);
            canvas.drawText(amountString,
                    cornerX - (textBounds.right - textBounds.left) / 2f - (hasOne ? 5f : 0),
                    cornerY + (textBounds.bottom - textBounds.top) / 2f, amountTextPaint);
        }
    }

    /**
     * A null argument leaves the view unchanged. postInvalidate schedules a redraw and may be
     * called off the UI thread. The individual setters do not schedule one.
     */
    public void setReservationSettingDetails(ReservationSettingDetails details) {

        if (details != null) {
            this.setIcon(details.getIcon());
            this.setIconSelected(details.getIconSelected());
            this.setViewBackgroundColor(details.getBackgroundColor());
            this.setBackgroundColorSelected(details.getBackgroundColorSelected());
            this.setValue(details.getValue());
            this.postInvalidate();
        }
    }

    public void setDrawBackground(boolean drawBackground) {
        this.drawBackground = drawBackground;
    }

    public PaintAlpha getPaintAlpha() {
        return paintAlpha;
    }

    public void setPaintAlpha(PaintAlpha paintAlpha) {
        this.paintAlpha = paintAlpha;
    }

    public boolean isIgnoreSetState() {
        return ignoreSetState;
    }

    public void setIgnoreSetState(boolean ignoreSetState) {
        this.ignoreSetState = ignoreSetState;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public Bitmap getIconSelected() {
        return iconSelected;
    }

    public void setIconSelected(Bitmap iconSelected) {
        this.iconSelected = iconSelected;
    }

    public void setViewBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getViewBackgroundColor() {
        return this.backgroundColor;
    }

    public int getBackgroundColorSelected() {
        return backgroundColorSelected;
    }

    public void setBackgroundColorSelected(int backgroundColorSelected) {
        this.backgroundColorSelected = backgroundColorSelected;
    }

    public Ws_Value getValue() {
        return this.value;
    }

    public void setValue(Ws_Value value) {
        this.value = value;
    }

    /**
     * A value counts as set when it is non-null and its type is not UNKNOWN. This drives the
     * filled circle, the selected icon and the badge.
     */
    public boolean isSet() {
        return value != null && value.getType() != Ws_Value.ValueType.UNKNOWN;
    }

    public int getAmountBackgroundColor() {
        return amountBackgroundColor;
    }

    public void setAmountBackgroundColor(int amountBackgroundColor) {
        this.amountBackgroundColor = amountBackgroundColor;
    }

    public int getAmountTextColor() {
        return amountTextColor;
    }

    public void setAmountTextColor(int amountTextColor) {
        this.amountTextColor = amountTextColor;
    }

}
