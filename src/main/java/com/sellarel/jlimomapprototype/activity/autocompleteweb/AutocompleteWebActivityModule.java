/*
 * Dagger module that binds both contract interfaces to the concrete presenter and activity, each
 * scoped with PerActivity, so a component supplies one instance of each.
 */
package com.sellarel.jlimomapprototype.activity.autocompleteweb;

import com.sellarel.jlimomapprototype.di.scopes.PerActivity;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class AutocompleteWebActivityModule {

    @PerActivity
    @Binds
    public abstract AutocompleteWebActivityContract.Presenter bindPresenter(AutocompleteWebActivityPresenter presenter);

    @PerActivity
    @Binds
    public abstract AutocompleteWebActivityContract.View bindView(AutocompleteWebActivity autocompleteActivity);
}
