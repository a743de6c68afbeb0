/*
 * Ws_Base response holding translations grouped in a map from string keys to lists of
 * Ws_Translation entries.
 */
package com.sellarel.ws.obj;

import java.util.List;
import java.util.Map;

public class Ws_Translations extends Ws_Base {

    private Map<String, List<Ws_Translation>> languageTranslations;

    public Map<String, List<Ws_Translation>> getLanguageTranslations() {
        return languageTranslations;
    }

    public void setLanguageTranslations(Map<String, List<Ws_Translation>> languageTranslations) {
        this.languageTranslations = languageTranslations;
    }
}
