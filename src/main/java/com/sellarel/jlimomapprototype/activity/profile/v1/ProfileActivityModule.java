/*
 * Tells Dagger that, within one activity scope, the View role is the ProfileActivity and the
 * Presenter role is ProfileActivityPresenter.
 */
package com.sellarel.jlimomapprototype.activity.profile.v1;

import com.sellarel.jlimomapprototype.di.scopes.PerActivity;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class ProfileActivityModule {

    @PerActivity
    @Binds
    public abstract ProfileActivityContract.View bindView(ProfileActivity activity);

    @PerActivity
    @Binds
    public abstract ProfileActivityContract.Presenter bindPresenter(ProfileActivityPresenter presenter);
}
