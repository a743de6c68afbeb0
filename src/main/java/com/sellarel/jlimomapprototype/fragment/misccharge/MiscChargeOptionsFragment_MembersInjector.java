/*
 * Fills the fragment's appLocalDataSource field from a Provider. create wraps the provider in a
 * new injector, and injectMembers takes one instance from it on each call and assigns it directly.
 */
package com.sellarel.jlimomapprototype.fragment.misccharge;

import com.sellarel.jlimomapprototype.data.AppLocalDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MiscChargeOptionsFragment_MembersInjector implements MembersInjector<MiscChargeOptionsFragment> {
  private final Provider<AppLocalDataSource> appLocalDataSourceProvider;

  public MiscChargeOptionsFragment_MembersInjector(
      Provider<AppLocalDataSource> appLocalDataSourceProvider) {
    this.appLocalDataSourceProvider = appLocalDataSourceProvider;
  }

  public static MembersInjector<MiscChargeOptionsFragment> create(
      Provider<AppLocalDataSource> appLocalDataSourceProvider) {
    return new MiscChargeOptionsFragment_MembersInjector(appLocalDataSourceProvider);
  }

  @Override
  public void injectMembers(MiscChargeOptionsFragment instance) {
    injectAppLocalDataSource(instance, appLocalDataSourceProvider.get());
  }

  /**
   * Writes the field directly, so appLocalDataSource must not be private in the fragment.
   */
  public static void injectAppLocalDataSource(
      MiscChargeOptionsFragment instance, AppLocalDataSource appLocalDataSource) {
    instance.appLocalDataSource = appLocalDataSource;
  }
}
