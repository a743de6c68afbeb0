/*
 * Hosts the payment screens in one fragment frame, and the mode read from the launch arguments
 * chooses the first fragment. ACCOUNT_REQUIREMENTS_MODE opens the account editor in CHECK mode.
 * ADD_CREDIT_CARD_FOR_ACCOUNT_MODE opens the card editor for an account passed in as JSON. Every
 * other mode opens the payment list. Fragments opened later, such as the account editor, the add
 * account screen or the card editor, are pushed over the list on the back stack, and back pops
 * them and refreshes the list. A RESULT_CANCELED result with the mode and the continue flag is set
 * in onCreate; only saving in CHECK mode replaces it with RESULT_OK and the chosen account.
 */
package com.sellarel.jlimomapprototype.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileActivity;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.dialog.MessageOkDialog;
import com.sellarel.jlimomapprototype.fragment.AppFragmentFactory;
import com.sellarel.jlimomapprototype.fragment.CCEditorFragment;
import com.sellarel.jlimomapprototype.fragment.FOPListFragment;
import com.sellarel.jlimomapprototype.fragment.IFOPFragment;
import com.sellarel.jlimomapprototype.fragment.accounteditor.AccountEditorFragment;
import com.sellarel.jlimomapprototype.fragment.addaccount.AddAccountFragment;
import com.sellarel.jlimomapprototype.utils.ActivityUtils;
import com.sellarel.jlimomapprototype.utils.CompanyAccountUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CreditCardInfoObj;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.view.ToolbarLayout;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;

import javax.inject.Inject;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

public class FOPActivity2 extends PermissionActivity implements IFOPActivity, HasSupportFragmentInjector,
        AccountEditorFragment.AccountEditorFragmentListener, CCEditorFragment.CCEditorFragmentCallback {

    public static final String TAG = FOPActivity2.class.getCanonicalName();

    /**
     * Extra keys carry the class's canonical name as a prefix, so they do not collide with other
     * activities' keys.
     */
    public static final String MODE = TAG + ".MODE";
    public static final String ACCT_NAME = TAG + ".ACCT_NAME";
    public static final String ACCT_PAYMENT_ID = TAG + ".ACCT_PAYMENT_ID";
    public static final String WS_MOBILE_ACCT_JSON = TAG + ".WS_MOBILE_ACCT_JSON";

    /**
     * Request code for ProfileActivity, checked in onActivityResult.
     */
    private static final int PROFILE_ACTIVITY = 1;


    /**
     * Used whenever the arguments carry no mode or carry a value that maps to no mode.
     */
    private FOPActivityMode mode = FOPActivityMode.MANAGE_FORM_OF_PAYMENT_MODE;
    /**
     * Read from the launch arguments and returned unchanged in every result intent.
     */
    private boolean continueRequesting;
    private ToolbarLayout toolbarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the injector returned by
        // supportFragmentInjector is ready before restored fragments ask for it.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fop);

        toolbarLayout = findViewById(R.id.primary_toolbar_layout);
        Toolbar toolbar = findViewById(R.id.general_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        Bundle args = getIntent().getBundleExtra("ARGS");
        // Missing arguments become an empty bundle, so every lookup below falls back to its
        // default.
        if (args == null) args = new Bundle();
        FOPActivityMode requested = FOPActivityMode.findByValue(args.getInt(MODE, FOPActivityMode.MANAGE_FORM_OF_PAYMENT_MODE.value));
        // When findByValue returns null, the default manage mode stays in place.
        if (requested != null) mode = requested;
        continueRequesting = args.getBoolean(ReservationActivity.CONTINUE_REQUESTING_CAR_AFTER_FINISH_ACCOUNT_SELECTION, false);
        // Set up front so that leaving by back or by finish still reports the mode and flag with
        // RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED, resultIntent());

        // On recreation, the fragment manager restores the fragments itself; adding the first
        // fragment again would stack a duplicate.
        if (savedInstanceState != null) return;

        switch (mode) {
            case ACCOUNT_REQUIREMENTS_MODE:
                // Looks up the account by the current customer's id and the ACCT_NAME argument; a
                // missing account closes the screen with the canceled result already set.
                PaymentObj paymentObj = new DbProvider(this).getPaymentObjByName(AppState.getCurrentProfile(this).getCustId(), args.getString(ACCT_NAME));
                if (paymentObj == null) {
                    finish();
                    return;
                }
                setActivityTitle("Account Requirements");
                // The first fragment is not put on the back stack, so back from it leaves the
                // activity.
                showFragment(AppFragmentFactory.getAccountEditorFragment(paymentObj, this, AccountEditorFragment.AccountEditorFragmentMode.CHECK), AccountEditorFragment.TAG, false);
                break;
            case ADD_CREDIT_CARD_FOR_ACCOUNT_MODE:
                // The account arrives as a JSON string and is parsed here; this branch sets no
                // title.
                Ws_MobileAccount account = GsonUtils.fromGsonString(args.getString(WS_MOBILE_ACCT_JSON), Ws_MobileAccount.class);
                showFragment(AppFragmentFactory.getCCEditorFragment(AppState.getCurrentProfile(this), account, null, true), CCEditorFragment.TAG, false);
                break;
            default:
                setActivityTitle("Payment");
                showFragment(AppFragmentFactory.getFOPListFragment(), FOPListFragment.TAG, false);
                break;
        }
    }

    /**
     * Builds a new intent on each call, so extras added for one result do not leak into another.
     */
    private Intent resultIntent() {
        Intent data = new Intent();
        data.putExtra(MODE, mode.value);
        data.putExtra(ReservationActivity.CONTINUE_REQUESTING_CAR_AFTER_FINISH_ACCOUNT_SELECTION, continueRequesting);
        return data;
    }

    private void showFragment(Fragment fragment, String tag, boolean addToBackStack) {
        if (addToBackStack) {
            // over the list, which keeps its view (and adapter) underneath
            getSupportFragmentManager().beginTransaction().hide(getCurrentFragment()).add(R.id.fop_fragment_frame, fragment, tag).addToBackStack(tag).commit();
        } else {
            // Replace is used for the first fragment of the frame, and nothing is recorded on the
            // back stack.
            getSupportFragmentManager().beginTransaction().replace(R.id.fop_fragment_frame, fragment, tag).commit();
        }
    }

    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fop_fragment_frame);
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return dispatchingAndroidInjector;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * popBackStack is asynchronous, so the title reset and the refresh below run before the pushed
     * fragment is actually removed; the list is found by tag, not as the current fragment.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            // Only manage mode gets its "Payment" title back; the other modes keep whatever title
            // is showing.
            if (mode == FOPActivityMode.MANAGE_FORM_OF_PAYMENT_MODE) setActivityTitle("Payment");
            Fragment list = getSupportFragmentManager().findFragmentByTag(FOPListFragment.TAG);
            if (list instanceof IFOPFragment) ((IFOPFragment) list).refresh();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards only a successful ProfileActivity result, and only to a current fragment that
        // implements IFOPFragment.
        if (requestCode == PROFILE_ACTIVITY && resultCode == Activity.RESULT_OK && getCurrentFragment() instanceof IFOPFragment) {
            ((IFOPFragment) getCurrentFragment()).continueAfterProfileActivity();
        }
    }

    /* IFOPActivity */

    @Override
    public void editAccount(PaymentObj paymentObj, AccountEditorFragment.AccountEditorFragmentMode mode) {
        // Pushed on the back stack, so back returns to the list and, in manage mode, restores the
        // "Payment" title.
        setActivityTitle("Edit Account");
        showFragment(AppFragmentFactory.getAccountEditorFragment(paymentObj, this, mode), AccountEditorFragment.TAG, true);
    }

    @Override
    public void openAddAccountFragment(Ws_Profile selectedProfile) {
        // A null profile keeps the current one unchanged.
        if (selectedProfile != null) {
            AppState.setCurrentProfile(this, selectedProfile);
        }
        showFragment(AppFragmentFactory.getAddAccountFragment(), AddAccountFragment.TAG, true);
    }

    @Override
    public void handleNoProfileOnDevice() {
        new MessageOkDialog(this)
                .setDialogTitle("Warning")
                .setDialogMessage("You are not registered user for this application. Would you like to login or create new profile?")
                .setDialogOkButtonText("Login or create profile")
                .show(new MessageOkDialog.Callback() {
                    @Override
                    public void onOk() {
                        // Started with PROFILE_ACTIVITY as its request code, so a successful login
                        // comes back through onActivityResult to the current fragment.
                        ActivityUtils.startActivity(FOPActivity2.this, ProfileActivity.class, new Bundle(), true, PROFILE_ACTIVITY);
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
    }

    @Override
    public void openCCEditorFragment(Ws_Profile selectedProfile, Ws_MobileAccount selectedAccount, CreditCardInfoObj creditCardInfoObj, boolean fromAddButton) {
        // Pushes the card editor over the current fragment, so back or a successful save returns
        // to it.
        showFragment(AppFragmentFactory.getCCEditorFragment(selectedProfile, selectedAccount, creditCardInfoObj, true), CCEditorFragment.TAG, true);
    }

    @Override
    public void onProfileAddedByAccount(Ws_Profile profile) {
        // The new profile becomes current before the refresh, so the fragment reloads data for it.
        AppState.setCurrentProfile(this, profile);
        if (getCurrentFragment() instanceof IFOPFragment) {
            ((IFOPFragment) getCurrentFragment()).refresh();
        }
    }

    @Override
    public FOPActivityMode getCurrentMode() {
        return mode;
    }

    @Override
    public void startCardIOActivity() {
        // Only shows a message; no scanner is started, and the user types the card number instead.
        Toast.makeText(this, "Card scanning is not available, please enter the card number", Toast.LENGTH_LONG).show();
    }

    @Override
    public void setActivityTitle(String title) {
        // toolbarLayout is assigned in onCreate; a call made before that changes nothing.
        if (toolbarLayout != null) {
            toolbarLayout.setActionBarTitle(title);
        }
    }

    @Override
    public void onBackPressed(boolean payWithCC) {
        // Handles every call the same way as plain back: pops a pushed fragment, or leaves the
        // activity when none is pushed.
        onBackPressed();
    }

    /* AccountEditorFragment.AccountEditorFragmentListener */

    @Override
    public void onSaveButtonPressed(Ws_MobileAccount acct, long paymentId, AccountEditorFragment.AccountEditorFragmentMode mode) {
        // CHECK mode returns the confirmed account to the caller: the payment id and the account
        // JSON go on top of the mode and continue flag, with RESULT_OK, and the activity closes.
        if (mode == AccountEditorFragment.AccountEditorFragmentMode.CHECK) {
            Intent data = resultIntent();
            data.putExtra(ACCT_PAYMENT_ID, paymentId);
            data.putExtra(WS_MOBILE_ACCT_JSON, GsonUtils.toGsonString(acct));
            setResult(Activity.RESULT_OK, data);
            finish();
            return;
        }
        // Other modes save the edited account for the current customer; on success, back returns
        // to the list, which is refreshed.
        CompanyAccountUtils.editCompanyAccount(this, AppState.getCurrentProfile(this).getCustId(), acct, new CompanyAccountUtils.EditCompanyAccountCallback() {
            @Override
            public void onSuccess() {
                onBackPressed();
            }

            @Override
            public void onError(String errMsg) {
                // On failure, the editor stays open, so the user can correct the data and save
                // again.
                new MessageDialog(FOPActivity2.this).show("Error", "Can't save account " + errMsg);
            }
        });
    }

    /* CCEditorFragment.CCEditorFragmentCallback */

    @Override
    public void onCreditCardSaved(PaymentObj paymentObj) {
        // In this mode the card editor is the first fragment, with nothing under it, so the screen
        // closes; the result stays the RESULT_CANCELED one set in onCreate.
        if (mode == FOPActivityMode.ADD_CREDIT_CARD_FOR_ACCOUNT_MODE) {
            finish();
        } else {
            // In the other modes the editor was pushed over the list, so back pops it and
            // refreshes the list.
            onBackPressed();
        }
    }
}
