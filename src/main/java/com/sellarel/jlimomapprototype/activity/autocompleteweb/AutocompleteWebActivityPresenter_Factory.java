/*
 * Implements Dagger's Factory for the autocomplete presenter, building it from a provider of the
 * view.
 */
package com.sellarel.jlimomapprototype.activity.autocompleteweb;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutocompleteWebActivityPresenter_Factory implements Factory<AutocompleteWebActivityPresenter> {
  private final Provider<AutocompleteWebActivityContract.View> activityProvider;

  public AutocompleteWebActivityPresenter_Factory(
      Provider<AutocompleteWebActivityContract.View> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public AutocompleteWebActivityPresenter get() {
    // Each call builds a fresh presenter with the view the provider returns at that moment; the
    // factory itself caches nothing.
    return new AutocompleteWebActivityPresenter(activityProvider.get());
  }

  public static AutocompleteWebActivityPresenter_Factory create(
      Provider<AutocompleteWebActivityContract.View> activityProvider) {
    return new AutocompleteWebActivityPresenter_Factory(activityProvider);
  }

  /**
   * Takes an Object and casts it to the view interface, so an argument of the wrong type fails
   * with ClassCastException at this call.
   */
  public static AutocompleteWebActivityPresenter newInstance(Object activity) {
    return new AutocompleteWebActivityPresenter((AutocompleteWebActivityContract.View) activity);
  }
}
