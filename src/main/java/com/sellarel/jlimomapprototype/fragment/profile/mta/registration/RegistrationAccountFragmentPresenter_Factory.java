/*
 * Builds RegistrationAccountFragmentPresenter instances for dependency injection from five
 * providers, one for each constructor argument. get() asks every provider for a value on each
 * call, so each call yields a new presenter. create() builds the factory itself, and newInstance()
 * builds a presenter directly from ready values.
 */
package com.sellarel.jlimomapprototype.fragment.profile.mta.registration;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.ApplicationDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegistrationAccountFragmentPresenter_Factory implements Factory<RegistrationAccountFragmentPresenter> {
  private final Provider<RegistrationAccountFragmentContract.View> viewProvider;

  private final Provider<ApplicationDataSource> applicationDataSourceProvider;

  private final Provider<AppLocalDataSource> appLocalDataSourceProvider;

  private final Provider<UserDataSource> userDataSourceProvider;

  private final Provider<PhoneNumberUtil> phoneNumberUtilProvider;

  public RegistrationAccountFragmentPresenter_Factory(
      Provider<RegistrationAccountFragmentContract.View> viewProvider,
      Provider<ApplicationDataSource> applicationDataSourceProvider,
      Provider<AppLocalDataSource> appLocalDataSourceProvider,
      Provider<UserDataSource> userDataSourceProvider,
      Provider<PhoneNumberUtil> phoneNumberUtilProvider) {
    this.viewProvider = viewProvider;
    this.applicationDataSourceProvider = applicationDataSourceProvider;
    this.appLocalDataSourceProvider = appLocalDataSourceProvider;
    this.userDataSourceProvider = userDataSourceProvider;
    this.phoneNumberUtilProvider = phoneNumberUtilProvider;
  }

  @Override
  public RegistrationAccountFragmentPresenter get() {
    // Providers are read in constructor order: view, application data, local data, user data,
    // phone number utility; no presenter is kept between calls.
    return new RegistrationAccountFragmentPresenter(viewProvider.get(), applicationDataSourceProvider.get(), appLocalDataSourceProvider.get(), userDataSourceProvider.get(), phoneNumberUtilProvider.get());
  }

  public static RegistrationAccountFragmentPresenter_Factory create(
      Provider<RegistrationAccountFragmentContract.View> viewProvider,
      Provider<ApplicationDataSource> applicationDataSourceProvider,
      Provider<AppLocalDataSource> appLocalDataSourceProvider,
      Provider<UserDataSource> userDataSourceProvider,
      Provider<PhoneNumberUtil> phoneNumberUtilProvider) {
    // Only stores the providers; no provider is read until get() is called.
    return new RegistrationAccountFragmentPresenter_Factory(viewProvider, applicationDataSourceProvider, appLocalDataSourceProvider, userDataSourceProvider, phoneNumberUtilProvider);
  }

  /**
   * Takes the view as Object and casts it, so anything that is not a
   * RegistrationAccountFragmentContract.View fails with ClassCastException here.
   */
  public static RegistrationAccountFragmentPresenter newInstance(
      Object view,
      ApplicationDataSource applicationDataSource,
      AppLocalDataSource appLocalDataSource,
      UserDataSource userDataSource, PhoneNumberUtil phoneNumberUtil) {
    return new RegistrationAccountFragmentPresenter((RegistrationAccountFragmentContract.View) view, applicationDataSource, appLocalDataSource, userDataSource, phoneNumberUtil);
  }
}
