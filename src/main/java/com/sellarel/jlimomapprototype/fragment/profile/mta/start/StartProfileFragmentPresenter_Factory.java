/*
 * Creates StartProfileFragmentPresenter instances for Dagger. The constructor stores the five
 * Providers, and every get() pulls a value from each one and passes them to the presenter
 * constructor in its parameter order.
 */
package com.sellarel.jlimomapprototype.fragment.profile.mta.start;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.ApplicationDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StartProfileFragmentPresenter_Factory implements Factory<StartProfileFragmentPresenter> {
  private final Provider<StartProfileFragmentContract.View> viewProvider;

  private final Provider<ApplicationDataSource> applicationDataSourceProvider;

  private final Provider<AppLocalDataSource> appLocalDataSourceProvider;

  private final Provider<UserDataSource> userDataSourceProvider;

  private final Provider<PhoneNumberUtil> phoneNumberUtilProvider;

  public StartProfileFragmentPresenter_Factory(
      Provider<StartProfileFragmentContract.View> viewProvider,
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

  /**
   * Builds a new presenter on each call and caches nothing; whether the same view or data sources
   * come back each time depends on the providers' own scoping.
   */
  @Override
  public StartProfileFragmentPresenter get() {
    return new StartProfileFragmentPresenter(
        viewProvider.get(),
        applicationDataSourceProvider.get(),
        appLocalDataSourceProvider.get(),
        userDataSourceProvider.get(),
        phoneNumberUtilProvider.get());
  }

  /**
   * Static equivalent of the constructor; it only wraps the providers and builds no presenter
   * until get() is called.
   */
  public static StartProfileFragmentPresenter_Factory create(
      Provider<StartProfileFragmentContract.View> viewProvider,
      Provider<ApplicationDataSource> applicationDataSourceProvider,
      Provider<AppLocalDataSource> appLocalDataSourceProvider,
      Provider<UserDataSource> userDataSourceProvider,
      Provider<PhoneNumberUtil> phoneNumberUtilProvider) {
    return new StartProfileFragmentPresenter_Factory(
        viewProvider,
        applicationDataSourceProvider,
        appLocalDataSourceProvider,
        userDataSourceProvider,
        phoneNumberUtilProvider);
  }

  /**
   * Builds a presenter from ready values. The view is typed Object and cast here, so passing
   * anything that is not a StartProfileFragmentContract.View throws ClassCastException.
   */
  public static StartProfileFragmentPresenter newInstance(
      Object view,
      ApplicationDataSource applicationDataSource,
      AppLocalDataSource appLocalDataSource,
      UserDataSource userDataSource,
      PhoneNumberUtil phoneNumberUtil) {
    return new StartProfileFragmentPresenter(
        (StartProfileFragmentContract.View) view, applicationDataSource, appLocalDataSource, userDataSource, phoneNumberUtil);
  }
}
