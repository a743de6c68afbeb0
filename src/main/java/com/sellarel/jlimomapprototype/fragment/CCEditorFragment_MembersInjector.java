/*
 * Dagger members injector that fills CCEditorFragment's appLocalDataSource and sellarelApiService
 * fields from two providers. injectMembers asks each provider for one value per call, local data
 * source first, and the static inject methods set a single field directly.
 */
package com.sellarel.jlimomapprototype.fragment;

import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.remote.SellarelApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CCEditorFragment_MembersInjector implements MembersInjector<CCEditorFragment> {
  private final Provider<AppLocalDataSource> appLocalDataSourceProvider;

  private final Provider<SellarelApiService> sellarelApiServiceProvider;

  public CCEditorFragment_MembersInjector(
      Provider<AppLocalDataSource> appLocalDataSourceProvider,
      Provider<SellarelApiService> sellarelApiServiceProvider) {
    this.appLocalDataSourceProvider = appLocalDataSourceProvider;
    this.sellarelApiServiceProvider = sellarelApiServiceProvider;
  }

  /**
   * Static factory with the same effect as the constructor.
   */
  public static MembersInjector<CCEditorFragment> create(
      Provider<AppLocalDataSource> appLocalDataSourceProvider,
      Provider<SellarelApiService> sellarelApiServiceProvider) {
    return new CCEditorFragment_MembersInjector(
        appLocalDataSourceProvider, sellarelApiServiceProvider);
  }

  /**
   * Runs on an already constructed fragment; each call replaces both fields with fresh provider
   * results.
   */
  @Override
  public void injectMembers(CCEditorFragment instance) {
    injectAppLocalDataSource(instance, appLocalDataSourceProvider.get());
    injectSellarelApiService(instance, sellarelApiServiceProvider.get());
  }

  /**
   * Assigns the field directly, so the field must be visible from this package.
   */
  public static void injectAppLocalDataSource(CCEditorFragment instance,
      AppLocalDataSource appLocalDataSource) {
    instance.appLocalDataSource = appLocalDataSource;
  }

  public static void injectSellarelApiService(CCEditorFragment instance,
      SellarelApiService sellarelApiService) {
    instance.sellarelApiService = sellarelApiService;
  }
}
