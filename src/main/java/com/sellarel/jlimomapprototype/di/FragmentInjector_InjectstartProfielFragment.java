/*
 * Makes StartProfileFragment injectable by putting the factory of a PerFragment subcomponent,
 * built over StartProfileFragmentModule, into the class-keyed injector map. The dispatching
 * injector creates one such subcomponent per fragment instance and injects it.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.di.scopes.PerFragment;
import com.sellarel.jlimomapprototype.fragment.profile.mta.start.StartProfileFragment;
import com.sellarel.jlimomapprototype.fragment.profile.mta.start.StartProfileFragmentModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents =
      FragmentInjector_InjectstartProfielFragment.StartProfileFragmentSubcomponent.class
)
public abstract class FragmentInjector_InjectstartProfielFragment {
  private FragmentInjector_InjectstartProfielFragment() {}

  /**
   * The module takes effect only when a component that uses the injector map includes it among its
   * modules.
   */
  @Binds
  @IntoMap
  @ClassKey(StartProfileFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(StartProfileFragmentSubcomponent.Factory builder);

  @PerFragment
  @Subcomponent(modules = StartProfileFragmentModule.class)
  public interface StartProfileFragmentSubcomponent
      extends
          AndroidInjector<StartProfileFragment>  {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<StartProfileFragment> {}
  }
}
