/*
 * Shows a Button label translated into the app's current language and re-translates it whenever
 * the translation manager reports a language change. The translation setup runs in
 * onAttachedToWindow rather than in the constructors. Each attach looks up the manager, registers
 * the callback and translates the label, and detaching removes the callback. originalText holds
 * the untranslated label. If setTrText is called before the first attach, it only stores the
 * label, and init translates it later.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.translator.TranslationManager;
import com.sellarel.jlimomapprototype.translator.TranslationManagerCallback;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;

public class TrButton extends Button {
    /**
     * Untranslated label. An empty value tells init to take the label from the view's current text
     * instead.
     */
    private String originalText = "";
    private String currentLangCode = "EN";
    private TranslationManager translationManager;

    public TrButton(Context context)
    {
        super(context);
    }
    public TrButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    public TrButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    private Handler handler = new Handler();
    /**
     * Runs on every language change. The lookup happens in the callback, but setText is posted to
     * handler, which belongs to the thread that built the view, so the view is only changed on
     * that thread.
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

    private void init() {

        this.translationManager = TranslatorFactory.getTranslationManager();
        translationManager.addTranslationManagerCallback(translationManagerCallback);

        // Only take the original text from the view if it wasn't set before
        if(originalText.length() == 0) {
            // A label stored earlier by setTrText takes priority over the inflated text. For
            // example, setTrText("Save") before attach keeps "Save" rather than the layout's
            // label.
            originalText = this.getText().toString();
        }
        currentLangCode = AppState.getCurrentLangCode(this.getContext());
        setText(translationManager.getTranslation(currentLangCode, originalText));
    }

    /**
     * Stores the untranslated label and shows its translation. Before the first attach
     * translationManager is still null, so the view shows an empty string until init translates
     * the stored label.
     */
    public void setTrText(String newOriginalText) {
        this.originalText = newOriginalText;
        String translatedText = "";
        if(translationManager != null) {
            translatedText = translationManager.getTranslation(currentLangCode, originalText);
        }
        else {
            originalText = newOriginalText;
        }
        this.setText(translatedText);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        init();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        translationManager.removeTranslationManagerCallback(translationManagerCallback);
    }

    public void setFormatTrText(String textFormat,Object ...param){
    }
}
