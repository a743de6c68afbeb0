/*
 * Fills the presenter and adapter fields of JobListActivity from providers. injectMembers takes
 * one value from each provider and writes it straight into the package-private field. The static
 * inject methods allow either field to be set alone.
 */
package com.sellarel.jlimomapprototype.activity.joblist;

import com.sellarel.jlimomapprototype.activity.joblist.view.JobListAdapterV2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JobListActivity_MembersInjector implements MembersInjector<JobListActivity> {
  private final Provider<JobListContract.Presenter> presenterProvider;

  private final Provider<JobListAdapterV2> mAdapterProvider;

  public JobListActivity_MembersInjector(Provider<JobListContract.Presenter> presenterProvider,
      Provider<JobListAdapterV2> mAdapterProvider) {
    this.presenterProvider = presenterProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<JobListActivity> create(
      Provider<JobListContract.Presenter> presenterProvider,
      Provider<JobListAdapterV2> mAdapterProvider) {
    return new JobListActivity_MembersInjector(presenterProvider, mAdapterProvider);
  }

  /**
   * The presenter is assigned before the adapter, and both values are fetched at the moment this
   * method runs, once for each activity passed in.
   */
  @Override
  public void injectMembers(JobListActivity instance) {
    injectPresenter(instance, presenterProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  public static void injectPresenter(JobListActivity instance,
      JobListContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectMAdapter(JobListActivity instance, JobListAdapterV2 mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
