/*
 * Builds ProfileActivityPresenter instances for Dagger from three providers. get resolves each
 * provider on every call and passes the results to the constructor, so every call yields a new
 * presenter. create only wraps the providers without resolving them, and newInstance skips
 * providers and takes the dependencies directly.
 */
package com.sellarel.jlimomapprototype.activity.profile.v1;

import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileActivityPresenter_Factory implements Factory<ProfileActivityPresenter> {
  private final Provider<ProfileActivityContract.View> viewProvider;

  private final Provider<UserDataSource> userDataSourceProvider;

  private final Provider<AppLocalDataSource> appLocalDataSourceProvider;

  public ProfileActivityPresenter_Factory(
      Provider<ProfileActivityContract.View> viewProvider,
      Provider<UserDataSource> userDataSourceProvider,
      Provider<AppLocalDataSource> appLocalDataSourceProvider) {
    this.viewProvider = viewProvider;
    this.userDataSourceProvider = userDataSourceProvider;
    this.appLocalDataSourceProvider = appLocalDataSourceProvider;
  }

  @Override
  public ProfileActivityPresenter get() {
    // Argument order must follow the constructor: view, then user data source, then app local data
    // source.
    return new ProfileActivityPresenter(
        viewProvider.get(), userDataSourceProvider.get(), appLocalDataSourceProvider.get());
  }

  public static ProfileActivityPresenter_Factory create(
      Provider<ProfileActivityContract.View> viewProvider,
      Provider<UserDataSource> userDataSourceProvider,
      Provider<AppLocalDataSource> appLocalDataSourceProvider) {
    return new ProfileActivityPresenter_Factory(
        viewProvider, userDataSourceProvider, appLocalDataSourceProvider);
  }

  /**
   * For when the three dependencies are already at hand; no Provider lookup happens here.
   */
  public static ProfileActivityPresenter newInstance(
      ProfileActivityContract.View view,
      UserDataSource userDataSource,
      AppLocalDataSource appLocalDataSource) {
    return new ProfileActivityPresenter(view, userDataSource, appLocalDataSource);
  }
}
