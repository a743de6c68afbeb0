/*
 * Hosts the profile flow screens in R.id.profile_frame. The injected presenter decides which
 * screen comes next and calls the View methods, and those open screens as roots. The fragments
 * call the IProfileActivity methods, and those push screens onto the back stack or start profile,
 * activation and account-link requests through ProfileUtils. resultIntent is shared by every path
 * and is always returned with RESULT_OK; it is flagged when sign-in or sign-up succeeds. The order
 * of steps matters: injection happens before super.onCreate, and presenter.init runs only on a
 * fresh start.
 */
package com.sellarel.jlimomapprototype.activity.profile.v1;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.IProgressActivity;
import com.sellarel.jlimomapprototype.activity.PermissionActivity;
import com.sellarel.jlimomapprototype.activity.profile.IProfileActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.dialog.ActivateProfileDlg_v2;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.fragment.IBackButtonHandler;
import com.sellarel.jlimomapprototype.fragment.profile.OptionsFragment;
import com.sellarel.jlimomapprototype.fragment.profile.ProfileFragment;
import com.sellarel.jlimomapprototype.fragment.profile.ProfileFragmentFactory;
import com.sellarel.jlimomapprototype.fragment.profile.StartProfileFragment;
import com.sellarel.jlimomapprototype.fragment.profile.loginwizard.LoginWizardFragment;
import com.sellarel.jlimomapprototype.fragment.profile.mta.registration.RegistrationAccountFragment;
import com.sellarel.jlimomapprototype.fragment.profile.privacypolicy.PrivacyPolicyFragment;
import com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment.ProfileEditorFragment;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.jlimomapprototype.view.ToolbarLayout;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.OAuthProviderType;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.profile.Ws_Profile;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.UUID;

import javax.inject.Inject;

public class ProfileActivity extends PermissionActivity implements IProfileActivity, ProfileActivityContract.View,
        IProgressActivity, HasSupportFragmentInjector {

    /**
     * Used as the log tag when an asynchronously built screen cannot be created.
     */
    public static final String TAG = ProfileActivity.class.getCanonicalName();
    public static final String CREATE_NEW_PROFILE = "CREATE_NEW_PROFILE";
    /**
     * Key of the boolean extra set on the result when sign-in or sign-up succeeds. The string
     * value is used exactly as it stands.
     */
    public static final String CUSTOMER_SIGN_IN_SIGN_UP = "CUSTOMER_SIGN_IN_SUGN_UP";

    /**
     * Supplied by AndroidInjection in onCreate.
     */
    @Inject
    ProfileActivityContract.Presenter presenter;

    ToolbarLayout toolbarLayout;
    RelativeLayout progressLayout;
    TrTextView progressLayoutTV;
    FrameLayout fragmentLayout;

    /**
     * One intent for the activity's whole life. Extras added later reach the caller because
     * setResult is called with it again before finish.
     */
    private final Intent resultIntent = new Intent();
    /**
     * Read by onPrepareOptionsMenu; showMenu changes it.
     */
    private boolean menuVisible = true;
    /**
     * Created on first use by getMGoogleApiClient and reused afterwards.
     */
    private GoogleApiClient googleApiClient;

    public interface AppleTokenCallback {
        /**
         * Receives the refresh_token, or the code when there is no refresh_token, taken from the
         * Apple redirect URL.
         */
        void onTokenReceived(String refreshToken);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the presenter and the fragment injector are
        // ready when super restores fragments that may ask for injection.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);

        Toolbar toolbar = toolbarLayout.findViewById(R.id.general_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        // The progress overlay starts hidden until a request shows it.
        hideProgress();

        boolean createNewProfile = false;
        boolean openToEdit = false;
        // The flags come from a nested "ARGS" bundle. If that bundle is absent, both flags stay
        // false.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("ARGS")) {
            Bundle args = getIntent().getExtras().getBundle("ARGS");
            createNewProfile = args.getBoolean(CREATE_NEW_PROFILE, false);
            openToEdit = args.getBoolean(OPEN_TO_EDIT_PROFILE, false);
        }
        // The result is set at once, so leaving the screen in any way still returns RESULT_OK with
        // resultIntent.
        setResult(RESULT_OK, resultIntent);
        // After recreation the fragment manager restores the screen by itself, and calling init
        // again would open a new root over it.
        if (savedInstanceState == null) {
            presenter.init(createNewProfile, openToEdit);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        // Returns the injector that PermissionActivity received, so that fragments hosted here can
        // be injected.
        return dispatchingAndroidInjector;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs again after each invalidateOptionsMenu call, so showMenu(false) hides every item.
        if (!menuVisible) {
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(false);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow follows the same chain as the hardware back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The first handler that returns true consumes the press. The order is: the current
        // profile fragment, any other back-button handler, the presenter, the fragment back stack,
        // and last closeActivity.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.profile_frame);
        if (current instanceof ProfileFragment && ((ProfileFragment) current).onBackButtonPressed()) {
            return;
        }
        if (current instanceof IBackButtonHandler && ((IBackButtonHandler) current).handleBackButton()) {
            return;
        }
        if (presenter.onBackButtonPressed()) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        closeActivity();
    }

    private void showFragment(Fragment fragment, String tag, boolean addToBackStack) {
        // No transactions are started while the activity is finishing.
        if (isFinishing()) return;
        FragmentManager manager = getSupportFragmentManager();
        // A screen that is not added to the back stack becomes the new root: all entries are
        // popped first. For example, after pushing the login screen, opening the editor this way
        // leaves an empty stack, so back then goes to the presenter and then to closeActivity.
        if (!addToBackStack && manager.getBackStackEntryCount() > 0) {
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        if (addToBackStack) {
            // commitAllowingStateLoss lets callbacks that arrive after onSaveInstanceState still
            // switch screens. The cost is that such a change can be lost if the activity is
            // recreated.
            manager.beginTransaction().replace(R.id.profile_frame, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
        } else {
            manager.beginTransaction().replace(R.id.profile_frame, fragment, tag).commitAllowingStateLoss();
        }
    }

    private void showFragment(Observable<Fragment> fragmentObservable, String tag) {
        // The fragment is delivered on the main thread because fragment transactions need it. A
        // failure is only logged, and the current screen stays.
        fragmentObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fragment -> showFragment(fragment, tag, false),
                        throwable -> Logger.print(TAG, "can not create fragment " + tag));
    }

    // ---- ProfileActivityContract.View ----

    @Override
    public void setSignInSignUpSuccess() {
        // setResult is called again with the same intent so that the flag is part of the result.
        resultIntent.putExtra(CUSTOMER_SIGN_IN_SIGN_UP, true);
        setResult(RESULT_OK, resultIntent);
    }

    @Override
    public void showChargeAgreeView(Ws_Profile profile) {
        // Screens that the presenter opens through this Observable path are always shown as roots,
        // without a back-stack entry.
        showFragment(PrivacyPolicyFragment.getInstance(new PrivacyPolicyFragment.PrivacyPolicyFragmentArgs(profile)), PrivacyPolicyFragment.TAG);
    }

    @Override
    public void openStartLoginView() {
        showFragment(StartProfileFragment.getInstance(), StartProfileFragment.TAG);
    }

    @Override
    public void openStartMTALoginView() {
        showFragment(com.sellarel.jlimomapprototype.fragment.profile.mta.start.StartProfileFragment.getInstance(),
                com.sellarel.jlimomapprototype.fragment.profile.mta.start.StartProfileFragment.TAG);
    }

    @Override
    public void openRegisterAccountView(Ws_Profile profile) {
        showFragment(RegistrationAccountFragment.getInstance(), RegistrationAccountFragment.TAG);
    }

    @Override
    public void openEditProfileViewForMode(ProfileEditorFragment.ProfileEditorState mode) {
        ProfileFragment fragment = ProfileFragmentFactory.getProfileEditorFragment(new ProfileFragmentFactory.ProfileEditorFragmentArgs(mode));
        // Opened as the root screen, unlike startSignUp, which pushes the same editor onto the
        // back stack.
        showFragment(fragment.getFragment(), ProfileEditorFragment.TAG, false);
    }

    // ---- IProgressActivity ----

    @Override
    public void showProgress(String text) {
        // Sets the overlay text before showing the overlay. hideProgress keeps the text for the
        // next time.
        progressLayoutTV.setTrText(text);
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    // ---- IProfileActivity ----

    @Override
    public void setActivityTitle(String title) {
        toolbarLayout.setActionBarTitle(title);
    }

    @Override
    public void startSignUp() {
        ProfileFragment fragment = ProfileFragmentFactory.getProfileEditorFragment(
                new ProfileFragmentFactory.ProfileEditorFragmentArgs(ProfileEditorFragment.ProfileEditorState.NEW_PROFILE));
        // Pushed onto the back stack, so back returns to the screen that started sign-up.
        showFragment(fragment.getFragment(), ProfileEditorFragment.TAG, true);
    }

    @Override
    public void startLogin() {
        showFragment(ProfileFragmentFactory.getLoginWizardFragment().getFragment(), LoginWizardFragment.TAG, true);
    }

    public void openSignInWithPhoneNumberFragment(String phoneNumber) {
        // Opens the login wizard with the given phone number and pushes it onto the back stack.
        showFragment(LoginWizardFragment.newInstance(phoneNumber), LoginWizardFragment.TAG, true);
    }

    @Override
    public void startAccountRegistrationLogic() {
        ProfileFragment fragment = ProfileFragmentFactory.getAccountWizardFragment(ProfileFragmentFactory.AccountWizardFragmentType.ADD_PROFILE, null);
        // The tag comes from the wizard fragment itself, so the back-stack entry uses that tag.
        showFragment(fragment.getFragment(), fragment.getFragmentTag(), true);
    }

    @Override
    public void setProfile(Ws_Profile profile) {
        // A null profile is ignored. Otherwise the overlay is hidden and the presenter picks the
        // next screen for this profile.
        if (profile == null) return;
        hideProgress();
        presenter.processProfile(profile);
    }

    @Override
    public void showMenu(boolean menuVisible) {
        this.menuVisible = menuVisible;
        // invalidateOptionsMenu makes the framework call onPrepareOptionsMenu again, which applies
        // the new flag.
        invalidateOptionsMenu();
    }

    @Override
    public void showOptions() {
        // over the profile editor, which stays as it is (its onResume looks for the options on screen)
        getSupportFragmentManager().beginTransaction().add(R.id.profile_frame, ProfileFragmentFactory.getOptionsFragment().getFragment(), OptionsFragment.TAG)
                .addToBackStack(OptionsFragment.TAG).commitAllowingStateLoss();
    }

    @Override
    public boolean isOptionsFragmentRunning() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(OptionsFragment.TAG);
        // An options fragment that is still in the manager but is being removed, for example
        // during a pop, counts as not running.
        return fragment != null && fragment.isAdded() && !fragment.isRemoving();
    }

    @Override
    public void setBackToolbarButtonVisible(boolean visible) {
        if (getSupportActionBar() != null) {
            // The action bar can be missing, so the call is guarded.
            getSupportActionBar().setDisplayHomeAsUpEnabled(visible);
        }
    }

    @Override
    public void refreshActivity(boolean resetReservation) {
        if (resetReservation) {
            // Marks the result as a successful sign-in so that the caller can act on it.
            setSignInSignUpSuccess();
        }
        hideProgress();
        // Starts the flow again as on a fresh start, without the create or edit flags.
        presenter.init(false, false);
    }

    @Override
    public void closeActivity() {
        Ws_Profile profile = AppState.getCurrentProfile(this);
        // Closes at once when there is no stored profile, when it has no server id (custId of 0 or
        // less), or when it is already active.
        if (profile == null || profile.getCustId() <= 0 || profile.isActive()) {
            finishWithResult();
            return;
        }
        // the profile may have been activated with its code meanwhile: the stored one takes the server's answer first
        ProfileUtils.getProfileInfo(this, profile.getCustId(), new ProfileUtils.CheckProfileInfoCallback() {
            @Override
            public void onSuccess(Ws_Profile result) {
                AppState.setCurrentProfile(ProfileActivity.this, result);
                finishWithResult();
            }

            @Override
            public void onError(String error) {
                // On failure the activity still closes, and the stored profile stays as it was.
                finishWithResult();
            }
        });
    }

    private void finishWithResult() {
        // setResult is repeated so that the latest extras on resultIntent are returned.
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void openCreateProfilePage(String firstName, String lastName, String emailAddress, String phoneNumber) {
        ProfileFragmentFactory.ProfileEditorFragmentArgs args =
                new ProfileFragmentFactory.ProfileEditorFragmentArgs(ProfileEditorFragment.ProfileEditorState.NEW_PROFILE);
        args.customerEmail = emailAddress;
        args.customerPhoneNumber = phoneNumber;
        showFragment(ProfileFragmentFactory.getProfileEditorFragment(args).getFragment(), ProfileEditorFragment.TAG, true);
    }

    @Override
    public void openCreateProfilePage() {
        startSignUp();
    }

    @Override
    public void checkProfileActivation() {
        Ws_Profile profile = AppState.getCurrentProfile(this);
        // Nothing happens when no profile is stored.
        if (profile == null) return;
        ProfileUtils.reqProfileActivation(this, profile, true, new ProfileUtils.ReqProfileActivationCallback() {
            @Override
            public void onSuccess(boolean isActive, boolean isCodeSentIfInactive) {
                if (isActive) {
                    // Marks the stored profile object as active in memory, then lets the presenter
                    // move past activation.
                    profile.setActive(true);
                    presenter.processProfile(profile);
                } else if (isCodeSentIfInactive) {
                    ToastUtils.showNotification(ProfileActivity.this, "Activation code has been sent", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(String errorMsg, Ws_Base.ErrorType errorType) {
                ToastUtils.showError(ProfileActivity.this, "Can not send activation code", Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void activateProfileWithCode(ActivateProfileDlg_v2 profileActivationResultsDialog, String code) {
        Ws_Profile profile = AppState.getCurrentProfile(this);
        if (profile == null) return;
        ProfileUtils.activateProfile(this, profile, code, new ProfileUtils.ActivateProfileCallback() {
            @Override
            public void onSuccess() {
                // The dialog is closed only on success. On failure it stays open and
                // activationFailed is called on it instead.
                profileActivationResultsDialog.dismiss();
                ProfileUtils.getProfileInfo(ProfileActivity.this, profile.getCustId(), new ProfileUtils.CheckProfileInfoCallback() {
                    @Override
                    public void onSuccess(Ws_Profile result) {
                        // setProfile hides the overlay and passes the fresh server copy to the
                        // presenter.
                        setProfile(result);
                    }

                    @Override
                    public void onError(String error) {
                        // If the fresh copy cannot be fetched, the presenter continues with the
                        // stored profile as it was before activation.
                        presenter.processProfile(profile);
                    }
                });
            }

            @Override
            public void onError(String errorMsg) {
                profileActivationResultsDialog.activationFailed();
            }
        });
    }

    // ---- account links ----

    private ProfileUtils.DisconnectProfileCallback disconnectCallback(OAuthProviderType type) {
        // Shared by the generic, Google and Facebook disconnect calls. Both branches hide the
        // overlay shown as "Disconnecting", and both ask the options screen to refresh its links.
        return new ProfileUtils.DisconnectProfileCallback() {
            @Override
            public void onSuccess(Ws_Base result) {
                hideProgress();
                Ws_Profile profile = AppState.getCurrentProfile(ProfileActivity.this);
                if (profile != null) {
                    // The local link flag for this provider is cleared only after the server
                    // confirms.
                    OptionsFragment.setLinked(ProfileActivity.this, profile.getCustId(), type, false);
                }
                ToastUtils.showNotification(ProfileActivity.this, "Account has been disconnected", Toast.LENGTH_SHORT);
                refreshOptions();
            }

            @Override
            public void onError(String errorMsg) {
                hideProgress();
                new MessageDialog(ProfileActivity.this).show("Error", errorMsg);
                refreshOptions();
            }
        };
    }

    private void refreshOptions() {
        // findFragmentByTag returns null when no options screen is present, and then the
        // instanceof check makes this method do nothing.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(OptionsFragment.TAG);
        if (fragment instanceof OptionsFragment) {
            ((OptionsFragment) fragment).refreshLinks();
        }
    }

    @Override
    public void disconnectCustFromOAuth(OAuthProviderType oAuthProviderType, String token) {
        Ws_Profile profile = AppState.getCurrentProfile(this);
        if (profile == null) return;
        showProgress("Disconnecting");
        // The caller supplies the provider token for this generic disconnect.
        ProfileUtils.disconnectOAuthFromCust(DeviceUtils.getDeviceId(this), token, profile.getCustId(), oAuthProviderType, disconnectCallback(oAuthProviderType));
    }

    @Override
    public void disconnectCustomerFromGoogle() {
        Ws_Profile profile = AppState.getCurrentProfile(this);
        if (profile == null) return;
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        showProgress("Disconnecting");
        // When no Google account is signed in on the device, the token is sent as null.
        ProfileUtils.DisconnectGoogleFromCust(this, DeviceUtils.getDeviceId(this), profile.getCustId(),
                account != null ? account.getIdToken() : null, disconnectCallback(OAuthProviderType.GOOGLE));
    }

    @Override
    public void disconnectCustomerFromFacebook() {
        Ws_Profile profile = AppState.getCurrentProfile(this);
        if (profile == null) return;
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        showProgress("Disconnecting");
        // When there is no current Facebook session, the token is sent as null.
        ProfileUtils.DisconnectFBFromCust(this, DeviceUtils.getDeviceId(this), profile.getCustId(),
                accessToken != null ? accessToken.getToken() : null, disconnectCallback(OAuthProviderType.FACEBOOK));
    }

    @Override
    public GoogleApiClient getMGoogleApiClient() {
        // Built once and cached for later calls. build does not connect the client.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build())
                    .build();
        }
        return googleApiClient;
    }

    /**
     * Signs in to Apple ID in a web page and hands the token that the redirect page returns to the callback.
     */
    public void verifyAppleRefreshToken(AppleTokenCallback callback) {
        Ws_InitParam ip = AppState.getInitParameters(this);
        String returnUrl = ip.getMobileAppleRedirectUriForAndroid();
        // Both the redirect base and the client id are needed. If either is missing, an error is
        // shown and the option links are refreshed so they show their current state again.
        if (returnUrl == null || ip.getMobileAppleClientIdForAndroid() == null) {
            new MessageDialog(this).show("Error", "Sign in with Apple is not available");
            refreshOptions();
            return;
        }
        // handleUrl watches for any URL that starts with this value, which is the configured
        // return base followed by "/appleauthreturn".
        String redirectUri = returnUrl + "/appleauthreturn";
        // Asks for a code and an id_token posted back through a form. The redirect is URL-encoded,
        // and state is a new random UUID on every call.
        String url = "https://appleid.apple.com/auth/authorize?response_type=code%20id_token&response_mode=form_post"
                + "&client_id=" + ip.getMobileAppleClientIdForAndroid()
                + "&redirect_uri=" + Uri.encode(redirectUri)
                + "&scope=name%20email&state=" + UUID.randomUUID();

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webView = new WebView(this);
        // JavaScript is turned on for the Apple page inside this WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Makes sure the callback runs once, because shouldOverrideUrlLoading and
            // onPageStarted can both see the same redirect URL.
            private boolean done;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the redirect page once the token
                // has been taken.
                return handleUrl(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                handleUrl(url);
                super.onPageStarted(view, url, favicon);
            }

            private boolean handleUrl(String url) {
                // URLs other than the redirect, and any URL after the first match, load normally.
                if (done || url == null || !url.startsWith(redirectUri)) return false;
                Uri uri = Uri.parse(url);
                String token = uri.getQueryParameter("refresh_token");
                // refresh_token is preferred, with code as the fallback. If neither is in the URL,
                // loading goes on and the dialog stays open.
                if (token == null) token = uri.getQueryParameter("code");
                if (token == null) return false;
                done = true;
                dialog.dismiss();
                callback.onTokenReceived(token);
                return true;
            }
        });
        dialog.setContentView(webView);
        // If the user cancels the dialog, the callback never runs and only the option links are
        // refreshed.
        dialog.setOnCancelListener(d -> refreshOptions());
        webView.loadUrl(url);
        dialog.show();
        // The window is sized after show() so that the dialog fills the screen.
        dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }
}
