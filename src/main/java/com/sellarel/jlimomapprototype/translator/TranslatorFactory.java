/*
 * Holds one lazily created TranslationManagerImpl for the process, built from the application
 * context on first use.
 */
package com.sellarel.jlimomapprototype.translator;

import com.sellarel.jlimomapprototype.JLimoMapPrototype;
import com.sellarel.jlimomapprototype.translator.impl.TranslationManagerImpl;

public class TranslatorFactory {


    /**
     * volatile lets the double-checked lock below publish a fully constructed instance to other
     * threads.
     */
    private static volatile TranslationManager managerInstance;

    private TranslatorFactory() {
    }

    /**
     * Returns TranslationManager instance, creating it on first call.
     *
     * @return TranslationManager instance
     */
    public static TranslationManager getTranslationManager() {
        if (managerInstance == null) {
            synchronized (TranslatorFactory.class) {
                if (managerInstance == null) {
                    managerInstance = new TranslationManagerImpl(JLimoMapPrototype.getContext());

                }
            }
        }
        return managerInstance;
    }
}
