/*
 * An autocomplete field whose hint is translated into the app's current language. Each constructor
 * calls init, which takes the shared translation manager and the language code from AppState.
 * setTrHint looks up the given text in that language and sets the result as the hint.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.translator.TranslationManager;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;

public class TrAutoCompleteTextView extends AutoCompleteTextView {

    private TranslationManager translationManager;
    /**
     * Kept as "EN" only when init finds no context.
     */
    private String currentLanguageCode = "EN";

    public TrAutoCompleteTextView(final Context context) {
        super(context);
        init();
    }

    public TrAutoCompleteTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrAutoCompleteTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (getContext() != null) {
            translationManager = TranslatorFactory.getTranslationManager();
            currentLanguageCode = AppState.getCurrentLangCode(getContext());
        }
    }

    public void setTrHint(final String hint) {
        // Relies on init having set translationManager, which it does only when a context was
        // present.
        setHint(translationManager.getTranslation(currentLanguageCode, hint));
    }

}
