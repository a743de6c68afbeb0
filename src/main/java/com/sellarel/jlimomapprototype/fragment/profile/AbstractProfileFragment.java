package com.sellarel.jlimomapprototype.fragment.profile;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.GoogleApiClient;
import com.sellarel.jlimomapprototype.activity.IActionBarActivity;
import com.sellarel.jlimomapprototype.activity.PermissionActivity;
import com.sellarel.jlimomapprototype.activity.profile.IProfileActivity;
import com.sellarel.jlimomapprototype.dialog.ActivateProfileDlg_v2;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.ws.obj.OAuthProviderType;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.List;

public abstract class AbstractProfileFragment extends Fragment implements ProfileFragment {

    /**
     * Fallback returned by getProfileActivity when the host is not an IProfileActivity. Every
     * method is empty, except getMGoogleApiClient, which returns null, and
     * isOptionsFragmentRunning, which returns false. Callers using the Google client must still
     * handle null.
     */
    private final static IProfileActivity DEFAULT_PROFILE_ACTIVITY = new IProfileActivity() {
        @Override
        public void showMenu(boolean isVisible) {

        }

        @Override
        public void setProfile(Ws_Profile profile) {

        }

        @Override
        public void showOptions() {

        }

        @Override
        public void openCreateProfilePage() {

        }

        @Override
        public void refreshActivity(boolean needReCheckActivation) {

        }

        @Override
        public void closeActivity() {

        }

        @Override
        public void activateProfileWithCode(ActivateProfileDlg_v2 activateProfileDialogFragment, String code) {

        }

        @Override
        public void checkProfileActivation() {

        }

        @Override
        public void setBackToolbarButtonVisible(boolean isVisible) {

        }

        @Override
        public void openCreateProfilePage(String phoneNum, String email, String firstName, String lastName) {

        }

        @Override
        public void startLogin() {

        }

        @Override
        public void startSignUp() {

        }

        @Override
        public void startAccountRegistrationLogic() {

        }

        @Override
        public void setActivityTitle(String title) {

        }

        @Override
        public void disconnectCustomerFromFacebook() {

        }

        @Override
        public void disconnectCustomerFromGoogle() {

        }

        @Override
        public GoogleApiClient getMGoogleApiClient() {
            return null;
        }

        @Override
        public void disconnectCustFromOAuth(OAuthProviderType authProviderType, String profileId) {

        }

        @Override
        public boolean isOptionsFragmentRunning() {
            return false;
        }
    };

    /**
     * Must run while the fragment is attached, because getActivity() is dereferenced directly.
     * Each view's window token is passed with flags 0, and an empty list hides nothing.
     */
    protected void hideKeyboard(List<View> textInputEditTextList) {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        for (View textInputEditText : textInputEditTextList) {
            imm.hideSoftInputFromWindow(textInputEditText.getWindowToken(), 0);
        }
    }

    @Override
    public void setTitle(String title) {
        // instanceof is false for null, so a detached fragment skips this without error.
        if (getActivity() instanceof IActionBarActivity) {
            ((IActionBarActivity)getActivity()).setActivityTitle(title);
        }
    }

    @Override
    public void showMenu(boolean isVisible) {
        if (getActivity() instanceof IProfileActivity) {
            ((IProfileActivity) getActivity()).showMenu(isVisible);
        }
    }

    @Override
    public IProfileActivity getProfileActivity() {
        if (getActivity() instanceof IProfileActivity) {
            return (IProfileActivity) getActivity();
        }
        return DEFAULT_PROFILE_ACTIVITY;
    }

    public PermissionActivity getPermissionActivity() {
        // Fails loudly rather than returning null when detached or hosted by a
        // non-PermissionActivity.
        if (getActivity() != null && getActivity() instanceof PermissionActivity){
            return (PermissionActivity)getActivity();
        }
        throw new RuntimeException("Permission activity is missing");
    }

    protected void showMsg(String title, String text){
        // Null or blank text shows no dialog at all. A null or empty title falls back to "Error",
        // but a whitespace-only title is shown as given because it is not trimmed.
        if (text == null || text.trim().isEmpty()){
            return;
        }
        if (title == null || title.isEmpty()){
            new MessageDialog(getActivity()).show("Error", text);
        } else {
            new MessageDialog(getActivity()).show(title, text);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false tells Android the item was not consumed, so menu handling continues
        // elsewhere.
        return false;
    }

    @Override
    public final Fragment getFragment() {
        return this;
    }
}
