/*
 * Bridges AppModule.provideLocationsDataSource to the Factory interface. A Context is drawn from
 * the provider on every get(), and a new LocationsRepository comes back each time.
 */
package com.sellarel.jlimomapprototype.di;

import android.content.Context;

import com.sellarel.jlimomapprototype.data.LocationsDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Creates Factory for <code>@Provides @Singleton LocationsDataSource provideLocationsDataSource(Context context)</code>
 */
public final class AppModule_ProvideLocationsDataSourceFactory implements Factory<LocationsDataSource> {

    private final AppModule module;

    private final Provider<Context> contextProvider;

    public AppModule_ProvideLocationsDataSourceFactory(
            AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public LocationsDataSource get() {
        // Whether the same repository is reused is decided by whatever wraps this factory, not
        // here.
        return provideLocationsDataSource(module, contextProvider.get());
    }

    public static AppModule_ProvideLocationsDataSourceFactory create(
            AppModule module, Provider<Context> contextProvider) {
        return new AppModule_ProvideLocationsDataSourceFactory(module, contextProvider);
    }

    /**
     * Callers already holding a Context can use this static path and skip creating a factory. Null
     * results are rejected below.
     */
    public static LocationsDataSource provideLocationsDataSource(AppModule instance, Context context) {
        return Preconditions.checkNotNull(
                instance.provideLocationsDataSource(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
