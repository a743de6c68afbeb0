/*
 * Creates ReservationActivityPresenter objects for Dagger from four providers: the view, user data
 * source, application data source and app local data source. get resolves all four each time and
 * constructs a new presenter. create stores the providers without calling them, and newInstance
 * builds a presenter straight from given dependencies.
 */
package com.sellarel.jlimomapprototype.activity.reservation;

import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.ApplicationDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReservationActivityPresenter_Factory implements Factory<ReservationActivityPresenter> {
  /**
   * Providers stay unresolved until get runs, so dependencies are looked up when each presenter is
   * built, not when the factory is made.
   */
  private final Provider<ReservationActivityContract.View> viewProvider;

  private final Provider<UserDataSource> userDataSourceProvider;

  private final Provider<ApplicationDataSource> applicationDataSourceProvider;

  private final Provider<AppLocalDataSource> appLocalDataSourceProvider;

  public ReservationActivityPresenter_Factory(
      Provider<ReservationActivityContract.View> viewProvider,
      Provider<UserDataSource> userDataSourceProvider,
      Provider<ApplicationDataSource> applicationDataSourceProvider,
      Provider<AppLocalDataSource> appLocalDataSourceProvider) {
    this.viewProvider = viewProvider;
    this.userDataSourceProvider = userDataSourceProvider;
    this.applicationDataSourceProvider = applicationDataSourceProvider;
    this.appLocalDataSourceProvider = appLocalDataSourceProvider;
  }

  @Override
  public ReservationActivityPresenter get() {
    // Order matches the constructor, which takes the user data source before the application data
    // source.
    return new ReservationActivityPresenter(
        viewProvider.get(),
        userDataSourceProvider.get(),
        applicationDataSourceProvider.get(),
        appLocalDataSourceProvider.get());
  }

  public static ReservationActivityPresenter_Factory create(
      Provider<ReservationActivityContract.View> viewProvider,
      Provider<UserDataSource> userDataSourceProvider,
      Provider<ApplicationDataSource> applicationDataSourceProvider,
      Provider<AppLocalDataSource> appLocalDataSourceProvider) {
    return new ReservationActivityPresenter_Factory(
        viewProvider, userDataSourceProvider, applicationDataSourceProvider, appLocalDataSourceProvider);
  }

  public static ReservationActivityPresenter newInstance(
      ReservationActivityContract.View view,
      UserDataSource userDataSource,
      ApplicationDataSource applicationDataSource,
      AppLocalDataSource appLocalDataSource) {
    // Takes the four dependencies as already-built objects, with no provider lookup.
    return new ReservationActivityPresenter(view, userDataSource, applicationDataSource, appLocalDataSource);
  }
}
