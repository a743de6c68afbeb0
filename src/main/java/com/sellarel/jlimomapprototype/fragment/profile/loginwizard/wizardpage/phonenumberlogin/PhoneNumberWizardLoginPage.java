/*
 * Shows the phone-number step of the login wizard and forwards its buttons, code entry and menu
 * actions to a PhoneNumberWizardLoginPresenter, which calls back through
 * IPhoneNumberWizardLoginPage. onCreateView finds the views, tries to pre-fill the field with the
 * device's own number, creates the presenter and, if the arguments hold a non-empty number,
 * requests a code at once. After a code is sent, the page hides the phone field and Get Code
 * button and shows the activation-code view. A code typed there is submitted together with the
 * number still held in the hidden field. The skip menu item and the not-found dialog both hand
 * control to the wizard's callback, which defaults to a no-op.
 */
package com.sellarel.jlimomapprototype.fragment.profile.loginwizard.wizardpage.phonenumberlogin;

import android.content.Context;
import android.content.pm.PermissionInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.PermissionActivity;
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.AbstractWizardPage;
import com.sellarel.jlimomapprototype.fragment.profile.loginwizard.LoginWizardFragment;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.jlimomapprototype.view.IActivationCodeView;
import com.sellarel.jlimomapprototype.view.PhoneNumberView;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.List;

public class PhoneNumberWizardLoginPage extends AbstractWizardPage implements IPhoneNumberWizardLoginPage {
    public final static String TAG = PhoneNumberWizardLoginPage.class.getName();
    public final static String PHONE_NUMBER_STRING_IDENTIFIER = "PHONE_NUMBER_STRING_IDENTIFIER";

    /**
     * The default number travels in the fragment arguments, so it survives re-creation, and is
     * read back in onCreateView. A null or empty value leaves the page waiting for input.
     */
    public static PhoneNumberWizardLoginPage getInstance(String defaultPhoneNumber) {
        PhoneNumberWizardLoginPage phoneNumberWizardLoginPage = new PhoneNumberWizardLoginPage();
        Bundle args = new Bundle();
        args.putString(PHONE_NUMBER_STRING_IDENTIFIER, defaultPhoneNumber);
        phoneNumberWizardLoginPage.setArguments(args);
        return phoneNumberWizardLoginPage;
    }

    private PhoneNumberView phoneNumberET;
    private TrButton btnGetCode;
    /**
     * The keyboard is hidden on every click, but only the Get Code button reaches the presenter,
     * and only while the fragment is attached.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideKeyboard();
            if (v.getId() == btnGetCode.getId() && getContext() != null) {
                String deviceID = DeviceUtils.getDeviceId(getContext());
                String phoneNumber = phoneNumberET.getPhoneNumber();
                presenter.getCodeButtonPressed(phoneNumber, deviceID);
            }
        }
    };
    private LoginWizardFragment.LoginFragmentCallback phoneNumberLoginPageCallback;
    /**
     * No-op fallback returned by getCallback when the wizard has set no callback, so callers never
     * get null.
     */
    private LoginWizardFragment.LoginFragmentCallback DEFAULT_CALLBACK = new LoginWizardFragment.LoginFragmentCallback() {
        @Override
        public void skipCurrentLoginMethod() {
        }

        @Override
        public void openNewProfileFragment() {
        }
    };

    private IActivationCodeView activationCodeView;
    private Menu menu;
    /**
     * Remembers a hide request that arrives before the menu exists, so onCreateOptionsMenu can
     * honour it later.
     */
    private boolean showSkipOptionsButton = true;
    private IPhoneNumberWizardLoginPresenter presenter;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.profile, menu);
        this.menu = menu;
        // The item is only made visible when the flag is true. When the flag is false, the item
        // keeps whatever visibility the menu resource gives it.
        if (menu != null && showSkipOptionsButton) {
            MenuItem menuItemPost = menu.findItem(R.id.profile_menu_action_show_options);
            if (menuItemPost != null) {
                // Without a context there is no language code, so the untranslated literal is
                // used.
                menuItemPost.setTitle(getContext() != null ? TranslatorFactory.getTranslationManager().getTranslation(AppState.getCurrentLangCode(getContext()), "SKIP") : "SKIP");
                menuItemPost.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                //remove background icon
                menuItemPost.setIcon(null);
                menuItemPost.setVisible(true);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Skipping hides the keyboard first, then leaves the choice of the next login method to
        // the wizard.
        if (item.getItemId() == R.id.profile_menu_action_show_options) {
            hideKeyboard();
            getCallback().skipCurrentLoginMethod();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle("Login");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View currentView = inflater.inflate(R.layout.fragment_phone_number_login_wizard_page, container, false);
        // Without this, the framework would not call onCreateOptionsMenu and the skip item would
        // not appear.
        setHasOptionsMenu(true);
        activationCodeView = currentView.findViewById(R.id.phone_num_login_activation_code_view);
        // Code entry and resend both read the number from the phone field, which is hidden but
        // still filled once the code view is shown.
        activationCodeView.setCallback(new IActivationCodeView.ActivationCodeViewListener() {
            @Override
            public void onActivate(String activationCode) {
                if (getContext() != null) {
                    presenter.submitActivationCode(getContext(), phoneNumberET.getPhoneNumber(), activationCode, DeviceUtils.getDeviceId(getContext()));
                }
            }

            @Override
            public void onResendCode() {
                if (getContext() != null) {
                    presenter.resendActivationCodeButtonPressed(phoneNumberET.getPhoneNumber(), DeviceUtils.getDeviceId(getContext()));
                }
            }

            @Override
            public void showProgressBar() {
                showProgress("Sending Activation Code");
            }

            @Override
            public void hideProgressBar() {
                hideProgress();
            }
        });
        phoneNumberET = currentView.findViewById(R.id.fragment_phone_number_login_phonenum_pnv);
        btnGetCode = currentView.findViewById(R.id.fragment_phone_number_login_action_button);

        btnGetCode.setOnClickListener(onClickListener);

        if (getContext() != null) {
            // Pre-fills the field with the device's own number. A blank result becomes null. If a
            // permission is missing, it is requested through the host activity and the number is
            // read again once granted. A rejection leaves the field as it is.
            DeviceUtils.getDevicePhoneNumber(getContext(), new DeviceUtils.GetDevicePhoneNumberCallback() {
                @Override
                public void onSuccess(String phoneNumber) {
                    phoneNumberET.setPhoneNumber((phoneNumber == null || phoneNumber.trim().isEmpty()) ? null : phoneNumber);
                }

                @Override
                public void onPermissionRequired(String permission) {
                    if (getPermissionActivity() != null) {
                        getPermissionActivity().onRequestPermissions(new String[]{permission}, new PermissionActivity.RequestPermissionsCallback() {
                            @Override
                            public void onPermissionsGranted() {
                                String phoneNumber = DeviceUtils.getDevicePhoneNumberNoPermissionsCheck(getContext());
                                phoneNumberET.setPhoneNumber((phoneNumber == null || phoneNumber.trim().isEmpty()) ? null : phoneNumber);
                            }

                            @Override
                            public void onPermissionsRejected(List<PermissionInfo> permissionInfo) {
                            }
                        });
                    }
                }
            });
        }

        // The presenter must exist before the default-number step below, because
        // processPhoneNumber does nothing while it is null.
        presenter = new PhoneNumberWizardLoginPresenter(this);

        // A non-empty default number skips the Get Code tap: it is written into the field and sent
        // to the presenter straight away.
        if (getContext() != null && getArguments() != null &&
                getArguments().get(PHONE_NUMBER_STRING_IDENTIFIER) != null) {
            String phoneNumber = getArguments().getString(PHONE_NUMBER_STRING_IDENTIFIER);
            if (!phoneNumber.isEmpty()) {
                processPhoneNumber(phoneNumber);
            }
        }

        return currentView;
    }

    @Override
    public void processPhoneNumber(String phoneNumber) {
        // This does nothing before onCreateView has built the presenter, after the fragment has
        // detached, or when the number is null.
        if (presenter != null && getContext() != null && phoneNumber != null) {
            phoneNumberET.setPhoneNumber(phoneNumber);
            String deviceId = DeviceUtils.getDeviceId(getContext());
            presenter.getCodeButtonPressed(phoneNumber, deviceId);
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    public void setPhoneNumberLoginPageCallback(LoginWizardFragment.LoginFragmentCallback phoneNumberLoginPageCallback) {
        this.phoneNumberLoginPageCallback = phoneNumberLoginPageCallback;
    }

    public LoginWizardFragment.LoginFragmentCallback getCallback() {
        return phoneNumberLoginPageCallback == null ? DEFAULT_CALLBACK : phoneNumberLoginPageCallback;
    }

    @Override
    public void showMessage(String title, String message) {
        super.showMessage(message);
    }

    /**
     * Passing true swaps the phone field and button for the code view and hides the parent's
     * social-media icons. It runs again on each resend, and calls activationCodeHasBeenSend each
     * time. Passing false restores the phone input.
     */
    @Override
    public void showActivationCodeField(boolean isActive) {
        if (isActive) {
            if (getParentWizardFragment() != null) {
                getParentWizardFragment().hideSocialMediaIcons();
            }
            phoneNumberET.setVisibility(View.GONE);
            activationCodeView.setVisibility(View.VISIBLE);
            activationCodeView.activationCodeHasBeenSend();
            btnGetCode.setVisibility(View.GONE);
        } else {
            if (getParentWizardFragment() != null) {
                getParentWizardFragment().showSocialMediaIcons();
            }
            phoneNumberET.setVisibility(View.VISIBLE);
            btnGetCode.setVisibility(View.VISIBLE);
            activationCodeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProfileLoginSuccess(Ws_Profile profile) {
        // Only a non-null profile is handed to the hosting activity.
        if (profile != null) {
            ((ProfileActivity) getActivity()).setProfile(profile);
        }
    }

    @Override
    public void onPause() {
        // The presenter unregisters its SMS receiver here, so a code arriving while paused is not
        // submitted automatically.
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void showToast(String text) {
        if (getContext() != null) {
            ToastUtils.showNotification(getContext(), text, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void showSkipOptionsButton(boolean visible) {
        // The flag is stored for a later onCreateOptionsMenu and is applied at once if the menu
        // already exists.
        showSkipOptionsButton = visible;
        if (menu != null) {
            MenuItem menuItemOptions = menu.findItem(R.id.profile_menu_action_show_options);
            if (menuItemOptions != null) {
                menuItemOptions.setVisible(visible);
            }
        }
    }

    @Override
    public PermissionActivity getPermissionActivityFromFragment() {
        return getPermissionActivity();
    }

    @Override
    public void showNoPhoneNumberFoundDialog() {
        if (getContext() != null) {
            QuestionYesNoDlg questionYesNoDlg = new QuestionYesNoDlg(getContext());
            // Shown when requesting a code fails. OK hides the keyboard and moves to another login
            // method. Cancel leaves the page as it is, so the number can be edited.
            questionYesNoDlg.show("Sign In", "There were no mobile application customer found for this phone number", true, "Sign in/Register",
                    "Re-enter your phone number", QuestionYesNoDlg.ButtonPosition.VERTICAL, new QuestionYesNoDlg.Callback() {
                        @Override
                        public void onOk() {
                            hideKeyboard();
                            if (getCallback() != null) {
                                getCallback().skipCurrentLoginMethod();
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    }

    @Override
    public String getPhoneNumberFromView() {
        return phoneNumberET.getPhoneNumber();
    }

    @Override
    public Context getContextInternal() {
        // Returns the hosting activity, which is null once the fragment has detached.
        return getActivity();
    }

    @Override
    public void onInvalidActivationCode(String errorMessage) {
        if (getContext() != null) {
            // A fixed error toast is shown, and the code view is reset through activationFailed.
            // Both happen only while the fragment is attached.
            ToastUtils.showError(getContext(), "Invalid activation code", Toast.LENGTH_SHORT);
            activationCodeView.activationFailed();
        }
    }
}
