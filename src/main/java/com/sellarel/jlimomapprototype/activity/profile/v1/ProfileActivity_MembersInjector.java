/*
 * Fills the injectable fields of a ProfileActivity. injectMembers resolves the presenter provider
 * and then the fragment injector provider, passing each result to a static setter that writes the
 * field directly. The static setters can also be called on their own to set one field.
 */
package com.sellarel.jlimomapprototype.activity.profile.v1;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class ProfileActivity_MembersInjector implements MembersInjector<ProfileActivity> {
  private final Provider<ProfileActivityContract.Presenter> presenterProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider;

  public ProfileActivity_MembersInjector(
      Provider<ProfileActivityContract.Presenter> presenterProvider,
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider) {
    this.presenterProvider = presenterProvider;
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
  }

  public static MembersInjector<ProfileActivity> create(
      Provider<ProfileActivityContract.Presenter> presenterProvider,
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider) {
    return new ProfileActivity_MembersInjector(presenterProvider, dispatchingAndroidInjectorProvider);
  }

  @Override
  public void injectMembers(ProfileActivity instance) {
    // Each call asks the providers again, so injecting twice may store different instances
    // depending on how they are scoped.
    injectPresenter(instance, presenterProvider.get());
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
  }

  public static void injectPresenter(
      ProfileActivity instance, ProfileActivityContract.Presenter presenter) {
    // A direct field write means the target field cannot be private, since this class only shares
    // the package with ProfileActivity.
    instance.presenter = presenter;
  }

  public static void injectDispatchingAndroidInjector(
      ProfileActivity instance,
      DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }
}
