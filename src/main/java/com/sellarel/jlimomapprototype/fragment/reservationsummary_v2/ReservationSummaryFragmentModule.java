/*
 * Dagger bindings for the summary screen: the Presenter interface resolves to
 * ReservationSummaryPresenter and the View interface to the fragment, both under @PerFragment
 * scope.
 */
package com.sellarel.jlimomapprototype.fragment.reservationsummary_v2;

import com.sellarel.jlimomapprototype.di.scopes.PerFragment;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class ReservationSummaryFragmentModule {

    @Binds
    @PerFragment
    public abstract ReservationSummaryFragmentContract.Presenter bindPresenter(ReservationSummaryPresenter presenter);

    @Binds
    @PerFragment
    public abstract ReservationSummaryFragmentContract.View bindView(ReservationSummaryFragment fragment);

}
