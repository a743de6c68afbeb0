/*
 * Wraps AppModule.provideNotificationManager so an IJLimoNotificationManager can be obtained from
 * a Context supplier. The module reference and the Context provider are fixed at construction.
 * get() combines them on demand and yields a new JLimoNotificationManagerImpl per call.
 */
package com.sellarel.jlimomapprototype.di;

import android.content.Context;

import com.sellarel.jlimomapprototype.utils.notifications.IJLimoNotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Creates Factory for <code>@Provides @Singleton IJLimoNotificationManager provideNotificationManager(Context context)</code>
 */
public final class AppModule_ProvideNotificationManagerFactory implements Factory<IJLimoNotificationManager> {

    private final AppModule module;

    private final Provider<Context> contextProvider;

    public AppModule_ProvideNotificationManagerFactory(
            AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public IJLimoNotificationManager get() {
        return provideNotificationManager(module, contextProvider.get());
    }

    public static AppModule_ProvideNotificationManagerFactory create(
            AppModule module, Provider<Context> contextProvider) {
        return new AppModule_ProvideNotificationManagerFactory(module, contextProvider);
    }

    public static IJLimoNotificationManager provideNotificationManager(
            AppModule instance, Context context) {
        // Guards against null, so consumers of the interface never receive a missing manager from
        // this path.
        return Preconditions.checkNotNull(
                instance.provideNotificationManager(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
