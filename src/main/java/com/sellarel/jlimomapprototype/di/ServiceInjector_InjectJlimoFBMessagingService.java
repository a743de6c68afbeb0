/*
 * Registers JLimoFBMessagingService for Dagger Android injection. It declares a subcomponent over
 * ServiceInjector.ServiceInjectorModule and puts that subcomponent's factory into the injector map
 * keyed by the service class.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.service.JLimoFBMessagingService;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ServiceInjector_InjectJlimoFBMessagingService.JLimoFBMessagingServiceSubcomponent.class)
public abstract class ServiceInjector_InjectJlimoFBMessagingService {
  private ServiceInjector_InjectJlimoFBMessagingService() {}

  @Binds
  @IntoMap
  @ClassKey(JLimoFBMessagingService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(JLimoFBMessagingServiceSubcomponent.Factory builder);

  /**
   * There is no scope annotation here, so the subcomponent can hold only unscoped bindings, and
   * the empty module adds none.
   */
  @Subcomponent(modules = ServiceInjector.ServiceInjectorModule.class)
  public interface JLimoFBMessagingServiceSubcomponent
      extends
          AndroidInjector<JLimoFBMessagingService>  {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<JLimoFBMessagingService> {}
  }
}
