/*
 * Registers the LauncherActivity subcomponent with Dagger. Its factory goes into the injector map
 * under the activity's class, and the subcomponent installs LauncherActivityModule with
 * @PerActivity scope, matching injectLauncherActivity in ActivityInjector.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.activity.launcher.LauncherActivity;
import com.sellarel.jlimomapprototype.activity.launcher.LauncherActivityModule;
import com.sellarel.jlimomapprototype.di.scopes.PerActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityInjector_InjectLauncherActivity.LauncherActivitySubcomponent.class)
public abstract class ActivityInjector_InjectLauncherActivity {
  private ActivityInjector_InjectLauncherActivity() {}

  @Binds
  @ClassKey(LauncherActivity.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      LauncherActivitySubcomponent.Factory builder);

  @PerActivity
  @Subcomponent(modules = LauncherActivityModule.class)
  public interface LauncherActivitySubcomponent extends AndroidInjector<LauncherActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<LauncherActivity> {}
  }
}
