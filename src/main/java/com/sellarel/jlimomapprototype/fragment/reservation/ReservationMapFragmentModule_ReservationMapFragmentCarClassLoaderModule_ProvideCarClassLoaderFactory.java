/*
 * Builds CarLoaderServiceImpl for Dagger by calling the nested module's provideCarClassLoader with
 * values drawn from four providers. get() fetches the context, API service, application data
 * source and local data source in that order and hands them to the static provideCarClassLoader.
 * That static method calls the module and rejects a null result with the standard message for a
 * non-@Nullable @Provides method. create builds the factory from providers, while the static
 * method can be called with ready values.
 */
package com.sellarel.jlimomapprototype.fragment.reservation;

import android.content.Context;

import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.ApplicationDataSource;
import com.sellarel.jlimomapprototype.data.remote.SellarelApiService;
import com.sellarel.jlimomapprototype.utils.carloader_2.CarLoaderServiceImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReservationMapFragmentModule_ReservationMapFragmentCarClassLoaderModule_ProvideCarClassLoaderFactory
    implements Factory<CarLoaderServiceImpl> {
  /**
   * Held as a plain instance rather than a provider, because provideCarClassLoader is an instance
   * method on it.
   */
  private final ReservationMapFragmentModule.ReservationMapFragmentCarClassLoaderModule module;

  private final Provider<Context> contextProvider;
  private final Provider<SellarelApiService> carsApiServiceProvider;
  private final Provider<ApplicationDataSource> applicationDataSourceProvider;
  private final Provider<AppLocalDataSource> appLocalDataSourceProvider;

  public ReservationMapFragmentModule_ReservationMapFragmentCarClassLoaderModule_ProvideCarClassLoaderFactory(
      ReservationMapFragmentModule.ReservationMapFragmentCarClassLoaderModule module,
      Provider<Context> contextProvider,
      Provider<SellarelApiService> carsApiServiceProvider,
      Provider<ApplicationDataSource> applicationDataSourceProvider,
      Provider<AppLocalDataSource> appLocalDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.carsApiServiceProvider = carsApiServiceProvider;
    this.applicationDataSourceProvider = applicationDataSourceProvider;
    this.appLocalDataSourceProvider = appLocalDataSourceProvider;
  }

  @Override
  public CarLoaderServiceImpl get() {
    // Each call builds a new loader. Reuse within one fragment comes from the @PerFragment scope
    // on the module method, not from this class.
    return provideCarClassLoader(
        module,
        contextProvider.get(),
        carsApiServiceProvider.get(),
        applicationDataSourceProvider.get(),
        appLocalDataSourceProvider.get());
  }

  public static ReservationMapFragmentModule_ReservationMapFragmentCarClassLoaderModule_ProvideCarClassLoaderFactory
      create(
          ReservationMapFragmentModule.ReservationMapFragmentCarClassLoaderModule module,
          Provider<Context> contextProvider,
          Provider<SellarelApiService> carsApiServiceProvider,
          Provider<ApplicationDataSource> applicationDataSourceProvider,
          Provider<AppLocalDataSource> appLocalDataSourceProvider) {
    return new ReservationMapFragmentModule_ReservationMapFragmentCarClassLoaderModule_ProvideCarClassLoaderFactory(
        module,
        contextProvider,
        carsApiServiceProvider,
        applicationDataSourceProvider,
        appLocalDataSourceProvider);
  }

  /** Proxies {@link ReservationMapFragmentModule.ReservationMapFragmentCarClassLoaderModule#provideCarClassLoader(Context, SellarelApiService, ApplicationDataSource, AppLocalDataSource)}. */
  public static CarLoaderServiceImpl provideCarClassLoader(
      ReservationMapFragmentModule.ReservationMapFragmentCarClassLoaderModule instance,
      Context context,
      SellarelApiService carsApiService,
      ApplicationDataSource applicationDataSource,
      AppLocalDataSource appLocalDataSource) {
    // checkNotNull throws a NullPointerException carrying the message if the module returns null.
    // The shown module method returns a newly constructed object, so it passes.
    return Preconditions.checkNotNull(
        instance.provideCarClassLoader(
            context, carsApiService, applicationDataSource, appLocalDataSource),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
