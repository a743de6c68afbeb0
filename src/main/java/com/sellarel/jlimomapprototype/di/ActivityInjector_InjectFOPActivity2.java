/*
 * Registers the subcomponent that injects FOPActivity2, keyed by that class in the injector map.
 * It has @PerActivity scope and no modules, so it sees only the activity instance and the parent
 * component's bindings.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.activity.FOPActivity2;
import com.sellarel.jlimomapprototype.di.scopes.PerActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityInjector_InjectFOPActivity2.FOPActivity2Subcomponent.class)
public abstract class ActivityInjector_InjectFOPActivity2 {
  private ActivityInjector_InjectFOPActivity2() {}

  @Binds
  @ClassKey(FOPActivity2.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FOPActivity2Subcomponent.Factory builder);

  @PerActivity
  @Subcomponent
  public interface FOPActivity2Subcomponent extends AndroidInjector<FOPActivity2> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<FOPActivity2> {}
  }
}
