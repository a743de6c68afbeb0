/*
 * Registers injection for RegistrationAccountFragment through a PerFragment subcomponent whose
 * bindings come from RegistrationProfileFragmentModule. The subcomponent factory is placed in the
 * class-keyed injector map, so a new subcomponent is created for every fragment instance that
 * requests injection.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.di.scopes.PerFragment;
import com.sellarel.jlimomapprototype.fragment.profile.mta.registration.RegistrationAccountFragment;
import com.sellarel.jlimomapprototype.fragment.profile.mta.registration.RegistrationProfileFragmentModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents =
      FragmentInjector_InjectRegistrationAccountFragment.RegistrationAccountFragmentSubcomponent.class
)
public abstract class FragmentInjector_InjectRegistrationAccountFragment {
  private FragmentInjector_InjectRegistrationAccountFragment() {}

  @Binds
  @IntoMap
  @ClassKey(RegistrationAccountFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RegistrationAccountFragmentSubcomponent.Factory builder);

  /**
   * The module named here is the only source of fragment-level bindings for
   * RegistrationAccountFragment, and anything else must come from the parent component.
   */
  @PerFragment
  @Subcomponent(modules = RegistrationProfileFragmentModule.class)
  public interface RegistrationAccountFragmentSubcomponent
      extends
          AndroidInjector<RegistrationAccountFragment>  {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RegistrationAccountFragment> {}
  }
}
