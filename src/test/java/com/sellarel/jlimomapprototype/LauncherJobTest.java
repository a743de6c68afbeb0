/*
 * Runs the app's whole start under Robolectric through AppHost. A test starts the stub server, or
 * leaves it down, and changes what the server will answer. It then launches the manifest's
 * launcher activity and steps the main looper until a dialog shows or the launcher hands over to
 * the next activity. Dialogs are taken from ShadowDialog's latest dialog, read with AppHost.texts
 * and answered with UserSteps.tap. The server is stopped after each test.
 */
package com.sellarel.jlimomapprototype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.fragment.reservation.ReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The app starts from the launcher, runs its tasks against the server and hands over to the map screen; on the
 * way it shows the server's update prompt and notice.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherJobTest {

    /**
     * Runs after every test, including those that never started the server.
     */
    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void startingReachesTheMapScreenWithTheServersData() throws Exception {
        AppHost.startServer();
        // Up to 60 s of looper steps; null comes back if nothing was handed over in that time, and
        // the next assert's message then shows it.
        Activity reached = AppHost.runUntilHandedOver(AppHost.launch(), 60000);

        assertTrue(String.valueOf(reached), reached instanceof ReservationActivity);
        AppHost.run(500);
        boolean mapShown = false;
        for (Object fragment : ((FragmentActivity) reached).getSupportFragmentManager().getFragments()) {
            mapShown |= fragment instanceof ReservationMapFragment;
        }
        assertTrue(mapShown);
        Application app = RuntimeEnvironment.getApplication();
        // The start must have stored car classes for the configured company and payment types in
        // application.db, both taken from the server's answers.
        assertFalse(new DbProvider(app).getCarClasses(Config.getCompanyId()).isEmpty());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("application.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertTrue(DatabaseUtils.queryNumEntries(db, "payment_type") > 0);
    }

    @Test
    public void anInitParamErrorEndsInTheLaunchersMessage() throws Exception {
        AppHost.startServer();
        // A changed compId in the server's company data is expected to end the start in the
        // launcher's error message.
        StubServer.get().company().addProperty("compId", "Q");

        assertLauncherMessage("Can not start application. Unknown company P");
    }

    @Test
    public void anUnreachableServerEndsInTheLaunchersMessage() throws Exception {
        // No server is started here, so the start's requests cannot reach one.
        assertLauncherMessage("Can not start application. Sorry, server is unavailable. Please try again later");
    }

    @Test
    public void anAvailableUpdateOpensItsPageAndTheStartGoesOn() throws Exception {
        AppHost.startServer();
        // One button title and one URL, each as a list; tapping that title is expected to open
        // that URL.
        StubServer.get().initParam().addProperty("mobileAppUpdateMsg", "Version 2 is out");
        StubServer.get().initParam().add("mobileAppUpdateButtonTitleList", new Gson().toJsonTree(List.of("Get version 2")));
        StubServer.get().initParam().add("mobileAppUpdateURLList", new Gson().toJsonTree(List.of("https://updates.example/jlimo")));
        Activity launcher = AppHost.launch();
        View prompt = dialogAfter(null);
        // The prompt must start with its title and then the server's message, one text per line.
        assertTrue(AppHost.texts(prompt), AppHost.texts(prompt).startsWith("Update Available\nVersion 2 is out\n"));

        UserSteps.tap(prompt, "Get version 2");
        // The page opens in the app's own web view screen, started from the launcher.
        Activity page = AppHost.runUntilHandedOver(launcher, 5000);
        assertEquals("https://updates.example/jlimo", shadowOf((WebView) page.findViewById(R.id.ww_webview)).getLastLoadedUrl());
        // Back returns to the launcher, which then goes on starting.
        AppHost.back(page, launcher);

        assertTrue(AppHost.runUntilHandedOver(launcher, 60000) instanceof ReservationActivity);
    }

    @Test
    public void aRequiredUpdateSendsToGooglePlayAndCloses() throws Exception {
        AppHost.startServer();
        // A disabled build makes the update required instead of optional.
        StubServer.get().initParam().addProperty("appBuildDisabled", true);
        Activity launcher = AppHost.launch();
        View prompt = dialogAfter(null);
        assertTrue(AppHost.texts(prompt), AppHost.texts(prompt).startsWith("Update Required\n"));

        UserSteps.tap(prompt, "Ok");
        // The Play Store intent is read from the launcher's shadow, since run, unlike
        // runUntilHandedOver, takes no started activity off it.
        AppHost.run(200);
        assertEquals("market://details?id=com.sellarel.jlimomapprototype", shadowOf(launcher).getNextStartedActivity().getDataString());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void theServersNoticeQuitsOrContinues() throws Exception {
        AppHost.startServer();
        StubServer.get().initParam().addProperty("serverMessage", "Rides are delayed by snow");
        Activity launcher = AppHost.launch();
        UserSteps.tap(dialogAfter(null), "Quit");
        AppHost.run(200);
        assertTrue(launcher.isFinishing());

        // Kept so that dialogAfter can tell the relaunch's notice from this Quit dialog.
        Dialog quit = ShadowDialog.getLatestDialog();   // a fast start shows the next notice while it is launched
        // launch destroys the finished launcher's screens but leaves static state, as a process
        // that lives on would.
        launcher = AppHost.launch();
        View notice = dialogAfter(quit);
        assertTrue(AppHost.texts(notice), AppHost.texts(notice).contains("Rides are delayed by snow"));
        UserSteps.tap(notice, "Continue");
        assertTrue(AppHost.runUntilHandedOver(launcher, 60000) instanceof ReservationActivity);
    }

    private void assertLauncherMessage(String message) throws Exception {
        AppHost.launch();
        View dialog = dialogAfter(null);
        assertTrue(AppHost.texts(dialog), AppHost.texts(dialog).contains(message));
    }

    /** Runs the start until it shows a dialog other than {@code before}, and returns it. */
    private static View dialogAfter(Dialog before) throws InterruptedException {
        // At most 300 runs of 100 ms, about 30 s, before the assert below fails.
        for (int i = 0; i < 300 && !shown(before); i++) AppHost.run(100);
        assertTrue("no dialog shows", shown(before));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static boolean shown(Dialog before) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was shown and then dismissed does not count.
        return dialog != null && dialog != before && dialog.isShowing();
    }
}
