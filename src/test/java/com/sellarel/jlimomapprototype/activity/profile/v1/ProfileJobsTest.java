/*
 * Covers the sign-in and sign-up flows reached from the drawer's Profile item against StubServer,
 * one flow per test. openProfile launches the app, stores the map screen in a field and opens
 * Profile. closesSignedIn then waits for that screen to finish with RESULT_OK and reads the
 * signed-in profile through the stored map screen, so every test must call openProfile first.
 * Codes and new passwords are read from StubServer.lastCode, which stands for what the customer
 * would receive. sms builds a raw SMS PDU so that a broadcast can deliver the code the way the
 * phone network would.
 */
package com.sellarel.jlimomapprototype.activity.profile.v1;

import static com.sellarel.jlimomapprototype.UserSteps.answer;
import static com.sellarel.jlimomapprototype.UserSteps.dialogTexts;
import static com.sellarel.jlimomapprototype.UserSteps.type;
import static com.sellarel.jlimomapprototype.UserSteps.typeCode;
import static com.sellarel.jlimomapprototype.UserSteps.waitFor;
import static com.sellarel.jlimomapprototype.UserSteps.wrongCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sellarel.jlimomapprototype.AppHost;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.UserSteps;
import com.sellarel.jlimomapprototype.activity.reservation.DrawerJobTest;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.view.TrTextInputLayout;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Signing in and signing up from the drawer's "Profile", on the stand-in (its customers are in stubs/server/data.json). */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Set by openProfile and read by closesSignedIn. JUnit creates a new instance for each test,
     * so the value never carries over from one test to the next.
     */
    private Activity map;

    @Before
    public void startServer() throws Exception {
        AppHost.startServer();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private Activity openProfile() throws Exception {
        map = AppHost.runUntilHandedOver(AppHost.launch(), 60000);
        AppHost.run(500);
        Activity profile = DrawerJobTest.openFromDrawer(map, "Profile");
        AppHost.run(300);
        return profile;
    }

    /** The profile screen closes with RESULT_OK and the map screen comes back with the signed-in profile. */
    private Ws_Profile closesSignedIn(Activity profile) throws Exception {
        assertTrue(waitFor(profile::isFinishing));
        // The result code is read through the Robolectric shadow, because Activity offers no
        // public getter for the result it set.
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        AppHost.closed(profile, map);
        // The profile is read through the map screen once the profile screen has closed, which
        // checks what the rest of the app will see.
        return AppState.getCurrentProfile(map);
    }

    /** An invalid number is refused, a wrong code too; the code that comes by SMS signs the customer in. */
    @Test
    public void signInByPhoneNumber() throws Exception {
        Activity profile = openProfile();
        profile.findViewById(R.id.fragment_start_profile_login_button).performClick();
        AppHost.run(300);

        // Five digits is not a valid number, so the check is expected to reject it with a dialog.
        // answer taps OK, and the text it returns must contain the message.
        type(profile, R.id.phone_number_view_phone_number_et, "12345");
        profile.findViewById(R.id.fragment_phone_number_login_action_button).performClick();
        AppHost.run(300);
        assertTrue(answer("OK").contains("Phone number is invalid"));

        type(profile, R.id.phone_number_view_phone_number_et, "2125550123");
        profile.findViewById(R.id.fragment_phone_number_login_action_button).performClick();
        View codeView = profile.findViewById(R.id.phone_num_login_activation_code_view);
        assertTrue(waitFor(() -> codeView.getVisibility() == View.VISIBLE));
        // wrongCode gives a code the server refuses. After 3000 ms the screen has to be still open
        // and the customer id has to be zero or less, meaning no one is signed in.
        typeCode(codeView, wrongCode());
        AppHost.run(3000);
        assertFalse(profile.isFinishing());
        assertTrue(AppState.getCurrentProfile(profile).getCustId() <= 0);

        // The SMS_RECEIVED broadcast carries a single PDU from sms whose text ends with the
        // server's last code. The "3gpp" format tells the platform's SMS parser how to read the
        // bytes, so signing in has to finish from the SMS alone, with nothing typed.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{sms("12125550100", "JLimo: Enter activation code: " + StubServer.get().lastCode())})
                .putExtra("format", "3gpp"));
        assertEquals(1000, closesSignedIn(profile).getCustId());
    }

    /** From the profile screen: Login, then SKIP to the username page. */
    private void usernamePage(Activity profile) throws Exception {
        profile.findViewById(R.id.fragment_start_profile_login_button).performClick();
        AppHost.run(300);
        // Clicking this menu item through the shadow acts as SKIP and leads to the username and
        // password page.
        shadowOf(profile).clickMenuItem(R.id.profile_menu_action_show_options);
        AppHost.run(300);
    }

    /** E-mail and password sign the customer in; the e-mail isn't verified yet: "Resend code" sends a code that verifies it. */
    @Test
    public void signInByEmailWithItsCode() throws Exception {
        // The property is set before openProfile launches the app, so the e-mail login setting is
        // already in place when the app starts.
        StubServer.get().initParam().addProperty("useEmailAsLogin", true);
        Activity profile = openProfile();
        usernamePage(profile);
        type(profile, R.id.fragment_username_Login_username_et, "lee@example.com");
        type(profile, R.id.fragment_username_Login_password_et, "secret2");
        profile.findViewById(R.id.fragment_username_sign_in_button).performClick();
        // The credentials are accepted, but the server reports the e-mail as unverified, and the
        // app shows that in a dialog rather than finishing.
        assertTrue(waitFor(() -> dialogTexts().contains("not verified")));
        answer("OK");

        profile.findViewById(R.id.fragment_username_resend_code_button).performClick();
        assertTrue(waitFor(() -> dialogTexts().contains("A code was sent to lee@example.com")));
        answer("OK");
        // The code that "Resend code" asked the server to send is the server's most recent code.
        type(profile, R.id.fragment_username_login_verification_code_et, StubServer.get().lastCode());
        profile.findViewById(R.id.fragment_username_verify_button).performClick();
        assertTrue(closesSignedIn(profile).getEmailVerified());
    }

    /** "Recover" opens its dialog; the username gets a new password from the server, and that password signs in. */
    @Test
    public void recoverForgottenPassword() throws Exception {
        Activity profile = openProfile();
        usernamePage(profile);
        profile.findViewById(R.id.fragment_username_recover_button).performClick();
        AppHost.run(300);
        Dialog recover = ShadowDialog.getLatestDialog();
        // Passing the dialog text as the assertion message shows the whole dialog whenever the
        // check fails. The text must start with the "Forgot Password?" line and end with the
        // "Forgot User Name?" line.
        assertTrue(dialogTexts(), dialogTexts().startsWith("Forgot Password?\n") && dialogTexts().endsWith("\nForgot User Name?\n"));
        ((EditText) recover.findViewById(R.id.fp_user_name_et)).setText("sam");
        recover.findViewById(R.id.fp_dlg_yes_btn).performClick();
        assertTrue(waitFor(() -> dialogTexts().contains("A new password was sent to you")));
        answer("OK");

        type(profile, R.id.fragment_username_Login_username_et, "sam");
        // The server keeps the new password as its last code, so the test can sign in with exactly
        // what was sent.
        type(profile, R.id.fragment_username_Login_password_et, StubServer.get().lastCode());
        profile.findViewById(R.id.fragment_username_sign_in_button).performClick();
        assertEquals(1000, closesSignedIn(profile).getCustId());
    }

    /** An SMS as the phone network delivers it (GSM SMS-DELIVER, UCS-2 text). */
    private static byte[] sms(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The PDU begins with the header bytes the platform parser expects before the sender
        // address.
        pdu.write(0);
        pdu.write(4);
        // This byte is the count of digits, 11 for "12125550100", and not the count of bytes that
        // follow.
        pdu.write(from.length());
        pdu.write(0x91);
        // Two digits are packed into each byte, so an odd count is padded with an F nibble.
        // "12125550100" becomes "12125550100F", which is six bytes.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        // Each pair is written with its digits swapped. The pair "12" becomes 0x21 and the last
        // pair "0F" becomes 0xF0.
        for (int i = 0; i < digits.length(); i += 2) pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        pdu.write(0);
        pdu.write(8);
        for (int i = 0; i < 7; i++) pdu.write(0x11);
        // UTF-16BE takes two bytes per character, so the 30-character prefix alone takes 60 bytes.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // The length byte counts body bytes, and write keeps only the low 8 bits, so the text has
        // to stay at 127 characters or fewer.
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }

    /** A required field left empty is marked; the new profile gets a code, a wrong one is refused, the right one activates it. */
    @Test
    public void signUpAndActivate() throws Exception {
        Activity profile = openProfile();
        profile.findViewById(R.id.fragment_start_profile_sign_up_button).performClick();
        AppHost.run(500);
        type(profile, R.id.fragment_profile_editor_first_name_et, "Kim");
        type(profile, R.id.phone_number_view_phone_number_et, "2125550177");
        type(profile, R.id.fragment_profile_editor_email_et, "kim@example.com");
        // The last name is left empty on purpose, so the first press of the action button has to
        // be refused with a field error.
        profile.findViewById(R.id.fragment_profile_editor_action_button).performClick();
        AppHost.run(300);
        assertEquals("This field can not be empty",
                String.valueOf(((TrTextInputLayout) profile.findViewById(R.id.fragment_profile_editor_last_name_input_layout)).getError()));

        type(profile, R.id.fragment_profile_editor_last_name_et, "Park");
        profile.findViewById(R.id.fragment_profile_editor_action_button).performClick();
        AppHost.run(300);
        // A valid sign-up shows the agreement dialog, and the activation code view appears only
        // after it is accepted.
        answer("I agree");
        View codeView = profile.findViewById(R.id.profile_editor_activation_code_view);
        assertTrue(waitFor(() -> codeView.getVisibility() == View.VISIBLE));
        typeCode(codeView, wrongCode());
        AppHost.run(3000);
        assertFalse(profile.isFinishing());

        // The right code finishes sign-up, and the screen closes with the new profile active.
        typeCode(codeView, StubServer.get().lastCode());
        Ws_Profile signedUp = closesSignedIn(profile);
        assertEquals("Park", signedUp.getNameLast());
        assertTrue(signedUp.isActive());
    }
}
