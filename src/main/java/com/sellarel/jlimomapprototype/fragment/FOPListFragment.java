/*
 * Shows a customer's saved forms of payment in a list and lets the user add one, delete one, edit
 * one or make one the default. onResume and refresh start a background thread. When the current
 * profile has no positive customer id, that thread builds a local cash-only list; otherwise it has
 * PaymentUtils load payments, filters them per customer and hands the result to setAdapter. UI
 * changes are posted through the shared handler. Swipe actions on rows go to setPaymentDefault or
 * removePayment, which call the server, update the local database on success and then call refresh
 * to reload the list. When multiple profiles are enabled, a spinner filters rows by profile, and
 * the add button asks which profile gets the new payment.
 */
package com.sellarel.jlimomapprototype.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSpinner;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.IFOPActivity;
import com.sellarel.jlimomapprototype.adapter.paymentlist.PaymentFilter;
import com.sellarel.jlimomapprototype.adapter.paymentlist.PaymentInfoAdapter;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.dialog.StringListDlg;
import com.sellarel.jlimomapprototype.dialog.profilelist.ProfileListDialog;
import com.sellarel.jlimomapprototype.fragment.accounteditor.AccountEditorFragment;
import com.sellarel.jlimomapprototype.utils.CompanyAccountUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.view.SwipePaymentView;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.ws.obj.payment.Ws_Payment;
import com.sellarel.ws.obj.payment.Ws_Payments;
import com.sellarel.ws.obj.payment.Ws_SavePaymentResult;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;
import com.sellarel.ws.obj.profile.Ws_ProfileVerificationObj;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FOPListFragment extends FOPFragment {

    public static final String TAG = "com.sellarel.jlimomapprototype.fragment.FOPListFragment";

    private ListView listView;
    private PaymentInfoAdapter adapter;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds the
     * fragment; showProgress and setAdapter use it to get back from the loader thread.
     */
    private Handler handler = new Handler();
    /**
     * Shared list that the loader clears and refills on each load; the same instance is passed to
     * setAdapter, and isHasAccount scans it.
     */
    private List<PaymentObj> paymentObjList = new ArrayList<>();
    private TrButton addPaymentBtn;
    private ProgressBar progressBar;
    /**
     * True when card or company-account payments are enabled; it controls whether the add button
     * or the explanatory text is shown, and whether showProgress toggles the button.
     */
    private boolean showAddPayment = true;
    private AppCompatSpinner profileSpinner;
    private RelativeLayout profileSpinnerContainer;

    /**
     * Set during filtering to a card-type company account that has no matching credit card;
     * setAdapter then offers to add a card to it and clears it once the user answers.
     */
    private Ws_MobileAccount acctKeeper = null;
    /**
     * Profile that owns acctKeeper, read from the database by customer id so the card editor opens
     * for the right customer.
     */
    private Ws_Profile acctKeeperProfile = null;
    /**
     * Prompt reused for the add-card question; both answers set it to null, so no further prompt
     * appears until onCreateView builds a new one.
     */
    private QuestionYesNoDlg acctNoCcDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fop_list, container, false);

        progressBar = v.findViewById(R.id.fop_list_progress);
        progressBar.setVisibility(View.VISIBLE);

        TrRobotoTextView addPaymentForAccountTv = v.findViewById(R.id.fop_list_add_payment_for_account_tv);

        addPaymentBtn = v.findViewById(R.id.fop_list_add_payment_btn);
        addPaymentBtn.setOnClickListener(addFOPButtonOnClickListener);

        // Both flags are read from the app's init parameters; if neither is set, the user cannot
        // add a payment from here.
        showAddPayment = AppState.getInitParameters(getActivity()).isEnableCCFOP() || AppState.getInitParameters(getActivity()).isCorpAccountsEnabled();
        addPaymentBtn.setVisibility(showAddPayment ? View.VISIBLE : View.GONE);
        addPaymentForAccountTv.setVisibility(showAddPayment ? View.GONE : View.VISIBLE);

        listView = v.findViewById(R.id.fop_list_listview);

        profileSpinner = v.findViewById(R.id.fop_list_profile_spinner);
        profileSpinnerContainer = v.findViewById(R.id.fop_list_profile_spinner_container);

        // Built here and again in onResume and refresh, so profiles added elsewhere appear when
        // the screen returns.
        refreshProfileSpinner();

        // Needs a context, so it is built in onCreateView rather than at field initialisation.
        acctNoCcDialog = new QuestionYesNoDlg(getContext());
        return v;
    }

    /**
     * Shows the profile spinner only when multiple profiles are enabled and the database holds
     * more than one profile; otherwise its container is hidden.
     */
    private void refreshProfileSpinner() {
        if (AppState.getInitParameters(getActivity()).isEnableMultipleProfiles()) {
            DbProvider dbProvider = new DbProvider(getActivity());
            List<Ws_Profile> profiles = dbProvider.getAllProfiles();

            if (profiles.size() > 1) {
                // Pseudo profile with id -1 placed at index 0; the spinner listener treats
                // position 0 as "no filter", so this entry must stay first.
                Ws_Profile all = new Ws_Profile(-1, "All", null);
                profiles.add(0, all);

                ArrayAdapter<Ws_Profile> profileAdapter = new ArrayAdapter<>(getActivity(),
                        android.R.layout.simple_list_item_1, profiles);
                profileSpinner.setAdapter(profileAdapter);
                profileSpinner.setOnItemSelectedListener(profileSpinnerOnItemSelectedListener);

                profileSpinnerContainer.setVisibility(View.VISIBLE);
            } else {
                profileSpinnerContainer.setVisibility(View.GONE);
            }
        } else {
            profileSpinnerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until setAdapter has created the adapter, so a spinner selection made before
     * the first load has no effect.
     */
    private void setPaymentFilter(Ws_Profile profile) {
        if (adapter != null) {
            PaymentFilter filter = (PaymentFilter) adapter.getFilter();

            filter.setProfileToFilter(profile);
            // The text is empty because the filter matches on the profile set just above; this
            // call re-runs it with that profile, and null shows all profiles.
            adapter.getFilter().filter("");

            adapter.notifyDataSetChanged();
        }
    }

    // Identifies a profile by name, phone and e-mail so duplicates can be dropped
    final class ProfileItem {
        ProfileItem(Ws_Profile profile) {
            this.profile = profile;
            this.firstName = profile.getNameFirst();
            this.lastName = profile.getNameLast();
            this.phoneNum = profile.getPhoneNumber();
            this.email = profile.getEmail();

        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ProfileItem item = (ProfileItem) o;

            if (firstName != null ? !firstName.equals(item.firstName) : item.firstName != null)
                return false;
            if (lastName != null ? !lastName.equals(item.lastName) : item.lastName != null) return false;
            if (phoneNum != null ? !phoneNum.equals(item.phoneNum) : item.phoneNum != null)
                return false;
            return email != null ? email.equals(item.email) : item.email == null;

        }

        /**
         * Combines the four fields with the usual 31 multiplier, treating null as 0, so that it
         * agrees with equals inside the HashSet.
         */
        @Override
        public int hashCode() {
            int result = firstName != null ? firstName.hashCode() : 0;
            result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
            result = 31 * result + (phoneNum != null ? phoneNum.hashCode() : 0);
            result = 31 * result + (email != null ? email.hashCode() : 0);
            return result;
        }

        Ws_Profile profile;
        String firstName;
        String lastName;
        String phoneNum;
        String email;

    }

    /**
     * Picks the profile that will own the new payment. With multiple profiles enabled, duplicates
     * are dropped through ProfileItem; a single remaining profile opens the add flow directly, and
     * two or more open a chooser. Otherwise the current profile is used.
     */
    private View.OnClickListener addFOPButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AppState.getInitParameters(getActivity()).isEnableMultipleProfiles()) {
                DbProvider dbProvider = new DbProvider(getActivity());
                List<Ws_Profile> allProfiles = dbProvider.getAllProfiles();
                // A HashSet does not keep order, so the chooser may list profiles in a different
                // order from the database.
                Set<ProfileItem> set = new HashSet<>();
                for (Ws_Profile item : allProfiles) {
                    ProfileItem o = new ProfileItem(item);
                    if (!set.contains(o))
                        set.add(o);

                }
                // The same list is reused to hold only the distinct profiles.
                allProfiles.clear();
                for (ProfileItem item : set) {
                    if (item.profile != null)
                        allProfiles.add(item.profile);
                }
                if (allProfiles == null || allProfiles.isEmpty())
                    return;
                if (allProfiles.size() == 1)
                    openAddFOPDialog(null, allProfiles.get(0));
                else {
                    ProfileListDialog dialog = new ProfileListDialog(getActivity());
                    dialog.showProfiles(allProfiles, new ProfileListDialog.ProfileListDialogCallback() {
                        @Override
                        public void onProfileSelected(Ws_Profile profile) {
                            openAddFOPDialog(null, profile);
                        }

                        @Override
                        public void onProfileAuthenticationSelected(Ws_ProfileVerificationObj profileObj) {

                        }
                    });
                }

            } else
                openAddFOPDialog(null, AppState.getCurrentProfile(getActivity()));
        }
    };

    /**
     * Builds the list of payment kinds the user may add: id 0 is a credit card and id 1 is a
     * company account. With one kind, the editor opens at once; with two, a chooser is shown; with
     * none, nothing happens.
     */
    private void openAddFOPDialog(Ws_MobileAccount ws_mobileAccount, Ws_Profile profile) {

        StringListDlg dlg = new StringListDlg(getContext());

        List<StringListDlg.DialogItem> items = new ArrayList<>();

        if (AppState.getInitParameters(getContext()).isEnableCCFOP()) {
            // When personal cards are disabled, a card can be added only if the current profile's
            // customer already has an account, checked through PaymentUtils.
            if (AppState.getInitParameters(getContext()).isDisablePersonalCreditCard()) {
                if (PaymentUtils.hasAccount(getContext(), AppState.getCurrentProfile(getContext()).getCustId())) {// add only if account exist
                    items.add(new StringListDlg.DialogItem(0, "Credit Card"));
                }
            } else
                items.add(new StringListDlg.DialogItem(0, "Credit Card"));
        }

        if (AppState.getInitParameters(getContext()).isCorpAccountsEnabled())
            items.add(new StringListDlg.DialogItem(1, "Company Account"));

        if (!items.isEmpty()) {
            if (items.size() == 1) {
                openCCOrAccountEditorFragment(items.get(0).id, ws_mobileAccount, profile);
            } else {
                dlg.show(items, new StringListDlg.Callback() {
                    @Override
                    public void onOk(int i, String itemStr, int id) {
                        openCCOrAccountEditorFragment(id, ws_mobileAccount, profile);
                    }
                });
            }
        }
    }

    /**
     * The type comes from the DialogItem ids built in openAddFOPDialog, so the two must stay in
     * step; any other value is ignored.
     */
    private void openCCOrAccountEditorFragment(int type, Ws_MobileAccount ws_mobileAccount, Ws_Profile profile) {
        switch (type) {
            case 0:
                // The card editor gets the chosen profile and the optional account; the null and
                // true arguments are passed the same way as in the add-card prompt in setAdapter.
                getFOPActivity().openCCEditorFragment(profile, ws_mobileAccount, null, true);
                break;
            case 1:
                getFOPActivity().openAddAccountFragment(profile);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.print(TAG, "onResume() ");

        refreshProfileSpinner();

        loadPaymentList();
    }

    /**
     * Runs loading off the calling thread; any UI change it makes is posted through the handler.
     */
    private void loadPaymentList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadPaymentListInternal();
            }
        }).start();
    }

    /**
     * Shows the spinner, then takes one of two paths. Without a positive customer id, it removes
     * that customer's stored payments and at most a local cash entry is listed. Otherwise it loads
     * payments from the server and rebuilds the list in updateList.
     */
    private void loadPaymentListInternal() {
        showProgress(true);

        if (AppState.getCurrentProfile(getActivity()) == null || AppState.getCurrentProfile(getActivity()).getCustId() <= 0) {
            DbProvider dbProvider = new DbProvider(getActivity());
            dbProvider.deletePayments(AppState.getCurrentProfile(getActivity()).getCustId());

            if (AppState.getInitParameters(getActivity()).isEnableCashFOP()) {
                // Synthetic cash entry, marked default, with sequence number -99 and type "CA"; it
                // is stored locally under customer id -1 and is never sent to the server.
                PaymentObj cashPaymentObj = new PaymentObj();
                cashPaymentObj.setDefault(true);
                cashPaymentObj.setDisplayStr("CASH");
                cashPaymentObj.setFopSeqNum(-99L);
                cashPaymentObj.setPaymentType("CA");
                dbProvider.savePayment(-1, cashPaymentObj);

                paymentObjList.clear();
                paymentObjList.add(cashPaymentObj);
            } else
                paymentObjList.clear();

            // False keeps the progress bar on at adapter creation, although the
            // showProgress(false) posted inside setAdapter hides it afterwards.
            setAdapter(paymentObjList, false);
        } else {
            PaymentUtils.loadAndCachePayments(getActivity(), new PaymentUtils.LoadPaymentsCallback() {
                @Override
                public void onSuccess(final Map<Integer, Ws_Payments> paymentsMap, String msg) {
                    // The fragment may have been detached while loading, so a null context stops
                    // all further UI work.
                    if (getContext() == null)
                        return;

                    // A non-empty message is shown first, and the list is updated only when that
                    // dialog is dismissed.
                    if (StringUtils.isNullOrEmpty(msg)) {
                        updateList(paymentsMap);
                    } else {
                        MessageDialog dialog = new MessageDialog(getContext());
                        dialog.show("Payments", msg, new MessageDialog.Callback() {
                            @Override
                            public void onDismiss() {
                                updateList(paymentsMap);
                            }
                        });
                    }
                }

                @Override
                public void onError(String errMsg) {
                    if (getActivity() == null)
                        return;

                    MessageDialog dialog = new MessageDialog(getActivity());
                    dialog.show("Error", "Can not load payments from server " + errMsg);

                    showProgress(false);
                }

                // With multiple profiles enabled, the payments of every customer in the map are
                // merged into one list; otherwise only the current customer's are taken.
                private void updateList(Map<Integer, Ws_Payments> paymentsMap) {
                    paymentObjList.clear();

                    int custId = AppState.getCurrentProfile(getActivity()).getCustId();
                    if (AppState.getInitParameters(getContext()).isEnableMultipleProfiles()) {
                        for (Integer customerId : paymentsMap.keySet()) {
                            List<PaymentObj> customerPaymentObjList = getPaymentsPerCustomer(customerId, paymentsMap);
                            paymentObjList.addAll(customerPaymentObjList);
                        }
                    } else {
                        List<PaymentObj> customerPaymentObjList = getPaymentsPerCustomer(custId, paymentsMap);
                        paymentObjList.addAll(customerPaymentObjList);
                    }

                    setAdapter(paymentObjList, true);
                }
            });
        }
    }

    /**
     * Returns this customer's cached payment options after filtering, or an empty list if the map
     * has no entry for the customer. As a side effect it may set acctKeeper and acctKeeperProfile
     * when a card-type account has no matching card.
     */
    private List<PaymentObj> getPaymentsPerCustomer(int custId, Map<Integer, Ws_Payments> paymentsMap) {
        List<PaymentObj> result = new ArrayList<>();

        if (getContext() == null || paymentsMap == null || paymentsMap.get(custId) == null)
            return result;


        List<PaymentObj> cachedPaymentObjList = PaymentUtils.getAllPaymentOptions(getActivity(), true, custId);

        for (PaymentObj paymentObj : cachedPaymentObjList) {
            // Drops business cards whose account is not among the server's accounts, cash tied to
            // a parent account, and personal credit cards when those are disabled.
            if (paymentObj.isBusinessCard()&&!PaymentUtils.isBusinessCardAccountExist(paymentsMap.get(custId).getAccounts(),paymentObj))//if not found account-not add
                continue;
            if (PaymentUtils.isCreditCard(paymentObj.getPaymentType()) && AppState.getInitParameters(getActivity()).isDisablePersonalCreditCard() && !paymentObj.isBusinessCard())
                continue;
            if (PaymentUtils.isCash(paymentObj.getPaymentType()) && paymentObj.getParentAccount() != null && paymentObj.getParentAcctDispId() != null)
                continue;
            result.add(paymentObj);
        }

        // When this option is set and at least one account is listed, the other rows are removed.
        // In manage mode only "CA" rows are removed; for example, a "CC" row survives in manage
        // mode but is removed in any other mode.
        if (AppState.getInitParameters(getContext()).isNotShowCCAndCAWhenAccountAdded()) {
            boolean accountFound = false;
            for (PaymentObj obj : result) {
                if (PaymentUtils.isAccount(obj.getPaymentType())) {
                    accountFound = true;
                    break;
                }
            }

            if (accountFound) {
                Iterator<PaymentObj> iterator = result.iterator();
                while (iterator.hasNext()) {
                    PaymentObj obj = iterator.next();
                    if (obj.getPaymentType() != null && PaymentUtils.isAccount(obj.getPaymentType()))
                        continue;
                    if (getFOPActivity().getCurrentMode() == IFOPActivity.FOPActivityMode.MANAGE_FORM_OF_PAYMENT_MODE) {
                        if (!"CA".equals(obj.getPaymentType()))
                            continue;
                    }
                    iterator.remove();
                }
            }
        }

        // Looks for an account that needs a credit card. It skips cash accounts, in-car card
        // accounts and charge accounts, and matches the account's display id against each card's
        // acctDispId.
        if (paymentsMap.get(custId).getAccounts() != null && paymentsMap.get(custId).getAccounts().size() > 0) {
            for (Ws_MobileAccount ws_mobileAccount : paymentsMap.get(custId).getAccounts()) {
                if (ws_mobileAccount == null || ws_mobileAccount.isCashAccount())
                    continue;
                if (ws_mobileAccount.isCcAccount() && !ws_mobileAccount.isCcInCar() && !ws_mobileAccount.isChargeAccount()) {
                    if (paymentsMap.get(custId).getCreditCards() != null && paymentsMap.get(custId).getCreditCards().size() > 0) {
                        boolean matched = false;
                        for (Ws_Payment ws_payment : paymentsMap.get(custId).getCreditCards()) {
                            if (ws_mobileAccount.getAccountDispId() != null && ws_mobileAccount.getAccountDispId().equals(ws_payment.getCreditCardInfo().getAcctDispId())) {
                                matched = true;
                                break;
                            }
                        }
                        // The first unmatched account wins and the loop stops.
                        if (!matched) {
                            acctKeeper = ws_mobileAccount;
                            DbProvider dbProvider = new DbProvider(getActivity());
                            acctKeeperProfile = dbProvider.getProfile(custId);
                            break;
                        }
                    } else {
                        // With no cards at all, the loop keeps going, so the last card-type
                        // account overwrites the earlier ones.
                        acctKeeper = ws_mobileAccount;
                        DbProvider dbProvider = new DbProvider(getActivity());
                        acctKeeperProfile = dbProvider.getProfile(custId);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Runs on the handler's thread. The adapter is created only on the first call; later calls
     * only refresh it, so the list is updated through the shared list rather than through a new
     * adapter.
     */
    private void setAdapter(final List<PaymentObj> pObjList, final boolean hideProgressBar) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adapter == null) {
                    adapter = new PaymentInfoAdapter(getActivity(), pObjList);
                    adapter.setCallBack(swipePaymentCallback);
                    if (hideProgressBar)
                        progressBar.setVisibility(View.GONE);
                    listView.setAdapter(adapter);
                }

                if (adapter != null) {
                    // Only accounts may be made default when the hide-cards option is on and the
                    // list holds an account.
                    adapter.setOnlyAccountCanBeSetToDefault(getContext() != null && AppState.getInitParameters(getContext()).isNotShowCCAndCAWhenAccountAdded() && isHasAccount());
                    adapter.notifyDataSetChanged();
                }

                showProgress(false);

                // The isShowing check keeps a repeated load from opening a second copy of the
                // prompt.
                if (acctKeeper != null && acctNoCcDialog != null && !acctNoCcDialog.isShowing()) {
                    acctNoCcDialog.show("Account", "Do you want to add credit card to " + acctKeeper.getAccountDispId() + " account?", new QuestionYesNoDlg.Callback() {
                        @Override
                        public void onOk() {
                            // The editor opens for the stored profile and account, and the fields
                            // are cleared afterwards so that a later load can set them again.
                            getFOPActivity().openCCEditorFragment(acctKeeperProfile, acctKeeper, null, true);
                            acctKeeper = null;
                            acctNoCcDialog = null;
                            acctKeeperProfile = null;
                        }

                        @Override
                        public void onCancel() {
                            acctKeeper = null;
                            acctKeeperProfile = null;
                            acctNoCcDialog = null;
                        }
                    });
                }
            }
        });
    }

    /**
     * True if any row in the shared list is an account; it is false for an empty list.
     */
    private boolean isHasAccount() {
        if (paymentObjList != null && paymentObjList.size() > 0) {
            for (PaymentObj obj : paymentObjList) {
                if (PaymentUtils.isAccount(obj.getPaymentType())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Switches between loading and list views on the handler thread, so it can be called from the
     * loader thread.
     */
    private void showProgress(final boolean show) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    if (showAddPayment) {
                        // INVISIBLE rather than GONE, so the button keeps its place in the layout
                        // while loading.
                        addPaymentBtn.setVisibility(View.INVISIBLE);
                    }

                    listView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    if (showAddPayment) {
                        addPaymentBtn.setVisibility(View.VISIBLE);
                    }

                    progressBar.setVisibility(View.GONE);
                    // In access-a-ride mode the list stays hidden even after loading.
                    listView.setVisibility(AppState.isAccessARide(getContext()) ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * Left empty, so returning from the profile screen triggers no reload here.
     */
    @Override
    public void continueAfterProfileActivity() {

    }

    @Override
    public void refresh() {
        loadPaymentList();
        refreshProfileSpinner();
    }

    /**
     * Position 0 is the "All" entry added in refreshProfileSpinner and clears the filter; any
     * other position filters by that profile.
     */
    private AdapterView.OnItemSelectedListener profileSpinnerOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (position == 0) {
                setPaymentFilter(null);
            } else {
                ArrayAdapter<Ws_Profile> adapter = (ArrayAdapter<Ws_Profile>) profileSpinner.getAdapter();
                Ws_Profile profile = adapter.getItem(position);
                setPaymentFilter(profile);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Makes pObj the default (or clears it when isDefault is false) on the server for the owning
     * profile, then updates the local database and reloads. Cards and cash are saved as a
     * Ws_Payment by sequence number; accounts are edited as company accounts.
     */
    public void setPaymentDefault(final PaymentObj pObj, boolean isDefault) {

        final Ws_Profile profileToUse;
        // With multiple profiles enabled, the row's own profile owns the payment; without a
        // profile, or with the feature off, the current profile is used.
        if (AppState.getInitParameters(getActivity()).isEnableMultipleProfiles() && pObj.getProfile() != null) {
            profileToUse = pObj.getProfile();
        } else
            profileToUse = AppState.getCurrentProfile(getActivity());

        if (!PaymentUtils.isAccount(pObj.getPaymentType())) {
            Ws_Payment payment = new Ws_Payment();
            // The sequence number is narrowed to int for the web object and the database call, so
            // values outside int range would wrap.
            payment.setSeq((int) pObj.getFopSeqNum());
            payment.setType(pObj.getPaymentType());
            payment.setIsDefault(isDefault);

            showProgress(true);

            // The local default is changed only after the server confirms; on error the spinner is
            // hidden and the database is left as it was.
            PaymentUtils.savePayment(getActivity(), profileToUse.getCustId(), payment, new PaymentUtils.SavePaymentCallback() {
                @Override
                public void onSuccess(Ws_SavePaymentResult res) {
                    DbProvider dbProvider = new DbProvider(getActivity());
                    dbProvider.setDefaultPayment(
                            profileToUse.getCustId(),
                            (int) pObj.getFopSeqNum());

                    refresh();
                }

                @Override
                public void onError(String errMsg) {
                    showProgress(false);

                    MessageDialog dialog = new MessageDialog(getActivity());
                    dialog.show("Error", "Can't set payment as default " + errMsg);
                }
            });
        } else {
            Ws_MobileAccount ws_mobileAccount = null;
            try {
                // The account is taken from the JSON stored with the row; a parse failure only
                // prints the stack trace and falls through to the rebuild below.
                ws_mobileAccount = GsonUtils.fromJson(pObj.getJsonObj(), Ws_MobileAccount.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Without a usable display id, a minimal account is built from the row's display text
            // and the current profile's company id, with an empty requirements list.
            if (ws_mobileAccount == null
                    || ws_mobileAccount.getAccountDispId() == null
                    || ws_mobileAccount.getAccountDispId().trim().isEmpty()) {
                ws_mobileAccount = new Ws_MobileAccount();
                ws_mobileAccount.setAccountDispId(pObj.getDisplayStr());
                ws_mobileAccount.setCompId(AppState.getCurrentProfile(getActivity()).getCompId());
                ws_mobileAccount.setReqs(new ArrayList<>());
            }

            ws_mobileAccount.setDefault(isDefault);

            showProgress(true);

            CompanyAccountUtils.editCompanyAccount(getActivity(), profileToUse.getCustId(), ws_mobileAccount, new CompanyAccountUtils.EditCompanyAccountCallback() {
                @Override
                public void onSuccess() {
                    DbProvider dbProvider = new DbProvider(getActivity());
                    // Accounts are marked default by display string, because they are matched by
                    // that string rather than by sequence number.
                    dbProvider.setDefaultPayment(
                            profileToUse.getCustId(),
                            pObj.getDisplayStr());

                    refresh();
                }

                @Override
                public void onError(String errMsg) {
                    showProgress(false);

                    MessageDialog dialog = new MessageDialog(getActivity());
                    dialog.show("Error", "Can't set payment as default " + errMsg);
                }
            });

        }
    }

    /**
     * Deletes pObj on the server and, on success, removes its local row by id and reloads; on
     * error the spinner is hidden and a message is shown. Cards and cash go through PaymentUtils;
     * accounts go through CompanyAccountUtils.
     */
    public void removePayment(final PaymentObj pObj) {

        Ws_Profile tmpProfilefromDB;
        if (AppState.getInitParameters(getActivity()).isEnableMultipleProfiles() && pObj.getProfile() != null) {
            tmpProfilefromDB = pObj.getProfile();
        } else
            tmpProfilefromDB = AppState.getCurrentProfile(getActivity());

        final Ws_Profile profileToUse = tmpProfilefromDB;


        if (!PaymentUtils.isAccount(pObj.getPaymentType())) {
            showProgress(true);

            PaymentUtils.removePayment(getActivity(), profileToUse.getCustId(), (int) pObj.getFopSeqNum(), new PaymentUtils.RemovePaymentCallback() {
                @Override
                public void onSuccess() {

                    DbProvider dbProvider = new DbProvider(getActivity());
                    dbProvider.removePayment(pObj.getId());

                    refresh();
                }

                @Override
                public void onError(String errMsg) {
                    showProgress(false);

                    MessageDialog dialog = new MessageDialog(getActivity());
                    dialog.show("Error", "Can't remove payment" + errMsg);
                }
            });
        } else {
            showProgress(true);
            // Starts with the profile's company id and uses the account's own company id only if
            // the stored JSON parses and holds both a display id and a company id.
            String compId = profileToUse.getCompId();
            try {
                Ws_MobileAccount ws_mobileAccount = GsonUtils.fromJson(pObj.getJsonObj(), Ws_MobileAccount.class);
                if (ws_mobileAccount != null
                        && ws_mobileAccount.getAccountDispId() != null
                        && !ws_mobileAccount.getAccountDispId().trim().isEmpty()
                        && ws_mobileAccount.getCompId() != null
                        && !ws_mobileAccount.getCompId().trim().isEmpty()) {
                    compId = ws_mobileAccount.getCompId();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            CompanyAccountUtils.removeCompanyAccount(getActivity(), compId, profileToUse.getCustId(), pObj.getDisplayStr(), new CompanyAccountUtils.RemoveCompanyAccountCallback() {
                @Override
                public void onSuccess() {
                    DbProvider dbProvider = new DbProvider(getActivity());
                    dbProvider.removePayment(pObj.getId());

                    refresh();
                }

                @Override
                public void onError(String errMsg) {
                    showProgress(false);

                    MessageDialog dialog = new MessageDialog(getActivity());
                    dialog.show("Error", "Can't remove payment" + errMsg);
                }
            });

        }
    }

    /**
     * Handles the three swipe buttons for the row at the given position, reading the row from the
     * adapter.
     */
    private PaymentInfoAdapter.SwipeActionInterface swipePaymentCallback = new PaymentInfoAdapter.SwipeActionInterface() {
        @Override
        public void onCallBack(SwipePaymentView.SwipeButtonType action, Integer position) {
            final PaymentObj pObj = adapter.getItem(position);
            if (action == SwipePaymentView.SwipeButtonType.SET_DEFAULT) {
                // Swiping cash to default does not save cash. It looks up the stored default and
                // clears it when that default has a positive sequence number or is of type "CH".
                if (PaymentUtils.isCash(pObj.getPaymentType())) {
                    DbProvider dbProvider = new DbProvider(getActivity());
                    PaymentObj paymentObj = dbProvider.getDefaultPayment(AppState.getCurrentProfile(getActivity()).getCustId());

                    if (paymentObj.getFopSeqNum() > 0 || paymentObj.getPaymentType().equals("CH")) {
                        setPaymentDefault(paymentObj, false);
                    }
                } else
                    setPaymentDefault(pObj, true);
            }

            if (action == SwipePaymentView.SwipeButtonType.DELETE) {
                // The && parts bind first, so a row qualifies if it is "CH", or if it has a
                // sequence number of at least 0 and is neither "CA" nor "CC". For example, an "AC"
                // row with sequence 3 qualifies, and the -99 cash entry does not.
                if (pObj.getFopSeqNum() >= 0 && !pObj.getPaymentType().equals("CA") && !pObj.getPaymentType().equals("CC") || pObj.getPaymentType().equals("CH")) {

                    String message = "Are you sure you want to delete this ";
                    // For types that are neither account nor credit card, the message ends after
                    // "this ".
                    if (PaymentUtils.isAccount(pObj.getPaymentType()))
                        message += "account?";
                    else if (PaymentUtils.isCreditCard(pObj.getPaymentType()))
                        message += "credit card?";

                    // The confirmation is shown only while attached, and removal starts only on
                    // OK.
                    if (getContext() != null) {
                        QuestionYesNoDlg dlg = new QuestionYesNoDlg(getContext());
                        dlg.show("Confirmation", message, new QuestionYesNoDlg.Callback() {
                            @Override
                            public void onOk() {
                                removePayment(pObj);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }
            }

            if (action == SwipePaymentView.SwipeButtonType.EDIT) {
                // Only "CH" rows open the account editor; editing other types does nothing here.
                if (pObj.getPaymentType().equals("CH")) {
                    getFOPActivity().editAccount(pObj, AccountEditorFragment.AccountEditorFragmentMode.EDIT);
                }
            }
        }
    };
}
