/*
 * Shows a reservation's payment choice and price on a summary screen, and passes the user's
 * payment actions to a listener. init inflates the layout, wires the clicks and sets the default
 * label. setPaymentInfo then chooses between two displays: an account display, where a second
 * button shows the payment under the account, or a single-button card or cash display.
 * setPaymentList fills the list that the base button's dialog draws from and always appends a
 * manage-payments entry. The amount methods switch the price text, its info icon and a progress
 * bar between shown and hidden, and the last call wins.
 */
package com.sellarel.jlimomapprototype.adapter.summary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.dialog.PaymentOptionsDlg;
import com.sellarel.jlimomapprototype.font.RobotoTypefaceManager;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.view.CornerMarkButton;
import com.sellarel.jlimomapprototype.view.IconButton;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.payment.Ws_Payment;

import java.util.ArrayList;
import java.util.List;

public class RSPaymentOptionsView extends RelativeLayout {

    /**
     * Receives the user's choices: a card or account picked in the options dialog, a request to
     * manage payments, or a tap on the info icon beside the amount.
     */
    public interface RSPaymentOptionsViewListener {

        void onCreditCardSelected(PaymentObj paymentObj);
        void onManagePaymentSelected();
        void onAccountSelected(PaymentObj paymentObj);
        void onMoreInfoButtonClicked();
    }

    /**
     * No-op implementation used as the default, so the click handlers never need a null check;
     * subclass it to override only the callbacks you need.
     */
    public static class SimpleRSPaymentOptionsViewListener implements RSPaymentOptionsViewListener {

        @Override
        public void onCreditCardSelected(PaymentObj paymentObj) {

        }

        @Override
        public void onManagePaymentSelected() {

        }

        @Override
        public void onAccountSelected(PaymentObj paymentObj) {

        }

        @Override
        public void onMoreInfoButtonClicked() {

        }
    }

    public static final String TAG = RSPaymentOptionsView.class.getCanonicalName();

    /**
     * Stateless, so a single instance is shared by every view.
     */
    private static final RSPaymentOptionsViewListener DEFAULT_LISTENER = new SimpleRSPaymentOptionsViewListener();
    private boolean showProgress = false;

    private CornerMarkButton basePaymentTypeBtn;  // holds either account or credit card
    private CornerMarkButton acctPaymentTypeBtn;           // payment option related to account

    private LinearLayout paymentTypeDiv;
    private TrTextView amountTV;
    private IconButton explIconBtn;
    private ProgressBar amountPB;

    /**
     * Entries offered by the options dialog. It is empty until setPaymentList is first called, and
     * that method replaces it with a new list rather than changing it in place.
     */
    private List<PaymentObj> paymentObjList = new ArrayList<PaymentObj>();

    /**
     * Never null, because the setter swaps a null argument for DEFAULT_LISTENER.
     */
    private RSPaymentOptionsViewListener listener = DEFAULT_LISTENER;



    public RSPaymentOptionsView(Context context) {
        super(context);
        init();
    }

    public RSPaymentOptionsView(Context context, AttributeSet attrs) {
        super(context,attrs);
        init();
    }

    public RSPaymentOptionsView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        init();
    }

    /**
     * Inflating with this as the parent attaches the layout to this view and returns this view, so
     * top is the component itself and the lookups below resolve inside it. Every constructor calls
     * this method, so all fields are set before any public method can run.
     */
    private void init() {

        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout top = (RelativeLayout) mInflater.inflate(R.layout.rs_payment_options_layout, this);

        basePaymentTypeBtn = (CornerMarkButton) top.findViewById(R.id.rs_payment_type_btn);
        amountTV = (TrTextView) top.findViewById(R.id.rs_amount_textview);
        explIconBtn = (IconButton) top.findViewById(R.id.rs_amount_explain_button);
        amountPB = (ProgressBar) top.findViewById(R.id.rs_amount_progressbar);
        paymentTypeDiv = (LinearLayout) top.findViewById(R.id.rs_payment_type_divider);
        acctPaymentTypeBtn = (CornerMarkButton) top.findViewById(R.id.rs_acct_payment_type_btn);
        // Only the base button keeps its corner mark, and drawCorner toggles that one alone.
        acctPaymentTypeBtn.setDrawCorner(false);

        explIconBtn.setIcon("rs_more_info.png");
        explIconBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                listener.onMoreInfoButtonClicked();
            }
        });

        basePaymentTypeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored only when all three hold: the init parameters report isLegend,
                // the current profile's customer id is zero or negative, and the device account is
                // valid.
                if ( AppState.getInitParameters(getContext()).isLegend() && AppState.getCurrentProfile(getContext()).getCustId() <= 0 &&
                        DeviceUtils.getAccount(getContext()).isValid())
                    return;

                // Before any setPaymentList call the list is empty, so the user goes straight to
                // managing payments. After such a call the list holds at least the manage-payments
                // entry, so the dialog opens instead.
                if ( paymentObjList.isEmpty() )
                    listener.onManagePaymentSelected();
                else
                    new PaymentOptionsDlg(getContext()).show(paymentObjList, new PaymentOptionsDlg.Callback() {
                        @Override
                        public void onOk(PaymentObj ccInfoObj) {
                            listener.onCreditCardSelected(ccInfoObj);
                        }

                        @Override
                        public void onAccountOk(PaymentObj acctInfoObj) {
                            listener.onAccountSelected(acctInfoObj);
                        }

                        @Override
                        public void onManagePayments() {
                            listener.onManagePaymentSelected();
                        }

                        // Cancel and dismiss do nothing, and none of these callbacks change the
                        // labels, so the shown choice changes only through setPaymentInfo.
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onDismiss() {
                        }
                    });
            }
        });

        // Default label until setPaymentInfo runs. setCcInfoObj reuses it when there is no
        // payment.
        basePaymentTypeBtn.setTrText("Select Payment");
        basePaymentTypeBtn.setTypeface(RobotoTypefaceManager.obtainTypeface(getContext(), 4));
        acctPaymentTypeBtn.setTypeface(RobotoTypefaceManager.obtainTypeface(getContext(), 4));
    }

    /**
     * Id given, with payment type MP, to the extra entry that setPaymentList appends to every
     * list.
     */
    private final long MANAGE_PAYMENT_OBJ_ID = 9999L;
    private void addManagePaymentsOption() {
        PaymentObj manageObj = new PaymentObj();
        manageObj.setDisplayStr("Manage Payments");
        manageObj.setId(MANAGE_PAYMENT_OBJ_ID);
        manageObj.setPaymentType("MP");
        paymentObjList.add(manageObj);
    }

    public void setRSPaymentOptionsViewListener(final RSPaymentOptionsViewListener listener) {
        if ( listener == null ) {
            this.listener = DEFAULT_LISTENER;
        } else {
            this.listener = listener;
        }
    }

    /**
     * An amount of exactly 0 hides the price and its icon. Any other amount is shown with two
     * decimals, so 12.5 becomes $12.50, and the separator follows the default locale. This leaves
     * the progress bar alone, and a later showAmountProgress(false) makes the text visible again
     * even for 0.
     */
    public void setAmount(double amount) {
        if ( amount == 0 ) {
            amountTV.setVisibility(GONE);
            explIconBtn.setVisibility(GONE);
        }
        else {
            amountTV.setTrText("$" + String.format("%.2f", amount));
            amountTV.setVisibility(VISIBLE);
            explIconBtn.setVisibility(VISIBLE);
        }
    }

    /**
     * While loading, the text is INVISIBLE rather than GONE, so it keeps its space while the bar
     * shows. Ending the progress always shows the text and hides the icon, so call setAmount
     * afterwards to restore the icon for a non-zero amount.
     */
    public void showAmountProgress(boolean show) {
        Logger.print(TAG, "showAmountProgress was called for show = " + show);
        showProgress = show;
        if ( show ) {
            amountTV.setVisibility(INVISIBLE);
            amountPB.setVisibility(VISIBLE);
            explIconBtn.setVisibility(VISIBLE);
        }
        else {
            amountPB.setVisibility(GONE);
            explIconBtn.setVisibility(GONE);
            amountTV.setVisibility(VISIBLE);
        }
    }

    /**
     * Same visibility result as setAmount(0), but the old text is kept.
     */
    public void setAmountNA() {
        amountTV.setVisibility(GONE);
        explIconBtn.setVisibility(GONE);
    }

    public void setExplIconBtnVisible(boolean visible) {
        int visibility = (visible) ? VISIBLE : GONE;
        explIconBtn.setVisibility(visibility);
    }

    /**
     * Does nothing without a reservation or job object. A non-empty account display id other than
     * WEBCLIENT or VISA counts as an account payment. Anything else, including null, empty,
     * WEBCLIENT or VISA, is shown as a card or cash payment.
     */
    public void setPaymentInfo(Reservation reservation) {
        if ( reservation == null || reservation.getJobObj() == null )
            return;

        String accountDisplayId = reservation.getAccountDisplayId();
        if ( accountDisplayId != null && !accountDisplayId.isEmpty() && !"WEBCLIENT".equals(accountDisplayId) && !"VISA".equals(accountDisplayId) ) {
            // account payment
            setAccountInfo(reservation.getAccountDisplayId(), reservation.getPayment());
        } else {
            setCcInfoObj(reservation.getPayment());
        }
    }

    /**
     * The base button shows the account id with the CH icon. The second button shows CASH with
     * pt_cash.png when there is no payment. Otherwise it uses an icon named after the payment
     * type, so type CC loads CC.png, and its label is CASH for type CA or the payment details for
     * any other type.
     */
    private void setAccountInfo(String acctDisplayId, Ws_Payment payment) {

        //Adding images to buttons
        IconUtils.setTextViewIcon(getContext(), basePaymentTypeBtn, "CH.png", IconUtils.loadIcon(getContext(), "CH.png"),
				(int) DisplayUtils.dp2pixel(getContext(), 30), IconUtils.ButtonIconPlace.LEFT);

        basePaymentTypeBtn.setTrText(acctDisplayId);

        if ( payment == null ) {
            IconUtils.setTextViewIcon(getContext(), acctPaymentTypeBtn, "pt_cash.png", IconUtils.loadIcon(getContext(), "pt_cash.png"),
                    (int) DisplayUtils.dp2pixel(getContext(), 30), IconUtils.ButtonIconPlace.LEFT);

            acctPaymentTypeBtn.setTrText("CASH");
        }
        else {
            IconUtils.setTextViewIcon(getContext(), acctPaymentTypeBtn, payment.getType() + ".png", IconUtils.loadIcon(getContext(), payment.getType() + ".png"),
                    (int) DisplayUtils.dp2pixel(getContext(), 30), IconUtils.ButtonIconPlace.LEFT);

            String paymentName = ( "CA".equals(payment.getType()) ) ? "CASH" : payment.getDetails();
            acctPaymentTypeBtn.setTrText(paymentName);
        }

        // The second button and the divider become INVISIBLE, keeping their layout space, when the
        // details equal the account id or contain Charge. A null payment leaves them visible,
        // showing CASH.
        if (payment != null && payment.getDetails() != null && (payment.getDetails().equals(acctDisplayId) || payment.getDetails().contains("Charge"))) {
            acctPaymentTypeBtn.setVisibility(INVISIBLE);
            paymentTypeDiv.setVisibility(INVISIBLE);
        }
        else {
            acctPaymentTypeBtn.setVisibility(VISIBLE);
            paymentTypeDiv.setVisibility(VISIBLE);
        }

    }

    /**
     * The account-only widgets are hidden first, so an earlier account display does not stay on
     * screen.
     */
    private void setCcInfoObj( Ws_Payment payment) {
        acctPaymentTypeBtn.setVisibility(INVISIBLE);
        paymentTypeDiv.setVisibility(INVISIBLE);

        if ( payment == null ) {
            // No payment selected
            basePaymentTypeBtn.setTrText("Select Payment");
        } else {
            // The type icon is set unless the type is CA while cash is disabled.
            if ( AppState.getInitParameters(getContext()).isEnableCashFOP() || !"CA".equals(payment.getType()) ) {
                IconUtils.setTextViewIcon(getContext(), basePaymentTypeBtn, payment.getType() + ".png", IconUtils.loadIcon(getContext(), payment.getType() + ".png"),
                        (int) DisplayUtils.dp2pixel(getContext(), 30), IconUtils.ButtonIconPlace.LEFT);
            }

            // Label by type: CA shows CASH, or Select Payment when cash is disabled; CC shows
            // Credit Card in Car; any other type shows the payment details.
            if ( "CA".equals(payment.getType()) ) {
                if ( AppState.getInitParameters(getContext()).isEnableCashFOP() ) {
                    basePaymentTypeBtn.setTrText("CASH");
                }
                else {
                    basePaymentTypeBtn.setTrText("Select Payment");
                }
            }
            else if ( "CC".equals(payment.getType()) ) {
                basePaymentTypeBtn.setTrText("Credit Card in Car");
            }
            else {
                basePaymentTypeBtn.setTrText(payment.getDetails());
            }

        }

    }

    public void setTextColor(int color) {
        basePaymentTypeBtn.setTextColor(color);
        acctPaymentTypeBtn.setTextColor(color);
        amountTV.setTextColor(color);
    }

    public void drawCorner(boolean draw) {
        basePaymentTypeBtn.setDrawCorner(draw);

    }

    /**
     * Affects only the base button; the info icon stays clickable.
     */
    public void enableButton(boolean enable) {
        basePaymentTypeBtn.setEnabled(enable);
    }

    /**
     * Entries are copied into a fresh list, so later changes to newList do not reach the dialog,
     * and then the manage-payments entry is appended. A null argument gives a list holding only
     * that entry.
     */
    public void setPaymentList(List<PaymentObj> newList) {
        paymentObjList = new ArrayList<PaymentObj>();
        if ( newList != null ) {
            for ( PaymentObj pObj : newList )
                paymentObjList.add(pObj);
        }
        addManagePaymentsOption();
    }
}
