/*
 * Dagger members injector that fills the application's two dispatcher fields from their providers.
 * injectMembers calls get() on each provider once per call and assigns the result straight to the
 * field. The fields are package-private, which lets this class, in the same package, write to
 * them. The static inject methods let the same assignments be made without an instance of this
 * class.
 */
package com.sellarel.jlimomapprototype;

import android.app.Activity;
import android.app.Service;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class JLimoMapPrototype_MembersInjector implements MembersInjector<JLimoMapPrototype> {
  private final Provider<DispatchingAndroidInjector<Activity>> activityDispatchingAndroidInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Service>> dispatchingServiceInjectorProvider;

  public JLimoMapPrototype_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> activityDispatchingAndroidInjectorProvider,
      Provider<DispatchingAndroidInjector<Service>> dispatchingServiceInjectorProvider) {
    this.activityDispatchingAndroidInjectorProvider = activityDispatchingAndroidInjectorProvider;
    this.dispatchingServiceInjectorProvider = dispatchingServiceInjectorProvider;
  }

  public static MembersInjector<JLimoMapPrototype> create(
      Provider<DispatchingAndroidInjector<Activity>> activityDispatchingAndroidInjectorProvider,
      Provider<DispatchingAndroidInjector<Service>> dispatchingServiceInjectorProvider) {
    return new JLimoMapPrototype_MembersInjector(
        activityDispatchingAndroidInjectorProvider, dispatchingServiceInjectorProvider);
  }

  @Override
  public void injectMembers(JLimoMapPrototype instance) {
    // The activity dispatcher is assigned before the service dispatcher; each get() may return a
    // new or a shared object, depending on the provider.
    injectActivityDispatchingAndroidInjector(instance, activityDispatchingAndroidInjectorProvider.get());
    injectDispatchingServiceInjector(instance, dispatchingServiceInjectorProvider.get());
  }

  /**
   * Overwrites any earlier value of the field with no null check.
   */
  public static void injectActivityDispatchingAndroidInjector(
      JLimoMapPrototype instance,
      DispatchingAndroidInjector<Activity> activityDispatchingAndroidInjector) {
    instance.activityDispatchingAndroidInjector = activityDispatchingAndroidInjector;
  }

  public static void injectDispatchingServiceInjector(
      JLimoMapPrototype instance,
      DispatchingAndroidInjector<Service> dispatchingServiceInjector) {
    instance.dispatchingServiceInjector = dispatchingServiceInjector;
  }
}
