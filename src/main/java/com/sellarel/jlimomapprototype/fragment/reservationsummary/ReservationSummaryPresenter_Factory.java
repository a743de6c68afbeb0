/*
 * A Dagger Factory that builds ReservationSummaryPresenter from five providers, one for each
 * constructor argument. Each get asks every provider again, so each presenter receives whatever
 * instances the providers return at that moment.
 */
package com.sellarel.jlimomapprototype.fragment.reservationsummary;

import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.LocationsDataSource;
import com.sellarel.jlimomapprototype.data.ReservationDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReservationSummaryPresenter_Factory implements Factory<ReservationSummaryPresenter> {
  private final Provider<ReservationSummaryFragmentContract.View> viewProvider;

  private final Provider<UserDataSource> userDataSourceProvider;

  private final Provider<AppLocalDataSource> appLocalDataSourceProvider;

  private final Provider<LocationsDataSource> locationsDataSourceProvider;

  private final Provider<ReservationDataSource> reservationDataSourceProvider;

  public ReservationSummaryPresenter_Factory(
      Provider<ReservationSummaryFragmentContract.View> viewProvider,
      Provider<UserDataSource> userDataSourceProvider,
      Provider<AppLocalDataSource> appLocalDataSourceProvider,
      Provider<LocationsDataSource> locationsDataSourceProvider,
      Provider<ReservationDataSource> reservationDataSourceProvider) {
    this.viewProvider = viewProvider;
    this.userDataSourceProvider = userDataSourceProvider;
    this.appLocalDataSourceProvider = appLocalDataSourceProvider;
    this.locationsDataSourceProvider = locationsDataSourceProvider;
    this.reservationDataSourceProvider = reservationDataSourceProvider;
  }

  /**
   * Calls the providers in constructor parameter order and returns a new presenter on every call.
   * That constructor at once reads the user profile and init params from the supplied data
   * sources.
   */
  @Override
  public ReservationSummaryPresenter get() {
    return new ReservationSummaryPresenter(
        viewProvider.get(),
        userDataSourceProvider.get(),
        appLocalDataSourceProvider.get(),
        locationsDataSourceProvider.get(),
        reservationDataSourceProvider.get());
  }

  /**
   * Only stores the providers; no provider is asked for a value until get runs.
   */
  public static ReservationSummaryPresenter_Factory create(
      Provider<ReservationSummaryFragmentContract.View> viewProvider,
      Provider<UserDataSource> userDataSourceProvider,
      Provider<AppLocalDataSource> appLocalDataSourceProvider,
      Provider<LocationsDataSource> locationsDataSourceProvider,
      Provider<ReservationDataSource> reservationDataSourceProvider) {
    return new ReservationSummaryPresenter_Factory(viewProvider, userDataSourceProvider, appLocalDataSourceProvider, locationsDataSourceProvider, reservationDataSourceProvider);
  }

  /**
   * Skips the providers entirely and hands the given instances straight to the presenter
   * constructor.
   */
  public static ReservationSummaryPresenter newInstance(
      ReservationSummaryFragmentContract.View view, UserDataSource userDataSource,
      AppLocalDataSource appLocalDataSource, LocationsDataSource locationsDataSource,
      ReservationDataSource reservationDataSource) {
    return new ReservationSummaryPresenter(view, userDataSource, appLocalDataSource, locationsDataSource, reservationDataSource);
  }
}
