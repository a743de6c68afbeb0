/*
 * Runs a form for adding a credit card and saves it through the payment service. The host sets
 * optional inputs before the view is built: a business account, a profile and a card object. On
 * save, the number, expiry and CVV are checked in turn, and a Ws_Payment is built. That payment is
 * sent with PaymentUtils.savePayment, then the customer's payments are reloaded and cached. The
 * new card is then found in the local database by its last four digits and passed to the host
 * activity through CCEditorFragmentCallback. Each asynchronous step checks that the fragment is
 * still attached before it touches the UI.
 */
package com.sellarel.jlimomapprototype.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.remote.SellarelApiService;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.utils.CreditCardUtils;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CreditCardInfoObj;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrCheckBox;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.payment.Ws_CreditCardInfo;
import com.sellarel.ws.obj.payment.Ws_Payment;
import com.sellarel.ws.obj.payment.Ws_Payments;
import com.sellarel.ws.obj.payment.Ws_SavePaymentResult;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.Calendar;
import java.util.Map;

import javax.inject.Inject;

import dagger.android.support.AndroidSupportInjection;

public class CCEditorFragment extends FOPFragment {

    public static final String TAG = CCEditorFragment.class.getCanonicalName();

    /**
     * Implemented by the host activity to receive the saved card. The argument is null when the
     * card could not be found after saving.
     */
    public interface CCEditorFragmentCallback {
        void onCreditCardSaved(PaymentObj paymentObj);
    }

    @Inject
    AppLocalDataSource appLocalDataSource;
    @Inject
    SellarelApiService sellarelApiService;

    private CreditCardInfoObj creditCardInfoObj;
    private Ws_MobileAccount businessAccount;
    private Ws_Profile profile;

    private View contentLayout;
    private ProgressBar progressBar;
    private TrEditText numberEt;
    private TrEditText expiryEt;
    private TrEditText cvvEt;
    private TrEditText nameEt;
    private TrEditText zipEt;
    private TrCheckBox defaultCb;

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so the injected fields are filled before any later
        // lifecycle callback reads them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_cc_editor, container, false);
        contentLayout = v.findViewById(R.id.cc_editor_content_layout);
        progressBar = v.findViewById(R.id.cc_editor_progress);
        numberEt = v.findViewById(R.id.cc_editor_number_et);
        expiryEt = v.findViewById(R.id.cc_editor_expiry_et);
        cvvEt = v.findViewById(R.id.cc_editor_cvv_et);
        nameEt = v.findViewById(R.id.cc_editor_name_et);
        zipEt = v.findViewById(R.id.cc_editor_zip_et);
        defaultCb = v.findViewById(R.id.cc_editor_default_cb);
        TrButton saveBtn = v.findViewById(R.id.cc_editor_save_btn);
        saveBtn.setOnClickListener(view -> onSaveClicked());

        // businessAccount is only read here and in onSaveClicked, so setBusinessAccount must be
        // called before the view is created for the account label to appear.
        if (businessAccount != null) {
            TrTextView accountTv = v.findViewById(R.id.cc_editor_account_tv);
            accountTv.setTrText("Credit card for account " + businessAccount.getAccountDispId());
            accountTv.setVisibility(View.VISIBLE);
        }

        getFOPActivity().setActivityTitle("Add Credit Card");
        return v;
    }

    /**
     * Uses a profile set through setProfile if there is one; otherwise it falls back to the
     * current profile in AppState.
     */
    private Ws_Profile getProfile() {
        return profile != null ? profile : AppState.getCurrentProfile(getActivity());
    }

    /**
     * Checks the fields in a fixed order: number, then expiry, then CVV. The first failure shows
     * one dialog and stops, so later fields are not checked until earlier ones pass.
     */
    private void onSaveClicked() {
        hideKeyboard();
        // Removes all whitespace so that typed groups validate as one string, for example "4111
        // 1111 1111 1111" becomes 16 digits.
        String number = numberEt.getText().toString().replaceAll("\\s", "");
        String ccType = CreditCardUtils.predictCCType(number);
        // A null type means CreditCardUtils could not predict a card brand from the digits. It is
        // rejected before the length and number checks that need a type.
        if (ccType == null || number.length() < CreditCardUtils.getMinCcNumberLength(ccType)
                || !CreditCardUtils.isCCNumberValid(ccType, number)) {
            showError("Please enter a valid card number");
            return;
        }

        String expiry = expiryEt.getText().toString().trim();
        int[] monthYear = CreditCardUtils.getMonthYear(expiry);
        // getMonthYear must return {month, year}; a null result or a month outside 1..12 is
        // rejected before the expiry check.
        if (monthYear == null || monthYear[0] < 1 || monthYear[0] > 12 || isExpired(monthYear[0], monthYear[1])) {
            showError("Please enter a valid expiration date (MM/YY)");
            return;
        }

        String cvv = cvvEt.getText().toString().trim();
        // Only 3 or 4 digits pass: "123" and "1234" are accepted, while "12" and "12a" are
        // rejected.
        if (!cvv.matches("\\d{3,4}")) {
            showError("Please enter a valid CVV");
            return;
        }

        Ws_CreditCardInfo ccInfo = new Ws_CreditCardInfo();
        ccInfo.setDisplayNumber(number);
        ccInfo.setCvv(cvv);
        if (businessAccount != null) {
            ccInfo.setAcctDispId(businessAccount.getAccountDispId());
            ccInfo.setAcctCompId(businessAccount.getCompId());
        }

        Ws_Payment payment = new Ws_Payment();
        payment.setType(ccType);
        payment.setName(nameEt.getText().toString().trim());
        // Stores the expiry as two-digit MM/YY. For month 3 and year 2027, 2027 % 100 gives 27, so
        // the result is "03/27"; a year already given as 27 produces the same string.
        payment.setDetails(String.format("%02d/%02d", monthYear[0], monthYear[1] % 100));
        payment.setIsDefault(defaultCb.isChecked());
        payment.setCreditCardInfo(ccInfo);
        String zip = zipEt.getText().toString().trim();
        // An address is attached only when a zip was entered; otherwise the payment has no
        // address.
        if (!zip.isEmpty()) {
            Ws_Address address = new Ws_Address();
            address.setZip(zip);
            payment.setAddress(address);
        }

        // The last four digits are passed on because findSavedCard uses them to find this card
        // among the reloaded payments.
        savePayment(payment, number.substring(number.length() - 4));
    }

    /**
     * Treats a two-digit year as 20YY. Calendar.MONTH counts from zero, hence the +1. A card that
     * expires in the current month still counts as valid: in March 2025, 03/25 passes and 02/25 is
     * expired.
     */
    private static boolean isExpired(int month, int year) {
        if (year < 100) year += 2000;
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        return year < thisYear || (year == thisYear && month < now.get(Calendar.MONTH) + 1);
    }

    /**
     * Progress stays on across both the save call and the reload. It is turned off in onCardSaved
     * or in the save error path.
     */
    private void savePayment(Ws_Payment payment, String lastDigits) {
        final int custId = getProfile().getCustId();
        showProgress(true);
        PaymentUtils.savePayment(getActivity(), custId, payment, new PaymentUtils.SavePaymentCallback() {
            @Override
            public void onSuccess(Ws_SavePaymentResult res) {
                // The save callback can arrive after the fragment is detached; this check stops
                // the reload in that case.
                if (getActivity() == null) return;
                PaymentUtils.loadAndCachePayments(getActivity(), new PaymentUtils.LoadPaymentsCallback() {
                    @Override
                    public void onSuccess(Map<Integer, Ws_Payments> customerPaymentsMap, String serverMessage) {
                        if (getActivity() == null) return;
                        // custId was captured before the calls, so the lookup uses the same
                        // customer the card was saved for.
                        onCardSaved(findSavedCard(custId, lastDigits));
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // A failed reload still closes the editor; the host then receives null
                        // instead of the card.
                        onCardSaved(null);
                    }
                });
            }

            @Override
            public void onError(String errMsg) {
                // On a save error the form is shown again so the user can correct it and retry.
                showProgress(false);
                showError("Can't save credit card " + errMsg);
            }
        });
    }

    /**
     * Among this customer's locally stored credit cards whose display string ends with lastDigits,
     * returns the one with the highest FOP sequence number, or null if none match. For example,
     * with two matching cards numbered 3 and 7, card 7 is returned.
     */
    private PaymentObj findSavedCard(int custId, String lastDigits) {
        PaymentObj result = null;
        for (PaymentObj obj : new DbProvider(getActivity()).getPaymentObjList(custId)) {
            if (PaymentUtils.isCreditCard(obj.getPaymentType()) && obj.getDisplayStr() != null && obj.getDisplayStr().endsWith(lastDigits)
                    && (result == null || obj.getFopSeqNum() > result.getFopSeqNum())) {
                result = obj;
            }
        }
        return result;
    }

    /**
     * Disposes of the editor instance held by AppFragmentFactory before notifying the host, so the
     * next use gets a new editor.
     */
    private void onCardSaved(PaymentObj paymentObj) {
        if (getActivity() == null) return;
        showProgress(false);
        AppFragmentFactory.disposeCcEditorFragment();
        if (getActivity() instanceof CCEditorFragmentCallback) {
            ((CCEditorFragmentCallback) getActivity()).onCreditCardSaved(paymentObj);
        }
    }

    /**
     * A null progressBar means the view was never created, so there is nothing to toggle.
     * INVISIBLE rather than GONE keeps the form's space while loading.
     */
    private void showProgress(boolean on) {
        if (progressBar == null) return;
        progressBar.setVisibility(on ? View.VISIBLE : View.GONE);
        contentLayout.setVisibility(on ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Skipped when the fragment has no context, such as after a late network callback.
     */
    private void showError(String msg) {
        if (getContext() != null) {
            new MessageDialog(getContext()).show("Credit Card", msg);
        }
    }

    /**
     * Uses the fragment view's window token; does nothing before the view exists.
     */
    private void hideKeyboard() {
        if (getActivity() != null && getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    public void setCreditCardInfoObj(CreditCardInfoObj creditCardInfoObj) {
        this.creditCardInfoObj = creditCardInfoObj;
    }

    public void setBusinessAccount(Ws_MobileAccount businessAccount) {
        this.businessAccount = businessAccount;
    }

    public void setProfile(Ws_Profile profile) {
        this.profile = profile;
    }

    @Override
    public void continueAfterProfileActivity() {
    }

    @Override
    public void refresh() {
    }
}
