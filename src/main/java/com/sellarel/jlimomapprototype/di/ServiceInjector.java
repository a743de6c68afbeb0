/*
 * Uses ContributesAndroidInjector to have Dagger create an injector subcomponent for
 * JLimoFBMessagingService with the empty ServiceInjectorModule.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.service.JLimoFBMessagingService;

import dagger.android.ContributesAndroidInjector;

@dagger.Module
public abstract class ServiceInjector {

    @ContributesAndroidInjector(
            modules = {
                    ServiceInjectorModule.class
            }
    )

    abstract JLimoFBMessagingService injectJlimoFBMessagingService();

    /**
     * This module declares no bindings, so the service's dependencies come from the parent
     * component.
     */
    @dagger.Module
    abstract class ServiceInjectorModule  { }
}
