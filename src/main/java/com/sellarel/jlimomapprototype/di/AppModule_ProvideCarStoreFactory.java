/*
 * Supplies CarListStore instances by calling AppModule.provideCarStore with a Context taken from
 * the provider on each get(). The static create and provideCarStore methods let callers either
 * build the factory or run the provision directly with a Context already in hand.
 */
package com.sellarel.jlimomapprototype.di;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.carlist.CarListStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Creates Factory for <code>@Provides @Singleton CarListStore provideCarStore(Context context)</code>
 */
public final class AppModule_ProvideCarStoreFactory implements Factory<CarListStore> {

    private final AppModule module;

    private final Provider<Context> contextProvider;

    public AppModule_ProvideCarStoreFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public CarListStore get() {
        return provideCarStore(module, contextProvider.get());
    }

    public static AppModule_ProvideCarStoreFactory create(
            AppModule module, Provider<Context> contextProvider) {
        return new AppModule_ProvideCarStoreFactory(module, contextProvider);
    }

    public static CarListStore provideCarStore(AppModule instance, Context context) {
        // Throws NullPointerException when the module returns null.
        return Preconditions.checkNotNull(
                instance.provideCarStore(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
