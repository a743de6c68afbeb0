/*
 * Supplies JobListAdapterV2 instances for Dagger. get and newInstance each build a new adapter
 * with its no-argument constructor, while create always returns the one shared factory.
 */
package com.sellarel.jlimomapprototype.activity.joblist.view;

import dagger.internal.Factory;

public final class JobListAdapterV2_Factory implements Factory<JobListAdapterV2> {
  private static final JobListAdapterV2_Factory INSTANCE = new JobListAdapterV2_Factory();

  @Override
  public JobListAdapterV2 get() {
    return new JobListAdapterV2();
  }

  public static JobListAdapterV2_Factory create() {
    return INSTANCE;
  }

  public static JobListAdapterV2 newInstance() {
    return new JobListAdapterV2();
  }
}
