/*
 * Turns the application object into the Context binding by calling AppModule.provideContext. get()
 * fetches the application from its provider on each call and returns it unchanged as a Context.
 */
package com.sellarel.jlimomapprototype.di;

import android.content.Context;

import com.sellarel.jlimomapprototype.JLimoMapPrototype;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Creates Factory for <code>@Provides @Singleton Context provideContext(JLimoMapPrototype application)</code>
 */
public final class AppModule_ProvideContextFactory implements Factory<Context> {
    private final AppModule module;

    private final Provider<JLimoMapPrototype> applicationProvider;

    public AppModule_ProvideContextFactory(
            AppModule module, Provider<JLimoMapPrototype> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Context get() {
        return provideContext(module, applicationProvider.get());
    }

    public static AppModule_ProvideContextFactory create(
            AppModule module, Provider<JLimoMapPrototype> applicationProvider) {
        return new AppModule_ProvideContextFactory(module, applicationProvider);
    }

    public static Context provideContext(AppModule instance, JLimoMapPrototype application) {
        // If the application provider yields null, the module returns null and this throws
        // NullPointerException, so no consumer ever receives a null Context from here.
        return Preconditions.checkNotNull(
                instance.provideContext(application),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
