/*
 * Draws the "Later" reservation button: a fixed-size bitmap at the view's top-left with a label
 * over it, and reports LATER as its type. The label is translated at construction for the current
 * app language. It is translated again whenever the translation manager reports a language change,
 * and each time the font is resized and the view redrawn. Taps go through the base class's bounds
 * check.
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

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.translator.TranslationManagerCallback;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;

public class LaterButtonView extends AbstractReservationButton
{
	public static final String TAG = LaterButtonView.class.getCanonicalName();

	private Bitmap targetIcon;
	private Rect targetIconPlace = new Rect();
	private Rect textBox = new Rect();
	private int targetIconW;
	private int targetIconH;
	private Paint paint;
	private Paint textPaint;
	private int etaVShift;

	private final String viewTextOrig = "Later";
	private String viewText = viewTextOrig;

	/**
	 * On a language change, fetches the translation of the English source text for the new locale,
	 * refits the font, then invalidates so the next draw uses the new text.
	 */
	private TranslationManagerCallback translationManagerCallback = new TranslationManagerCallback()
	{
		@Override
		public void onCurrentLanguageChanged(String locale)
		{

			viewText = TranslatorFactory.getTranslationManager().getTranslation(locale, viewTextOrig);
			adjustFontSize();
			LaterButtonView.this.invalidate();
		}
	};


	public LaterButtonView(Context context)
	{
		super(context);
		init();
	}


	public LaterButtonView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}


	public LaterButtonView(Context context, AttributeSet attrs, int defStyle)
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
		textPaint.setColor(getContext().getResources().getColor(R.color.company_primary));
		textPaint.setStrokeWidth(6);
		textPaint.setTextSize(45);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

		// The icon size is fixed in dp rather than taken from the view's measured size, and the
		// bitmap is loaded scaled exactly to these pixel dimensions.
		targetIconW = (int)DisplayUtils.dp2pixel(getContext(), 170);
		targetIconH = (int)DisplayUtils.dp2pixel(getContext(), 45);
		targetIcon = IconUtils.loadIcon(getContext(), "later_button.png", targetIconW, targetIconH, IconUtils.ScaleMode.EXACTLY);
		etaVShift = (int)DisplayUtils.dp2pixel(getContext(), 5);

		TranslatorFactory.getTranslationManager().addTranslationManagerCallback(translationManagerCallback);
		// Translates for the app's stored language up front, so the first draw is already
		// localized.
		viewText = TranslatorFactory.getTranslationManager().getTranslation(AppState.getCurrentLangCode(getContext()), viewTextOrig);
		adjustFontSize();
	}

        private void adjustFontSize(){
            // The size comes from the fixed string "Later" and a quarter of the icon width, so it
            // is the same in every language. For example, a 170 dp icon at 2x density is 340 px
            // wide, so the text must reach 340 / 4 = 85 px.
            textPaint.setTextSize(determineMaxTextSize("Later", targetIconW / 4));
        }



	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);

		int h = getHeight();
		int w = getWidth();
		// Nothing is drawn until the view has a size and the icon bitmap has loaded.
		if(h == 0 || w == 0 || targetIcon == null) {
			return;
		} // end if
		// draw icon
		targetIconPlace.top = 0;
		targetIconPlace.bottom = 0 + targetIconH;
		targetIconPlace.left = 0;
		targetIconPlace.right = 0 + targetIconW;
		IconUtils.drawIcon(canvas, targetIcon, targetIconPlace, 1, paint);

		// draw label text
		textPaint.getTextBounds(viewText, 0, viewText.length(), textBox);
		// The baseline x starts a third of the view width plus one shift from the left, and y sits
		// three shifts above the bottom. With a 5 dp shift at 2x density (10 px) and a height of
		// 90 px, the baseline is at y 60.
		canvas.drawText(viewText, w / 3 + etaVShift, h - (etaVShift * 3), textPaint);

	}


	@Override
	public ReservationButtonType getType()
	{
		return ReservationButtonType.LATER;
	}

        /**
         * Finds the smallest text size at which the given text is at least the given width.
         */
        private int determineMaxTextSize(String stringToFit, float width) {
            // Starts at size 1 and grows one step at a time, returning the first size whose
            // measured width reaches the target. The result is at least 1, and the number of steps
            // grows with the target width.
            int size = 0;
            Paint paint = new Paint();
            do {
                paint.setTextSize(++size);
            } while (paint.measureText(stringToFit) < width);
            return size;
        }

}
