/*
 * Custom view that paints a stops icon stretched over its whole area and a translated "Stops"
 * label centred on top of it. onDraw reloads the icon, looks up the translation for the current
 * language and picks a text size that fills the view width minus a 12dp margin. init builds a
 * separate image view with centred layout params.
 */
package com.sellarel.jlimomapprototype.view.addressbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.view.TrTextView;

public class ToggleAddressBarButton extends View {

    private TrTextView buttonTitle;

    public ToggleAddressBarButton(Context context) {
        super(context);
        init();
    }

    public ToggleAddressBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ImageView buttonIcon = new ImageView(getContext());

        // The icon is requested at 44 by 44 dp converted to pixels and scaled by height.
        Bitmap stopIcon = IconUtils.loadIcon(getContext(),
                "stops.png",
                (int) DisplayUtils.dp2pixel(getContext(), 44),
                (int) DisplayUtils.dp2pixel(getContext(), 44),
                IconUtils.ScaleMode.BY_HEIGHT
        );
        buttonIcon.setImageBitmap(stopIcon);
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        buttonIcon.setLayoutParams(imageLayoutParams);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Bitmap stopIcon = IconUtils.loadIcon(getContext(),
                "stops.png",
                (int) DisplayUtils.dp2pixel(getContext(), 44),
                (int) DisplayUtils.dp2pixel(getContext(), 44),
                IconUtils.ScaleMode.BY_HEIGHT
        );

        Rect dst = new Rect(0, 0, getWidth(), getHeight());

        // A null source rectangle draws the whole bitmap scaled into dst, so the icon stretches to
        // the view's width and height.
        canvas.drawBitmap(stopIcon, null, dst, null);

        String existStopsTitle = "Stops";

        // Without a context, the untranslated "Stops" text is drawn.
        if (getContext() != null) {
            existStopsTitle = TranslatorFactory.getTranslationManager().getTranslation(AppState.getCurrentLangCode(getContext()), "Stops");
        }

        // Leaves 12dp of horizontal room around the label.
        float maxTextWidth = (getWidth() - DisplayUtils.dp2pixel(getContext(), 12));

        Paint textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(determineMaxTextSize(existStopsTitle, maxTextWidth));
        // ascent() is negative, the distance from the baseline up to the top of the glyphs.
        float textHeight = textPaint.ascent();

        // Subtracting half the negative ascent pushes the baseline down to centre the glyphs:
        // height 100 and ascent -20 give (100 + 10) / 2 = 55.
        canvas.drawText(existStopsTitle, getWidth() / 2, (getHeight() - textHeight / 2) / 2, textPaint);
    }

    /**
     * Raises the size from 1 one step at a time and returns the first size whose measured width
     * reaches maxWidth, so the text is at least that wide. A maxWidth of zero or less returns 1
     * after a single check.
     */
    private int determineMaxTextSize(String str, float maxWidth) {
        int size = 0;
        Paint paint = new Paint();
        do {
            paint.setTextSize(++size);
        } while(paint.measureText(str) < maxWidth);
        return size;
    }
}
