/*
 * Runs under AppHost.AccessARideBuild, with StubServer holding the riders. signIn enters a
 * registered phone number, continues, types the server's last code and waits for the
 * privacy-policy page. The first test declines and then agrees, and the second agrees and books a
 * wheelchair ride. The third uses a number whose profile lacks details, so the registration page
 * asks for a client id before the policy page.
 */
package com.sellarel.jlimomapprototype.fragment.profile.mta;

import static com.sellarel.jlimomapprototype.UserSteps.type;
import static com.sellarel.jlimomapprototype.UserSteps.typeCode;
import static com.sellarel.jlimomapprototype.UserSteps.waitFor;
import static com.sellarel.jlimomapprototype.activity.profile.v1.ProfileJobTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sellarel.jlimomapprototype.AppHost;
import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.UserSteps;
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileJobTest;
import com.sellarel.jlimomapprototype.activity.reservation.DrawerJobTest;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.fragment.profile.mta.registration.RegistrationAccountFragment;
import com.sellarel.jlimomapprototype.fragment.profile.privacypolicy.PrivacyPolicyFragment;
import com.sellarel.jlimomapprototype.fragment.reservation.BookingJobTest;
import com.sellarel.jlimomapprototype.view.addressbar.AddressItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The Access-A-Ride build: the rider signs in with the phone number registered with MTA and a code, proves the
 * client id when the profile lacks the rider's details, and is asked to agree to the privacy policy.
 */
@RunWith(AppHost.AccessARideBuild.class)
public class AccessARideJobTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Declining the privacy policy signs out again, agreeing is saved on the server. */
    @Test
    public void signsInAndAnswersThePrivacyPolicy() throws Exception {
        AppHost.startServer();
        Activity map = ProfileJobTest.launch();
        Activity profile = DrawerJobTest.openFromDrawer(map, "Profile");
        // The start page launches an outside picker, so nothing is handed over within 1500 ms and
        // null is returned.
        assertNull(AppHost.runUntilHandedOver(profile, 1500));   // Google's phone-number picker, which the start page asks for, is another app's
        signIn(profile);
        // The policy page has to load the terms URL from Config into its web view.
        assertEquals(Config.getTermsFileUrl(), shadowOf((WebView) profile.findViewById(R.id.fragment_privacy_policy_web_view)).getLastLoadedUrl());

        UserSteps.tap(screen(profile), "Decline");
        // Declining has to bring back the start page with no one signed in, shown by custId -1.
        assertTrue(waitFor(() -> AppHost.texts(screen(profile)).contains("Enter your phone number registered with MTA")));
        assertEquals(-1, AppState.getCurrentProfile(profile).getCustId());

        // The same rider signs in again from the start page that the decline left open.
        signIn(profile);
        UserSteps.tap(screen(profile), "Agree");
        assertTrue(waitFor(profile::isFinishing));
        AppHost.closed(profile, map);
        assertEquals(901, AppState.getCurrentProfile(map).getCustId());
        // Agreeing has to be stored on the server's profile, not only in the app.
        assertTrue(StubServer.get().profile(901).isChargeAgree());
    }

    /** The rider's Access-A-Ride account takes a wheelchair: the new ride is the wheelchair vehicle's, priced, and booked with it. */
    @Test
    public void theWheelchairVehicleIsBooked() throws Exception {
        AppHost.startServer();
        Activity map = ProfileJobTest.launch();
        Activity profile = DrawerJobTest.openFromDrawer(map, "Profile");
        signIn(profile);
        // The Agree button is clicked by its id here, and the test does not search the screen for
        // its text.
        profile.findViewById(R.id.fragment_privacy_policy_agree_button).performClick();
        assertTrue(waitFor(profile::isFinishing));
        AppHost.closed(profile, map);
        DrawerJobTest.openFromDrawer(map, "New ride");
        BookingJobTest.tapPin(map);
        // The pickup comes from the map pin, and the drop-off is chosen by typing "Penn" and
        // picking "Penn Station".
        BookingJobTest.choose(map, BookingJobTest.item(map, AddressItemView.AddressItemType.DROP_OFF_ADDRESS_ITEM), "Penn", "Penn Station");
        assertEquals("Wheelchair", ((TextView) map.findViewById(R.id.car_info_class_name_text_view_moving_panel)).getText().toString());
        assertEquals("$38.11", ((TextView) map.findViewById(R.id.pricing_text_view)).getText().toString());   // $35 and the tax, collected from the rider
        map.findViewById(R.id.car_info_moving_panel_view).performClick();   // the car-class dialog offers it, priced
        AppHost.run(1500);
        RecyclerView classes = ShadowDialog.getLatestDialog().findViewById(R.id.car_class_dialog_recycler_view);
        // A RecyclerView only binds the rows near the visible area, so it is scrolled to the last
        // class before its text is read.
        classes.scrollToPosition(classes.getAdapter().getItemCount() - 1);
        AppHost.run(500);
        // The class list shows the price without the tax that the main panel shows.
        assertTrue(UserSteps.dialogTexts(), UserSteps.dialogTexts().contains("Wheelchair\n$35.0\n"));
        // Cancelling closes the class dialog without changing the chosen class.
        ShadowDialog.getLatestDialog().cancel();
        AppHost.run(500);

        UserSteps.tap(map.findViewById(R.id.main_action_button_container), "REQUEST A CAR");
        // The wheelchair card appears once the request is accepted. A positive job id and the "WC"
        // class then show that the booking was made with that vehicle.
        assertTrue(waitFor(() -> map.findViewById(R.id.wheel_chair_car_class_card_view).isShown()));
        assertTrue(((ReservationActivity) map).getReservation().getJobId() > 0);
        assertEquals("WC", ((ReservationActivity) map).getReservation().getCarClass().getCarClass().getCarClassId());
    }

    private static void signIn(Activity profile) throws InterruptedException {
        ((EditText) profile.findViewById(R.id.fragment_mta_start_phone_number_edit_text)).setText("2125550171");
        // The pause lets the screen take in the typed number before Continue is pressed.
        AppHost.run(500);
        View proceed = profile.findViewById(R.id.fragment_start_mta_continue_button);
        proceed.performClick();
        // The continue button hides once the code request has gone out, which is the moment the
        // code view is ready for input.
        assertTrue(waitFor(() -> proceed.getVisibility() != View.VISIBLE));
        typeCode(profile.findViewById(R.id.fragment_start_mta_activation_code_view), StubServer.get().lastCode());
        // The policy page's web view exists only once the code is accepted, so waiting for it ends
        // the sign-in.
        assertTrue(waitFor(() -> profile.findViewById(R.id.fragment_privacy_policy_web_view) != null));
    }

    /** The signed-in profile lacks the rider's details; a client id that isn't the rider's is refused, the right one completes the profile. */
    @Test
    public void verifyIdentityWithClientId() throws Exception {
        AppHost.startServer();
        Activity map = AppHost.runUntilHandedOver(AppHost.launch(), 60000);
        AppHost.run(500);
        FragmentActivity profile = (FragmentActivity) DrawerJobTest.openFromDrawer(map, "Profile");
        AppHost.run(500);
        // This number belongs to a profile without the rider's details, so the registration page
        // follows the code.
        type(profile, R.id.fragment_mta_start_phone_number_edit_text, "2125550125");
        AppHost.run(500);
        profile.findViewById(R.id.fragment_start_mta_continue_button).performClick();
        // The test waits until the server has actually sent a code, so the code typed next is not
        // empty.
        assertTrue(waitFor(() -> StubServer.get().lastCode() != null));
        AppHost.run(500);
        typeCode(profile.findViewById(R.id.fragment_start_mta_activation_code_view), StubServer.get().lastCode());
        assertTrue(waitFor(() -> profile.getSupportFragmentManager().findFragmentById(R.id.profile_frame) instanceof RegistrationAccountFragment));

        type(profile, R.id.fragment_register_account_account_client_id, "C9999");
        type(profile, R.id.fragment_register_account_first_name, "Pat");
        type(profile, R.id.fragment_register_account_last_name, "Doe");
        profile.findViewById(R.id.fragment_register_account_continue_button).performClick();
        AppHost.run(2000);
        // A client id that is not the rider's has to keep the registration page in place.
        assertTrue(profile.getSupportFragmentManager().findFragmentById(R.id.profile_frame) instanceof RegistrationAccountFragment);

        // Only the client id is typed again; the first and last name fields keep "Pat" and "Doe".
        type(profile, R.id.fragment_register_account_account_client_id, "C1234");
        profile.findViewById(R.id.fragment_register_account_continue_button).performClick();
        assertTrue(waitFor(() -> profile.getSupportFragmentManager().findFragmentById(R.id.profile_frame) instanceof PrivacyPolicyFragment));
        // The last name entered on the registration page has to end up in the app's current
        // profile.
        assertEquals("Doe", AppState.getCurrentProfile(profile).getNameLast());
    }
}
