/*
 * Makes MiscChargeOptionsFragment injectable by binding its subcomponent factory under the
 * fragment's class key. The dispatching injector then creates a
 * MiscChargeOptionsFragmentSubcomponent for each fragment instance and calls inject on it, using
 * MiscChargeOptionsFragmentModule plus the parent's bindings.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.di.scopes.PerFragment;
import com.sellarel.jlimomapprototype.fragment.misccharge.MiscChargeOptionsFragment;
import com.sellarel.jlimomapprototype.fragment.misccharge.MiscChargeOptionsFragmentModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents =
      FragmentInjector_InjectMiscChargeOptionsFragment.MiscChargeOptionsFragmentSubcomponent.class
)
public abstract class FragmentInjector_InjectMiscChargeOptionsFragment {
  private FragmentInjector_InjectMiscChargeOptionsFragment() {}

  /**
   * Uses Binds rather than a provider method, so Dagger takes the subcomponent's factory itself as
   * the map value and needs no method body.
   */
  @Binds
  @IntoMap
  @ClassKey(MiscChargeOptionsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MiscChargeOptionsFragmentSubcomponent.Factory builder);

  @PerFragment
  @Subcomponent(modules = MiscChargeOptionsFragmentModule.class)
  public interface MiscChargeOptionsFragmentSubcomponent
      extends
          AndroidInjector<MiscChargeOptionsFragment>  {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MiscChargeOptionsFragment> {}
  }
}
