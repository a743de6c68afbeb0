/*
 * Fills the fragment's presenter field from a Presenter provider. injectMembers fetches one
 * presenter per call and stores it through injectPresenter, which casts its Object argument to the
 * contract type.
 */
package com.sellarel.jlimomapprototype.fragment.autocompleteweb;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class AutocompleteWebFragment_MembersInjector
    implements MembersInjector<AutocompleteWebFragment> {
  private final Provider<AutocompleteWebContract.Presenter> presenterProvider;

  public AutocompleteWebFragment_MembersInjector(
      Provider<AutocompleteWebContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AutocompleteWebFragment> create(
      Provider<AutocompleteWebContract.Presenter> presenterProvider) {
    return new AutocompleteWebFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AutocompleteWebFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(AutocompleteWebFragment instance, Object presenter) {
    // Writes the field directly, so presenter must be visible from this package and cannot be
    // private.
    instance.presenter = (AutocompleteWebContract.Presenter) presenter;
  }
}
