/*
 * Android screen for creating, editing, viewing or finishing sign-in of a customer profile, acting
 * as the passive view half of a presenter contract. The presenter is injected and primed in
 * onAttach from bundle arguments, then drives the screen through the show/enable/set callbacks,
 * while the field getters let it read what the user typed. Button clicks, activation-code events
 * and gratuity changes are forwarded to the presenter; back presses are filtered here first. The
 * current profile and init parameters are read from and written to AppState, which the presenter
 * and other screens share. A debug panel is filled only when the presenter asks for it.
 */
package com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sellarel.api.redis.entity.GeocodeApiPrefs;
import com.sellarel.api.redis.entity.PlacesApiPrefs;
import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.IProgressActivity;
import com.sellarel.jlimomapprototype.activity.profile.IProfileActivity;
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.databinding.FragmentProfileEditorBinding;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.dialog.OneButtonViewBodyQuestionDlg;
import com.sellarel.jlimomapprototype.dialog.ProfileConfirmFieldsDialog;
import com.sellarel.jlimomapprototype.fragment.CCEditorFragment;
import com.sellarel.jlimomapprototype.fragment.IBackButtonHandler;
import com.sellarel.jlimomapprototype.fragment.profile.AbstractProfileFragment;
import com.sellarel.jlimomapprototype.fragment.profile.ProfileFragmentFactory;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.jlimomapprototype.view.GratuityView;
import com.sellarel.jlimomapprototype.view.IActivationCodeView;
import com.sellarel.jlimomapprototype.view.IGratuityView;
import com.sellarel.jlimomapprototype.view.PhoneNumberView;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.jlimomapprototype.view.TrTextInputLayout;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.profile.Ws_Profile;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class ProfileEditorFragment extends AbstractProfileFragment implements IBackButtonHandler,
                                                                              ProfileEditorContract.View {

    /**
     * Bundle key whose value is a JSON string parsed into
     * ProfileFragmentFactory.ProfileEditorFragmentArgs in onAttach.
     */
    public static final String PROFILE_ARGS_STRING_IDENTIFIER = "PROFILE_ARGS_STRING_IDENTIFIER";

    /**
     * Mode the screen opens in; it is stored in the presenter and also decides the options-menu
     * visibility and the email-required rule in handleBackButton.
     */
    public enum ProfileEditorState {
        NEW_PROFILE,
        EDIT_PROFILE,
        READ_ONLY,
        CONTINUE_SIGN_IN_PROCESS
    }

    public static final String TAG = ProfileEditorFragment.class.getCanonicalName();

    /**
     * Bundle key holding the name of a ProfileEditorState; onAttach parses it back with valueOf,
     * so the stored text must match an enum constant exactly.
     */
    public static final String PROFILE_MODE_STRING_IDENTIFIER = "PROFIEL_MODE_STRING_IDENTIFIER";

    /**
     * Shared error text for every "empty field" input problem in showUIInputProblems.
     */
    private static final String THIS_FIELD_CAN_NOT_BE_EMPTY = "This field can not be empty";

    /**
     * Filled by AndroidSupportInjection in onAttach; every other method assumes it is set, so
     * nothing may use it before attach.
     */
    @Inject
    ProfileEditorContract.Presenter presenter;

    //views
    private TrEditText firstNameET;
    private TrEditText lastNameET;
    private TrEditText emailET;
    private TrEditText usernameET;
    private TrEditText passwordET;
    private TrEditText confirmPasswordET;
    private IGratuityView gratuityView;

    // the entire layout is hidden while a progress indicator is shown
    private RelativeLayout entireLayout;

    private TrButton createUpdateButton;
    private TrButton cancelEditorModeButton;
    private TrButton activateProfileButton;
    private PhoneNumberView phoneNumberET;
    /**
     * Kept from onCreateOptionsMenu so showOptionsMenu can toggle the item later; null until the
     * menu has been created.
     */
    private Menu menu;

    private LinearLayout profileInfoWrapper;

    private IActivationCodeView activationCodeView;

    private ImageView ivFirstName;
    private ImageView ivLastName;
    private ImageView ivPhoneNumber;
    private ImageView ivEmail;
    private ImageView ivUsername;
    private ImageView ivPassword;
    private ImageView ivConfirmPassword;

    private TrTextInputLayout firstNameTextInputLayout;
    private TrTextInputLayout lastNameTextInputLayout;
    private TrTextInputLayout emailTextInputLayout;
    private TrTextInputLayout usernameTextInputLayout;
    private TrTextInputLayout passwordTextInputLayout;
    private TrTextInputLayout confirmPasswordTextInputLayout;

    // Debug view
    private LinearLayout debugMenuWrapper;

    private TrTextView debugCustId;
    private TrTextView debugCustCompId;
    private TrTextView debugCustPhoneActivation;
    private TrTextView debugCustEmailActivation;
    private TrTextView debugCustProfileActivation;

    private TrTextView debugDeviceMQTTid;
    private TrTextView debugDeviceId;
    private TrTextView debugFOP;
    private TrTextView debugNewGoogleKeysLogic;

    private ScrollView scrollView;

    /**
     * Data-binding handle for the layout; showDebugView writes the place and geocoder API order
     * strings through it rather than through a view reference.
     */
    private FragmentProfileEditorBinding binding;

    /**
     * Injection must run first, because the rest of this method calls the presenter. Any exception
     * while reading the arguments is swallowed: if the mode can't be parsed, the default
     * NEW_PROFILE is kept; if the mode parses but the JSON args fail, the parsed mode is kept and
     * the presenter fields stay unset. setInitMode then runs before super.onAttach.
     */
    @Override
    public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        ProfileEditorState profileEditorState = ProfileEditorState.NEW_PROFILE;
        try {
            profileEditorState = ProfileEditorState.valueOf(getArguments().getString(PROFILE_MODE_STRING_IDENTIFIER));
            String argsStringJSON = getArguments().getString(PROFILE_ARGS_STRING_IDENTIFIER);
            ProfileFragmentFactory.ProfileEditorFragmentArgs args = GsonUtils.fromJson(argsStringJSON, ProfileFragmentFactory.ProfileEditorFragmentArgs.class);
            if (presenter != null) {
                presenter.setAcctDispName(args.accountDisplayName);
                presenter.setAcctVerificationCode(args.accountVerificationCode);
                presenter.setCustEmail(args.customerEmail);
                presenter.setCustPhoneNumber(args.customerPhoneNumber);
            }
        } catch (Throwable t) {
        }
        setInitMode(profileEditorState);
        super.onAttach(context);
    }

    /**
     * Returns null while the fragment is detached, so each caller must check for null; the profile
     * is reread from AppState on every call.
     */
    private Ws_Profile getCurrentProfile() {
        Ws_Profile profile = null;
        if (getContext() != null) {
            profile = AppState.getCurrentProfile(getContext());
        }
        return profile;
    }

    /**
     * Built lazily: the fragment is created only when the Observable is subscribed, and each
     * subscription yields a new instance. Only the mode is put in the bundle, so onAttach gets no
     * JSON args from this path.
     */
    public static Observable<Fragment> getInstance(ProfileEditorState profileEditorState) {
        return Observable.fromCallable(() -> {
            Fragment f = new ProfileEditorFragment();
            Bundle bundle = new Bundle();
            bundle.putString(PROFILE_MODE_STRING_IDENTIFIER, profileEditorState.toString());
            f.setArguments(bundle);
            return f;
        });
    }

    /**
     * Stores the mode in the presenter; only EDIT_PROFILE also triggers the presenter's edit-mode
     * setup. The presenter must already be injected.
     */
    public void setInitMode(ProfileEditorState profileEditorState) {
        presenter.setProfileFragmentState(profileEditorState);
        if (profileEditorState == ProfileEditorState.EDIT_PROFILE) {
            presenter.setInitialModeEdit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required, or onCreateOptionsMenu and onOptionsItemSelected would never be called for
        // this fragment.
        setHasOptionsMenu(true);
    }

    private String placeApiOrder = "test order";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent and attachToRoot false; the fragment framework attaches the
        // returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile_editor, null, false);
        View view = binding.getRoot();
        firstNameET = view.findViewById(R.id.fragment_profile_editor_first_name_et);
        lastNameET = view.findViewById(R.id.fragment_profile_editor_last_name_et);
        phoneNumberET = view.findViewById(R.id.fragment_profile_editor_phonenum_pnv);
        emailET = view.findViewById(R.id.fragment_profile_editor_email_et);
        usernameET = view.findViewById(R.id.fragment_profile_editor_username_et);
        passwordET = view.findViewById(R.id.fragment_profile_editor_password_et);
        confirmPasswordET = view.findViewById(R.id.fragment_profile_editor_confirm_passwork_et);

        ivFirstName = view.findViewById(R.id.fragment_profile_editor_firstname_imageview);
        ivLastName = view.findViewById(R.id.fragment_profile_editor_lastname_imageview);
        ivPhoneNumber = view.findViewById(R.id.fragment_profile_editor_phonenum_imageview);
        ivEmail = view.findViewById(R.id.fragment_profile_editor_email_imageview);
        ivUsername = view.findViewById(R.id.fragment_profile_editor_username_imageview);
        ivPassword = view.findViewById(R.id.fragment_profile_editor_password_imageview);
        ivConfirmPassword = view.findViewById(R.id.fragment_profile_editor_confirm_password_imageview);

        createUpdateButton = view.findViewById(R.id.fragment_profile_editor_action_button);
        cancelEditorModeButton = view.findViewById(R.id.fragment_profile_editor_cancel_editor_mode_button);
        activateProfileButton = view.findViewById(R.id.fragment_profile_editor_activate_profile);
        entireLayout = view.findViewById(R.id.fragment_profile_editor_whole_scroll_view);
        gratuityView = (GratuityView) view.findViewById(R.id.gratuity_view);

        scrollView = view.findViewById(R.id.scroll_view);
        scrollView.setEnabled(true);

        // At this point the menu field is usually still null, so this call has no effect; the real
        // initial visibility is set in onCreateOptionsMenu.
        showOptionsMenu(false);

        profileInfoWrapper = view.findViewById(R.id.profile_editor_info_wrapper);
        activationCodeView = view.findViewById(R.id.profile_editor_activation_code_view);
        activationCodeView.setDescription("Verify your phone number");
        // Routes activation submit, resend and progress events to activationCodeViewListener
        // below.
        activationCodeView.setCallback(activationCodeViewListener);

        firstNameTextInputLayout = view.findViewById(R.id.fragment_profile_editor_first_name_input_layout);
        lastNameTextInputLayout = view.findViewById(R.id.fragment_profile_editor_last_name_input_layout);
        emailTextInputLayout = view.findViewById(R.id.fragment_profile_editor_email_input_layout);
        usernameTextInputLayout = view.findViewById(R.id.fragment_profile_editor_username_input_layout);
        passwordTextInputLayout = view.findViewById(R.id.fragment_profile_editor_password_input_layout);
        confirmPasswordTextInputLayout = view.findViewById(R.id.fragment_profile_editor_conf_password_input_layout);

        // Cancel, activate and gratuity start hidden; the presenter reveals them through
        // showCancelButton, showActivateProfileButton and showGratuityView as the mode requires.
        cancelEditorModeButton.setVisibility(View.GONE);
        activateProfileButton.setTrText("Enter activation code");
        cancelEditorModeButton.setTrText("Cancel");
        activateProfileButton.setVisibility(View.GONE);

        gratuityView.setVisibility(View.GONE);

        activateProfileButton.setOnClickListener(activateProfileOnClickListener);
        createUpdateButton.setOnClickListener(createUpdateButtonOnClickListener);
        cancelEditorModeButton.setOnClickListener(cancelButtonOnClickListener);

        // Tapping empty space hides the soft keyboard; returning false leaves the touch unconsumed
        // so normal handling goes on.
        view.setOnTouchListener((v, event) -> {
            hideKeyboard(new ArrayList<>(Arrays.asList(v)));
            return false;
        });
        if (getActivity() != null && getActivity() instanceof IProfileActivity) {
            IProfileActivity profileActivity = (IProfileActivity) getActivity();
            profileActivity.setBackToolbarButtonVisible(true);
        }

        debugCustId = view.findViewById(R.id.debug_cust_id);
        debugCustCompId = view.findViewById(R.id.debug_cust_comp_id);
        debugCustPhoneActivation = view.findViewById(R.id.debug_cust_phone_activation);
        debugCustEmailActivation = view.findViewById(R.id.debug_cust_email_active);
        debugCustProfileActivation = view.findViewById(R.id.debug_cust_profile_active);
        debugMenuWrapper = view.findViewById(R.id.debug_options_menu);
        debugDeviceMQTTid = view.findViewById(R.id.debug_device_mqtt_id);
        debugDeviceId = view.findViewById(R.id.debug_device_id);
        debugFOP = view.findViewById(R.id.debug_fop);
        debugNewGoogleKeysLogic = view.findViewById(R.id.debug_new_google_keys_logic_enabled);
        // Done last, after the debug views are bound, because the presenter may respond by calling
        // showDebugView.
        presenter.setDebugMode(DeviceUtils.isDebugModeOn(getContext()));
        return view;
    }

    /**
     * Callback for showAgreementDialog; onOk receives the profile with chargeAgree already set to
     * true.
     */
    public interface UserAgreementDialogListener {
        void onOk(Ws_Profile ws_profile);

        void onCancel();
    }

    @Override
    public void showProfileActivationCodeView(boolean show) {
        activationCodeView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showProfileInfo(boolean show) {
        profileInfoWrapper.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideCreateUpdateEditButton(boolean hide) {
        createUpdateButton.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * The field getters read the live widget text on each call, with nothing cached, so the
     * presenter always sees what is on screen at that moment.
     */
    @Override
    public String getFirstName() {
        return firstNameET.getText().toString();
    }

    @Override
    public void setFirstName(String firstName) {
        firstNameET.setText(firstName);
    }

    @Override
    public String getLastName() {
        return lastNameET.getText().toString();
    }

    @Override
    public void setLastName(String lastName) {
        lastNameET.setText(lastName);
    }

    @Override
    public String getEmailAddress() {
        return emailET.getText().toString();
    }

    @Override
    public void setEmailAddress(String email) {
        emailET.setText(email);
    }

    @Override
    public String getUserName() {
        return usernameET.getText().toString();
    }

    @Override
    public void setUserName(String userName) {
        usernameET.setText(userName);
    }

    @Override
    public String getPassword() {
        return passwordET.getText().toString();
    }

    @Override
    public void setPassword(String password) {
        passwordET.setText(password);
    }

    @Override
    public String getConfirmationPassword() {
        return confirmPasswordET.getText().toString();
    }

    @Override
    public void setConfirmationPassword(String confirmationPassword) {
        confirmPasswordET.setText(confirmationPassword);
    }

    @Override
    public String getPhoneNumber() {
        // Phone number access goes through PhoneNumberView's own accessors rather than raw
        // EditText text.
        return phoneNumberET.getPhoneNumber();
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        phoneNumberET.setPhoneNumber(phoneNumber);
    }

    @Override
    public void showGratuityView(boolean show) {
        if (show) {
            gratuityView.setVisibility(View.VISIBLE);
        } else {
            gratuityView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides or shows the username row as a whole: input layout, icon and edit text together.
     */
    @Override
    public void showUsernameView(boolean show) {
        if (show) {
            usernameTextInputLayout.setVisibility(View.VISIBLE);
            ivUsername.setVisibility(View.VISIBLE);
            usernameET.setVisibility(View.VISIBLE);
        } else {
            usernameTextInputLayout.setVisibility(View.GONE);
            ivUsername.setVisibility(View.GONE);
            usernameET.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPhoneNumberViewError(String error) {
        phoneNumberET.setErrorToShowOnTextInputLayout(error);
    }

    @Override
    public boolean isValidPhoneNumber() {
        return phoneNumberET.isValidPhoneNumber();
    }

    /**
     * Only defers to the superclass; no state is saved or released here.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Clears any progress state left over, restores the form when the options fragment is running,
     * then lets the presenter refresh and closes the keyboard.
     */
    @Override
    public void onResume() {
        super.onResume();
        hideProgressBar();

        if (isOptionsFragmentOnScreen()) {
            if (entireLayout.getVisibility() == View.GONE) {
                entireLayout.setVisibility(View.VISIBLE);
                showCreateUpdateButton(true);
            }
        }
        presenter.onResumeFragment();
        hideKeyboard();
    }

    @Override
    public void showAgreementDialog(Ws_Profile ws_profile, UserAgreementDialogListener callback) {
        // The terms page is shown in a WebView with JavaScript enabled, used as the dialog body;
        // its URL comes from Config.
        WebView wv = new WebView(getActivity());
        wv.getSettings().setJavaScriptEnabled(true);
        String termsFileUrl = Config.getTermsFileUrl();
        wv.loadUrl(termsFileUrl);
        new OneButtonViewBodyQuestionDlg(getActivity()).show("Terms and conditions", "I agree", wv
                , new OneButtonViewBodyQuestionDlg.Callback() {
                    @Override
                    public void onOk() {
                        // A null profile makes OK do nothing, so the callback is not called at all
                        // in that case.
                        if (ws_profile != null) {
                            ws_profile.setChargeAgree(true);
                            if (callback != null) {
                                callback.onOk(ws_profile);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        // The callback is told about the cancel before the error dialog is shown.
                        if (callback != null) {
                            callback.onCancel();
                        }
                        new MessageDialog(getActivity()).show("Error", "You must agree with service Terms and " +
                                "Conditions to proceed with ride");
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
    }

    /**
     * Same AppState lookup as getCurrentProfile, exposed to the presenter; returns null while
     * detached.
     */
    @Override
    public Ws_Profile getCashedProfile() {
        if (getContext() != null) {
            return AppState.getCurrentProfile(getContext());
        }
        return null;
    }

    @Override
    public void showProfileConfirmFieldsDialog(Ws_Profile ws_profile, ProfileConfirmFieldsDialog.ProfileConfirmDialogListener cb) {
        ProfileConfirmFieldsDialog dlg = new ProfileConfirmFieldsDialog(getContext());
        dlg.show(ws_profile.getNameFirst(),
                ws_profile.getNameLast(),
                ws_profile.getPhoneNumber(),
                ws_profile.getEmail(), cb);
    }

    /**
     * Toggles the password edit texts and their icons; showPasswordConfirmPassword toggles the
     * surrounding input layouts instead.
     */
    @Override
    public void showPasswordConfirmPasswordViews(boolean show) {
        if (show) {
            passwordET.setVisibility(View.VISIBLE);
            ivPassword.setVisibility(View.VISIBLE);
            confirmPasswordET.setVisibility(View.VISIBLE);
            ivConfirmPassword.setVisibility(View.VISIBLE);
        } else {
            passwordET.setVisibility(View.GONE);
            ivPassword.setVisibility(View.GONE);
            confirmPasswordET.setVisibility(View.GONE);
            ivConfirmPassword.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupGratuityView(boolean isFlat, int[] values, int predefinedIndex) {
        gratuityView.setUpUIElementsValueAndCallback(isFlat, values, predefinedIndex,
                (gratuityValue, isChecked) -> {
                    if (gratuityValue >= 0) {
                        presenter.changeGratuity(gratuityValue/(double) 100);
                    }
                });
    }

    @Override
    public void activationFailed() {
        activationCodeView.activationFailed();
    }

    /**
     * Opens the activation view only when hosted by an IProfileActivity and a cached profile
     * exists.
     */
    private View.OnClickListener activateProfileOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() instanceof IProfileActivity && getCurrentProfile() != null) {
                presenter.showProfileActivationView(true);
            }
        }
    };

    private View.OnClickListener cancelButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getContext() != null) {
                presenter.onCancelButtonClick();
            }
        }
    };

    /**
     * The keyboard is hidden before the presenter validates and submits, so error fields and
     * dialogs are not covered by it.
     */
    private View.OnClickListener createUpdateButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getContext() != null) {
                hideKeyboard();
                presenter.createUpdateButtonClick();
            }
        }
    };

    @Override
    public void showCreateUpdateButton(boolean show) {
        if (show) {
            createUpdateButton.setVisibility(View.VISIBLE);
        } else {
            createUpdateButton.setVisibility(View.GONE);
        }
    }

    /**
     * Setting a title also forces the button visible, whatever showCreateUpdateButton set before.
     */
    @Override
    public void setCreateUpdateButtonTitle(String text) {
        createUpdateButton.setTrText(text);
        createUpdateButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCancelButton(boolean show) {
        if (show) {
            cancelEditorModeButton.setVisibility(View.VISIBLE);
        } else {
            cancelEditorModeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showActivateProfileButton(boolean show) {
        if (show) {
            activateProfileButton.setVisibility(View.VISIBLE);
        } else {
            activateProfileButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCancelEditorButtonTitle(String text) {
        cancelEditorModeButton.setTrText(text);
    }

    /**
     * A null or empty message clears and disables the error; any other text is shown and enables
     * it.
     */
    @Override
    public void showEmailViewError(String error) {
        if (!(error == null || error.isEmpty())) {
            emailTextInputLayout.setTrError(error);
            emailTextInputLayout.setErrorEnabled(true);
        } else {
            emailTextInputLayout.setTrError("");
            emailTextInputLayout.setErrorEnabled(false);
        }
    }

    @Override
    public void enableUsernameViewEditorMode(boolean enable) {
        usernameET.setEnabled(enable);
    }

    @Override
    public void enableFirstLastNameViewEditorMode(boolean enable) {
        firstNameET.setEnabled(enable);
        lastNameET.setEnabled(enable);
    }

    @Override
    public void enableEmailViewEditorMode(boolean enable) {
        emailET.setEnabled(enable);
    }

    @Override
    public void enablePhoneNumberViewEditorMode(boolean enable) {
        phoneNumberET.setEnabled(enable);
    }

    @Override
    public void showPasswordConfirmPassword(boolean show) {
        if (show) {
            passwordTextInputLayout.setVisibility(View.VISIBLE);
            confirmPasswordTextInputLayout.setVisibility(View.VISIBLE);
        } else {
            passwordTextInputLayout.setVisibility(View.GONE);
            confirmPasswordTextInputLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requires a non-null profile and init parameters. The phone and email lines depend on whether
     * those login modes are enabled, and a null email-verified flag counts as not verified.
     */
    @Override
    public void showDebugView(Ws_Profile profile) {
        if (getContext() != null) {
            Ws_InitParam initParam = AppState.getInitParameters(getContext());
            debugMenuWrapper.setVisibility(View.VISIBLE);

            debugCustId.setTrText("Customer Id: " + profile.getCustId());
            debugCustCompId.setTrText("Customer Comp Id: " + profile.getCompId());
            debugCustPhoneActivation.setTrText(initParam.isEnablePhoneNumLogin() ?
                    "Phone number " + (profile.isPhoneNumberActive() ? "active" : "not active (Verification Required)") :
                    "Phone Number Activation not Required");
            debugCustEmailActivation.setTrText(initParam.isUseEmailAsLogin() ?
                    "Email  " +
                            ((profile.getEmailVerified() != null && profile.getEmailVerified()) ?
                                    "verified" : "not verified (Verification Required)") :
                    "Email verification not required");
            debugCustProfileActivation.setTrText("Profile activation: " + (profile.isActive() ? "Active (Ready To Create Jobs)" : "Not active"));

            String deviceMqttId = DeviceUtils.getMqttClientId(getContext());
            // Ids of 10 characters or fewer leave the text unchanged. Longer ones show only the
            // last 7: for a 12-character id, substring(5, 12) gives 7 characters, shown as "***"
            // plus those.
            if (deviceMqttId != null && deviceMqttId.length() > 10) {
                String deviceLast7DigitsWithStars =
                        "***" +
                                deviceMqttId.substring(deviceMqttId.length() - 7, deviceMqttId.length());
                debugDeviceMQTTid.setTrText("Device MQTT Id: " + deviceLast7DigitsWithStars);
            }

            String deviceId = DeviceUtils.getDeviceId(getContext());
            if (deviceId != null && deviceId.length() > 10) {
                String deviceLast7DigitsWithStars =
                        "***" +
                                deviceId.substring(deviceId.length() - 7, deviceId.length());
                debugDeviceId.setTrText("Device Id: " + deviceLast7DigitsWithStars);
            }

            // Form-of-payment codes are joined in a fixed order, each ending in ';', e.g. cash on
            // and card on with personal cards disabled gives "CA;CC(only business);". If nothing
            // is added, "NONE" is shown.
            String fops = "";
            if (initParam.isEnableCashFOP()) {
                fops += "CA;";
            }
            if (initParam.isEnableCCFOP()) {
                if (initParam.isDisablePersonalCreditCard()) {
                    fops += "CC(only business);";
                } else {
                    fops += "CC;";
                }
            }
            if (initParam.isCorpAccountsEnabled()) {
                fops += "CH;";
            }
            if (fops.length() > 0) {
                debugFOP.setTrText("FOPs: " + fops);
            } else {
                debugFOP.setTrText("FOPs: NONE");
            }

            // Each key shows "****" plus the four characters before its last one: for length 20,
            // substring(15, 19). Keys of 6 characters or fewer are reported as missing. Any
            // exception in this block falls back to the fixed text in the catch.
            try {
                String keys = "";
                if (initParam.getGoogleKey() != null && initParam.getGoogleKey().length() > 6) {
                    keys += "google_key:" + "****" + initParam.getGoogleKey().substring(initParam.getGoogleKey().length() - 5, initParam.getGoogleKey().length() - 1) + "; ";
                } else {
                    keys += "google_key:missing;";
                }
                if (initParam.getGooglePlacesKey() != null && initParam.getGooglePlacesKey().length() > 6) {
                    keys += "google_places_key:" + "****" + initParam.getGooglePlacesKey().substring(initParam.getGooglePlacesKey().length() - 5, initParam.getGooglePlacesKey().length() - 1) + ";";
                } else {
                    keys += "google_places_key:missing;";
                }
                debugNewGoogleKeysLogic.setText(keys);
            } catch (Throwable t) {
                debugNewGoogleKeysLogic.setText("new google key logic not implemented;");
            }

            // The local StringBuilder shadows the field of the same name. Each provider code gets
            // ">>" appended after it, so two codes X and Y give "X>>Y>>".
            List<PlacesApiPrefs> placeApiPrefs = AppState.getInitParameters(getContext()).getPlacesOrder();
            StringBuilder placeApiOrder = new StringBuilder();
            for (PlacesApiPrefs placeApi : placeApiPrefs) {
                placeApiOrder.append(placeApi.getCode() + ">>");
            }

            List<GeocodeApiPrefs> gecoderApiPrefs = AppState.getInitParameters(getContext()).getGeocodeOrder();
            StringBuilder geocoderApiOrder = new StringBuilder();
            for (GeocodeApiPrefs geocoderApi : gecoderApiPrefs) {
                geocoderApiOrder.append(geocoderApi.getCode() + ">>");
            }

            binding.setPlaceApiOrder("place api order: " + placeApiOrder);
            binding.setGeocoderApiOrder("geocoder api order: " + geocoderApiOrder);
        }
    }

    /**
     * Every row icon is set at 35x35 from a named asset file, with a bundled drawable resource
     * also passed for each.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        IconUtils.setSpecificIcon(getActivity(), ivFirstName, 35, 35, "user_icon.png", R.drawable.user_icon);
        IconUtils.setSpecificIcon(getActivity(), ivLastName, 35, 35, "user_icon.png", R.drawable.user_icon);
        IconUtils.setSpecificIcon(getActivity(), ivPhoneNumber, 35, 35, "phonenumber_icon.png", R.drawable.phonenumber_icon);
        IconUtils.setSpecificIcon(getActivity(), ivEmail, 35, 35, "email_icon.png", R.drawable.email_icon);
        IconUtils.setSpecificIcon(getActivity(), ivUsername, 35, 35, "user_icon.png", R.drawable.user_icon);
        IconUtils.setSpecificIcon(getActivity(), ivPassword, 35, 35, "password_icon.png", R.drawable.password_icon);
        IconUtils.setSpecificIcon(getActivity(), ivConfirmPassword, 35, 35, "password_icon.png", R.drawable.password_icon);
    }

    /**
     * Bridges activation-code view events to the presenter and the host activity. A resend is done
     * by asking the activity to check profile activation again.
     */
    private IActivationCodeView.ActivationCodeViewListener activationCodeViewListener = new IActivationCodeView.ActivationCodeViewListener() {
        @Override
        public void onActivate(String code) {
            if (getContext() != null) {
                // The code is sent together with the cached profile; getCurrentProfile may return
                // null here, and the presenter receives it as is.
                presenter.sendActivationCode(getCurrentProfile(), code);
            }
        }

        @Override
        public void onResendCode() {
            if (getActivity() instanceof IProfileActivity) {
                IProfileActivity profileActivity = (IProfileActivity) getActivity();
                profileActivity.checkProfileActivation();
            }
        }

        @Override
        public void showProgressBar() {
            ProfileEditorFragment.this.showProgressBar("Sending Activation Code");
        }

        @Override
        public void hideProgressBar() {
            ProfileEditorFragment.this.hideProgressBar();
        }
    };

    @Override
    public void activationCodeHasBeenSent() {
        activationCodeView.activationCodeHasBeenSend();
    }

    /**
     * Does nothing until onCreateOptionsMenu has stored the menu and the item exists.
     */
    @Override
    public void showOptionsMenu(boolean show) {
        if (menu != null) {
            MenuItem menuItem = menu.findItem(R.id.profile_menu_action_show_options);
            if (menuItem != null) {
                menuItem.setVisible(show);
            }
        }
    }

    /**
     * Checks run in order and the first match consumes the press (returns true): an empty email in
     * EDIT_PROFILE when email is the login, then an open activation view, then a cached profile
     * whose custId is 0 or less, which pops the back stack. Returns false when nothing matched or
     * the fragment is detached.
     */
    @Override
    public boolean handleBackButton() {

        if (getActivity() != null) {
            if (AppState.getInitParameters(getActivity()).isUseEmailAsLogin() &&
                    presenter.getProfileEditorFragmentState() == ProfileEditorState.EDIT_PROFILE &&
                    emailET.getText().toString().isEmpty()) {

                String message = "Email is required";
                ToastUtils.showNotification(getActivity(), message, Toast.LENGTH_SHORT);
                return true;
            }

            if (activationCodeView.getVisibility() == View.VISIBLE) {
                presenter.showProfileActivationView(false);
                return true;
            }
            if (getCurrentProfile() != null && getCurrentProfile().getCustId() <= 0) {
                if (getActivity() != null && getActivity() instanceof IProfileActivity) {
                    IProfileActivity profileActivity = (IProfileActivity) getActivity();
                    // The toolbar back button stays visible only when init parameters do not
                    // require a profile for work.
                    profileActivity.setBackToolbarButtonVisible(false == AppState.getInitParameters(getContext()).isRequireProfileForWork());
                }
                getActivity().getSupportFragmentManager().popBackStack();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is stored before use so showOptionsMenu can change it later.
        inflater.inflate(R.menu.profile, menu);
        this.menu = menu;
        if (menu != null) {
            MenuItem optionsMenuFragment = menu.findItem(R.id.profile_menu_action_show_options);
            if (optionsMenuFragment != null) {
                // The options icon is loaded at 150dp square with EXACTLY scaling; if it can't be
                // loaded, the menu's own icon is kept.
                Bitmap optionsIcon = IconUtils.loadIcon(getActivity(),
                        "options_icon.png",
                        (int) DisplayUtils.dp2pixel(getActivity(), 150), (int) DisplayUtils.dp2pixel(getActivity(), 150), IconUtils.ScaleMode.EXACTLY);
                if (optionsIcon != null) {
                    Drawable icon = new BitmapDrawable(getActivity().getResources(), optionsIcon);
                    optionsMenuFragment.setIcon(icon);
                }
                // The options item is shown only in READ_ONLY mode.
                optionsMenuFragment.setVisible(presenter.getProfileEditorFragmentState() == ProfileEditorState.READ_ONLY);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The activity is asked to show options, but the press is still passed to super and its
        // result returned, so the item is not marked as consumed here.
        if (item.getItemId() == R.id.profile_menu_action_show_options) {
            if (getActivity() instanceof IProfileActivity) {
                IProfileActivity profileActivity = (IProfileActivity) getActivity();
                profileActivity.showOptions();
            }
            Logger.print(getFragmentTag(), "options menu was selected");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getFragmentTag() {
        return ProfileEditorFragment.class.getCanonicalName();
    }

    /**
     * Uses the focused view's window token; with no focused view the keyboard is left alone.
     */
    @Override
    public void hideKeyboard() {
        // Check if no view has focus:
        if (getActivity() != null) {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Left empty; calls through the contract have no effect here.
     */
    @Override
    public void setKeyboardVisible(boolean isVisible) {

    }

    /**
     * A smaller back check than handleBackButton: only an open activation view is closed and the
     * press consumed.
     */
    @Override
    public boolean onBackButtonPressed() {
        if (activationCodeView.getVisibility() == View.VISIBLE) {
            presenter.showProfileActivationView(false);
            return true;
        }
        return false;
    }

    /**
     * Pairs with showProgressBar: the form is shown again and the host's progress indicator, if it
     * has one, is hidden.
     */
    @Override
    public void hideProgressBar() {
        entireLayout.setVisibility(View.VISIBLE);
        if (getActivity() instanceof IProgressActivity) {
            ((IProgressActivity) getActivity()).hideProgress();
        }

    }

    @Override
    public void openAddCreditCardFragment() {
        if (getActivity() != null) {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            for (Fragment fr : getActivity().getSupportFragmentManager().getFragments()) {
                transaction.remove(fr);
            }
            transaction.commit();
            CCEditorFragment rankingTypesActionFragment = new CCEditorFragment();
            getProfileActivity().setActivityTitle("Add Credit Card");
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.profile_frame, rankingTypesActionFragment, rankingTypesActionFragment.getTag())
                    .commit();
        }
    }


    /**
     * The whole form is hidden while the host activity shows its progress indicator with the given
     * text.
     */
    @Override
    public void showProgressBar(String info) {
        entireLayout.setVisibility(View.GONE);
        if (getActivity() instanceof IProgressActivity) {
            ((IProgressActivity) getActivity()).showProgress(info);
        }

    }

    @Override
    public void showUIInputProblems(List<InputErrorType> errorTypeList) {
        if (getContext() == null) {
            return;
        }
        clearAllInputFieldsErrors();
        while (true) {
            for (InputErrorType inputErrorType : errorTypeList) {
                TrEditText trEditTextWithProblem = null;
                String errorMessage = null;
                TrTextInputLayout inputLayout = null;
                switch (inputErrorType) {
                    case FIRST_NAME:
                        trEditTextWithProblem = firstNameET;
                        inputLayout = firstNameTextInputLayout;
                        errorMessage = THIS_FIELD_CAN_NOT_BE_EMPTY;
                        break;
                    case LAST_NAME:
                        trEditTextWithProblem = lastNameET;
                        inputLayout = lastNameTextInputLayout;
                        errorMessage = THIS_FIELD_CAN_NOT_BE_EMPTY;
                        break;
                    case PHONE_NUM:
                        phoneNumberET.setErrorToShowOnTextInputLayout("Invalid phone number");
                        break;
                    case PASSWORD_EMPTY:
                        trEditTextWithProblem = passwordET;
                        inputLayout = passwordTextInputLayout;
                        errorMessage = THIS_FIELD_CAN_NOT_BE_EMPTY;
                        break;
                    case PASSWORD_TOO_SHORT:
                        trEditTextWithProblem = passwordET;
                        inputLayout = passwordTextInputLayout;
                        errorMessage = InputErrorType.PASSWORD_TOO_SHORT.msg;
                        break;
                    case CONF_PASSWORD_EMPTY:
                        trEditTextWithProblem = confirmPasswordET;
                        inputLayout = confirmPasswordTextInputLayout;
                        errorMessage = THIS_FIELD_CAN_NOT_BE_EMPTY;
                        break;
                    case EMAIL_EMPTY:
                        trEditTextWithProblem = emailET;
                        inputLayout = emailTextInputLayout;
                        errorMessage = THIS_FIELD_CAN_NOT_BE_EMPTY;
                        break;
                    case EMAIL_INVALID:
                        trEditTextWithProblem = emailET;
                        inputLayout = emailTextInputLayout;
                        errorMessage = "Invalid email";
                        break;
                    case USERNAME:
                        if (AppState.getInitParameters(getContext()).isUseEmailAsLogin()) {
                            trEditTextWithProblem = usernameET;
                            inputLayout = usernameTextInputLayout;
                            errorMessage = THIS_FIELD_CAN_NOT_BE_EMPTY;
                        }
                        break;
                    case CONF_PASSWORD:
                        trEditTextWithProblem = confirmPasswordET;
                        inputLayout = confirmPasswordTextInputLayout;
                        errorMessage = "Password and confirm password do not match";
                        break;
                    default:
                        break;
                }
                // Fields are marked only when both a message and a layout were chosen in the
                // switch.
                if (errorMessage != null && inputLayout != null) {
                    inputLayout.setErrorEnabled(true);
                    inputLayout.setError(errorMessage);
                    if (errorTypeList != null && errorTypeList.size() > 0) {
                        if (errorTypeList.get(0).equals(inputErrorType)) {
                            trEditTextWithProblem.requestFocus();
                            // Name fields are scrolled to their top edge; the other fields to
                            // their bottom edge, so they can be seen above the buttons below them.
                            if (inputErrorType == InputErrorType.FIRST_NAME ||
                                    inputErrorType == InputErrorType.LAST_NAME ||
                                    inputErrorType == InputErrorType.PHONE_NUM) {
                                scrollView.smoothScrollTo(0, inputLayout.getTop());
                            } else {
                                scrollView.smoothScrollTo(0, inputLayout.getBottom());
                            }
                        }
                    }
                }
            }
            return;
        }
    }

    /**
     * Whenever attached, the host activity must implement IProfileActivity, because it is cast
     * without a check; detached returns false.
     */
    @Override
    public boolean isOptionsFragmentOnScreen() {
        return (getActivity() != null) ? ((IProfileActivity) getActivity()).isOptionsFragmentRunning() : false;
    }

    @Override
    public boolean isActivationViewOnScreen() {
        return activationCodeView.getVisibility() == View.VISIBLE;
    }

    /**
     * Writes through to AppState, the same store that getCurrentProfile and getCashedProfile read
     * from.
     */
    @Override
    public void cacheProfile(Ws_Profile value) {
        if (getContext() != null) {
            AppState.setCurrentProfile(getContext(), value);
        }
    }

    /**
     * Works only when the host is the v1 ProfileActivity; otherwise nothing happens. The profile
     * must be non-null.
     */
    @Override
    public void openSignInPhoneNumberFragment(Ws_Profile profille) {
        if (getActivity() instanceof ProfileActivity) {
            ((ProfileActivity) getActivity()).openSignInWithPhoneNumberFragment(profille.getPhoneNumber());
        }
    }

    @Override
    public void showDialogMessage(String title, String message) {
        new MessageDialog(getActivity()).show(title, message);
    }

    @Override
    public void finishProfileActivity() {
        getProfileActivity().closeActivity();
    }

    /**
     * Disables the errors on all six input layouts and clears the phone view's error by passing
     * null.
     */
    @Override
    public void clearAllInputFieldsErrors() {
        firstNameTextInputLayout.setErrorEnabled(false);
        lastNameTextInputLayout.setErrorEnabled(false);
        emailTextInputLayout.setErrorEnabled(false);
        usernameTextInputLayout.setErrorEnabled(false);
        passwordTextInputLayout.setErrorEnabled(false);
        confirmPasswordTextInputLayout.setErrorEnabled(false);
        phoneNumberET.setErrorToShowOnTextInputLayout(null);
    }

    @Override
    public void showToastMessage(String message, int duration) {
        ToastUtils.showNotification(getContext(), message, duration);
    }
}
