/*
 * Dagger module that binds the start profile fragment and its presenter to their contract
 * interfaces under the PerFragment scope.
 */
package com.sellarel.jlimomapprototype.fragment.profile.mta.start;

import com.sellarel.jlimomapprototype.di.scopes.PerFragment;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class StartProfileFragmentModule {

    @PerFragment
    @Binds
    public abstract StartProfileFragmentContract.View bindView(StartProfileFragment view);

    @PerFragment
    @Binds
    public abstract StartProfileFragmentContract.Presenter bindPresenter(StartProfileFragmentPresenter presenter);
}
