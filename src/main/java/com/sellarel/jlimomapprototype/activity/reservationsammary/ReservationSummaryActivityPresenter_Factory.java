/*
 * Builds ReservationSummaryActivityPresenter instances for Dagger. get pulls a view, a local data
 * source and a notification manager from the three stored providers and passes them to the
 * constructor. create wraps the providers in a new factory, and newInstance builds a presenter
 * straight from ready values. get keeps no instance, so each call makes a new presenter; any
 * single-instance rule comes from the scope applied where this factory is used.
 */
package com.sellarel.jlimomapprototype.activity.reservationsammary;

import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.utils.notifications.IJLimoNotificationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReservationSummaryActivityPresenter_Factory implements Factory<ReservationSummaryActivityPresenter> {
  private final Provider<ReservationSummaryActivityContract.View> viewProvider;

  private final Provider<AppLocalDataSource> appLocalDataSourceProvider;

  private final Provider<IJLimoNotificationManager> notificationManagerProvider;

  public ReservationSummaryActivityPresenter_Factory(
      Provider<ReservationSummaryActivityContract.View> viewProvider,
      Provider<AppLocalDataSource> appLocalDataSourceProvider,
      Provider<IJLimoNotificationManager> notificationManagerProvider) {
    this.viewProvider = viewProvider;
    this.appLocalDataSourceProvider = appLocalDataSourceProvider;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  @Override
  public ReservationSummaryActivityPresenter get() {
    // Providers are read in constructor-argument order: view, then data source, then notification
    // manager.
    return new ReservationSummaryActivityPresenter(
        viewProvider.get(), appLocalDataSourceProvider.get(), notificationManagerProvider.get());
  }

  public static ReservationSummaryActivityPresenter_Factory create(
      Provider<ReservationSummaryActivityContract.View> viewProvider,
      Provider<AppLocalDataSource> appLocalDataSourceProvider,
      Provider<IJLimoNotificationManager> notificationManagerProvider) {
    return new ReservationSummaryActivityPresenter_Factory(
        viewProvider, appLocalDataSourceProvider, notificationManagerProvider);
  }

  public static ReservationSummaryActivityPresenter newInstance(
      ReservationSummaryActivityContract.View view,
      AppLocalDataSource appLocalDataSource,
      IJLimoNotificationManager notificationManager) {
    return new ReservationSummaryActivityPresenter(view, appLocalDataSource, notificationManager);
  }
}
