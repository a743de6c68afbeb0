/*
 * Registers the ReservationSummaryFragment of the reservationsummary package for Dagger Android
 * injection. The factory of a PerFragment subcomponent over that package's module is placed in the
 * injector map under the fragment's class, so a subcomponent is built per fragment instance.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.di.scopes.PerFragment;
import com.sellarel.jlimomapprototype.fragment.reservationsummary.ReservationSummaryFragment;
import com.sellarel.jlimomapprototype.fragment.reservationsummary.ReservationSummaryFragmentModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents =
      FragmentInjector_InjectReservationSummaryFragment.ReservationSummaryFragmentSubcomponent.class
)
public abstract class FragmentInjector_InjectReservationSummaryFragment {
  private FragmentInjector_InjectReservationSummaryFragment() {}

  /**
   * The key is the reservationsummary package's class, distinct from the same-named class in
   * reservationsummary_v2, so the two map entries do not collide.
   */
  @Binds
  @IntoMap
  @ClassKey(ReservationSummaryFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ReservationSummaryFragmentSubcomponent.Factory builder);

  @PerFragment
  @Subcomponent(modules = ReservationSummaryFragmentModule.class)
  public interface ReservationSummaryFragmentSubcomponent
      extends
          AndroidInjector<ReservationSummaryFragment>  {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ReservationSummaryFragment> {}
  }
}
