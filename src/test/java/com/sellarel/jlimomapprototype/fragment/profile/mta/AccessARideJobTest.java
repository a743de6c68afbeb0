package com.sellarel.jlimomapprototype.fragment.profile.mta;

import static com.sellarel.jlimomapprototype.UserSteps.type;
import static com.sellarel.jlimomapprototype.UserSteps.typeCode;
import static com.sellarel.jlimomapprototype.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.sellarel.jlimomapprototype.AppHost;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.UserSteps;
import com.sellarel.jlimomapprototype.activity.reservation.DrawerJobTest;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.fragment.profile.mta.registration.RegistrationAccountFragment;
import com.sellarel.jlimomapprototype.fragment.profile.privacypolicy.PrivacyPolicyFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

/** The Access-A-Ride build: its rider signs in with the phone number that MTA registered, then proves the client id. */
@RunWith(AppHost.AccessARideBuild.class)
public class AccessARideJobTest {

    @After
    public void stop() {
        StubServer.stop();
    }

    /** J10: the signed-in profile lacks the rider's details; a client id that isn't the rider's is refused, the right one completes the profile. */
    @Test
    public void verifyIdentityWithClientId() throws Exception {
        AppHost.startServer();
        Activity map = AppHost.runUntilHandedOver(AppHost.launch(), 60000);
        AppHost.run(500);
        FragmentActivity profile = (FragmentActivity) DrawerJobTest.openFromDrawer(map, "Profile");
        AppHost.run(500);
        type(profile, R.id.fragment_mta_start_phone_number_edit_text, "2125550125");
        AppHost.run(500);
        profile.findViewById(R.id.fragment_start_mta_continue_button).performClick();
        assertTrue(waitFor(() -> StubServer.get().lastCode() != null));
        AppHost.run(500);
        typeCode(profile.findViewById(R.id.fragment_start_mta_activation_code_view), StubServer.get().lastCode());
        assertTrue(waitFor(() -> profile.getSupportFragmentManager().findFragmentById(R.id.profile_frame) instanceof RegistrationAccountFragment));

        type(profile, R.id.fragment_register_account_account_client_id, "C9999");
        type(profile, R.id.fragment_register_account_first_name, "Pat");
        type(profile, R.id.fragment_register_account_last_name, "Doe");
        profile.findViewById(R.id.fragment_register_account_continue_button).performClick();
        AppHost.run(2000);
        assertTrue(profile.getSupportFragmentManager().findFragmentById(R.id.profile_frame) instanceof RegistrationAccountFragment);

        type(profile, R.id.fragment_register_account_account_client_id, "C1234");
        profile.findViewById(R.id.fragment_register_account_continue_button).performClick();
        assertTrue(waitFor(() -> profile.getSupportFragmentManager().findFragmentById(R.id.profile_frame) instanceof PrivacyPolicyFragment));
        assertEquals("Doe", AppState.getCurrentProfile(profile).getNameLast());
    }
}
