/*
 * Fills the fragment's @Inject presenter field. injectMembers takes one presenter from the
 * provider on each call and hands it to injectPresenter, which writes the field directly; this
 * direct write needs the fragment's presenter field to stay non-private.
 */
package com.sellarel.jlimomapprototype.fragment.profile.privacypolicy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrivacyPolicyFragment_MembersInjector
    implements MembersInjector<PrivacyPolicyFragment> {
  private final Provider<PrivacyPolicyFragmentContract.Presenter> presenterProvider;

  public PrivacyPolicyFragment_MembersInjector(
      Provider<PrivacyPolicyFragmentContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PrivacyPolicyFragment> create(
      Provider<PrivacyPolicyFragmentContract.Presenter> presenterProvider) {
    return new PrivacyPolicyFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PrivacyPolicyFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      PrivacyPolicyFragment instance, Object presenter) {
    instance.presenter = (PrivacyPolicyFragmentContract.Presenter) presenter;
  }
}
