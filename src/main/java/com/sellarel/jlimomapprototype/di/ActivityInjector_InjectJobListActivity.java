/*
 * Registers the JobListActivity subcomponent with Dagger. Its factory goes into the injector map
 * under the activity's class, and the subcomponent installs JobListActivityModule with
 * @PerActivity scope, matching injectJobListActivity in ActivityInjector.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.activity.joblist.JobListActivity;
import com.sellarel.jlimomapprototype.activity.joblist.JobListActivityModule;
import com.sellarel.jlimomapprototype.di.scopes.PerActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityInjector_InjectJobListActivity.JobListActivitySubcomponent.class)
public abstract class ActivityInjector_InjectJobListActivity {
  private ActivityInjector_InjectJobListActivity() {}

  /**
   * The ClassKey must equal the activity's runtime class, because the dispatching injector looks
   * factories up by that exact class.
   */
  @Binds
  @ClassKey(JobListActivity.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      JobListActivitySubcomponent.Factory builder);

  @PerActivity
  @Subcomponent(modules = JobListActivityModule.class)
  public interface JobListActivitySubcomponent extends AndroidInjector<JobListActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<JobListActivity> {}
  }
}
