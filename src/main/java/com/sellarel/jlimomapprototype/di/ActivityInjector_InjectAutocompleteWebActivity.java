/*
 * Registers the AutocompleteWebActivity subcomponent with Dagger. Its factory is bound into the
 * injector map under the activity's class, and the subcomponent installs
 * AutocompleteWebActivityModule with @PerActivity scope, matching injectAutocompleteWebActivity in
 * ActivityInjector.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.activity.autocompleteweb.AutocompleteWebActivity;
import com.sellarel.jlimomapprototype.activity.autocompleteweb.AutocompleteWebActivityModule;
import com.sellarel.jlimomapprototype.di.scopes.PerActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityInjector_InjectAutocompleteWebActivity.AutocompleteWebActivitySubcomponent.class)
public abstract class ActivityInjector_InjectAutocompleteWebActivity {
  /**
   * The constructor is private because the class only carries annotations and an abstract binding
   * and is never instantiated.
   */
  private ActivityInjector_InjectAutocompleteWebActivity() {}

  @Binds
  @ClassKey(AutocompleteWebActivity.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AutocompleteWebActivitySubcomponent.Factory builder);

  @PerActivity
  @Subcomponent(modules = AutocompleteWebActivityModule.class)
  public interface AutocompleteWebActivitySubcomponent extends AndroidInjector<AutocompleteWebActivity> {
    /**
     * Dagger implements create(activity), which binds that instance into the subcomponent before
     * injecting it.
     */
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<AutocompleteWebActivity> {}
  }
}
