/*
 * Shows an AppCompat text view's text in the app's current language, either as a plain string or
 * as a format with arguments. Setup happens in onAttachedToWindow, where init looks up the
 * translation manager, registers a language-change callback and translates the stored text and
 * hint. init also re-applies a format set before attach. Until the first attach translationManager
 * is null, so the setters store their input and show empty text, leaving init to translate it. A
 * non-empty formatedText takes precedence over originalText in both init and the callback, and
 * setTrText clears it to switch back to plain text.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.translator.TranslationManager;
import com.sellarel.jlimomapprototype.translator.TranslationManagerCallback;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;

public class TrTextView extends AppCompatTextView {
    private String originalText = "";
    private String originalHintText = "";
    private String currentLangCode = "EN";
    private TranslationManager translationManager;

    public TrTextView(Context context) {
        super(context);

    }

    public TrTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public TrTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    private Handler handler = new Handler();
    /**
     * Re-applies a format set by setFormatTrText with its saved arguments, and otherwise
     * translates originalText. Only the text is refreshed, never the hint.
     */
    private TranslationManagerCallback translationManagerCallback = new TranslationManagerCallback() {
        @Override
        public void onCurrentLanguageChanged(String newLangCode) {
            currentLangCode = newLangCode;

            final String translatedText = formatedText.length() > 0
                    ? translationManager.getTranslation(currentLangCode, formatedText, formatedArg)
                    : translationManager.getTranslation(currentLangCode, originalText);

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

    private void init() {

        this.translationManager = TranslatorFactory.getTranslationManager();
        translationManager.addTranslationManagerCallback(translationManagerCallback);

        // Only take the original text from the view if it wasn't set before
        if (originalText.length() == 0) {
            // Text stored by setTrText before attach takes priority over the inflated text.
            originalText = this.getText().toString();
        }
        currentLangCode = AppState.getCurrentLangCode(this.getContext());
        String translatedText = translationManager.getTranslation(currentLangCode, originalText);
        String translatedHintText = translationManager.getTranslation(currentLangCode, originalHintText);
        setText(translatedText);
        // originalHintText is only filled by setTrHint before the first attach, so otherwise this
        // translates an empty string.
        setHint(translatedHintText);

        // handle the case where the text format was set before translationManager was created
        if(formatedText.length() > 0){
            // The plain text set just above is replaced by the formatted translation.
            setFormatTrText(formatedText, formatedArg);
        }
    }

    public void setTrText(String newOriginalText) {

        this.originalText = newOriginalText;
        // Clearing the format makes the callback and later inits fall back to originalText.
        this.formatedText = "";
        String translatedText = "";
        if (translationManager != null) {
            translatedText = translationManager.getTranslation(currentLangCode, originalText);
        } else {
            originalText = newOriginalText;
        }
        this.setText(translatedText);
    }

    /**
     * Format string from setFormatTrText, empty while plain text is in use. formatedArg holds its
     * arguments and is only read while this string is non-empty.
     */
    private String formatedText = "";
    private Object[] formatedArg;

    /**
     * Stores the format and arguments even before attach, so init and language changes can
     * translate them again.
     */
    public void setFormatTrText(String newOriginalText, Object... formatedArg) {

        String translatedText = "";
        if (translationManager != null) {
            translatedText = translationManager.getTranslation(currentLangCode, newOriginalText, formatedArg);
        }
        formatedText = newOriginalText;
        this.formatedArg = formatedArg;

        this.setText(translatedText);
    }

    /**
     * After attach the translated hint is shown but the untranslated one is not stored. The
     * callback does not update the hint either, so it keeps the language it was set in.
     */
    public void setTrHint(String newHintText) {
        String translatedHintText = "";
        if (translationManager != null) {
            translatedHintText = translationManager.getTranslation(currentLangCode, newHintText);
        } else {
            originalHintText = newHintText;
        }
        this.setHint(translatedHintText);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        translationManager.removeTranslationManagerCallback(translationManagerCallback);
    }
}
