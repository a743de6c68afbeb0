/*
 * Registers the ReservationSummaryActivity subcomponent with Dagger. Its factory is bound into the
 * injector map under the activity's class, and the subcomponent installs
 * ReservationSummaryActivityModule with @PerActivity scope, matching
 * injectReservationSummaryActivity in ActivityInjector.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.activity.reservationsammary.ReservationSummaryActivity;
import com.sellarel.jlimomapprototype.activity.reservationsammary.ReservationSummaryActivityModule;
import com.sellarel.jlimomapprototype.di.scopes.PerActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityInjector_InjectReservationSummaryActivity.ReservationSummaryActivitySubcomponent.class)
public abstract class ActivityInjector_InjectReservationSummaryActivity {
  private ActivityInjector_InjectReservationSummaryActivity() {}

  /**
   * IntoMap with ClassKey adds one map entry. A second binding under the same class in the same
   * component is a duplicate-key error when the graph is built.
   */
  @Binds
  @ClassKey(ReservationSummaryActivity.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ReservationSummaryActivitySubcomponent.Factory builder);

  @PerActivity
  @Subcomponent(modules = ReservationSummaryActivityModule.class)
  public interface ReservationSummaryActivitySubcomponent extends AndroidInjector<ReservationSummaryActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<ReservationSummaryActivity> {}
  }
}
