/*
 * Shows a RadioButton label in the app's current language. Each constructor calls init, which
 * registers a language-change callback with the shared translation manager, stores the inflated
 * label as originalText and shows its translation. A language change translates the stored label
 * again and posts setText to the handler's thread. The callback is removed on detach, and
 * setTrText swaps the stored label for a new untranslated one.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.translator.TranslationManager;
import com.sellarel.jlimomapprototype.translator.TranslationManagerCallback;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;

public class TrRadioButton extends RadioButton {
    private String originalText = "";
    private String currentLangCode = "EN";
    private TranslationManager translationManager;

    public TrRadioButton(Context context) {
        super(context);
        init();
    }

    public TrRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private Handler handler = new Handler();
    /**
     * Looks up the translation for the new code immediately, but defers setText and invalidate to
     * the handler's thread.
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
     * Runs inside each constructor after field initializers, so handler and the callback exist.
     * The source label is the text the superclass constructor set from its attributes, if any.
     */
    private void init() {

        this.translationManager = TranslatorFactory.getTranslationManager();
        translationManager.addTranslationManagerCallback(translationManagerCallback);

        originalText = this.getText().toString();
        currentLangCode = AppState.getCurrentLangCode(this.getContext());
        setText(translationManager.getTranslation(currentLangCode, originalText));

    }

    /**
     * Stores the new source before translating, so the next language change uses it instead of the
     * inflated label.
     */
    public void setTrText(String origText) {
        this.originalText = origText;
        setText(translationManager.getTranslation(currentLangCode, originalText));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        translationManager.removeTranslationManagerCallback(translationManagerCallback);
    }

    public void setFormatTrText(String textFormat, Object... param) {
    }
}
