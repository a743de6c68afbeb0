/*
 * Sets the fragment's presenter field from a Dagger Provider. injectMembers takes one presenter
 * from presenterProvider.get() per call and passes it to injectPresenter, which assigns the
 * package-visible field directly. For that reason the presenter field in
 * ReservationSummaryFragment cannot be private.
 */
package com.sellarel.jlimomapprototype.fragment.reservationsummary_v2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReservationSummaryFragment_MembersInjector implements MembersInjector<ReservationSummaryFragment> {
    private final Provider<ReservationSummaryFragmentContract.Presenter> presenterProvider;

    public ReservationSummaryFragment_MembersInjector(Provider<ReservationSummaryFragmentContract.Presenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ReservationSummaryFragment> create(Provider<ReservationSummaryFragmentContract.Presenter> presenterProvider) {
        return new ReservationSummaryFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(ReservationSummaryFragment instance) {
        // Each call asks the provider again; whether the same instance comes back depends on the
        // binding's scope.
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(ReservationSummaryFragment instance, ReservationSummaryFragmentContract.Presenter presenter) {
        instance.presenter = presenter;
    }
}
