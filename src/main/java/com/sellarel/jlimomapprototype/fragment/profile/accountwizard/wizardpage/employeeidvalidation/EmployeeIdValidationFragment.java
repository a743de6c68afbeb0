/*
 * Wizard page that validates an account by employee id and then by a code sent to the user, ending
 * in a signed-in profile. The fragment only builds views and forwards button taps to an
 * EmployeeIdValidationPresenter. That presenter calls ProfileUtils and drives the screen back
 * through the IEmployeeIdValidationFragment methods. The page swaps between two panels, employee
 * id entry and code entry, and the back button returns from code entry to id entry before it lets
 * the page go. Arguments carry the account id, the company id and whether the options action
 * becomes a skip item, while the wizard's callback, given through setCallback, receives skip and
 * fallback requests.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.employeeidvalidation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.profile.IProfileActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.dialog.profilelist.ProfileListDialog;
import com.sellarel.jlimomapprototype.fragment.IBackButtonHandler;
import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.AccountWizardFragment;
import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.AbstractWizardPage;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;
import com.sellarel.jlimomapprototype.utils.AnalyticUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.ws.obj.EventType;
import com.sellarel.ws.obj.payment.account.Ws_AccountValidationTypes;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;
import com.sellarel.ws.obj.profile.Ws_ProfileVerificationObj;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class EmployeeIdValidationFragment extends AbstractWizardPage implements IEmployeeIdValidationFragment,IBackButtonHandler{
    /**
     * The argument keys below are built from this name; for example ACCOUNT_ID is this name
     * followed by ".ACCOUNT_ID".
     */
    public static final String TAG = EmployeeIdValidationFragment.class.getCanonicalName();
    public static final String ACCOUNT_ID = TAG + ".ACCOUNT_ID";

    /**
     * Boolean argument; a missing key reads as false through Bundle.getBoolean, so no skip item is
     * shown.
     */
    public static final String SHOW_SKIP_BUTTON = TAG + ".SHOW_SKIP_BUTTON";
    public static final String COMP_ID = TAG + ".COMP_ID";

    private TrButton continueBtn;
    private TrEditText employeeIdEditText;
    private TrButton resendCode;
    private TrButton validateCode;
    private TrEditText validationCodeET;
    private LinearLayout enterCodeWrapper;
    private LinearLayout employeeIdTextViewWrapper;
    private IEmployeeIdValidationPresenter presenter;
    /**
     * Starts as the no-op DEFAULT_CALLBACK, so calls made before setCallback do nothing and report
     * no next validation type instead of failing on null.
     */
    private AccountWizardFragment.ValidationWizardPageCallback callback = DEFAULT_CALLBACK;
    /**
     * Set from the arguments in onCreateView; onCreateOptionsMenu only restyles the skip item when
     * this is already true at the time the menu is built.
     */
    private boolean isShowSkipButton = false;
    Menu menu;
    public EmployeeIdValidationFragment() {
        // Required empty public constructor
    }

    /**
     * One listener is shared by the three buttons and picks the action by which view was tapped:
     * continue sends the typed employee id, resend asks for the code again, and validate sends the
     * typed code.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == null) return;
            if(v.equals(continueBtn)) {
                presenter.validateByEmployeeId(employeeIdEditText.getText().toString());
            }
            else if(v.equals(resendCode)) {
                presenter.resendCode();
            }else if(v.equals(validateCode)) {
                presenter.sendActivationCode(validationCodeET.getText().toString());
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The options action works as a skip: the keyboard is hidden and the wizard is asked for
        // the validation type after EMPLOYEE_ID, with no account, company or phone. The item is
        // reported as handled whatever the callback returns.
        if(item.getItemId() == R.id.profile_menu_action_show_options) {
            hideKeyboard();
            callback.hasNextValidationType(Ws_AccountValidationTypes.AccountValidationType.EMPLOYEE_ID,null,null,null);
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated on every call; with skip enabled, the options item becomes a text
        // action that is always shown, with its icon removed.
        inflater.inflate(R.menu.profile, menu);
        this.menu = menu;
        if(menu != null && isShowSkipButton){
            MenuItem item = menu.findItem(R.id.profile_menu_action_show_options);
            if(item != null){
                // The title is translated with the current language code while a context is
                // attached, and falls back to the literal "SKIP" otherwise.
                item.setTitle(getContext() != null ? TranslatorFactory.getTranslationManager().getTranslation(AppState.getCurrentLangCode(getContext()),"SKIP") : "SKIP");
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                item.setIcon(null);
                item.setVisible(true);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        this.setHasOptionsMenu(true);


    }

    @Override
    public void showProgress(String msg) {
        super.showProgress(msg);

    }

    @Override
    public void hideProgress() {
      super.hideProgress();
    }

    @Override
    public void setProfile(Ws_Profile profile) {
        // Acts only when the host activity implements IProfileActivity and the profile is
        // non-null. A sign-in event tagged with the account sign-in type is logged first, only if
        // a context is available, and then the profile goes to the activity.
        if(this.getActivity() instanceof IProfileActivity && profile != null) {
            HashMap<String, String> extraData = new HashMap<>();
            extraData.put(AnalyticUtils.SIGN_IN_TYPE,AnalyticUtils.SignInUpTypes.ACCOUNT.typeName);
            if(getContext()!= null) { AnalyticUtils.logEvent(getContext(), EventType.PROFILE_SIGN_IN,extraData);}
            ((IProfileActivity) this.getActivity()).setProfile(profile);
        }
    }

    @Override
    public void showMsg(String title, String msg) {
        // The title argument is dropped; only the message text is shown.
        super.showMessage(msg);
    }

    @Override
    public void showProfileDialog(Collection<Ws_ProfileVerificationObj> profileList) {
        // Choosing to authenticate one of the listed profiles hands it to the presenter, which
        // requests a code for that profile.
        new ProfileListDialog(getContext()).showVerificationProfiles(profileList, new ProfileListDialog.ProfileListDialogCallback() {
            @Override
            public void onProfileSelected(Ws_Profile profile) {
            }

            @Override
            public void onProfileAuthenticationSelected(Ws_ProfileVerificationObj ws_profileVerificationObj) {
                presenter.authenticateProfile(ws_profileVerificationObj);
            }
        });
    }

    @Override
    public void showAccountValidationCodeArea(boolean show) {
        // The two panels are kept mutually exclusive: true shows code entry and hides employee id
        // entry, and false does the reverse.
        if (show) {
            employeeIdTextViewWrapper.setVisibility(View.GONE);
            enterCodeWrapper.setVisibility(View.VISIBLE);
        } else {
            employeeIdTextViewWrapper.setVisibility(View.VISIBLE);
            enterCodeWrapper.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean hasNextValidationType(String accountId) {
        // The presenter asks this after a failed lookup. With the default callback the answer is
        // false, so the presenter shows the error.
        return callback.hasNextValidationType(Ws_AccountValidationTypes.AccountValidationType.EMPLOYEE_ID,accountId);
    }

    @Override
    public Context getCurrentContext() {
        // Returns the host activity, which is null while the fragment is detached; the presenter
        // passes it to ProfileUtils and AppState.
        return this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_employee_id_validation_wizard_page, container, false);
        continueBtn = (TrButton) view.findViewById(R.id.fragment_employee_id_validation_wizard_validate_account_by_id_btn);
        continueBtn.setOnClickListener(onClickListener);
        resendCode = (TrButton) view.findViewById(R.id.fragment_employee_validation_wizard_resend_code_btn);
        resendCode.setOnClickListener(onClickListener);
        validateCode = (TrButton) view.findViewById(R.id.fragment_employee_validation_wizard_validate_btn);
        validateCode.setOnClickListener(onClickListener);
        // Despite its id, this layout is the code-entry panel toggled by
        // showAccountValidationCodeArea and checked by handleBackButton.
        enterCodeWrapper = (LinearLayout) view.findViewById(R.id.fragment_employee_id_validation_wizard_account_employee_id_wrapper);
        employeeIdEditText = (TrEditText)view.findViewById(R.id.fragment_employee_id_validation_wizard_employee_id);
        employeeIdTextViewWrapper = (LinearLayout) view.findViewById(R.id.employee_id_text_view_wrapper);
        validationCodeET = (TrEditText) view.findViewById(R.id.fragment_employee_id_validation_wizard_enter_validation_code_edit_text);
        // A new presenter is made on each view creation, so a verification profile held by an
        // earlier presenter does not carry over.
        presenter = new EmployeeIdValidationPresenter(this);

        Bundle bundle = getArguments();
        // Without arguments, init is never called, so the account and company ids stay null and
        // skip stays off.
        if(bundle == null) return view;
        String accountId = null;
        String compId = null;
        if(bundle.containsKey(ACCOUNT_ID)) {
            accountId = bundle.getString(ACCOUNT_ID);
        }
        if(bundle.containsKey(COMP_ID)){
            compId = bundle.getString(COMP_ID);
        }
        // Either id is null when its key is absent; the presenter passes the values on unchanged.
        presenter.init(compId,accountId);
        isShowSkipButton = bundle.getBoolean(SHOW_SKIP_BUTTON);
        return view;
    }

    /**
     * The page's methods call the callback without a null check, so a real callback object is
     * expected here.
     */
    public void setCallback(AccountWizardFragment.ValidationWizardPageCallback callback)
    {
        this.callback = callback;
    }


    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume the keyboard is hidden and the title is set to the fixed text "Login".
        hideKeyboard();
        this.setTitle("Login");
    }

    // Return true if handled
    @Override
    public boolean handleBackButton() {
        // Back is consumed only while the code panel is visible, by returning to employee id
        // entry. Otherwise false lets the caller handle it. This reads a view set in onCreateView.
        if (enterCodeWrapper.getVisibility() == View.VISIBLE) {
            showAccountValidationCodeArea(false);
            return true;
        }
        return false;
    }

    /**
     * No-op fallback: it reports no next validation type and ignores account list and profile
     * creation requests.
     */
    private static final AccountWizardFragment.ValidationWizardPageCallback DEFAULT_CALLBACK = new AccountWizardFragment.ValidationWizardPageCallback() {

        @Override
        public boolean hasNextValidationType(Ws_AccountValidationTypes.AccountValidationType fromValidationType, String accountNum) {
            return false;
        }

        @Override
        public boolean hasNextValidationType(Ws_AccountValidationTypes.AccountValidationType fromValidationType, String accountNum, String companyId, String phoneNumber) {
            return false;
        }

        @Override
        public void showAccountListFragment(List<Ws_MobileAccount> wsMobileAccountList,String compId,String oneTimePass) {
            return;
        }

        @Override
        public void createNewProfileWithAccount(String accountId, String oneTimePass, String employeeId){
            return;
        }
    };
}
