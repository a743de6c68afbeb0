/*
 * Fills the injected field of a FOPActivity2. create wraps a provider of fragment injectors, and
 * each injectMembers call takes one injector from that provider and writes it into the instance's
 * dispatchingAndroidInjector field.
 */
package com.sellarel.jlimomapprototype.activity;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class FOPActivity2_MembersInjector implements MembersInjector<FOPActivity2> {
  private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider;

  public FOPActivity2_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
  }

  public static MembersInjector<FOPActivity2> create(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider) {
    return new FOPActivity2_MembersInjector(dispatchingAndroidInjectorProvider);
  }

  @Override
  public void injectMembers(FOPActivity2 instance) {
    // get is called on every injection, so whether two activities receive the same injector
    // depends on how the provider is scoped.
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
  }

  public static void injectDispatchingAndroidInjector(FOPActivity2 instance,
      DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }
}
