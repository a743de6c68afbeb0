/*
 * Runs the first start of the app with the "legend" init parameter switched on and no profile
 * signed in. The app asks whether the rider is a charge account user, and a Yes opens the account
 * dialog. A wrong password brings an error dialog, and the right one sets the account as the
 * default, which the test checks both in the toast and in DeviceUtils. dialog re-reads the latest
 * dialog on every call, so it follows whichever dialog is showing now.
 */
package com.sellarel.jlimomapprototype.dialog;

import static com.sellarel.jlimomapprototype.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.sellarel.jlimomapprototype.AppHost;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.UserSteps;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** On the Legend brand a rider without a profile sets up the company's charge account at the first start. */
@RunWith(RobolectricTestRunner.class)
public class ChargeAccountJobTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void chargeAccountIsCheckedWithItsPassword() throws Exception {
        AppHost.startServer();
        // The property is set before launch, so the app starts with this brand setting.
        StubServer.get().initParam().addProperty("legend", true);
        Activity map = AppHost.runUntilHandedOver(AppHost.launch(), 60000);
        AppHost.run(500);
        // The dialog's text doubles as the assertion message, so a failure shows what was actually
        // on screen.
        assertTrue(AppHost.texts(dialog()), AppHost.texts(dialog()).contains("Are you charge account user?"));
        UserSteps.tap(dialog(), "Yes");
        AppHost.run(300);
        // The account dialog is kept in a variable because the error dialog then becomes the
        // latest one, and the retry has to go back to this same dialog.
        Dialog account = ShadowDialog.getLatestDialog();
        ((EditText) account.findViewById(R.id.dialog_add_company_account_account_id_et)).setText("ACME");
        ((EditText) account.findViewById(R.id.dialog_add_company_account_password_et)).setText("acme");
        account.findViewById(R.id.dialog_add_company_account_yes_btn).performClick();
        assertTrue(waitFor(() -> AppHost.texts(dialog()).contains("Account id or password is invalid")));
        UserSteps.tap(dialog(), "OK");

        ((EditText) account.findViewById(R.id.dialog_add_company_account_password_et)).setText("acme123");
        account.findViewById(R.id.dialog_add_company_account_yes_btn).performClick();
        assertTrue(waitFor(() -> AppHost.toast().equals("Account ACME was set as default")));
        // The account has to be stored on the device as well as announced in the toast.
        assertEquals("ACME", DeviceUtils.getAccount(map).accountId);
    }

    /**
     * Each call reads the newest dialog, so after the error dialog opens this returns it rather
     * than the account dialog.
     */
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}
