package com.sellarel.api.obj.voice;

/**
 * text - to - speech language
 */
public enum TtsLang {
    EN_US("en-US"), ES_ES("es-ES"), RU_RU("ru-RU");

    private String id;

    private TtsLang(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Method return TtsLang which identifier is equals to given String
     * @param id
     * @return TtsLang
     */
    public static TtsLang parse(String id) {
        for (TtsLang mode : TtsLang.values()) {
            if (mode.getId().equals(id)) {
                return mode;
            }
        }
        // Null, unknown or differently cased ids never fail here. They all fall back to EN_US.
        return EN_US;
    }

}
