/*
 * Fills six injectable fields of a ReservationActivity: its presenter, the fragment injector, a
 * notification manager, the user and app local data sources, and the API service. injectMembers
 * resolves each provider in a fixed order and passes the value to a matching static setter. Those
 * setters write the fields directly and can be used alone, for example to put a single replacement
 * into one field.
 */
package com.sellarel.jlimomapprototype.activity.reservation;

import androidx.fragment.app.Fragment;

import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.data.remote.SellarelApiService;
import com.sellarel.jlimomapprototype.utils.notifications.IJLimoNotificationManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class ReservationActivity_MembersInjector implements MembersInjector<ReservationActivity> {
  /**
   * Resolves to whatever ReservationActivityModule binds, which is ReservationActivityPresenter
   * within the activity scope.
   */
  private final Provider<ReservationActivityContract.Presenter> presenterProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider;

  /**
   * The fields from here on go into the activity itself, beside the data sources the presenter
   * gets through its constructor.
   */
  private final Provider<IJLimoNotificationManager> notificationManagerProvider;

  private final Provider<UserDataSource> userDataSourceProvider;

  private final Provider<AppLocalDataSource> appLocalDataSourceProvider;

  private final Provider<SellarelApiService> sellarelApiServiceProvider;

  public ReservationActivity_MembersInjector(
      Provider<ReservationActivityContract.Presenter> presenterProvider,
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider,
      Provider<IJLimoNotificationManager> notificationManagerProvider,
      Provider<UserDataSource> userDataSourceProvider,
      Provider<AppLocalDataSource> appLocalDataSourceProvider,
      Provider<SellarelApiService> sellarelApiServiceProvider) {
    this.presenterProvider = presenterProvider;
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.userDataSourceProvider = userDataSourceProvider;
    this.appLocalDataSourceProvider = appLocalDataSourceProvider;
    this.sellarelApiServiceProvider = sellarelApiServiceProvider;
  }

  /**
   * Stores the six providers unresolved; nothing is fetched until injectMembers runs.
   */
  public static MembersInjector<ReservationActivity> create(
      Provider<ReservationActivityContract.Presenter> presenterProvider,
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider,
      Provider<IJLimoNotificationManager> notificationManagerProvider,
      Provider<UserDataSource> userDataSourceProvider,
      Provider<AppLocalDataSource> appLocalDataSourceProvider,
      Provider<SellarelApiService> sellarelApiServiceProvider) {
    return new ReservationActivity_MembersInjector(presenterProvider, dispatchingAndroidInjectorProvider, notificationManagerProvider, userDataSourceProvider, appLocalDataSourceProvider, sellarelApiServiceProvider);
  }

  @Override
  public void injectMembers(ReservationActivity instance) {
    // Presenter first, then the fragment injector, then the other four. Every call asks each
    // provider again, so injecting the same activity twice may store new instances if a provider
    // is unscoped.
    injectPresenter(instance, presenterProvider.get());
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    injectNotificationManager(instance, notificationManagerProvider.get());
    injectUserDataSource(instance, userDataSourceProvider.get());
    injectAppLocalDataSource(instance, appLocalDataSourceProvider.get());
    injectSellarelApiService(instance, sellarelApiServiceProvider.get());
  }

  public static void injectPresenter(
      ReservationActivity instance, ReservationActivityContract.Presenter presenter) {
    // Writes the field directly, so it must be visible to this class within the package; the same
    // holds for every setter below.
    instance.presenter = presenter;
  }

  public static void injectDispatchingAndroidInjector(
      ReservationActivity instance,
      DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }

  public static void injectNotificationManager(
      ReservationActivity instance, IJLimoNotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }

  public static void injectUserDataSource(ReservationActivity instance, UserDataSource userDataSource) {
    // No setter checks its argument, so a null is stored as given.
    instance.userDataSource = userDataSource;
  }

  public static void injectAppLocalDataSource(
      ReservationActivity instance, AppLocalDataSource appLocalDataSource) {
    instance.appLocalDataSource = appLocalDataSource;
  }

  public static void injectSellarelApiService(
      ReservationActivity instance, SellarelApiService sellarelApiService) {
    // Last field written; activity code that reads any injected field must run only after
    // injectMembers has returned.
    instance.sellarelApiService = sellarelApiService;
  }
}
