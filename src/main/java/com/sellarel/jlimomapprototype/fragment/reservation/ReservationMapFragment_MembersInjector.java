/*
 * Fills six fields of ReservationMapFragment from providers: presenter, init params, local data
 * source, Sellarel API service, Wsjson API service and user data source. injectMembers pulls each
 * provider once, in a fixed order, and assigns the value through one static helper per field. The
 * helpers can also be called directly with ready values. The Wsjson service is handled
 * differently: the field receives a DoubleCheck.lazy wrapper around its provider instead of a
 * value. Because the fields are assigned directly, they must be visible from this package.
 */
package com.sellarel.jlimomapprototype.fragment.reservation;

import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.data.remote.SellarelApiService;
import com.sellarel.jlimomapprototype.data.remote.WsjsonApiService;
import com.sellarel.ws.obj.Ws_InitParam;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ReservationMapFragment_MembersInjector
    implements MembersInjector<ReservationMapFragment> {
  private final Provider<ReservationMapFragmentContract.Presenter> presenterProvider;

  /**
   * Supplies the initParam field that MiscChargeCarClassCallback reads directly from the fragment.
   */
  private final Provider<Ws_InitParam> initParamProvider;

  private final Provider<AppLocalDataSource> appLocalDataSourceProvider;

  private final Provider<SellarelApiService> sellarelApiServiceProvider;

  /**
   * Kept as a provider and wrapped lazily at injection, so the service is not created during
   * injectMembers.
   */
  private final Provider<WsjsonApiService> wsjsonPlaceApiProvider;

  private final Provider<UserDataSource> userDataSourceProvider;

  public ReservationMapFragment_MembersInjector(
      Provider<ReservationMapFragmentContract.Presenter> presenterProvider,
      Provider<Ws_InitParam> initParamProvider,
      Provider<AppLocalDataSource> appLocalDataSourceProvider,
      Provider<SellarelApiService> sellarelApiServiceProvider,
      Provider<WsjsonApiService> wsjsonPlaceApiProvider,
      Provider<UserDataSource> userDataSourceProvider) {
    this.presenterProvider = presenterProvider;
    this.initParamProvider = initParamProvider;
    this.appLocalDataSourceProvider = appLocalDataSourceProvider;
    this.sellarelApiServiceProvider = sellarelApiServiceProvider;
    this.wsjsonPlaceApiProvider = wsjsonPlaceApiProvider;
    this.userDataSourceProvider = userDataSourceProvider;
  }

  @Override
  public void injectMembers(ReservationMapFragment instance) {
    // The presenter is set first, and the user data source last. Values are fetched from their
    // providers at injection time.
    injectPresenter(instance, presenterProvider.get());
    injectInitParam(instance, initParamProvider.get());
    injectAppLocalDataSource(instance, appLocalDataSourceProvider.get());
    injectSellarelApiService(instance, sellarelApiServiceProvider.get());
    // DoubleCheck.lazy defers provider access until the fragment first calls get() on the wrapper,
    // and later calls return that same instance.
    injectLazyWsjsonPlaceApi(instance, DoubleCheck.lazy(wsjsonPlaceApiProvider));
    injectUserDataSource(instance, userDataSourceProvider.get());
  }

  public static MembersInjector<ReservationMapFragment> create(
      Provider<ReservationMapFragmentContract.Presenter> presenterProvider,
      Provider<Ws_InitParam> initParamProvider,
      Provider<AppLocalDataSource> appLocalDataSourceProvider,
      Provider<SellarelApiService> sellarelApiServiceProvider,
      Provider<WsjsonApiService> wsjsonPlaceApiProvider,
      Provider<UserDataSource> userDataSourceProvider) {
    return new ReservationMapFragment_MembersInjector(
        presenterProvider,
        initParamProvider,
        appLocalDataSourceProvider,
        sellarelApiServiceProvider,
        wsjsonPlaceApiProvider,
        userDataSourceProvider);
  }

  public static void injectPresenter(
      ReservationMapFragment instance, ReservationMapFragmentContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  /**
   * The injected value is read later through the fragment field, for example by
   * MiscChargeCarClassCallback when deciding whether to copy passenger and luggage counts.
   */
  public static void injectInitParam(ReservationMapFragment instance, Ws_InitParam initParam) {
    instance.initParam = initParam;
  }

  public static void injectAppLocalDataSource(
      ReservationMapFragment instance, AppLocalDataSource appLocalDataSource) {
    instance.appLocalDataSource = appLocalDataSource;
  }

  public static void injectSellarelApiService(
      ReservationMapFragment instance, SellarelApiService sellarelApiService) {
    instance.sellarelApiService = sellarelApiService;
  }

  /**
   * Stores the Lazy wrapper itself, so the fragment must call get() on it to reach the service.
   */
  public static void injectLazyWsjsonPlaceApi(
      ReservationMapFragment instance, Lazy<WsjsonApiService> lazyWsjsonPlaceApi) {
    instance.lazyWsjsonPlaceApi = lazyWsjsonPlaceApi;
  }

  public static void injectUserDataSource(
      ReservationMapFragment instance, UserDataSource userDataSource) {
    instance.userDataSource = userDataSource;
  }
}
