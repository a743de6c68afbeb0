/*
 * Makes ReservationMapFragment injectable. Its subcomponent factory is bound into the injector map
 * under the fragment's class, and each injection request creates a subcomponent combining
 * ReservationMapFragmentModule with the parent's bindings.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.di.scopes.PerFragment;
import com.sellarel.jlimomapprototype.fragment.reservation.ReservationMapFragment;
import com.sellarel.jlimomapprototype.fragment.reservation.ReservationMapFragmentModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents =
      FragmentInjector_InjectReservationMapFragment.ReservationMapFragmentSubcomponent.class
)
public abstract class FragmentInjector_InjectReservationMapFragment {
  private FragmentInjector_InjectReservationMapFragment() {}

  @Binds
  @IntoMap
  @ClassKey(ReservationMapFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ReservationMapFragmentSubcomponent.Factory builder);

  /**
   * PerFragment scope ties scoped bindings from ReservationMapFragmentModule to one subcomponent,
   * so any state held in them does not carry over to a new fragment instance.
   */
  @PerFragment
  @Subcomponent(modules = ReservationMapFragmentModule.class)
  public interface ReservationMapFragmentSubcomponent
      extends
          AndroidInjector<ReservationMapFragment>  {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ReservationMapFragment> {}
  }
}
