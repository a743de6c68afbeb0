/*
 * Holds one list of language strings, stored and returned by reference, null until set.
 */
package com.sellarel.ws.obj.param;

import java.util.List;

public class Ws_ParamTranslation {

    private List<String> languages;

    public List<String> getLanguages() {
        return languages;
    }

    public void setLanguages(List<String> languages) {
        this.languages = languages;
    }
}
