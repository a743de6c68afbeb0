/*
 * Wires PrivacyPolicyFragment into Dagger Android injection through a PerFragment subcomponent
 * over PrivacyPolicyFragmentModule. The subcomponent's factory sits in the injector map under the
 * fragment's class, so each fragment instance gets its own subcomponent.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.di.scopes.PerFragment;
import com.sellarel.jlimomapprototype.fragment.profile.privacypolicy.PrivacyPolicyFragment;
import com.sellarel.jlimomapprototype.fragment.profile.privacypolicy.PrivacyPolicyFragmentModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents =
      FragmentInjector_InjectPrivacyPolicyFragment.PrivacyPolicyFragmentSubcomponent.class
)
public abstract class FragmentInjector_InjectPrivacyPolicyFragment {
  /**
   * The constructor is private because the class holds only abstract declarations, so Dagger never
   * instantiates it.
   */
  private FragmentInjector_InjectPrivacyPolicyFragment() {}

  @Binds
  @IntoMap
  @ClassKey(PrivacyPolicyFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PrivacyPolicyFragmentSubcomponent.Factory builder);

  @PerFragment
  @Subcomponent(modules = PrivacyPolicyFragmentModule.class)
  public interface PrivacyPolicyFragmentSubcomponent
      extends
          AndroidInjector<PrivacyPolicyFragment>  {
    /**
     * Dagger implements create(instance) on this factory and returns the subcomponent whose inject
     * performs members injection on that fragment.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PrivacyPolicyFragment> {}
  }
}
