/*
 * Builds ProfileEditorPresenter for Dagger. get() draws the View and AppLocalDataSource from their
 * providers and passes them to the presenter constructor. create wraps the two providers in a
 * factory. newInstance builds a presenter from ready values, with no providers involved.
 */
package com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment;

import com.sellarel.jlimomapprototype.data.AppLocalDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileEditorPresenter_Factory
    implements Factory<ProfileEditorPresenter> {
  private final Provider<ProfileEditorContract.View> viewProvider;
  private final Provider<AppLocalDataSource> appLocalDataSourceProvider;

  public ProfileEditorPresenter_Factory(
      Provider<ProfileEditorContract.View> viewProvider,
      Provider<AppLocalDataSource> appLocalDataSourceProvider) {
    this.viewProvider = viewProvider;
    this.appLocalDataSourceProvider = appLocalDataSourceProvider;
  }

  @Override
  public ProfileEditorPresenter get() {
    // Each call constructs a new presenter. Any reuse within a fragment comes from the
    // @PerFragment binding in ProfileEditorFragmentModule, not from this class.
    return new ProfileEditorPresenter(viewProvider.get(), appLocalDataSourceProvider.get());
  }

  public static ProfileEditorPresenter_Factory create(
      Provider<ProfileEditorContract.View> viewProvider,
      Provider<AppLocalDataSource> appLocalDataSourceProvider) {
    return new ProfileEditorPresenter_Factory(viewProvider, appLocalDataSourceProvider);
  }

  public static ProfileEditorPresenter newInstance(
      ProfileEditorContract.View view, AppLocalDataSource appLocalDataSource) {
    return new ProfileEditorPresenter(view, appLocalDataSource);
  }
}
