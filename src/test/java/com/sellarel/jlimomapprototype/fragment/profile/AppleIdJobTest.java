/*
 * Runs Apple ID linking, sign-out and Apple sign-in against StubServer with the Apple client id
 * and redirect parameters set before launch. After signing in by phone, the test turns on the
 * Apple switch in Options and completes the web sign-in, then signs out. From the start page, a
 * token the server does not know has to bring up a "No profile found" dialog, while the linked
 * token signs customer 901 back in and closes the screen. appleSignsIn drives the web view inside
 * the latest dialog, so it has to run right after that dialog opens.
 */
package com.sellarel.jlimomapprototype.fragment.profile;

import static com.sellarel.jlimomapprototype.UserSteps.waitFor;
import static com.sellarel.jlimomapprototype.activity.profile.v1.ProfileJobTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sellarel.jlimomapprototype.AppHost;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.UserSteps;
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileJobTest;
import com.sellarel.jlimomapprototype.activity.reservation.DrawerJobTest;
import com.sellarel.jlimomapprototype.appdata.AppState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The signed-in customer links an Apple ID in the profile's options and signs out there; then Apple's
 * token of an unlinked ID finds no profile, and that of the linked one signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppleIdJobTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void signsOutAndBackInWithAppleId() throws Exception {
        AppHost.startServer();
        StubServer.get().initParam().addProperty("mobileAppleClientIdForAndroid", "example.jlimo.signin");
        StubServer.get().initParam().addProperty("mobileAppleRedirectUriForAndroid", "https://jlimo.example/apple");
        Activity map = ProfileJobTest.launch();
        UserSteps.signIn(map, "2125550171");
        Activity profile = DrawerJobTest.openFromDrawer(map, "Profile");
        // "Profile Details" shows that the signed-in customer's profile screen is on display.
        assertTrue(waitFor(() -> AppHost.texts(screen(profile)).contains("Profile Details")));
        UserSteps.tap(screen(profile), "Options");
        AppHost.run(300);
        // Turning the switch on opens the sign-in web view in a dialog, and appleSignsIn then
        // completes it with the linked token.
        profile.findViewById(R.id.fragment_options_apple_switch).performClick();
        AppHost.run(300);
        appleSignsIn("apple-rita");

        UserSteps.tap(screen(profile), "Sign Out");
        AppHost.run(300);
        // Sign Out asks for confirmation first, and only Yes signs the customer out.
        UserSteps.tap(dialog(), "Yes");
        assertTrue(waitFor(() -> AppHost.texts(screen(profile)).contains("Already registered?")));
        // A custId of -1 means no customer is signed in any more.
        assertEquals(-1, AppState.getCurrentProfile(profile).getCustId());

        profile.findViewById(R.id.fragment_start_profile_login_button).performClick();
        AppHost.run(300);
        UserSteps.tap(screen(profile), "SKIP");
        AppHost.run(1000);
        UserSteps.tap(screen(profile), "Sign in with Apple");
        AppHost.run(300);
        appleSignsIn("apple-someone-else");
        // The token must be refused, and the dialog text doubles as the assertion message.
        assertTrue(AppHost.texts(dialog()), AppHost.texts(dialog()).contains("No profile found for this Apple ID"));
        UserSteps.tap(dialog(), "OK");

        UserSteps.tap(screen(profile), "Sign in with Apple");
        AppHost.run(300);
        appleSignsIn("apple-rita");
        assertTrue(waitFor(profile::isFinishing));
        AppHost.closed(profile, map);
        assertEquals(901, AppState.getCurrentProfile(map).getCustId());
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Apple's sign-in page, in the app's web view, sends the browser on to the redirect page with the token; the
     * view's client hears the page start as from a browser engine (Robolectric's web view tells it nothing by itself).
     */
    private static void appleSignsIn(String token) throws InterruptedException {
        // The web view is the first child of the dialog's content frame.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        WebView page = (WebView) content.getChildAt(0);
        // Robolectric's WebView fires no client callbacks on its own, so this triggers the
        // page-load callbacks the app's client is waiting for.
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        // Loading the redirect page with the token in its code parameter is what the app's client
        // picks up to finish the sign-in.
        page.loadUrl("https://jlimo.example/apple/appleauthreturn?code=" + token);
        AppHost.run(1000);
    }
}
