/*
 * Serves the service built by AppModule.provideWsjsonApiService, whose Retrofit base URL comes
 * from Config.getBaseUrl(). Only the module is needed.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.data.remote.WsjsonApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Creates Factory for <code>@Provides @Singleton WsjsonApiService provideWsjsonApiService()</code>
 */
public final class AppModule_ProvideWsjsonApiServiceFactory implements Factory<WsjsonApiService> {

    private final AppModule module;

    public AppModule_ProvideWsjsonApiServiceFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public WsjsonApiService get() {
        // Each call reads the base URL again and builds a new client, since nothing is cached
        // here.
        return provideWsjsonApiService(module);
    }

    public static AppModule_ProvideWsjsonApiServiceFactory create(AppModule module) {
        return new AppModule_ProvideWsjsonApiServiceFactory(module);
    }

    public static WsjsonApiService provideWsjsonApiService(AppModule instance) {
        return Preconditions.checkNotNull(
                instance.provideWsjsonApiService(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
