/*
 * Checks that ticking "Write log to file" is saved. After the app reaches the map screen, the test
 * opens Debug from the drawer, clicks the checkbox, goes back, and reads the stored flag through
 * DeviceUtils.isWriteLogToFile.
 */
package com.sellarel.jlimomapprototype.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sellarel.jlimomapprototype.AppHost;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.reservation.DrawerJobTest;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** "Write log to file" on the debug screen is kept where the app's start (JLimoMapPrototype.onCreate) reads it. */
@RunWith(RobolectricTestRunner.class)
public class DebugJobTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void writeLogIsKeptForTheNextStart() throws Exception {
        AppHost.startServer();
        Activity map = AppHost.runUntilHandedOver(AppHost.launch(), 60000);
        AppHost.run(500);

        Activity debug = DrawerJobTest.openFromDrawer(map, "Debug");
        // The flag is read after going back to the map screen, so the check covers the stored
        // value and not only the checkbox state.
        debug.findViewById(R.id.debug_write_log_cb).performClick();
        AppHost.back(debug, map);

        assertTrue(DeviceUtils.isWriteLogToFile(map));
    }
}
