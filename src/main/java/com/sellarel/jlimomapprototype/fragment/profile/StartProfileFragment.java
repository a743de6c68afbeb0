/*
 * Entry screen of the profile flow, offering login, sign-up and, when enabled, corporate
 * registration, each routed to the host's profile activity. When the view is created it decides
 * whether the toolbar back button may show, based on stored profiles and whether a profile is
 * required. onResume then resets the title and the corporate-dependent button setup each time the
 * screen returns.
 */
package com.sellarel.jlimomapprototype.fragment.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.profile.IProfileActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.profile.Ws_Profile;

import io.reactivex.Observable;

import java.util.List;

public class StartProfileFragment extends AbstractProfileFragment {

    public static final String TAG = StartProfileFragment.class.getCanonicalName();

    public static Observable<Fragment> getInstance() {
        // fromCallable creates a new fragment on each subscription rather than once.
        return Observable.fromCallable(StartProfileFragment::new);
    }

    private TrButton loginButton, signUpButton, regCorporateUser;
    private TrTextView notRegisteredYetTv, alreadyRegisteredTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_start_profile, container, false);

        // Opts the fragment into options-menu callbacks such as onCreateOptionsMenu.
        setHasOptionsMenu(true);

        loginButton = view.findViewById(R.id.fragment_start_profile_login_button);
        signUpButton = view.findViewById(R.id.fragment_start_profile_sign_up_button);
        regCorporateUser = view.findViewById(R.id.fragment_start_profile_register_corporate_user_button);

        loginButton.setOnClickListener(onClickListener);
        signUpButton.setOnClickListener(onClickListener);
        regCorporateUser.setOnClickListener(onClickListener);

        notRegisteredYetTv = view.findViewById(R.id.not_registered_text_view);
        notRegisteredYetTv.setTrText("Not registered?");

        alreadyRegisteredTv = view.findViewById(R.id.already_registered_tv);
        alreadyRegisteredTv.setTrText("Already registered?");

        // The list stays null when multiple profiles are disabled, and null is treated the same as
        // an empty list below.
        List<Ws_Profile> profileList = null;

        if (getActivity() != null) {
            boolean enableMultipleProfiles = AppState.getInitParameters(getActivity()).isEnableMultipleProfiles();

            if (enableMultipleProfiles) {
                DbProvider dbProvider = new DbProvider(getActivity());
                profileList = dbProvider.getAllProfiles();
            }

            if (getActivity() instanceof IProfileActivity) {
                // For example, with no stored profiles and a required profile, mustHaveProfile is
                // true and the back button is hidden. A single stored profile makes it false and
                // shows the button.
                boolean mustHaveProfile = (profileList == null || profileList.size() == 0) && AppState.getInitParameters(getActivity()).isRequireProfileForWork();
                boolean isBackButtonVisible = !mustHaveProfile;
                ((IProfileActivity) getActivity()).setBackToolbarButtonVisible(isBackButtonVisible);
            }
        }
        if (Config.getIsAccountETGLogic()) {
            // initViews only changes this button's text, never its visibility, so it stays hidden
            // for the fragment's life.
            signUpButton.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Built at construction but only reads the button fields when clicked, by which time
     * onCreateView has assigned them. Login and sign-up are exclusive branches, while the
     * corporate check is a separate if that relies on distinct view ids.
     */
    private View.OnClickListener onClickListener = view -> {
        int id = view.getId();

        if (id == loginButton.getId()) {
            getProfileActivity().startLogin();
        } else if (id == signUpButton.getId()) {
            getProfileActivity().startSignUp();
        }

        if (id == regCorporateUser.getId()) {
            getProfileActivity().startAccountRegistrationLogic();
        }
    };

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public boolean onBackButtonPressed() {
        return false;
    }

    @Override
    public void hideKeyboard() {

    }

    @Override
    public void setKeyboardVisible(boolean isVisible) {

    }


    @Override
    public void onResume() {
        super.onResume();
        setTitle("Welcome");
        // Re-run on every resume, so the corporate-logic setting is re-read each time the screen
        // comes back.
        initViews();
    }

    private void initViews() {

        // With corporate logic off, the corporate button is hidden and sign-up reads "Sign Up".
        // With it on, the button shows and sign-up reads "Personal".
        if (!AppState.getInitParameters(getActivity()).isCorporateAccountProfileLogic()) {
            regCorporateUser.setVisibility(View.GONE);
            signUpButton.setTrText("Sign Up");
        } else {
            regCorporateUser.setVisibility(View.VISIBLE);
            signUpButton.setTrText("Personal");
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds no items and only delegates to the default implementation.
        super.onCreateOptionsMenu(menu, inflater);
    }
}
