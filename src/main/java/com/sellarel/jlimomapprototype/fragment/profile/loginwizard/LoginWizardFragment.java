/*
 * Child pages are swapped inside login_wizard_page_frame. The phone number page comes first,
 * either with a phone number from newInstance or from the factory. Through loginFragmentCallback,
 * pages can switch to the username page, which goes on the back stack, or start sign-up through
 * the profile activity. Pages toggle the social row through ILoginWizardFragment. It becomes
 * visible only when init parameters hold both an Apple client id and a redirect URI. Apple sign-in
 * runs only under a ProfileActivity.
 */
package com.sellarel.jlimomapprototype.fragment.profile.loginwizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.fragment.profile.AbstractProfileFragment;
import com.sellarel.jlimomapprototype.fragment.profile.ProfileFragmentFactory;
import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.AbstractWizardPage;
import com.sellarel.jlimomapprototype.fragment.profile.loginwizard.wizardpage.phonenumberlogin.PhoneNumberWizardLoginPage;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.ws.obj.OAuthProviderType;
import com.sellarel.ws.obj.profile.Ws_Profile;
import com.sellarel.ws.obj.profile.Ws_ProfileSignInOAuthResult;

/**
 * Sign-in wizard: the phone number page first, the username page when the user skips it.
 */
public class LoginWizardFragment extends AbstractProfileFragment implements ILoginWizardFragment {

    public static final String TAG = LoginWizardFragment.class.getCanonicalName();
    /**
     * Only newInstance writes this key.
     */
    private static final String PHONE_NUMBER_ARG = TAG + ".PHONE_NUMBER";

    public interface LoginFragmentCallback {
        void skipCurrentLoginMethod();

        void openNewProfileFragment();
    }

    private LinearLayout socialMediaWrapper;

    /**
     * A null phone number makes onCreateView use the factory's phone page instead.
     */
    public static LoginWizardFragment newInstance(String phoneNumber) {
        LoginWizardFragment fragment = new LoginWizardFragment();
        Bundle args = new Bundle();
        args.putString(PHONE_NUMBER_ARG, phoneNumber);
        fragment.setArguments(args);
        return fragment;
    }

    private final LoginFragmentCallback loginFragmentCallback = new LoginFragmentCallback() {
        @Override
        public void skipCurrentLoginMethod() {
            // The username page gets the same callback, so it can also start sign-up, and goes on
            // the back stack so back returns to the phone page.
            showPage(ProfileFragmentFactory.getUsernameLoginFragment(LoginWizardFragment.this, this), true);
        }

        @Override
        public void openNewProfileFragment() {
            getProfileActivity().startSignUp();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_wizard, container, false);
        socialMediaWrapper = view.findViewById(R.id.login_wizard_social_media_wrapper);
        TrButton appleButton = view.findViewById(R.id.login_wizard_apple_sign_in_button);
        appleButton.setTrText("Sign in with Apple");
        appleButton.setOnClickListener(v -> signInWithApple());
        // Hidden until a page calls showSocialMediaIcons.
        hideSocialMediaIcons();

        // Only on first creation; after recreation the child manager restores the page and its
        // back stack.
        if (savedInstanceState == null) {
            String phoneNumber = getArguments() != null ? getArguments().getString(PHONE_NUMBER_ARG) : null;
            AbstractWizardPage page;
            if (phoneNumber != null) {
                // Wired by hand with the same callback and parent that the factory path receives.
                PhoneNumberWizardLoginPage phonePage = PhoneNumberWizardLoginPage.getInstance(phoneNumber);
                phonePage.setPhoneNumberLoginPageCallback(loginFragmentCallback);
                phonePage.setParentWizardFragment(this);
                page = phonePage;
            } else {
                page = ProfileFragmentFactory.getPhoneNumberLoginFragment(this, loginFragmentCallback);
            }
            // The first page is not on the back stack, so back from it falls through to the
            // activity.
            showPage(page, false);
        }
        return view;
    }

    private void showPage(AbstractWizardPage page, boolean addToBackStack) {
        if (addToBackStack) {
            getChildFragmentManager().beginTransaction().replace(R.id.login_wizard_page_frame, page, page.getFragmentTag())
                    .addToBackStack(page.getFragmentTag()).commitAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().replace(R.id.login_wizard_page_frame, page, page.getFragmentTag())
                    .commitAllowingStateLoss();
        }
    }

    private boolean isAppleSignInAvailable() {
        // Needs a context and both Apple values to be non-null; a missing redirect URI alone hides
        // the button.
        return getContext() != null && AppState.getInitParameters(getContext()).getMobileAppleClientIdForAndroid() != null
                && AppState.getInitParameters(getContext()).getMobileAppleRedirectUriForAndroid() != null;
    }

    private void signInWithApple() {
        // Under any other host the button does nothing.
        if (!(getActivity() instanceof ProfileActivity)) return;
        ProfileActivity activity = (ProfileActivity) getActivity();
        activity.verifyAppleRefreshToken(token -> {
            Ws_Profile current = AppState.getCurrentProfile(activity);
            // Sends the current customer id only when it is positive; no profile or an id of 0
            // sends null.
            Integer masterCustId = current != null && current.getCustId() > 0 ? current.getCustId() : null;
            activity.showProgress("Sign In");
            ProfileUtils.profileSingleSignIn(DeviceUtils.getDeviceId(activity), token, masterCustId, OAuthProviderType.APPLE,
                    new ProfileUtils.ProfileSingleSignInCallback() {
                        @Override
                        public void onSuccess(Ws_ProfileSignInOAuthResult result) {
                            activity.hideProgress();
                            // Counts as success only when a profile with a positive customer id
                            // comes back; progress is hidden in both branches.
                            if (result != null && result.getProfile() != null && result.getProfile().getCustId() > 0) {
                                activity.setProfile(result.getProfile());
                            } else {
                                new MessageDialog(activity).show("Sign In", "No profile found for this Apple ID");
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {
                            activity.hideProgress();
                            new MessageDialog(activity).show("Error", errorMsg);
                        }
                    });
        });
    }

    @Override
    public void showSocialMediaIcons() {
        if (socialMediaWrapper != null) {
            // Showing can still leave the row hidden when Apple sign-in is not available.
            socialMediaWrapper.setVisibility(isAppleSignInAvailable() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void hideSocialMediaIcons() {
        if (socialMediaWrapper != null) {
            socialMediaWrapper.setVisibility(View.GONE);
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public boolean onBackButtonPressed() {
        // Pops the child stack, for example from the username page back to the phone page;
        // otherwise returns false for the activity.
        if (isAdded() && getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    @Override
    public void hideKeyboard() {
        Fragment page = getChildFragmentManager().findFragmentById(R.id.login_wizard_page_frame);
        if (page instanceof AbstractWizardPage) {
            ((AbstractWizardPage) page).hideKeyboard();
        }
    }

    @Override
    public void setKeyboardVisible(boolean isVisible) {
    }
}
