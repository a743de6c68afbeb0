/*
 * Registers ProfileEditorFragment for injection by placing the factory of a PerFragment
 * subcomponent, built over ProfileEditorFragmentModule, into the injector map under the fragment's
 * class. Each fragment that requests injection gets a new subcomponent.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.di.scopes.PerFragment;
import com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment.ProfileEditorFragment;
import com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment.ProfileEditorFragmentModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents =
      FragmentInjector_InjectProfileEditorFragment.ProfileEditorFragmentSubcomponent.class
)
public abstract class FragmentInjector_InjectProfileEditorFragment {
  private FragmentInjector_InjectProfileEditorFragment() {}

  /**
   * Lookup uses the injected object's runtime class, so a subclass of ProfileEditorFragment would
   * not find this entry.
   */
  @Binds
  @IntoMap
  @ClassKey(ProfileEditorFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ProfileEditorFragmentSubcomponent.Factory builder);

  @PerFragment
  @Subcomponent(modules = ProfileEditorFragmentModule.class)
  public interface ProfileEditorFragmentSubcomponent
      extends
          AndroidInjector<ProfileEditorFragment>  {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ProfileEditorFragment> {}
  }
}
