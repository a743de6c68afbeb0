/*
 * Exposes PhoneNumberUtil through AppModule.providePhoneNumberUtils. It has no dependencies beyond
 * the module, so get() just delegates.
 */
package com.sellarel.jlimomapprototype.di;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Creates Factory for <code> @Provides @Singleton PhoneNumberUtil providePhoneNumberUtils()</code>
 */
public final class AppModule_ProvidePhoneNumberUtilsFactory implements Factory<PhoneNumberUtil> {

    private final AppModule module;

    public AppModule_ProvidePhoneNumberUtilsFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public PhoneNumberUtil get() {
        // The module returns the library's shared instance, so repeated calls hand back the same
        // object even though nothing is cached here.
        return providePhoneNumberUtils(module);
    }

    public static AppModule_ProvidePhoneNumberUtilsFactory create(
            AppModule module) {
        return new AppModule_ProvidePhoneNumberUtilsFactory(module);
    }

    public static PhoneNumberUtil providePhoneNumberUtils(AppModule instance) {
        return Preconditions.checkNotNull(
                instance.providePhoneNumberUtils(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
