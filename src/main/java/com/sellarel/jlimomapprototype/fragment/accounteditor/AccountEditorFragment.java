/*
 * Shows a payment account's requirement fields for editing or confirmation and acts as the passive
 * view for AccountEditorFragmentPresenter. onCreateView reads a mode and a JSON-encoded PaymentObj
 * from the arguments, binds the views and then hands both to a new presenter through init. The
 * presenter drives the screen back through IAccountEditorFragment: it adds requirement rows, swaps
 * the progress bar and reads entered values back by child index. The save button sends the
 * customer and device ids to the presenter, whose result arrives in onSaveButtonPressed and is
 * passed on to the listener. reqViewMap, keyed by requirement sequence number, routes autocomplete
 * results to the right row.
 */
package com.sellarel.jlimomapprototype.fragment.accounteditor;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.fragment.FOPFragment;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.view.AcctReqView;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.payment.account.Ws_AcctReq;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;

import java.util.HashMap;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class AccountEditorFragment extends FOPFragment implements IAccountEditorFragment {

    public static final String TAG = AccountEditorFragment.class.getCanonicalName();

    /**
     * Argument keys: MODE_ARG holds a serializable AccountEditorFragmentMode, and
     * PAYMENT_OBJ_JSON_ARG holds a PaymentObj encoded as a JSON string.
     */
    public static final String MODE_ARG = AccountEditorFragment.class.getCanonicalName() + ".MODE";
    public static final String PAYMENT_OBJ_JSON_ARG = AccountEditorFragment.class.getCanonicalName() + ".PAYMENT_OBJ_JSON_ARG";

    /**
     * The presenter labels the save button "Save" for EDIT and "Confirm" for CHECK, and passes the
     * mode back with the saved account.
     */
    public static enum AccountEditorFragmentMode {EDIT, CHECK}

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * removeAllViews and addRequirementView post through it, so their view changes run on that
     * thread in posting order, and a clear always runs before the rows added after it.
     */
    private Handler handler = new Handler();

    /**
     * Never null: setListener swaps a null argument for the no-op DEFAULT_LISTENER, so callers
     * need no null check.
     */
    private AccountEditorFragmentListener listener = DEFAULT_LISTENER;

    private IAccountEditorFragmentPresenter presenter;

    private LinearLayout viewContainer;
    private TrButton saveBtn;
    private ProgressBar progressBar;
    private RelativeLayout entireLayout;
    private View.OnClickListener saveButtonOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // getContext() is null while the fragment is detached, and a click is then ignored.
            if (getContext() != null) {
                presenter.onSaveButtonClicked(AppState.getCurrentProfile(getContext()).getCustId(), DeviceUtils.getDeviceId(getContext()));
            }
        }
    };

    /**
     * Filled by addRequirementView with seq as the key. A later view with the same seq replaces
     * the earlier entry.
     */
    private HashMap<Integer, View> reqViewMap = new HashMap<>();

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is needed so onOptionsItemSelected receives the home/up item.
        setHasOptionsMenu(true);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_edit_account, container, false);
        viewContainer = v.findViewById(R.id.fec_view_container);
        saveBtn = v.findViewById(R.id.fec_dlg_ok_btn);
        saveBtn.setOnClickListener(saveButtonOnClickListener);
        ((TrTextView) v.findViewById(R.id.fec_acc_edit_require_text)).setTextColor(Color.RED);
        entireLayout = v.findViewById(R.id.entire_edit_account_layout);
        progressBar = v.findViewById(R.id.fop_list_progress);

        // Defaults used when the arguments are missing: EDIT mode and no PaymentObj.
        AccountEditorFragmentMode mode = AccountEditorFragmentMode.EDIT;
        PaymentObj obj = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(MODE_ARG)) {
                mode = (AccountEditorFragmentMode) bundle.getSerializable(MODE_ARG);
            }
            if (bundle.containsKey(PAYMENT_OBJ_JSON_ARG)) {
                String paymentObjJson = bundle.getString(PAYMENT_OBJ_JSON_ARG);
                obj = GsonUtils.fromJson(paymentObjJson, PaymentObj.class);
            }
        }

        // The presenter must be created and initialised after the views above are bound, because
        // init calls setSaveButtonText and may call showProgressBar, and these use saveBtn,
        // progressBar and entireLayout.
        presenter = new AccountEditorFragmentPresenter(AccountEditorFragment.this);
        presenter.init(mode, obj);
        return v;
    }

    @Override public void refresh() {

    }

    /**
     * This returns the hosting activity, which is null while the fragment is detached.
     */
    @Override public Context getCurrentContext() {
        return getActivity();
    }

    @Override public void removeAllViews() {
        if (viewContainer != null) {
            handler.post(new Runnable() {
                @Override public void run() {
                    viewContainer.removeAllViews();
                }
            });
        }
    }

    @Override public void addRequirementView(Ws_AcctReq req, ReqViewAutocompleteCallback reqViewAutocompleteCallback) {
        // The row is built inside the posted runnable, so it joins viewContainer and reqViewMap
        // only when the handler runs it. A null callback leaves the row without autocomplete
        // wiring.
        handler.post(new Runnable() {
            @Override public void run() {
                AcctReqView view = new AcctReqView(getActivity());
                view.setReq(req);
                if (reqViewAutocompleteCallback != null) {
                    view.setReqViewAutocompleteCallback(reqViewAutocompleteCallback);
                }
                reqViewMap.put(req.getSeq(), view);
                viewContainer.addView(view);
            }
        });
    }

    /**
     * Hides the soft keyboard for every AcctReqView child that currently has a window token. Any
     * other child views are skipped.
     */
    @Override public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (viewContainer != null && viewContainer.getChildCount() > 0) {
            for (int i = 0; i < viewContainer.getChildCount(); i++) {
                View v = viewContainer.getChildAt(i);
                if (v instanceof AcctReqView) {
                    AcctReqView reqView = (AcctReqView) v;
                    if (reqView.getEditorFieldWindowToken() != null) {
                        imm.hideSoftInputFromWindow(reqView.getEditorFieldWindowToken(),
                                                    0);
                    }
                }
            }
        }
    }

    @Override public void onSaveButtonPressed(Ws_MobileAccount acct, long paymentId, AccountEditorFragmentMode mode) {
        listener.onSaveButtonPressed(acct, paymentId, mode);
    }

    @Override public void showError(String title, String message) {
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.show(title, message);
    }

    /**
     * These checks count the container's children, not reqViewMap entries. Because rows are added
     * through posted runnables, the count lags behind addRequirementView calls until those
     * runnables have run.
     */
    @Override public boolean isHaveRequirementsOnScreen() {
        return (viewContainer != null && viewContainer.getChildCount() > 0);
    }

    @Override public int getReqOnScreenCount() {
        return viewContainer == null ? 0 : viewContainer.getChildCount();
    }

    /**
     * i is a child index in the range 0 to getReqOnScreenCount()-1. It returns null when i is out
     * of range or the child is not an AcctReqView.
     */
    @Override public Ws_AcctReq getReqInfoFromView(int i, boolean needToPossibleAutofill) {
        if (viewContainer != null && i < viewContainer.getChildCount()) {
            View v = viewContainer.getChildAt(i);
            if (v instanceof AcctReqView) {
                AcctReqView reqView = (AcctReqView) v;
                return reqView.getReq(needToPossibleAutofill);
            }
        }
        return null;
    }

    @Override public void showProgressBar() {
        // The keyboard is hidden before the whole form is set to GONE, so the input method is not
        // left attached to a hidden field.
        hideKeyboard();
        progressBar.setVisibility(View.VISIBLE);
        entireLayout.setVisibility(View.GONE);
    }

    @Override public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
        entireLayout.setVisibility(View.VISIBLE);

    }

    @Override public void setAutocompleteOptionsToView(short seq, String searchTxt, List<String> autocompleteOptions) {
        // seq is cast to int so that the boxed key is an Integer. A Short key would never equal
        // the Integer keys stored by addRequirementView, and the lookup would always miss.
        if (reqViewMap.containsKey((int) seq)) {
            AcctReqView reqView = (AcctReqView) reqViewMap.get((int) seq);
            reqView.setAutocompleteOptionsToShow(autocompleteOptions);
        }
    }

    /**
     * A null req, or a seq with no row, is ignored. Otherwise the row's autocomplete options are
     * cleared by passing null.
     */
    @Override public void setAutocompleteOptionsToShowNull(Ws_AcctReq req) {
        if (req != null && reqViewMap.containsKey(req.getSeq().intValue())) {
            AcctReqView reqView = (AcctReqView) reqViewMap.get(req.getSeq().intValue());
            reqView.setAutocompleteOptionsToShow(null);
        }
    }

    @Override public void continueAfterProfileActivity() {

    }

    public void setListener(AccountEditorFragmentListener listener) {
        this.listener = listener == null ? DEFAULT_LISTENER :listener;
    }

    @Override public void setSaveButtonText(String text) {
        saveBtn.setTrText(text);
    }

    /**
     * --------------------------------------------------------------------------------------------
     * <p/>
     * inner classes & interfaces
     * <p/>
     * --------------------------------------------------------------------------------------------
     */


    public interface AccountEditorFragmentListener {
        void onSaveButtonPressed(Ws_MobileAccount acct, long paymentId, AccountEditorFragmentMode mode);
    }

    public interface ReqViewAutocompleteCallback {
        void onTextChanged(Ws_AcctReq req, String text);
        void onSearchFieldEmpty(Ws_AcctReq req);
    }

    /**
     * The no-op listener used until setListener supplies a real one, so a save with no listener is
     * simply dropped.
     */
    static private final AccountEditorFragmentListener DEFAULT_LISTENER = new SimpleAccountEditorFragmentListener();

    static private class SimpleAccountEditorFragmentListener implements AccountEditorFragmentListener {
        @Override public void onSaveButtonPressed(Ws_MobileAccount acct, long paymentId, AccountEditorFragmentMode mode) {
            /* do nothing */
        }
    }

    /**
     * --------------------------------------------------------------------------------------------
     * <p/>
     * {@link FOPFragment} overrode methods
     * <p/>
     * --------------------------------------------------------------------------------------------
     */

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item goes to the FOP activity's onBackPressed(true). All other items fall
        // through to the superclass.
        int i = item.getItemId();
        if (i == android.R.id.home) {
            getFOPActivity().onBackPressed(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
