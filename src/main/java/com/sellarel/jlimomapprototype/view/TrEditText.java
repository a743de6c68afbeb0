/*
 * Translates an EditText's hint, not its entered text, into the app's current language.
 * Construction registers a language-change callback, saves the inflated hint as originalHint and
 * shows its translation. Each language change re-translates originalHint and posts the new hint to
 * the handler's thread, and detaching unregisters the callback. setTrText translates a one-off
 * text value without storing it, so a language change leaves the entered text as it is.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.EditText;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.translator.TranslationManager;
import com.sellarel.jlimomapprototype.translator.TranslationManagerCallback;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;

public class TrEditText extends EditText {

    private String originalHint = "";
    private String currentLangCode = "EN";
    private TranslationManager translationManager;

    public TrEditText(Context context) {
        super(context);
        init();
    }

    public TrEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private Handler handler = new Handler();

    /**
     * Only the hint is refreshed here. Text set through setTrText is not re-translated.
     */
    private TranslationManagerCallback translationManagerCallback = new TranslationManagerCallback() {
        @Override
        public void onCurrentLanguageChanged(String newLangCode) {
            currentLangCode = newLangCode;
            final String translatedText = translationManager.getTranslation(currentLangCode, originalHint);

            // Update UI
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setHint(translatedText);
                    invalidate();
                }
            });
        }
    };

    /**
     * Runs from each constructor, after field initializers, so the callback object exists when it
     * is registered. A view with no hint gets an empty originalHint, so the lookup receives an
     * empty string rather than null.
     */
    private void init() {

        this.translationManager = TranslatorFactory.getTranslationManager();
        translationManager.addTranslationManagerCallback(translationManagerCallback);

        if (getHint() != null) {
            originalHint = getHint().toString();
        } else {
            originalHint = "";
        }
        currentLangCode = AppState.getCurrentLangCode(this.getContext());
        setHint(translationManager.getTranslation(currentLangCode, originalHint));
    }

    public void setTrText(String txt) {
        setText(translationManager.getTranslation(currentLangCode, txt));
    }

    /**
     * Unlike setTrText, keeps the untranslated value so the callback can translate it again on
     * later language changes.
     */
    public void setTrHint(String txt) {
        this.originalHint = txt;
        setHint(translationManager.getTranslation(currentLangCode, originalHint));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        translationManager.removeTranslationManagerCallback(translationManagerCallback);
    }
}
