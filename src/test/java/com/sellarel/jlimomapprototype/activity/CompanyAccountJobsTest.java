/*
 * Drives the company-account jobs end to end against the stub server: registering a corporate user
 * by account id, adding the account as a form of payment, and filling its cost-centre requirements
 * in the payment list and for a ride. Before each test, start launches the app up to the map
 * screen, and after it, stop shuts the server down. Outcomes are checked in the app's database
 * through hasAccount and DbProvider as well as on screen. Each wrong input's error dialog is
 * answered before the retry, so the next dialogTexts check reads a new dialog and not the old one.
 */
package com.sellarel.jlimomapprototype.activity;

import static com.sellarel.jlimomapprototype.UserSteps.answer;
import static com.sellarel.jlimomapprototype.UserSteps.dialogTexts;
import static com.sellarel.jlimomapprototype.UserSteps.type;
import static com.sellarel.jlimomapprototype.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sellarel.jlimomapprototype.AppHost;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.UserSteps;
import com.sellarel.jlimomapprototype.activity.reservation.DrawerJobTest;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.dialog.StringListDlg;
import com.sellarel.jlimomapprototype.fragment.FOPListFragment;
import com.sellarel.jlimomapprototype.fragment.reservation.BookingJobTest;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.view.addressbar.AddressItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Company accounts on the stand-in: its account ACME (password acme123, a cost centre of 100, 200 or 300 required). */
@RunWith(RobolectricTestRunner.class)
public class CompanyAccountJobsTest {

    /**
     * The map screen reached after launch; each test and the payments helper start from it, and
     * hasAccount opens the database through it.
     */
    private Activity map;

    @Before
    public void start() throws Exception {
        AppHost.startServer();
        map = AppHost.runUntilHandedOver(AppHost.launch(), 60000);
        AppHost.run(500);
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    /**
     * Scans every stored PaymentObj of custId and matches payment type "CH" together with the
     * display string, so a card or cash entry with the same text does not count; an empty list
     * gives false.
     */
    private boolean hasAccount(int custId, String acctDispId) {
        for (PaymentObj p : new DbProvider(map).getPaymentObjList(custId)) {
            if ("CH".equals(p.getPaymentType()) && acctDispId.equals(p.getDisplayStr())) return true;
        }
        return false;
    }

    /** A new user registers as ACME's employee by its account id: a wrong password is refused; with the right one the new profile is saved with the account. */
    @Test
    public void registerCorporateUserByAccountId() throws Exception {
        Activity profile = DrawerJobTest.openFromDrawer(map, "Profile");
        AppHost.run(300);
        UserSteps.tap(profile.findViewById(R.id.profile_frame), "Register corporate user");
        AppHost.run(300);
        type(profile, R.id.account_question_fragment_et, "ACME");
        profile.findViewById(R.id.account_question_fragment_continue_button).performClick();
        // The account lookup goes through the server, so the test waits for the password page to
        // appear instead of pausing a fixed time.
        assertTrue(waitFor(() -> profile.findViewById(R.id.fragment_password_validation_wizard_account_password_et) != null));

        type(profile, R.id.fragment_password_validation_wizard_account_password_et, "acme");
        profile.findViewById(R.id.fragment_password_validation_wizard_validate_account_password_button).performClick();
        // The wrong password must surface as an error dialog; answering it with OK closes it, so
        // the retry is not blocked and dialogTexts no longer reads it.
        assertTrue(waitFor(() -> dialogTexts().contains("Wrong account password")));
        answer("OK");
        type(profile, R.id.fragment_password_validation_wizard_account_password_et, "acme123");
        profile.findViewById(R.id.fragment_password_validation_wizard_validate_account_password_button).performClick();
        // Only the right password leads on to the profile editor, and the appearance of its
        // first-name field marks that success.
        assertTrue(waitFor(() -> profile.findViewById(R.id.fragment_profile_editor_first_name_et) != null));

        type(profile, R.id.fragment_profile_editor_first_name_et, "Ann");
        type(profile, R.id.fragment_profile_editor_last_name_et, "Lee");
        type(profile, R.id.phone_number_view_phone_number_et, "2125550150");
        type(profile, R.id.fragment_profile_editor_email_et, "ann@acme.example");
        profile.findViewById(R.id.fragment_profile_editor_action_button).performClick();
        AppHost.run(300);
        // Saving brings up an agreement dialog that must be accepted before the registration goes
        // on.
        answer("I agree");
        // Registration counts as done once the current profile has a customer id above zero and
        // the database holds the account for that id. Both values are read again on every poll.
        assertTrue(waitFor(() -> AppState.getCurrentProfile(profile).getCustId() > 0
                && hasAccount(AppState.getCurrentProfile(profile).getCustId(), "ACME")));
    }

    /** From the map screen: Payment, where the customer's forms of payment are listed. */
    private Activity payments() throws Exception {
        // Opens Payment from the drawer, waits for the list view to exist, then allows another
        // second before callers walk the list's children.
        Activity fop = DrawerJobTest.openFromDrawer(map, "Payment");
        assertTrue(waitFor(() -> fop.findViewById(R.id.fop_list_listview) != null));
        AppHost.run(1000);
        return fop;
    }

    /** The customer adds ACME in the payment list: its e-mail isn't in ACME's domain, so the password is asked; a wrong one is refused. */
    @Test
    public void addCompanyAccount() throws Exception {
        UserSteps.signIn(map, "2125550123");
        Activity fop = payments();
        fop.findViewById(R.id.fop_list_add_payment_btn).performClick();
        AppHost.run(300);
        Dialog choice = ShadowDialog.getLatestDialog();
        ListView items = choice.findViewById(R.id.string_list_dlg_list_view);
        // Clicks the dialog row whose item text is Company Account, so the test does not depend on
        // that entry's position.
        for (int i = 0; i < items.getCount(); i++) {
            if ("Company Account".equals(((StringListDlg.DialogItem) items.getItemAtPosition(i)).text)) shadowOf(items).performItemClick(i);
        }
        AppHost.run(300);
        type(fop, R.id.add_account_number_et, "ACME");
        // Ticking the default box is what the final getDefaultPayment check depends on.
        fop.findViewById(R.id.add_account_default_cb).performClick();
        fop.findViewById(R.id.add_account_continue_btn).performClick();
        // This customer's e-mail is outside the account's domain, so continuing must show the
        // password field and its validate button.
        assertTrue(waitFor(() -> fop.findViewById(R.id.add_account_validate_password_btn).isShown()));

        type(fop, R.id.add_account_password_et, "acme");
        fop.findViewById(R.id.add_account_validate_password_btn).performClick();
        assertTrue(waitFor(() -> dialogTexts().contains("Wrong account password")));
        answer("OK");
        type(fop, R.id.add_account_password_et, "acme123");
        fop.findViewById(R.id.add_account_validate_password_btn).performClick();
        // Success returns the payment screen to its list fragment; the database must then hold the
        // account for customer 1000 and have it as the default.
        assertTrue(waitFor(() -> ((FragmentActivity) fop).getSupportFragmentManager().findFragmentById(R.id.fop_fragment_frame) instanceof FOPListFragment));
        assertTrue(waitFor(() -> hasAccount(1000, "ACME") && "ACME".equals(new DbProvider(fop).getDefaultPayment(1000).getDisplayStr())));
        AppHost.back(fop, map);
    }

    /** The customer edits ACME's requirements: a cost centre that isn't one of ACME's is rejected, one of them is accepted. */
    @Test
    public void fillAccountRequirements() throws Exception {
        UserSteps.signIn(map, "2125550124");
        Activity fop = payments();
        ListView list = fop.findViewById(R.id.fop_list_listview);
        View row = null;
        // Picks the laid-out list child whose texts mention ACME; when several match, the last one
        // is kept.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains("ACME")) row = list.getChildAt(i);
        }
        // The row's moving_platform is clicked and given time before its swipe_edit button is
        // clicked, the same order PaymentJobTest uses for its swipe buttons.
        row.findViewById(R.id.moving_platform).performClick();
        AppHost.run(500);
        row.findViewById(R.id.swipe_edit).performClick();
        assertTrue(waitFor(() -> fop.findViewById(R.id.liar_autocomplete_tv) != null));

        type(fop, R.id.liar_autocomplete_tv, "999");
        fop.findViewById(R.id.fec_dlg_ok_btn).performClick();
        // 999 is not one of the account's cost centres, so an invalid-cost-centre dialog must
        // appear.
        assertTrue(waitFor(() -> dialogTexts().contains("Cost center is invalid")));
        answer("OK");
        type(fop, R.id.liar_autocomplete_tv, "200");
        fop.findViewById(R.id.fec_dlg_ok_btn).performClick();
        assertTrue(waitFor(() -> ((FragmentActivity) fop).getSupportFragmentManager().findFragmentById(R.id.fop_fragment_frame) instanceof FOPListFragment));
        // After a valid cost centre no dialog may remain showing; dialogTexts gives an empty
        // string when the latest dialog is closed or absent.
        assertEquals("", dialogTexts());
        AppHost.back(fop, map);

        // The ride's payment panel shows the account chosen for it
        BookingJobTest.tapPin(map);
        BookingJobTest.choose(map, BookingJobTest.item(map, AddressItemView.AddressItemType.DROP_OFF_ADDRESS_ITEM), "Penn", "Penn Station");
        // With a pickup pin and a drop-off set, tapping CASH in the ride's payment panel opens the
        // choice dialog in which the account is listed as Acme.
        UserSteps.tap(map.findViewById(R.id.fop_views_wrapper), "CASH");
        AppHost.run(1000);
        UserSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Acme");
        // Choosing the account hands over to a separate requirements screen for this ride; it must
        // be filled in again and must finish before the map shows the account.
        Activity reqs = AppHost.runUntilHandedOver(map, 10000);   // the ride's requirements of ACME
        assertTrue(waitFor(() -> reqs.findViewById(R.id.liar_autocomplete_tv) != null));
        type(reqs, R.id.liar_autocomplete_tv, "200");
        reqs.findViewById(R.id.fec_dlg_ok_btn).performClick();
        assertTrue(waitFor(reqs::isFinishing));
        AppHost.closed(reqs, map);
        AppHost.run(1000);
        TextView account = map.findViewById(R.id.payment_options_account_text_view_moving_panel_view);
        // The failure message carries the panel's texts; the account line must be visible and
        // begin with the account id.
        assertTrue(AppHost.texts(map.findViewById(R.id.fop_views_wrapper)), account.isShown() && account.getText().toString().startsWith("ACME"));
    }
}
