/*
 * Builds PrivacyPolicyFragmentPresenter instances for Dagger from three providers. Each get() asks
 * every provider for a value and passes the three values to the presenter constructor. create
 * wraps a set of providers in a factory, and newInstance builds a presenter straight from values
 * the caller supplies.
 */
package com.sellarel.jlimomapprototype.fragment.profile.privacypolicy;

import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrivacyPolicyFragmentPresenter_Factory
    implements Factory<PrivacyPolicyFragmentPresenter> {
  private final Provider<PrivacyPolicyFragmentContract.View> viewProvider;

  private final Provider<UserDataSource> userDataSourceProvider;

  private final Provider<AppLocalDataSource> appLocalDataSourceProvider;

  public PrivacyPolicyFragmentPresenter_Factory(
      Provider<PrivacyPolicyFragmentContract.View> viewProvider,
      Provider<UserDataSource> userDataSourceProvider,
      Provider<AppLocalDataSource> appLocalDataSourceProvider) {
    this.viewProvider = viewProvider;
    this.userDataSourceProvider = userDataSourceProvider;
    this.appLocalDataSourceProvider = appLocalDataSourceProvider;
  }

  @Override
  public PrivacyPolicyFragmentPresenter get() {
    // Each call builds a new presenter; the PerFragment scope from the module decides whether the
    // same one is reused.
    return new PrivacyPolicyFragmentPresenter(
        viewProvider.get(), userDataSourceProvider.get(), appLocalDataSourceProvider.get());
  }

  public static PrivacyPolicyFragmentPresenter_Factory create(
      Provider<PrivacyPolicyFragmentContract.View> viewProvider,
      Provider<UserDataSource> userDataSourceProvider,
      Provider<AppLocalDataSource> appLocalDataSourceProvider) {
    return new PrivacyPolicyFragmentPresenter_Factory(
        viewProvider, userDataSourceProvider, appLocalDataSourceProvider);
  }

  /**
   * view is typed Object and cast here; a value that does not implement the contract View throws
   * ClassCastException.
   */
  public static PrivacyPolicyFragmentPresenter newInstance(
      Object view,
      UserDataSource userDataSource,
      AppLocalDataSource appLocalDataSource) {
    return new PrivacyPolicyFragmentPresenter(
        (PrivacyPolicyFragmentContract.View) view, userDataSource, appLocalDataSource);
  }
}
