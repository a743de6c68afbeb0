/*
 * Lists the user's accounts, asks for confirmation when one is tapped, and passes sign-in to the
 * presenter, then switches between the list and an activation-code entry view. The presenter is
 * created in onCreateView and reports back through IAccountListWizardPage, while the page calls it
 * for sign-in, code submission, resend, profile authentication and cancel on back. Accounts, phone
 * and email must be set before onCreateView, since the adapter is built only there. The confirmed
 * account is kept in acctHolder so that activation and resend use the same account.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.accountlist;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.profile.IProfileActivity;
import com.sellarel.jlimomapprototype.adapter.AccountListViewAdapter;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.dialog.profilelist.ProfileListDialog;
import com.sellarel.jlimomapprototype.fragment.IBackButtonHandler;
import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.AbstractWizardPage;
import com.sellarel.jlimomapprototype.utils.AnalyticUtils;
import com.sellarel.jlimomapprototype.view.ActivationCodeView;
import com.sellarel.jlimomapprototype.view.IActivationCodeView;
import com.sellarel.ws.obj.EventType;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;
import com.sellarel.ws.obj.profile.Ws_ProfileVerificationObj;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class AccountListWizardPage extends AbstractWizardPage implements  IAccountListWizardPage, IBackButtonHandler {
    public static final String TAG = AccountListWizardPage.class.getName();
    private ListView accountListView;
    private AccountListViewAdapter adapter;
    /**
     * Supplied through setAccounts and read once in onCreateView; a later call replaces the list
     * used by clicks but does not refresh the adapter.
     */
    private List<Ws_MobileAccount> listOfAccounts;
    private IAccountListWizardPresenter presenter;
    private View rootView;
    private ActivationCodeView activationCodeView;
    private LinearLayout accountListViewWrapper;
    /**
     * Phone and email are passed to the presenter as they are; the presenter treats an empty email
     * as absent.
     */
    private String phoneNum = null;
    private String email = null;
    // holder for selected account.
    private Ws_MobileAccount acctHolder = null;


    /**
     * Both activate and resend use acctHolder, which only the confirm dialog sets, so the code
     * view is only meaningful after an account was confirmed.
     */
    private IActivationCodeView.ActivationCodeViewListener activationCodeViewListener = new IActivationCodeView.ActivationCodeViewListener() {
        @Override
        public void onActivate(String activationCode) {
            presenter.sendActivationCode(acctHolder, getPhoneNum(), getEmail(), activationCode);
        }

        @Override
        public void onResendCode() {
            // Resend reruns signInWithAccount; once a profile has been chosen from the dialog, the
            // presenter sends it through authenticateProfile instead of a fresh verification.
            presenter.signInWithAccount(acctHolder, getPhoneNum(), getEmail());
        }

        @Override
        public void showProgressBar() {
           showProgress("Sending Activation Code");
        }

        @Override
        public void hideProgressBar() {
           hideProgress();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_account_list_wizard_page, container, false);

        accountListView = (ListView) rootView.findViewById(R.id.account_list_view);
        accountListViewWrapper = (LinearLayout) rootView.findViewById(R.id.account_list_view_wrapper);
        activationCodeView = (ActivationCodeView) rootView.findViewById(R.id.fragment_employee_validation_wizard_enter_validation_code_wrapper);
        accountListView.setOnItemClickListener(onItemClickListener);
        // With a null or empty list, the ListView gets no adapter and shows no rows.
        if (listOfAccounts != null && listOfAccounts.size() > 0) {
            adapter = new AccountListViewAdapter(getContext(), listOfAccounts);
            accountListView.setAdapter(adapter);
        }

        activationCodeView.setCallback(activationCodeViewListener);
        activationCodeView.setActivationCodeDescriptionTrText(" * Please enter the activation code that was sent to you by sms or email. You can always request a new activation code if current is invalid or you don't have any.");
        // A new presenter is built on each view creation, so any verification profile stored by an
        // earlier presenter is lost.
        presenter = new AccountListWizardPresenter(this);
        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplied on every resume so the host title is correct after returning to this page.
        setTitle("Login");
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(getContext() == null) return;

            // Position indexes listOfAccounts directly, which relies on the adapter showing the
            // same list in the same order.
            final Ws_MobileAccount acct = listOfAccounts.get(position);

            QuestionYesNoDlg dlg = new QuestionYesNoDlg(getContext());

            dlg.show("Sign In", "Are you sure you want to sign in with " + acct.getAcctName(),
                    new QuestionYesNoDlg.Callback() {
                        @Override
                        public void onOk() {
                            // The dialog can outlive the fragment, so attachment is checked again
                            // before sign-in starts.
                            if(getContext() == null) return;
                            // Stored before sign-in so later activation and resend calls target
                            // this same account.
                            acctHolder = acct;
                            presenter.signInWithAccount(acct, getPhoneNum(), getEmail());
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    };

    public void setAccounts(List<Ws_MobileAccount> listOfAccounts) {
        this.listOfAccounts = listOfAccounts;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    private String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public boolean handleBackButton() {
        // A back press while the code view is visible returns to the list and consumes the event,
        // and clearing the presenter's chosen profile makes the next sign-in start a fresh
        // verification; otherwise false lets the host handle back.
        if (activationCodeView.getVisibility() == View.VISIBLE) {
            presenter.cancelAuthenticationByCurrentAccount();
            showActivationCodeField(false);
            return true;
        }
        return false;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * These overrides only widen the protected base methods to public so they satisfy
     * IAccountListWizardPage.
     */
    @Override
    public void showMessage(String title, String error) {
        super.showMessage(title, error);
    }

    @Override
    public void showMessage(String error) {
        super.showMessage(error);
    }

    @Override
    public void showProgress(String txt) {
        super.showProgress(txt);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    @Override
    public void onError(String error) {
        // While code entry is visible, errors go to the code view's failure display instead of a
        // dialog.
        if (activationCodeView.getVisibility() == View.VISIBLE) {
            activationCodeView.activationFailed();
        } else {
            super.showMessage(error);
        }
    }

    @Override
    public void setProfile(Ws_Profile profile) {
        // Ignored when the host is not a profile activity or the profile is null, in which case no
        // analytics event is logged either.
        if (!(getActivity() instanceof IProfileActivity) || profile == null) return;

        HashMap<String, String> typeEventProperties = new HashMap<>();
        typeEventProperties.put(AnalyticUtils.SIGN_IN_TYPE, AnalyticUtils.SignInUpTypes.ACCOUNT.typeName);

        // The analytics event needs a context, but the profile is still passed to the host without
        // one.
        if (getContext() != null) {
            AnalyticUtils.logEvent(getContext(), EventType.PROFILE_SIGN_IN, typeEventProperties);
        }

        ((IProfileActivity)getActivity()).setProfile(profile);
    }

    @Override
    public void showActivationCodeField(boolean show) {
        if (show) {
            // The list and the code view are shown one at a time, and the root background changes
            // with them.
            accountListViewWrapper.setVisibility(View.GONE);
            rootView.setBackgroundColor(Color.WHITE);
            activationCodeView.setVisibility(View.VISIBLE);
        } else {
            accountListViewWrapper.setVisibility(View.VISIBLE);
            // getContext must be non-null here, so hiding the code field assumes the fragment is
            // attached.
            rootView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.material_blue_grey_50));
            activationCodeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProfileDialog(Collection<Ws_ProfileVerificationObj> obj) {
        ProfileListDialog profileListDialog = new ProfileListDialog(getContext());

        // Only picking a profile to authenticate has an effect; the presenter stores it and starts
        // validation.
        profileListDialog.showVerificationProfiles(obj, new ProfileListDialog.ProfileListDialogCallback() {
            @Override
            public void onProfileSelected(Ws_Profile profile) {
                // not used
            }

            @Override
            public void onProfileAuthenticationSelected(Ws_ProfileVerificationObj profile) {
                presenter.authenticateProfile(profile);
            }
        });
    }

    @Override
    public Context getCurrentContext() {
        // Returns the activity, which is null after detach; the presenter uses this null as its
        // detached check.
        return getActivity();
    }
}
