package com.sellarel.jlimomapprototype.activity.profile.v1;

import static com.sellarel.jlimomapprototype.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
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

/** J7 from the drawer's Profile, as a customer whom the server knows (Rita, 901; Leo, 902, in stubs/server/data.json). */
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
        Activity map = AppHost.runUntilHandedOver(AppHost.launch(), 60000);
        AppHost.run(500);
        return map;
    }

    /** J7: an emptied first name is marked on the screen; a new one is saved on the server. */
    @Test
    public void editedProfileIsKeptByTheServer() throws Exception {
        Activity map = launch();
        signIn(map, "2125550171");
        Activity profile = DrawerJobTest.openFromDrawer(map, "Profile");
        waitFor(() -> AppHost.texts(screen(profile)).contains("Edit profile"));
        UserSteps.tap(screen(profile), "Edit profile");
        AppHost.run(300);
        EditText firstName = profile.findViewById(R.id.fragment_profile_editor_first_name_et);
        firstName.setText("");
        UserSteps.tap(screen(profile), "Save changes");
        AppHost.run(300);
        assertEquals("This field can not be empty", String.valueOf(((TextInputLayout) profile.findViewById(R.id.fragment_profile_editor_first_name_input_layout)).getError()));

        firstName.setText("Margarita");
        UserSteps.tap(screen(profile), "Save changes");
        AppHost.run(300);
        UserSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "I agree");
        waitFor(profile::isFinishing);
        AppHost.closed(profile, map);
        assertEquals("Margarita", StubServer.get().profile(901).getNameFirst());
        assertEquals("Margarita", AppState.getCurrentProfile(map).getNameFirst());
    }

    public static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The user types the code that the server sent into the code fields (the code view spreads it over them). */
    public static void enterCode(Activity activity) {
        ((EditText) ((ViewGroup) activity.findViewById(R.id.first_activation_tv_wrapper)).getChildAt(0)).setText(StubServer.get().lastCode());
    }

    /** The user signs in with a phone number and a code from the drawer's Profile, and comes back to the map screen. */
    public static void signIn(Activity map, String phone) throws Exception {
        signIn(map, DrawerJobTest.openFromDrawer(map, "Profile"), phone);
    }

    /** The user signs in on the profile screen's welcome page, and comes back to the map screen. */
    public static void signIn(Activity map, Activity profile, String phone) throws Exception {
        AppHost.run(300);
        profile.findViewById(R.id.fragment_start_profile_login_button).performClick();
        AppHost.run(300);
        ((EditText) profile.findViewById(R.id.phone_number_view_phone_number_et)).setText(phone);
        View getCode = profile.findViewById(R.id.fragment_phone_number_login_action_button);
        getCode.performClick();
        waitFor(() -> getCode.getVisibility() != View.VISIBLE && AppHost.toast().equals("Activation code has been sent"));
        enterCode(profile);
        waitFor(profile::isFinishing);
        AppHost.closed(profile, map);
    }
}
