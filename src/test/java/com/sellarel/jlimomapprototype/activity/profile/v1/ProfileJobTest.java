/*
 * Runs the profile editor end to end against StubServer, which is started before and stopped after
 * each test so that every test begins with fresh server data. launch waits up to 60 seconds for
 * the starting screen to hand over to the map screen and then runs the app 500 ms more; other job
 * tests reuse it, and they reuse screen as well. The test signs in, opens Profile from the drawer,
 * and checks that an emptied first name is flagged. It then saves a new first name and checks it
 * both in the server's record for customer 901 and in the app's current profile.
 */
package com.sellarel.jlimomapprototype.activity.profile.v1;

import static com.sellarel.jlimomapprototype.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.sellarel.jlimomapprototype.AppHost;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.UserSteps;
import com.sellarel.jlimomapprototype.activity.reservation.DrawerJobTest;
import com.sellarel.jlimomapprototype.appdata.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Editing the profile from the drawer's Profile, as a customer whom the server knows (Rita, 901; Leo, 902, in stubs/server/data.json). */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    @Before
    public void start() throws Exception {
        AppHost.startServer();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    public static Activity launch() throws Exception {
        // runUntilHandedOver returns the activity that the launched one hands over to, which here
        // is the map screen.
        Activity map = AppHost.runUntilHandedOver(AppHost.launch(), 60000);
        AppHost.run(500);
        return map;
    }

    /** An emptied first name is marked on the screen; a new one is saved on the server. */
    @Test
    public void editedProfileIsKeptByTheServer() throws Exception {
        Activity map = launch();
        UserSteps.signIn(map, "2125550171");
        Activity profile = DrawerJobTest.openFromDrawer(map, "Profile");
        assertTrue(waitFor(() -> AppHost.texts(screen(profile)).contains("Edit profile")));
        UserSteps.tap(screen(profile), "Edit profile");
        AppHost.run(300);
        // The same EditText reference is used again further down, so the second save sends the
        // field's new text without the test looking the view up again.
        EditText firstName = profile.findViewById(R.id.fragment_profile_editor_first_name_et);
        firstName.setText("");
        UserSteps.tap(screen(profile), "Save changes");
        AppHost.run(300);
        // The required-field message is read from the enclosing TextInputLayout's error, not from
        // the EditText. String.valueOf turns a null error into "null", so a missing error fails
        // the comparison instead of throwing.
        assertEquals("This field can not be empty", String.valueOf(((TextInputLayout) profile.findViewById(R.id.fragment_profile_editor_first_name_input_layout)).getError()));

        firstName.setText("Margarita");
        UserSteps.tap(screen(profile), "Save changes");
        AppHost.run(300);
        UserSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "I agree");
        assertTrue(waitFor(profile::isFinishing));
        AppHost.closed(profile, map);
        // Both the server copy and the app's own state are checked, so a save that updated only
        // one of them fails here.
        assertEquals("Margarita", StubServer.get().profile(901).getNameFirst());
        assertEquals("Margarita", AppState.getCurrentProfile(map).getNameFirst());
    }

    /**
     * The decor view is the window's root, so text searches and taps through it cover every view
     * on the screen.
     */
    public static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
