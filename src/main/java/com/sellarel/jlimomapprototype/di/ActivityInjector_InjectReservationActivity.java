/*
 * Registers the ReservationActivity subcomponent with Dagger. Its factory is bound into the
 * injector map under the activity's class, and the subcomponent installs ReservationActivityModule
 * with @PerActivity scope, matching injectReservationActivity in ActivityInjector.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivityModule;
import com.sellarel.jlimomapprototype.di.scopes.PerActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityInjector_InjectReservationActivity.ReservationActivitySubcomponent.class)
public abstract class ActivityInjector_InjectReservationActivity {
  private ActivityInjector_InjectReservationActivity() {}

  @Binds
  @ClassKey(ReservationActivity.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ReservationActivitySubcomponent.Factory builder);

  @PerActivity
  @Subcomponent(modules = ReservationActivityModule.class)
  public interface ReservationActivitySubcomponent extends AndroidInjector<ReservationActivity> {
    /**
     * Dagger fills in this factory: create(activity) builds a fresh subcomponent around that
     * instance, which then injects the activity's members.
     */
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<ReservationActivity> {}
  }
}
