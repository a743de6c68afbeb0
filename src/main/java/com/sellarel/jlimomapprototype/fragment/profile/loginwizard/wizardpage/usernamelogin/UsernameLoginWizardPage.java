/*
 * A login page for signing in with a username or email and a password, with a second mode for
 * entering an email activation code. onCreateView binds the views and creates the presenter. One
 * shared click listener checks the input and passes each button press to the presenter. The
 * presenter answers through the page interface by showing messages or progress, switching to the
 * activation-code mode, or handing over the signed-in profile. The sign-up button goes to the
 * login fragment callback, which falls back to a no-op callback when none has been set.
 */
package com.sellarel.jlimomapprototype.fragment.profile.loginwizard.wizardpage.usernamelogin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.PermissionActivity;
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.dialog.ForgotPasswordDlg;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.AbstractWizardPage;
import com.sellarel.jlimomapprototype.fragment.profile.loginwizard.LoginWizardFragment;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.jlimomapprototype.view.TrTextInputLayout;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.param.Ws_ForgotPasswordParam;
import com.sellarel.ws.obj.profile.Ws_Profile;

public class UsernameLoginWizardPage extends AbstractWizardPage implements IUsernameLoginWizardPage {

    public static final String TAG = UsernameLoginWizardPage.class.getCanonicalName();

    /**
     * Created in onCreateView, so it is null until the view has been built.
     */
    private IUsernameLoginWizardPresenter presenter;
    private TrEditText usernameET;
    private TrEditText passwordET;
    private TrEditText verifyCodeET;


    private ImageView ivUsername;
    private ImageView ivPassword;
    private ImageView ivActivationCode;

    private TrButton btnSignUp;
    private TrButton btnSignIn;
    private TrButton btnRecover;
    private TrButton btnVerifyCode;
    private TrButton btnResendCode;

    private Menu menu;

    private LinearLayout singUpButtonWrapper;
    /**
     * These four wrappers are the view groups that showActivationCodeField switches between the
     * password mode and the activation-code mode.
     */
    LinearLayout signInRecoveryButtonsWrapper;
    LinearLayout resendCodeVerifyWrapper;
    LinearLayout passwordETWrappper;
    LinearLayout activationCodeWrapper;

    /**
     * Used with usernameLayout to show the "can not be empty" errors when sign-in input is
     * checked.
     */
    private TrTextInputLayout passwordLayoyt;
    private TrTextInputLayout usernameLayout;

    private int custId = -1;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_username_login_wizard_page, container, false);

        presenter = new UsernameLoginWizardPresenter(this);

        usernameET = (TrEditText) view.findViewById(R.id.fragment_username_Login_username_et);

        passwordET = (TrEditText) view.findViewById(R.id.fragment_username_Login_password_et);

        verifyCodeET = (TrEditText) view.findViewById(R.id.fragment_username_login_verification_code_et);

        ivUsername = (ImageView) view.findViewById(R.id.fragment_username_Login_username_imageview);

        ivPassword = (ImageView) view.findViewById(R.id.fragment_username_Login_password_imageview);

        ivActivationCode = (ImageView) view.findViewById(R.id.fragment_username_login_verification_code_imageview);

        // The activation-code icon gets a recolored drawable here, and setSpecificIcon sets it
        // again further down, after this call.
        Integer iconId = R.drawable.password_icon;
        Drawable icon = IconUtils.recolorIcon(getContext(), iconId);
        ivActivationCode.setImageDrawable(icon);

        btnSignUp = (TrButton) view.findViewById(R.id.fragment_sign_up_button);
        btnSignUp.setOnClickListener(onClickListener);

        TrTextView notRegisteredText = (TrTextView) view.findViewById(R.id.not_registered_text_view);
        // When this Config flag is on, both the sign-up button and its prompt text are removed
        // from the layout.
        if (Config.getIsAccountETGLogic()) {
            btnSignUp.setVisibility(View.GONE);
            notRegisteredText.setVisibility(View.GONE);
        }

        singUpButtonWrapper = (LinearLayout) view.findViewById(R.id.fragment_sign_up_button_wrapper);

        TrTextInputLayout usernameInputLayout = (TrTextInputLayout) view.findViewById(R.id.text_input_user_name);
        // If there is no context, or email login is off, the field keeps the "Username" hint and
        // its default input type.
        if(getContext() != null && AppState.getInitParameters(getContext()).isUseEmailAsLogin()) {
            usernameInputLayout.setHint("Email");
            usernameET.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
        } else {
            usernameInputLayout.setHint("Username");
        }
        // Looks up the same view id as usernameInputLayout, so both variables refer to one layout,
        // which is later used for error display.
        usernameLayout = (TrTextInputLayout) view.findViewById(R.id.text_input_user_name);
        passwordLayoyt = (TrTextInputLayout) view.findViewById(R.id.text_input_password);

        // Needed so that the framework calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);

        btnSignIn = (TrButton) view.findViewById(R.id.fragment_username_sign_in_button);
        btnSignIn.setOnClickListener(onClickListener);

        btnRecover = (TrButton) view.findViewById(R.id.fragment_username_recover_button);
        btnRecover.setOnClickListener(onClickListener);

        btnVerifyCode = (TrButton) view.findViewById(R.id.fragment_username_verify_button);
        btnVerifyCode.setOnClickListener(onClickListener);

        btnResendCode = (TrButton) view.findViewById(R.id.fragment_username_resend_code_button);
        btnResendCode.setOnClickListener(onClickListener);

        IconUtils.setSpecificIcon(getContext(), ivUsername, 35, 35, "user_icon.png", R.drawable.user_icon);
        IconUtils.setSpecificIcon(getContext(), ivPassword, 35, 35, "password_icon.png", R.drawable.password_icon);
        IconUtils.setSpecificIcon(getContext(), ivActivationCode, 35, 35, "password_icon.png", R.drawable.password_icon);

        signInRecoveryButtonsWrapper = (LinearLayout) view.findViewById(R.id.fragment_username_buttons_ll);
        resendCodeVerifyWrapper = (LinearLayout) view.findViewById(R.id.fragment_username_buttons_ll_resend_code_activate);
        passwordETWrappper = (LinearLayout) view.findViewById(R.id.fragment_username_Login_password_layout);
        activationCodeWrapper = (LinearLayout) view.findViewById(R.id.fragment_username_login_verification_code_layout);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the shared profile menu, then hides the show-options item, which has no use on
        // the login page; the null checks allow for a menu or item that is not there.
        inflater.inflate(R.menu.profile, menu);
        this.menu = menu;
        if (menu != null) {
            MenuItem menuItem = menu.findItem(R.id.profile_menu_action_show_options);
            if (menuItem != null) {
                menuItem.setVisible(false);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle("Login");

        // The Handler is created on the thread that runs onResume, so showSocialMediaIcons runs on
        // that looper 400 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getParentWizardFragment().showSocialMediaIcons();
            }
        }, 400);
    }

    /**
     * One listener serves all five buttons and picks the action by comparing view ids. It hides
     * the keyboard before every action.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            hideKeyboard();
            if (view.getId() == btnSignUp.getId()) {
                getUsernameLoginPageCallback().openNewProfileFragment();
            } else if (view.getId() == btnSignIn.getId()) {
                // Every branch below needs a context to read the device id and the init
                // parameters, so clicks made while detached do nothing.
                if(getContext() != null) {
                    String username = usernameET.getText().toString();
                    String password = passwordET.getText().toString();

                    // Example: username "bob" with an empty password shows the password error,
                    // clears the username error flag and never calls the presenter. An empty
                    // username shows only the username error.
                    if (username != null && !username.isEmpty()) {
                        if (password != null && !password.isEmpty()) {
                            presenter.signInButtonPressed(getContext(), username, password,
                                    DeviceUtils.getDeviceId(getContext()),
                                    AppState.getInitParameters(getContext()).isUseEmailAsLogin());
                        } else {
                            passwordLayoyt.setError("This field can not be empty");
                            passwordLayoyt.setErrorEnabled(true);
                            usernameLayout.setErrorEnabled(false);
                        }
                    } else {
                        usernameLayout.setError("This field can not be empty");
                        usernameLayout.setErrorEnabled(true);
                    }
                }
            } else if (view.getId() == btnRecover.getId()) {
                presenter.recoveryButtonPressed();
            } else if(view.getId() == btnVerifyCode.getId()){
                if(getContext() != null) {
                    String activationCode = verifyCodeET.getText().toString();
                    String username = usernameET.getText().toString();
                    presenter.sendActivationCodeButtonPressed(activationCode, DeviceUtils.getDeviceId(getContext()), username);
                }
            } else if(view.getId() == btnResendCode.getId()){
                if(getContext() != null) {
                    presenter.requestEmailActivationCode(DeviceUtils.getDeviceId(getContext()));
                }
            }
        }
    };

    private LoginWizardFragment.LoginFragmentCallback usernameLoginPageCallback;

    /**
     * Set by the owning login fragment; until then, getUsernameLoginPageCallback returns the no-op
     * default.
     */
    public void setUsernameLoginPageCallback(LoginWizardFragment.LoginFragmentCallback usernameLoginPageCallback) {
        this.usernameLoginPageCallback = usernameLoginPageCallback;
    }

    /**
     * No-op fallback, so the sign-up click never dereferences a null callback; without a real
     * callback, that click does nothing.
     */
    private LoginWizardFragment.LoginFragmentCallback DEFFAULT_CALLBACK = new LoginWizardFragment.LoginFragmentCallback() {
        @Override
        public void openNewProfileFragment() {

        }

        @Override
        public void skipCurrentLoginMethod() {

        }
    };

    public LoginWizardFragment.LoginFragmentCallback getUsernameLoginPageCallback() {
        // Never returns null.
        return usernameLoginPageCallback == null ? DEFFAULT_CALLBACK : usernameLoginPageCallback;
    }

    @Override
    public void showMessage(String title, String message) {
        // Dialogs need an attached context; messages that arrive after detach are dropped.
        if(getContext() != null) {
            new MessageDialog(getContext()).show(title, message);
        }
    }

    @Override
    public void startForgotPasswordDialog() {
        // On OK, the request is sent only when the input is non-empty and a restore type was
        // chosen; otherwise the dialog closes without doing anything. The result appears in a
        // message dialog, but only if the page is still attached.
        new ForgotPasswordDlg(getContext()).show(new ForgotPasswordDlg.Callback() {
            @Override
            public void onOk(String editTextInput, Ws_ForgotPasswordParam.RestorType type) {
                if(editTextInput != null && !editTextInput.isEmpty() && type != null){
                    ProfileUtils.forgotPassword(getContext(), editTextInput, type, new ProfileUtils.ForgotPasswordCallback() {
                        @Override
                        public void onSuccess(String message) {
                            if(getContext() != null) {
                                new MessageDialog(getContext()).show("Forgot Password", message);
                            }
                        }

                        @Override
                        public void onError(String message) {
                            if(getContext() != null) {
                                new MessageDialog(getContext()).show("Error", message);
                            }
                        }
                    });
                }
            }

            @Override
            public PermissionActivity getPermissionActivity() {
                // Returns null when the host activity is not a PermissionActivity.
                return getActivity() instanceof PermissionActivity ? (PermissionActivity) getActivity() : null;
            }
        });
    }

    @Override
    public void showActivationCodeField(boolean show) {
        if(show){
            usernameET.setEnabled(false);
            signInRecoveryButtonsWrapper.setVisibility(View.GONE);
            resendCodeVerifyWrapper.setVisibility(View.VISIBLE);
            activationCodeWrapper.setVisibility(View.VISIBLE);
            passwordETWrappper.setVisibility(View.GONE);
            singUpButtonWrapper.setVisibility(View.GONE);

        }else{
            usernameET.setEnabled(true);
            signInRecoveryButtonsWrapper.setVisibility(View.VISIBLE);
            resendCodeVerifyWrapper.setVisibility(View.GONE);
            activationCodeWrapper.setVisibility(View.GONE);
            passwordETWrappper.setVisibility(View.VISIBLE);
            passwordET.setTrText("");
            singUpButtonWrapper.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProfileLoginSuccess(Ws_Profile profile) {
        // A null profile is ignored. Otherwise the host activity must be a ProfileActivity, or the
        // cast throws ClassCastException.
        if(profile != null){
            hideKeyboard();
            ((ProfileActivity) getActivity()).setProfile(profile);
        }
    }

    @Override
    public Context getCurrentContext() {
        return getContext();
    }
}
