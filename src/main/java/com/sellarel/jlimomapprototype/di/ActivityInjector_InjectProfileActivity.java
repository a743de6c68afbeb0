/*
 * Dagger module that registers ProfileActivity with dagger.android. It binds the activity's
 * subcomponent factory into the injector-factory map under the ProfileActivity class key. The
 * subcomponent is @PerActivity scoped and gets its bindings from ProfileActivityModule.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileActivity;
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileActivityModule;
import com.sellarel.jlimomapprototype.di.scopes.PerActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityInjector_InjectProfileActivity.ProfileActivitySubcomponent.class)
public abstract class ActivityInjector_InjectProfileActivity {
  /**
   * The module is abstract and holds only Dagger declarations, so it is never instantiated.
   */
  private ActivityInjector_InjectProfileActivity() {}

  /**
   * dagger.android looks up this map entry by the activity's class to build the injector for each
   * ProfileActivity.
   */
  @Binds
  @ClassKey(ProfileActivity.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ProfileActivitySubcomponent.Factory builder);

  @PerActivity
  @Subcomponent(modules = ProfileActivityModule.class)
  public interface ProfileActivitySubcomponent extends AndroidInjector<ProfileActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<ProfileActivity> {}
  }
}
