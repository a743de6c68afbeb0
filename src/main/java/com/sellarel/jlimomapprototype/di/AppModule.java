/*
 * Binds the app's shared objects for dependency injection: three Retrofit HTTP service interfaces,
 * a car list store, a notification manager, a phone number utility and five Context-based data
 * sources. Every Context-taking provider receives the application object returned by
 * provideContext, so none of them holds an activity. Methods marked @Singleton run at most once
 * per component and their result is reused. provideInitParameters has no scope, so it runs again
 * for each injection. Each Retrofit provider builds its own OkHttpClient, so the three services
 * share no connection pool or dispatcher.
 */
package com.sellarel.jlimomapprototype.di;

import android.content.Context;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.JLimoMapPrototype;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.carlist.CarListStore;
import com.sellarel.jlimomapprototype.appdata.carlist.impl.JLimoCarListStore;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.ApplicationDataSource;
import com.sellarel.jlimomapprototype.data.LocationsDataSource;
import com.sellarel.jlimomapprototype.data.ReservationDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.data.local.AppLocalRepository;
import com.sellarel.jlimomapprototype.data.remote.ApplicationRepository;
import com.sellarel.jlimomapprototype.data.remote.JlimoApiService;
import com.sellarel.jlimomapprototype.data.remote.SellarelApiService;
import com.sellarel.jlimomapprototype.data.remote.LocationsRepository;
import com.sellarel.jlimomapprototype.data.remote.ReservationRepository;
import com.sellarel.jlimomapprototype.data.remote.UserRepository;
import com.sellarel.jlimomapprototype.data.remote.WsjsonApiService;
import com.sellarel.jlimomapprototype.utils.notifications.IJLimoNotificationManager;
import com.sellarel.jlimomapprototype.utils.notifications.JLimoNotificationManagerImpl;
import com.sellarel.ws.obj.Ws_InitParam;

import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
public class AppModule {

    @Provides
    @Singleton
    public SellarelApiService provideCarsApiService() {

        // A fresh builder with no interceptors or timeouts set, so OkHttp's defaults apply to this
        // service.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The RxJava2 adapter lets this interface declare RxJava 2 return types such as Observable
        // or Single as well as plain Call. The base URL comes from Config, which is given a fixed
        // string as its argument.
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()) //Here we are using the GsonConverterFactory to directly convert json data to object
                .baseUrl(Config.getSellarelApiUrl("https://utils.backend.example"))
                .client(builder.build())
                .build();


        // Retrofit.create returns a proxy that implements the interface and turns each method call
        // into an HTTP request against the base URL.
        return retrofit.create(SellarelApiService.class);

    }

    @Provides
    @Singleton
    public JlimoApiService provideJlimoApiService(JlimoApiService.HostSelectionInterceptor hostSelectionInterceptor) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Registered as an application interceptor, so every request made through this service
        // passes through it and it can rewrite the request. The fixed base URL below is only what
        // Retrofit resolves relative paths against.
        builder.addInterceptor(hostSelectionInterceptor);
        // No RxJava adapter is added here, so this interface's methods can only return Retrofit
        // Call types.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create()) //Here we are using the GsonConverterFactory to directly convert json data to object
                .baseUrl("https://utils.backend.example")
                .client(builder.build())
                .build();


        return retrofit.create(JlimoApiService.class);

    }
    //wsjson_api
    @Provides
    @Singleton
    public WsjsonApiService provideWsjsonApiService() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Uses the same converter and adapter pair as provideCarsApiService, but takes its base
        // URL from Config.getBaseUrl().
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create()) //Here we are using the GsonConverterFactory to directly convert json data to object
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(Config.getBaseUrl())
                .client(builder.build())
                .build();


        return retrofit.create(WsjsonApiService.class);

    }


    @Provides
    @Singleton
    public CarListStore provideCarStore(Context context) {
        // Singleton scope means one store per component, built on the application Context.
        return new JLimoCarListStore(context);
    }


    @Provides
    Ws_InitParam provideInitParameters(Context context) {
        return AppState.getInitParameters(context);
    }


    // Notifications
    @Provides
    @Singleton
    public IJLimoNotificationManager provideNotificationManager(Context context) {
        return new JLimoNotificationManagerImpl(context);
    }

    /**
     * This provider and the other data source providers below take the application Context, so
     * each repository is created once per component with that same Context.
     */
    @Provides
    @Singleton
    public UserDataSource provideUserDataSource(Context context) {
        return new UserRepository(context);
    } // todo: check leak

    @Provides
    @Singleton
    public AppLocalDataSource provideAppLocalDataSource(Context context) {
        return new AppLocalRepository(context);
    } // todo: check leak

    @Provides
    @Singleton
    public ReservationDataSource provideReservationDataSource(Context context) {
        return new ReservationRepository(context);
    } // todo: check leak

    @Provides
    @Singleton
    public ApplicationDataSource provideApplicationDataSource(Context context) {
        return new ApplicationRepository(context);
    } // todo: check leak

    // Phones utils
    @Provides
    @Singleton
    public PhoneNumberUtil providePhoneNumberUtils() {
        // Returns the library's own process-wide instance, so @Singleton here never yields a
        // second copy.
        return PhoneNumberUtil.getInstance();
    }


    @Provides
    @Singleton
    public LocationsDataSource provideLocationsDataSource(Context context) {
        return new LocationsRepository(context);
    } // todo: check leak

 /**
  * Exposes the application as the Context binding that every Context-taking provider above
  * consumes. Because it is the application, it lives as long as the process.
  */
 @Provides
    @Singleton
    Context provideContext(JLimoMapPrototype application) {
        return application; // todo: check leak
    }






}
