package com.sellarel.jlimomapprototype.translator;

import com.sellarel.ws.obj.Ws_Language;
import com.sellarel.ws.obj.Ws_Translation;

import java.util.List;

/**
 * Looks up translations stored in the database by phrase and language code, and tells registered
 * callbacks when the current language changes.
 */
public interface TranslationManager {

	/**
	 * Interface field, so it is implicitly public, static and final. While it is true,
	 * TranslationManagerImpl reports every phrase it cannot translate.
	 */
	boolean SEND_TRANSLATION_FEEDBACK = true;

    /**
     * Re-load translations from database
     */
    void reloadTranslationsFromDb();

    /**
     * Returns language list from database
     */
    List<Ws_Language> getLanguageList();

    /**
     * Returns translation of the phrase for the given language.
     *
     * @param langCode    to use to get translation for
     * @param phrase      to get translation for
     * @param textsValues to insert values into
     */
    String getTranslation(String langCode, String phrase, Object... textsValues);

    /**
     * Update language configuration in the database
     */
    void updateTranslation(Ws_Language language, List<Ws_Translation> translations);

    /**
     * Remove language by code
     */
    void removeTranslation(String langCode);


    /**
     * Update current language
     */
    void setCurrentLanguage(String language);


    /**
     * Add callback
     */
    void addTranslationManagerCallback(TranslationManagerCallback callback);


    /**
     * remove callback
     */
    void removeTranslationManagerCallback(TranslationManagerCallback callback);


    /**
     * Remove all callbacks
     */
    void removeAllCallbacks();
}
