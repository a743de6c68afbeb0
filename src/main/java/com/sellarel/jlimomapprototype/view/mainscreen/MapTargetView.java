/*
 * Draws the map target marker with the pointer bitmap centered horizontally and its bottom edge on
 * the view's vertical midline. Above the midline it shows the current state's prompt message and,
 * to the left of center, the ETA number over a "min" caption. The ETA and caption fonts are sized
 * once in init from the icon width. The message font is refitted on each setViewState to two
 * fifths of the icon width. Touches count only inside the icon's rectangle, and a down-then-up
 * there reports the current view state to the touch listener.
 */
package com.sellarel.jlimomapprototype.view.mainscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;

public class MapTargetView extends AbstractMapTargetView
{

	public static final String TAG = MapTargetView.class.getCanonicalName();

	private Bitmap targetIcon;
	private Rect targetIconPlace = new Rect();
	private Rect textBox = new Rect();
	private int targetIconW;
	private int targetIconH;
	private Paint paint;
	private Paint textPaint;
	private Paint etaPaint;
	private Paint etaPaintComment;
	private int textPositionY;
	private int etaLeftShift;
	private int etaVShift;


	public MapTargetView(Context context)
	{
		super(context);
		init();
	}


	public MapTargetView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}


	public MapTargetView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}


	private void init()
	{
		paint = new Paint();
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setAntiAlias(true);

		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setStrokeWidth(4);
		textPaint.setTextSize(50);
		textPaint.setAntiAlias(true);

		etaPaint = new Paint();
		etaPaint.setColor(Color.BLACK);
		etaPaint.setStrokeWidth(4);
		etaPaint.setTextSize(35);
		etaPaint.setAntiAlias(true);
		etaPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

		etaPaintComment = new Paint();
		etaPaintComment.setColor(Color.BLACK);
		etaPaintComment.setStrokeWidth(4);
		etaPaintComment.setTextSize(30);
		etaPaintComment.setAntiAlias(true);


		targetIcon = IconUtils.loadIcon(getContext(), "location_pointer.png");
		targetIconW = (int)DisplayUtils.dp2pixel(getContext(), 172);
		// These fixed dp dimensions define both the rectangle the icon is drawn into and the touch
		// area.
		targetIconH = (int)DisplayUtils.dp2pixel(getContext(), 80);

		textPositionY = (int)DisplayUtils.dp2pixel(getContext(), 55);
		// Offsets used by draw: textPositionY lifts the text above the midline, etaLeftShift moves
		// the ETA left of center, and etaVShift separates the ETA number from its caption
		// vertically.
		etaLeftShift = (int)DisplayUtils.dp2pixel(getContext(), 65);
		etaVShift = (int)DisplayUtils.dp2pixel(getContext(), 5);

		// adjusting eta text font size
                adjustFontSize();
	}

	private void adjustFontSize(){
            // Both texts are fitted to an eighth of the icon width. For example, a 172 dp icon at
            // 2x density is 344 px wide, so each text grows until it spans at least 344 / 8 = 43
            // px.
            etaPaintComment.setTextSize(determineMaxTextSize("min", targetIconW / 8));
            etaPaint.setTextSize(determineMaxTextSize("NA", targetIconW / 8));
	}

        /**
         * Finds the smallest text size at which the given text is at least the given width.
         */
        private int determineMaxTextSize(String str, float maxWidth) {
            // Starts at size 1 and grows by one until the text measures at least maxWidth. An
            // empty string stops at size 1 because of the isEmpty check.
            int size = 0;
            Paint paint = new Paint();
            do {
                paint.setTextSize(++size);
            } while (!str.isEmpty() && paint.measureText(str) < maxWidth);
            return size;
        }


	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);

		int h = getHeight();
		int w = getWidth();
		if(h == 0 || w == 0 || targetIcon == null) {
			return;
		} // end if
		// draw icon
		targetIconPlace.top = h / 2 - targetIconH;
		targetIconPlace.bottom = h / 2;
		targetIconPlace.left = w / 2 - targetIconW / 2;
		targetIconPlace.right = w / 2 + targetIconW / 2;
		IconUtils.drawIcon(canvas, targetIcon, targetIconPlace, 1, paint);

		// draw view state message
		textPaint.getTextBounds(this.getViewState().getMessage(), 0, this.getViewState().getMessage().length(), textBox);
		// Centers the message horizontally, nudged right by etaVShift, with its baseline
		// textPositionY above the midline.
		canvas.drawText(this.getViewState().getMessage(), w / 2 - (textBox.right - textBox.left) / 2 + etaVShift, h / 2 - textPositionY,
				textPaint);

		// draw eta text
		etaPaintComment.getTextBounds("min", 0, 3, textBox);
		// The caption baseline sits etaVShift below the midline offset and the ETA baseline sits
		// etaVShift above it. Both are centered on the point etaLeftShift left of the view's
		// center.
		canvas.drawText("min", w / 2 - etaLeftShift - (textBox.right - textBox.left) / 2, h / 2 - textPositionY + etaVShift,
				etaPaintComment);

		int additionalLeftShift = 0;
		// Labels that begin with '1' shift another 5 px left; for example "1" and "15" shift, but
		// "25" does not.
		if(getEtaStr() != null && !getEtaStr().equals("") && getEtaStr().charAt(0) == '1') {
			additionalLeftShift = 5;
		} // end if
		etaPaint.getTextBounds(getEtaStr(), 0, getEtaStr().length(), textBox);
		canvas.drawText(getEtaStr(), w / 2 - etaLeftShift - (textBox.right - textBox.left) / 2 - additionalLeftShift,
				h / 2 - textPositionY - etaVShift, etaPaint);

	}


	@Override
	public void setViewState(ViewState state)
	{
		super.setViewState(state);
		// Refits the message font on every state change. With a 344 px icon, the message must
		// reach 2 * 344 / 5 = 137 px in integer math. The empty ADDRESS_SEARCH message stays at
		// size 1.
		textPaint.setTextSize(determineMaxTextSize(state.getMessage(), 2 * targetIconW / 5));
		invalidate();
	}


	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		int w = getWidth();
		int h = getHeight();
		switch(e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(w == 0 || h == 0) {
					break;
				}
				int x = (int)e.getX();
				int y = (int)e.getY();
				// The hit area mirrors the icon rectangle in draw: within half the icon width of
				// the center, and from 0 to targetIconH - 1 px above the midline. For example,
				// with h 800 and an icon height of 160, y from 241 to 400 is a hit.
				if(Math.abs(x - w / 2) < targetIconW / 2) {
					int yShift = h / 2 - y;
					if(yShift < targetIconH && yShift >= 0) {
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if(w == 0 || h == 0) {
					break;
				}
				x = (int)e.getX();
				y = (int)e.getY();
				if(Math.abs(x - w / 2) < targetIconW / 2) {
					int yShift = h / 2 - y;
					if(yShift < targetIconH && yShift >= 0) {
						// Reports the state in effect when the finger is released.
						getTouchListener().onTouch(this, getViewState());
						return true;
					}
				}
				break;
		}

		return super.onTouchEvent(e);
	}
}
