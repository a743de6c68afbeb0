package com.sellarel.jlimomapprototype.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Spinner;

import com.sellarel.jlimomapprototype.AppHost;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.reservation.DrawerJobTest;
import com.sellarel.ws.obj.Ws_Language;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** J45: Settings lists English once, then the server's languages; choosing Español translates the screen's phrases. */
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
        assertEquals(2, languages.getCount());
        assertEquals("English", ((Ws_Language) languages.getItemAtPosition(0)).getName());
        assertEquals("Settings\n", AppHost.texts(settings.findViewById(R.id.primary_toolbar_layout)));

        languages.setSelection(1);
        AppHost.run(500);
        assertEquals("Ajustes\n", AppHost.texts(settings.findViewById(R.id.primary_toolbar_layout)));
        AppHost.back(settings, map);
    }
}
