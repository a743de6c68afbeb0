/*
 * Launches the app five times against the stub server and checks that no rate dialog is showing
 * before any of those launches, but that one is showing after the fifth. Tapping its positive
 * button must start a view intent for the app's store page, built from the package name. It must
 * also set a flag in the device preferences that keeps the dialog from being shown again for this
 * version.
 */
package com.sellarel.jlimomapprototype.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.sellarel.jlimomapprototype.AppHost;
import com.sellarel.jlimomapprototype.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** With the server's showMobileAppRateDialog, the fifth start asks for a rating; "Rate Now" opens the app's Google Play page. */
@RunWith(RobolectricTestRunner.class)
public class RateAppJobTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void fifthStartAsksAndRateOpensGooglePlay() throws Exception {
        AppHost.startServer();
        Activity map = null;
        // Each pass checks for the dialog before it launches, so starts one to five are all
        // checked before they happen. map keeps the last launched activity for the intent check.
        for (int start = 1; start <= 5; start++) {
            assertNull("asked before start " + start, rateDialog());
            map = AppHost.runUntilHandedOver(AppHost.launch(), 60000);
            AppHost.run(500);
        }
        Dialog dialog = rateDialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).startsWith("Rate SELLAREL\n"));

        dialog.findViewById(R.id.three_buttons_dlg_positive_btn).performClick();
        Intent page = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + map.getPackageName(), page.getDataString());
        assertTrue(map.getSharedPreferences("mobile.app.device.preferences", Context.MODE_PRIVATE)
                .getBoolean("NEVER_SHOW_RATE_APP_FOR_THIS_VERSION", false));
    }

    /**
     * Looks through every dialog shown so far and picks the one still showing that has the
     * three-button layout's positive button; returns null when none matches.
     */
    private static Dialog rateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.three_buttons_dlg_positive_btn) != null) return d;
        }
        return null;
    }
}
