/*
 * Shows the login page of the account wizard, where the user types an account ID and then either
 * continues or opens the forgotten-account-number screen. Button clicks go to a presenter created
 * in onCreateView. The presenter calls back into this page through IAccountQuestionWizardPage to
 * show progress, messages, a company picker or the next step. Results that leave the page go to
 * the callback set by the host, which defaults to a do-nothing implementation, so the callback is
 * never null.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.accountquestion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.dialog.StringListDlg;
import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.AbstractWizardPage;
import com.sellarel.jlimomapprototype.view.IconView;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.ws.obj.payment.account.Ws_AccountValidationTypes;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;

import java.util.ArrayList;
import java.util.List;

public class AccountQuestionWizardPage extends AbstractWizardPage implements IAccountQuestionWizardPage {

    /**
     * Shared no-op callback, used until the host sets one and whenever null is passed, so calls on
     * callback never need a null check.
     */
    private static final AccountQuestionWizardPageCallback DEFAULT_ACCOUNT_QUESTION_WIZARD_PAGE_CALLBACK = new SimpleAccountQuestionWizardPageCallback();

    public static final String TAG = AccountQuestionWizardPage.class.getCanonicalName();

    private IAccountQuestionWizardPagePresenter presenter;
    private TrEditText accountIdET;
    private TrButton continueButton;
    private TrButton forgetAcctBtn;
    private AccountQuestionWizardPageCallback callback = DEFAULT_ACCOUNT_QUESTION_WIZARD_PAGE_CALLBACK;

    /**
     * One listener serves both buttons and tells them apart by view ID, hiding the keyboard first
     * in either case. Continue passes the typed text with a null company ID. A company ID is
     * supplied only when the user picks an entry from the duplicate-account dialog in
     * showDialogWithAccounts.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideKeyboard();
            if (v.getId() == R.id.account_question_fragment_continue_button) {
                presenter.checkAccountForValidationTypes(accountIdET.getText().toString(), null);
            } else if (v.getId() == R.id.account_question_fragment_forget_acct_num_button) {
                presenter.handleForgetAccountButtonClicked();
            }
        }
    };

    /**
     * Inflates the layout, wires both buttons to the shared listener and creates the presenter.
     * Because the listener is wired in the same method, the presenter exists before any click can
     * reach it, and a new presenter is made each time the view is recreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_account_question_wizard_page, container, false);
        accountIdET = v.findViewById(R.id.account_question_fragment_et);
        continueButton = v.findViewById(R.id.account_question_fragment_continue_button);
        continueButton.setOnClickListener(onClickListener);
        forgetAcctBtn = v.findViewById(R.id.account_question_fragment_forget_acct_num_button);
        forgetAcctBtn.setOnClickListener(onClickListener);
        IconView iconView = v.findViewById(R.id.corporate_account_icon);
        iconView.setIcon("user_icon.png");
        presenter = new AccountQuestionWizardPagePresenter(this);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume rather than once, so the title is reapplied whenever the page comes
        // back to the foreground.
        setTitle("Login");
    }

    /**
     * Called by the presenter when the account needs further validation; it hides the keyboard and
     * passes the display ID, company ID and types on to the host callback.
     */
    @Override
    public void onReceivedAccountValidationTypes(String acctDispId, String compId, Ws_AccountValidationTypes ws_accountValidationTypes) {
        hideKeyboard();
        callback.onReceivedAccountValidationTypes(acctDispId, compId, ws_accountValidationTypes);
    }

    @Override
    public void showForgetAccountNumberFragment() {
        callback.showForgetAccountNumberFragment();
    }

    /**
     * Lets the user choose between several accounts that matched the typed ID, and shows nothing
     * for a null or empty list. Accounts with a null or empty company name are left out. Each item
     * still keeps its position i in accounts rather than in dialogItems, and onOk reads value as a
     * position in accounts. So with three accounts where the second has no name, the items carry 0
     * and 2 and the lookup still hits the right entry.
     */
    @Override
    public void showDialogWithAccounts(final List<Ws_MobileAccount> accounts) {
        if (accounts != null && accounts.size() > 0) {
            List<StringListDlg.DialogItem> dialogItems = new ArrayList<StringListDlg.DialogItem>();
            for (int i = 0; i < accounts.size(); i++) {
                Ws_MobileAccount mobileAccount = accounts.get(i);
                if (mobileAccount != null && mobileAccount.getFullCompanyName() != null && !mobileAccount.getFullCompanyName().isEmpty()) {
                    dialogItems.add(new StringListDlg.DialogItem(i, mobileAccount.getFullCompanyName()));
                }
            }

            StringListDlg stringListDlg = new StringListDlg(getContext());
            stringListDlg.setTitle("Found more than one account with this name. Please select account company from the list");
            stringListDlg.show(dialogItems, new StringListDlg.Callback() {
                @Override
                public void onOk(int index, String key, int value) {
                    Ws_MobileAccount mobileAccount = accounts.get(value);
                    presenter.checkAccountForValidationTypes(mobileAccount.getAccountDispId(), mobileAccount.getCompId());

                }
            });
        }
    }

    /**
     * Null restores the shared no-op default.
     */
    public void setAccountQuestionWizardPageCallback(AccountQuestionWizardPageCallback officialAccountQuestionWizardPageCallback) {
        this.callback = officialAccountQuestionWizardPageCallback == null ? DEFAULT_ACCOUNT_QUESTION_WIZARD_PAGE_CALLBACK
                : officialAccountQuestionWizardPageCallback;
    }


    @Override
    public void openCreateProfilePage() {
        super.openCreateProfilePage();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void showMessage(String message) {
        super.showMessage(message);
    }

    @Override
    public void showProgress(String text) {
        super.showProgress(text);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    /**
     * Errors are shown the same way as plain messages.
     */
    @Override
    public void onError(String errorMessage) {
        super.showMessage(errorMessage);
    }

    public static class SimpleAccountQuestionWizardPageCallback implements AccountQuestionWizardPageCallback {

        @Override
        public void onReceivedAccountValidationTypes(String acctDispId, String compId, Ws_AccountValidationTypes ws_accountValidationTypes) {
        }

        @Override
        public void showForgetAccountNumberFragment() {

        }
    }

    public interface AccountQuestionWizardPageCallback {

        void onReceivedAccountValidationTypes(String acctDispId, String compId, Ws_AccountValidationTypes ws_accountValidationTypes);

        void showForgetAccountNumberFragment();
    }
}
