/*
 * Runs the payment-list job on the stub server after signUp: adds a card through the card editor,
 * makes cash the default through the cash row's swipe buttons, then deletes the card and confirms
 * the deletion. Rows are located by their text through row, not by position. Expected row texts
 * are compared whole, so an extra or missing label fails the test. signUp is public and static
 * because FeedbackJobTest also uses it to get a profile.
 */
package com.sellarel.jlimomapprototype.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sellarel.jlimomapprototype.AppHost;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.reservation.DrawerJobTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * From the drawer's Payment the signed-up user adds a card (left "Set as default" as the editor sets it),
 * finds it in the list as the default, makes cash the default from its row's buttons and removes the card.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void addACardThenMakeCashDefaultAndRemoveTheCard() throws Exception {
        AppHost.startServer();
        Activity map = AppHost.runUntilHandedOver(AppHost.launch(), 60000);
        AppHost.run(500);
        signUp(map);
        Activity payment = DrawerJobTest.openFromDrawer(map, "Payment");
        AppHost.run(1500);

        payment.findViewById(R.id.fop_list_add_payment_btn).performClick();
        AppHost.run(300);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.string_list_dlg_list_view)).performItemClick(null, 0, 0);
        AppHost.run(500);
        ((EditText) payment.findViewById(R.id.cc_editor_number_et)).setText("4111111111111111");
        ((EditText) payment.findViewById(R.id.cc_editor_expiry_et)).setText("12/39");
        ((EditText) payment.findViewById(R.id.cc_editor_cvv_et)).setText("123");
        ((EditText) payment.findViewById(R.id.cc_editor_name_et)).setText("Ann Rider");
        payment.findViewById(R.id.cc_editor_save_btn).performClick();
        AppHost.run(2000);
        ListView list = payment.findViewById(R.id.fop_list_listview);
        // The new card is listed as the personal, default entry under its last four digits.
        assertEquals("Personal\nDefault\n***1111\n", AppHost.texts(row(list, "***1111")));

        // For each row action, moving_platform is clicked and given half a second before that
        // row's swipe button is clicked.
        row(list, "Cash").findViewById(R.id.moving_platform).performClick();
        AppHost.run(500);
        row(list, "Cash").findViewById(R.id.swipe_set_default).performClick();
        AppHost.run(1500);
        assertEquals("Cash\nDefault\n", AppHost.texts(row(list, "Cash")));
        // Only one entry may carry Default: once cash has it, the card's row must have lost it.
        assertFalse(AppHost.texts(row(list, "***1111")).contains("Default"));

        row(list, "***1111").findViewById(R.id.moving_platform).performClick();
        AppHost.run(500);
        row(list, "***1111").findViewById(R.id.swipe_delete).performClick();
        AppHost.run(300);
        // Deleting asks for confirmation, and the question dialog's yes button carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.q_dlg_yes_btn).performClick();
        AppHost.run(1500);
        // After the removal the whole list is only the cash row, still marked as the default.
        assertEquals("Cash\nDefault\n", AppHost.texts(list));

        AppHost.back(payment, map);
    }

    /**
     * Returns the first laid-out child whose texts contain the given text. When none does, it
     * fails with the whole list's texts, so a missing row gives a readable message.
     */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row with " + text + " in " + AppHost.texts(list));
    }

    /** The user signs up from the drawer's Profile and comes back to the map screen with a profile. */
    public static void signUp(Activity map) throws Exception {
        Activity profile = DrawerJobTest.openFromDrawer(map, "Profile");
        AppHost.run(500);
        // The welcome page's Sign up button opens the profile editor whose fields are filled next.
        profile.findViewById(R.id.fragment_start_profile_sign_up_button).performClick();
        AppHost.run(1000);
        ((EditText) profile.findViewById(R.id.fragment_profile_editor_first_name_et)).setText("Ann");
        ((EditText) profile.findViewById(R.id.fragment_profile_editor_last_name_et)).setText("Rider");
        ((EditText) profile.findViewById(R.id.phone_number_view_phone_number_et)).setText("2125550199");
        ((EditText) profile.findViewById(R.id.fragment_profile_editor_email_et)).setText("ann@example.com");
        profile.findViewById(R.id.fragment_profile_editor_action_button).performClick();
        AppHost.run(2000);
        // Saving brings up a one-button dialog, which is dismissed before going back to the map
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.one_button_dlg_ok_btn).performClick();
        AppHost.run(2000);
        AppHost.back(profile, map);
    }
}
