/*
 * Defines the app-wide singleton component built from four modules, with the application object
 * supplied at build time.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.JLimoMapPrototype;

import dagger.BindsInstance;
import dagger.Component;

import javax.inject.Singleton;

@Singleton
    @Component(modules={AppModule.class, ActivityInjector.class, FragmentInjector.class, ServiceInjector.class})
    public interface AppComponent {


        @Component.Builder
        interface Builder {

            /**
             * Binds the given application instance into the graph; it must be called before
             * build().
             */
            @BindsInstance
            Builder addAppContext(JLimoMapPrototype context);
            AppComponent build();
        }
        void inject(JLimoMapPrototype app);

    }
