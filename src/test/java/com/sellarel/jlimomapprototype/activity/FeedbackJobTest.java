/*
 * Visits the feedback screen twice against the stub server. Without a profile, loading fails and
 * the server's message shows in a dialog. After PaymentJobTest.signUp, a sent message is confirmed
 * by a dialog and then appears in the list.
 */
package com.sellarel.jlimomapprototype.activity;

import static com.sellarel.jlimomapprototype.UserSteps.dialogTexts;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.sellarel.jlimomapprototype.AppHost;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.reservation.DrawerJobTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Without a profile the server's error is shown; signed up, the user sends feedback and finds it in the list. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void errorWithoutProfileThenSentFeedbackIsListed() throws Exception {
        AppHost.startServer();
        Activity map = AppHost.runUntilHandedOver(AppHost.launch(), 60000);
        AppHost.run(500);

        Activity feedback = DrawerJobTest.openFromDrawer(map, "Feedback");
        AppHost.run(1000);
        // The dialog's texts are passed as the failure message, so an unexpected error shows what
        // was actually displayed.
        assertTrue(dialogTexts(), dialogTexts().contains("Can't load feedback Profile not found"));
        ShadowDialog.getLatestDialog().findViewById(R.id.msg_dlg_ok_btn).performClick();
        AppHost.back(feedback, map);

        // signUp returns to the map screen with a profile, which is what lets the second Feedback
        // visit load.
        PaymentJobTest.signUp(map);
        feedback = DrawerJobTest.openFromDrawer(map, "Feedback");
        AppHost.run(1000);
        ((EditText) feedback.findViewById(R.id.feedback_text_et)).setText("The driver was very kind");
        feedback.findViewById(R.id.feedback_send_btn).performClick();
        AppHost.run(1500);
        assertTrue(dialogTexts(), dialogTexts().contains("Thank you for your feedback"));
        // The thank-you dialog is closed before the list is read, since the list is checked only
        // after it.
        ShadowDialog.getLatestDialog().findViewById(R.id.msg_dlg_ok_btn).performClick();
        AppHost.run(500);
        String listed = AppHost.texts(feedback.findViewById(R.id.feedback_list_view));
        // The listed texts must begin with the line "1" and end with the sent message; the lines
        // between them are not checked.
        assertTrue(listed, listed.startsWith("1\n") && listed.endsWith("The driver was very kind\n"));
        AppHost.back(feedback, map);
    }
}
