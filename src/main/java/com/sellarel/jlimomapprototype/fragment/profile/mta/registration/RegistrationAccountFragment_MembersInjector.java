/*
 * Fills the fragment's package-private presenter field with a value taken from its provider; the
 * presenter is the only member this injector sets.
 */
package com.sellarel.jlimomapprototype.fragment.profile.mta.registration;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegistrationAccountFragment_MembersInjector implements MembersInjector<RegistrationAccountFragment> {
  private final Provider<RegistrationAccountFragmentContract.Presenter> presenterProvider;

  public RegistrationAccountFragment_MembersInjector(
      Provider<RegistrationAccountFragmentContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RegistrationAccountFragment> create(
      Provider<RegistrationAccountFragmentContract.Presenter> presenterProvider) {
    return new RegistrationAccountFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RegistrationAccountFragment instance) {
    // Asks the provider for a value on each injection.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * The presenter arrives as Object and is cast, so a value of any other type fails with
   * ClassCastException.
   */
  public static void injectPresenter(RegistrationAccountFragment instance,
      Object presenter) {
    instance.presenter = (RegistrationAccountFragmentContract.Presenter) presenter;
  }
}
