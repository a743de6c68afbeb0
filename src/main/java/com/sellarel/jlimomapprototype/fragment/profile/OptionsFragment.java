/*
 * Shows the profile options screen: a terms switch, an Apple ID switch, a save button and a
 * sign-out button. Apple link state is kept locally in SharedPreferences, under a key built from
 * the customer id and the provider type. When code sets a switch, the disableSwitchCallbackActions
 * flag is raised around setChecked so the change does not start a dialog or server call. Turning
 * terms on shows the terms in a WebView dialog. The Apple switch either connects the account or
 * asks before disconnecting. Save sends the profile with the chosen terms flag, and sign-out logs
 * out, deletes the customer's stored jobs and refreshes the profile activity.
 */
package com.sellarel.jlimomapprototype.fragment.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.IProgressActivity;
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.dialog.OneButtonViewBodyQuestionDlg;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.utils.AnalyticUtils;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.ws.obj.EventType;
import com.sellarel.ws.obj.OAuthProviderType;
import com.sellarel.ws.obj.profile.Ws_Profile;

/**
 * Profile options: terms agreement, the Apple ID link and sign-out.
 */
public class OptionsFragment extends AbstractProfileFragment {

    public static final String TAG = OptionsFragment.class.getCanonicalName();
    /**
     * Name of the SharedPreferences file that holds the link flags.
     */
    private static final String PREF_FILE = "mobile.app.profile.links";

    SwitchCompat termsSwitch;
    SwitchCompat appleSwitch;
    TrButton saveChangesBtn;
    private TrButton signOutBtn;
    /**
     * While true, both switch listeners return at once, so changes made by code to set up the
     * switches stay silent.
     */
    private boolean disableSwitchCallbackActions;

    /**
     * The key is the customer id, a dot and the provider type's string form. apply() writes
     * asynchronously, but later reads through the same SharedPreferences see the new value at
     * once.
     */
    public static void setLinked(Context context, int custId, OAuthProviderType type, boolean linked) {
        context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit().putBoolean(custId + "." + type, linked).apply();
    }

    /**
     * Returns false for any customer and provider pair that was never stored.
     */
    static boolean isLinked(Context context, int custId, OAuthProviderType type) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getBoolean(custId + "." + type, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_options, container, false);
        termsSwitch = view.findViewById(R.id.fragment_options_terms_switch);
        appleSwitch = view.findViewById(R.id.fragment_options_apple_switch);
        saveChangesBtn = view.findViewById(R.id.fragment_options_save_changes_button);
        signOutBtn = view.findViewById(R.id.fragment_options_sign_out_button);

        saveChangesBtn.setTrText("Save changes");
        signOutBtn.setTrText("Sign Out");
        termsSwitch.setOnCheckedChangeListener(onTermsChanged);
        appleSwitch.setOnCheckedChangeListener(onAppleChanged);
        saveChangesBtn.setOnClickListener(v -> saveChanges());
        signOutBtn.setOnClickListener(v -> askSignOut());

        // The save button only saves the terms flag, so it is shown or hidden together with the
        // terms switch.
        boolean showTerms = AppState.getInitParameters(getContext()).isShowTermsAndConditions();
        termsSwitch.setVisibility(showTerms ? View.VISIBLE : View.GONE);
        saveChangesBtn.setVisibility(showTerms ? View.VISIBLE : View.GONE);
        String appleClientId = AppState.getInitParameters(getContext()).getMobileAppleClientIdForAndroid();
        // The Apple switch is hidden when the Apple client id from the init parameters is null or
        // empty.
        appleSwitch.setVisibility(appleClientId == null || appleClientId.isEmpty() ? View.GONE : View.VISIBLE);
        refreshLinks();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle("Options");
    }

    /**
     * Resets both switches from stored state without firing their listeners. It returns early when
     * there is no profile, or when appleSwitch is null because the view has not been created yet.
     */
    public void refreshLinks() {
        Ws_Profile profile = AppState.getCurrentProfile(getContext());
        if (profile == null || appleSwitch == null) return;
        setDisableSwitchCallbackActions(true);
        termsSwitch.setChecked(profile.isChargeAgree());
        appleSwitch.setChecked(isLinked(getContext(), profile.getCustId(), OAuthProviderType.APPLE));
        setDisableSwitchCallbackActions(false);
    }

    void setDisableSwitchCallbackActions(boolean disable) {
        disableSwitchCallbackActions = disable;
    }

    /**
     * Progress is shown only if the activity implements IProgressActivity. A null saveChangesBtn
     * means no view yet, so the four controls are left alone.
     */
    void blockUIForServerCall(boolean block) {
        if (getActivity() instanceof IProgressActivity) {
            if (block) {
                ((IProgressActivity) getActivity()).showProgress("Saving Profile");
            } else {
                ((IProgressActivity) getActivity()).hideProgress();
            }
        }
        if (saveChangesBtn != null) {
            saveChangesBtn.setEnabled(!block);
            signOutBtn.setEnabled(!block);
            termsSwitch.setEnabled(!block);
            appleSwitch.setEnabled(!block);
        }
    }

    /**
     * Only turning the switch on opens the dialog; turning it off has no effect here and is sent
     * only when Save is pressed. The profile is taken when the switch changes, and the same object
     * is changed and passed on in onOk.
     */
    private final CompoundButton.OnCheckedChangeListener onTermsChanged = (button, checked) -> {
        if (disableSwitchCallbackActions || !checked) return;
        Ws_Profile profile = AppState.getCurrentProfile(getContext());
        OptionsFragmentUserAgreementListener listener = new OptionsFragmentUserAgreementListener(this);
        WebView webView = new WebView(getActivity());
        webView.loadUrl(Config.getTermsFileUrl());
        new OneButtonViewBodyQuestionDlg(getActivity()).show("Terms and conditions", "I agree", webView, new OneButtonViewBodyQuestionDlg.Callback() {
            @Override
            public void onOk() {
                if (profile != null) {
                    profile.setChargeAgree(true);
                    listener.onOk(profile);
                }
            }

            @Override
            public void onCancel() {
                // Turns the switch back off with the listeners silenced, so cancelling does not
                // reopen the dialog.
                setDisableSwitchCallbackActions(true);
                termsSwitch.setChecked(false);
                setDisableSwitchCallbackActions(false);
                listener.onCancel();
            }

            @Override
            public void onDismiss() {
            }
        });
    };

    private final CompoundButton.OnCheckedChangeListener onAppleChanged = (button, checked) -> {
        // Nothing happens unless the host is a ProfileActivity, because connecting needs its
        // verifyAppleRefreshToken. Turning the switch off only asks for confirmation; the
        // disconnect itself happens in the callback object.
        if (disableSwitchCallbackActions || !(getActivity() instanceof ProfileActivity)) return;
        if (checked) {
            connectApple((ProfileActivity) getActivity());
        } else {
            new QuestionYesNoDlg(getActivity()).show("Apple ID", "Disconnect your Apple ID from this profile?", false,
                    new OptionsFragmentAppleDisconnectCallback(this));
        }
    };

    /**
     * First obtains an Apple token through the activity, then connects it to the current customer.
     * Both outcomes call refreshLinks, so after an error the switch goes back to the stored link
     * state instead of staying on.
     */
    private void connectApple(ProfileActivity activity) {
        activity.verifyAppleRefreshToken(token -> {
            Ws_Profile profile = AppState.getCurrentProfile(activity);
            if (profile == null) return;
            activity.showProgress("Connecting");
            ProfileUtils.ConnectSocial2Cust(DeviceUtils.getDeviceId(activity), profile.getCustId(), token, OAuthProviderType.APPLE,
                    new ProfileUtils.ConnectProfileCallback() {
                        @Override
                        public void onSuccess(Ws_Profile result) {
                            activity.hideProgress();
                            // The link is recorded locally only after the server accepts it, so
                            // refreshLinks then shows the switch as on.
                            setLinked(activity, profile.getCustId(), OAuthProviderType.APPLE, true);
                            refreshLinks();
                        }

                        @Override
                        public void onError(String errorMsg) {
                            activity.hideProgress();
                            new MessageDialog(activity).show("Error", errorMsg);
                            refreshLinks();
                        }
                    });
        });
    }

    /**
     * Copies the switch into the profile before the call, so the profile in AppState holds the new
     * value even if the save fails.
     */
    private void saveChanges() {
        Ws_Profile profile = AppState.getCurrentProfile(getContext());
        if (profile == null) return;
        profile.setChargeAgree(termsSwitch.isChecked());
        blockUIForServerCall(true);
        ProfileUtils.saveProfile(getContext(), profile, null, new OptionsFragmentSaveProfileCallback(this));
    }

    private void askSignOut() {
        new QuestionYesNoDlg(getActivity()).show("Sign Out", "Are you sure you want to sign out?", new QuestionYesNoDlg.Callback() {
            @Override
            public void onOk() {
                signOut();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Returns when there is no activity or no profile. On success, stored jobs are deleted and
     * AppState is logged out before the activity refreshes, so the refresh sees no signed-in
     * profile.
     */
    private void signOut() {
        Context context = getActivity();
        Ws_Profile profile = AppState.getCurrentProfile(context);
        if (context == null || profile == null) return;
        ((IProgressActivity) context).showProgress("Sign Out");
        ProfileUtils.profileLogout(context, profile.getCustId(), new ProfileUtils.ProfileLogOutCallback() {
            @Override
            public void onSuccess(Ws_Profile result) {
                ((IProgressActivity) context).hideProgress();
                new DbProvider(context).deleteJobs(profile.getCustId());
                AppState.logoutFromProfile(context, profile);
                AnalyticUtils.logEvent(context, EventType.PROFILE_SIGN_OUT);
                getProfileActivity().refreshActivity(true);
            }

            @Override
            public void onError(String errorMsg) {
                ((IProgressActivity) context).hideProgress();
                new MessageDialog(context).show("Error", errorMsg);
            }
        });
    }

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
}
