/*
 * Fills the activity's two @Inject fields, presenter and dispatchingAndroidInjector, from
 * providers. injectMembers reads each provider once and delegates to the static setters. The
 * setters assign package-private fields directly, so this class must stay in the activity's
 * package. The activity reaches it through AndroidInjection.inject, which it calls before
 * super.onCreate.
 */
package com.sellarel.jlimomapprototype.activity.reservationsammary;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class ReservationSummaryActivity_MembersInjector
    implements MembersInjector<ReservationSummaryActivity> {
  private final Provider<ReservationSummaryActivityContract.Presenter> presenterProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>>
      dispatchingAndroidInjectorProvider;

  public ReservationSummaryActivity_MembersInjector(
      Provider<ReservationSummaryActivityContract.Presenter> presenterProvider,
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider) {
    this.presenterProvider = presenterProvider;
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
  }

  public static MembersInjector<ReservationSummaryActivity> create(
      Provider<ReservationSummaryActivityContract.Presenter> presenterProvider,
      Provider<DispatchingAndroidInjector<Fragment>>
          dispatchingAndroidInjectorProvider) {
    return new ReservationSummaryActivity_MembersInjector(
        presenterProvider, dispatchingAndroidInjectorProvider);
  }

  @Override
  public void injectMembers(ReservationSummaryActivity instance) {
    // The presenter is set before the fragment injector, and neither setter checks for null.
    injectPresenter(instance, presenterProvider.get());
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
  }

  public static void injectPresenter(
      ReservationSummaryActivity instance, ReservationSummaryActivityContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectDispatchingAndroidInjector(
      ReservationSummaryActivity instance,
      DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }
}
