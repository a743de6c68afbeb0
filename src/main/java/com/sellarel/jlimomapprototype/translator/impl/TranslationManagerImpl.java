/*
 * Keeps languages and translations from the database in memory and resolves phrases against them,
 * falling back to the phrase itself. Translations are grouped by upper-cased phrase, so lookups
 * ignore case, and each group is then scanned for the language code. updateTranslation and
 * removeTranslation write only to the database, so the map reflects their changes only after
 * reloadTranslationsFromDb runs again. Language changes are stored in AppState and pushed to
 * weakly held callbacks.
 */
package com.sellarel.jlimomapprototype.translator.impl;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.translator.TranslationManager;
import com.sellarel.jlimomapprototype.translator.TranslationManagerCallback;
import com.sellarel.jlimomapprototype.utils.TranslatorUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.ws.obj.Ws_Language;
import com.sellarel.ws.obj.Ws_Translation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class TranslationManagerImpl implements TranslationManager {


    private final Context context;
    private List<Ws_Language> lngList = new ArrayList<>();
    /**
     * Keys are phrases upper-cased with Locale.US. Each value lists that phrase's translations
     * across languages, in database order.
     */
    private Map<String, List<Ws_Translation>> translationMap = new HashMap<>();
    /**
     * Listeners can be collected without unregistering. A cleared reference stays in the set and
     * is skipped when firing.
     */
    private Set<WeakReference<TranslationManagerCallback>> callbackSet = new HashSet<>();

    /**
     * C'tor.
     *
     * @param context to use
     */
    public TranslationManagerImpl(Context context) {
        this.context = context;

        reloadTranslationsFromDb();
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public synchronized void reloadTranslationsFromDb() {
        DbProvider dbProvider = new DbProvider(getContext());
        lngList = dbProvider.getLanguageList();


        List<Ws_Translation> list = dbProvider.getTranslations();
        translationMap.clear();
        for (int i = 0; i < list.size(); i++) {
            Ws_Translation trn = list.get(i);

            String key = trn.getPhrase();
            if (key != null) {
                // Entries with a null phrase are skipped. For example, "Hello" and "HELLO" both
                // land in the "HELLO" list.
                if (!translationMap.containsKey(key.toUpperCase(Locale.US))) {
                    translationMap.put(key.toUpperCase(Locale.US), new ArrayList<Ws_Translation>());
                }
                translationMap.get(key.toUpperCase(Locale.US)).add(trn);
            }
        }
    }

    @Override
    public List<Ws_Language> getLanguageList() {
        return lngList;
    }


    @Override
    public String getTranslation(String langCode, String phrase, Object... args) {
        String translation = null;
        // The first entry whose language code equals langCode wins. For example, ("fr", "your car
        // is coming.") matches the key "YOUR CAR IS COMING.".
        if (langCode != null && phrase != null && translationMap.containsKey(phrase.toUpperCase(Locale.US))) {
            List<Ws_Translation> list = translationMap.get(phrase.toUpperCase(Locale.US));
            for (Ws_Translation trn : list) {
                if (langCode.equals(trn.getLanguageCode())) {
                    translation = trn.getTranslated();
                    break;
                }
            }
        }

        // A miss, including a null langCode or phrase, sends feedback and keeps the original
        // phrase.
        if (translation == null) {
            if (SEND_TRANSLATION_FEEDBACK) {
                //sending on feed back if a key not found
                TranslatorUtils.sendFeedback(getContext(), langCode, phrase);


            }
        } else {
            phrase = translation;
        }

        if (phrase != null) {
            // Arguments are formatted into whichever text was chosen, so "Job %d" with 7 gives
            // "Job 7". Without arguments the text is returned unformatted.
            if (args != null && args.length > 0) {
                phrase = String.format(phrase, args);
            }
        }
        return phrase;
    }

    @Override
    public void updateTranslation(Ws_Language language, List<Ws_Translation> translations) {
        DbProvider dbProvider = new DbProvider(getContext());
        dbProvider.updateTranslation(language, translations);
    }

    @Override
    public void removeTranslation(String langCode) {
        DbProvider dbProvider = new DbProvider(getContext());
        dbProvider.removeTranslation(langCode);
    }

    @Override
    public void setCurrentLanguage(String language) {
        // The code is saved before callbacks fire, so a listener reading AppState sees the new
        // language.
        AppState.setCurrentLangCode(getContext(), language);
        //notify
        fireCurrentLangChanged(language);
    }

    @Override
    public void addTranslationManagerCallback(TranslationManagerCallback callback) {
        callbackSet.add(new WeakReference<TranslationManagerCallback>(callback));
    }

    @Override
    public void removeTranslationManagerCallback(TranslationManagerCallback callback) {

    }

    @Override
    public void removeAllCallbacks() {
        callbackSet.clear();
    }

    /**
     * Fires current language change event
     */
    private void fireCurrentLangChanged(String newLangCode) {
        for (WeakReference<TranslationManagerCallback> roCallback : callbackSet) {
            if (roCallback.get() != null) {
                roCallback.get().onCurrentLanguageChanged(newLangCode);
            }
        }
    }
}
