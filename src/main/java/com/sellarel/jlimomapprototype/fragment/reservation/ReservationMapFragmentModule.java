/*
 * Dagger module for the reservation map fragment scope. It binds ReservationMapFragment and
 * ReservationMapPresenter to the contract interfaces. Through the included nested module it also
 * supplies a CarLoaderServiceImpl scoped per fragment.
 */
package com.sellarel.jlimomapprototype.fragment.reservation;

import android.content.Context;

import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.ApplicationDataSource;
import com.sellarel.jlimomapprototype.data.remote.SellarelApiService;
import com.sellarel.jlimomapprototype.di.scopes.PerFragment;
import com.sellarel.jlimomapprototype.utils.carloader_2.CarLoaderServiceImpl;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

/**
 * Including the nested module is what puts provideCarClassLoader into this module's graph.
 */
@Module(includes = {
        ReservationMapFragmentModule.ReservationMapFragmentCarClassLoaderModule.class
})
public abstract class ReservationMapFragmentModule {

    @PerFragment
    @Binds
    abstract public ReservationMapFragmentContract.View bindView(ReservationMapFragment fragment);
    
    @PerFragment
    @Binds
    abstract public ReservationMapFragmentContract.Presenter bindPresenter(ReservationMapPresenter presenter);

    // A separate concrete module is used because an abstract Dagger module cannot hold an instance
    // @Provides method.
    @Module
    public static class ReservationMapFragmentCarClassLoaderModule {
        @PerFragment
        @Provides
        public CarLoaderServiceImpl provideCarClassLoader(Context context, SellarelApiService carsApiService, ApplicationDataSource applicationDataSource, AppLocalDataSource appLocalDataSource) {
            // isAccessARide is read once when the loader is built, so the loader keeps that value
            // for its lifetime.
            return new CarLoaderServiceImpl(context,  carsApiService, applicationDataSource, appLocalDataSource.isAccessARide());
        }
    }
}
