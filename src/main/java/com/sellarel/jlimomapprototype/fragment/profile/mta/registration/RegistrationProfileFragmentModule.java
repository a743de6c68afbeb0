/*
 * Dagger module that binds the registration account fragment as its contract View and its
 * presenter as the contract Presenter, both under the PerFragment scope.
 */
package com.sellarel.jlimomapprototype.fragment.profile.mta.registration;

import com.sellarel.jlimomapprototype.di.scopes.PerFragment;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class RegistrationProfileFragmentModule {

    @PerFragment
    @Binds
    public abstract RegistrationAccountFragmentContract.View bindView(RegistrationAccountFragment view);

    @PerFragment
    @Binds
    public abstract RegistrationAccountFragmentContract.Presenter bindPresenter(RegistrationAccountFragmentPresenter presenter);
}
