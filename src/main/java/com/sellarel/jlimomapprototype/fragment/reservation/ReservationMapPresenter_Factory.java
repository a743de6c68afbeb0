/*
 * Builds ReservationMapPresenter instances for Dagger from eight injected providers, one for each
 * constructor argument. The constructor or the static create method stores the providers. get()
 * later pulls one value from each provider, in the constructor's parameter order, and passes them
 * to the presenter's constructor. newInstance skips the providers and takes ready-made values
 * instead. The only state is the final provider fields, so one factory can serve any number of
 * get() calls.
 */
package com.sellarel.jlimomapprototype.fragment.reservation;

import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.ApplicationDataSource;
import com.sellarel.jlimomapprototype.data.LocationsDataSource;
import com.sellarel.jlimomapprototype.data.ReservationDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.utils.carloader_2.CarLoaderServiceImpl;
import com.sellarel.ws.obj.Ws_InitParam;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReservationMapPresenter_Factory implements Factory<ReservationMapPresenter> {
  /**
   * Each provider field is read only in get() and never during construction, so dependencies are
   * resolved at the moment a presenter is requested.
   */
  private final Provider<ReservationMapFragmentContract.View> viewProvider;

  private final Provider<ReservationDataSource> reservationDataSourceProvider;

  private final Provider<CarLoaderServiceImpl> carLoaderServiceProvider;

  private final Provider<LocationsDataSource> locationsDataSourceProvider;

  private final Provider<AppLocalDataSource> appLocalDataSourceProvider;

  private final Provider<UserDataSource> userDataSourceProvider;

  private final Provider<ApplicationDataSource> applicationDataSourceProvider;

  private final Provider<Ws_InitParam> initParamProvider;

  public ReservationMapPresenter_Factory(
      Provider<ReservationMapFragmentContract.View> viewProvider,
      Provider<ReservationDataSource> reservationDataSourceProvider,
      Provider<CarLoaderServiceImpl> carLoaderServiceProvider,
      Provider<LocationsDataSource> locationsDataSourceProvider,
      Provider<AppLocalDataSource> appLocalDataSourceProvider,
      Provider<UserDataSource> userDataSourceProvider,
      Provider<ApplicationDataSource> applicationDataSourceProvider,
      Provider<Ws_InitParam> initParamProvider) {
    this.viewProvider = viewProvider;
    this.reservationDataSourceProvider = reservationDataSourceProvider;
    this.carLoaderServiceProvider = carLoaderServiceProvider;
    this.locationsDataSourceProvider = locationsDataSourceProvider;
    this.appLocalDataSourceProvider = appLocalDataSourceProvider;
    this.userDataSourceProvider = userDataSourceProvider;
    this.applicationDataSourceProvider = applicationDataSourceProvider;
    this.initParamProvider = initParamProvider;
  }

  /**
   * Every call creates a new ReservationMapPresenter and calls get() on all eight providers.
   * Whether the view and data sources are fresh or shared depends on how each provider is scoped.
   * The argument order mirrors the presenter constructor, so adding or reordering a dependency
   * there means changing this call, create and newInstance together.
   */
  @Override
  public ReservationMapPresenter get() {
    return new ReservationMapPresenter(
        viewProvider.get(),
        reservationDataSourceProvider.get(),
        carLoaderServiceProvider.get(),
        locationsDataSourceProvider.get(),
        appLocalDataSourceProvider.get(),
        userDataSourceProvider.get(),
        applicationDataSourceProvider.get(),
        initParamProvider.get());
  }

  /**
   * Equivalent to the constructor; the static form lets callers build the factory without naming
   * the constructor.
   */
  public static ReservationMapPresenter_Factory create(
      Provider<ReservationMapFragmentContract.View> viewProvider,
      Provider<ReservationDataSource> reservationDataSourceProvider,
      Provider<CarLoaderServiceImpl> carLoaderServiceProvider,
      Provider<LocationsDataSource> locationsDataSourceProvider,
      Provider<AppLocalDataSource> appLocalDataSourceProvider,
      Provider<UserDataSource> userDataSourceProvider,
      Provider<ApplicationDataSource> applicationDataSourceProvider,
      Provider<Ws_InitParam> initParamProvider) {
    return new ReservationMapPresenter_Factory(
        viewProvider, reservationDataSourceProvider, carLoaderServiceProvider, locationsDataSourceProvider,
        appLocalDataSourceProvider, userDataSourceProvider, applicationDataSourceProvider, initParamProvider);
  }

  public static ReservationMapPresenter newInstance(
      ReservationMapFragmentContract.View view,
      ReservationDataSource reservationDataSource,
      CarLoaderServiceImpl carLoaderService,
      LocationsDataSource locationsDataSource,
      AppLocalDataSource appLocalDataSource,
      UserDataSource userDataSource,
      ApplicationDataSource applicationDataSource,
      Ws_InitParam initParam) {
    return new ReservationMapPresenter(view, reservationDataSource, carLoaderService, locationsDataSource,
        appLocalDataSource, userDataSource, applicationDataSource, initParam);
  }
}
