/*
 * Declares what a profile screen offers to the code it works with. This covers moving into
 * sign-up, login or account registration, taking a loaded profile, and unlinking OAuth sign-ins.
 * It also covers activation checks, opening the create-profile page, and handing out the Google
 * API client it holds.
 */
package com.sellarel.jlimomapprototype.activity.profile;

import com.google.android.gms.common.api.GoogleApiClient;
import com.sellarel.jlimomapprototype.activity.IActionBarActivity;
import com.sellarel.jlimomapprototype.dialog.ActivateProfileDlg_v2;
import com.sellarel.ws.obj.OAuthProviderType;
import com.sellarel.ws.obj.profile.Ws_Profile;

public interface IProfileActivity extends IActionBarActivity {

    /**
     * Interface constants are implicitly public static final, so any code that sees this interface
     * can read this key.
     */
    static final String OPEN_TO_EDIT_PROFILE = "OPEN_TO_EDIT_PROFILE";

    void startSignUp();

    void startLogin();

    void startAccountRegistrationLogic();

    void setProfile(Ws_Profile profile);

    void showMenu(boolean menuVisible); //Use when starting doing something with profile

    void disconnectCustFromOAuth(OAuthProviderType oAuthProviderType, String token);

    void disconnectCustomerFromGoogle();

    void disconnectCustomerFromFacebook();

    void checkProfileActivation();

    void showOptions();

    void setBackToolbarButtonVisible(boolean t);

    void refreshActivity(boolean resetReservation);

    void closeActivity();

    void activateProfileWithCode(ActivateProfileDlg_v2 profileActivationResultsDialog, String code);

    boolean isOptionsFragmentRunning();

    /**
     * Overload that takes four values for the page; the no-argument overload below takes none.
     */
    void openCreateProfilePage(String firstName, String lastName, String emailAddress, String phoneNumber);

    void openCreateProfilePage();

    GoogleApiClient getMGoogleApiClient();
}
