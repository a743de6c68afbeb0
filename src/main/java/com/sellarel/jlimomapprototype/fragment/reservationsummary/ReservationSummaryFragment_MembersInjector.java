/*
 * Injects the presenter and the local data source into a reservation summary fragment's fields.
 * Each injectMembers call gets a value from each provider; whether that value is new depends on
 * how the provider is scoped. The static inject methods assign the fields directly, so those
 * fields must be visible from this package.
 */
package com.sellarel.jlimomapprototype.fragment.reservationsummary;

import com.sellarel.jlimomapprototype.data.AppLocalDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReservationSummaryFragment_MembersInjector implements MembersInjector<ReservationSummaryFragment> {
  /**
   * Supplies the value given to the fragment's presenter field on each injection.
   */
  private final Provider<ReservationSummaryFragmentContract.Presenter> presenterProvider;

  private final Provider<AppLocalDataSource> appLocalDataSourceProvider;

  public ReservationSummaryFragment_MembersInjector(
      Provider<ReservationSummaryFragmentContract.Presenter> presenterProvider,
      Provider<AppLocalDataSource> appLocalDataSourceProvider) {
    this.presenterProvider = presenterProvider;
    this.appLocalDataSourceProvider = appLocalDataSourceProvider;
  }

  /**
   * Static factory that does no more than call the constructor with the same two providers.
   */
  public static MembersInjector<ReservationSummaryFragment> create(
      Provider<ReservationSummaryFragmentContract.Presenter> presenterProvider,
      Provider<AppLocalDataSource> appLocalDataSourceProvider) {
    return new ReservationSummaryFragment_MembersInjector(presenterProvider, appLocalDataSourceProvider);
  }

  @Override
  public void injectMembers(ReservationSummaryFragment instance) {
    // The presenter is injected before the data source; neither assignment reads the other.
    injectPresenter(instance, presenterProvider.get());
    injectAppLocalDataSource(instance, appLocalDataSourceProvider.get());
  }

  /**
   * Plain field assignment with no null check, so a null from the provider ends up in the field.
   */
  public static void injectPresenter(ReservationSummaryFragment instance,
      ReservationSummaryFragmentContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAppLocalDataSource(ReservationSummaryFragment instance,
      AppLocalDataSource appLocalDataSource) {
    instance.appLocalDataSource = appLocalDataSource;
  }
}
