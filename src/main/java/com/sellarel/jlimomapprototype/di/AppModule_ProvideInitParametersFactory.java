/*
 * Feeds Ws_InitParam into the graph by calling AppModule.provideInitParameters with a freshly
 * fetched Context. That provision has no scope and nothing here caches its result, so each get()
 * reads the parameters from AppState again.
 */
package com.sellarel.jlimomapprototype.di;

import android.content.Context;

import com.sellarel.ws.obj.Ws_InitParam;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Creates Factory for <code>  @Provides Ws_InitParam provideInitParameters(Context context)</code>
 */
public final class AppModule_ProvideInitParametersFactory implements Factory<Ws_InitParam> {

    private final AppModule module;

    private final Provider<Context> contextProvider;

    public AppModule_ProvideInitParametersFactory(
            AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public Ws_InitParam get() {
        return provideInitParameters(module, contextProvider.get());
    }

    public static AppModule_ProvideInitParametersFactory create(
            AppModule module, Provider<Context> contextProvider) {
        return new AppModule_ProvideInitParametersFactory(module, contextProvider);
    }

    public static Ws_InitParam provideInitParameters(AppModule instance, Context context) {
        // A null from AppState.getInitParameters surfaces here as a NullPointerException rather
        // than as a null field in the consumer.
        return Preconditions.checkNotNull(
                instance.provideInitParameters(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
