/*
 * Builds AutocompleteWebFragmentPresenter for Dagger from a view provider and an
 * AppLocalDataSource provider. get() asks both providers on each call and returns a new presenter
 * every time. create() wraps the two providers, and newInstance() calls the constructor directly.
 */
package com.sellarel.jlimomapprototype.fragment.autocompleteweb;

import com.sellarel.jlimomapprototype.data.AppLocalDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutocompleteWebFragmentPresenter_Factory implements Factory<AutocompleteWebFragmentPresenter> {
  /**
   * Supplies the view that AutocompleteWebFragmentModule binds to the fragment.
   */
  private final Provider<AutocompleteWebContract.View> viewProvider;

  private final Provider<AppLocalDataSource> appLocalDataSourceProvider;

  public AutocompleteWebFragmentPresenter_Factory(Provider<AutocompleteWebContract.View> viewProvider,
      Provider<AppLocalDataSource> appLocalDataSourceProvider) {
    this.viewProvider = viewProvider;
    this.appLocalDataSourceProvider = appLocalDataSourceProvider;
  }

  @Override
  public AutocompleteWebFragmentPresenter get() {
    return new AutocompleteWebFragmentPresenter(viewProvider.get(), appLocalDataSourceProvider.get());
  }

  public static AutocompleteWebFragmentPresenter_Factory create(
      Provider<AutocompleteWebContract.View> viewProvider,
      Provider<AppLocalDataSource> appLocalDataSourceProvider) {
    return new AutocompleteWebFragmentPresenter_Factory(viewProvider, appLocalDataSourceProvider);
  }

  /** Proxies {@link AutocompleteWebFragmentPresenter#AutocompleteWebFragmentPresenter(AutocompleteWebContract.View,AppLocalDataSource)}. */
  public static AutocompleteWebFragmentPresenter newInstance(
      Object view, AppLocalDataSource appLocalDataSource) {
    // Casts the view back to the contract type; an argument that is not a View fails with
    // ClassCastException.
    return new AutocompleteWebFragmentPresenter((AutocompleteWebContract.View) view, appLocalDataSource);
  }
}
