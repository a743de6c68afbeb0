/*
 * Covers three settings jobs against the stub server: the language spinner and its translation,
 * partner preferences that persist on the server, and the web pages behind Support, About and
 * Terms. Screens are read as text through AppHost.texts and ProfileJobTest.screen. Steps that wait
 * on the server use UserSteps.waitFor instead of fixed pauses.
 */
package com.sellarel.jlimomapprototype.activity;

import static com.sellarel.jlimomapprototype.UserSteps.waitFor;
import static com.sellarel.jlimomapprototype.activity.profile.v1.ProfileJobTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.Spinner;

import com.sellarel.jlimomapprototype.AppHost;
import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.UserSteps;
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileJobTest;
import com.sellarel.jlimomapprototype.activity.reservation.DrawerJobTest;
import com.sellarel.ws.obj.Ws_Language;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Settings lists English once, then the server's languages; choosing Español translates the screen's phrases.
 * Settings keep the partner preferences on the server. The drawer's Support, About and Terms show its pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void choosingALanguageTranslatesTheScreen() throws Exception {
        AppHost.startServer();
        Activity map = AppHost.runUntilHandedOver(AppHost.launch(), 60000);
        AppHost.run(500);

        Activity settings = DrawerJobTest.openFromDrawer(map, "Settings");
        AppHost.run(500);
        Spinner languages = settings.findViewById(R.id.activity_setting_lang_spinner);
        // Exactly two entries: English first, then the one language the stub server offers.
        assertEquals(2, languages.getCount());
        assertEquals("English", ((Ws_Language) languages.getItemAtPosition(0)).getName());
        assertEquals("Settings\n", AppHost.texts(settings.findViewById(R.id.primary_toolbar_layout)));

        // Selecting position 1 picks the server's language, and the toolbar title must then be
        // translated without reopening the screen.
        languages.setSelection(1);
        AppHost.run(500);
        assertEquals("Ajustes\n", AppHost.texts(settings.findViewById(R.id.primary_toolbar_layout)));
        AppHost.back(settings, map);
    }

    @Test
    public void partnerPreferencesAreSavedAndReadBack() throws Exception {
        AppHost.startServer();
        Activity map = ProfileJobTest.launch();
        // Partner preferences belong to a signed-in customer, so the test signs in before opening
        // Settings.
        UserSteps.signIn(map, "2125550171");
        Activity settings = DrawerJobTest.openFromDrawer(map, "Settings");
        assertTrue(waitFor(() -> AppHost.texts(screen(settings)).contains("City Cabs\nActive\n")));
        // Tapping City Cabs switches it from Active to Inactive; the second visit checks that this
        // change was kept.
        UserSteps.tap(screen(settings), "City Cabs");
        AppHost.run(1000);
        AppHost.back(settings, map);

        // A freshly opened Settings screen reads the preferences again, so the change must come
        // back from the server.
        Activity again = DrawerJobTest.openFromDrawer(map, "Settings");
        assertTrue(waitFor(() -> AppHost.texts(screen(again)).contains("Metro Limo\nActive\n")));
        assertTrue(AppHost.texts(screen(again)), AppHost.texts(screen(again)).contains("City Cabs\nInactive\n"));
    }

    @Test
    public void supportAboutAndTermsShowTheServersPages() throws Exception {
        AppHost.startServer();
        // Terms appears in the drawer only when this init parameter is set, so it is added before
        // the app launches.
        StubServer.get().initParam().addProperty("showTermsAndConditionsInMobileAppMenu", true);
        Activity map = ProfileJobTest.launch();
        String[][] pages = {{"Support", Config.getSupportFileUrl(), "<h1>Support</h1>"},
                {"About", Config.getAboutFileUrl(), "<h1>About JLimo Demo Car Service</h1>"},
                {"Terms and Conditions", Config.getTermsFileUrl(), "<h1>Terms and conditions</h1>"}};
        for (String[] page : pages) {
            Activity shown = DrawerJobTest.openFromDrawer(map, page[0]);
            WebView view = shown.findViewById(R.id.ww_webview);
            // Each page must load the URL the app's Config gives for it, and its content must
            // contain the expected heading; the page text serves as the failure message.
            assertEquals(page[1], shadowOf(view).getLastLoadedUrl());
            assertTrue(AppHost.page(view), AppHost.page(view).contains(page[2]));
            // The About screen must also show the version text.
            if (page[0].equals("About")) assertTrue(AppHost.texts(screen(shown)).contains("v.1.00"));
            AppHost.back(shown, map);
        }
    }
}
