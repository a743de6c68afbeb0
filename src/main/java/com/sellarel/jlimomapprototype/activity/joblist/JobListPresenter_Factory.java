/*
 * Builds JobListPresenter instances for dependency injection. The constructor keeps one provider
 * per presenter argument, and get asks each provider for a value and constructs a new presenter,
 * so every get call returns a fresh instance. create is a static shortcut for the constructor, and
 * newInstance builds a presenter directly from values without providers.
 */
package com.sellarel.jlimomapprototype.activity.joblist;

import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.ReservationDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JobListPresenter_Factory implements Factory<JobListPresenter> {
    /**
     * Supplies the screen's view, which is the presenter's first argument.
     */
    private final Provider<JobListContract.View> activityProvider;

    private final Provider<ReservationDataSource> reservationDataSourceProvider;

    private final Provider<AppLocalDataSource> appLocalDataSourceProvider;

    private final Provider<UserDataSource> userDataSourceProvider;

    public JobListPresenter_Factory(
            Provider<JobListContract.View> activityProvider,
            Provider<ReservationDataSource> reservationDataSourceProvider,
            Provider<AppLocalDataSource> appLocalDataSourceProvider,
            Provider<UserDataSource> userDataSourceProvider) {
        this.activityProvider = activityProvider;
        this.reservationDataSourceProvider = reservationDataSourceProvider;
        this.appLocalDataSourceProvider = appLocalDataSourceProvider;
        this.userDataSourceProvider = userDataSourceProvider;
    }

    /**
     * Providers are asked in the presenter's argument order: view, reservation source, local
     * source, then user source.
     */
    @Override
    public JobListPresenter get() {
        return new JobListPresenter(
                activityProvider.get(),
                reservationDataSourceProvider.get(),
                appLocalDataSourceProvider.get(),
                userDataSourceProvider.get());
    }

    public static JobListPresenter_Factory create(
            Provider<JobListContract.View> activityProvider,
            Provider<ReservationDataSource> reservationDataSourceProvider,
            Provider<AppLocalDataSource> appLocalDataSourceProvider,
            Provider<UserDataSource> userDataSourceProvider) {
        return new JobListPresenter_Factory(
                activityProvider,
                reservationDataSourceProvider,
                appLocalDataSourceProvider,
                userDataSourceProvider);
    }

    /**
     * The activity argument is typed Object and cast here, so a value that does not implement
     * JobListContract.View throws ClassCastException.
     */
    public static JobListPresenter newInstance(
            Object activity,
            ReservationDataSource reservationDataSource,
            AppLocalDataSource appLocalDataSource,
            UserDataSource userDataSource) {
        return new JobListPresenter(
                (JobListContract.View) activity,
                reservationDataSource,
                appLocalDataSource,
                userDataSource);
    }
}
