/*
 * Wizard page where the user types a business account password for an account passed in its
 * arguments. onCreate reads the account id, company id and an optional profile from the arguments.
 * onCreateView inflates the layout, wires the button and creates the presenter. A button tap hands
 * the password and device id to the presenter, which reports back through this page's
 * IPasswordValidationWizardPage methods. Outcomes that leave the page go to the wizard callback
 * or, once a company account is added, to the hosting activity's back handling.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.passwordquestion;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.IFOPActivity;
import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.AccountWizardFragment;
import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.AbstractWizardPage;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.payment.account.Ws_AccountValidationTypes;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.List;

public class PasswordValidationWizardPage extends AbstractWizardPage implements IPasswordValidationWizardPage {

    public static final  String                         TAG             = "com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.passwordquestion.PasswordValidationWizardPage";
    /**
     * Argument keys are prefixed with the class's canonical name so they do not clash with keys
     * used by other pages.
     */
    public static final  String                         ACCOUNT_ID      = PasswordValidationWizardPage.class.getCanonicalName() + ".ACCOUNT_ID";
    public static final  String                         IS_LAST_TYPE    = PasswordValidationWizardPage.class.getCanonicalName() + ".SHOW_SKIP_BUTTON";
    public static final  String                         COMP_ID         = PasswordValidationWizardPage.class.getCanonicalName() + ".COMP_ID";
    public static final  String                         PROFILE         = PasswordValidationWizardPage.class.getCanonicalName() + ".PROFILE";
    private static final AccountWizardFragment.ValidationWizardPageCallback   DEFAULT_CALLBACK;

    static {
        // No-op callback so that callback is never null: both hasNextValidationType forms answer
        // false and the other two methods do nothing.
        DEFAULT_CALLBACK = new AccountWizardFragment.ValidationWizardPageCallback() {
            @Override
            public boolean hasNextValidationType(Ws_AccountValidationTypes.AccountValidationType currentType, String accountId) {
                return false;
            }

            @Override
            public boolean hasNextValidationType(Ws_AccountValidationTypes.AccountValidationType currentType, String accountId, String email, String profileUserId) {
                return false;
            }

            @Override
            public void showAccountListFragment(List<Ws_MobileAccount> accounts, String email, String phoneNum) {

            }

            @Override
            public void createNewProfileWithAccount(String acctDispId, String comId,String custId) {

            }
        };
    }

    private     String                                      accountId;
    private     String                                      compId;
    private     Ws_Profile                                  profile;
    private     TrTextView                                  accountIdTV;
    private     TrEditText                                  passwordET;
    private     TrButton                                    validateAccountPasswordButton;
    /**
     * Starts as DEFAULT_CALLBACK; setCallback swaps in another callback and falls back to the
     * default on null.
     */
    private     AccountWizardFragment.ValidationWizardPageCallback callback    = DEFAULT_CALLBACK;

    private IPasswordValidationWizardPagePresenter presenter;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The other keys are read only when ACCOUNT_ID is present; without it, all three
            // fields stay null.
            if (args.containsKey(ACCOUNT_ID)) {
                if (args.containsKey(ACCOUNT_ID))
                    accountId = args.getString(ACCOUNT_ID);
                if (args.containsKey(COMP_ID))
                    compId = args.getString(COMP_ID);
                if (args.containsKey(PROFILE)) {
                    // The profile arrives as a Gson JSON string and is parsed back into a
                    // Ws_Profile. Whether it is present later decides which presenter path runs.
                    profile = GsonUtils.fromGsonString(args.getString(PROFILE), Ws_Profile.class);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another page, so the keyboard is hidden
        // and the title reset each time.
        hideKeyboard();
        setTitle("Password validation");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_password_validation_wizard_page, container, false);

        accountIdTV = (TrTextView) rootView.findViewById(R.id.fragment_password_validation_wizard_page_account_lookup_tv);
        passwordET = (TrEditText) rootView.findViewById(R.id.fragment_password_validation_wizard_account_password_et);
        validateAccountPasswordButton = (TrButton) rootView.findViewById(R.id.fragment_password_validation_wizard_validate_account_password_button);
        validateAccountPasswordButton.setOnClickListener(onClickListener);
        passwordET.setTrHint("Enter business account password");
        // The presenter is created with the view, so it is null until onCreateView has run;
        // validatePassword depends on this.
        presenter = new PasswordValidationWizardPagePresenter(this);

        return rootView;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            hideKeyboard();
            // Only the validate button starts a request, and only while the fragment has a
            // context, since the device id is read from it.
            if (view.getId() == R.id.fragment_password_validation_wizard_validate_account_password_button
                    && getContext() != null) {
                validatePassword();
            }
        }
    };

    public void setCallback(AccountWizardFragment.ValidationWizardPageCallback callback) {
        this.callback = callback == null ? DEFAULT_CALLBACK : callback;
    }

    @Override
    public void rejectValidationType() {
        // Passes no type, account, email or user id, so the wizard callback decides what follows;
        // its return value is not used.
        callback.hasNextValidationType(null, null, null, null);
    }

    private void validatePassword() {
        // Sends the password exactly as typed, without trimming; the presenter rejects it when
        // empty.
        presenter.validatePassword(compId, accountId, passwordET.getText().toString(), DeviceUtils.getDeviceId(getContext()), profile);
    }

    @Override
    public void onError(String message) {
        super.showMessage(message);
    }

    @Override
    public void createNewProfileWithAccount(String acctDispId, String custId) {
        // The company id slot is passed as null rather than the compId field.
        callback.createNewProfileWithAccount(acctDispId, null,custId);
    }

    @Override
    public void showProgress(String message) {
        super.showProgress(message);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    @Override
    public Context getCurrentContext() {
        // Returns the hosting activity, which is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void onCompanyAccountAdded() {
        // Leaves the page through the activity's back handling with a true flag; nothing happens
        // if the host is not an IFOPActivity.
        if (getActivity() != null && getActivity() instanceof IFOPActivity) {
            ((IFOPActivity) getActivity()).onBackPressed(true);
        }
    }
}
