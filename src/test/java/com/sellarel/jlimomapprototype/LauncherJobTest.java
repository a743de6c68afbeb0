package com.sellarel.jlimomapprototype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.FragmentActivity;

import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.fragment.reservation.ReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** J1: the app starts from the launcher, runs its tasks against the server and hands over to the map screen. */
@RunWith(RobolectricTestRunner.class)
public class LauncherJobTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void startingReachesTheMapScreenWithTheServersData() throws Exception {
        AppHost.startServer();
        Activity reached = AppHost.runUntilHandedOver(AppHost.launch(), 60000);

        assertTrue(String.valueOf(reached), reached instanceof ReservationActivity);
        AppHost.run(500);
        boolean mapShown = false;
        for (Object fragment : ((FragmentActivity) reached).getSupportFragmentManager().getFragments()) {
            mapShown |= fragment instanceof ReservationMapFragment;
        }
        assertTrue(mapShown);
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(new DbProvider(app).getCarClasses(Config.getCompanyId()).isEmpty());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("application.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertTrue(DatabaseUtils.queryNumEntries(db, "payment_type") > 0);
    }

    @Test
    public void anInitParamErrorEndsInTheLaunchersMessage() throws Exception {
        AppHost.startServer();
        StubServer.get().company().addProperty("compId", "Q");

        assertLauncherMessage("Can not start application. Unknown company P");
    }

    @Test
    public void anUnreachableServerEndsInTheLaunchersMessage() throws Exception {
        assertLauncherMessage("Can not start application. Sorry, server is unavailable. Please try again later");
    }

    private void assertLauncherMessage(String message) throws Exception {
        Activity launcher = AppHost.launch();
        assertEquals(null, AppHost.runUntilHandedOver(launcher, 8000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()), AppHost.texts(dialog.getWindow().getDecorView()).contains(message));
    }
}
