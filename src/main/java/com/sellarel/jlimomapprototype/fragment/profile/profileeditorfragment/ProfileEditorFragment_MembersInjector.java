/*
 * Sets the fragment's presenter field for Dagger. injectMembers asks the provider for a presenter
 * and stores it through the static injectPresenter. Because the field is assigned directly, it
 * must be visible from this package.
 */
package com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileEditorFragment_MembersInjector implements MembersInjector<ProfileEditorFragment> {
  private final Provider<ProfileEditorContract.Presenter> presenterProvider;

  public ProfileEditorFragment_MembersInjector(
      Provider<ProfileEditorContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ProfileEditorFragment> create(
      Provider<ProfileEditorContract.Presenter> presenterProvider) {
    return new ProfileEditorFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ProfileEditorFragment instance) {
    // The provider is asked at injection time, so the fragment receives whatever presenter the
    // provider hands out at that moment.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      ProfileEditorFragment instance, ProfileEditorContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
