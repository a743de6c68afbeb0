/*
 * Binds the activity as the contract View and ReservationSummaryActivityPresenter as the
 * Presenter, both per-activity scoped, so the presenter receives this same activity.
 */
package com.sellarel.jlimomapprototype.activity.reservationsammary;

import com.sellarel.jlimomapprototype.di.scopes.PerActivity;

import dagger.Binds;

@dagger.Module
public abstract class ReservationSummaryActivityModule {

    @PerActivity
    @Binds
    public abstract ReservationSummaryActivityContract.View bindView(ReservationSummaryActivity reservationSummaryActivity);

    @PerActivity
    @Binds
    public abstract ReservationSummaryActivityContract.Presenter bindPresenter(ReservationSummaryActivityPresenter presenter);
}
