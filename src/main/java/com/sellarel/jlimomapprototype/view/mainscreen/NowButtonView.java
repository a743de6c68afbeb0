/*
 * Draws the "Now" reservation button: a button bitmap scaled to exactly 170 x 45 dp at the
 * top-left corner, the ETA number with a "min" label stacked on its left, and the translated
 * button caption. adjustFontSize fits the text sizes to fractions of the icon width. It runs once
 * at construction and again from a translation callback whenever the current language changes.
 * setEta stores the ETA as display text and redraws, and getEta parses that text back.
 */
package com.sellarel.jlimomapprototype.view.mainscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.translator.TranslationManagerCallback;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils.ScaleMode;

/**
 * "Now" reservation button showing the ETA
 */
public class NowButtonView extends AbstractReservationButton {
	
    public static final String TAG = "com.sellarel.jlimomapprototype.view.mainscreen.NowButtonView";

    private Paint textPaint;
    private Paint etaPaint;
    private Paint etaPaintComment;

    private Rect targetIconPlace = new Rect();
    private Paint paint;
    private Bitmap targetIcon;

    private int targetIconW;
    private int targetIconH;

    private int textPositionY;
    private int etaLeftShift;
    private int etaVShift;

    private Rect textBox = new Rect();

    /**
     * ETA as shown on screen, where "-" means no ETA; draw measures it, so it must not be null.
     */
    private String eta = "-";

    public NowButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public NowButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NowButtonView(Context context) {
        super(context);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setAntiAlias(true);

        etaPaint = new Paint();
        etaPaint.setColor(getContext().getResources().getColor(R.color.company_primary));
        etaPaint.setStrokeWidth(4);
        // These starting sizes are replaced when adjustFontSize runs at the end of init.
        etaPaint.setTextSize(50);
        etaPaint.setAntiAlias(true);
        etaPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        etaPaintComment = new Paint();
        etaPaintComment.setColor(getContext().getResources().getColor(R.color.company_primary));
        etaPaintComment.setStrokeWidth(4);
        etaPaintComment.setTextSize(45);
        etaPaintComment.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(getContext().getResources().getColor(R.color.company_primary));
        textPaint.setStrokeWidth(6);
        textPaint.setTextSize(45);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        
        targetIconW = (int) DisplayUtils.dp2pixel(getContext(), 170);
        targetIconH = (int) DisplayUtils.dp2pixel(getContext(), 45);
        // The bitmap is loaded already scaled to the exact icon size in pixels.
        targetIcon = IconUtils.loadIcon(getContext(), "now_button.png", targetIconW, targetIconH, ScaleMode.EXACTLY);

        textPositionY = (int) DisplayUtils.dp2pixel(getContext(), 5);
        etaLeftShift = (int) DisplayUtils.dp2pixel(getContext(), 60);
        etaVShift = (int) DisplayUtils.dp2pixel(getContext(), 5);
        
        // Registers the callback so that language changes translate the caption again. The fields
        // viewTextOrig and translationManagerCallback are declared below, but their initialisers
        // run right after the super constructor, so they are set before init uses them.
        TranslatorFactory.getTranslationManager().addTranslationManagerCallback(translationManagerCallback);
        viewText = TranslatorFactory.getTranslationManager().getTranslation(AppState.getCurrentLangCode(getContext()), viewTextOrig);
        adjustFontSize();

    }

    private final String viewTextOrig = "Now";
    /**
     * Caption drawn by draw; it starts untranslated and is replaced in init and by the language
     * callback.
     */
    private String viewText = viewTextOrig;

    private TranslationManagerCallback translationManagerCallback = new TranslationManagerCallback() {

	@Override
	public void onCurrentLanguageChanged(String langCode) {
	    // Translates the caption for the new language code, fits the fonts again and redraws.
	    viewText = TranslatorFactory.getTranslationManager().getTranslation(langCode, viewTextOrig);
	    adjustFontSize();
	    invalidate();
	}	    
    };    
    

    /**
     * Fits sizes to fixed sample strings, not to the translated caption: "min" and "NA" to a sixth
     * of the icon width and "Now" to a quarter. With a 340 px icon the limits are 56 px and 85 px.
     */
    private void adjustFontSize (){    
	 etaPaintComment.setTextSize(determineMaxTextSize("min", targetIconW / 6));
	 etaPaint.setTextSize(determineMaxTextSize("NA", targetIconW / 6));
         textPaint.setTextSize(determineMaxTextSize("Now", targetIconW / 4));
    }
    
    
    /**
     * Counts up from size 1 and returns the first whole size at which str, measured with a default
     * Paint, reaches or passes maxWidth.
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

        if (h == 0 || w == 0 || targetIcon == null) {
            return;
        }

        // The icon is anchored at the view's top-left corner at its fixed size, whatever the
        // view's own size is.
        targetIconPlace.top = 0;
        targetIconPlace.bottom = targetIconH;
        targetIconPlace.left = 0;
        targetIconPlace.right = targetIconW;
        
        IconUtils.drawIcon(canvas, targetIcon, targetIconPlace, 1, paint);

        etaPaintComment.getTextBounds("min", 0, 3, textBox);
        // With etaVShift and textPositionY both 10 px, the "min" baseline is at h - 18 and the ETA
        // baseline higher, at h - 45. Both are centred at x = w/2 - etaLeftShift.
        canvas.drawText("min", w / 2 - etaLeftShift - (textBox.right - textBox.left) / 2, h - textPositionY - (int)(etaVShift * 0.8), etaPaintComment);

        int shift = 0;

        // An ETA starting with '1' is moved 5 px further left.
        if(eta != null && !eta.equals("")){
            if(eta.charAt(0) == '1'){
                shift = 5;
            }
        }

        etaPaint.getTextBounds(eta, 0, eta.length(), textBox);
        canvas.drawText(eta, w / 2 - etaLeftShift - (textBox.right - textBox.left) / 2 - shift, h - textPositionY - (int)(etaVShift * 3.5), etaPaint);

        textPaint.getTextBounds(viewText, 0, viewText.length(), textBox);
        // The caption starts a third of the way across plus etaVShift, with its baseline 3 *
        // etaVShift above the bottom.
        canvas.drawText(viewText, w / 3 + etaVShift, h - etaVShift * 3, textPaint);
    }

    /**
     * Negative values show "-" and 0 shows as "1", so the button never shows 0 minutes. For
     * example, setEta(0) stores "1" and a later getEta returns 1.
     */
    public void setEta(int eta){
        if (eta < 0){
            this.eta = "-";
        }else if(eta == 0) {
            this.eta = "1";
        }else{
            this.eta = String.valueOf(eta);
        }
        invalidate();
    }

    /**
     * Parses the stored text back into a number; "-" or any other text that is not a number fails
     * to parse and leaves the result at -1.
     */
    public int getEta(){
        int result = -1;
        try {
            if(eta != null){
                result = Integer.valueOf(eta);
            }
        }catch(Exception e){
            return result;
        }
        return result;
    }

	@Override
	public ReservationButtonType getType()
	{	
		// Identifies this button as the NOW reservation type.
		return ReservationButtonType.NOW;
	}
}
