/*
 * Fills three fields of a LauncherActivity from providers supplied at construction. injectMembers
 * takes one value from each provider and hands it to the matching static setter. Each setter
 * writes straight into the activity's field, so those fields must be reachable from this package.
 * The static setters can also be called on their own to set a single field.
 */
package com.sellarel.jlimomapprototype.activity.launcher;

import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.data.remote.SellarelApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LauncherActivity_MembersInjector
        implements MembersInjector<LauncherActivity> {
    private final Provider<AppLocalDataSource> appLocalDataSourceProvider;

    private final Provider<SellarelApiService> sellarelApiServiceProvider;

    private final Provider<UserDataSource> userDataSourceProvider;

    public LauncherActivity_MembersInjector(
            Provider<AppLocalDataSource> appLocalDataSourceProvider,
            Provider<SellarelApiService> sellarelApiServiceProvider,
            Provider<UserDataSource> userDataSourceProvider
    ) {
        this.appLocalDataSourceProvider = appLocalDataSourceProvider;
        this.sellarelApiServiceProvider = sellarelApiServiceProvider;
        this.userDataSourceProvider = userDataSourceProvider;
    }

    /**
     * Static factory equal to the constructor; it stores the providers without calling them.
     */
    public static MembersInjector<LauncherActivity> create(
            Provider<AppLocalDataSource> appLocalDataSourceProvider,
            Provider<SellarelApiService> sellarelApiServiceProvider,
            Provider<UserDataSource> userDataSourceProvider
    ) {
        return new LauncherActivity_MembersInjector(
                appLocalDataSourceProvider,
                sellarelApiServiceProvider,
                userDataSourceProvider
        );
    }

    /**
     * Each provider is asked for its value only at injection time. Fields are set in a fixed
     * order: local data source, API service, then user data source.
     */
    @Override
    public void injectMembers(LauncherActivity instance) {
        injectAppLocalDataSource(instance, appLocalDataSourceProvider.get());
        injectSellarelApiService(instance, sellarelApiServiceProvider.get());
        injectUserDataSource(instance, userDataSourceProvider.get());
    }

    /**
     * Plain assignment with no null check, so a null value leaves the field null.
     */
    public static void injectAppLocalDataSource(LauncherActivity instance, AppLocalDataSource appLocalDataSource) {
        instance.appLocalDataSource  = appLocalDataSource;
    }

    public static void injectSellarelApiService(LauncherActivity instance, SellarelApiService sellarelApiService) {
        instance.sellarelApiService  = sellarelApiService;
    }

    public static void injectUserDataSource(LauncherActivity instance, UserDataSource userDataSource) {
        instance.userDataSource  = userDataSource;
    }
}
