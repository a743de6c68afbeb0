/*
 * Builds the app-wide object graph and injects activities, fragments and one messaging service
 * through dagger.android. The Builder takes the application instance. The private constructor runs
 * initialize, which wires memoizing providers for the context, data sources, API services and
 * phone-number utilities. inject(JLimoMapPrototype) gives the application two dispatching
 * injectors. Those dispatchers look up a target's runtime class in one 18-entry map of
 * subcomponent-factory providers. Each factory builds a fresh inner subcomponent that reads the
 * outer providers directly and fills the target's fields. Providers wrapped in DoubleCheck at this
 * level give one shared instance per component, while presenters memoized inside a subcomponent
 * are shared only within that one injected target.
 */
package com.sellarel.jlimomapprototype.di;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.google.common.collect.ImmutableMap;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.sellarel.jlimomapprototype.JLimoMapPrototype;
import com.sellarel.jlimomapprototype.JLimoMapPrototype_MembersInjector;
import com.sellarel.jlimomapprototype.activity.FOPActivity2;
import com.sellarel.jlimomapprototype.activity.FOPActivity2_MembersInjector;
import com.sellarel.jlimomapprototype.activity.autocompleteweb.AutocompleteWebActivity;
import com.sellarel.jlimomapprototype.activity.autocompleteweb.AutocompleteWebActivityContract;
import com.sellarel.jlimomapprototype.activity.autocompleteweb.AutocompleteWebActivityPresenter_Factory;
import com.sellarel.jlimomapprototype.activity.autocompleteweb.AutocompleteWebActivity_MembersInjector;
import com.sellarel.jlimomapprototype.activity.joblist.JobListActivity;
import com.sellarel.jlimomapprototype.activity.joblist.JobListActivity_MembersInjector;
import com.sellarel.jlimomapprototype.activity.joblist.JobListContract;
import com.sellarel.jlimomapprototype.activity.joblist.JobListPresenter_Factory;
import com.sellarel.jlimomapprototype.activity.joblist.view.JobListAdapterV2;
import com.sellarel.jlimomapprototype.activity.launcher.LauncherActivity;
import com.sellarel.jlimomapprototype.activity.launcher.LauncherActivity_MembersInjector;
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileActivity;
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileActivityContract;
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileActivityPresenter;
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileActivityPresenter_Factory;
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileActivity_MembersInjector;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivityContract;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivityPresenter;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivityPresenter_Factory;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity_MembersInjector;
import com.sellarel.jlimomapprototype.activity.reservationsammary.ReservationSummaryActivity;
import com.sellarel.jlimomapprototype.activity.reservationsammary.ReservationSummaryActivityContract;
import com.sellarel.jlimomapprototype.activity.reservationsammary.ReservationSummaryActivityPresenter;
import com.sellarel.jlimomapprototype.activity.reservationsammary.ReservationSummaryActivityPresenter_Factory;
import com.sellarel.jlimomapprototype.activity.reservationsammary.ReservationSummaryActivity_MembersInjector;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.ApplicationDataSource;
import com.sellarel.jlimomapprototype.data.LocationsDataSource;
import com.sellarel.jlimomapprototype.data.ReservationDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.data.remote.SellarelApiService;
import com.sellarel.jlimomapprototype.data.remote.WsjsonApiService;
import com.sellarel.jlimomapprototype.fragment.CCEditorFragment;
import com.sellarel.jlimomapprototype.fragment.CCEditorFragment_MembersInjector;
import com.sellarel.jlimomapprototype.fragment.autocompleteweb.AutocompleteWebFragment;
import com.sellarel.jlimomapprototype.fragment.autocompleteweb.AutocompleteWebFragmentPresenter;
import com.sellarel.jlimomapprototype.fragment.autocompleteweb.AutocompleteWebFragmentPresenter_Factory;
import com.sellarel.jlimomapprototype.fragment.autocompleteweb.AutocompleteWebFragment_MembersInjector;
import com.sellarel.jlimomapprototype.fragment.misccharge.MiscChargeOptionsFragment;
import com.sellarel.jlimomapprototype.fragment.misccharge.MiscChargeOptionsFragment_MembersInjector;
import com.sellarel.jlimomapprototype.fragment.profile.mta.registration.RegistrationAccountFragment;
import com.sellarel.jlimomapprototype.fragment.profile.mta.registration.RegistrationAccountFragmentPresenter;
import com.sellarel.jlimomapprototype.fragment.profile.mta.registration.RegistrationAccountFragmentPresenter_Factory;
import com.sellarel.jlimomapprototype.fragment.profile.mta.registration.RegistrationAccountFragment_MembersInjector;
import com.sellarel.jlimomapprototype.fragment.profile.mta.start.StartProfileFragment;
import com.sellarel.jlimomapprototype.fragment.profile.mta.start.StartProfileFragmentPresenter;
import com.sellarel.jlimomapprototype.fragment.profile.mta.start.StartProfileFragmentPresenter_Factory;
import com.sellarel.jlimomapprototype.fragment.profile.mta.start.StartProfileFragment_MembersInjector;
import com.sellarel.jlimomapprototype.fragment.profile.privacypolicy.PrivacyPolicyFragment;
import com.sellarel.jlimomapprototype.fragment.profile.privacypolicy.PrivacyPolicyFragmentPresenter;
import com.sellarel.jlimomapprototype.fragment.profile.privacypolicy.PrivacyPolicyFragmentPresenter_Factory;
import com.sellarel.jlimomapprototype.fragment.profile.privacypolicy.PrivacyPolicyFragment_MembersInjector;
import com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment.ProfileEditorContract;
import com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment.ProfileEditorFragment;
import com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment.ProfileEditorFragment_MembersInjector;
import com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment.ProfileEditorPresenter;
import com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment.ProfileEditorPresenter_Factory;
import com.sellarel.jlimomapprototype.fragment.reservation.ReservationMapFragment;
import com.sellarel.jlimomapprototype.fragment.reservation.ReservationMapFragmentContract;
import com.sellarel.jlimomapprototype.fragment.reservation.ReservationMapFragmentModule;
import com.sellarel.jlimomapprototype.fragment.reservation.ReservationMapFragmentModule_ReservationMapFragmentCarClassLoaderModule_ProvideCarClassLoaderFactory;
import com.sellarel.jlimomapprototype.fragment.reservation.ReservationMapFragment_MembersInjector;
import com.sellarel.jlimomapprototype.fragment.reservation.ReservationMapPresenter;
import com.sellarel.jlimomapprototype.fragment.reservation.ReservationMapPresenter_Factory;
import com.sellarel.jlimomapprototype.fragment.reservationsummary_v2.ReservationSummaryFragment;
import com.sellarel.jlimomapprototype.fragment.reservationsummary_v2.ReservationSummaryFragmentContract;
import com.sellarel.jlimomapprototype.fragment.reservationsummary_v2.ReservationSummaryFragment_MembersInjector;
import com.sellarel.jlimomapprototype.fragment.reservationsummary_v2.ReservationSummaryPresenter;
import com.sellarel.jlimomapprototype.fragment.reservationsummary_v2.ReservationSummaryPresenter_Factory;
import com.sellarel.jlimomapprototype.service.JLimoFBMessagingService;
import com.sellarel.jlimomapprototype.service.JLimoFBMessagingService_MembersInjector;
import com.sellarel.jlimomapprototype.utils.carloader_2.CarLoaderServiceImpl;
import com.sellarel.jlimomapprototype.utils.notifications.IJLimoNotificationManager;
import com.sellarel.ws.obj.Ws_InitParam;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * The raw (Provider) casts below need both warnings suppressed. They turn a provider of a concrete
 * fragment or activity into a provider of its contract view, and each typed factory provider into
 * the map's Provider<AndroidInjector.Factory<?>> value type. The compiler cannot check these
 * casts, so each key, view and presenter must stay paired with the matching type by hand.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent implements AppComponent {
  // Kept after construction because getWs_InitParam calls the static provide method with this
  // module on every fragment injection, outside the provider graph built in initialize.
  private final AppModule appModule;

  // Wraps the application instance handed to the Builder, so every get returns that same object.
  // It is the only input to provideContextProvider, and through that it reaches every
  // context-based data source.
  private Provider<JLimoMapPrototype> addAppContextProvider;

  // Memoized Context that most data-source providers below take as input. Its field therefore has
  // to be assigned before any of them is created.
  private Provider<Context> provideContextProvider;

  private Provider<AppLocalDataSource> provideAppLocalDataSourceProvider;

  private Provider<UserDataSource> provideUserDataSourceProvider;

  private Provider<IJLimoNotificationManager> provideNotificationManagerProvider;

  private Provider<ReservationDataSource> provideReservationDataSourceProvider;

  private Provider<ApplicationDataSource> provideApplicationDataSourceProvider;

  private Provider<SellarelApiService> provideCarsApiServiceProvider;

  private Provider<LocationsDataSource> provideLocationsDataSourceProvider;

  // The only outer provider that is not wrapped in DoubleCheck. Each get asks AppModule again
  // instead of returning a cached Ws_InitParam, so nothing here makes two consumers receive the
  // same object.
  private Provider<Ws_InitParam> provideInitParametersProvider;

  private Provider<WsjsonApiService> provideWsjsonApiServiceProvider;

  private Provider<PhoneNumberUtil> providePhoneNumberUtilsProvider;

  // The 18 fields from here on each hold a provider of one subcomponent factory. Each field is
  // exactly one value in the class-keyed map that the dispatching injectors search.
  private Provider<FragmentInjector_InjectReservationMapFragment.ReservationMapFragmentSubcomponent.Factory> reservationMapFragmentSubcomponentFactoryProvider;

  private Provider<ActivityInjector_InjectFOPActivity2.FOPActivity2Subcomponent.Factory> fOPActivity2SubcomponentFactoryProvider;

  private Provider<ActivityInjector_InjectJobListActivity.JobListActivitySubcomponent.Factory> jobListActivitySubcomponentFactoryProvider;

  private Provider<ActivityInjector_InjectAutocompleteWebActivity.AutocompleteWebActivitySubcomponent.Factory> autocompleteWebActivitySubcomponentFactoryProvider;

  private Provider<FragmentInjector_InjectAutocompleteWebFragment.AutocompleteWebFragmentSubcomponent.Factory> autocompleteWebFragmentSubcomponentFactoryProvider;

  private Provider<FragmentInjector_InjectMiscChargeOptionsFragment.MiscChargeOptionsFragmentSubcomponent.Factory> miscChargeOptionsFragmentSubcomponentFactoryProvider;

  private Provider<FragmentInjector_InjectProfileEditorFragment.ProfileEditorFragmentSubcomponent.Factory> profileEditorFragmentSubcomponentFactoryProvider;

  private Provider<FragmentInjector_InjectCCEditorFragment.CCEditorFragmentSubcomponent.Factory> cCEditorFragmentSubcomponentFactoryProvider;

  private Provider<FragmentInjector_InjectPrivacyPolicyFragment.PrivacyPolicyFragmentSubcomponent.Factory> privacyPolicyFragmentSubcomponentFactoryProvider;

  private Provider<FragmentInjector_InjectRegistrationAccountFragment.RegistrationAccountFragmentSubcomponent.Factory> registrationAccountFragmentSubcomponentFactoryProvider;

  private Provider<FragmentInjector_InjectstartProfielFragment.StartProfileFragmentSubcomponent.Factory> startProfileFragmentSubcomponentFactoryProvider;

  private Provider<ServiceInjector_InjectJlimoFBMessagingService.JLimoFBMessagingServiceSubcomponent.Factory> jLimoFBMessagingServiceSubcomponentFactoryProvider;

  private Provider<ActivityInjector_InjectProfileActivity.ProfileActivitySubcomponent.Factory> profileActivitySubcomponentFactoryProvider;

  private Provider<ActivityInjector_InjectReservationActivity.ReservationActivitySubcomponent.Factory> reservationActivitySubcomponentFactoryProvider;

  private Provider<ActivityInjector_InjectReservationSummaryActivity.ReservationSummaryActivitySubcomponent.Factory> reservationSummaryActivitySubcomponentFactoryProvider;

  private Provider<ActivityInjector_InjectLauncherActivity.LauncherActivitySubcomponent.Factory> launcherActivitySubcomponentFactoryProvider;

  private Provider<FragmentInjector_InjectReservationSummaryFragment.ReservationSummaryFragmentSubcomponent.Factory> reservationSummaryFragmentSubcomponentFactoryProvider;

  private Provider<FragmentInjector_InjectReservationSummaryFragment_v2.ReservationSummaryFragmentSubcomponent.Factory> reservationSummaryFragmentV2SubcomponentFactoryProvider;

  // Only Builder.build calls this, after it has checked that the application was supplied. The
  // module is stored before initialize runs, although initialize itself uses the parameter and not
  // the field.
  private DaggerAppComponent(AppModule appModuleParam, JLimoMapPrototype addAppContextParam) {
    this.appModule = appModuleParam;
    initialize(appModuleParam, addAppContextParam);

  }

  // Entry point for callers. They must call addAppContext before build, or build throws.
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam, final JLimoMapPrototype addAppContextParam) {
    this.addAppContextProvider = InstanceFactory.create(addAppContextParam);
    // DoubleCheck.provider memoizes the factory. The first get calls AppModule and stores the
    // result, and every later get from any thread returns that same Context for the life of this
    // component.
    this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModuleParam, addAppContextProvider));
    // Like the lines that follow, this data source is memoized at component level. Every
    // subcomponent that reads this field therefore receives one shared AppLocalDataSource
    // instance.
    this.provideAppLocalDataSourceProvider = DoubleCheck.provider(AppModule_ProvideAppLocalDataSourceFactory.create(appModuleParam, provideContextProvider));
    this.provideUserDataSourceProvider = DoubleCheck.provider(AppModule_ProvideUserDataSourceFactory.create(appModuleParam, provideContextProvider));
    this.provideNotificationManagerProvider = DoubleCheck.provider(AppModule_ProvideNotificationManagerFactory.create(appModuleParam, provideContextProvider));
    this.provideReservationDataSourceProvider = DoubleCheck.provider(AppModule_ProvideReservationDataSourceFactory.create(appModuleParam, provideContextProvider));
    this.provideApplicationDataSourceProvider = DoubleCheck.provider(AppModule_ProvideApplicationDataSourceFactory.create(appModuleParam, provideContextProvider));
    // Needs only the module and no context, so its position among the other memoized providers
    // does not matter for null capture.
    this.provideCarsApiServiceProvider = DoubleCheck.provider(AppModule_ProvideCarsApiServiceFactory.create(appModuleParam));
    this.provideLocationsDataSourceProvider = DoubleCheck.provider(AppModule_ProvideLocationsDataSourceFactory.create(appModuleParam, provideContextProvider));
    // Left unmemoized on purpose by the binding. A presenter built through
    // ReservationMapPresenter_Factory gets a fresh call into AppModule.provideInitParameters each
    // time the presenter is constructed.
    this.provideInitParametersProvider = AppModule_ProvideInitParametersFactory.create(appModuleParam, provideContextProvider);
    // Consumed only through DoubleCheck.lazy in the reservation map fragment. Because this
    // provider is itself memoized, the lazy handle still resolves to the single component-wide
    // instance.
    this.provideWsjsonApiServiceProvider = DoubleCheck.provider(AppModule_ProvideWsjsonApiServiceFactory.create(appModuleParam));
    this.providePhoneNumberUtilsProvider = DoubleCheck.provider(AppModule_ProvidePhoneNumberUtilsFactory.create(appModuleParam));
    // Each anonymous provider like this one returns a new, stateless factory on every get. The
    // factory is an inner (non-static) class, so it and the subcomponents it creates can read this
    // component's provider fields directly.
    this.reservationMapFragmentSubcomponentFactoryProvider = new Provider<FragmentInjector_InjectReservationMapFragment.ReservationMapFragmentSubcomponent.Factory>() {
      @Override
      public FragmentInjector_InjectReservationMapFragment.ReservationMapFragmentSubcomponent.Factory get() {
        return new ReservationMapFragmentSubcomponentFactory();
      }
    };
    this.fOPActivity2SubcomponentFactoryProvider = new Provider<ActivityInjector_InjectFOPActivity2.FOPActivity2Subcomponent.Factory>() {
      @Override
      public ActivityInjector_InjectFOPActivity2.FOPActivity2Subcomponent.Factory get() {
        return new FOPActivity2SubcomponentFactory();
      }
    };
    this.jobListActivitySubcomponentFactoryProvider = new Provider<ActivityInjector_InjectJobListActivity.JobListActivitySubcomponent.Factory>() {
      @Override
      public ActivityInjector_InjectJobListActivity.JobListActivitySubcomponent.Factory get() {
        return new JobListActivitySubcomponentFactory();
      }
    };
    this.autocompleteWebActivitySubcomponentFactoryProvider = new Provider<ActivityInjector_InjectAutocompleteWebActivity.AutocompleteWebActivitySubcomponent.Factory>() {
      @Override
      public ActivityInjector_InjectAutocompleteWebActivity.AutocompleteWebActivitySubcomponent.Factory get() {
        return new AutocompleteWebActivitySubcomponentFactory();
      }
    };
    this.autocompleteWebFragmentSubcomponentFactoryProvider = new Provider<FragmentInjector_InjectAutocompleteWebFragment.AutocompleteWebFragmentSubcomponent.Factory>() {
      @Override
      public FragmentInjector_InjectAutocompleteWebFragment.AutocompleteWebFragmentSubcomponent.Factory get() {
        return new AutocompleteWebFragmentSubcomponentFactory();
      }
    };
    this.miscChargeOptionsFragmentSubcomponentFactoryProvider = new Provider<FragmentInjector_InjectMiscChargeOptionsFragment.MiscChargeOptionsFragmentSubcomponent.Factory>() {
      @Override
      public FragmentInjector_InjectMiscChargeOptionsFragment.MiscChargeOptionsFragmentSubcomponent.Factory get() {
        return new MiscChargeOptionsFragmentSubcomponentFactory();
      }
    };
    this.profileEditorFragmentSubcomponentFactoryProvider = new Provider<FragmentInjector_InjectProfileEditorFragment.ProfileEditorFragmentSubcomponent.Factory>() {
      @Override
      public FragmentInjector_InjectProfileEditorFragment.ProfileEditorFragmentSubcomponent.Factory get() {
        return new ProfileEditorFragmentSubcomponentFactory();
      }
    };
    this.cCEditorFragmentSubcomponentFactoryProvider = new Provider<FragmentInjector_InjectCCEditorFragment.CCEditorFragmentSubcomponent.Factory>() {
      @Override
      public FragmentInjector_InjectCCEditorFragment.CCEditorFragmentSubcomponent.Factory get() {
        return new CCEditorFragmentSubcomponentFactory();
      }
    };
    this.privacyPolicyFragmentSubcomponentFactoryProvider = new Provider<FragmentInjector_InjectPrivacyPolicyFragment.PrivacyPolicyFragmentSubcomponent.Factory>() {
      @Override
      public FragmentInjector_InjectPrivacyPolicyFragment.PrivacyPolicyFragmentSubcomponent.Factory get() {
        return new PrivacyPolicyFragmentSubcomponentFactory();
      }
    };
    this.registrationAccountFragmentSubcomponentFactoryProvider = new Provider<FragmentInjector_InjectRegistrationAccountFragment.RegistrationAccountFragmentSubcomponent.Factory>() {
      @Override
      public FragmentInjector_InjectRegistrationAccountFragment.RegistrationAccountFragmentSubcomponent.Factory get() {
        return new RegistrationAccountFragmentSubcomponentFactory();
      }
    };
    this.startProfileFragmentSubcomponentFactoryProvider = new Provider<FragmentInjector_InjectstartProfielFragment.StartProfileFragmentSubcomponent.Factory>() {
      @Override
      public FragmentInjector_InjectstartProfielFragment.StartProfileFragmentSubcomponent.Factory get() {
        return new StartProfileFragmentSubcomponentFactory();
      }
    };
    this.jLimoFBMessagingServiceSubcomponentFactoryProvider = new Provider<ServiceInjector_InjectJlimoFBMessagingService.JLimoFBMessagingServiceSubcomponent.Factory>() {
      @Override
      public ServiceInjector_InjectJlimoFBMessagingService.JLimoFBMessagingServiceSubcomponent.Factory get() {
        return new JLimoFBMessagingServiceSubcomponentFactory();
      }
    };
    this.profileActivitySubcomponentFactoryProvider = new Provider<ActivityInjector_InjectProfileActivity.ProfileActivitySubcomponent.Factory>() {
      @Override
      public ActivityInjector_InjectProfileActivity.ProfileActivitySubcomponent.Factory get() {
        return new ProfileActivitySubcomponentFactory();
      }
    };
    this.reservationActivitySubcomponentFactoryProvider = new Provider<ActivityInjector_InjectReservationActivity.ReservationActivitySubcomponent.Factory>() {
      @Override
      public ActivityInjector_InjectReservationActivity.ReservationActivitySubcomponent.Factory get() {
        return new ReservationActivitySubcomponentFactory();
      }
    };
    this.reservationSummaryActivitySubcomponentFactoryProvider = new Provider<ActivityInjector_InjectReservationSummaryActivity.ReservationSummaryActivitySubcomponent.Factory>() {
      @Override
      public ActivityInjector_InjectReservationSummaryActivity.ReservationSummaryActivitySubcomponent.Factory get() {
        return new ReservationSummaryActivitySubcomponentFactory();
      }
    };
    this.launcherActivitySubcomponentFactoryProvider = new Provider<ActivityInjector_InjectLauncherActivity.LauncherActivitySubcomponent.Factory>() {
      @Override
      public ActivityInjector_InjectLauncherActivity.LauncherActivitySubcomponent.Factory get() {
        return new LauncherActivitySubcomponentFactory();
      }
    };
    // Provider for the subcomponent of the older reservationsummary fragment. The one that follows
    // serves the reservationsummary_v2 fragment of the same simple name, and the map keys them by
    // their different classes.
    this.reservationSummaryFragmentSubcomponentFactoryProvider = new Provider<FragmentInjector_InjectReservationSummaryFragment.ReservationSummaryFragmentSubcomponent.Factory>() {
      @Override
      public FragmentInjector_InjectReservationSummaryFragment.ReservationSummaryFragmentSubcomponent.Factory get() {
        return new FI_IRSF_ReservationSummaryFragmentSubcomponentFactory();
      }
    };
    this.reservationSummaryFragmentV2SubcomponentFactoryProvider = new Provider<FragmentInjector_InjectReservationSummaryFragment_v2.ReservationSummaryFragmentSubcomponent.Factory>() {
      @Override
      public FragmentInjector_InjectReservationSummaryFragment_v2.ReservationSummaryFragmentSubcomponent.Factory get() {
        return new FI_IRSF_2_ReservationSummaryFragmentSubcomponentFactory();
      }
    };
  }

  // Builds the class-keyed lookup table that all dispatching injectors share. The table holds 18
  // entries: 7 activities, 10 fragments and 1 service. ImmutableMap.build throws on a duplicate
  // key, so adding a second entry for the same class fails when a dispatcher is first built. The
  // map is rebuilt on every call, but its values are always the same provider fields, so every
  // dispatcher reaches the same factories.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(18).put(JobListActivity.class, (Provider) jobListActivitySubcomponentFactoryProvider)
        .put(ReservationSummaryActivity.class, (Provider) reservationSummaryActivitySubcomponentFactoryProvider)
        .put(ReservationActivity.class, (Provider) reservationActivitySubcomponentFactoryProvider)
        .put(ProfileActivity.class, (Provider) profileActivitySubcomponentFactoryProvider)
        .put(LauncherActivity.class, (Provider) launcherActivitySubcomponentFactoryProvider)
        .put(AutocompleteWebActivity.class, (Provider) autocompleteWebActivitySubcomponentFactoryProvider)
        .put(FOPActivity2.class, (Provider) fOPActivity2SubcomponentFactoryProvider)
        .put(com.sellarel.jlimomapprototype.fragment.reservationsummary.ReservationSummaryFragment.class, (Provider) reservationSummaryFragmentSubcomponentFactoryProvider)
        .put(ReservationMapFragment.class, (Provider) reservationMapFragmentSubcomponentFactoryProvider)
        .put(StartProfileFragment.class, (Provider) startProfileFragmentSubcomponentFactoryProvider)
        .put(RegistrationAccountFragment.class, (Provider) registrationAccountFragmentSubcomponentFactoryProvider)
        .put(PrivacyPolicyFragment.class, (Provider) privacyPolicyFragmentSubcomponentFactoryProvider)
        .put(MiscChargeOptionsFragment.class, (Provider) miscChargeOptionsFragmentSubcomponentFactoryProvider)
        .put(AutocompleteWebFragment.class, (Provider) autocompleteWebFragmentSubcomponentFactoryProvider)
        .put(ReservationSummaryFragment.class, (Provider) reservationSummaryFragmentV2SubcomponentFactoryProvider)
        .put(ProfileEditorFragment.class, (Provider) profileEditorFragmentSubcomponentFactoryProvider)
        .put(CCEditorFragment.class, (Provider) cCEditorFragmentSubcomponentFactoryProvider)
        .put(JLimoFBMessagingService.class, (Provider) jLimoFBMessagingServiceSubcomponentFactoryProvider)
        .build();
  }

  // The activity dispatcher searches the same mixed map as the fragment and service dispatchers. A
  // lookup by an activity's runtime class only ever matches one of the activity keys. The empty
  // string-keyed map means no entries are registered by class name.
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.<Activity>newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
  }

  // Of the 18 entries, only JLimoFBMessagingService is a Service key, so it is the only service
  // this dispatcher can inject.
  private DispatchingAndroidInjector<Service> getDispatchingAndroidInjectorOfService() {
    return DispatchingAndroidInjector_Factory.<Service>newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
  }

  // Calls the static provide method directly instead of going through
  // provideInitParametersProvider. It reads the memoized context and asks AppModule afresh on each
  // injection, with no caching at this level.
  private Ws_InitParam getWs_InitParam() {
    return AppModule_ProvideInitParametersFactory.provideInitParameters(appModule, provideContextProvider.get());
  }

  @Override
  public void inject(JLimoMapPrototype jLimoMapPrototype) {
    injectJLimoMapPrototype(jLimoMapPrototype);
  }

  // Returns the instance only so the call can be chained. inject discards the return value.
  private JLimoMapPrototype injectJLimoMapPrototype(JLimoMapPrototype instance) {
    // Each getter builds a new DispatchingAndroidInjector backed by a freshly built map. The
    // activity and service dispatchers are separate objects that share the same factory providers.
    JLimoMapPrototype_MembersInjector.injectActivityDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfActivity());
    JLimoMapPrototype_MembersInjector.injectDispatchingServiceInjector(instance, getDispatchingAndroidInjectorOfService());
    return instance;
  }

  // Creates one subcomponent per fragment instance. checkNotNull throws NullPointerException on a
  // null fragment before anything is built, and a new module instance is created for every
  // subcomponent.
  private final class ReservationMapFragmentSubcomponentFactory implements FragmentInjector_InjectReservationMapFragment.ReservationMapFragmentSubcomponent.Factory {
    @Override
    public FragmentInjector_InjectReservationMapFragment.ReservationMapFragmentSubcomponent create(
        ReservationMapFragment reservationMapFragment) {
      Preconditions.checkNotNull(reservationMapFragment);
      return new ReservationMapFragmentSubcomponentImpl(new ReservationMapFragmentModule.ReservationMapFragmentCarClassLoaderModule(), reservationMapFragment);
    }
  }

  // Per-fragment graph. Everything memoized here, such as the car class loader and the presenter,
  // lives only as long as this subcomponent and is not shared with other ReservationMapFragment
  // instances.
  private final class ReservationMapFragmentSubcomponentImpl implements FragmentInjector_InjectReservationMapFragment.ReservationMapFragmentSubcomponent {
    private Provider<ReservationMapFragment> fragmentProvider;

    private Provider<ReservationMapFragmentContract.View> bindViewProvider;

    private Provider<CarLoaderServiceImpl> provideCarClassLoaderProvider;

    private Provider<ReservationMapPresenter> reservationMapPresenterProvider;

    private Provider<ReservationMapFragmentContract.Presenter> bindPresenterProvider;

    private ReservationMapFragmentSubcomponentImpl(
        ReservationMapFragmentModule.ReservationMapFragmentCarClassLoaderModule reservationMapFragmentCarClassLoaderModuleParam,
        ReservationMapFragment reservationMapFragmentParam) {

      initialize(reservationMapFragmentCarClassLoaderModuleParam, reservationMapFragmentParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(
        final ReservationMapFragmentModule.ReservationMapFragmentCarClassLoaderModule reservationMapFragmentCarClassLoaderModuleParam,
        final ReservationMapFragment reservationMapFragmentParam) {
      // Pins this fragment so that the view binding below resolves to the fragment being injected.
      this.fragmentProvider = InstanceFactory.create(reservationMapFragmentParam);
      // The raw cast lets a provider of the concrete fragment act as a provider of
      // ReservationMapFragmentContract.View. The presenter therefore receives this fragment as its
      // view.
      this.bindViewProvider = DoubleCheck.provider((Provider) fragmentProvider);
      // The car class loader is memoized per subcomponent, so each fragment gets its own loader.
      // That loader is built from the component-wide context, API service, application data source
      // and local data source.
      this.provideCarClassLoaderProvider = DoubleCheck.provider(ReservationMapFragmentModule_ReservationMapFragmentCarClassLoaderModule_ProvideCarClassLoaderFactory.create(reservationMapFragmentCarClassLoaderModuleParam, provideContextProvider, provideCarsApiServiceProvider, provideApplicationDataSourceProvider, provideAppLocalDataSourceProvider));
      // Unscoped presenter factory with eight inputs. They include the unmemoized init-param
      // provider, so each construction of the presenter asks AppModule for its own Ws_InitParam.
      this.reservationMapPresenterProvider = ReservationMapPresenter_Factory.create(bindViewProvider, provideReservationDataSourceProvider, provideCarClassLoaderProvider, provideLocationsDataSourceProvider, provideAppLocalDataSourceProvider, provideUserDataSourceProvider, provideApplicationDataSourceProvider, provideInitParametersProvider);
      // Memoizing the contract-typed presenter means every get within this subcomponent returns
      // one presenter. Without it, each get would construct a new presenter with a new view link.
      this.bindPresenterProvider = DoubleCheck.provider((Provider) reservationMapPresenterProvider);
    }

    @Override
    public void inject(ReservationMapFragment reservationMapFragment) {
      injectReservationMapFragment(reservationMapFragment);
    }

    private ReservationMapFragment injectReservationMapFragment(
        ReservationMapFragment instance) {
      // Each member value is fetched at inject time, in this order. The presenter get here is what
      // first constructs the presenter and the car class loader.
      ReservationMapFragment_MembersInjector.injectPresenter(instance, bindPresenterProvider.get());
      // The fragment's Ws_InitParam comes from a separate call than the presenter's, so the two
      // are not guaranteed to be the same object.
      ReservationMapFragment_MembersInjector.injectInitParam(instance, getWs_InitParam());
      ReservationMapFragment_MembersInjector.injectAppLocalDataSource(instance, provideAppLocalDataSourceProvider.get());
      ReservationMapFragment_MembersInjector.injectSellarelApiService(instance, (SellarelApiService) provideCarsApiServiceProvider.get());
      // DoubleCheck.lazy defers the first lookup of WsjsonApiService until the fragment calls get
      // on the Lazy, and later gets return the same value. The service is not created during
      // injection.
      ReservationMapFragment_MembersInjector.injectLazyWsjsonPlaceApi(instance, DoubleCheck.lazy(provideWsjsonApiServiceProvider));
      ReservationMapFragment_MembersInjector.injectUserDataSource(instance, provideUserDataSourceProvider.get());
      return instance;
    }
  }

  // Builds a stateless subcomponent for FOPActivity2 after rejecting a null activity with
  // NullPointerException.
  private final class FOPActivity2SubcomponentFactory implements ActivityInjector_InjectFOPActivity2.FOPActivity2Subcomponent.Factory {
    @Override
    public ActivityInjector_InjectFOPActivity2.FOPActivity2Subcomponent create(FOPActivity2 fOPActivity2) {
      Preconditions.checkNotNull(fOPActivity2);
      return new FOPActivity2SubcomponentImpl(fOPActivity2);
    }
  }

  // Holds no bindings of its own. The constructor ignores the activity, because injection only
  // needs the outer map and no per-activity state.
  private final class FOPActivity2SubcomponentImpl implements ActivityInjector_InjectFOPActivity2.FOPActivity2Subcomponent {
    private FOPActivity2SubcomponentImpl(FOPActivity2 fOPActivity2Param) {

    }

    /**
     * Gives the activity a fragment dispatcher over the same 18-entry map. A fragment hosted here
     * resolves to exactly the same subcomponent factories as anywhere else in the app.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.<Fragment>newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
    }

    @Override
    public void inject(FOPActivity2 fOPActivity2) {
      injectFOPActivity2(fOPActivity2);
    }

    private FOPActivity2 injectFOPActivity2(FOPActivity2 instance) {
      FOPActivity2_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }

  private final class JobListActivitySubcomponentFactory implements ActivityInjector_InjectJobListActivity.JobListActivitySubcomponent.Factory {
    @Override
    public ActivityInjector_InjectJobListActivity.JobListActivitySubcomponent create(
        JobListActivity jobListActivity) {
      Preconditions.checkNotNull(jobListActivity);
      return new JobListActivitySubcomponentImpl(jobListActivity);
    }
  }

  // Per-activity graph for the job list. The presenter is memoized within one activity's
  // subcomponent and bound to that activity as its view.
  private final class JobListActivitySubcomponentImpl implements ActivityInjector_InjectJobListActivity.JobListActivitySubcomponent {
    private Provider<JobListActivity> activityProvider;

    /**
     * Raw-typed field, so the presenter provider is stored without a generic type and is narrowed
     * only through bindPresenterProvider.
     */
    private Provider jobListPresenterProvider;

    private Provider<JobListContract.Presenter> bindPresenterProvider;

    private JobListActivitySubcomponentImpl(JobListActivity jobListActivityParam) {

      initialize(jobListActivityParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final JobListActivity jobListActivityParam) {
      this.activityProvider = InstanceFactory.create(jobListActivityParam);
      // The view provider is built inline and not stored. It wraps the activity in DoubleCheck and
      // passes it with three component-wide data sources into the presenter factory.
      this.jobListPresenterProvider = JobListPresenter_Factory.create(DoubleCheck.provider((Provider) activityProvider), provideReservationDataSourceProvider, provideAppLocalDataSourceProvider, provideUserDataSourceProvider);
      this.bindPresenterProvider = DoubleCheck.provider(jobListPresenterProvider);
    }

    @Override
    public void inject(JobListActivity jobListActivity) {
      injectJobListActivity(jobListActivity);
    }

    private JobListActivity injectJobListActivity(JobListActivity instance) {
      JobListActivity_MembersInjector.injectPresenter(instance, bindPresenterProvider.get());
      // A new JobListAdapterV2 is constructed on each injection instead of coming from a provider,
      // so every activity instance gets its own adapter.
      JobListActivity_MembersInjector.injectMAdapter(instance, new JobListAdapterV2());
      return instance;
    }
  }

  private final class AutocompleteWebActivitySubcomponentFactory implements ActivityInjector_InjectAutocompleteWebActivity.AutocompleteWebActivitySubcomponent.Factory {
    @Override
    public ActivityInjector_InjectAutocompleteWebActivity.AutocompleteWebActivitySubcomponent create(
        AutocompleteWebActivity autocompleteWebActivity) {
      Preconditions.checkNotNull(autocompleteWebActivity);
      return new AutocompleteWebActivitySubcomponentImpl(autocompleteWebActivity);
    }
  }

  // Per-activity graph for the web autocomplete screen. The presenter's only input is the activity
  // itself, bound as the view.
  private final class AutocompleteWebActivitySubcomponentImpl implements ActivityInjector_InjectAutocompleteWebActivity.AutocompleteWebActivitySubcomponent {
    private Provider<AutocompleteWebActivity> activityProvider;

    private Provider bindViewProvider;

    private Provider autocompleteWebActivityPresenterProvider;

    private Provider<AutocompleteWebActivityContract.Presenter> bindPresenterProvider;

    private AutocompleteWebActivitySubcomponentImpl(
        AutocompleteWebActivity autocompleteWebActivityParam) {

      initialize(autocompleteWebActivityParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final AutocompleteWebActivity autocompleteWebActivityParam) {
      this.activityProvider = InstanceFactory.create(autocompleteWebActivityParam);
      // The raw field lets the activity provider stand in for the contract view without an
      // explicit cast.
      this.bindViewProvider = DoubleCheck.provider(activityProvider);
      this.autocompleteWebActivityPresenterProvider = AutocompleteWebActivityPresenter_Factory.create(bindViewProvider);
      this.bindPresenterProvider = DoubleCheck.provider(autocompleteWebActivityPresenterProvider);
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.<Fragment>newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
    }

    @Override
    public void inject(AutocompleteWebActivity autocompleteWebActivity) {
      injectAutocompleteWebActivity(autocompleteWebActivity);
    }

    /**
     * The fragment dispatcher is set before the presenter, and both are obtained at inject time.
     * The presenter get constructs the presenter bound to this activity.
     */
    private AutocompleteWebActivity injectAutocompleteWebActivity(AutocompleteWebActivity instance) {
      AutocompleteWebActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      AutocompleteWebActivity_MembersInjector.injectPresenter(instance, bindPresenterProvider.get());
      return instance;
    }
  }

  private final class AutocompleteWebFragmentSubcomponentFactory implements FragmentInjector_InjectAutocompleteWebFragment.AutocompleteWebFragmentSubcomponent.Factory {
    @Override
    public FragmentInjector_InjectAutocompleteWebFragment.AutocompleteWebFragmentSubcomponent create(
        AutocompleteWebFragment autocompleteWebFragment) {
      Preconditions.checkNotNull(autocompleteWebFragment);
      return new AutocompleteWebFragmentSubcomponentImpl(autocompleteWebFragment);
    }
  }

  // Per-fragment graph for the web autocomplete fragment. The presenter gets the fragment as its
  // view plus the shared local data source.
  private final class AutocompleteWebFragmentSubcomponentImpl implements FragmentInjector_InjectAutocompleteWebFragment.AutocompleteWebFragmentSubcomponent {
    private Provider<AutocompleteWebFragment> fragmentProvider;

    private Provider bindViewProvider;

    private Provider<AutocompleteWebFragmentPresenter> autocompleteWebFragmentPresenterProvider;

    private Provider bindPresenterProvider;

    private AutocompleteWebFragmentSubcomponentImpl(
        AutocompleteWebFragment autocompleteWebFragmentParam) {

      initialize(autocompleteWebFragmentParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final AutocompleteWebFragment autocompleteWebFragmentParam) {
      this.fragmentProvider = InstanceFactory.create(autocompleteWebFragmentParam);
      this.bindViewProvider = DoubleCheck.provider(fragmentProvider);
      // Unlike the activity variant above, this presenter also takes the component-wide
      // AppLocalDataSource.
      this.autocompleteWebFragmentPresenterProvider = AutocompleteWebFragmentPresenter_Factory.create(bindViewProvider, provideAppLocalDataSourceProvider);
      this.bindPresenterProvider = DoubleCheck.provider(autocompleteWebFragmentPresenterProvider);
    }

    @Override
    public void inject(AutocompleteWebFragment autocompleteWebFragment) {
      injectAutocompleteWebFragment(autocompleteWebFragment);
    }

    private AutocompleteWebFragment injectAutocompleteWebFragment(
        AutocompleteWebFragment instance) {
      AutocompleteWebFragment_MembersInjector.injectPresenter(instance, bindPresenterProvider.get());
      return instance;
    }
  }

  private final class MiscChargeOptionsFragmentSubcomponentFactory implements FragmentInjector_InjectMiscChargeOptionsFragment.MiscChargeOptionsFragmentSubcomponent.Factory {
    @Override
    public FragmentInjector_InjectMiscChargeOptionsFragment.MiscChargeOptionsFragmentSubcomponent create(
        MiscChargeOptionsFragment miscChargeOptionsFragment) {
      Preconditions.checkNotNull(miscChargeOptionsFragment);
      return new MiscChargeOptionsFragmentSubcomponentImpl(miscChargeOptionsFragment);
    }
  }

  // Stateless subcomponent. The fragment needs only one component-wide data source, so nothing is
  // stored per instance.
  private final class MiscChargeOptionsFragmentSubcomponentImpl implements FragmentInjector_InjectMiscChargeOptionsFragment.MiscChargeOptionsFragmentSubcomponent {
    private MiscChargeOptionsFragmentSubcomponentImpl(
        MiscChargeOptionsFragment miscChargeOptionsFragmentParam) {

    }

    @Override
    public void inject(MiscChargeOptionsFragment miscChargeOptionsFragment) {
      injectMiscChargeOptionsFragment(miscChargeOptionsFragment);
    }

    private MiscChargeOptionsFragment injectMiscChargeOptionsFragment(
        MiscChargeOptionsFragment instance) {
      // Injects the same AppLocalDataSource instance that every other target in this component
      // receives.
      MiscChargeOptionsFragment_MembersInjector.injectAppLocalDataSource(instance, provideAppLocalDataSourceProvider.get());
      return instance;
    }
  }

  private final class ProfileEditorFragmentSubcomponentFactory implements FragmentInjector_InjectProfileEditorFragment.ProfileEditorFragmentSubcomponent.Factory {
    @Override
    public FragmentInjector_InjectProfileEditorFragment.ProfileEditorFragmentSubcomponent create(
        ProfileEditorFragment profileEditorFragment) {
      Preconditions.checkNotNull(profileEditorFragment);
      return new ProfileEditorFragmentSubcomponentImpl(profileEditorFragment);
    }
  }

  // Per-fragment graph for the profile editor. The memoized presenter gets this fragment as its
  // view and the shared local data source.
  private final class ProfileEditorFragmentSubcomponentImpl implements FragmentInjector_InjectProfileEditorFragment.ProfileEditorFragmentSubcomponent {
    private Provider<ProfileEditorFragment> fragmentProvider;

    private Provider<ProfileEditorContract.View> bindViewProvider;

    private Provider<ProfileEditorPresenter> profileEditorPresenterProvider;

    private Provider<ProfileEditorContract.Presenter> bindPresenterProvider;

    private ProfileEditorFragmentSubcomponentImpl(
        ProfileEditorFragment profileEditorFragmentParam) {

      initialize(profileEditorFragmentParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final ProfileEditorFragment profileEditorFragmentParam) {
      this.fragmentProvider = InstanceFactory.create(profileEditorFragmentParam);
      // The cast turns the provider of the concrete fragment into the ProfileEditorContract.View
      // provider that the presenter factory requires.
      this.bindViewProvider = DoubleCheck.provider((Provider) fragmentProvider);
      this.profileEditorPresenterProvider = ProfileEditorPresenter_Factory.create(bindViewProvider, provideAppLocalDataSourceProvider);
      this.bindPresenterProvider = DoubleCheck.provider((Provider) profileEditorPresenterProvider);
    }

    @Override
    public void inject(ProfileEditorFragment profileEditorFragment) {
      injectProfileEditorFragment(profileEditorFragment);
    }

    private ProfileEditorFragment injectProfileEditorFragment(ProfileEditorFragment instance) {
      ProfileEditorFragment_MembersInjector.injectPresenter(instance, bindPresenterProvider.get());
      return instance;
    }
  }

  private final class CCEditorFragmentSubcomponentFactory implements FragmentInjector_InjectCCEditorFragment.CCEditorFragmentSubcomponent.Factory {
    @Override
    public FragmentInjector_InjectCCEditorFragment.CCEditorFragmentSubcomponent create(
        CCEditorFragment cCEditorFragment) {
      Preconditions.checkNotNull(cCEditorFragment);
      return new CCEditorFragmentSubcomponentImpl(cCEditorFragment);
    }
  }

  // Stateless subcomponent that hands the fragment two component-wide services directly.
  private final class CCEditorFragmentSubcomponentImpl implements FragmentInjector_InjectCCEditorFragment.CCEditorFragmentSubcomponent {
    private CCEditorFragmentSubcomponentImpl(CCEditorFragment cCEditorFragmentParam) {

    }

    @Override
    public void inject(CCEditorFragment cCEditorFragment) {
      injectCCEditorFragment(cCEditorFragment);
    }

    private CCEditorFragment injectCCEditorFragment(CCEditorFragment instance) {
      CCEditorFragment_MembersInjector.injectAppLocalDataSource(instance, provideAppLocalDataSourceProvider.get());
      CCEditorFragment_MembersInjector.injectSellarelApiService(instance, (SellarelApiService) provideCarsApiServiceProvider.get());
      return instance;
    }
  }

  private final class PrivacyPolicyFragmentSubcomponentFactory implements FragmentInjector_InjectPrivacyPolicyFragment.PrivacyPolicyFragmentSubcomponent.Factory {
    @Override
    public FragmentInjector_InjectPrivacyPolicyFragment.PrivacyPolicyFragmentSubcomponent create(
        PrivacyPolicyFragment privacyPolicyFragment) {
      Preconditions.checkNotNull(privacyPolicyFragment);
      return new PrivacyPolicyFragmentSubcomponentImpl(privacyPolicyFragment);
    }
  }

  // Per-fragment graph for the privacy-policy fragment. The presenter combines the fragment as its
  // view with the shared user and local data sources.
  private final class PrivacyPolicyFragmentSubcomponentImpl implements FragmentInjector_InjectPrivacyPolicyFragment.PrivacyPolicyFragmentSubcomponent {
    private Provider<PrivacyPolicyFragment> fragmentProvider;

    private Provider bindViewProvider;

    private Provider<PrivacyPolicyFragmentPresenter> privacyPolicyFragmentPresenterProvider;

    private Provider bindPresenterProvider;

    private PrivacyPolicyFragmentSubcomponentImpl(
        PrivacyPolicyFragment privacyPolicyFragmentParam) {

      initialize(privacyPolicyFragmentParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final PrivacyPolicyFragment privacyPolicyFragmentParam) {
      this.fragmentProvider = InstanceFactory.create(privacyPolicyFragmentParam);
      this.bindViewProvider = DoubleCheck.provider(fragmentProvider);
      this.privacyPolicyFragmentPresenterProvider = PrivacyPolicyFragmentPresenter_Factory.create(bindViewProvider, provideUserDataSourceProvider, provideAppLocalDataSourceProvider);
      this.bindPresenterProvider = DoubleCheck.provider(privacyPolicyFragmentPresenterProvider);
    }

    @Override
    public void inject(PrivacyPolicyFragment privacyPolicyFragment) {
      injectPrivacyPolicyFragment(privacyPolicyFragment);
    }

    private PrivacyPolicyFragment injectPrivacyPolicyFragment(PrivacyPolicyFragment instance) {
      PrivacyPolicyFragment_MembersInjector.injectPresenter(instance, bindPresenterProvider.get());
      return instance;
    }
  }

  private final class RegistrationAccountFragmentSubcomponentFactory implements FragmentInjector_InjectRegistrationAccountFragment.RegistrationAccountFragmentSubcomponent.Factory {
    @Override
    public FragmentInjector_InjectRegistrationAccountFragment.RegistrationAccountFragmentSubcomponent create(
        RegistrationAccountFragment registrationAccountFragment) {
      Preconditions.checkNotNull(registrationAccountFragment);
      return new RegistrationAccountFragmentSubcomponentImpl(registrationAccountFragment);
    }
  }

  // Per-fragment graph for account registration. The presenter takes the view plus application,
  // local and user data sources and the memoized PhoneNumberUtil.
  private final class RegistrationAccountFragmentSubcomponentImpl implements FragmentInjector_InjectRegistrationAccountFragment.RegistrationAccountFragmentSubcomponent {
    private Provider<RegistrationAccountFragment> fragmentProvider;

    private Provider bindViewProvider;

    private Provider<RegistrationAccountFragmentPresenter> registrationAccountFragmentPresenterProvider;

    private Provider bindPresenterProvider;

    private RegistrationAccountFragmentSubcomponentImpl(
        RegistrationAccountFragment registrationAccountFragmentParam) {

      initialize(registrationAccountFragmentParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final RegistrationAccountFragment registrationAccountFragmentParam) {
      this.fragmentProvider = InstanceFactory.create(registrationAccountFragmentParam);
      this.bindViewProvider = DoubleCheck.provider(fragmentProvider);
      // Takes the same five inputs in the same order as the start-profile presenter below. Both
      // receive the one PhoneNumberUtil instance memoized at component level.
      this.registrationAccountFragmentPresenterProvider = RegistrationAccountFragmentPresenter_Factory.create(bindViewProvider, provideApplicationDataSourceProvider, provideAppLocalDataSourceProvider, provideUserDataSourceProvider, providePhoneNumberUtilsProvider);
      this.bindPresenterProvider = DoubleCheck.provider(registrationAccountFragmentPresenterProvider);
    }

    @Override
    public void inject(RegistrationAccountFragment registrationAccountFragment) {
      injectRegistrationAccountFragment(registrationAccountFragment);
    }

    private RegistrationAccountFragment injectRegistrationAccountFragment(
        RegistrationAccountFragment instance) {
      RegistrationAccountFragment_MembersInjector.injectPresenter(instance, bindPresenterProvider.get());
      return instance;
    }
  }

  private final class StartProfileFragmentSubcomponentFactory implements FragmentInjector_InjectstartProfielFragment.StartProfileFragmentSubcomponent.Factory {
    @Override
    public FragmentInjector_InjectstartProfielFragment.StartProfileFragmentSubcomponent create(
        StartProfileFragment startProfileFragment) {
      Preconditions.checkNotNull(startProfileFragment);
      return new StartProfileFragmentSubcomponentImpl(startProfileFragment);
    }
  }

  // Per-fragment graph for the start-profile screen. It is wired the same way as registration, but
  // with its own presenter factory.
  private final class StartProfileFragmentSubcomponentImpl implements FragmentInjector_InjectstartProfielFragment.StartProfileFragmentSubcomponent {
    private Provider<StartProfileFragment> fragmentProvider;

    private Provider bindViewProvider;

    private Provider<StartProfileFragmentPresenter> startProfileFragmentPresenterProvider;

    private Provider bindPresenterProvider;

    private StartProfileFragmentSubcomponentImpl(
        StartProfileFragment startProfileFragmentParam) {

      initialize(startProfileFragmentParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final StartProfileFragment startProfileFragmentParam) {
      this.fragmentProvider = InstanceFactory.create(startProfileFragmentParam);
      this.bindViewProvider = DoubleCheck.provider(fragmentProvider);
      this.startProfileFragmentPresenterProvider = StartProfileFragmentPresenter_Factory.create(bindViewProvider, provideApplicationDataSourceProvider, provideAppLocalDataSourceProvider, provideUserDataSourceProvider, providePhoneNumberUtilsProvider);
      this.bindPresenterProvider = DoubleCheck.provider(startProfileFragmentPresenterProvider);
    }

    @Override
    public void inject(StartProfileFragment startProfileFragment) {
      injectStartProfileFragment(startProfileFragment);
    }

    private StartProfileFragment injectStartProfileFragment(StartProfileFragment instance) {
      StartProfileFragment_MembersInjector.injectPresenter(instance, bindPresenterProvider.get());
      return instance;
    }
  }

  private final class JLimoFBMessagingServiceSubcomponentFactory implements ServiceInjector_InjectJlimoFBMessagingService.JLimoFBMessagingServiceSubcomponent.Factory {
    @Override
    public ServiceInjector_InjectJlimoFBMessagingService.JLimoFBMessagingServiceSubcomponent create(
        JLimoFBMessagingService jLimoFBMessagingService) {
      Preconditions.checkNotNull(jLimoFBMessagingService);
      return new JLimoFBMessagingServiceSubcomponentImpl(jLimoFBMessagingService);
    }
  }

  // Stateless subcomponent for the messaging service. It injects only the notification manager.
  private final class JLimoFBMessagingServiceSubcomponentImpl implements ServiceInjector_InjectJlimoFBMessagingService.JLimoFBMessagingServiceSubcomponent {
    private JLimoFBMessagingServiceSubcomponentImpl(
        JLimoFBMessagingService jLimoFBMessagingServiceParam) {

    }

    @Override
    public void inject(JLimoFBMessagingService jLimoFBMessagingService) {
      injectJLimoFBMessagingService(jLimoFBMessagingService);
    }

    private JLimoFBMessagingService injectJLimoFBMessagingService(
        JLimoFBMessagingService instance) {
      // The notification manager is memoized at component level, so the service,
      // ReservationActivity and the reservation-summary activity presenter all share one instance.
      JLimoFBMessagingService_MembersInjector.injectNotificationManager(instance, provideNotificationManagerProvider.get());
      return instance;
    }
  }

  private final class ProfileActivitySubcomponentFactory implements ActivityInjector_InjectProfileActivity.ProfileActivitySubcomponent.Factory {
    @Override
    public ActivityInjector_InjectProfileActivity.ProfileActivitySubcomponent create(
        ProfileActivity profileActivity) {
      Preconditions.checkNotNull(profileActivity);
      return new ProfileActivitySubcomponentImpl(profileActivity);
    }
  }

  // Per-activity graph for the profile screen. The presenter is bound to this activity as its
  // view, and the activity also gets a fragment dispatcher.
  private final class ProfileActivitySubcomponentImpl implements ActivityInjector_InjectProfileActivity.ProfileActivitySubcomponent {
    private Provider<ProfileActivity> activityProvider;

    private Provider<ProfileActivityContract.View> bindViewProvider;

    private Provider<ProfileActivityPresenter> profileActivityPresenterProvider;

    private Provider<ProfileActivityContract.Presenter> bindPresenterProvider;

    private ProfileActivitySubcomponentImpl(ProfileActivity profileActivityParam) {

      initialize(profileActivityParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final ProfileActivity profileActivityParam) {
      this.activityProvider = InstanceFactory.create(profileActivityParam);
      this.bindViewProvider = DoubleCheck.provider((Provider) activityProvider);
      this.profileActivityPresenterProvider = ProfileActivityPresenter_Factory.create(bindViewProvider, provideUserDataSourceProvider, provideAppLocalDataSourceProvider);
      this.bindPresenterProvider = DoubleCheck.provider((Provider) profileActivityPresenterProvider);
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.<Fragment>newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
    }

    @Override
    public void inject(ProfileActivity profileActivity) {
      injectProfileActivity(profileActivity);
    }

    private ProfileActivity injectProfileActivity(ProfileActivity instance) {
      // The presenter is created first, then the fragment dispatcher is built from the shared map.
      ProfileActivity_MembersInjector.injectPresenter(instance, bindPresenterProvider.get());
      ProfileActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }

  private final class ReservationActivitySubcomponentFactory implements ActivityInjector_InjectReservationActivity.ReservationActivitySubcomponent.Factory {
    @Override
    public ActivityInjector_InjectReservationActivity.ReservationActivitySubcomponent create(
        ReservationActivity reservationActivity) {
      Preconditions.checkNotNull(reservationActivity);
      return new ReservationActivitySubcomponentImpl(reservationActivity);
    }
  }

  // Per-activity graph for the reservation screen. Its presenter takes the view plus user,
  // application and local data sources.
  private final class ReservationActivitySubcomponentImpl implements ActivityInjector_InjectReservationActivity.ReservationActivitySubcomponent {
    private Provider<ReservationActivity> activityProvider;

    private Provider<ReservationActivityContract.View> bindViewProvider;

    private Provider<ReservationActivityPresenter> reservationActivityPresenterProvider;

    private Provider<ReservationActivityContract.Presenter> bindPresenterProvider;

    private ReservationActivitySubcomponentImpl(ReservationActivity reservationActivityParam) {

      initialize(reservationActivityParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final ReservationActivity reservationActivityParam) {
      this.activityProvider = InstanceFactory.create(reservationActivityParam);
      this.bindViewProvider = DoubleCheck.provider((Provider) activityProvider);
      this.reservationActivityPresenterProvider = ReservationActivityPresenter_Factory.create(bindViewProvider, provideUserDataSourceProvider, provideApplicationDataSourceProvider, provideAppLocalDataSourceProvider);
      this.bindPresenterProvider = DoubleCheck.provider((Provider) reservationActivityPresenterProvider);
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.<Fragment>newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
    }

    @Override
    public void inject(ReservationActivity reservationActivity) {
      injectReservationActivity(reservationActivity);
    }

    /**
     * Six members are set, in order. All of them except the presenter and the dispatcher are the
     * component-wide memoized instances, so this activity shares its data sources and API service
     * with the other targets.
     */
    private ReservationActivity injectReservationActivity(ReservationActivity instance) {
      ReservationActivity_MembersInjector.injectPresenter(instance, bindPresenterProvider.get());
      ReservationActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      ReservationActivity_MembersInjector.injectNotificationManager(instance, provideNotificationManagerProvider.get());
      ReservationActivity_MembersInjector.injectUserDataSource(instance, provideUserDataSourceProvider.get());
      ReservationActivity_MembersInjector.injectAppLocalDataSource(instance, provideAppLocalDataSourceProvider.get());
      ReservationActivity_MembersInjector.injectSellarelApiService(instance, (SellarelApiService) provideCarsApiServiceProvider.get());
      return instance;
    }
  }

  private final class ReservationSummaryActivitySubcomponentFactory implements ActivityInjector_InjectReservationSummaryActivity.ReservationSummaryActivitySubcomponent.Factory {
    @Override
    public ActivityInjector_InjectReservationSummaryActivity.ReservationSummaryActivitySubcomponent create(
        ReservationSummaryActivity reservationSummaryActivity) {
      Preconditions.checkNotNull(reservationSummaryActivity);
      return new ReservationSummaryActivitySubcomponentImpl(reservationSummaryActivity);
    }
  }

  // Per-activity graph for the reservation summary activity. The presenter takes the view, the
  // local data source and the notification manager.
  private final class ReservationSummaryActivitySubcomponentImpl implements ActivityInjector_InjectReservationSummaryActivity.ReservationSummaryActivitySubcomponent {
    private Provider<ReservationSummaryActivity> activityProvider;

    private Provider<ReservationSummaryActivityContract.View> bindViewProvider;

    private Provider<ReservationSummaryActivityPresenter> reservationSummaryActivityPresenterProvider;

    private Provider<ReservationSummaryActivityContract.Presenter> bindPresenterProvider;

    private ReservationSummaryActivitySubcomponentImpl(
        ReservationSummaryActivity reservationSummaryActivityParam) {

      initialize(reservationSummaryActivityParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final ReservationSummaryActivity reservationSummaryActivityParam) {
      this.activityProvider = InstanceFactory.create(reservationSummaryActivityParam);
      this.bindViewProvider = DoubleCheck.provider((Provider) activityProvider);
      this.reservationSummaryActivityPresenterProvider = ReservationSummaryActivityPresenter_Factory.create(bindViewProvider, provideAppLocalDataSourceProvider, provideNotificationManagerProvider);
      this.bindPresenterProvider = DoubleCheck.provider((Provider) reservationSummaryActivityPresenterProvider);
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.<Fragment>newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
    }

    @Override
    public void inject(ReservationSummaryActivity reservationSummaryActivity) {
      injectReservationSummaryActivity(reservationSummaryActivity);
    }

    /**
     * The presenter is created before the fragment dispatcher. The dispatcher lets the summary
     * fragments hosted here be injected through the same map.
     */
    private ReservationSummaryActivity injectReservationSummaryActivity(
        ReservationSummaryActivity instance) {
      ReservationSummaryActivity_MembersInjector.injectPresenter(instance, bindPresenterProvider.get());
      ReservationSummaryActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }

  private final class LauncherActivitySubcomponentFactory implements ActivityInjector_InjectLauncherActivity.LauncherActivitySubcomponent.Factory {
    @Override
    public ActivityInjector_InjectLauncherActivity.LauncherActivitySubcomponent create(
        LauncherActivity launcherActivity) {
      Preconditions.checkNotNull(launcherActivity);
      return new LauncherActivitySubcomponentImpl(launcherActivity);
    }
  }

  // Stateless subcomponent. The launcher only needs three component-wide objects, fetched at
  // inject time.
  private final class LauncherActivitySubcomponentImpl implements ActivityInjector_InjectLauncherActivity.LauncherActivitySubcomponent {
    private LauncherActivitySubcomponentImpl(LauncherActivity launcherActivityParam) {

    }

    @Override
    public void inject(LauncherActivity launcherActivity) {
      injectLauncherActivity(launcherActivity);
    }

    private LauncherActivity injectLauncherActivity(LauncherActivity instance) {
      LauncherActivity_MembersInjector.injectAppLocalDataSource(instance, provideAppLocalDataSourceProvider.get());
      LauncherActivity_MembersInjector.injectSellarelApiService(instance, (SellarelApiService) provideCarsApiServiceProvider.get());
      LauncherActivity_MembersInjector.injectUserDataSource(instance, provideUserDataSourceProvider.get());
      return instance;
    }
  }

  // Factory for the older reservationsummary fragment. Fully qualified names keep it apart from
  // the imported v2 class of the same simple name.
  private final class FI_IRSF_ReservationSummaryFragmentSubcomponentFactory implements FragmentInjector_InjectReservationSummaryFragment.ReservationSummaryFragmentSubcomponent.Factory {
    @Override
    public FragmentInjector_InjectReservationSummaryFragment.ReservationSummaryFragmentSubcomponent create(
        com.sellarel.jlimomapprototype.fragment.reservationsummary.ReservationSummaryFragment reservationSummaryFragment) {
      Preconditions.checkNotNull(reservationSummaryFragment);
      return new FI_IRSF_ReservationSummaryFragmentSubcomponentImpl(reservationSummaryFragment);
    }
  }

  // Per-fragment graph for the older summary fragment. Its presenter is memoized within this
  // subcomponent and bound to the fragment as its view.
  private final class FI_IRSF_ReservationSummaryFragmentSubcomponentImpl implements FragmentInjector_InjectReservationSummaryFragment.ReservationSummaryFragmentSubcomponent {
    private Provider<com.sellarel.jlimomapprototype.fragment.reservationsummary.ReservationSummaryFragment> fragmentProvider;

    private Provider<com.sellarel.jlimomapprototype.fragment.reservationsummary.ReservationSummaryFragmentContract.View> bindViewProvider;

    private Provider<com.sellarel.jlimomapprototype.fragment.reservationsummary.ReservationSummaryPresenter> reservationSummaryPresenterProvider;

    private Provider<com.sellarel.jlimomapprototype.fragment.reservationsummary.ReservationSummaryFragmentContract.Presenter> bindPresenterProvider;

    private FI_IRSF_ReservationSummaryFragmentSubcomponentImpl(
        com.sellarel.jlimomapprototype.fragment.reservationsummary.ReservationSummaryFragment reservationSummaryFragmentParam) {

      initialize(reservationSummaryFragmentParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(
        final com.sellarel.jlimomapprototype.fragment.reservationsummary.ReservationSummaryFragment reservationSummaryFragmentParam) {
      this.fragmentProvider = InstanceFactory.create(reservationSummaryFragmentParam);
      this.bindViewProvider = DoubleCheck.provider((Provider) fragmentProvider);
      // The arguments follow this presenter factory's own order: user, local, locations,
      // reservation. The v2 factory below takes the same four data sources in a different order,
      // so neither call can be copied to the other without reordering.
      this.reservationSummaryPresenterProvider = com.sellarel.jlimomapprototype.fragment.reservationsummary.ReservationSummaryPresenter_Factory.create(bindViewProvider, provideUserDataSourceProvider, provideAppLocalDataSourceProvider, provideLocationsDataSourceProvider, provideReservationDataSourceProvider);
      this.bindPresenterProvider = DoubleCheck.provider((Provider) reservationSummaryPresenterProvider);
    }

    @Override
    public void inject(
        com.sellarel.jlimomapprototype.fragment.reservationsummary.ReservationSummaryFragment reservationSummaryFragment) {
      injectReservationSummaryFragment(reservationSummaryFragment);
    }

    private com.sellarel.jlimomapprototype.fragment.reservationsummary.ReservationSummaryFragment injectReservationSummaryFragment(
        com.sellarel.jlimomapprototype.fragment.reservationsummary.ReservationSummaryFragment instance) {
      com.sellarel.jlimomapprototype.fragment.reservationsummary.ReservationSummaryFragment_MembersInjector.injectPresenter(instance, bindPresenterProvider.get());
      // Besides the presenter, the older fragment also receives the shared AppLocalDataSource
      // directly, which the v2 fragment does not.
      com.sellarel.jlimomapprototype.fragment.reservationsummary.ReservationSummaryFragment_MembersInjector.injectAppLocalDataSource(instance, provideAppLocalDataSourceProvider.get());
      return instance;
    }
  }

  // Factory for the reservationsummary_v2 fragment, keyed in the map by the imported class. It
  // rejects a null fragment before building.
  private final class FI_IRSF_2_ReservationSummaryFragmentSubcomponentFactory implements FragmentInjector_InjectReservationSummaryFragment_v2.ReservationSummaryFragmentSubcomponent.Factory {
    @Override
    public FragmentInjector_InjectReservationSummaryFragment_v2.ReservationSummaryFragmentSubcomponent create(
        ReservationSummaryFragment reservationSummaryFragment) {
      Preconditions.checkNotNull(reservationSummaryFragment);
      return new FI_IRSF_2_ReservationSummaryFragmentSubcomponentImpl(reservationSummaryFragment);
    }
  }

  // Per-fragment graph for the v2 summary fragment. It is wired from the same four component-wide
  // data sources as the older variant, with a v2 presenter and contract.
  private final class FI_IRSF_2_ReservationSummaryFragmentSubcomponentImpl implements FragmentInjector_InjectReservationSummaryFragment_v2.ReservationSummaryFragmentSubcomponent {
    private Provider<ReservationSummaryFragment> fragmentProvider;

    private Provider<ReservationSummaryFragmentContract.View> bindViewProvider;

    private Provider<ReservationSummaryPresenter> reservationSummaryPresenterProvider;

    private Provider<ReservationSummaryFragmentContract.Presenter> bindPresenterProvider;

    private FI_IRSF_2_ReservationSummaryFragmentSubcomponentImpl(
        ReservationSummaryFragment reservationSummaryFragmentParam) {

      initialize(reservationSummaryFragmentParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final ReservationSummaryFragment reservationSummaryFragmentParam) {
      this.fragmentProvider = InstanceFactory.create(reservationSummaryFragmentParam);
      this.bindViewProvider = DoubleCheck.provider((Provider) fragmentProvider);
      // The v2 order is reservation, local, user, locations, matching this presenter factory's
      // parameter list.
      this.reservationSummaryPresenterProvider = ReservationSummaryPresenter_Factory.create(bindViewProvider, provideReservationDataSourceProvider, provideAppLocalDataSourceProvider, provideUserDataSourceProvider, provideLocationsDataSourceProvider);
      this.bindPresenterProvider = DoubleCheck.provider((Provider) reservationSummaryPresenterProvider);
    }

    @Override
    public void inject(ReservationSummaryFragment reservationSummaryFragment) {
      injectReservationSummaryFragment(reservationSummaryFragment);
    }

    private ReservationSummaryFragment injectReservationSummaryFragment(
        ReservationSummaryFragment instance) {
      ReservationSummaryFragment_MembersInjector.injectPresenter(instance, bindPresenterProvider.get());
      return instance;
    }
  }

  // Collects the one required input, the application, before any component exists. Being static,
  // it holds no reference to a component.
  private static final class Builder implements AppComponent.Builder {
    private JLimoMapPrototype addAppContext;

    @Override
    public Builder addAppContext(JLimoMapPrototype jlimo) {
      // A null application is rejected here with NullPointerException, so build never sees a
      // set-but-null value.
      this.addAppContext = Preconditions.checkNotNull(jlimo);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException if addAppContext was never called, before a module or
      // component is created.
      Preconditions.checkBuilderRequirement(addAppContext, JLimoMapPrototype.class);
      // A new AppModule is made on every build, so two components built this way share neither
      // module state nor any memoized instances.
      return new DaggerAppComponent(new AppModule(), addAppContext);
    }
  }
}
