/*
 * Dagger module that binds the job list contract interfaces to JobListPresenter and
 * JobListActivity, each scoped with PerActivity.
 */
package com.sellarel.jlimomapprototype.activity.joblist;

import com.sellarel.jlimomapprototype.di.scopes.PerActivity;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class JobListActivityModule {

    @PerActivity
    @Binds
    public abstract JobListContract.Presenter bindPresenter(JobListPresenter presenter);

    @PerActivity
    @Binds
    public abstract JobListContract.View bindView(JobListActivity activity);
}
