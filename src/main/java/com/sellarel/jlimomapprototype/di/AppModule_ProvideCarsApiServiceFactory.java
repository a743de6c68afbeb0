/*
 * Serves the RxJava-enabled service from AppModule.provideCarsApiService. It needs nothing besides
 * the module, because that method builds its own Retrofit client.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.data.remote.SellarelApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Creates Factory for <code>@Provides @Singleton SellarelApiService provideCarsApiService()</code>
 */
public final class AppModule_ProvideCarsApiServiceFactory implements Factory<SellarelApiService> {

    private final AppModule module;

    public AppModule_ProvideCarsApiServiceFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public SellarelApiService get() {
        // Every call builds a new OkHttpClient and Retrofit inside the module, so any caching has
        // to happen above this factory.
        return provideCarsApiService(module);
    }

    public static AppModule_ProvideCarsApiServiceFactory create(AppModule module) {
        return new AppModule_ProvideCarsApiServiceFactory(module);
    }

    public static SellarelApiService provideCarsApiService(AppModule instance) {
        return Preconditions.checkNotNull(
                instance.provideCarsApiService(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
