/*
 * Connects AppModule.provideUserDataSource to Dagger's Factory contract. create() and the
 * constructor capture the module and a Context provider. get() then resolves the Context and asks
 * the module for a UserRepository.
 */
package com.sellarel.jlimomapprototype.di;

import android.content.Context;

import com.sellarel.jlimomapprototype.data.UserDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Creates Factory for <code>@Provides @Singleton UserDataSource provideUserDataSource(Context context)</code>
 */
public final class AppModule_ProvideUserDataSourceFactory implements Factory<UserDataSource> {

    private final AppModule module;

    private final Provider<Context> contextProvider;

    public AppModule_ProvideUserDataSourceFactory(
            AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public UserDataSource get() {
        // No instance is kept, so two get() calls yield two repositories; singleton reuse happens
        // outside this class.
        return provideUserDataSource(module, contextProvider.get());
    }

    public static AppModule_ProvideUserDataSourceFactory create(
            AppModule module, Provider<Context> contextProvider) {
        return new AppModule_ProvideUserDataSourceFactory(module, contextProvider);
    }

    public static UserDataSource provideUserDataSource(
            AppModule instance, Context context) {
        // Null is rejected with a NullPointerException.
        return Preconditions.checkNotNull(
                instance.provideUserDataSource(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
