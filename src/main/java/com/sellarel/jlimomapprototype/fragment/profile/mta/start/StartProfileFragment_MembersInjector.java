/*
 * Fills the presenter field of a StartProfileFragment. injectMembers asks the provider for a
 * presenter on each call and passes it to injectPresenter, which casts it to the contract's
 * Presenter type and assigns it.
 */
package com.sellarel.jlimomapprototype.fragment.profile.mta.start;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StartProfileFragment_MembersInjector
    implements MembersInjector<StartProfileFragment> {
  private final Provider<StartProfileFragmentContract.Presenter> presenterProvider;

  public StartProfileFragment_MembersInjector(
      Provider<StartProfileFragmentContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<StartProfileFragment> create(
      Provider<StartProfileFragmentContract.Presenter> presenterProvider) {
    return new StartProfileFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(StartProfileFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * An object that does not implement the Presenter contract fails here with ClassCastException.
   */
  public static void injectPresenter(
      StartProfileFragment instance,
      Object presenter) {
    instance.presenter = (StartProfileFragmentContract.Presenter) presenter;
  }
}
