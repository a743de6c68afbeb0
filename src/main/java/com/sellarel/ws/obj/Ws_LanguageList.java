/*
 * Ws_Base response carrying a list of Ws_Language entries; the list is null until setLanguages is
 * called.
 */
package com.sellarel.ws.obj;

import java.util.List;

public class Ws_LanguageList extends Ws_Base {

    private List<Ws_Language> languages;

    public List<Ws_Language> getLanguages() {
        return languages;
    }

    public void setLanguages(List<Ws_Language> languages) {
        this.languages = languages;
    }
}
