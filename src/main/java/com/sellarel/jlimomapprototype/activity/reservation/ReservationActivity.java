/*
 * Runs the main booking screen. It hosts the reservation map fragment, the navigation drawer, a
 * toolbar with a call button, a progress bar and a translucent overlay that blocks touches. The
 * activity owns the current Reservation and shares it with its fragments: it is built from a job
 * id in the launch intent or created fresh. It is later replaced by results that onActivityResult
 * receives from the job list, summary, profile, payment and address screens, or rebuilt by
 * resetReservation. Those screens are started for a result under the private request codes below.
 * Call-button behaviour is derived from the init parameters through getCallOptions. Counters make
 * nested show/hide calls for the progress bar and the block overlay balance out.
 */
package com.sellarel.jlimomapprototype.activity.reservation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.sellarel.api.redis.entity.CachedCallerId;
import com.sellarel.api.redis.entity.MaskedPhone;
import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.DebugActivity;
import com.sellarel.jlimomapprototype.activity.FOPActivity2;
import com.sellarel.jlimomapprototype.activity.FeedbackActivity;
import com.sellarel.jlimomapprototype.activity.IFOPActivity;
import com.sellarel.jlimomapprototype.activity.IFragmentContainerActivity;
import com.sellarel.jlimomapprototype.activity.PermissionActivity;
import com.sellarel.jlimomapprototype.activity.SettingsActivity;
import com.sellarel.jlimomapprototype.activity.WebViewActivity;
import com.sellarel.jlimomapprototype.activity.autocompleteweb.AutocompleteWebActivity;
import com.sellarel.jlimomapprototype.activity.joblist.JobListActivity;
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileActivity;
import com.sellarel.jlimomapprototype.activity.reservationsammary.ReservationSummaryActivity;
import com.sellarel.jlimomapprototype.adapter.MenuOption;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.data.remote.SellarelApiService;
import com.sellarel.jlimomapprototype.dialog.CheckCompanyAccountDlg;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.dialog.MessageOkDialog;
import com.sellarel.jlimomapprototype.dialog.QuestionDlg;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.dialog.StringListDlg;
import com.sellarel.jlimomapprototype.fragment.AppFragmentFactory;
import com.sellarel.jlimomapprototype.fragment.BackButtonEventHandler;
import com.sellarel.jlimomapprototype.fragment.CCEditorFragment;
import com.sellarel.jlimomapprototype.fragment.misccharge.MiscChargeOptionsFragment;
import com.sellarel.jlimomapprototype.fragment.navigationdrawer.NavigationDrawerFragment;
import com.sellarel.jlimomapprototype.fragment.reservation.ReservationMapFragment;
import com.sellarel.jlimomapprototype.fragment.reservationsummary.ReservationSummaryFragment;
import com.sellarel.jlimomapprototype.utils.ActivityUtils;
import com.sellarel.jlimomapprototype.utils.AnalyticUtils;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.MsgUtils;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.ValidationUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.utils.notifications.IJLimoNotificationManager;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.jlimomapprototype.view.ToolbarLayout;
import com.sellarel.ws.obj.EventType;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.Ws_MiscCharge;
import com.sellarel.ws.obj.car.Ws_CarInfoExt;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Besides being a view for its presenter, the activity implements callbacks for each fragment it
 * hosts (drawer, misc charges, map, card editor), so those fragments reach it through their
 * interfaces instead of through the concrete class.
 */
public class ReservationActivity extends PermissionActivity implements ReservationActivityContract.View,
        HasSupportFragmentInjector,
        NavigationDrawerFragment.NavigationDrawerCallbacks,
        IReservationActivity,
        MiscChargeOptionsFragment.MiscChargeOptionCallback,
        IFragmentContainerActivity,
        IProgressActivity2,
        ICustomReservationActivity,
        ReservationMapFragment.ReservationFragmentNewUICallback,
        CCEditorFragment.CCEditorFragmentCallback {

    public static final String TAG = ReservationActivity.class.getCanonicalName();
    public static final String ACTION = ReservationActivity.class.getCanonicalName() + ".Action";
    /**
     * Key under which a job id is read from the "ARGS" bundle inside the launch intent's extras; a
     * value above zero selects a stored reservation instead of a new one.
     */
    public static final String JOB_ID = ReservationActivity.class.getCanonicalName() + ".JobId";

    private final static String ACTION_MAPS_NPE = "ACTION_MAPS_NPE";
    /**
     * Request codes for screens started for a result; onActivityResult switches on these values,
     * so each one must stay distinct from the others.
     */
    private static final int PAYMENT_OPTIONS_ACTIVITY = 2;
    private static final int HANDLE_NO_PROFILE_ON_DEVICE_CODE = 3;
    private static final int PROFILE_ACTIVITY = 5;
    public final static int JOB_LIST_ACTIVITY = 4;
    public final static int AUTOCOMPLETE_WEB_ACTIVITY = 6;

    /**
     * These labels are shown in the call/text choice list and are also compared by value in
     * callOrTextDrvrOrDispCallback, so the text shown and the matching must use the same
     * constants.
     */
    public static final String CALL_DRIVER = "Call Driver";
    public static final String CALL_DISPATCHER = "Call Dispatcher";
    public static final String TEXT_DRIVER = "Text Driver";
    private static final String DRIVER_STRING = "Driver";
    private static final String DISPATCHER_STRING = "Dispatcher";
    private static final int RESERVATION_SUMMARY_ACTIVITY = 999;
    public static final String CONTINUE_REQUESTING_CAR_AFTER_FINISH_ACCOUNT_SELECTION = "CONTINUE_REQUESTING_CAR_AFTER_FINISH_ACCOUNT_SELECTION";

    /**
     * Set to this activity in onResume and cleared in onPause, so getInstance returns non-null
     * only while the activity is in the resumed part of its lifecycle.
     */
    private static IReservationActivity instance = null;

    public static IReservationActivity getInstance() {
        return instance;
    }

    /**
     * True between onResume and onPause, following the same lifecycle points as instance.
     */
    public static boolean isStarted = false;

    private ToolbarLayout toolbarLayout;
    private Toolbar toolbar;
    private NavigationDrawerFragment navigationDrawerFragment;
    private DrawerLayout drawerLayout;
    private SmoothProgressBar progressBar;
    private ReservationMapFragment reservationMapFragment;
    private Menu menu;
    private GoogleMapNPEReceiver googleMapNPEReceiver = new GoogleMapNPEReceiver();
    /**
     * Number of outstanding showProgress calls not yet matched by hideProgress; the bar is shown
     * on the 0 to 1 step and hidden when it drops back to 0 or below.
     */
    private int progressCounter = 0;

    private View blockView;
    private ValueAnimator blockAnimator;
    /**
     * The 0xaa alpha of the blocked colour is 170, the same end value the animated path in
     * blockChildViews drives towards.
     */
    private final int BLOCK_VIEW_BLOCKED_COLOR = Color.parseColor("#aaffffff");
    private final int BLOCK_VIEW_UNBLOCKED_COLOR = Color.parseColor("#00ffffff");
    /**
     * Nesting depth of block requests; only the first block and the last unblock change the
     * overlay.
     */
    private int blockCount = 0;
    /**
     * Created during construction on the main thread, so every Runnable posted to it runs on the
     * UI thread, which lets synchronized methods called from other threads touch views.
     */
    private Handler handler = new Handler();

    @Inject
    ReservationActivityContract.Presenter presenter;
    /**
     * Callback supplied by the most recent call to openPaymentActivity,
     * openCreditCardEditorForAccount or showAccountRequirementsPage; onActivityResult reports the
     * payment screen's outcome to it, and a newer call replaces an older one.
     */
    private PaymentOptionsCallback_v2 paymentOptionsCallback = null;
    private Reservation mReservation = null;

    @Override
    public Reservation getReservation() {
        return mReservation;
    }

    @Override
    public void setReservation(Reservation mReservation, boolean isFromJobList) {
        // Stores both values together; the flag is read and then cleared once in
        // onResumeFragments, so it affects only the next fragment resume.
        this.isFromJobList = isFromJobList;
        this.mReservation = mReservation;
    }

    /**
     * Marks that the current reservation was picked from the job list (not as a previous job);
     * passed to the map fragment in onResumeFragments and then reset to false.
     */
    private boolean isFromJobList = false;

    /**
     * Pending reorder clone set by onActivityResult and applied in onResumeFragments, which then
     * sets this back to null so it runs once.
     */
    private Reservation reorderRideReservation = null;

    /**
     * Animator currently moving the toolbar's top margin; kept so a new setMapMoving call can
     * cancel the previous one.
     */
    private ValueAnimator valueAnimator;

    @Inject
    SellarelApiService sellarelApiService;

    @Inject
    AppLocalDataSource appLocalDataSource;

    @Inject
    UserDataSource userDataSource;

    @Inject
    IJLimoNotificationManager notificationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Dagger DI - Dagger requires it to be before super.onCreate
        AndroidInjection.inject(this);

        super.onCreate(savedInstanceState);
        Logger.print(TAG, "onCreate was called");
        setContentView(R.layout.activity_main2);

        // The toolbar is looked up inside its own layout container, which is also kept because
        // titles, company icons and the slide animation all go through it.
        toolbarLayout = findViewById(R.id.primary_toolbar_layout);
        toolbar = toolbarLayout.findViewById(R.id.general_toolbar);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.print(TAG, "Toolbar on click listener was called");
            }
        });
        blockView = findViewById(R.id.block_view);
        setSupportActionBar(toolbar);

        //disabling show of all texts in actionbar
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setShowHideAnimationEnabled(true);

        // Set up the drawer.
        navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // The drawer fragment is given the toolbar before setUp so it can attach its toggle and
        // back button to that toolbar.
        navigationDrawerFragment.setToolbar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));

        progressBar = (SmoothProgressBar) findViewById(R.id.activity_main_progress_bar);

        // getReservationToCreateFragment also stores the reservation it returns through
        // setReservation, so by the time onResume runs getReservation is already non-null and no
        // second new reservation is created.
        reservationMapFragment = (ReservationMapFragment) AppFragmentFactory.getReservationMapFragment(false, getReservationToCreateFragment());

        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.view_fade_in, R.anim.view_fade_out)
                .add(R.id.reservation_fragment, reservationMapFragment, ReservationMapFragment.TAG)
                .commit();

        // Left, right and menu icons come from the same icon source; onResume repeats this call
        // when the ETG account setting is on.
        setToolbarCompanyIcons(IconUtils.getCompIconByType(this, IconUtils.CompIconType.LEFT_SIDE_TOOLBAR_ICON),
                IconUtils.getCompIconByType(this, IconUtils.CompIconType.TOOLBAR_ICON),
                IconUtils.getCompIconByType(this, IconUtils.CompIconType.MENU_ICON));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is resumed before any profile or reservation checks here, and paused in
        // onPause before super.onPause.
        presenter.onResume();
        Logger.print(TAG, "onResume Activity was called");
        Ws_Profile profile = AppState.getCurrentProfile(this);
        if (profile != null) {
            if (null != navigationDrawerFragment) {
                // Builds the drawer's customer name, adding a space only before a non-null last
                // name; for example first "Ann" and last null gives "Ann", while first null and
                // last "Lee" gives " Lee".
                String firstNameLastName = (profile.getNameFirst() == null ? "" : profile.getNameFirst()) + (profile.getNameLast() == null ? "" : " " + profile.getNameLast());
                navigationDrawerFragment.setCustNameTV(firstNameLastName);
            }
        }

        // Profile is required but missing or incomplete: open the profile screen
        if ((AppState.getInitParameters(this).isUseAlephLogin() || AppState.getInitParameters(this).isRequireProfileForWork())
                && (profile == null
                || profile.getCustId() <= 0
                || (appLocalDataSource.isAccessARide()
                && (!userDataSource.isProfileInfoComplete(profile) || !profile.isChargeAgree()))
                || (AppState.getInitParameters(this).isUseEmailAsLogin() && (profile.getEmail() == null || !ValidationUtils.isEmailValid(profile.getEmail()))))) {

            // Reached when the init parameters require a profile and there is none, its customer
            // id is 0 or less, the access-a-ride profile is incomplete or lacks charge agreement,
            // or email login is used without a valid email; the profile screen reports back under
            // PROFILE_ACTIVITY.
            ActivityUtils.startActivity(this, ProfileActivity.class, new Bundle(), true, PROFILE_ACTIVITY);

        }

        // Covers resumes where the reservation was cleared; a new reservation is created and its
        // default payment loaded at once so the map never works on a null reservation.
        if (getReservation() == null) {
            setReservation(Reservation.createNewReservation(this), false);
            PaymentUtils.loadAccountInfoAfterNewReservation(this, getReservation());  //set default payment info
        }

        if (Config.getIsAccountETGLogic())
            setToolbarCompanyIcons(
                    IconUtils.getCompIconByType(this, IconUtils.CompIconType.LEFT_SIDE_TOOLBAR_ICON),
                    IconUtils.getCompIconByType(this, IconUtils.CompIconType.TOOLBAR_ICON),
                    IconUtils.getCompIconByType(this, IconUtils.CompIconType.MENU_ICON));

        // The static handle and started flag are set after the profile and reservation setup
        // above, so outside code sees the activity only once a reservation exists.
        instance = this;

        isStarted = true;

        // This unbraced if governs the whole if/else below: the charge-account question is asked
        // on first run for a profile with no customer id, and only when the init parameters mark
        // the app as legend.
        if (DeviceUtils.isFirstRun(this) && AppState.getCurrentProfile(this).getCustId() <= 0)

            if (AppState.getInitParameters(this).isLegend()) {

                QuestionYesNoDlg questionYesNoDlg = new QuestionYesNoDlg(this);

                questionYesNoDlg.show("Account set up", "Are you charge account user?", false, new QuestionYesNoDlg.Callback() {
                    @Override
                    public void onOk() {

                        CheckCompanyAccountDlg checkCompanyAccountDlg = new CheckCompanyAccountDlg(ReservationActivity.this);

                        checkCompanyAccountDlg.show(new CheckCompanyAccountDlg.Callback() {
                            @Override
                            public void onOk(PaymentUtils.AccountHolder accountHolder) {

                                if (accountHolder != null) {
                                    DeviceUtils.setAccount(ReservationActivity.this, accountHolder);
                                    // Choosing a default account changes the payment defaults, so
                                    // the reservation is rebuilt to pick them up before the
                                    // confirmation toast.
                                    resetReservation();
                                    if (ReservationActivity.this != null) {
                                        ToastUtils.showNotification(ReservationActivity.this, "Account %s was set as default", 0, accountHolder.accountId);
                                    }
                                }

                                // First run is switched off on every exit of the dialog chain
                                // (account chosen or not, lookup error, or the question
                                // cancelled), so the question is asked at most once per device as
                                // long as one of these paths is reached.
                                DeviceUtils.setFirstRunOff(ReservationActivity.this);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                DeviceUtils.setFirstRunOff(ReservationActivity.this);
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        DeviceUtils.setFirstRunOff(ReservationActivity.this);
                    }
                });

            } else {

                // Non-legend setups skip the question but still clear the first-run flag.
                DeviceUtils.setFirstRunOff(this);
            }
    }

    @Override
    public void enableDrawer(boolean enable) {
        // Enabling unlocks the drawer and hides the back arrow; disabling locks the drawer closed
        // and shows the back arrow in its place, so the two are always switched together.
        if (enable) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            showBackButton(false);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            showBackButton(true);
        }


    }

    @Override
    public synchronized void blockChildViews(boolean block, boolean animate, boolean clearBlockCount) {

        // Reference-counted overlay: each block increments blockCount and each unblock decrements
        // it, and the overlay changes only on the first block or on the unblock that brings the
        // count to zero. Passing clearBlockCount resets the count first, which forces this call to
        // apply.
        Logger.print(TAG, "blockChildViews block = " + block + " blockCount = " + blockCount);

        if (blockView == null) {
            return;
        }

        if (clearBlockCount) {
            blockCount = 0;
        }

        if (block) {
            blockCount++;
        } else {
            blockCount--;
        }

        // Example: block, block gives counts 1 then 2, so the second returns here; unblock,
        // unblock gives 1 (returns here) then 0, which falls through and fades the overlay out.
        if ((block && blockCount > 1) || (!block && blockCount > 0)) {
            return;
        }

        // An unbalanced unblock can drive the count below zero; it is pinned back to 0 so the next
        // block starts at 1 and takes effect.
        if (!block) {
            blockCount = 0;
        }

        if (animate) {

            // When an animation is already running its current value becomes the new start, so
            // reversing mid-fade continues from the visible alpha instead of jumping.
            int initValue = -1;

            if (blockAnimator != null && blockAnimator.isRunning()) {

                initValue = (int) blockAnimator.getAnimatedValue();

                blockAnimator.cancel();
                blockAnimator = null;
            }

            // With no usable running value the start is chosen by direction: 0 when blocking (fade
            // in to 170) and 170 when unblocking (fade out to 0).
            if (initValue <= 0) {
                if (block) {
                    initValue = 0;
                } else {
                    initValue = 170;
                }
            }


            // Values run between 0 and 170 over 100 ms; the update listener turns each value into
            // view alpha and BlockAnimatorListener sets clickability at start and end.
            blockAnimator = ValueAnimator.ofInt(initValue, (block ? 170 : 0));
            blockAnimator.addUpdateListener(blockAnimatorUpdateListener);
            blockAnimator.addListener(new BlockAnimatorListener(block));
            blockAnimator.setDuration(100);
            blockAnimator.start();

        } else {

            // The immediate path still cancels a running fade, otherwise the animator would keep
            // overwriting the colour and clickability set below.
            if (blockAnimator != null && blockAnimator.isRunning()) {

                blockAnimator.cancel();
                blockAnimator = null;
            }

            blockView.setBackgroundColor((block ? BLOCK_VIEW_BLOCKED_COLOR : BLOCK_VIEW_UNBLOCKED_COLOR));
            blockView.setClickable(block);
        }

        Logger.print(TAG, "blockChildViews block = " + block + " processed. Current blockCount = " + blockCount);
    }

    @Override
    public void setUpCallDispatcherButton(Reservation res) {

        // The driver number is non-null only when a car with a non-blank driver cell is assigned
        // to a reservation in process, so the driver-based cases enable the button only at that
        // stage.
        String driverPhoneTest = getDriverPhoneNumber(res);

        if (res != null) {

            String dispatcherPhoneNum = getDispatcherPhoneNumber(res, this);

            // The configured call options decide the rule: options that include the dispatcher
            // always enable the button, single-target options depend on that number being present,
            // and NONE disables it.
            switch (getCallOptions(AppState.getInitParameters(this))) {

                case CALL_AND_TEXT_DRIVER_AND_CALL_DISPATCHER:
                    enableToolBarCallButton(true);
                    break;

                case CALL_DRIVER_AND_DISPATCHER:
                    enableToolBarCallButton(true);
                    break;

                case CALL_DRIVER_ONLY:
                    // An empty string leaves the button's current state untouched; only null
                    // disables and only a non-empty number enables.
                    if (driverPhoneTest == null) {
                        enableToolBarCallButton(false);
                    } else if (!driverPhoneTest.isEmpty()) {
                        enableToolBarCallButton(true);
                    }
                    break;

                case CALL_DISPATCHER_ONLY:
                    if (dispatcherPhoneNum == null) {
                        enableToolBarCallButton(false);
                    } else if (!dispatcherPhoneNum.isEmpty()) {
                        enableToolBarCallButton(true);
                    }

                    break;

                case CALL_AND_TEXT_DRIVER_ONLY:
                    if (driverPhoneTest == null) {
                        enableToolBarCallButton(false);
                    } else if (!driverPhoneTest.isEmpty()) {
                        enableToolBarCallButton(true);
                    }
                    break;

                case NONE:
                    enableToolBarCallButton(false);
                    break;

                default:
                    break;
            }

        } else {
            enableToolBarCallButton(false);
        }
    }

    @Override
    public void openEditProfile() {

        // Only a profile that already exists is opened for editing; the start is posted to the
        // handler so it runs after the current callback returns.
        if (AppState.getCurrentProfile(this) != null) {

            handler.post(new Runnable() {
                @Override
                public void run() {

                    Bundle args = new Bundle();
                    args.putBoolean("OPEN_TO_EDIT_PROFILE", true);
                    ActivityUtils.startActivity(ReservationActivity.this, ProfileActivity.class, args, true, PROFILE_ACTIVITY);
                }
            });
        }
    }

    @Override
    public void setToolbarCompanyIcons(Bitmap leftBmp, Bitmap rightBmp, Bitmap menuBmp) {
        // Each target is null-checked, since this interface method can be called before the
        // toolbar or drawer have been set up.
        if (toolbarLayout != null)
            toolbarLayout.setCompanyIcons(leftBmp, rightBmp);

        if (navigationDrawerFragment != null) {
            navigationDrawerFragment.setNavigationDrawerIcon(menuBmp);
        }
    }

    //////////////////////////////////////////
    //////// Call Dispatcher Workflow ////////
    //////////////////////////////////////////

    private void enableToolBarCallButton(boolean enable) {

        // Does nothing until onCreateOptionsMenu has stored the menu and the call item exists.
        // Enabling re-applies the configured icon; disabling shows the blank rectangle drawable on
        // the first menu item, which is the call item in this menu.
        if (this.menu != null) {
            MenuItem item = this.menu.findItem(R.id.action_call_dispatcher);
            if (item != null) {
                if (enable)
                    setMenuItemIcon();
                else
                    this.menu.getItem(0).setIcon(R.drawable.white_rectangle);

                item.setEnabled(enable);
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreditCardSaved(PaymentObj paymentObj) {

        //process creditCard after exit CreditCardEditFragment
        if (getSupportFragmentManager().findFragmentByTag(CCEditorFragment.TAG) != null &&
                getSupportFragmentManager().findFragmentByTag(CCEditorFragment.TAG).isVisible()) {

            // Leaving the card editor goes through the normal back handling so the fragment is
            // popped the same way as a user back press.
            onBackPressed();
        }

        // After the card is saved the map fragment reopens its payment dialog so the user
        // continues choosing a payment.
        if (this.getSupportFragmentManager().findFragmentByTag(ReservationMapFragment.TAG) != null) {
            ((ReservationMapFragment) this.getSupportFragmentManager().findFragmentByTag(ReservationMapFragment.TAG)).openPaymentDialog();
        }
    }

    /**
     * Resolves the reservation for a new map fragment from the launch intent and, as a side
     * effect, makes it the current reservation. A job id above zero cancels that job's system
     * notification and loads the stored job for the current customer; anything else gives a new
     * reservation.
     */
    public Reservation getReservationToCreateFragment() {

        int jobId = -1;

        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                Bundle extras = getIntent().getExtras();
                if (extras.containsKey("ARGS")) {
                    Bundle args = extras.getBundle("ARGS");
                    if (args.containsKey(JOB_ID)) {
                        jobId = args.getInt(JOB_ID);
                    }
                }
            }
        }

        // The job id is also used as the notification id here, so opening a job from its
        // notification removes that notification.
        if (jobId > 0) {

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.cancel(jobId);
        }

        Reservation reservation = null;

        // A job id that is not found in the local database gives null and falls through to the
        // new-reservation branch below.
        if (jobId > 0)
            reservation = new DbProvider(getContext()).getReservation(jobId, AppState.getCurrentProfile(getContext()).getCustId());


        // A new reservation gets its default payment loaded immediately, matching what onResume
        // does for a missing reservation.
        if (null == reservation) {

            reservation = Reservation.createNewReservation(getContext());
            PaymentUtils.loadAccountInfoAfterNewReservation(getContext(), reservation);
        }

        // The resolved reservation is not marked as coming from the job list, so onResumeFragments
        // will not flag it as such.
        setReservation(reservation, false);

        // Failures while clearing the app's own notifications for this job are caught and logged
        // so they cannot stop the fragment from being created.
        try {

            this.notificationManager.removeAllNotificationsForJob(reservation.getJobId());

        } catch (Throwable e) {

            Logger.print(TAG, "can not remove reservation for current job");
        }

        return mReservation;
    }

    public void openAutocompleteWebView() {

        ActivityUtils.startActivity(this, AutocompleteWebActivity.class, null, true, AUTOCOMPLETE_WEB_ACTIVITY);
    }

    @Override
    public void onResumeFragments() {

        // Runs on every fragment resume, after any onActivityResult, so results that changed the
        // reservation or queued a reorder are applied to the fragments here.
        Timber.i("onResumeFragments was called");

        // The factory's fragment receives the one-shot job-list flag for the current reservation;
        // the flag is then cleared so later resumes do not repeat it.
        ReservationMapFragment reservationMapFragment = (ReservationMapFragment) AppFragmentFactory.getReservationMapFragment(false, getReservation());

        if (reservationMapFragment instanceof ReservationMapFragment)
            reservationMapFragment.setRideFromTheList(isFromJobList);

        isFromJobList = false;

        // If no map fragment is attached under its tag, a fresh one is built from the current
        // reservation and added, so the screen is never left without the map.
        if (getSupportFragmentManager().findFragmentByTag(ReservationMapFragment.TAG) == null) {
            ReservationMapFragment newReservationMapFragment = (ReservationMapFragment) AppFragmentFactory.getReservationMapFragment(true, getReservation());

            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.view_fade_in, R.anim.view_fade_out)
                    .add(R.id.reservation_fragment, newReservationMapFragment, ReservationMapFragment.TAG)
                    .commit();
        }

        // A reservation with a positive job id is an existing job, for which the drawer is locked
        // and the back arrow shown; a new booking unlocks it.
        if (getReservation().getJobId() > 0) {
            enableDrawer(false);
        } else {
            enableDrawer(true);
        }

        // The queued reorder is applied here rather than in onActivityResult, so reorderRide
        // commits its fragment replacement once fragments are resumed.
        if (null != reorderRideReservation) {

            reorderRide(reorderRideReservation);
            reorderRideReservation = null;
        }

        super.onResumeFragments();
    }

    @Override
    public void onNavigationDrawerItemSelected(final int position) {

        // Menu option ids, not list positions, pick the action, so drawer entries can be reordered
        // or hidden without changing these cases; an unknown id does nothing.
        final MenuOption option = navigationDrawerFragment.getOption(position);

        if (option != null) {

            // The map fragment is told before any of the screens below is opened.
            if (reservationMapFragment != null)
                reservationMapFragment.disableDialogForNewActivityOnLongPause(true);

            switch (option.getId()) {

                // Active Jobs
                case 0:

                    // Each action is posted to the handler so it runs after the drawer's selection
                    // callback has returned; for an existing job the job list is told which job
                    // the user came from.
                    handler.post(() -> {

                        Bundle extras = null;

                        if (getReservation() != null && getReservation().getJobId() > 0) {

                            extras = new Bundle();
                            extras.putInt(JobListActivity.CAME_FROM_JOB_ID, getReservation().getJobId());
                        }

                        ActivityUtils.startActivity(this, JobListActivity.class, extras, true, JOB_LIST_ACTIVITY);
                    });

                    break;

                // Customer sign in/signup
                case 1:
                    handler.post(() -> onCustNameClicked());
                    break;

                // Payments
                case 2:

                    handler.post(() -> openPaymentActivity(null, false, false, null));

                    break;

                // Support
                case 3:
                    handler.post(() -> {

                        Bundle extras = new Bundle();
                        extras.putString(WebViewActivity.TITLE, "Support");
                        extras.putString(WebViewActivity.URL, Config.getSupportFileUrl());
                        ActivityUtils.startActivity(ReservationActivity.this, WebViewActivity.class, extras);
                    });

                    break;

                // About
                case 4:
                    handler.post(() -> {
                        Bundle extras = new Bundle();
                        extras.putString(WebViewActivity.TITLE, "About");
                        extras.putString(WebViewActivity.URL, Config.getAboutFileUrl());
                        ActivityUtils.startActivity(ReservationActivity.this, WebViewActivity.class, extras);
                    });
                    break;

                // Feedback
                case 5:
                    handler.post(() -> ActivityUtils.startActivity(ReservationActivity.this, FeedbackActivity.class));
                    break;

                // Settings
                case 6:
                    handler.post(() -> {
                        if (getApplicationContext() != null) {
                            AnalyticUtils.logEvent(getApplicationContext(), EventType.CLICK_SETTINGS);
                        }
                        ActivityUtils.startActivity(ReservationActivity.this, SettingsActivity.class);
                    });
                    break;

                // Terms and Conditions
                case 7:
                    handler.post(() -> {
                        Bundle extras = new Bundle();
                        extras.putString(WebViewActivity.TITLE, "Terms and Conditions");
                        extras.putString(WebViewActivity.URL, Config.getTermsFileUrl());
                        ActivityUtils.startActivity(ReservationActivity.this, WebViewActivity.class, extras);
                    });
                    break;

                // Reset
                case 8:
                    handler.post(() -> resetReservation());
                    break;

                // Debug
                case 9:
                    handler.post(() -> ActivityUtils.startActivity(ReservationActivity.this, DebugActivity.class));
                    break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The menu is kept for later updates; the code here and in enableToolBarCallButton,
        // setMenuItemIcon and setActionBarTitle treats item 0 as the call button.
        this.menu = menu;
        Logger.print(TAG, "onCreateOptionsMenu was called");
        // When the init parameters hide the call icon the item shows a blank rectangle and starts
        // disabled.
        if (!AppState.getInitParameters(this).isShowCallBaseIconOnMainScreen()) {
            menu.getItem(0).setIcon(R.drawable.white_rectangle);
            menu.getItem(0).setEnabled(false);
        }
        menu.getItem(0).setVisible(true);
        setMenuItemIcon();
        // The final enabled state depends on the current reservation's driver or dispatcher
        // number, so it is recomputed every time the menu is created.
        setUpCallDispatcherButton(getReservation());
        return true;
    }

    /**
     * The call targets the toolbar button can offer, derived from the init parameters by
     * getCallOptions.
     */
    public enum CallOptionsEnum {
        CALL_AND_TEXT_DRIVER_AND_CALL_DISPATCHER,
        CALL_DRIVER_AND_DISPATCHER,
        CALL_DRIVER_ONLY,
        CALL_DISPATCHER_ONLY,
        CALL_AND_TEXT_DRIVER_ONLY,
        NONE
    }

    /**
     * Maps three flags to an option. With driver calls from the toolbar on, the dispatcher is
     * included unless disabled and texting is added when customers may message drivers; for
     * example on, not disabled and messaging allowed gives
     * CALL_AND_TEXT_DRIVER_AND_CALL_DISPATCHER.
     */
    private CallOptionsEnum getCallOptions(Ws_InitParam param) {

        if (param.isCallDriverFromToolbar()) {

            if (!param.isDisableCallDispatcherFromToolBar()) {

                // return call and text driver and call dispatcher
                if (param.isCustCanSendMsgsToDriver()) {

                    return CallOptionsEnum.CALL_AND_TEXT_DRIVER_AND_CALL_DISPATCHER;

                } else {

                    // return call driver and call dispatcher
                    return CallOptionsEnum.CALL_DRIVER_AND_DISPATCHER;
                }

            } else {

                // return call driver
                if (param.isCustCanSendMsgsToDriver()) {

                    return CallOptionsEnum.CALL_AND_TEXT_DRIVER_ONLY;

                } else {

                    return CallOptionsEnum.CALL_DRIVER_ONLY;
                }
            }

        } else {

            // Inside this branch isCallDriverFromToolbar is false, so the result depends only on
            // the disable flag: disabled gives NONE, otherwise CALL_DISPATCHER_ONLY.
            if (param.isDisableCallDispatcherFromToolBar() || param.isCallDriverFromToolbar()) {

                return CallOptionsEnum.NONE;

            } else {

                return CallOptionsEnum.CALL_DISPATCHER_ONLY;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here.
        int id = item.getItemId();
        Ws_InitParam initParams = null;

        if (id == R.id.action_call_dispatcher) {

            // When the call icon is configured off the tap is still consumed below but starts
            // nothing.
            if (AppState.getInitParameters(this).isShowCallBaseIconOnMainScreen()) {

                initParams = AppState.getInitParameters(this);

                switch (getCallOptions(initParams)) {

                    case CALL_AND_TEXT_DRIVER_AND_CALL_DISPATCHER:

                        // With no driver number yet, the combined option falls back to calling the
                        // dispatcher directly instead of offering a list whose driver entries
                        // could not work.
                        if (getDriverPhoneNumber(getReservation()) == null) {

                            String dispPhoneNumber = getDispatcherPhoneNumber(getReservation(), this);

                            if (dispPhoneNumber != null && !dispPhoneNumber.isEmpty()) {

                                callPhoneNumber(dispPhoneNumber, DISPATCHER_STRING);
                            }

                        } else {

                            // The list items are the label constants, so the chosen text can be
                            // matched by callOrTextDrvrOrDispCallback.
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.call_text_driver_layout, R.id.action_text_view, Arrays.asList(CALL_DISPATCHER, CALL_DRIVER, TEXT_DRIVER));

                            new StringListDlg(this).show(adapter, callOrTextDrvrOrDispCallback);
                        }

                        break;

                    case CALL_DRIVER_AND_DISPATCHER:

                        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.call_text_driver_layout, R.id.action_text_view, Arrays.asList(CALL_DISPATCHER, CALL_DRIVER));

                        new StringListDlg(this).show(adapter, callOrTextDrvrOrDispCallback);

                        break;

                    case CALL_DRIVER_ONLY:
                        callDriver();
                        break;

                    case CALL_DISPATCHER_ONLY:
                        String dispPhoneNumber = getDispatcherPhoneNumber(getReservation(), this);
                        if (dispPhoneNumber != null && !dispPhoneNumber.isEmpty()) {

                            callPhoneNumber(dispPhoneNumber, DISPATCHER_STRING);
                        }
                        break;

                    case CALL_AND_TEXT_DRIVER_ONLY:
                        ArrayAdapter<String> adp = new ArrayAdapter<>(this, R.layout.call_text_driver_layout, R.id.action_text_view, Arrays.asList(CALL_DRIVER, TEXT_DRIVER));

                        new StringListDlg(this).show(adp, callOrTextDrvrOrDispCallback);

                        break;

                    default:
                        break;


                }


            }


            // The call item is reported as handled even when no call or list was started.
            return true;
        }

        if (id == android.R.id.home) {

            // Home is redirected to back handling whenever a summary, misc-charge or card-editor
            // fragment is visible, so all of them close the same way as with the back key.
            if (null != this.getSupportFragmentManager().findFragmentByTag(ReservationSummaryFragment.TAG)
                    && this.getSupportFragmentManager().findFragmentByTag(ReservationSummaryFragment.TAG).isVisible()) {
                //hide fragment from Reservation snapshot and close activity
                onBackPressed();
            } else if (this.getSupportFragmentManager().findFragmentByTag(MiscChargeOptionsFragment.TAG) != null &&
                    this.getSupportFragmentManager().findFragmentByTag(MiscChargeOptionsFragment.TAG).isVisible()) {
                onBackPressed();
            } else if (getSupportFragmentManager().findFragmentByTag(CCEditorFragment.TAG) != null &&
                    getSupportFragmentManager().findFragmentByTag(CCEditorFragment.TAG).isVisible()) {

                //if CreditCardEditFragment is visible, we need redirect Home click to Back button logic
                onBackPressed();
            } else {

                // Otherwise the map fragment gets the first chance to handle Home; the cast
                // assumes it implements BackButtonEventHandler, and when it returns false the
                // drawer opens.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(ReservationMapFragment.TAG);

                if (fragment != null) {
                    if (!((BackButtonEventHandler) fragment).onBackButton()) {

                        navigationDrawerFragment.openDrawer();
                    }
                }
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * In access-a-ride mode the driver's number is exchanged through the API service for another
     * number before dialling; otherwise the driver's cell is dialled directly. Missing numbers do
     * nothing in plain mode and show an error dialog in access-a-ride mode.
     */
    private void callDriver() {

        if (appLocalDataSource.isAccessARide()) {

            final String driverPhoneNumber;

            driverPhoneNumber = getDriverPhoneNumber(getReservation());

            if (!StringUtils.isNullOrEmpty(driverPhoneNumber) && userDataSource.fetchUserProfile() != null) {

                // Builds a caller-id record from the current customer id and the driver number,
                // sends it through the API service on the computation scheduler and handles the
                // reply on the main thread, where dialogs and calls can be started.
                Observable.just(userDataSource.fetchUserProfile().getCustId())
                        .map((Integer custId) -> {

                            CachedCallerId cachedCallerId = new CachedCallerId();
                            cachedCallerId.setPhoneNum(driverPhoneNumber);
                            cachedCallerId.setCustId(userDataSource.fetchUserProfile().getCustId());
                            cachedCallerId.setSystemComp("MEDTRANSIT");

                            return cachedCallerId;

                        })
                        .flatMap((CachedCallerId cachedCallerId) -> sellarelApiService.fetchDriverPhoneNumber(driverPhoneNumber, cachedCallerId))
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((MaskedPhone maskedPhone) -> {

                            // A reply without a phone number is dropped without any message; only
                            // a failed request shows the error dialog.
                            if (null != maskedPhone.getPhoneNum()) {

                                callPhoneNumber(maskedPhone.getPhoneNum());
                            }

                        }, (throwable) -> {

                            Logger.print(TAG, "can not get phone number from sellarel api");
                            showMessage("Error", "Sorry, service is not available");

                        });

            } else {

                showMessage("Error", "Sorry, service is not available");
            }

        } else {

            final String driverPhoneNumber;

            driverPhoneNumber = getDriverPhoneNumber(getReservation());

            if (driverPhoneNumber != null && !driverPhoneNumber.isEmpty()) {

                callPhoneNumber(driverPhoneNumber, DRIVER_STRING);
            }
        }
    }

    /**
     * With a reservation the number comes from the reservation utilities; without one it falls
     * back to the init parameters' dispatch number, used only when it is not blank. The result may
     * be null.
     */
    private String getDispatcherPhoneNumber(Reservation reservation, Context context) {

        String dispatcherPhoneNumber = null;

        if (reservation != null) {

            dispatcherPhoneNumber = ReservationUtils.getDispatchPhoneNumber(context, reservation);

        } else {

            Ws_InitParam initParam = AppState.getInitParameters(context);

            if (
                    initParam != null
                            && initParam.getDispatchPhoneNumber() != null
                            && !initParam.getDispatchPhoneNumber().trim().isEmpty()) {

                dispatcherPhoneNumber = initParam.getDispatchPhoneNumber();
            }
        }

        return dispatcherPhoneNumber;
    }

    /**
     * Returns null unless the reservation has job data and car info, the driver cell is not blank,
     * and the reservation is in process with a car assigned, so callers can treat null as no
     * reachable driver.
     */
    private String getDriverPhoneNumber(Reservation reservation) {

        String driverPhoneNumber = null;

        if (reservation != null
                && reservation.getJobObj() != null
                && reservation.getJobInfo() != null
                && reservation.getJobInfo().getCarInfo() != null) {

            Ws_CarInfoExt carInfo = reservation.getJobInfo().getCarInfo();

            if (carInfo.getDriverCell() != null
                    && !carInfo.getDriverCell().trim().isEmpty()
                    && ReservationUtils.isReservationInProcessWithCarAssigned(reservation)) {

                driverPhoneNumber = carInfo.getDriverCell();
            }
        }

        return driverPhoneNumber;
    }

    /**
     * Asks for a message text and sends it with the device id, job, customer, company, billing and
     * car identifiers of the assigned car.
     */
    public void sendMessageToDriver() {
        QuestionDlg questionDlg = new QuestionDlg(this);
        questionDlg.show("Message", "Message for driver", new QuestionDlg.Callback() {
            @Override
            public void onOk(String result) {

                // A null or empty message shows an error toast and sends nothing.
                if (result == null || result.isEmpty()) {

                    if (ReservationActivity.this != null) {
                        ToastUtils.showError(ReservationActivity.this, "Message can not be empty", 0);
                    }

                } else {

                    // Sending needs a company id, car id and driver cell on the car info; if any
                    // is missing the message is dropped without feedback.
                    if (ReservationActivity.this != null
                            && ReservationActivity.this.getReservation() != null
                            && ReservationActivity.this.getReservation().getJobObj() != null
                            && ReservationActivity.this.getReservation().getJobInfo() != null
                            && ReservationActivity.this.getReservation().getJobInfo().getCarInfo() != null
                            && ReservationActivity.this.getReservation().getJobInfo().getCarInfo().getCompId() != null
                            && ReservationActivity.this.getReservation().getJobInfo().getCarInfo().getCarId() != null
                            && ReservationActivity.this.getReservation().getJobInfo().getCarInfo().getDriverCell() != null) {

                        MsgUtils.sendMessageToDriver(
                                DeviceUtils.getDeviceId(ReservationActivity.this),
                                ReservationActivity.this.getReservation().getJobId(),
                                ReservationActivity.this.getReservation().getCustId(),
                                ReservationActivity.this.getReservation().getJobInfo().getCarInfo().getCompId(),
                                ReservationActivity.this.getReservation().getJobInfo().getCarInfo().getAffBlngId(),
                                ReservationActivity.this.getReservation().getJobInfo().getCarInfo().getCarId(),
                                result,
                                new MsgUtils.SendMessageToDriverCallback() {
                                    @Override
                                    public void onSuccess() {

                                        if (ReservationActivity.this != null) {
                                            ToastUtils.showNotification(ReservationActivity.this, "Message sent", Toast.LENGTH_SHORT);
                                        }
                                    }

                                    @Override
                                    public void onError(String error) {

                                        if (ReservationActivity.this != null) {
                                            ToastUtils.showError(ReservationActivity.this, error, 0);
                                        }
                                    }
                                });
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Matches the chosen label against the constants, so the same callback serves all three list
     * variants built in onOptionsItemSelected; a dispatcher number that is null or empty places no
     * call.
     */
    private StringListDlg.Callback callOrTextDrvrOrDispCallback = new StringListDlg.Callback() {
        @Override
        public void onOk(int position, String selectedString, int id) {
            if (CALL_DISPATCHER.equals(selectedString)) {
                String dispPhoneNumber = getDispatcherPhoneNumber(getReservation(), ReservationActivity.this);

                if (dispPhoneNumber != null && !dispPhoneNumber.isEmpty()) {
                    callPhoneNumber(dispPhoneNumber, DISPATCHER_STRING);
                }

            } else if (CALL_DRIVER.equals(selectedString)) {
                callDriver();

            } else if (TEXT_DRIVER.equals(selectedString)) {

                sendMessageToDriver();
            }

        }
    };

    @Override
    public void onPause() {
        presenter.onPause();
        super.onPause();
        // The static handle is cleared after the presenter is paused and after super.onPause, so
        // getInstance returns null while the activity is not resumed.
        instance = null;
        isStarted = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Closing an open drawer does not consume the press; the checks below still run in the
        // same call.
        if (navigationDrawerFragment.isDrawerOpen())
            navigationDrawerFragment.closeDrawer();

        Fragment fragmentSummary = this.getSupportFragmentManager().findFragmentByTag(ReservationSummaryFragment.TAG);
        Fragment fragmentReservationMapFragment = this.getSupportFragmentManager().findFragmentByTag(ReservationMapFragment.TAG);

        // The checks run in a fixed order: summary fragment, misc-charge fragment, the factory's
        // second summary fragment, card editor, then map fragment. Leaving the summary fragment
        // also starts a new reservation.
        if (fragmentSummary != null && fragmentSummary.isVisible()) {
            getSupportFragmentManager().beginTransaction().remove(fragmentSummary);
            super.onBackPressed();
            resetReservation();
        } else if (this.getSupportFragmentManager().findFragmentByTag(MiscChargeOptionsFragment.TAG) != null &&
                this.getSupportFragmentManager().findFragmentByTag(MiscChargeOptionsFragment.TAG).isVisible()) {
            super.onBackPressed();

        } else if (AppFragmentFactory.getReservationSummaryFragment2(false) instanceof BackButtonEventHandler &&
                AppFragmentFactory.getReservationSummaryFragment2(false).isVisible()) {

            // When the summary fragment does not consume back, a new reservation is built before
            // the default back behaviour runs.
            if (!((BackButtonEventHandler) AppFragmentFactory.getReservationSummaryFragment2(false)).onBackButton()) {

                resetReservation();
                super.onBackPressed();

            }

        } else if (this.getSupportFragmentManager().findFragmentByTag(CCEditorFragment.TAG) != null &&
                this.getSupportFragmentManager().findFragmentByTag(CCEditorFragment.TAG).isVisible()) {
            super.onBackPressed();
        } else if (fragmentReservationMapFragment != null &&
                fragmentReservationMapFragment instanceof BackButtonEventHandler &&
                fragmentReservationMapFragment.isVisible()) {

            // The map fragment may consume back (for example to close one of its own panels); only
            // when it returns false does the default back behaviour run.
            if (!((BackButtonEventHandler) fragmentReservationMapFragment).onBackButton()) {

                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A null title means the main screen: the drawer is unlocked, the back arrow hidden and the
     * call item shown. Any other title locks the drawer closed, shows the back arrow, hides the
     * call item and clears the activity title.
     */
    public void setActionBarTitle(String titleToBeDisplayed) {

        if (toolbarLayout != null) {

            toolbarLayout.setActionBarTitle(titleToBeDisplayed);

            if (titleToBeDisplayed == null) {
                this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                this.navigationDrawerFragment.showBackButton(false);
                if (this.menu != null && this.menu.getItem(0) != null) {
                    this.menu.getItem(0).setVisible(true);
                }

            } else {
                this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                this.navigationDrawerFragment.showBackButton(true);
                if (this.menu != null && this.menu.getItem(0) != null) {
                    this.menu.getItem(0).setVisible(false);
                }
                this.setTitle("");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Logger.print(TAG, "onSavedInstanceState is called");
    }


    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {

        Logger.print(TAG, "onActivityResult was called");

        // Every result arrives here keyed by the request code used when the screen was started.
        switch (requestCode) {

            case PAYMENT_OPTIONS_ACTIVITY:

                // Without result data the mode defaults to managing forms of payment, so the
                // cancel branch below handles the case where no data was returned.
                IFOPActivity.FOPActivityMode mode = IFOPActivity.FOPActivityMode.MANAGE_FORM_OF_PAYMENT_MODE;

                if (data != null) {

                    mode = IFOPActivity.FOPActivityMode.findByValue(data.getIntExtra(FOPActivity2.MODE, IFOPActivity.FOPActivityMode.MANAGE_FORM_OF_PAYMENT_MODE.value));
                }

                //FOP has been dismissed in any case
                if (resultCode == Activity.RESULT_OK) {

                    // The mode can differ from MANAGE only when data was present, so data is
                    // non-null when these extras are read.
                    if (mode == IFOPActivity.FOPActivityMode.ACCOUNT_REQUIREMENTS_MODE
                            && data.hasExtra(FOPActivity2.ACCT_PAYMENT_ID)
                            && data.hasExtra(FOPActivity2.WS_MOBILE_ACCT_JSON)) {

                        long acctPaymentId = data.getLongExtra(FOPActivity2.ACCT_PAYMENT_ID, -1);

                        // The payment is looked up locally by the returned id, whose default when
                        // the extra holds no value is -1.
                        PaymentObj paymentObj = new DbProvider(this).getPaymentObjById(acctPaymentId);

                        Ws_MobileAccount accountObj = null;

                        try {

                            // A JSON parse failure leaves the account null, which skips the
                            // callback below.
                            accountObj = GsonUtils.fromJson(data.getStringExtra(FOPActivity2.WS_MOBILE_ACCT_JSON), Ws_MobileAccount.class);

                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                        // The stored callback is told which account and payment were chosen and
                        // whether car requesting should continue afterwards; the continue flag is
                        // read back from the same extra key that showAccountRequirementsPage
                        // sends.
                        if (paymentOptionsCallback != null && paymentObj != null && accountObj != null) {

                            paymentOptionsCallback.onAccountRequirementsSelected(
                                    accountObj,
                                    paymentObj,
                                    data.getBooleanExtra(CONTINUE_REQUESTING_CAR_AFTER_FINISH_ACCOUNT_SELECTION, false));
                        }
                    }
                } else {

                    // When managing payments is dismissed without OK, the reservation's default
                    // payment is re-applied so it reflects any changes made on that screen.
                    if (mode == IFOPActivity.FOPActivityMode.MANAGE_FORM_OF_PAYMENT_MODE) {

                        if (getReservation() != null && getReservation().getJobObj() != null) {

                            getReservation().setDefaultPayment(this);
                        }
                    }

                    if (resultCode != Activity.RESULT_OK) {

                        if (paymentOptionsCallback != null) {

                            // The callback learns which mode the payment screen was closed from.
                            paymentOptionsCallback.onFOPActivityBack(mode);
                        }
                    }

                }

                break;

            case RESERVATION_SUMMARY_ACTIVITY:

                // A summary screen that does not return OK starts a new booking. There is no
                // break, so control falls into the job-list case, which acts only on RESULT_OK; an
                // OK summary result carrying JOB_ID is therefore handled exactly like a job-list
                // result.
                if (resultCode != Activity.RESULT_OK) {

                    resetReservation();
                }
            case JOB_LIST_ACTIVITY:

                if (resultCode == Activity.RESULT_OK) {

                    int jobId = -1;

                    if (data != null) {

                        jobId = data.getIntExtra("JOB_ID", -1);
                    }

                    // A job id of 0 or less, including the -1 default when data is missing, resets
                    // to a new reservation; a positive id whose job is not stored changes nothing.
                    if (jobId > 0) {

                        Reservation reservation = new DbProvider(this).getReservation(jobId, AppState.getCurrentProfile(this).getCustId());
                        if (reservation != null) {
                            // The flags are checked in order: reorder and reorder-back queue a
                            // clone for onResumeFragments, a previous job is shown without the
                            // job-list flag, and any other job is shown with the job-list flag
                            // set.
                            if (data.getBooleanExtra("REORDER_RIDE", false)) {
                                this.reorderRideReservation = reservation.cloneReservation(this);
                            } else if (data.getBooleanExtra("REORDER_RIDE_BACK", false)) {
                                this.reorderRideReservation = reservation.cloneReservationBack(this);
                            } else if (data.getBooleanExtra("PREVIOUS_JOB", false)) {
                                this.setReservation(reservation, false);
                            } else {
                                this.setReservation(reservation, true);
                            }
                        }

                    } else {
                        resetReservation();
                    }
                }

                break;

            case PROFILE_ACTIVITY:

                // With the ETG account setting, an existing reservation and a signed-in customer,
                // the reservation is reset only after a sign-in or sign-up; otherwise the map
                // fragment refreshes the current reservation.
                if (resultCode == Activity.RESULT_OK) {
                    if (Config.getIsAccountETGLogic() && getReservation() != null && getReservation().getJobObj() != null
                            && AppState.getCurrentProfile(this) != null && AppState.getCurrentProfile(this).getCustId() > 0) {
                        if (data.getBooleanExtra("CUSTOMER_SIGN_IN_SUGN_UP", false))
                            resetReservation();
                    } else {
                        reservationMapFragment.refreshReservation();
                    }
                }
                break;

            case AUTOCOMPLETE_WEB_ACTIVITY:

                if (resultCode == Activity.RESULT_OK) {

                    if (data.hasExtra("AUTOCOMPLETE_WEB_ACTIVITY_RESULT_STRING_IDENTIFIER")) {

                        // The address JSON is parsed on the computation scheduler and the result
                        // handed to the map fragment on the main thread; a parse failure is only
                        // logged.
                        io.reactivex.Observable.fromCallable(() -> (Ws_Address) GsonUtils.fromJson(
                                data.getStringExtra("AUTOCOMPLETE_WEB_ACTIVITY_RESULT_STRING_IDENTIFIER"),
                                Ws_Address.class))
                                .subscribeOn(Schedulers.computation())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((Ws_Address ws_address) -> {

                                    reservationMapFragment.pushAddressFromAutocompleteView(ws_address);

                                }, (throwable) -> {
                                    Logger.print(TAG, "Can not parse address from web autocomplete");
                                });

                    }
                }
        }
    }


//////////////////////////////////
//////// MapFragment Part ////////
//////////////////////////////////


    @Override
    public void showJobMap(Reservation reservation) {

        Logger.print(TAG, "showJobMap was called");
    }


    /**
     * Time of the last summary start in milliseconds; the initial 0 lets the first request
     * through.
     */
    private Long lastTimeReservationSummaryActivityHasBeenCalled = 0l;

    @Override
    public void openSummary(final Reservation reservation) {

        Logger.print(TAG, "openSummary was called");

        // Nothing is opened while the summary fragment is already visible.
        if (getSupportFragmentManager().findFragmentByTag(ReservationSummaryFragment.TAG) != null &&
                getSupportFragmentManager().findFragmentByTag(ReservationSummaryFragment.TAG).isVisible()) {

            return;
        }

        // ignore repeated calls within a short time so the summary is opened only once
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Each request waits 500 ms and then starts the summary only if more than 2500 ms
                // passed since the last start; for example two calls 100 ms apart both run their
                // Runnables, the first starts the screen and the second finds a difference well
                // under 2500 ms and does nothing.
                if (System.currentTimeMillis() - lastTimeReservationSummaryActivityHasBeenCalled > 2500) {
                    lastTimeReservationSummaryActivityHasBeenCalled = System.currentTimeMillis();

                    Bundle extras = new Bundle();
                    extras.putInt("JOB_ID", reservation.getJobId());
                    extras.putInt("CUST_ID", reservation.getCustId());

                    overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_to_bottom);

                    ActivityUtils.startActivity(ReservationActivity.this, ReservationSummaryActivity.class, extras, true, RESERVATION_SUMMARY_ACTIVITY);
                }
            }
        }, 500);
    }

    @Override
    public void openMiscCharge(Reservation reservation, boolean isSelected) {

        MiscChargeOptionsFragment miscChargeOptionsFragment = null;

        if (this.getSupportFragmentManager().findFragmentByTag(MiscChargeOptionsFragment.TAG) == null ||
                !this.getSupportFragmentManager().findFragmentByTag(MiscChargeOptionsFragment.TAG).isVisible()) {

            miscChargeOptionsFragment = (MiscChargeOptionsFragment) AppFragmentFactory.getMiscChargeOptionFragment(reservation, isSelected);

            // The misc-charge fragment is added on top of the map and put on the back stack, so
            // the default back behaviour removes it; it is not added again while one is visible.
            getSupportFragmentManager().beginTransaction().add(R.id.reservation_fragment, miscChargeOptionsFragment, MiscChargeOptionsFragment.TAG).addToBackStack(MiscChargeOptionsFragment.TAG).commit();

        }
    }

    @Override
    public void onCustNameClicked() {

        ActivityUtils.startActivity(this, ProfileActivity.class, new Bundle(), true, PROFILE_ACTIVITY);
        // The profile screen is started first and the drawer closed 300 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                navigationDrawerFragment.closeDrawer();
            }
        }, 300);
    }

    /**
     * Chosen misc charges go straight to the map fragment found by tag; the fragment must be
     * attached for this cast and call to succeed.
     */
    @Override
    public void onMiscChargesAccepted(List<Ws_MiscCharge> miscCharges, boolean isCheckBoxSelected) {

        ((ReservationMapFragment) this.getSupportFragmentManager().findFragmentByTag(ReservationMapFragment.TAG)).setMiscChargesSelected(miscCharges, isCheckBoxSelected);

    }

    @Override
    public void showBackButton(boolean show) {

        navigationDrawerFragment.showBackButton(show);
    }

    private void setMenuItemIcon() {

        // The icon is loaded at 150 dp square and, when enabled by the init parameters, used as
        // is; if it cannot be loaded a recoloured built-in phone drawable is used; when disabled
        // the blank rectangle is shown. The menu must already exist.
        Bitmap bitmap = IconUtils.loadIcon(getApplicationContext(), "call_dispatcher_icon.png", (int) DisplayUtils.dp2pixel(this, 150), (int) DisplayUtils.dp2pixel(this, 150), IconUtils.ScaleMode.EXACTLY);

        if (AppState.getInitParameters(this).isShowCallBaseIconOnMainScreen()) {

            if (bitmap != null) {

                menu.getItem(0).setIcon(new BitmapDrawable(bitmap));
            } else {

                menu.getItem(0).setIcon(IconUtils.recolorIcon(getApplicationContext(), R.drawable.phonenumber_icon));
            }
        } else {

            menu.getItem(0).setIcon(R.drawable.white_rectangle);
        }
    }

//////////////////////////////////
/////// Reset fragment part //////
//////////////////////////////////

    @Override
    public void resetReservation() {

        // The new reservation is stored and shown first; its default payment is then resolved and
        // the reservation pushed to the map fragment again afterwards.
        Reservation reservation = Reservation.createNewReservation(this);
        setReservation(reservation, false);
        reservationMapFragment.resetReservationFragmentUI(reservation);

        if (reservation != null) {

            DbProvider provider = new DbProvider(this);

            // If the default payment is an account, its display string is the account id. If it is
            // a card belonging to an account, the parent account's display id is used and the
            // parent account's payment record replaces it; a blank parent id leaves no account.
            PaymentObj defPayment = provider.getDefaultPayment(reservation.getCustId());

            String accountDispId = null;

            if (defPayment != null) {

                if (PaymentUtils.isAccount(defPayment.getPaymentType())) {
                    accountDispId = defPayment.getDisplayStr();
                } else {

                    if (defPayment.getParentAcctDispId() != null && !defPayment.getParentAcctDispId().trim().isEmpty()) {
                        accountDispId = defPayment.getParentAcctDispId();

                        defPayment = provider.getPaymentAcct(reservation.getCustId(), accountDispId, null);

                    }
                }

                // Only when both an account id and its payment record are found is the account set
                // on the reservation and its details requested from the server.
                if (accountDispId != null && defPayment != null) {

                    reservation.setAccountDispId(accountDispId);
                    PaymentUtils.loadAccountInfoFromServer(this, defPayment);
                }
            }
        }

        // The map fragment receives the reservation with any account applied and then checks for
        // active rides.
        reservationMapFragment.setReservation(reservation);
        reservationMapFragment.checkForActiveRides(reservation);
    }

    @Override
    public void showMessage(String title, String msg) {

        // A null or blank message shows nothing; a missing or empty title is replaced by "Error".
        if (msg != null && !msg.trim().isEmpty()) {

            if (title != null && !title.isEmpty()) {

                new MessageDialog(this).show(title, msg);

            } else {

                new MessageDialog(this).show("Error", msg);
            }
        }

    }

    /**
     * Both methods slide the toolbar: hiding moves it up by its height, showing returns it to a
     * top margin of 0.
     */
    public void hideActionBar() {

        setMapMoving(true);
    }

    public void showActionBar() {

        setMapMoving(false);
    }

    @Override
    public Menu getMenu() {

        return menu;
    }

    @Override
    public void openJobList() {

        // The flag is cleared before opening, so only a job picked there (not as a previous job)
        // sets it through onActivityResult.
        isFromJobList = false;

        ActivityUtils.startActivity(this, JobListActivity.class, null, true, JOB_LIST_ACTIVITY);
    }

    @Override
    public void openCreditCardEditorForAccount(Ws_MobileAccount accountObj, PaymentOptionsCallback_v2 paymentOptionsCallback_v2) {

        // A null account opens nothing and leaves the stored payment callback unchanged.
        if (null != accountObj) {

            paymentOptionsCallback = paymentOptionsCallback_v2;

            Bundle extras = new Bundle();
            // The payment screen is opened in add-card-for-account mode with the account
            // serialized to JSON; its result comes back under PAYMENT_OPTIONS_ACTIVITY.
            extras.putInt(FOPActivity2.MODE, IFOPActivity.FOPActivityMode.ADD_CREDIT_CARD_FOR_ACCOUNT_MODE.value);
            extras.putString(FOPActivity2.WS_MOBILE_ACCT_JSON, GsonUtils.toGsonString(accountObj));

            ActivityUtils.startActivity(this, FOPActivity2.class, extras, true, PAYMENT_OPTIONS_ACTIVITY);

        }
    }

    @Override
    public void openPaymentActivity(String accountName, boolean continueRequesting, final boolean runCallback, PaymentOptionsCallback_v2 paymentOptionsCallback_v2) {

        // Only the callback is kept from the arguments; the payment screen always opens in manage
        // mode.
        paymentOptionsCallback = paymentOptionsCallback_v2;

        Bundle extras = new Bundle();
        extras.putInt(FOPActivity2.MODE, IFOPActivity.FOPActivityMode.MANAGE_FORM_OF_PAYMENT_MODE.value);

        ActivityUtils.startActivity(this, FOPActivity2.class, extras, true, PAYMENT_OPTIONS_ACTIVITY);
    }

    @Override
    public void showAccountRequirementsPage(String accountName, boolean continueRequesting, PaymentOptionsCallback_v2 paymentOptionsCallback_v2) {

        paymentOptionsCallback = paymentOptionsCallback_v2;

        Bundle extras = new Bundle();
        extras.putString(FOPActivity2.ACCT_NAME, accountName);
        // The continue flag travels to the payment screen and is expected back under the same key
        // in onActivityResult.
        extras.putBoolean(CONTINUE_REQUESTING_CAR_AFTER_FINISH_ACCOUNT_SELECTION, continueRequesting);
        extras.putInt(FOPActivity2.MODE, IFOPActivity.FOPActivityMode.ACCOUNT_REQUIREMENTS_MODE.value);
        ActivityUtils.startActivity(this, FOPActivity2.class, extras, true, PAYMENT_OPTIONS_ACTIVITY);
    }

    @Override
    public synchronized void showProgress() {

        Logger.print(TAG, "showProgress counter is " + progressCounter);

        // Example: two calls raise the counter to 2, but only the 0 to 1 step posts the show; the
        // bar stays visible until both calls are matched by hides.
        progressCounter++;

        if (progressCounter == 1) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    Logger.print(TAG, "showing progress");
                    progressBar.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public synchronized void hideProgress(final boolean force) {

        Logger.print(TAG, "hideProgress counter is " + progressCounter);

        // Without force the bar hides only when the count reaches 0 or below; force hides it at
        // once. Both reset the count to 0, so later shows start again from 1.
        progressCounter--;

        if (force || progressCounter <= 0) {

            progressCounter = 0;

            handler.post(new Runnable() {
                @Override
                public void run() {

                    Logger.print(TAG, "hiding progress");
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void hideProgress() {

        hideProgress(false);
    }

    @Override
    public void setProgressWhiteColor() {

        // Colour changes are posted to the handler so they run on the UI thread whatever thread
        // calls them.
        handler.post(() -> {

            progressBar.setSmoothProgressDrawableColor(ContextCompat.getColor(this, R.color.white));
        });
    }

    @Override
    public void setProgressCompanyColor() {

        handler.post(() -> {

            progressBar.setSmoothProgressDrawableColors(this.getResources().getIntArray(R.array.company_colors));
        });
    }

    /**
     * When a broadcast arrives while a map fragment is attached, the reservation is rebuilt from
     * the launch intent (replacing the current one) and a new map fragment replaces the attached
     * one.
     */
    private class GoogleMapNPEReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (getSupportFragmentManager().findFragmentByTag(ReservationMapFragment.TAG) != null) {

                reservationMapFragment = (ReservationMapFragment) AppFragmentFactory.getReservationMapFragment(true, getReservationToCreateFragment());

                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.reservation_fragment, reservationMapFragment, ReservationMapFragment.TAG)
                        .commit();
            }
        }
    }

    /**
     * Keeps the overlay clickable while it fades in either direction so touches are caught
     * mid-animation, then leaves it clickable only if the final state is blocked, whether the
     * animation ended or was cancelled.
     */
    class BlockAnimatorListener implements Animator.AnimatorListener {

        private final boolean block;

        public BlockAnimatorListener(boolean block) {

            this.block = block;
        }

        @Override
        public void onAnimationStart(Animator animation) {

            blockView.setClickable(true);
        }

        @Override
        public void onAnimationEnd(Animator animation) {

            blockView.setClickable(block);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

            blockView.setClickable(block);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Maps the animated 0 to 170 value onto view alpha by dividing by 255; for example 170 gives
     * about 0.67 and 0 makes the overlay fully transparent.
     */
    private ValueAnimator.AnimatorUpdateListener blockAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {

            blockView.setAlpha((float) ((Integer) animation.getAnimatedValue()) / (float) 255);
        }
    };

    public void setActionBarTitle(String title, Object... params) {

        toolbarLayout.setActionBarTitle(title, params);
    }

    /**
     * Animates the toolbar's top margin over 200 ms towards a negative offset derived from its
     * height when moving, or towards 0 when not. A running animation is cancelled first so two
     * animations never write the margin at once.
     */
    public void setMapMoving(boolean moving) {

        float endY = 0;

        if (moving) {
            endY = -DisplayUtils.dp2pixel(this, toolbarLayout.getHeight());
        } else {
            endY = 0;
            endY = DisplayUtils.dp2pixel(this, endY);
        }

        if (valueAnimator != null) {
            valueAnimator.cancel();
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolbarLayout.getLayoutParams();

        valueAnimator = new ObjectAnimator();
        valueAnimator = ObjectAnimator.ofFloat(layoutParams.topMargin, endY);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                RelativeLayout.LayoutParams currentLayoutParams = (RelativeLayout.LayoutParams) toolbarLayout.getLayoutParams();
                // Each frame truncates the float value to an int and writes it as the top margin,
                // keeping the other margins unchanged.
                int value = ((Float) animation.getAnimatedValue()).intValue();
                currentLayoutParams.setMargins(currentLayoutParams.leftMargin, value, currentLayoutParams.rightMargin, currentLayoutParams.bottomMargin);
                toolbarLayout.setLayoutParams(currentLayoutParams);
            }
        });

        valueAnimator.start();
    }

    /**
     * Shows a warning and opens the profile screen only when OK is pressed; dismissing does
     * nothing.
     */
    public void handleNoProfileOnDevice() {

        MessageOkDialog messageOkDialog = new MessageOkDialog(this)
                .setDialogTitle("Warning")
                .setDialogMessage("You are not registered user for this application. Would you like to login or create new profile?")
                .setDialogOkButtonText("Login or create profile");

        messageOkDialog.show(new MessageOkDialog.Callback() {

            @Override
            public void onOk() {

                Bundle args = new Bundle();

                ActivityUtils.startActivity(ReservationActivity.this, ProfileActivity.class, args, true, PROFILE_ACTIVITY);
            }

            @Override
            public void onDismiss() {


            }

        });
    }

    /**
     * Marks the clone, makes it current and updates the old fragment, then replaces that fragment
     * with a fresh one built from the clone so the map starts from the reordered ride.
     */
    public void reorderRide(Reservation reservCloned) {

        Logger.print(TAG, "startReorderRideProcess was called");

        reservCloned.setCloned(true);
        setReservation(reservCloned, false);

        reservationMapFragment.setReservation(getReservation());

        reservationMapFragment = (ReservationMapFragment) AppFragmentFactory.getReservationMapFragment(true, getReservation());

        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.view_fade_in, R.anim.view_fade_out)
                .replace(R.id.reservation_fragment, reservationMapFragment, ReservationMapFragment.TAG)
                .commit();
    }


    ///////// IReservationActivity coding section //////////

    private void callPhoneNumber(final String phoneNumber, final String description) {
        // Devices that report no phone radio get a dialog showing the number instead of a dial
        // attempt.
        TelephonyManager tManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

        if (tManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {

            showMessage("Call " + description, "Your device does not support phone calls. " + description + " phone number is " + phoneNumber);

        } else {

            DeviceUtils.callNumber(ReservationActivity.this, phoneNumber, new DeviceUtils.CallNumberCallback() {

                @Override
                public void onPermissionRequired(String permission) {

                    // When dialling needs a permission it is requested; granting dials without a
                    // second check and refusing shows a warning.
                    onRequestPermissions(new String[]{permission}, new RequestPermissionsCallback() {
                        @Override
                        public void onPermissionsGranted() {

                            DeviceUtils.callNumberNoPermissionsCheck(ReservationActivity.this, phoneNumber);
                        }

                        @Override
                        public void onPermissionsRejected(List<PermissionInfo> permissionsList) {

                            showMessage("Warning", "Unable to make a call without permission");
                        }
                    });
                }
            });
        }
    }

    /**
     * Public entry point for callers outside this class; it uses "Dispatcher" as the description
     * shown when the device cannot place calls.
     */
    @Override
    public void callPhoneNumber(String phoneNumber) {
        callPhoneNumber(phoneNumber, "Dispatcher");
    }

    @Inject
    DispatchingAndroidInjector<Fragment> fragmentDispatchingAndroidInjector;


    /**
     * Supplies the injector that Dagger uses for fragments attached to this activity.
     */
    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {

        return dispatchingAndroidInjector;
    }

    /**
     * Returns the activity itself, used where a Context is needed in the reservation setup code.
     */
    private Context getContext() {

        return this;
    }

    /**
     * Returns the id of the container that holds the main fragment.
     */
    @Override
    public int getMainFragmentId() {

        return R.id.reservation_fragment;
    }
}
