/*
 * Registers the ReservationSummaryFragment of the reservationsummary_v2 package for injection. A
 * PerFragment subcomponent over that package's module is declared, and its factory is stored in
 * the injector map keyed by this fragment class for per-instance creation.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.di.scopes.PerFragment;
import com.sellarel.jlimomapprototype.fragment.reservationsummary_v2.ReservationSummaryFragment;
import com.sellarel.jlimomapprototype.fragment.reservationsummary_v2.ReservationSummaryFragmentModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents =
      FragmentInjector_InjectReservationSummaryFragment_v2.ReservationSummaryFragmentSubcomponent.class
)
public abstract class FragmentInjector_InjectReservationSummaryFragment_v2 {
  private FragmentInjector_InjectReservationSummaryFragment_v2() {}

  @Binds
  @IntoMap
  @ClassKey(ReservationSummaryFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ReservationSummaryFragmentSubcomponent.Factory builder);

  /**
   * These nested names repeat those in the reservationsummary package's injector, but as members
   * of different outer classes they do not clash.
   */
  @PerFragment
  @Subcomponent(modules = ReservationSummaryFragmentModule.class)
  public interface ReservationSummaryFragmentSubcomponent
      extends
          AndroidInjector<ReservationSummaryFragment>  {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ReservationSummaryFragment> {}
  }
}
