/*
 * Dagger module that binds both contract interfaces to the concrete fragment and presenter. The
 * PerFragment scope means one presenter instance per fragment component.
 */
package com.sellarel.jlimomapprototype.fragment.reservationsummary;

import com.sellarel.jlimomapprototype.di.scopes.PerFragment;

import dagger.Binds;

@dagger.Module
public abstract class ReservationSummaryFragmentModule {



    @PerFragment
    @Binds
    public abstract ReservationSummaryFragmentContract.View bindView(ReservationSummaryFragment view);

    @PerFragment
    @Binds
    public abstract ReservationSummaryFragmentContract.Presenter bindPresenter(ReservationSummaryPresenter presenter);


}
