/*
 * Shows a Material TextInputLayout's hint and error text in the app's current language. The
 * setHint override remembers the untranslated hint and displays its translation. It falls back to
 * the given hint when no manager is set yet or the lookup returns null. setError translates each
 * non-null error. Constructors register a language-change callback that re-translates the
 * remembered hint, and detaching unregisters it.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.translator.TranslationManager;
import com.sellarel.jlimomapprototype.translator.TranslationManagerCallback;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;

public class TrTextInputLayout extends TextInputLayout {

    private String originalHint = "";
    private String currentLangCode = "EN";
    private TranslationManager translationManager;

    @Override
    public void setHint(CharSequence hint) {
        if (hint != null && hint.toString() != null) {
            originalHint = hint.toString();
            // setHint can run before init assigns translationManager, since the superclass
            // constructor runs first. In that case the hint is shown untranslated but still stored
            // in originalHint.
            String translatedText = translationManager == null ? null : translationManager.getTranslation(currentLangCode, hint.toString());
            if(translatedText != null) {
                super.setHint(translatedText);
                return;
            }
        }
        super.setHint(hint);
    }

    @Override
    public void setError(CharSequence errorText) {
        if (errorText == null || errorText.toString() == null) {
            super.setError(errorText);
            return;
        }

        // Errors are translated but not remembered, so a language change does not re-translate an
        // error already on screen.
        String translatedErrorText = translationManager.getTranslation(currentLangCode, errorText.toString());
        super.setError(translatedErrorText);
    }

    /**
     * Delegates to the overridden setError, so the error is translated the same way.
     */
    public void setTrError(CharSequence errorText) {
        setError(errorText);
    }

    public TrTextInputLayout(Context context) {
        super(context);
        init();
    }

    public TrTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private Handler handler = new Handler();
    private TranslationManagerCallback translationManagerCallback = new TranslationManagerCallback() {
        @Override
        public void onCurrentLanguageChanged(String newLangCode) {
            currentLangCode = newLangCode;
            final String translatedText = translationManager.getTranslation(currentLangCode, originalHint);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Calls the superclass setHint directly so the translated text skips the
                    // override. Otherwise the override would overwrite originalHint with the
                    // translation.
                    TrTextInputLayout.super.setHint(translatedText);
                    invalidate();
                }
            });
        }
    };

    /**
     * The single-context constructor passes a context, so the getContext check only matters if
     * construction ever yields none. In that case the default code "EN" stays.
     */
    private void init() {

        this.translationManager = TranslatorFactory.getTranslationManager();
        translationManager.addTranslationManagerCallback(translationManagerCallback);

        if (getContext() != null) {
            currentLangCode = AppState.getCurrentLangCode(this.getContext());
        }

        CharSequence hint = getHint();
        if (hint != null) {
            // Field initializers run after the superclass constructor and reset originalHint to
            // empty. The hint is therefore read back and passed through setHint again, now with a
            // manager, so it is stored and translated.
            setHint(hint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        translationManager.removeTranslationManagerCallback(translationManagerCallback);
    }
}
