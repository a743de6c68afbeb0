/*
 * Holds the views of the add-company-account screen. It inflates the form, forwards button presses
 * and onPause to an AddAccountPresenter made with this fragment, and offers the getters and
 * display methods the presenter calls back. The flow starts with an account number and Continue.
 * After that the presenter may call showPasswordValidationViews to lock the number and ask for a
 * password. The display methods post to a main-thread Handler, so the presenter may call them from
 * any thread, and they return early when the views are not yet inflated.
 */
package com.sellarel.jlimomapprototype.fragment.addaccount;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.IFOPActivity;
import com.sellarel.jlimomapprototype.activity.PermissionActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.fragment.FOPFragment;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrCheckBox;
import com.sellarel.jlimomapprototype.view.TrEditText;

public class AddAccountFragment extends FOPFragment implements IAddAccountFragment {

    public static final String TAG = AddAccountFragment.class.getCanonicalName();

    /**
     * Bound to the main looper, so posted view updates run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IAddAccountPresenter presenter;

    private View contentLayout;
    private ProgressBar progressBar;
    private TrEditText accountNumberEt;
    private TrEditText passwordEt;
    private TrCheckBox defaultCb;
    private TrButton continueBtn;
    private TrButton validatePasswordBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_account, container, false);
        contentLayout = v.findViewById(R.id.add_account_content_layout);
        progressBar = v.findViewById(R.id.add_account_progress);
        accountNumberEt = v.findViewById(R.id.add_account_number_et);
        passwordEt = v.findViewById(R.id.add_account_password_et);
        defaultCb = v.findViewById(R.id.add_account_default_cb);
        continueBtn = v.findViewById(R.id.add_account_continue_btn);
        validatePasswordBtn = v.findViewById(R.id.add_account_validate_password_btn);

        // When the init parameters report isLegend(), the default box is checked and hidden, so
        // isDefaultCBChecked always returns true.
        if (AppState.getInitParameters(getContext()).isLegend()) {
            defaultCb.setChecked(true);
            defaultCb.setVisibility(View.GONE);
        }

        // Created on each view creation, with this fragment as its view interface.
        presenter = new AddAccountPresenter(this);
        continueBtn.setOnClickListener(view -> presenter.onGetPaymentTypesBtn());
        validatePasswordBtn.setOnClickListener(view -> {
            hideKeyboard();
            presenter.onValidatePasswordBtn();
        });

        getFOPActivity().setActivityTitle("Add Company Account");
        return v;
    }

    @Override
    public void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void showProgress(boolean on) {
        handler.post(() -> {
            // Checked because the presenter can call this before onCreateView has run.
            if (progressBar == null) return;
            progressBar.setVisibility(on ? View.VISIBLE : View.GONE);
            // INVISIBLE rather than GONE keeps the form's space in the layout while the progress
            // bar shows.
            contentLayout.setVisibility(on ? View.INVISIBLE : View.VISIBLE);
        });
    }

    @Override
    public void showPasswordValidationViews() {
        handler.post(() -> {
            if (progressBar == null) return;
            progressBar.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            // Disabled so the number being validated can't change; the Continue button gives way
            // to the password field and its button.
            accountNumberEt.setEnabled(false);
            continueBtn.setVisibility(View.GONE);
            passwordEt.setVisibility(View.VISIBLE);
            validatePasswordBtn.setVisibility(View.VISIBLE);
            passwordEt.requestFocus();
        });
    }

    @Override
    public void hideKeyboard() {
        // Does nothing when the fragment has no activity or no view.
        if (getActivity() == null || getView() == null) return;
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void showMsg(String title, String msg) {
        handler.post(() -> {
            // Checked inside the posted task because the fragment may be detached by the time it
            // runs.
            if (getContext() == null) return;
            progressBar.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            new MessageDialog(getContext()).show(title, msg);
        });
    }

    @Override
    public Context getCurrentContext() {
        return getActivity();
    }

    @Override
    public PermissionActivity getPermissionActivity() {
        // Null when the host activity is not a PermissionActivity.
        return getActivity() instanceof PermissionActivity ? (PermissionActivity) getActivity() : null;
    }

    @Override
    public IFOPActivity getCurrentFOPActivity() {
        return getFOPActivity();
    }

    @Override
    public boolean isDefaultCBChecked() {
        return defaultCb != null && defaultCb.isChecked();
    }

    @Override
    public String getAccountPassword() {
        // An empty string before the view exists, otherwise the trimmed input.
        return passwordEt == null ? "" : passwordEt.getText().toString().trim();
    }

    @Override
    public String getAccountNumber() {
        return accountNumberEt == null ? "" : accountNumberEt.getText().toString().trim();
    }

    @Override
    public void continueAfterProfileActivity() {
        // Hands control back to the presenter's account validation.
        presenter.continueAcctValidationProcess();
    }

    @Override
    public void refresh() {
    }
}
