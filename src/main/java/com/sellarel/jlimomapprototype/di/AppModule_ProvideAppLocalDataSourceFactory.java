/*
 * Adapts AppModule.provideAppLocalDataSource to Dagger's Factory interface. get() asks the context
 * provider for a Context on every call and hands it to the module method. The factory keeps no
 * instance, so repeated get() calls build new repositories unless whatever wraps this factory
 * caches the result.
 */
package com.sellarel.jlimomapprototype.di;

import android.content.Context;

import com.sellarel.jlimomapprototype.data.AppLocalDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Creates Factory for <code> @Provides @Singleton AppLocalDataSource provideAppLocalDataSource(Context context)</code>
 */
public final class AppModule_ProvideAppLocalDataSourceFactory implements Factory<AppLocalDataSource> {

    private final AppModule module;

    private final Provider<Context> contextProvider;

    public AppModule_ProvideAppLocalDataSourceFactory(
            AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public AppLocalDataSource get() {
        return provideAppLocalDataSource(module, contextProvider.get());
    }

    public static AppModule_ProvideAppLocalDataSourceFactory create(
            AppModule module, Provider<Context> contextProvider) {
        return new AppModule_ProvideAppLocalDataSourceFactory(module, contextProvider);
    }

    public static AppLocalDataSource provideAppLocalDataSource(
            AppModule instance, Context context) {
        // A null result from the module throws NullPointerException with the message below instead
        // of being injected.
        return Preconditions.checkNotNull(
                instance.provideAppLocalDataSource(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
