package com.sellarel.jlimomapprototype.fragment.autocompleteweb;

import com.sellarel.jlimomapprototype.di.scopes.PerFragment;

import dagger.Binds;
import dagger.Module;

/**
 * This is a Dagger module. We use this to pass in the view dependency to
 * the [AutocompleteWebFragmentPresenter].
 */

@Module
public abstract class AutocompleteWebFragmentModule {

    /**
     * Both bindings share the fragment scope, so each fragment gets one presenter bound to that
     * fragment as its view.
     */
    @PerFragment
    @Binds
    public abstract AutocompleteWebContract.Presenter bindPresenter(AutocompleteWebFragmentPresenter presenter);

    @PerFragment
    @Binds
    public abstract AutocompleteWebContract.View bindView(AutocompleteWebFragment fragment);

}
