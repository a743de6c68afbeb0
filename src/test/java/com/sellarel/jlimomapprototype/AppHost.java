package com.sellarel.jlimomapprototype;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.nineoldandroids.animation.ValueAnimator;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.fragment.AppFragmentFactory;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;

import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

import stubserver.StubServer;

/**
 * The host's part, as Android would do it: starts the stand-in server, the activity that the
 * manifest names MAIN/LAUNCHER, and runs the main looper while the background calls go on.
 */
public class AppHost {

    /**
     * Milliseconds slept, and of looper time advanced, in each step.
     */
    private static final long STEP = 20;
    /**
     * Controllers of the live screens; step() draws each one, and launch() destroys those left
     * from an earlier start.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> screens = new HashMap<>();
    /**
     * Request code each screen was started with; closed() delivers a result only when it is not
     * negative.
     */
    private static final Map<Activity, Integer> requestCodes = new HashMap<>();
    /**
     * Weak keys, so destroyed screens do not stay in memory; holds the last request answered so
     * each one is answered once.
     */
    private static final Map<Activity, ShadowActivity.PermissionsRequest> answered = new WeakHashMap<>();
    /**
     * One bitmap shared by all windows, made again only when a window's size differs.
     */
    private static Bitmap frame;
    /**
     * Application of the last launch; a different one means Robolectric set up a new environment
     * for another test.
     */
    private static Application process;

    /**
     * A server that already runs is kept as it is.
     */
    public static void startServer() throws Exception {
        if (StubServer.get() == null) StubServer.start(8095);
    }

    /**
     * Every static field named here must exist by that name, or getDeclaredField throws and the
     * launch fails.
     */
    public static Activity launch() throws Exception {
        // the program starts anew: the screens that an earlier start left are destroyed (its static state stays, as in a process that lives on)
        for (Activity left : screens.keySet()) {
            if (!left.isDestroyed()) InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(left);
        }
        screens.clear();
        requestCodes.clear();
        Application app = RuntimeEnvironment.getApplication();
        if (app != process) {
            // another test's Application is another process: the translator that the earlier one made (with its context) is not there
            process = app;
            Field translator = TranslatorFactory.class.getDeclaredField("managerInstance");
            translator.setAccessible(true);
            translator.set(null, null);
            // nor what else it kept in memory: the app state (signed-in profile, reservation, start parameters) and the screens' fragments
            forget(AppState.class, "profile", "debugProfile", "currentReservation", "initParam");
            forget(AppFragmentFactory.class, "reservationMapInstance", "reservationSummaryFragment2", "ccEditorFragment", "miscChargeOptionFragment");
            // and the animations that were running on its main thread (the markers' moves) are gone with it
            ValueAnimator.clearAllAnimations();
        }
        // Android creates the content providers of the manifest as the process starts (Firebase starts in one)
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Each provider's class must load, or Class.forName fails the launch.
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        // Everything the manifest asks for is granted up front, so answerPermissionRequest reports
        // it all as granted.
        String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
        LocationManager locationManager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        // GPS is enabled so the fixes from locate() reach the app.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The launch intent resolves to the activity declared MAIN/LAUNCHER.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /**
     * setup() takes the activity through create, start and resume, and makes it visible;
     * registering it is what makes step() draw it.
     */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        screens.put(controller.get(), controller);
        return controller.get();
    }

    /**
     * Sets each named static field to null.
     */
    private static void forget(Class<?> type, String... fields) throws ReflectiveOperationException {
        for (String name : fields) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** The device's GPS reports that it is at this place. */
    public static void locate(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5);
        // A fix needs a time; the current time is used.
        location.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Application.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(location);
    }

    /**
     * Runs until the activity starts the next one or the time is up. As Android does, the next one is
     * started over it, and it is stopped (or destroyed, when it finished itself); the next one is returned.
     */
    public static Activity runUntilHandedOver(Activity from, long millis) throws Exception {
        // Wall-clock deadline; each step sleeps STEP ms, so 60000 gives at most about 3000 steps.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
            Intent next = shadowOf(from).getNextStartedActivity();
            // A permission request shows up as a started activity; it is taken off the queue so it
            // is not mistaken for the next screen.
            if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                shadowOf(from).getNextStartedActivityForResult(); // the request, answered in step()
            } else if (next != null && next.getComponent() == null && from.getPackageManager().resolveActivity(next, 0) == null) {
                // another app's screen (Google's phone-number picker): not started; a request for a result is answered as by a user who closes it
                int requestCode = shadowOf(from).getNextStartedActivityForResult().requestCode;
                // The cancel goes only to a resumed screen, and only when a result was asked for
                // (code not negative).
                for (Activity screen : screens.keySet()) {
                    if (requestCode >= 0 && ((LifecycleOwner) screen).getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                        shadowOf(screen).receiveResult(next, Activity.RESULT_CANCELED, null);
                    }
                }
            } else if (next != null) {
                // Taking the start off the queue keeps the next round from seeing it again; its
                // code is kept for closed().
                int requestCode = shadowOf(from).getNextStartedActivityForResult().requestCode;
                ActivityController<? extends Activity> controller = screens.get(from);
                // Android's order: the old screen pauses, the new one is created and resumed, then
                // the old one stops.
                if (controller != null) controller.pause();
                Activity started = start(next);
                requestCodes.put(started, requestCode);
                if (controller != null) {
                    controller.stop();
                    // A screen that finished itself is destroyed and dropped, so it is no longer
                    // drawn.
                    if (from.isFinishing()) screens.remove(from).destroy();
                }
                return started;
            }
        }
        // Null when the time ran out with no new screen.
        return null;
    }

    /** The user leaves the app with Home: the screen on top is stopped, and the app's process goes to the background. */
    public static void home(Activity top) throws InterruptedException {
        // top must be a registered screen. The process listed as CACHED tells code that checks
        // running processes that the app is in the background.
        screens.get(top).pause().stop();
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setProcesses(List.of(process));
        step();
    }

    /** A push message arrives: Android starts the service that the manifest names for Firebase's messages and hands it the message. */
    public static void push(Map<String, String> data) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // Throws NullPointerException when no service in the manifest handles the messaging
        // action.
        String name = app.getPackageManager().resolveService(event, 0).serviceInfo.name;
        ServiceController<? extends Service> service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), event).create();
        // The message arrives as the RECEIVE intent, its data as string extras.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (Map.Entry<String, String> value : data.entrySet()) message.putExtra(value.getKey(), value.getValue());
        ((FirebaseMessagingService) service.get()).handleIntent(message);
        // The service lives for this one message only.
        service.destroy();
        step();
    }

    /** The user leaves {@code top} (Back). */
    public static void back(Activity top, Activity under) throws InterruptedException {
        // closed() then carries out the change of screens that Android would make.
        top.onBackPressed();
        closed(top, under);
    }

    /**
     * {@code top} has finished: {@code under}, which it covered, comes back as Android brings it back,
     * with the result when it asked for one.
     */
    public static void closed(Activity top, Activity under) throws InterruptedException {
        // A step first, so that the finish and setResult of top are processed.
        step();
        // top must be registered; removing it stops it being drawn.
        ActivityController<? extends Activity> upper = screens.remove(top);
        upper.pause();
        ActivityController<? extends Activity> lower = screens.get(under).restart().start();
        Integer requestCode = requestCodes.remove(top);
        // Only a start for a result gets onActivityResult, before the lower screen resumes.
        if (requestCode != null && requestCode >= 0) {
            shadowOf(under).callOnActivityResult(requestCode, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
        }
        lower.resume();
        upper.stop().destroy();
        step();
    }

    /**
     * Steps for at least millis of wall time; the looper clock moves STEP each step.
     */
    public static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) step();
    }

    /**
     * The main looper runs while the clock moves as the real time that passes, and the screens are
     * drawn a frame each step, with the dialogs over them (which moves their scrolling and sliding on), as on a phone.
     */
    private static void step() throws InterruptedException {
        // Runs what is due now, then answers any permission request that it posted.
        shadowOf(Looper.getMainLooper()).idle();
        for (Activity screen : screens.keySet()) answerPermissionRequest(screen);
        // Real time passes so background work (the calls to the server) goes on between steps.
        Thread.sleep(STEP);
        // The looper clock then moves by the same STEP, so delayed messages fire as wall time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP));
        List<View> windows = new ArrayList<>();
        for (Activity screen : screens.keySet()) windows.add(screen.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) windows.add(dialog.getWindow().getDecorView());
        }
        for (View window : windows) {
            // Windows not laid out yet (width 0) are skipped.
            if (window.getWidth() > 0) window.draw(new Canvas(frame(window)));
        }
    }

    /** As Android does, a permission request is answered with what the device granted (all that the manifest asks for). */
    private static void answerPermissionRequest(Activity screen) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // The same request object means it was already answered; a newer request replaces it.
        if (request == null || answered.get(screen) == request) return;
        answered.put(screen, request);
        int[] results = new int[request.requestedPermissions.length];
        // Each permission is reported as the device holds it.
        for (int i = 0; i < results.length; i++) results[i] = screen.checkSelfPermission(request.requestedPermissions[i]);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private static Bitmap frame(View window) {
        if (frame == null || frame.getWidth() != window.getWidth() || frame.getHeight() != window.getHeight()) {
            // Height at least 1, since a bitmap cannot be made with a zero size.
            frame = Bitmap.createBitmap(window.getWidth(), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        }
        return frame;
    }

    /** The texts that a person sees on the screen, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Invisible or gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed, and blank ones are left out.
            if (text != null && text.toString().trim().length() > 0) out.append(text.toString().trim()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The page that a web view shows, fetched from its address as a browser engine does (Robolectric's web view loads nothing). */
    public static String page(WebView view) throws IOException {
        try (InputStream in = new URL(shadowOf(view).getLastLoadedUrl()).openStream()) {
            // Read as UTF-8 whatever charset the page declares.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The text of the last toast shown; its view is put on the screen as Android does, which Robolectric leaves out. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Empty string when no toast was shown.
        if (toast == null) return "";
        // A toast without a custom view gives just its text.
        if (toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        if (!toast.getView().isAttachedToWindow()) {
            Application app = RuntimeEnvironment.getApplication();
            ((WindowManager) app.getSystemService(Application.WINDOW_SERVICE)).addView(toast.getView(), new WindowManager.LayoutParams());
            shadowOf(Looper.getMainLooper()).idle();   // where the view takes its text
        }
        return texts(toast.getView()).trim();
    }

    public static void picture(View view, String file) throws IOException {
        // Each side is at least 1 pixel, so a view not laid out gives a 1x1 picture instead of
        // failing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless; the quality value does not change it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs a test class on the Access-A-Ride build of the app (package com.accessaride.mobile.android) that build/prepare.sh packs. */
    public static class AccessARideBuild extends RobolectricTestRunner {
        public AccessARideBuild(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected Properties getBuildSystemApiProperties() {
            Properties build = new Properties();
            // The build's properties come only from this resource; if it is missing, the stream is
            // null and load fails.
            try (InputStream in = AppHost.class.getResourceAsStream("/accessaride/test_config.properties")) {
                build.load(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return build;
        }
    }
}
