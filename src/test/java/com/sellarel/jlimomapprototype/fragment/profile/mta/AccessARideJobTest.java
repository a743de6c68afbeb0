package com.sellarel.jlimomapprototype.fragment.profile.mta;

import static com.sellarel.jlimomapprototype.activity.profile.v1.ProfileJobTest.runUntil;
import static com.sellarel.jlimomapprototype.activity.profile.v1.ProfileJobTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.sellarel.jlimomapprototype.AppHost;
import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileJobTest;
import com.sellarel.jlimomapprototype.activity.reservation.DrawerJobTest;
import com.sellarel.jlimomapprototype.appdata.AppState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

/**
 * J9 and J11 on the Access-A-Ride build: the rider signs in with the phone number registered with MTA and a code,
 * and is asked to agree to the privacy policy; declining signs out again, agreeing is saved on the server.
 */
@RunWith(AppHost.AccessARideBuild.class)
public class AccessARideJobTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void signsInAndAnswersThePrivacyPolicy() throws Exception {
        AppHost.startServer();
        Activity map = ProfileJobTest.launch();
        Activity profile = DrawerJobTest.openFromDrawer(map, "Profile");
        signIn(profile);
        assertEquals(Config.getTermsFileUrl(), shadowOf((WebView) profile.findViewById(R.id.fragment_privacy_policy_web_view)).getLastLoadedUrl());

        profile.findViewById(R.id.fragment_privacy_policy_decline_button).performClick();
        runUntil(() -> AppHost.texts(screen(profile)).contains("Enter your phone number registered with MTA"));
        assertEquals(-1, AppState.getCurrentProfile(profile).getCustId());

        signIn(profile);
        profile.findViewById(R.id.fragment_privacy_policy_agree_button).performClick();
        runUntil(profile::isFinishing);
        AppHost.closed(profile, map);
        assertEquals(901, AppState.getCurrentProfile(map).getCustId());
        assertTrue(StubServer.get().profile(901).isChargeAgree());
    }

    private static void signIn(Activity profile) throws InterruptedException {
        ((EditText) profile.findViewById(R.id.fragment_mta_start_phone_number_edit_text)).setText("2125550171");
        AppHost.run(500);
        View proceed = profile.findViewById(R.id.fragment_start_mta_continue_button);
        proceed.performClick();
        runUntil(() -> proceed.getVisibility() != View.VISIBLE);
        ProfileJobTest.enterCode(profile);
        runUntil(() -> profile.findViewById(R.id.fragment_privacy_policy_web_view) != null);
    }
}
