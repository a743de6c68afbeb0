/*
 * Holds one translation as three plain strings: a language code, the source phrase and its
 * translated text. No validation or lookup happens here.
 */
package com.sellarel.ws.obj;

public class Ws_Translation {

    private String languageCode;
    private String phrase;
    private String translated;

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getPhrase() {
        return phrase;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public String getTranslated() {
        return translated;
    }

    public void setTranslated(String translated) {
        this.translated = translated;
    }
}
