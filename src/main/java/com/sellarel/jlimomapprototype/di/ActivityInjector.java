/*
 * Registers Android injectors for seven activity types with Dagger. Each abstract method below
 * makes Dagger build a @PerActivity subcomponent for that activity that installs the listed
 * module. The subcomponent's factory is added to the map that AndroidInjectionModule's dispatching
 * injector reads, keyed by the activity's class.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.activity.FOPActivity2;
import com.sellarel.jlimomapprototype.activity.autocompleteweb.AutocompleteWebActivity;
import com.sellarel.jlimomapprototype.activity.autocompleteweb.AutocompleteWebActivityModule;
import com.sellarel.jlimomapprototype.activity.joblist.JobListActivity;
import com.sellarel.jlimomapprototype.activity.joblist.JobListActivityModule;
import com.sellarel.jlimomapprototype.activity.launcher.LauncherActivity;
import com.sellarel.jlimomapprototype.activity.launcher.LauncherActivityModule;
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileActivity;
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileActivityModule;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivityModule;
import com.sellarel.jlimomapprototype.activity.reservationsammary.ReservationSummaryActivity;
import com.sellarel.jlimomapprototype.activity.reservationsammary.ReservationSummaryActivityModule;
import com.sellarel.jlimomapprototype.di.scopes.PerActivity;

import dagger.Module;
import dagger.android.AndroidInjectionModule;
import dagger.android.ContributesAndroidInjector;

/**
 * Including AndroidInjectionModule supplies the injector maps for framework types that these
 * contributions are added to.
 */
@Module(includes = AndroidInjectionModule.class)
    public abstract class ActivityInjector {

    @PerActivity
    @ContributesAndroidInjector(modules = LauncherActivityModule.class)
    public abstract LauncherActivity injectLauncherActivity();

    @PerActivity
    @ContributesAndroidInjector(modules = ReservationActivityModule.class)
    public abstract ReservationActivity injectReservationActivity();

    @PerActivity
    @ContributesAndroidInjector(modules = ProfileActivityModule.class)
    public abstract ProfileActivity injectProfileActivity();

    @PerActivity
    @ContributesAndroidInjector(modules = AutocompleteWebActivityModule.class)
    public abstract AutocompleteWebActivity injectAutocompleteWebActivity();

    @PerActivity
    @ContributesAndroidInjector(modules = ReservationSummaryActivityModule.class)
    public abstract ReservationSummaryActivity injectReservationSummaryActivity();


    /**
     * This subcomponent has no modules, so it holds only its own activity instance plus whatever
     * the parent component binds.
     */
    @PerActivity
    @ContributesAndroidInjector()
    public abstract FOPActivity2 injectFOPActivity2();

    @PerActivity
    @ContributesAndroidInjector(modules = JobListActivityModule.class)
    public abstract JobListActivity injectJobListActivity();

}
