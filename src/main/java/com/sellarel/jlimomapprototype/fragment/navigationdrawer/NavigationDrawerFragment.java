/*
 * Hosts the app's navigation drawer: it builds the menu option list and a profile-switcher list,
 * and reports menu picks to the host activity through NavigationDrawerCallbacks. The host must
 * call setUp once the view exists. setUp wires an ActionBarDrawerToggle whose close handler
 * delivers the position saved in pendingMenuPosition, so a menu tap only takes effect after the
 * drawer finishes closing. The profile list is rebuilt from the local profile database on each
 * resume and after each switch. It is shown and hidden by animating its layout height, and only
 * when multiple profiles are enabled in the init parameters.
 */
package com.sellarel.jlimomapprototype.fragment.navigationdrawer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileActivity;
import com.sellarel.jlimomapprototype.adapter.MenuOption;
import com.sellarel.jlimomapprototype.adapter.MenuOptionsAdapter;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.fragment.navigationdrawer.model.ProfileListItem;
import com.sellarel.jlimomapprototype.utils.ActivityUtils;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.view.IconView;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerFragment extends Fragment {
    public static final String TAG = "com.sellarel.jlimomapprototype.fragment.navigationdrawer.NavigationDrawerFragment";

    /**
     * These ids are stored in each MenuOption, but the callback receives a list position, not an
     * id. getOption(position) maps a position back to its option; for example, position 0 is the
     * NEW_RIDE option with id 8.
     */
    public static final int NEW_RIDE  = 8;
    public static final int MY_TRIPS  = 0;
    public static final int PROFILE   = 1;
    public static final int PAYMENT   = 2;
    public static final int SUPPORT   = 3;
    public static final int ABOUT     = 4;
    public static final int FEEDBACK  = 5;
    public static final int SETTINGS  = 6;
    public static final int TERMS     = 7;
    public static final int DEBUG_MENU = 9;

    /**
     * Preference key for the flag that is read in onCreate and written to true the first time the
     * drawer opens.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
    private Handler handler = new Handler();
    private NavigationDrawerCallbacks callback;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private View fragmentContainerView;
    private boolean userLearnedDrawer;
    private IconView companyLogoIV;

    /**
     * -1 means no selection is waiting. selectItem sets it, and onDrawerClosed delivers it and
     * resets it.
     */
    private int pendingMenuPosition = -1;
    private Toolbar toolbar;

    private ListView drawerListView;
    /**
     * Filled in onCreateView, and the order of insertion fixes each option's list position.
     */
    private List<MenuOption> optionList = new ArrayList<MenuOption>();

    private ListView profileListLV;

    private TrRobotoTextView custNameTV;
    private RelativeLayout ndIconNameWrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(PREF_USER_LEARNED_DRAWER, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
        // be called.
        setHasOptionsMenu(true);
    }

    public void setNavigationDrawerIcon(Bitmap iconBitmap) {
        companyLogoIV.setIcon(iconBitmap);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout nd = (RelativeLayout) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        custNameTV = (TrRobotoTextView) nd.findViewById(R.id.nd_cust_name_tv);
        ndIconNameWrapper = (RelativeLayout) nd.findViewById(R.id.nd_container);
        ndIconNameWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the name area toggles the profile list, but only when multiple profiles
                // are enabled and the list adapter, which is first set in onResume, has rows.
                if (AppState.getInitParameters(getActivity()) != null
                        && AppState.getInitParameters(getActivity()).isEnableMultipleProfiles()) {

                    if (profileListLV != null && profileListLV.getAdapter() != null && profileListLV.getAdapter().getCount() > 0) {
                        switchProfileListVisibility();
                    }
                }
            }
        });

        profileListLV = (ListView) nd.findViewById(R.id.nd_profile_listview);
        profileListLV.setOnItemClickListener(profileListOnItemClickListener);

        companyLogoIV = (IconView) nd.findViewById(R.id.nd_company_logo);
        setNavigationDrawerIcon(IconUtils.getCompIconByType(getContext(), IconUtils.CompIconType.MENU_ICON));
        // In #AARRGGBB form, 00 alpha makes the logo's back paint fully transparent.
        companyLogoIV.setBackPaintColor(Color.parseColor("#00ffffff"));

        RelativeLayout headerLayout = (RelativeLayout) nd.findViewById(R.id.menu_drawer_header_relativelayout);
        // Attaching a listener makes the header clickable, so taps on it are consumed here and do
        // nothing.
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        drawerListView = (ListView) nd.findViewById(R.id.menu_drawer_listview);
        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });

        // Positions depend on which optional entries are added. With Payment left out for
        // access-a-ride, Settings moves from position 4 to position 3.
        optionList.add(new MenuOption(NEW_RIDE, "New ride", "ic_reodrer_24dp.png", false));
        optionList.add(new MenuOption(MY_TRIPS, "My rides", "menu_trips.png", false));
        optionList.add(new MenuOption(PROFILE, "Profile", "menu_profile.png", false));

        if (!AppState.isAccessARide(getContext())) {
            optionList.add(new MenuOption(PAYMENT, "Payment", "menu_payment.png", false));
        }

        optionList.add(new MenuOption(SETTINGS, "Settings", "menu_settings.png", false));
        optionList.add(new MenuOption(SUPPORT, "Support", "menu_support.png", true));
        optionList.add(new MenuOption(ABOUT, "About", "menu_about.png", false));

        if (AppState.getInitParameters(getActivity()).isShowTermsAndConditionsInMobileAppMenu()) {
            optionList.add(new MenuOption(TERMS, "Terms and Conditions", "menu_about.png", false));
        }

        if (!AppState.getInitParameters(getActivity()).isHideFeedbackFromMenu()) {
            optionList.add(new MenuOption(FEEDBACK, "Feedback", "menu_feedback.png", false));
        }

        if (Config.ENABLE_LOGS || DeviceUtils.isDebugModeOn(getContext())) {
            optionList.add(new MenuOption(DEBUG_MENU, "Debug", "debug_icon.png", true));
        }

        MenuOptionsAdapter adapter = new MenuOptionsAdapter(getActivity(), optionList);
        drawerListView.setAdapter(adapter);
        return nd;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is rebuilt on every resume so that profiles created in ProfileActivity
        // appear. The list then starts collapsed, and this call also sets the arrow icon on the
        // name.
        profileListLV.setAdapter(generateAdapter());
        profileListLV.setDivider(null);
        setProfileListVisibility(false);
    }

    /**
     * Builds one row per stored profile that has a positive custId and at least one name part,
     * leaving out the current profile. It then appends a -1 "Add new profile" row, so the list is
     * never empty.
     */
    private NavDrawerProfileListAdapter generateAdapter() {
        List<ProfileListItem> itemList = new ArrayList<>();
        List<Ws_Profile> profileList = new DbProvider(getActivity()).getAllProfiles();
        Ws_Profile currentProfile = AppState.getCurrentProfile(getActivity());
        // A current profile without a positive custId is treated as absent, so no stored profile
        // gets skipped as current.
        if (currentProfile != null && currentProfile.getCustId() <= 0) {
            currentProfile = null;
        }

        for (Ws_Profile profile : profileList) {
            String fullName;
            if (profile != null && profile.getCustId() > 0 && (profile.getNameFirst() != null || profile.getNameLast() != null)) {
                fullName = profile.getNameFirst() + " " + profile.getNameLast();
                ProfileListItem profileListItem = new ProfileListItem(profile.getCustId(), fullName);

                if (currentProfile != null && profileListItem.getCustId() == currentProfile.getCustId()) {
                    continue;
                }

                // The customer's payment account supplies the account display id and employee id
                // that the adapter shows under the name.
                Ws_MobileAccount custAccount = PaymentUtils.getCustomerAccount(getActivity(), profileListItem.getCustId());
                if (custAccount != null) {
                    profileListItem.setAccountName(custAccount.getAccountDispId());
                    profileListItem.setEmployeeId(custAccount.getEmployeeId());
                }
                itemList.add(profileListItem);
            }
        }

        // The -1 id is the marker that the click listener treats as "create a profile" and that
        // the adapter uses to hide the extra lines.
        itemList.add(new ProfileListItem(-1, " + Add new profile"));
        NavDrawerProfileListAdapter adapter = new NavDrawerProfileListAdapter(getActivity(), itemList);
        return adapter;
    }

    private AdapterView.OnItemClickListener profileListOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A positive custId switches profiles. The profile is loaded from the database and
            // used only if its id matches. The list is then regenerated, so the new current
            // profile drops out and the old one reappears. Finally the header name is updated and
            // the list collapses.
            if (AppState.getInitParameters(getActivity()) != null && AppState.getInitParameters(getActivity()).isEnableMultipleProfiles()) {

                if (profileListLV.getAdapter() != null) {
                    ArrayAdapter<ProfileListItem> adapter = (ArrayAdapter<ProfileListItem>) profileListLV.getAdapter();
                    if (position < adapter.getCount()) {
                        int custId = adapter.getItem(position).getCustId();
                        if (custId > 0) {

                            Ws_Profile profile = new DbProvider(getActivity()).getProfile(custId);
                            if (profile != null && profile.getCustId() == custId) {
                                AppState.setCurrentProfile(getActivity(), profile);
                                profileListLV.setAdapter(generateAdapter());

                                // Null name parts are skipped. A missing first name still leaves a
                                // leading space before the last name, and setCustNameTV shows that
                                // because it is not blank after trim.
                                String profileName = "";
                                if (profile.getNameFirst() != null) {
                                    profileName += profile.getNameFirst();
                                }

                                if (profile.getNameLast() != null) {
                                    profileName += " " + profile.getNameLast();
                                }

                                setCustNameTV(profileName);
                                setProfileListVisibility(false);
                            }

                        } else if (custId == -1) {
                            // The -1 row hides the list, opens ProfileActivity with the
                            // CREATE_NEW_PROFILE flag set, and then closes the drawer.
                            profileListLV.setVisibility(View.GONE);
                            setProfileListVisibility(false);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean(ProfileActivity.CREATE_NEW_PROFILE, true);
                            ActivityUtils.startActivity(getActivity(), ProfileActivity.class, bundle);
                            closeDrawer();
                        }
                    }
                }
            }
        }
    };

    /**
     * For an out-of-range position, the stack trace is printed and null is returned instead of
     * throwing.
     */
    public MenuOption getOption(final int position) {
        if (optionList != null) {
            try {
                return optionList.get(position);
            } catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public boolean isDrawerOpen() {
        // Returns false until setUp has supplied the drawer layout.
        return drawerLayout != null && drawerLayout.isDrawerOpen(fragmentContainerView);
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // Precondition: the activity must be an AppCompatActivity with a support action bar.
        // drawerToggle is created only here, yet showBackButton, onConfigurationChanged and
        // onOptionsItemSelected dereference it directly, so they need setUp to have run.
        fragmentContainerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        // set a custom shadow that overlays the main content when the drawer opens
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        drawerToggle = new ActionBarDrawerToggle(
                getActivity(),
                this.drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        ) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Drawer events can arrive after the fragment is detached, and the code below
                // needs getActivity(), so it returns early in that case.
                if (!isAdded()) {
                    return;
                }

                setProfileListVisibility(false);

                // The deferred menu pick is delivered only now that the drawer is shut, then
                // cleared so a later close without a tap does not repeat it.
                if (pendingMenuPosition != -1) {
                    if (callback != null){
                        callback.onNavigationDrawerItemSelected(pendingMenuPosition);
                    };
                    pendingMenuPosition = -1;
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }
                setProfileListVisibility(false);

                // The flag is persisted only on the first open. Later opens skip the preference
                // write.
                if (!userLearnedDrawer) {
                    userLearnedDrawer = true;
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).apply();
                }
            }
        };

        drawerToggle.setHomeAsUpIndicator(R.drawable.ic_back);
        // syncState is posted so that it runs after the drawer layout's pending work, once its
        // open or closed state is settled.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    private void selectItem(int position) {
        closeDrawer();
        pendingMenuPosition = position;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement NavigationDrawerCallbacks, and otherwise attaching
            // fails with this message.
            callback = (NavigationDrawerCallbacks)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a drawer close after detach does not call into the old activity; the
        // callback is null-checked there.
        callback = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // If the drawer is open, show the global app actions in the action bar. See also
        // showGlobalContextActionBar, which controls the top-left area of the action bar.
        if (drawerLayout != null && isDrawerOpen()) {
            inflater.inflate(R.menu.global, menu);
            showGlobalContextActionBar();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button tap to open or close the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showGlobalContextActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    private ActionBar getActionBar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        return activity.getSupportActionBar();
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void closeDrawer() {
        // The work is posted to the handler, so it runs later rather than inside the current call.
        // The null check makes the call do nothing before setUp.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (drawerLayout != null) {
                    setProfileListVisibility(false);
                    drawerLayout.closeDrawer(fragmentContainerView);
                }
            }
        });
    }

    public void openDrawer() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (drawerLayout != null) {
                    setProfileListVisibility(false);
                    drawerLayout.openDrawer(fragmentContainerView);
                }
            }
        });
    }

    public void showDebugMenu(boolean show) {
    }

    public void showBackButton(boolean show) {
        // Passing true turns off the drawer indicator, so the ic_back home-as-up indicator set in
        // setUp shows instead.
        drawerToggle.setDrawerIndicatorEnabled(!show);
    }

    public void setCustNameTV(String name) {
        // A null or whitespace-only name hides the view instead of showing an empty label.
        if (name != null && !name.trim().isEmpty()) {
            custNameTV.setVisibility(View.VISIBLE);
            custNameTV.setTrText(name);
        } else {
            custNameTV.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the most recently started profile-list animation.
     */
    ValueAnimator valueAnimator;

    /**
     * Animates the list's layout height, so it requires the profile adapter set in onResume. The
     * target height is (10dp + name view height) × row count. For example, at density 3 with a
     * 60px name view and 3 rows, that is (30 + 60) × 3 = 270px. Hiding animates from the current
     * height down to 0. When multiple profiles are disabled, the method does nothing.
     */
    private void setProfileListVisibility(boolean visible) {
        if (!AppState.getInitParameters(getActivity()).isEnableMultipleProfiles()) {
            return;
        }
        int margin = (int)DisplayUtils.dp2pixel(getContext(), 10);
        int desiredListHeight = (margin + custNameTV.getHeight()) * profileListLV.getAdapter().getCount();

        if (visible) {
            valueAnimator = ObjectAnimator.ofFloat(new float[]{0, desiredListHeight});
        } else {
            valueAnimator = ObjectAnimator.ofFloat(new float[]{profileListLV.getHeight(), 0});
        }
        // Lists of more than 4 rows animate over 150 ms, and shorter ones over 70 ms.
        valueAnimator.setDuration(profileListLV.getAdapter().getCount() > 4 ? 150 : 70);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame truncates the animated float to whole pixels and applies it as the
                // list's layout height.
                Float value = (Float) valueAnimator.getAnimatedValue();
                int v = value.intValue();

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) profileListLV.getLayoutParams();
                lp.height = v;
                profileListLV.setLayoutParams(lp);
                profileListLV.invalidate();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // When showing, the height is set to 0 before the list becomes visible, so the
                // list grows from nothing. When hiding, the list stays VISIBLE until the animation
                // ends.
                if (visible) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) profileListLV.getLayoutParams();
                    lp.height = 0;
                    profileListLV.setLayoutParams(lp);
                    profileListLV.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!visible) {
                    profileListLV.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();


        // Swaps the arrow icon on the right of the name to match the new state.
        if (custNameTV != null) {
            String imageName = visible ? "slider_open.png" : "slider_close.png";
            Bitmap bitmap = IconUtils.loadIcon(getActivity(), imageName);
            IconUtils.setTextViewIcon(getActivity(), custNameTV, imageName, bitmap, (int) DisplayUtils.dp2pixel(getActivity(), 20), IconUtils.ButtonIconPlace.RIGHT);
        }
    }

    private void switchProfileListVisibility() {
        if (!AppState.getInitParameters(getActivity()).isEnableMultipleProfiles()) {
            return;
        }
        if (profileListLV != null) {
            // This reads the current visibility. During a hide animation the list is still
            // VISIBLE, so another tap starts a second hide.
            if (profileListLV.getVisibility() == View.VISIBLE) {
                setProfileListVisibility(false);
            } else {
                setProfileListVisibility(true);
            }
        }
    }

    /**
     * The host activity implements this. onNavigationDrawerItemSelected receives the tapped row's
     * list position.
     */
    public static interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
        void onCustNameClicked();
    }
}
