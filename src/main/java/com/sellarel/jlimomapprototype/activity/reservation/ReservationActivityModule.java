/*
 * Binds, per activity scope, the reservation View role to ReservationActivity and the Presenter
 * role to ReservationActivityPresenter for Dagger.
 */
package com.sellarel.jlimomapprototype.activity.reservation;

import com.sellarel.jlimomapprototype.di.scopes.PerActivity;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class ReservationActivityModule {

  @PerActivity
  @Binds
  public abstract ReservationActivityContract.View bindView(ReservationActivity activity);

  @PerActivity
  @Binds
  public abstract ReservationActivityContract.Presenter bindPresenter(ReservationActivityPresenter presenter);
}
