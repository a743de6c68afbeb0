/*
 * Wraps AppModule.provideApplicationDataSource as a Factory. Construction stores the module and a
 * Context provider, and get() resolves the Context at call time rather than at construction.
 */
package com.sellarel.jlimomapprototype.di;

import android.content.Context;

import com.sellarel.jlimomapprototype.data.ApplicationDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Creates Factory for <code>@Provides @Singleton ApplicationDataSource provideApplicationDataSource(Context context)</code>
 */
public final class AppModule_ProvideApplicationDataSourceFactory implements Factory<ApplicationDataSource> {

    private final AppModule module;

    private final Provider<Context> contextProvider;

    public AppModule_ProvideApplicationDataSourceFactory(
            AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public ApplicationDataSource get() {
        // Each call reaches the module again and yields a new ApplicationRepository. The
        // one-per-component behaviour of @Singleton is not enforced by this class.
        return provideApplicationDataSource(module, contextProvider.get());
    }

    public static AppModule_ProvideApplicationDataSourceFactory create(
            AppModule module, Provider<Context> contextProvider) {
        return new AppModule_ProvideApplicationDataSourceFactory(module, contextProvider);
    }

    public static ApplicationDataSource provideApplicationDataSource(
            AppModule instance, Context context) {
        // Rejects null, so a missing data source fails at injection time with a clear message.
        return Preconditions.checkNotNull(
                instance.provideApplicationDataSource(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
