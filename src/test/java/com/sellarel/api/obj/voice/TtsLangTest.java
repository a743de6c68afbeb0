/*
 * Checks that a known tag selects its language and an unknown tag falls back to EN_US.
 */
package com.sellarel.api.obj.voice;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TtsLangTest {

    @Test
    public void parseByIdDefaultsToEnglish() {
        assertEquals(TtsLang.RU_RU, TtsLang.parse("ru-RU"));
        assertEquals(TtsLang.EN_US, TtsLang.parse("fr-FR"));
    }
}
