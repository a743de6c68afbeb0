package com.sellarel.jlimomapprototype.fragment.navigationdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.sellarel.jlimomapprototype.AppHost;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.UserSteps;
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileJobTest;
import com.sellarel.jlimomapprototype.appdata.AppState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** A second profile is added from the drawer's list of saved profiles, and the list switches between the two. */
@RunWith(RobolectricTestRunner.class)
public class ProfileListJobTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void savedProfilesAreSwitchedFromTheDrawer() throws Exception {
        Activity map = addingAProfile();
        // The add-profile tap opened a profile screen. Signing in there with Leo's number makes
        // him, customer 902, the current profile.
        UserSteps.signIn(map, AppHost.runUntilHandedOver(map, 5000), "2125550172");
        assertEquals(902, AppState.getCurrentProfile(map).getCustId());

        View list = profileList(map);
        // The drawer header names the current profile.
        assertEquals("Leo Ortiz", ((TextView) map.findViewById(R.id.nd_cust_name_tv)).getText().toString());
        // The list holds the other saved profile and the add entry, but not Leo.
        assertEquals("AAR\nRita Moreno\n+ Add new profile", AppHost.texts(list).trim());   // her Access-A-Ride account
        // Tapping a saved profile switches to it without any sign-in steps.
        UserSteps.tap(list, "Rita Moreno");
        AppHost.run(500);
        assertEquals(901, AppState.getCurrentProfile(map).getCustId());
        assertEquals("Rita Moreno", ((TextView) map.findViewById(R.id.nd_cust_name_tv)).getText().toString());
    }

    /** A profile added by sign-up: "Personal" on the new profile's welcome page, the editor saved; the new profile is the stand-in's new customer, with no user name of the other's. */
    @Test
    public void aProfileIsAddedBySignUp() throws Exception {
        Activity map = addingAProfile();
        Activity profile = AppHost.runUntilHandedOver(map, 5000);
        AppHost.run(1000);
        // On the new profile's welcome page, "Personal" opens the editor.
        UserSteps.tap(ProfileJobTest.screen(profile), "Personal");
        AppHost.run(1000);
        UserSteps.type(profile, R.id.fragment_profile_editor_first_name_et, "Ann");
        UserSteps.type(profile, R.id.fragment_profile_editor_last_name_et, "Lee");
        UserSteps.type(profile, R.id.phone_number_view_phone_number_et, "2125550199");
        UserSteps.tap(ProfileJobTest.screen(profile), "Save Profile");
        AppHost.run(1000);
        // The terms dialog comes before the new profile is saved.
        UserSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "I agree");
        // 1003 is the id the server gives this new customer.
        assertTrue(UserSteps.waitFor(() -> AppState.getCurrentProfile(map).getCustId() == 1003));
        assertEquals("Ann", StubServer.get().profile(1003).getNameFirst());
        // No user name is carried over from Rita's profile.
        assertNull(StubServer.get().profile(1003).getUsername());
    }

    /** Multiple profiles on, Rita signs in and taps "+ Add new profile" in the drawer's list of saved profiles. */
    private static Activity addingAProfile() throws Exception {
        AppHost.startServer();
        // Set before launch, so the app starts with several profiles allowed.
        StubServer.get().initParam().addProperty("enableMultipleProfiles", true);
        Activity map = ProfileJobTest.launch();
        UserSteps.signIn(map, "2125550171");
        UserSteps.tap(profileList(map), "+ Add new profile");
        return map;
    }

    /** The user opens the drawer and taps the name at its top, which opens the list of saved profiles. */
    private static View profileList(Activity map) throws InterruptedException {
        ((DrawerLayout) map.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        AppHost.run(1000);
        // Tapping the header's container opens the list of saved profiles.
        map.findViewById(R.id.nd_container).performClick();
        AppHost.run(500);
        return map.findViewById(R.id.nd_profile_listview);
    }
}
