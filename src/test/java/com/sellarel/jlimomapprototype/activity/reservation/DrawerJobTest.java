/*
 * Covers the drawer that the other job tests use to reach screens. openFromDrawer opens the
 * drawer, lets 1000 ms pass, clicks the list item whose MenuOption text matches, and returns the
 * screen that the map screen hands over to within 5000 ms. The test opens Settings that way, goes
 * back, and checks that the map screen has returned to RESUMED. StubServer is stopped after the
 * test, and here the test starts it itself.
 */
package com.sellarel.jlimomapprototype.activity.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.sellarel.jlimomapprototype.AppHost;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.SettingsActivity;
import com.sellarel.jlimomapprototype.adapter.MenuOption;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A drawer item opens its screen once the drawer has closed; going back stops and restarts the map screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void aDrawerItemOpensItsScreenAndTheMapScreenComesBack() throws Exception {
        AppHost.startServer();
        Activity map = AppHost.runUntilHandedOver(AppHost.launch(), 60000);
        AppHost.run(500);

        Activity settings = DrawerJobTest.openFromDrawer(map, "Settings");

        assertTrue(String.valueOf(settings), settings instanceof SettingsActivity);
        // back presses Back on the settings screen and returns control to the map screen.
        AppHost.back(settings, map);
        // RESUMED proves that the map screen went through its restart and resume after the
        // settings screen closed.
        assertEquals(Lifecycle.State.RESUMED, ((FragmentActivity) map).getLifecycle().getCurrentState());
    }

    /** The user opens the drawer, taps the item with this text and waits for its screen. */
    public static Activity openFromDrawer(Activity map, String item) throws Exception {
        DrawerLayout drawer = map.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        // The drawer opens with an animation, so the loop runs for 1000 ms before the list is
        // read.
        AppHost.run(1000);
        ListView items = map.findViewById(R.id.menu_drawer_listview);
        for (int i = 0; i < items.getCount(); i++) {
            // Every item is checked, with no break, so each item with a matching text is clicked.
            // When none matches, nothing is clicked and the wait below ends without a new screen.
            if (item.equals(((MenuOption) items.getItemAtPosition(i)).getOptionText())) shadowOf(items).performItemClick(i);
        }
        // The returned activity is the screen the tapped item started, found within 5000 ms.
        return AppHost.runUntilHandedOver(map, 5000);
    }
}
