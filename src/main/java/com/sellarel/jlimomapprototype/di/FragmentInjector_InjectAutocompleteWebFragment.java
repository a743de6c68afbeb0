/*
 * Lets AutocompleteWebFragment receive Dagger injection. Its subcomponent factory goes into the
 * class-keyed injector map. A lookup by the fragment's class then creates a fresh subcomponent,
 * built from AutocompleteWebFragmentModule, for each fragment instance.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.di.scopes.PerFragment;
import com.sellarel.jlimomapprototype.fragment.autocompleteweb.AutocompleteWebFragment;
import com.sellarel.jlimomapprototype.fragment.autocompleteweb.AutocompleteWebFragmentModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents =
      FragmentInjector_InjectAutocompleteWebFragment.AutocompleteWebFragmentSubcomponent.class
)
public abstract class FragmentInjector_InjectAutocompleteWebFragment {
  private FragmentInjector_InjectAutocompleteWebFragment() {}

  /**
   * The ClassKey is the map key, and a second binding with the same key in one component fails the
   * Dagger build.
   */
  @Binds
  @IntoMap
  @ClassKey(AutocompleteWebFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AutocompleteWebFragmentSubcomponent.Factory builder);

  /**
   * Bindings scoped PerFragment in the module exist once per subcomponent, which means once per
   * injected fragment.
   */
  @PerFragment
  @Subcomponent(modules = AutocompleteWebFragmentModule.class)
  public interface AutocompleteWebFragmentSubcomponent
      extends
          AndroidInjector<AutocompleteWebFragment>  {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AutocompleteWebFragment> {}
  }
}
