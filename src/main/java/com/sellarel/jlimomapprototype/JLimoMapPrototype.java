/*
 * Sets up app-wide services when the process starts, and publishes static handles for the context,
 * the current activity and the dependency component. MultiDex is installed in attachBaseContext,
 * which runs before onCreate. onCreate then sets up crash reporting, builds the Dagger component
 * and injects this object, updates the security provider, loads the raw config into Config, and
 * starts URL monitoring. After that it tracks the foreground activity, installs a global RxJava
 * error handler, records the version name, and starts the Facebook and Amplitude SDKs. The static
 * getters return null until onCreate has reached the matching assignment.
 */
package com.sellarel.jlimomapprototype;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.amplitude.api.Amplitude;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.di.AppComponent;
import com.sellarel.jlimomapprototype.di.DaggerAppComponent;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.IOUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.HasServiceInjector;

import io.fabric.sdk.android.Fabric;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;

import javax.inject.Inject;

import timber.log.Timber;

public class JLimoMapPrototype extends Application implements HasActivityInjector, HasServiceInjector {

    public static final String TAG = JLimoMapPrototype.class.getName();
    private static AppComponent appComponent;
    /**
     * Set on create, start and resume, and cleared on pause, so it is null between one activity's
     * pause and the next one's start; stop and destroy leave it unchanged.
     */
    private static Activity activity;
    private static Context mContext;
    private static final String ACTION_MAPS_NPE = "ACTION_MAPS_NPE";


    public static Context getContext() {
        return mContext;
    }

    public static Activity getCurrentActivity() {
        return activity;
    }

    @Inject
    DispatchingAndroidInjector<Activity> activityDispatchingAndroidInjector;
    @Inject
    DispatchingAndroidInjector<Service> dispatchingServiceInjector;

    @Override
    public void onCreate() {
        Logger.print(TAG, "onCreate was called");

        super.onCreate();

        Fabric.with(this, new Crashlytics.Builder().core(new CrashlyticsCore.Builder().build()).build(), new Answers());

        // Assigned before the component is built and before the security provider update, both of
        // which take this context.
        mContext = this;

        appComponent = DaggerAppComponent.builder().addAppContext(this).build();
        // Fills the two @Inject dispatcher fields; activityInjector and serviceInjector return
        // null if called before this line.
        appComponent.inject(this);

        updateAndroidSecurityProvider(mContext);
        // getConfig may return null when reading the raw resource fails, and that null goes
        // straight into Config.init.
        Config.init(getConfig(), DeviceUtils.isDebugModeOn(this));



        Config.startUrlMonitor();

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                JLimoMapPrototype.activity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                JLimoMapPrototype.activity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                JLimoMapPrototype.activity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                JLimoMapPrototype.activity = null;
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });


        // Decides what happens to errors RxJava could not deliver to a subscriber: some are
        // dropped, some are only logged, and some are rethrown through the thread's handler.
        RxJavaPlugins.setErrorHandler(t -> {

            // Unwraps one level only, so the checks below look at the cause, not at the wrapper.
            if (t instanceof UndeliverableException) {
                t = t.getCause();
            }

            // Network and I/O failures, often raised after a stream is already disposed, are
            // ignored without logging.
            if (t instanceof IOException || t instanceof SocketException) {
                return;
            }

            if (t instanceof InterruptedException) {
                return;
            }

            if (t instanceof NullPointerException || t instanceof IllegalArgumentException) {
                // Crash the app through the thread's uncaught exception handler
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);

                return;
            }

            // Logged first and then sent to the uncaught exception handler, like
            // NullPointerException and IllegalArgumentException.
            if (t instanceof IllegalStateException) {
                Timber.e("Undeliverable exception received, not sure what to do" + t.getMessage());
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                return;
            }

            // Any other type, for example a RuntimeException subclass not listed above, is logged
            // and the app keeps running.
            Timber.e("Undeliverable exception received, not sure what to do" + t.getMessage());
        });

        try {
            // Reads versionName from the installed package info; if the package cannot be found,
            // it falls back to "unknown".
            AppState.setVersionName(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            AppState.setVersionName("unknown");
            e.printStackTrace();
        }

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        // Set after Config.init, so any logging done during init still uses the earlier value of
        // this flag.
        Config.WRITE_LOG_TO_FILE = DeviceUtils.isWriteLogToFile(this);

        Amplitude.getInstance().initialize(this, "YOUR_AMPLITUDE_API_KEY").enableForegroundTracking(this);
    }

    /**
     * Installs or updates the platform security provider through Google Play services. Neither
     * exception is rethrown, so onCreate continues either way: a repairable failure shows a short
     * error toast with the status code, and an unavailable service is only logged.
     */
    private void updateAndroidSecurityProvider(Context context) {
        try {
            ProviderInstaller.installIfNeeded(context);
        } catch (GooglePlayServicesRepairableException e) {
            // Thrown when Google Play Services is not installed, up-to-date, or enabled
            ToastUtils.showError(context, "Google play services are not " + e.getConnectionStatusCode(), Toast.LENGTH_SHORT);
        } catch (GooglePlayServicesNotAvailableException e) {
            Logger.print("SecurityException", "Google Play Services not available.");
        }
    }

    /**
     * Reads the raw config resource into a String; any exception is printed and null is returned
     * instead.
     */
    private String getConfig() {

        String result = null;
        InputStream is = this.getResources().openRawResource(R.raw.config);
        try {
            result = IOUtils.toString(is);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Null until onCreate builds the component.
     */
    public static AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * MultiDex.install runs after super.attachBaseContext, because it needs the attached base
     * context, and before onCreate loads classes from secondary dex files.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return activityDispatchingAndroidInjector;
    }

    @Override
    public AndroidInjector<Service> serviceInjector() {
        return dispatchingServiceInjector;
    }
}
