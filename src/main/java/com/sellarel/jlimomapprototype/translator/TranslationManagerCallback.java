/*
 * Listener told the new language code whenever the current language is set.
 */
package com.sellarel.jlimomapprototype.translator;

public interface TranslationManagerCallback {

    /**
     * Current language changed
     */
    void onCurrentLanguageChanged(String newLang);


}
