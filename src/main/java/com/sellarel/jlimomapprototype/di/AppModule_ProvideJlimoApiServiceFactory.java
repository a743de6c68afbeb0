/*
 * Builds the interceptor-backed service by pulling a HostSelectionInterceptor from its provider
 * and passing it to AppModule.provideJlimoApiService. The interceptor is resolved on each get(),
 * before the module builds the OkHttpClient. The client is therefore wired with whatever instance
 * that provider returns at that moment.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.data.remote.JlimoApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Creates Factory for <code> @Provides @Singleton JlimoApiService provideJlimoApiService(HostSelectionInterceptor hostSelectionInterceptor)</code>
 */
public final class AppModule_ProvideJlimoApiServiceFactory implements Factory<JlimoApiService> {

    private final AppModule module;

    /**
     * Provider of the interceptor nested in the service interface; it is the only input besides
     * the module.
     */
    private final Provider<JlimoApiService.HostSelectionInterceptor> hostSelectionInterceptorProvider;

    public AppModule_ProvideJlimoApiServiceFactory(AppModule module, Provider<JlimoApiService.HostSelectionInterceptor> hostSelectionInterceptorProvider) {
        this.module = module;
        this.hostSelectionInterceptorProvider = hostSelectionInterceptorProvider;
    }

    @Override
    public JlimoApiService get() {
        return provideJlimoApiService(module, hostSelectionInterceptorProvider.get());
    }

    public static AppModule_ProvideJlimoApiServiceFactory create(
            AppModule module, Provider<JlimoApiService.HostSelectionInterceptor> hostSelectionInterceptorProvider) {
        return new AppModule_ProvideJlimoApiServiceFactory(module, hostSelectionInterceptorProvider);
    }

    public static JlimoApiService provideJlimoApiService(
            AppModule instance, JlimoApiService.HostSelectionInterceptor hostSelectionInterceptor) {
        // Throws NullPointerException with the message below if the module returns null.
        return Preconditions.checkNotNull(
                instance.provideJlimoApiService(hostSelectionInterceptor),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
