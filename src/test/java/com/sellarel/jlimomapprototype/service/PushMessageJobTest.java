/*
 * Drives the push message service against the stub server under Robolectric. A ride message that
 * arrives while the app is in front must show as a dialog carrying its text. After the app is sent
 * home, the same kind of message must be posted as a system notification instead. A message whose
 * text is "cust" must produce neither a dialog nor a notification in either state.
 */
package com.sellarel.jlimomapprototype.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;

import com.sellarel.jlimomapprototype.AppHost;
import com.sellarel.jlimomapprototype.UserSteps;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The push message service: a ride's message pops up over the open app and is a notification while the app is away; "cust" is skipped. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageJobTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Builds the data map a push arrives with: one "payload" entry holding JSON with the message
     * text, a JOB type and a callback value, each wrapped in a one-element array. The text is
     * pasted into the JSON as given, so it must not contain quotes or backslashes.
     */
    private static Map<String, String> rideMessage(String text) {
        return Map.of("payload", "{\"message\":[\"" + text + "\"],\"type\":[\"JOB\"],\"call_back_url\":[\"5001\"]}");
    }

    @Test
    public void rideMessagesPopUpOrNotify() throws Exception {
        AppHost.startServer();
        // Turns on the popup setting in the server's init parameters before the app is launched
        // against it; the foreground dialog checked below depends on it.
        StubServer.get().initParam().addProperty("mobileShowPushPopup", true);
        Activity map = AppHost.runUntilHandedOver(AppHost.launch(), 60000);
        AppHost.run(500);

        AppHost.push(rideMessage("Your car has arrived."));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertTrue(AppHost.texts(popup.getWindow().getDecorView()).contains("Your car has arrived."));
        UserSteps.tap(popup.getWindow().getDecorView(), "OK");
        // The first popup has just been closed with OK, so a dialog still showing here could only
        // come from the "cust" message.
        AppHost.push(rideMessage("cust"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // From here the app is in the background, so messages should become notifications; finding
        // exactly one, with the earlier text, shows that the "cust" message added none.
        AppHost.home(map);
        AppHost.push(rideMessage("Your car is coming."));
        AppHost.push(rideMessage("cust"));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Application.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Your car is coming.", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
