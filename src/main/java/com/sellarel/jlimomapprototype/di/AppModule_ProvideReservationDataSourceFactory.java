/*
 * Supplies ReservationDataSource by passing a Context to AppModule.provideReservationDataSource,
 * fetched anew from its provider on each get(). The class holds only the module and that provider,
 * so it keeps no reservation state of its own, and each call produces a separate
 * ReservationRepository.
 */
package com.sellarel.jlimomapprototype.di;

import android.content.Context;

import com.sellarel.jlimomapprototype.data.ReservationDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Creates Factory for <code>@Provides @Singleton ReservationDataSource provideReservationDataSource(Context context)</code>
 */
public final class AppModule_ProvideReservationDataSourceFactory implements Factory<ReservationDataSource> {

    private final AppModule module;

    private final Provider<Context> contextProvider;

    public AppModule_ProvideReservationDataSourceFactory(
            AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public ReservationDataSource get() {
        return provideReservationDataSource(module, contextProvider.get());
    }

    public static AppModule_ProvideReservationDataSourceFactory create(
            AppModule module, Provider<Context> contextProvider) {
        return new AppModule_ProvideReservationDataSourceFactory(module, contextProvider);
    }

    public static ReservationDataSource provideReservationDataSource(
            AppModule instance, Context context) {
        // Turns a null from the module into a NullPointerException carrying the message below.
        return Preconditions.checkNotNull(
                instance.provideReservationDataSource(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
