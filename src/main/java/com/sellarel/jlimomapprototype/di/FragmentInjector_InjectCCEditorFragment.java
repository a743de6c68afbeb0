/*
 * Registers an injector for CCEditorFragment by storing the factory of a subcomponent with no
 * modules in the map keyed by the fragment's class. Injection can therefore only supply bindings
 * visible from the parent component.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.di.scopes.PerFragment;
import com.sellarel.jlimomapprototype.fragment.CCEditorFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents =
      FragmentInjector_InjectCCEditorFragment.CCEditorFragmentSubcomponent.class
)
public abstract class FragmentInjector_InjectCCEditorFragment {
  private FragmentInjector_InjectCCEditorFragment() {}

  @Binds
  @IntoMap
  @ClassKey(CCEditorFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CCEditorFragmentSubcomponent.Factory builder);

  @PerFragment
  @Subcomponent()
  public interface CCEditorFragmentSubcomponent
      extends
          AndroidInjector<CCEditorFragment>  {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CCEditorFragment> {}
  }
}
