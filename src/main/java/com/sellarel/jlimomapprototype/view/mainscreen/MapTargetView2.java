/*
 * Draws a map target marker centred in the view: a pointer icon whose bottom edge sits on the
 * view's vertical centre, a rounded info box over the icon's upper half and, when the box is fully
 * shown, the translated state message with an optional ETA figure and "min" label inside a white
 * circle. setViewState moves animationRatio between 1 (box fully shown) and 0 (box shrunk to
 * nothing) through a ValueAnimator when the state enters or leaves ADDRESS_SEARCH, and each
 * animation frame calls invalidate so draw reads the new ratio. Text, the ETA circle and touch
 * handling are active only while the ratio is exactly 1. A touch released inside the icon bounds
 * reports the current state to the touch listener.
 */
package com.sellarel.jlimomapprototype.view.mainscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.translator.TranslationManager;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

/**
 * V2 supports different modes UI<br>
 * </br> *
 */
public class MapTargetView2 extends AbstractMapTargetView {
    public static final String TAG = "com.sellarel.jlimomapprototype.view.mainscreen.MapTargetView2";

    private Paint textPaint;
    private Paint whitePaint;
    private Paint etaPaint;
    private Paint etaPaintComment;
    private Paint rectPaint;

    private Rect targetIconPlace = new Rect();
    private RectF targetBackgroundPlace = new RectF();
    private Paint paint;
    private Bitmap targetIcon;

    private int targetIconW;
    private int targetIconH;

    private int infoBoxW;
    private int infoBoxH;

    private int textPositionY;
    private int etaLeftShift;
    private int etaVShift;

    private Rect textBox = new Rect();

    /**
     * Scale of the info box, 1 when fully shown and 0 when collapsed; written by the animator
     * listeners and read by draw and onTouchEvent.
     */
    private float animationRatio = 1f;

    private ValueAnimator animator;
    private TranslationManager translationManager;

    /**
     * Fetches the translation manager from TranslatorFactory on first use and keeps it in the
     * field for later calls.
     */
    private TranslationManager getTranslationManager (Context context) {
        if (translationManager == null){
            translationManager = TranslatorFactory.getTranslationManager();
        }
        return translationManager;
    }


    public MapTargetView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MapTargetView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapTargetView2(Context context) {
        super(context);
        init();
    }

    @Override
    public void setVisibility(int visibility) {
        // Passes the value to the base view only when the visibility actually changes, so repeated
        // calls with the same value do nothing.
        if(this.getVisibility() != visibility) {
            super.setVisibility(visibility);
        }
    }

    /**
     * Created on first use, when an ETA is first drawn: bold black 15 dp text for the ETA number.
     */
    private Paint getEtaPaint() {
        if (etaPaint == null) {
            etaPaint = new Paint();
            etaPaint.setColor(Color.BLACK);
            etaPaint.setStrokeWidth(4);
            etaPaint.setTextSize(DisplayUtils.dp2pixel(getContext(), 15));
            etaPaint.setAntiAlias(true);
            etaPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        }
        return etaPaint;
    }

    /**
     * Created on first use: plain black 12 dp text for the "min" label under the ETA number.
     */
    private Paint getEtaPaintComment() {
        if (etaPaintComment == null) {
            etaPaintComment = new Paint();
            etaPaintComment.setColor(Color.BLACK);
            etaPaintComment.setStrokeWidth(4);
            etaPaintComment.setTextSize(DisplayUtils.dp2pixel(getContext(), 12));
            etaPaintComment.setAntiAlias(true);
        }
        return etaPaintComment;
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setStrokeWidth(4);
        textPaint.setTextSize(DisplayUtils.dp2pixel(getContext(), DisplayUtils.isTablet(getContext()) ? 20 : 15));
        textPaint.setAntiAlias(true);

        rectPaint = new Paint();
        rectPaint.setColor(getContext().getResources().getColor(R.color.company_primary));
        rectPaint.setAntiAlias(true);

        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        whitePaint.setAntiAlias(true);
        
        targetIcon = IconUtils.loadIcon(getContext(), "location_pointer2.png");

        // The icon area is 172 x 80 dp; the info box spans its full width and its upper half, so
        // infoBoxH is 40 dp.
        targetIconW = (int) DisplayUtils.dp2pixel(getContext(), 172);
        targetIconH = (int) DisplayUtils.dp2pixel(getContext(), 80);

        infoBoxW = targetIconW;
        infoBoxH = targetIconH / 2;

        textPositionY = (int) DisplayUtils.dp2pixel(getContext(), 55);
        etaLeftShift = (int) DisplayUtils.dp2pixel(getContext(), 66);
        etaVShift = (int) DisplayUtils.dp2pixel(getContext(), 5);

        // Gives rebuildAnimator an existing instance to cancel on the first state change.
        animator = new ValueAnimator();
    }

    /**
     * Counts up from size 1 and returns the first whole text size at which str, measured with a
     * default Paint, reaches or passes maxWidth. For example, with targetIconW at 344 px the
     * caller passes 344 * 2 / 5 = 137 px. Because the loop stops at the first size that reaches
     * the limit, the text can be slightly wider than maxWidth.
     */
    private int determineMaxTextSize(String str, float maxWidth) {
        int size = 0;
        Paint paint = new Paint();

        do {
            paint.setTextSize(++size);
        } while (paint.measureText(str) < maxWidth);

        return size;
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
        final float etaR;
        // ETA circle radius is a quarter of the icon height minus 10 px on phones and the larger
        // 1/3.5 share on tablets; an 80 px icon gives 80 / 4 - 10 = 10 px on a phone.
        if (!DisplayUtils.isTablet(getContext())) {
            etaR = (float) (targetIconH / 4.0f) - 10;
        }else {
            etaR = (float) (targetIconH / 3.5f) - 10;
        }

        // The icon rectangle has the full icon size, is centred horizontally and has its bottom
        // edge on the vertical centre.
        targetIconPlace.top = h / 2 - targetIconH;
        targetIconPlace.bottom = h / 2;
        targetIconPlace.left = w / 2 - targetIconW / 2;
        targetIconPlace.right = w / 2 + targetIconW / 2;

        // As animationRatio drops, the bottom edge stays fixed while the top moves down by
        // infoBoxH * (1 - ratio), and each side moves in by infoBoxW/2 * (1 - ratio). With
        // infoBoxW at 344 px and a ratio of 0.5, each side moves in 172 - 86 = 86 px. At a ratio
        // of 0 the top meets the bottom and the box has no width.
        targetBackgroundPlace.top = h / 2 - targetIconH + (infoBoxH - (int) (infoBoxH * animationRatio));
        targetBackgroundPlace.bottom = h / 2 - targetIconH / 2;
        targetBackgroundPlace.left = w / 2 - targetIconW / 2 + (infoBoxW / 2 - (int) (infoBoxW / 2 * animationRatio));
        targetBackgroundPlace.right = w / 2 + targetIconW / 2 - (infoBoxW / 2 - (int) (infoBoxW / 2 * animationRatio));

        // The corner radius is half the icon height, which is the box's full height, so the short
        // ends are drawn rounded.
        canvas.drawRoundRect(targetBackgroundPlace, targetIconH / 2, targetIconH / 2, rectPaint);

        // The circle is drawn only at full size, when the state shows an ETA and the init
        // parameters do not hide the pickup ETA. Its centre is a quarter icon height in from the
        // box's left and top, which is halfway down the box and 66 dp left of the view centre, the
        // same point etaLeftShift uses for the ETA text.
        if (animationRatio == 1.f && getViewState().isShowEta() && !AppState.getInitParameters(getContext()).isHidePickUpETA()) {
            canvas.drawCircle(targetBackgroundPlace.left + targetIconH / 4, targetBackgroundPlace.top + targetIconH / 4, etaR, whitePaint);
        }

        // Drawn after the box and the circle so that the icon lies over them.
        IconUtils.drawIcon(canvas, targetIcon, targetIconPlace, 1, paint);

        if (animationRatio == 1.f){

            // The message is translated for the current language code. "min" is looked up only
            // when that code is not EN, so English keeps the literal word.
            String message = getViewState().getMessage();
            if (getContext() != null) {
                message = getTranslationManager(getContext()).getTranslation(AppState.getCurrentLangCode(getContext()), message);
            }
            String min = "min";
            if (getContext() != null && !"EN".equals(AppState.getCurrentLangCode(getContext()))) {
                min = getTranslationManager(getContext()).getTranslation(AppState.getCurrentLangCode(getContext()), "min");
            }
            // Centres the message on its measured width, moved right by etaVShift when the ETA is
            // shown, with its baseline textPositionY (55 dp) above the view centre.
            textPaint.getTextBounds(message, 0, message.length(), textBox);
            canvas.drawText(message, w / 2 - (textBox.right - textBox.left) / 2 + (getViewState().isShowEta() && !AppState.getInitParameters(getContext()).isHidePickUpETA() ? etaVShift : 0), h / 2 - textPositionY, textPaint);

            if (getViewState().isShowEta() && !AppState.getInitParameters(getContext()).isHidePickUpETA()) {
                // The "min" baseline sits etaVShift below the message baseline and the ETA number
                // sits etaVShift above it, both centred horizontally at etaLeftShift left of the
                // view centre.
                getEtaPaintComment().getTextBounds(min, 0, min.length(), textBox);
                canvas.drawText(min, w / 2 - etaLeftShift - (textBox.right - textBox.left) / 2, h / 2 - textPositionY + etaVShift, getEtaPaintComment());
                int shift = 0;
                // An ETA starting with '1' is moved 5 px further left; an empty string gets no
                // shift.
                if (getEtaStr() != null && !getEtaStr().equals("")) {
                    if (getEtaStr().charAt(0) == '1') {
                        shift = 5;
                    }
                }

                getEtaPaint().getTextBounds(getEtaStr(), 0, getEtaStr().length(), textBox);
                canvas.drawText(getEtaStr(), w / 2 - etaLeftShift - (textBox.right - textBox.left) / 2 - shift, h / 2 - textPositionY - etaVShift, getEtaPaint());
            }
        }
    }

    @Override
    public void setViewState(ViewState state) {
        // Keeps the previous state before the base class stores the new one, so that the kind of
        // transition can be decided.
        final ViewState oldState = getViewState();
        super.setViewState(state);

        // Acts only on a real change. Entering ADDRESS_SEARCH shrinks the box to 0 over 200 ms,
        // and leaving it grows the box back to 1. Any other change keeps the ratio and only
        // resizes the message text.
        if (oldState != state){
            if(state == ViewState.ADDRESS_SEARCH) {
                // Starting from the current ratio lets a reversal during an animation continue
                // from where the box is, instead of jumping.
                rebuildAnimator(animationRatio, 0, 200, new AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        animationRatio = (Float)animator.getAnimatedValue();
                        invalidate();
                    }
                });
                animator.start();
            }else if(oldState == ViewState.ADDRESS_SEARCH) {
                rebuildAnimator(animationRatio, 1, 200, new AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        animationRatio = (Float)animator.getAnimatedValue();
                        invalidate();
                    }
                });
                animator.start();
            }else{
                String message = state.getMessage();
                if (getContext() != null){
                    message = getTranslationManager(getContext()).getTranslation(AppState.getCurrentLangCode(getContext()), message);
                }
                // Text size becomes the smallest size at which the translated message spans two
                // fifths of the icon width.
                textPaint.setTextSize(determineMaxTextSize(message, targetIconW * 2 / 5));
                invalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int w = getWidth();
        final int h = getHeight();

        // While the box is collapsed or still animating, every touch goes straight to the base
        // view.
        if(animationRatio != 1.f){
            return super.onTouchEvent(event);
        }

        switch(event.getAction()){
        case MotionEvent.ACTION_DOWN:
            if(w == 0 || h == 0){
                return super.onTouchEvent(event);
            }

            int x = (int)event.getX();
            int y = (int)event.getY();

            // The hit area is the icon rectangle: within half the icon width of the horizontal
            // centre, and from the centre line up to, but not including, one icon height above it.
            // Returning true for ACTION_DOWN lets the view receive the matching ACTION_UP.
            if(Math.abs(x - w / 2) < targetIconW / 2 && h / 2 - y < targetIconH && h / 2 - y >= 0){
                return true;
            }

            return super.onTouchEvent(event);
        case MotionEvent.ACTION_UP:
            if(w == 0 || h == 0){
                return super.onTouchEvent(event);
            }

            x = (int)event.getX();
            y = (int)event.getY();

            // A release inside the same area reports the current state to the touch listener. A
            // release outside falls through to the default branch.
            if(Math.abs(x - w / 2) < targetIconW / 2 && h / 2 - y < targetIconH && h / 2 - y >= 0){
                getTouchListener().onTouch(this, getViewState());
                return true;
            }
        default:
            return super.onTouchEvent(event);
        }
    }

    /**
     * Cancels the running animator so only one animation writes animationRatio, then builds a new
     * one that runs from "from" to "to". The caller must call start itself.
     */
    private synchronized void rebuildAnimator(float from, float to, long duration, AnimatorUpdateListener listener){
        if(animator != null){
            animator.cancel();
        }

        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(listener);
    }
}
