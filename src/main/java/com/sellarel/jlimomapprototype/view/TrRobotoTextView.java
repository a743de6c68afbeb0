/*
 * Shows a Roboto-font text view's text in the app's current language. Each constructor runs init,
 * which registers a language-change callback with the shared translation manager and takes the
 * inflated text as the untranslated source. init then logs the source and its translation and
 * shows the translation. A language change re-translates the stored source and posts setText to
 * the handler's thread. Both setTrText overloads replace the source. setFormatTrText shows a
 * translated format with arguments but stores nothing, so a later language change shows the
 * translation of originalText instead.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.os.Handler;
import android.text.Spanned;
import android.text.SpannedString;
import android.util.AttributeSet;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.font.RobotoTextView;
import com.sellarel.jlimomapprototype.translator.TranslationManager;
import com.sellarel.jlimomapprototype.translator.TranslationManagerCallback;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;
import com.sellarel.jlimomapprototype.utils.Logger;

public class TrRobotoTextView extends RobotoTextView {

    public static final String TAG = TrRobotoTextView.class.getName();
    private String originalText = "";
    private String currentLangCode = "EN";
    private TranslationManager translationManager;

    public TrRobotoTextView(Context context) {
        super(context);
        init();
    }

    public TrRobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrRobotoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private Handler handler = new Handler();
    /**
     * Translates originalText for the new code and posts the UI update so the view is only changed
     * on the handler's thread.
     */
    private TranslationManagerCallback translationManagerCallback = new TranslationManagerCallback() {
        @Override
        public void onCurrentLanguageChanged(String newLangCode) {
            currentLangCode = newLangCode;

            final String translatedText = translationManager.getTranslation(currentLangCode, originalText);

            // Update UI
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setText(translatedText);
                    invalidate();
                }
            });
        }
    };

    /**
     * Runs inside each constructor after field initializers, so the callback is already built when
     * registered.
     */
    private void init() {

        this.translationManager = TranslatorFactory.getTranslationManager();
        translationManager.addTranslationManagerCallback(translationManagerCallback);

        // Reads the text the superclass constructor applied.
        originalText = this.getText().toString();
        currentLangCode = AppState.getCurrentLangCode(this.getContext());

        String translatedText = translationManager.getTranslation(currentLangCode, originalText);

        Logger.print(TAG, "current language is " + currentLangCode +
                ", originalText = " + originalText +
                ", translatedText = " + translatedText);
        setText(translatedText);
    }

    public void setTrText(String origText) {
        this.originalText = origText;

        setText(translationManager.getTranslation(currentLangCode, originalText));
    }

    /**
     * Only the plain characters of the Spanned are translated. Its spans are dropped, and the
     * result is wrapped in a SpannedString with no spans.
     */
    public void setTrText(Spanned origText) {
        this.originalText = origText.toString();
        String translatedText = translationManager.getTranslation(currentLangCode, originalText);

        SpannedString newSpan = new SpannedString(translatedText);
        setText(newSpan);
    }

    public void setFormatTrText(String textFormat, Object... param) {
        // The format string and its arguments both go to the manager, and getTranslation decides
        // how they are combined.
        String translatedTextFormat = translationManager.getTranslation(currentLangCode, textFormat, param);
        setText(translatedTextFormat);
    }
}
