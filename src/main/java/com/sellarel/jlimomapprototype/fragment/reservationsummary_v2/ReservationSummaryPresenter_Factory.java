/*
 * Builds ReservationSummaryPresenter instances for Dagger. The five providers captured at
 * construction are each asked for a value on every get(), and the results go in the same order to
 * the presenter constructor. create() wraps the providers in a new factory. newInstance() takes
 * dependencies that are already resolved, so a caller holding concrete objects can skip the
 * providers.
 */
package com.sellarel.jlimomapprototype.fragment.reservationsummary_v2;

import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.LocationsDataSource;
import com.sellarel.jlimomapprototype.data.ReservationDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReservationSummaryPresenter_Factory implements Factory<ReservationSummaryPresenter> {
  // Providers are held instead of values so that each get() resolves its dependencies again.
  // Whether those dependencies are fresh or shared depends on the binding behind each provider.
  private final Provider<ReservationSummaryFragmentContract.View> viewProvider;

  private final Provider<ReservationDataSource> reservationDataSourceProvider;

  private final Provider<AppLocalDataSource> appLocalDataSourceProvider;

  private final Provider<UserDataSource> userDataSourceProvider;

  private final Provider<LocationsDataSource> locationsDataSourceProvider;

  public ReservationSummaryPresenter_Factory(
      Provider<ReservationSummaryFragmentContract.View> viewProvider,
      Provider<ReservationDataSource> reservationDataSourceProvider,
      Provider<AppLocalDataSource> appLocalDataSourceProvider,
      Provider<UserDataSource> userDataSourceProvider,
      Provider<LocationsDataSource> locationsDataSourceProvider) {
    this.viewProvider = viewProvider;
    this.reservationDataSourceProvider = reservationDataSourceProvider;
    this.appLocalDataSourceProvider = appLocalDataSourceProvider;
    this.userDataSourceProvider = userDataSourceProvider;
    this.locationsDataSourceProvider = locationsDataSourceProvider;
  }

  @Override
  public ReservationSummaryPresenter get() {
    // Each call builds a new presenter. The providers are queried in parameter order: view,
    // reservation, app-local, user, locations. An exception from any of them propagates before the
    // presenter is constructed.
    return newInstance(viewProvider.get(), reservationDataSourceProvider.get(), appLocalDataSourceProvider.get(), userDataSourceProvider.get(), locationsDataSourceProvider.get());
  }

  public static ReservationSummaryPresenter_Factory create(
      Provider<ReservationSummaryFragmentContract.View> viewProvider,
      Provider<ReservationDataSource> reservationDataSourceProvider,
      Provider<AppLocalDataSource> appLocalDataSourceProvider,
      Provider<UserDataSource> userDataSourceProvider,
      Provider<LocationsDataSource> locationsDataSourceProvider) {
    return new ReservationSummaryPresenter_Factory(viewProvider, reservationDataSourceProvider, appLocalDataSourceProvider, userDataSourceProvider, locationsDataSourceProvider);
  }

  // Performs no null checks; whatever is passed goes straight to the presenter constructor.
  public static ReservationSummaryPresenter newInstance(
      ReservationSummaryFragmentContract.View view, ReservationDataSource reservationDataSource,
      AppLocalDataSource appLocalDataSource, UserDataSource userDataSource,
      LocationsDataSource locationsDataSource) {
    return new ReservationSummaryPresenter(view, reservationDataSource, appLocalDataSource, userDataSource, locationsDataSource);
  }
}
