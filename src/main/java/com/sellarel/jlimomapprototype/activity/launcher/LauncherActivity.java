/*
 * Runs the start-up sequence that ends on the reservation screen: runtime permissions, a migration
 * step, init parameters and API credentials, update and server-message prompts, then profile,
 * languages, icons, car classes, payment types, active job and optional city data. Each step is a
 * LauncherTask kept in taskList. Its listener starts the next step and then removes itself through
 * removeTask, which posts StartMain once the list is empty. Every listener therefore adds its
 * follow-up tasks before removing itself; otherwise the list would empty early and the main screen
 * would open mid-chain. A return from the update web view comes through onActivityResult, which
 * resumes the version check from the parameters saved in fields.
 */
package com.sellarel.jlimomapprototype.activity.launcher;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.PermissionActivity;
import com.sellarel.jlimomapprototype.activity.WebViewActivity;
import com.sellarel.jlimomapprototype.activity.launcher.tasks.CheckAlephLoginTask;
import com.sellarel.jlimomapprototype.activity.launcher.tasks.CheckProfileTask;
import com.sellarel.jlimomapprototype.activity.launcher.tasks.GetActiveJob;
import com.sellarel.jlimomapprototype.activity.launcher.tasks.GetInitParam;
import com.sellarel.jlimomapprototype.activity.launcher.tasks.LauncherTask;
import com.sellarel.jlimomapprototype.activity.launcher.tasks.LoadActiveJob;
import com.sellarel.jlimomapprototype.activity.launcher.tasks.LoadBTHCitiesTask;
import com.sellarel.jlimomapprototype.activity.launcher.tasks.LoadIcons;
import com.sellarel.jlimomapprototype.activity.launcher.tasks.LoadLanguages;
import com.sellarel.jlimomapprototype.activity.launcher.tasks.MigrateTask;
import com.sellarel.jlimomapprototype.activity.launcher.tasks.RequestPermissionsTask;
import com.sellarel.jlimomapprototype.activity.launcher.tasks.UpdateCarClass;
import com.sellarel.jlimomapprototype.activity.launcher.tasks.UpdateIconInfo;
import com.sellarel.jlimomapprototype.activity.launcher.tasks.UpdatePaymentType;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.data.remote.SellarelApiService;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.dialog.UpdateApplicationDialog;
import com.sellarel.jlimomapprototype.utils.ActivityUtils;
import com.sellarel.jlimomapprototype.utils.AnalyticUtils;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.RateAppUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.google.GoogleApiUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.jlimomapprototype.view.IconView;
import com.sellarel.ws.obj.EventType;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.job.Ws_GetActiveJobResult;
import com.sellarel.ws.obj.job.Ws_JobObj;
import com.sellarel.ws.obj.payment.Ws_PaymentTypes;

import dagger.android.AndroidInjection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * Uses onRequestPermissions and RequestPermissionsCallback from PermissionActivity to ask for the
 * permissions that RequestPermissionsTask reports.
 */
public class LauncherActivity extends PermissionActivity {

   public static final String TAG = LauncherActivity.class.getCanonicalName();

   /**
    * These three are set by AndroidInjection.inject in onCreate and are null before that, so none
    * of them may be used from the constructor.
    */
   @Inject
   AppLocalDataSource  appLocalDataSource;
   @Inject
   UserDataSource      userDataSource;
   @Inject
   SellarelApiService   sellarelApiService;

   /**
    * Created in the constructor, so it posts to the looper of the thread that builds the activity,
    * which the framework does on the main thread. Error dialogs and StartMain are posted through
    * it.
    */
   private Handler            handler;
   /**
    * Wrapped with Collections.synchronizedList so that each single add and remove is synchronized.
    * An empty list after removeTask is the signal to leave the launcher.
    */
   private List<LauncherTask> taskList;
   /**
    * -1 means no active job. Only a value above zero is passed to ReservationActivity as JOB_ID.
    */
   private int                activeJobId;
   /**
    * Counts calls to getInitParamsTask, including the first. With a limit of 10, counts 1 to 10
    * each retry on failure and count 11 shows the error, so the init request runs at most 11
    * times.
    */
   private int                initParamTaskCount;
   private final int          MAX_INIT_PARAM_TASK_ATTEMPT = 10;
   /**
    * Set only when the update web view is opened, so that onActivityResult can resume the version
    * check. If they are still null when the web view returns, the activity is relaunched instead.
    */
   private Ws_InitParam       ip; // used for webview of version update
   private GetInitParam       task; // used for webview of version update
   /**
    * Request code for the update web view, matched in onActivityResult. Code 0 is used for the
    * location settings screen opened by StartMain.
    */
   private static final int        WEB_VIEW_ACTIVITY = 3;
   /**
    * Kept as a field so the anonymous permission callbacks can reach the running task. It is set
    * back to null once the task succeeds or fails.
    */
   private RequestPermissionsTask requestPermissionsTask = null;
   /**
    * Holds the credentials subscription created in getInitParamsTask.
    */
   private CompositeDisposable compositeDisposable;

   public LauncherActivity() {
      handler           = new Handler();
      activeJobId       = -1;
      taskList          = Collections.synchronizedList(new ArrayList<LauncherTask>());
      initParamTaskCount = 0;
      compositeDisposable = new CompositeDisposable();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {

      // Injection runs before super.onCreate so the injected data sources are ready for everything
      // below, as dagger.android expects for activities.
      AndroidInjection.inject(this);

      super.onCreate(savedInstanceState);

      setContentView(R.layout.activity_launcher);

      DeviceUtils.setDebugMode(this, true);

      // Only when isCoopRide() is true, an HTML splash page from the app assets is loaded with
      // JavaScript on. The view is made visible in onPageFinished, after the page has loaded.
      // startMainActivity also waits 3000 ms in this case.
      if (appLocalDataSource.isCoopRide()) {

         WebView webView = (WebView) findViewById(R.id.launch_webview);
         webView.getSettings().setJavaScriptEnabled(true);
         webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
               super.onPageFinished(view, url);
               webView.setVisibility(View.VISIBLE);
            }
         });

         webView.loadUrl("file:///android_asset/splash/index.html");

      }

      // Without Play services no permission request and no task is started, so the launch goes no
      // further than this screen.
      if (!GoogleApiUtils.checkGooglePlayServicesAvailable(this)) {
         return; 
      }

      ((IconView)findViewById(R.id.activity_launcher_splash)).setIcon("splashscreen.png");

      // Entry point of the task chain. Every later step is started from a listener of the step
      // before it.
      requestPermissionsTask();
   }

   /**
    * The task hands over the permissions it needs through its listener. They are forwarded to the
    * inherited permission request, and the outcome is reported back to the task. Success moves on
    * to migrateTask.
    */
   private void requestPermissionsTask() {
      requestPermissionsTask = new RequestPermissionsTask(this);
      requestPermissionsTask.setLauncherTaskListener(new RequestPermissionsTask.RequestPermissionsTaskListener() {
         @Override
         public void onRequestPermissions(final String[] permissions) {
               LauncherActivity.this.onRequestPermissions(permissions, new RequestPermissionsCallback() {
                  @Override
                  public void onPermissionsGranted() {
                     requestPermissionsTask.onPermissionsGranted();
                  }

                  @Override
                  public void onPermissionsRejected(List<PermissionInfo> rejectedPermissions) {
                     // Only the first rejected permission is named. With a null or empty list the
                     // message shows empty quotes.
                     PackageManager packageManager = getPackageManager();
                     String permissionName = "";
                     if (rejectedPermissions != null && ! rejectedPermissions.isEmpty()) {
                        permissionName = rejectedPermissions.get(0).loadLabel(packageManager).toString();
                     }
                     showErrorAndQuit("Sorry! Application can not work without permission " + "\"" + permissionName  + "\"");
                  }
               });
         }

         // The migration task is added to taskList before this task is removed, so the list never
         // empties between the two steps and StartMain is not posted early.
         @Override
         public void onSuccess(Object data) {
               migrateTask();
               removeTask(requestPermissionsTask);
               requestPermissionsTask = null;
         }

         // The task is not removed here, so the list stays non-empty and only the error dialog's
         // finish ends the activity.
         @Override
         public void onFail(String message) {
               showErrorAndQuit("We could not acquire needed system permissions.");
               requestPermissionsTask = null;
            }
         });
      taskList.add(requestPermissionsTask);
      requestPermissionsTask.execute();
   }

    /**
     * Runs once permissions are granted, and on success starts fetching init parameters. Its
     * failure handler does nothing, so after a failure the chain does not advance and the task
     * stays in the list.
     */
    private void migrateTask() {
        final MigrateTask migrateTask;
        migrateTask = new MigrateTask(this);
        migrateTask.setLauncherTaskListener(new LauncherTask.LauncherTaskListener() {
            @Override
            public void onSuccess(Object data) {
                getInitParamsTask();
                removeTask(migrateTask);
            }

            @Override
            public void onFail(String message) {
            }
        });
        taskList.add(migrateTask);
        migrateTask.execute();
    }

   /**
    * Each call creates a new GetInitParam and counts the attempt. A successful task is removed
    * only in processInitParameters, so it stays in taskList through the credential fetch and all
    * prompts, and StartMain cannot fire meanwhile.
    */
   private void getInitParamsTask() {
      initParamTaskCount++;
      final GetInitParam task = new GetInitParam(this);
      task.setLauncherTaskListener(new LauncherTask.LauncherTaskListener() {

         @Override
         public void onSuccess(Object data) {

            // A null result or one that is not a Ws_InitParam is treated as a connection problem
            // and ends the activity after the error dialog.
            if (data != null && data instanceof Ws_InitParam) {
               final Ws_InitParam ip = (Ws_InitParam) data;
               // Adjusts a few flags on the received parameters, based on other flags they carry,
               // before processInitParameters stores them.
               if (getApplicationContext() != null && ip.isDial7()){
                   ip.setDisableCallDispatcherFromToolBar(true);
               }
               
               if (ip.isETG()) {
                  ip.setEnableMultipleProfiles(true);
                  ip.setAskForCancelCurrentRideEntry(false);
               }

               try {

                  // When the stored app version is missing or differs from the installed
                  // versionName, the new name is stored and the rate-app cache is reset. For
                  // example, stored "2.0.1" against installed "2.1.0" resets it once, and later
                  // launches of "2.1.0" leave it alone.
                  if (DeviceUtils.getAppVersion(LauncherActivity.this) == null ||
                          ! DeviceUtils.getAppVersion(LauncherActivity.this).equals(getPackageManager().getPackageInfo(getPackageName(), 0).versionName)) {
                     DeviceUtils.setAppVersion(LauncherActivity.this, getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
                     RateAppUtils.resetCache(LauncherActivity.this);
                  }

                  // The request runs on the computation scheduler and its callbacks arrive on the
                  // main thread, so the update dialogs started from them are built on the UI
                  // thread.
                  Disposable disposable = sellarelApiService
                          .fetchCredentials(ip.getSystemCompany(), Config.getCompanyId(), "MOBILE_ANDROID")
                          .subscribeOn(Schedulers.computation())
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(credentials -> {
                                     // Fresh keys from the credentials response overwrite whatever
                                     // the init parameters carried, and then the version check
                                     // continues.
                                     ip.setGoogleKey(credentials.getGoogleApiKey());
                                     ip.setGooglePlacesKey(credentials.getGoogleApiKeyWeb());
                                     ip.setSellarelGeoApiKey(credentials.getSellarelGeoApiKey());
                                     ip.setPlacesOrder(credentials.getPlacesOrder());
                                     ip.setGeocodeOrder(credentials.getGeocodeOrder());
                                     checkAppVersionForUpdate(ip, task);
                                  },

                          error -> {
                             // if cached keys exist use them, otherwise show an error message
                             if (!StringUtils.isNullOrEmpty(ip.getGooglePlacesKey()) &&
                                     !StringUtils.isNullOrEmpty(ip.getGoogleKey())){
                                // Either set of existing keys is enough: the Places and main keys
                                // together, or the browser key alone.
                                checkAppVersionForUpdate(ip, task);
                             }
                             else if (!StringUtils.isNullOrEmpty(ip.getGoogleApiKeyBrowser())) {
                                checkAppVersionForUpdate(ip, task);
                             }
                             else {
                                LauncherActivity.this.handler.post(() -> new MessageDialog(LauncherActivity.this).show("Error", "Can not start application, try again later", () -> finish()));

                             }

                          });

                  compositeDisposable.add(disposable);


               } catch (Exception e) {
                  // Catches any exception from the block above, most directly
                  // PackageManager.NameNotFoundException from getPackageInfo for this package.
                  showErrorAndQuit("Invalid application build. Please reinstall application from Google Play");
               }
            } else {
               LauncherActivity.this.handler.post(() -> new MessageDialog(LauncherActivity.this).show("Error", "Can't start applications. Check internet connection and try again", () -> finish()));
            }
         }

         @Override
         public void onFail(String message) {
            // Retries at once with no delay. The new attempt is added before the failed one is
            // removed, which keeps the list non-empty.
            if (initParamTaskCount <= MAX_INIT_PARAM_TASK_ATTEMPT) {
               getInitParamsTask();
               removeTask(task);
            } else {
               showErrorAndQuit("Can not start application. " + message);
            }

         }
      });
      taskList.add(task);
      task.execute();

   }

   @Override
   protected void onPause() {
      super.onPause();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
   }

   /**
    * Shows the update dialog when the build is disabled, when the server sent update URLs, or when
    * it sent an update message; otherwise the numeric version check runs. A server title and
    * message override the defaults, and server button titles replace the single "Ok" button.
    */
   private void checkAppVersionForUpdate(final Ws_InitParam ip, final GetInitParam task) {

      if (ip.isAppBuildDisabled() || 
              (! (ip.getMobileAppUpdateURLList() == null || ip.getMobileAppUpdateURLList().isEmpty())) || 
               ! (ip.getMobileAppUpdateMsg() == null || ip.getMobileAppUpdateMsg().isEmpty())) {

         String message = ip.isAppBuildDisabled() ? "You must update application before use it." +
                 " This version is not supported anymore" : "New version of application is available on Google Play";
         String title = ip.isAppBuildDisabled() ? "Update Required" : "Update Available";
         if (ip.getMobileAppUpdateTitle() != null 
                 && ! ip.getMobileAppUpdateTitle().isEmpty()){
             title = ip.getMobileAppUpdateTitle();
         }
         if (ip.getMobileAppUpdateMsg() != null 
                 && ! ip.getMobileAppUpdateMsg().isEmpty()){
             message = ip.getMobileAppUpdateMsg();
         }
         
         List<String> dataAdapter = new ArrayList<>();
         if (ip.getMobileAppUpdateButtonTitleList() != null 
                 && ! ip.getMobileAppUpdateButtonTitleList().isEmpty()){
             dataAdapter.addAll(ip.getMobileAppUpdateButtonTitleList());
         }
         else {
             dataAdapter.add("Ok");
         }

         // Buttons are shown as list rows from call_text_driver_layout, with the text in
         // action_text_view.
         ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this,
                 R.layout.call_text_driver_layout,
                 R.id.action_text_view,
                 dataAdapter);
         
         new UpdateApplicationDialog(this)
                 .setMessage(message)
                 .setTitle(title)
                 .setStringAdapter(arrayAdapter)
                 .setUpdateAppCallback(new UpdateApplicationDialog.UpdateApplicationCallback() {
            @Override
            public void onOk(final int position, String buttonTitle, int which) {
                // A button opens the web view only when the server sent button titles and a URL
                // exists at the same index. For example, with three titles but two URLs, the third
                // button goes to the Play store instead.
                if (ip.getMobileAppUpdateButtonTitleList() != null 
                        && ! ip.getMobileAppUpdateButtonTitleList().isEmpty()
                        && ip.getMobileAppUpdateURLList() != null
                        && ip.getMobileAppUpdateURLList().size() > position){
                    //open webview with current url
                    handler.post(() -> {
                        Bundle args = new Bundle();
                        args.putString(WebViewActivity.TITLE, "Application update");
                        args.putString(WebViewActivity.URL, ip.getMobileAppUpdateURLList().get(position));
                        args.putBoolean(WebViewActivity.HIDE_NAV_BAR, true);
                        // Saved so that onActivityResult can continue with
                        // runOldLogicOfVersionCheck after the web view returns.
                        LauncherActivity.this.ip = ip;
                        LauncherActivity.this.task = task;
                        ActivityUtils.startActivity(LauncherActivity.this, WebViewActivity.class, args, ! ip.isAppBuildDisabled(), WEB_VIEW_ACTIVITY);
                        // For a disabled build the launcher closes right after opening the web
                        // view, so the start-up chain does not continue.
                        if (ip.isAppBuildDisabled()) {
                            finish();
                        }
                    });
                }
                else {
                    //open google play
                    startGooglePlay();
                    finish();
                }
            }

            // Dismissing leads on only for a supported build. A disabled build quits.
            @Override
            public void onCancel() {
               if (ip.isAppBuildDisabled()) {
                  finish();
               } else {
                  runOldLogicOfVersionCheck(ip, task);
               }
            }
         }).show();
      } else {
        runOldLogicOfVersionCheck(ip, task);
      }
   }

   /**
    * Compares the installed version name with the server's major and minor values. A server major
    * of 0 skips the comparison and goes straight to the server message.
    */
   private void runOldLogicOfVersionCheck(final Ws_InitParam ip, final GetInitParam task) {
      if (ip.getMajorAndroidAppVersion() != 0) {
         // The regex captures the first two parts of a three-part name, so "3.14.2" yields "3.14",
         // parsed as 3.14. With no match, tmp stays at Integer.MAX_VALUE, which keeps the
         // optional-update comparison below false for ordinary server values.
         Pattern VERSION_CODE_PATTERN = Pattern.compile("(\\d+\\.\\d+)\\.\\d+");
         Matcher matcher = VERSION_CODE_PATTERN.matcher(AppState.getVersionName());
         String tmp = String.valueOf(Integer.MAX_VALUE);
         if (matcher.find()) {
            if (matcher.groupCount() >= 1) {
               tmp = matcher.group(1);
            }
         }
         float major = Float.parseFloat(tmp);
         // Only the leading integer is taken here, so "3.14.2" gives 3.
         int value = Integer.parseInt(AppState.getVersionName().split("\\.")[0]);
         // The server's major and minor values are summed into one float, to be compared with the
         // local "major.minor" number.
         float majorServer = ip.getMajorAndroidAppVersion() + ip.getMinorAndroidAppVersion();
         // A higher server major forces the update, for example server 4 against local 3. Both
         // buttons end the launcher, and Update opens the store first.
         if (ip.getMajorAndroidAppVersion() > value) {
            new QuestionYesNoDlg(this).show("Application update", "You must update application before use it." +
                    " This version is not supported anymore", false, "Update", "Quit", new QuestionYesNoDlg.Callback() {
               @Override
               public void onOk() {
                  startGooglePlay();
                  finish();
               }

               @Override
               public void onCancel() {
                  finish();
               }
            });
         } else if (ip.getMajorAndroidAppVersion() == value && majorServer > major) {
            // Same major with a larger combined server value offers an optional update, for
            // example local 3.14 against a server sum of 3.5. Continue goes on to the server
            // message.
            new QuestionYesNoDlg(this).show("Application update", "New version of application is available on Google Play", false,
                    "Update", "Continue", new QuestionYesNoDlg.Callback() {
               @Override
               public void onOk() {
                  startGooglePlay();
                  finish();
               }

               @Override
               public void onCancel() {
                  testForServerMessage(ip, task);
               }
            });
         } else {
            testForServerMessage(ip, task);
         }
      } else {
         testForServerMessage(ip, task);
      }
   }

   /**
    * A non-blank server message is shown before start-up continues. Here onOk quits and onCancel
    * continues, the reverse of the update dialogs above.
    */
   private void testForServerMessage(final Ws_InitParam ip, final GetInitParam task) {
      if (ip.getServerMessage() != null && !ip.getServerMessage().trim().isEmpty()) {
         new QuestionYesNoDlg(this).show("Message", ip.getServerMessage(), false, "Quit", "Continue", new QuestionYesNoDlg.Callback() {
            @Override
            public void onOk() {
               finish();
            }

            @Override
            public void onCancel() {
               processInitParameters(ip, task);
            }
         });
      } else {
         processInitParameters(ip, task);
      }
   }

   /**
    * The market URI opens the store app. If no activity handles it, the https store page is opened
    * instead.
    */
   private void startGooglePlay() {
      final String appPackageName = getPackageName();
      try {
         startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
      } catch (ActivityNotFoundException anfe) {
         startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
      }
   }

   /**
    * Posted to the handler so it can be called from any task callback. The dialog is skipped when
    * the activity is already finishing, and dismissing it finishes the activity.
    */
   private void showErrorAndQuit(final String message) {
      handler.post(() -> {
              if (! isFinishing()) {
                  new MessageDialog(LauncherActivity.this).show("Error", message, () -> finish());
              }
          });
   }

   /**
    * Stores the parameters in AppState first, so later steps that read AppState.getInitParameters
    * see them. A missing or blank device id ends the launch; the GetInitParam task is then never
    * removed, so StartMain is not posted.
    */
   private void processInitParameters(final Ws_InitParam ip, final GetInitParam task) {
      AppState.setInitParameters(this, ip);
      if (ip.getDeviceId() == null || ip.getDeviceId().trim().isEmpty()) {
         handler.post(new Runnable() {
            @Override
            public void run() {
               new MessageDialog(LauncherActivity.this).show("Error", "Can't start applications. Check internet connection and try again", new MessageDialog.Callback() {
                  @Override
                  public void onDismiss() {
                     finish();
                  }
               });
            }
         });
      } else {
         DeviceUtils.setDeviceId(this, ip.getDeviceId());
         RateAppUtils.init(this);
         // Event filtering and the APP_START event happen only when the server sent a non-empty
         // list of permitted events.
         if (ip.getAnalyticsEventTypeEnumList() != null && ! ip.getAnalyticsEventTypeEnumList().isEmpty()) {
            AnalyticUtils.setListOfPermittedEvents(ip.getAnalyticsEventTypeEnumList());
            AnalyticUtils.logEvent(this, EventType.APP_START);
         }
         // checkProfile adds its task before the init-parameter task is removed, which keeps the
         // list non-empty.
         checkProfile();
         removeTask(task);
      }
   }

   /**
    * Success and failure both continue with onPostCheckProfile, so a failed profile check does not
    * stop the launch.
    */
   private void checkProfile() {
      final CheckProfileTask checkProfileTask = new CheckProfileTask(this);
      checkProfileTask.setLauncherTaskListener(new LauncherTask.LauncherTaskListener() {

         @Override
         public void onSuccess(Object data) {
            appLocalDataSource.isAccessARide();

            onPostCheckProfile();

            removeTask(checkProfileTask);
         }

         @Override
         public void onFail(String message) {
            onPostCheckProfile();
            removeTask(checkProfileTask);
         }
      });
      taskList.add(checkProfileTask);
      checkProfileTask.execute();
   }

   /**
    * Starts the remaining tasks. Each one that runs adds itself to taskList before the caller
    * removes checkProfileTask, so the main screen waits for the last of them.
    */
   private void onPostCheckProfile() {
        updateLanguages();
        updateIcons();
        updateCarClasses();
        updatePaymentType();
        getActiveJobId();
        checkAlephLogin();

        // City data is loaded only when the stored init parameters enable it.
        if (AppState.getInitParameters(LauncherActivity.this).isBTHEnabled()) {
          loadBthCities();
        }
   }

   /**
    * Needs a device id and a current profile with a positive customer id. Otherwise it adds no
    * task and activeJobId stays at -1.
    */
   private void getActiveJobId() {

      if (AppState.getInitParameters(this).getDeviceId() == null || AppState.getCurrentProfile(this) == null || AppState.getCurrentProfile(this).getCustId() <= 0) {
         return;
      }

      final GetActiveJob task = new GetActiveJob(this, AppState.getInitParameters(this).getDeviceId(), AppState.getCurrentProfile(this).getCustId());
      task.setLauncherTaskListener(new LauncherTask.LauncherTaskListener() {
         @Override
         public void onSuccess(Object data) {
            if (data != null && data instanceof Ws_GetActiveJobResult) {
               Ws_GetActiveJobResult activeJobResult = (Ws_GetActiveJobResult) data;
               // Only a positive job id is kept. loadActiveJob is called either way; for -1 it
               // just resets the id and adds no task.
               if (activeJobResult.getJobId() > 0) {
                  activeJobId = activeJobResult.getJobId();
               }
               loadActiveJob(activeJobId);
            }
            removeTask(task);
         }

         @Override
         public void onFail(String message) {
            removeTask(task);
         }
      });
      taskList.add(task);
      task.execute();
   }

   /**
    * Fetches the full job, saves it locally as a Reservation and updates that reservation from the
    * job info. activeJobId survives only when the returned job carries the requested id. A
    * mismatch, a wrong result type or a failure all reset it to -1, so ReservationActivity then
    * gets no JOB_ID.
    */
   private void loadActiveJob(int jobId) {

      if (AppState.getInitParameters(this).getDeviceId() == null || AppState.getCurrentProfile(this) == null || AppState.getCurrentProfile(this).getCustId() <= 0
          || jobId <= 0) {
         activeJobId = -1;
         return;
      }

      final LoadActiveJob task = new LoadActiveJob(this, AppState.getInitParameters(this).getDeviceId(), AppState.getCurrentProfile(this).getCustId(), jobId);
      task.setLauncherTaskListener(new LauncherTask.LauncherTaskListener() {
         @Override
         public void onSuccess(Object data) {
            // The id is cleared first and restored only when the returned job id matches it.
            int curJobId = activeJobId;
            activeJobId = -1;
            if (data != null && data instanceof Ws_JobObj) {
               Ws_JobObj jobObj = (Ws_JobObj) data;
               DbProvider provider = new DbProvider(LauncherActivity.this);
               Reservation reservation = new Reservation(jobObj);
               provider.saveReservation(reservation);
               if (jobObj.getJobInfo() != null) {
                  ReservationUtils.updateReservation(LauncherActivity.this, reservation, jobObj.getJobInfo());
               }
               if (jobObj.getJobId() == curJobId) {
                  activeJobId = curJobId;
               }
            } else {
               activeJobId = -1;
            }
            removeTask(task);
         }

         @Override
         public void onFail(String message) {
            activeJobId = -1;
            removeTask(task);
         }
      });
      taskList.add(task);
      task.execute();
   }

   private void updateCarClasses() {
      UpdateCarClass task = new UpdateCarClass(this);
      task.setLauncherTaskListener(new LauncherTask.LauncherTaskListener() {
         @Override
         public void onSuccess(Object data) {
            removeTask(task);
            appLocalDataSource.isAccessARide();
         }

         @Override
         public void onFail(String message) {
            removeTask(task);
         }
      });
      taskList.add(task);
      task.execute();
   }

   /**
    * The result is ignored. The task only has to finish before the main screen opens.
    */
   private void updateLanguages() {
      LoadLanguages task = new LoadLanguages(this);
      task.setLauncherTaskListener(new LauncherTask.LauncherTaskListener() {
         @Override
         public void onSuccess(Object data) {
            removeTask(task);
         }

         @Override
         public void onFail(String message) {
            removeTask(task);
         }
      });
      taskList.add(task);
      task.execute();
   }

   /**
    * A non-empty list from UpdateIconInfo starts a LoadIcons task for those items, added before
    * the outer task is removed at the end of onSuccess. An empty or non-list result just removes
    * the task.
    */
   private void updateIcons() {
      UpdateIconInfo task = new UpdateIconInfo(this);
      task.setLauncherTaskListener(new LauncherTask.LauncherTaskListener() {
         @Override
         public void onSuccess(Object data) {
            if (data != null && data instanceof List) {
               List list = (List) data;
               if (list.size() > 0) {
                  final LoadIcons task = new LoadIcons(LauncherActivity.this, list);
                  task.setLauncherTaskListener(new LauncherTask.LauncherTaskListener() {
                     @Override
                     public void onSuccess(Object data) {
                        removeTask(task);
                     }

                     @Override
                     public void onFail(String message) {
                        ToastUtils.showToast(LauncherActivity.this, ToastUtils.ToastType.ERROR, message, 0);
                        removeTask(task);
                     }
                  });
                  taskList.add(task);
                  task.execute();
               }
            }
            // This is the outer UpdateIconInfo task; the inner LoadIcons variable is scoped to the
            // if block above.
            removeTask(task);
         }

         // A failure shows a toast and finishes the launcher without removing the task, so
         // StartMain is not posted through this chain.
         @Override
         public void onFail(String message) {
            ToastUtils.showToast(LauncherActivity.this, ToastUtils.ToastType.ERROR, message, 0);
            finish();
         }
      });
      taskList.add(task);
      task.execute();
   }

   private void updatePaymentType() {
      UpdatePaymentType task = new UpdatePaymentType(LauncherActivity.this);
      task.setLauncherTaskListener(new LauncherTask.LauncherTaskListener() {
         @Override
         public void onSuccess(Object data) {
            // The payment types from the result are written to the local database through
            // DbProvider. Any other result skips the write but still removes the task.
            if (data != null && data instanceof Ws_PaymentTypes) {
               Ws_PaymentTypes ws_paymentTypes = (Ws_PaymentTypes) data;
               DbProvider provider = new DbProvider(LauncherActivity.this);
               provider.updatePaymentType(ws_paymentTypes.getPaymentTypeList());
            }
            removeTask(task);
         }

         // As with icons, a failure here ends the launch with the task left in the list.
         @Override
         public void onFail(String message) {
            ToastUtils.showToast(LauncherActivity.this, ToastUtils.ToastType.ERROR, message, 0);
            finish();
         }
      });
      taskList.add(task);
      task.execute();
   }

   /**
    * Its outcome does not change the launch; success and failure both only remove the task.
    */
   private void checkAlephLogin() {
      CheckAlephLoginTask task = new CheckAlephLoginTask(this);
      task.setLauncherTaskListener(new LauncherTask.LauncherTaskListener() {
         @Override
         public void onSuccess(Object data) {
            removeTask(task);
         }

         @Override
         public void onFail(String message) {
            removeTask(task);
         }
      });
      taskList.add(task);
      task.execute();
   }

   private void loadBthCities() {
      LoadBTHCitiesTask task = new LoadBTHCitiesTask(LauncherActivity.this);
      task.setLauncherTaskListener(new LauncherTask.LauncherTaskListener() {
         @Override
         public void onSuccess(Object data) {
            removeTask(task);
         }

         @Override
         public void onFail(String message) {
            removeTask(task);
         }
      });
      taskList.add(task);
      task.execute();
   }

   /**
    * Called from every task listener, and the call that empties the list posts StartMain. Posting
    * rather than calling directly runs StartMain on the handler's thread after the current
    * callback has returned.
    */
   private void removeTask(LauncherTask task) {
      taskList.remove(task);
      if (taskList.size() == 0) {
         handler.post(new LauncherActivity.StartMain());
      }
   }

   /**
    * Adds JOB_ID only for a positive activeJobId. When isCoopRide() is true, the start is delayed
    * 3000 ms through a new Handler; otherwise the reservation screen opens at once. In both cases
    * the launcher finishes after the fade transition is set.
    */
   private synchronized void startMainActivity() {
      Bundle args = new Bundle();
      if (activeJobId > 0) {
         args.putInt(ReservationActivity.JOB_ID, activeJobId);
      }

      if (appLocalDataSource.isCoopRide()) {
         new Handler().postDelayed(() -> {
            ActivityUtils.startActivity(LauncherActivity.this, ReservationActivity.class, args);
            overridePendingTransition(R.anim.view_fade_in, R.anim.view_fade_out);
            finish();
         }, 3000);
      } else {
         ActivityUtils.startActivity(this, ReservationActivity.class, args);
         overridePendingTransition(R.anim.view_fade_in, R.anim.view_fade_out);
         finish();
      }
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Code 0 is the return from the location settings opened by StartMain, and the main screen
      // starts whatever the user chose there.
      switch (requestCode) {
         case 0:
            startMainActivity();
            break;
         // If parameters were saved when the update web view opened, the numeric version check
         // resumes with them; otherwise the activity is relaunched from its own intent.
         case WEB_VIEW_ACTIVITY:
            // webview activity opened to load latest apk
            if (ip != null && task != null) {
               // restart old logic of app version check
               runOldLogicOfVersionCheck(ip, task);
            } else {
               //restart application
               Intent mIntent = getIntent();
               finish();
               startActivity(mIntent);
            }
            break;
      }
   }

   /**
    * Runs once every task has been removed. If neither GPS nor network location is enabled, the
    * user is asked whether to open location settings. No calls startMainActivity directly, and Yes
    * reaches it through onActivityResult with code 0. The dialog is not shown when the activity is
    * finishing.
    */
   private class StartMain implements Runnable {
      @Override
      public void run() {
         LocationManager service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
         boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER) || service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
         if (!enabled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(LauncherActivity.this);
            builder.setTitle("Location Manager");
            builder.setMessage("Would you like to enable GPS?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
                  Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                  startActivityForResult(intent, 0);
               }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
                  startMainActivity();
               }
            });
            if (! isFinishing()) {
                builder.create().show();
            }
         } else if (service.isProviderEnabled(LocationManager.GPS_PROVIDER) || service.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            startMainActivity();
         }
      }
   }
}
