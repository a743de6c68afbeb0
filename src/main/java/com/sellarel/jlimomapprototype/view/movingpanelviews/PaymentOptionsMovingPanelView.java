/*
 * A booking-panel view that shows the chosen form of payment, a coupon entry and the trip price,
 * and passes taps on them to a listener. setPaymentInfo reads a Reservation and picks a
 * PaymentType, which setFopToView turns into the text and visibility of the payment, account and
 * "select payment" rows. setPriceToDisplay derives a fare from the reservation, sometimes
 * switching its car class first, and renders it through one of the two setPriceToView overloads.
 * showProgressBar and hideProgressBar are meant to be called in pairs, because a shared counter
 * decides when the price text comes back. Registered ICarPriceObserver instances are notified each
 * time a fare is shown outside the legend company-account case.
 */
package com.sellarel.jlimomapprototype.view.movingpanelviews;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.appdata.reservation.ReservationSummaryItemType;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.view.ICarPriceObservable;
import com.sellarel.jlimomapprototype.view.ICarPriceObserver;
import com.sellarel.jlimomapprototype.view.IReservationOptionChangeView;
import com.sellarel.jlimomapprototype.view.IconView;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.Ws_Coupon;
import com.sellarel.ws.obj.Ws_Fare;
import com.sellarel.ws.obj.car.Ws_CarPrice;
import com.sellarel.ws.obj.car.Ws_FareItem;
import com.sellarel.ws.obj.payment.Ws_Payment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PaymentOptionsMovingPanelView extends RelativeLayout implements IReservationOptionChangeView,ICarPriceObservable {

    /**
     * Raw list of ICarPriceObserver entries, cast back on read in notifyObserver; it is created at
     * the end of init, and registerObserver adds duplicates without checking.
     */
    private ArrayList observers;
    public static final String TAG = PaymentOptionsMovingPanelView.class.getName();

    /**
     * Receiver of all tap events; it stays null until setPaymentFareDialogListener is called, and
     * every use checks for null first.
     */
    private PaymentMovingViewInterface callback;

    /**
     * Called with onCarPriceChange(true) just before setPriceToDisplay moves the reservation off
     * the TXI car class.
     */
    private CarPriceBehaviorInterface carPriceBehaviorCallback;

    @BindView(R.id.price_touch_area_payment_view)
    LinearLayout priceTouchArea;

    @BindView(R.id.prices_text_view_payment_options)
    TrTextView priceTextView;


    @BindView(R.id.payment_options_wrapper)
    LinearLayout paymentOptionsViewsWrapper;

    @BindView(R.id.fop_views_wrapper)
    LinearLayout fopViewsWrapper;

    @BindView(R.id.account_payment_option_views_wrapper)
    LinearLayout acountOptionsViewsWrapper;

    private LinearLayout ccCashAccountLayoutWrapper;

    @BindView(R.id.payment_options_text_view_moving_panel_view)
    TrTextView paymentOptionsTextView;

    @BindView(R.id.payment_options_icon_moving_panel_view)
    ImageView paymentOptionIcon;

    @BindView(R.id.payment_options_icon_account_moving_panel_view)
    ImageView accountOptionIcon;

    @BindView(R.id.payment_options_account_text_view_moving_panel_view)
    TrTextView accountOptionsTextView;

    @BindView(R.id.select_payment_wrapper)
    LinearLayout selectPaymentViewsWrapper;

    @BindView(R.id.payment_options_amount_progressbar)
    ProgressBar progressBar;

    @BindView(R.id.info_icon_payment_view)
    IconView infoIconView;

    private final int ICON_TYPE_OF_PAYMENT_SIZE_DP =24;
    /**
     * Computed once per instance; field initializers run after the RelativeLayout constructor, so
     * getContext() already returns the context here.
     */
    private final int ICON_TYPE_OF_PAYMENT_SIZE_PX = (int) DisplayUtils.dp2pixel(getContext(),ICON_TYPE_OF_PAYMENT_SIZE_DP);

    @BindView(R.id.coupon_code_text_view)
    TrTextView couponCodeTextView;

    @BindView(R.id.coupon_icon)
    ImageView couponIcon;

    @BindView(R.id.payment_option_icon)
    ImageView paymentOptionDollarIcon;

    @BindView(R.id.coupon_code_views_wrapper)
    LinearLayout couponWrapper;

    /**
     * Last amount passed to setPriceToView(double, double) while prices are shown; zero or less
     * means no price, which keeps the fare dialog and the info icon off.
     */
    private double priceToDisplay = 0;
    private boolean isShowPrice = true;
    private boolean isShowCouponCode = true;
    private Ws_Fare fare = null;
    private List<Ws_FareItem> fareItems = null;
    /**
     * True only for legend setups paying by company account; in that case the real price is
     * replaced by setPriceToView(1, 0) and the info icon stays hidden.
     */
    private boolean legendsAndFOPCompAccount = false;

    /**
     * Count of showProgressBar calls not yet matched by hideProgressBar, floored at zero; while it
     * is positive, the price setters leave the price text hidden.
     */
    private int callCounterForProgressBar = 0;

    /**
     * Mirrors setEnabled; when false, only taps on the payment row are ignored, while coupon and
     * price taps still reach the callback.
     */
    private boolean isShowPaymentOptionsDialog = true;

    public PaymentOptionsMovingPanelView(Context context) {
        super(context);
        init();
    }

    public PaymentOptionsMovingPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setPaymentFareDialogListener (PaymentMovingViewInterface callback) {
        this.callback = callback;
    }

    public void setCarPriceListener(CarPriceBehaviorInterface callback) {
        this.carPriceBehaviorCallback = callback;
    }


    @Override
    public void registerObserver(ICarPriceObserver observer) {
        observers.add(observer);
    }

    @Override
    public void removeObserver(ICarPriceObserver observer) {
        int observerIndex = observers.indexOf(observer);
        if (observerIndex >= 0) {
            observers.remove(observerIndex);
        }

    }

    /**
     * Walks the observers in registration order; for example, one observer gets update(true), and
     * three get true, true, false.
     */
    @Override
    public void notifyObserver() {
        if (observers!=null) {
            ICarPriceObserver observer=null;
            for(int i=0; i<observers.size();i++){

                observer = (ICarPriceObserver)observers.get(i);
                // When there are several observers, the last one is updated with false
                if((observers.size()>=2 &&   i+1 == observers.size())) {
                    observer.update(false);
                } else {
                    observer.update(true);
                }
            }
        }
    }

    /**
     * Shared by the payment row, the price area and the coupon row, and dispatches on the id of
     * the tapped view.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.fop_views_wrapper) {
                if (isShowPaymentOptionsDialog && callback != null) {
                    callback.onPaymentOptionsSelected();
                }
            } else if (v.getId() == R.id.coupon_code_views_wrapper) {
                if (callback != null) {
                    callback.openCouponDialog();
                }
            } else {

                // When the pricing policy is enabled, any tap that is neither the payment row nor
                // the coupon row opens it, so the fare description dialog cannot be reached.
                if (AppState.getInitParameters(getContext()).isShowPricingPolicy()) {
                    AppState.getInitParameters(getContext()).getExtraPercentagesOnCarPrice();

                    if (callback != null) {
                        callback.onShowPricingPolicy();
                    }

                } else if(v.getId() == R.id.price_touch_area_payment_view && (fare != null && priceToDisplay > 0 && !isLegendsAndFOPCompanyAccount() || fare != null && fare.getSubjectToConditions() != null )) {

                    // Reached only from the price area, when a fare exists and either a positive
                    // price is shown outside the legend company-account case, or the fare carries
                    // subject-to-conditions text; && binds tighter than ||, so the two
                    // alternatives are tested separately.
                    if (callback != null) {
                        callback.openFareDescDialog(fareItems, fare);
                    }
                }
            }
        }
    };


    private void init() {
        RelativeLayout v= (RelativeLayout) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
        .inflate(R.layout.payment_options_moving_panel_view, this);
        ButterKnife.bind(this, v);

        paymentOptionDollarIcon.setImageDrawable(IconUtils.recolorIcon(getContext(), "dollar_icon.png"));

        paymentOptionsTextView.setTrHint("Select payment");
        paymentOptionsTextView.setTextColor(Color.BLACK);
        paymentOptionsTextView.setAlpha(1.0f);

        accountOptionsTextView.setTrText("Select payment");
        accountOptionsTextView.setTextColor(Color.BLACK);
        accountOptionsTextView.setAlpha(1.0f);

        // The coupon row is not wired here; it gets this listener only from
        // setShowCouponCode(true).
        fopViewsWrapper.setOnClickListener(onClickListener);

        priceTouchArea.setOnClickListener(onClickListener);

        progressBar.setVisibility(View.GONE);

        infoIconView.setIcon("rs_more_info.png");

        priceTextView.setVisibility(View.GONE);
        priceTextView.setTextColor(Color.BLACK);

        couponIcon.setImageDrawable(IconUtils.recolorIcon(getContext(), "ic_coupon.png"));
        couponIcon.invalidate();

        infoIconView.setVisibility(GONE);
        observers = new ArrayList();
    }

    @Override
    public ReservationSummaryItemType getReservationType() {
        return ReservationSummaryItemType.PAYMENT_OPTIONS;
    }

    /**
     * Choices that setPaymentInfo passes to setFopToView; NONE brings back the "select payment"
     * prompt.
     */
    public enum PaymentType  {
        CreditCard,
        Account,
        Cash,
        NONE
    }


    public void setHidePrice (boolean hidePrice) {
        isShowPrice = !hidePrice;
    }

    /**
     * Does nothing when the reservation or its job object is null. The tests run in a fixed order:
     * a plain account display id, then an account backed by card info, then cash, then credit card
     * as the fallback.
     */
    public void setPaymentInfo (Reservation res) {
        if (res != null && res.getJobObj()!= null ) {
            if (res.getPayment() != null && res.getPayment().getType() != null) {
                // A display id of "VISA" or "WEBCLIENT" with no card info fails this test and
                // falls through to the cash or credit-card branches.
                if (res.getAccountDisplayId() != null && !res.getAccountDisplayId().isEmpty() && !"WEBCLIENT".equals(res.getAccountDisplayId()) && !"VISA".equals(res.getAccountDisplayId()) && res.getPayment().getCreditCardInfo() == null) {
                    setFopToView(PaymentType.Account, res.getPayment(), res.getAccountDisplayId());
                } else if (res.getAccountDisplayId() != null && !res.getAccountDisplayId().isEmpty() && res.getPayment().getCreditCardInfo() != null && res.getPayment().getCreditCardInfo().getAcctCompId() != null && res.getPayment().getCreditCardInfo().getAcctBlngId() > 0  ) {
                    setFopToView(PaymentType.Account, res.getPayment(), res.getAccountDisplayId());
                } else if (PaymentUtils.isCash(res.getPayment().getType())) {
                    // A cash payment while cash is disabled in the init parameters is shown as if
                    // no payment had been chosen.
                    if (AppState.getInitParameters(getContext()).isEnableCashFOP()) {
                        setFopToView(PaymentType.Cash, res.getPayment(), null);
                    } else {
                        setFopToView(PaymentType.NONE, null, null);
                    }
                } else {
                    setFopToView(PaymentType.CreditCard, res.getPayment(), null);
                }
            } else {
                setFopToView(PaymentType.NONE, null, null);
            }
        }
    }

    /**
     * Resets shared visibility first, hiding the account row unless the type is Account and the
     * prompt unless it is NONE, then lets each case fill in the rest. The payment must be non-null
     * for every type except NONE.
     */
    private void setFopToView(PaymentType type, Ws_Payment payment, String accountDisplayId) {

        if (type != PaymentType.Account) {
            acountOptionsViewsWrapper.setVisibility(GONE);
        }

        if (type != PaymentType.NONE) {
            selectPaymentViewsWrapper.setVisibility(GONE);
        }

        switch (type) {
            case CreditCard:
                // The card row shows the payment details cut by StringUtils.getFirstNumOfSymbols
                // with 7, and an icon whose file name is the payment type plus ".png".
                paymentOptionsTextView.setTrText(StringUtils.getFirstNumOfSymbols(payment.getDetails(), 7));
                paymentOptionIcon.setImageBitmap(IconUtils.loadIcon(getContext(), payment.getType() + ".png", ICON_TYPE_OF_PAYMENT_SIZE_PX));
                paymentOptionsViewsWrapper.setVisibility(View.VISIBLE);
                break;
            case NONE:
                paymentOptionsViewsWrapper.setVisibility(GONE);
                acountOptionsViewsWrapper.setVisibility(GONE);
                selectPaymentViewsWrapper.setVisibility(VISIBLE);
                break;
            case Account:
                acountOptionsViewsWrapper.setVisibility(VISIBLE);
                // The account row always shows the company icon and the display id followed by " :
                // "; the payment row below shows what that account is charged to.
                accountOptionIcon.setImageBitmap(IconUtils
                        .getCompIconByType(getContext(), IconUtils.CompIconType.ACCOUNT_ICON, payment.getCompId(), ICON_TYPE_OF_PAYMENT_SIZE_DP));
                accountOptionsTextView.setTrText(accountDisplayId + " : ");

                if (PaymentUtils.isAccount(payment.getType())) {
                    paymentOptionIcon.setImageBitmap(IconUtils
                            .getCompIconByType(getContext(), IconUtils.CompIconType.ACCOUNT_ICON, payment.getCompId(), ICON_TYPE_OF_PAYMENT_SIZE_DP));
                } else if (PaymentUtils.isCash(payment.getType())) {
                    paymentOptionsTextView.setTrText("CASH");
                    paymentOptionIcon.setImageDrawable(IconUtils.recolorSquareIconWithSize(getContext(), "cash.png", ICON_TYPE_OF_PAYMENT_SIZE_PX));

                } else {
                    if (payment.getDetails() != null) {
                        paymentOptionsTextView.setTrText(payment.getDetails());
                        paymentOptionIcon.setImageBitmap(IconUtils.loadIcon(getContext(), payment.getType() + ".png", ICON_TYPE_OF_PAYMENT_SIZE_PX));
                    }
                }

                // When the details equal the display id or contain "Charge", the payment row is
                // hidden and the trailing " : " is dropped; for example, details "A1" with display
                // id "A1" leave only the account row reading "A1".
                if (payment.getDetails() != null && (payment.getDetails().equals(accountDisplayId) || payment.getDetails().contains("Charge"))) {
                    paymentOptionsViewsWrapper.setVisibility(GONE);
                    accountOptionsTextView.setTrText(accountDisplayId);
                } else {
                    paymentOptionsViewsWrapper.setVisibility(VISIBLE);
                }

                break;
            case Cash:
                paymentOptionIcon.setImageDrawable(IconUtils.recolorSquareIconWithSize(getContext(), "cash.png", ICON_TYPE_OF_PAYMENT_SIZE_PX));
                paymentOptionsTextView.setTrText("CASH");
                paymentOptionsViewsWrapper.setVisibility(View.VISIBLE);
                break;
        }


    }

    /**
     * Inverse fade: alphaVal 0 gives a fully opaque row, 0.25 gives 0.75, and 1 or more gives 0
     * because of the floor.
     */
    public void setCouponCodeAlpha(float alphaVal) {
        float feedAlpha = Math.max(0, 1.0f - alphaVal);
        couponWrapper.setAlpha(feedAlpha);
    }

    /**
     * Ignored while coupons are switched off, so a hidden coupon row stays hidden.
     */
    public void setCouponCodeVisibility(int visibilityMode) {
        if (isShowCouponCode()) {
            couponWrapper.setVisibility(visibilityMode);
        }
    }

    private boolean isShowCouponCode() {
        return isShowCouponCode;
    }

    /**
     * Turning coupons on only attaches the click listener; showing the row is left to
     * setCouponCodeVisibility.
     */
    public void setShowCouponCode(boolean show) {
        this.isShowCouponCode = show;

        if (!isShowCouponCode()) {
            couponWrapper.setVisibility(GONE);
        } else {
            couponWrapper.setOnClickListener(onClickListener);
        }
    }

    /**
     * A coupon updates only the text, showing its code or "Coupon"; a null coupon also asks for
     * the row to be shown and resets the text.
     */
    public void refreshPromoCodeCouponView (Ws_Coupon coupon) {
        if (coupon != null) {
            if (coupon.getCouponCd() != null) {
                couponCodeTextView.setText(coupon.getCouponCd());
            } else {
                couponCodeTextView.setTrText("Coupon");
            }
        } else {
            setCouponCodeVisibility(VISIBLE);
            couponCodeTextView.setTrText("Coupon");
        }
    }

    /**
     * Only renders when prices are enabled; otherwise it hides the text and icon and leaves
     * priceToDisplay unchanged. A price of zero or less clears the text.
     */
    private void setPriceToView(double priceD, double couponAmount) {
        if (isShowPrice) {
            this.priceToDisplay = priceD;
            if (priceToDisplay > 0) {
                if (callCounterForProgressBar == 0 && priceTextView.getVisibility() == GONE) {
                    priceTextView.setVisibility(VISIBLE);
                    infoIconView.setVisibility(VISIBLE);
                }
                DecimalFormat decim = new DecimalFormat("0.##");
                // Shows a range whose upper end is price × (1 + extra fraction); for example, 40
                // with 0.25 gives "$40 - 50". This path neither resets the text size nor shows any
                // coupon.
                if (AppState.getInitParameters(getContext()).getExtraPercentagesOnCarPrice() > 0) {
                    double extraPercentagePrice = priceToDisplay + AppState.getInitParameters(getContext()).getExtraPercentagesOnCarPrice() * priceToDisplay;

                    String highDollar = decim.format(priceToDisplay);
                    String lowDollar =decim.format(extraPercentagePrice);
                    String text = "$" + highDollar + " - " + lowDollar;
                    priceTextView.setTrText(text);
                } else {

                    // Set back to 20 here because the string overload drops the size to 10.
                    priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

                    String priceStr = "$" + decim.format(priceD);

                    SpannableStringBuilder spanTxt = new SpannableStringBuilder(priceStr);

                    // Append the pre-coupon price, struck through
                    if(couponAmount > 0) {
                        spanTxt.append("$" + decim.format(priceD + couponAmount));
                        // The first "$" sits at index 0, so lastIndexOf finds the appended old
                        // price; for example, price 30 and coupon 5 give "$30$35", and the three
                        // spans cover "$35" at indexes 3 to 6.
                        int indexForStrikeThrough = spanTxt.toString().lastIndexOf("$");
                        spanTxt.setSpan(new StrikethroughSpan(), indexForStrikeThrough, spanTxt.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanTxt.setSpan(new RelativeSizeSpan((float) 0.7), indexForStrikeThrough, spanTxt.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        spanTxt.setSpan(new ForegroundColorSpan(Color.GRAY), indexForStrikeThrough, spanTxt.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }

                    priceTextView.setText(spanTxt);
                    // Posted so that it runs after the new text is applied; a "$" past index 1
                    // means a struck-through price was appended, and then the info icon is hidden.
                    priceTextView.post(() -> {
                        if (couponAmount >0 && priceTextView.getText().toString().lastIndexOf("$") > 1 ) {
                            infoIconView.setVisibility(GONE);
                        } else {
                            infoIconView.setVisibility(VISIBLE);
                        }
                    });
                }
            } else {
                priceTextView.setTrText("");
                infoIconView.setVisibility(GONE);
            }
        } else {
            priceTextView.setVisibility(GONE);
            infoIconView.setVisibility(GONE);
        }
    }

    /**
     * Shows the fare's conditions text at 10 dip instead of an amount; it never shows the info
     * icon, ignores isShowPrice and leaves priceToDisplay untouched.
     */
    private void setPriceToView(String priceToDisplay) {

        if (callCounterForProgressBar == 0 && priceTextView.getVisibility() == GONE) {
            priceTextView.setVisibility(VISIBLE);
        }
        infoIconView.setVisibility(GONE);

        priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        priceTextView.setTrText(priceToDisplay);
    }

    /**
     * Works in four steps: an optional car-class switch, a choice of fare source, a refresh of the
     * legend flag, and a choice of how to render the price.
     */
    public void setPriceToDisplay(Reservation res) {

        int counter =0;

        if(res!=null) {
            // Read before any class switch below, so the hourly branch prices the class the
            // reservation had on entry.
            Ws_CarPrice selectedCarClassPrice=res.getPrice(res.getCarClass().getCarClass().getCarClassId());

            if (AppState.getInitParameters(getContext()).isDelux()) {
                // Counts the non-zero prices; for example, a map with prices 0, 35 and 20 leaves
                // 2, so not all are zero.
                counter = res.getCarPriceMap().size();

                for (Ws_CarPrice carPrice : res.getCarPriceMap().values()) {
                    if (carPrice.getPrice() == 0) {
                        counter--;
                    }
                }

                boolean areAllCarPricesZeros = counter == 0;
                // Move off the TXI class when it is priced above the minimum fare or has no price
                if (res.getCarPriceMap() != null && res.getCarPriceMap().size() > 0 && !areAllCarPricesZeros) {
                    // Index 1 of the visible classes becomes the new class. With a TXI price, the
                    // switch happens only if that price is above the company minimum fare, the
                    // current class is TXI and more than two classes are visible; without one,
                    // being on TXI with more than two classes is enough.
                    List<CarClassObj> carClasses = new DbProvider(getContext()).getVisibleCarClasses(ReservationUtils.getCompId(getContext(), res));
                    if (res.getCarPriceMap().containsKey("TXI")) {
                        if (res.getCarPriceMap().get("TXI").getPrice() > AppState.getInitParameters(getContext()).getDispCompMinFare() && (res.getCarClass().getCarClass().getCarClassId().equals("TXI") && carClasses.size() > 2)) {
                            carPriceBehaviorCallback.onCarPriceChange(true);
                            res.setCarClass(carClasses.get(1));
                        }
                    } else {
                        if ((res.getCarClass().getCarClass().getCarClassId().equals("TXI") && carClasses.size() > 2)) {
                            carPriceBehaviorCallback.onCarPriceChange(true);
                            res.setCarClass(carClasses.get(1));
                        }
                    }
                }
            }
            // Cleared on every call so that a fare from an earlier reservation never stays on
            // screen.
            fare = null;

            setLegendAndFOPCompAccount(res.isFOPCompanyAcct());

            // New jobs that are not hourly take their fare from the car-price entry of the current
            // class, which may be the class just switched to.
            if (res.getDOAddress() != null && !res.getDOAddress().isBthAddress()) {

                if (res.getCarPriceMap() != null && res.getCarClass() != null && res.getCarClass().getCarClass() != null && res.getStatus() == Reservation.ReservationStatus.NEW
                        && res.getCarPriceMap().containsKey(res.getCarClass().getCarClass().getCarClassId())) {
                    fare = ReservationUtils.carPrice2Fare(res.getCarPriceMap().get(res.getCarClass().getCarClass().getCarClassId()));
                    fareItems = res.getCarPriceMap().get(res.getCarClass().getCarClass().getCarClassId()).getFareItems();
                }
            }

            // Once a job is past NEW and not yet DROPPED_OFF, the reservation's own fare wins; its
            // items replace fareItems only when present.
            if(res.getStatus()!= Reservation.ReservationStatus.NEW
                    && res.getStatus()!= Reservation.ReservationStatus.DROPPED_OFF
                    && res.getFare()!=null) {
                fare = res.getFare();

                if(res.getFare().getFareItems()!=null) {
                    fareItems = res.getFare().getFareItems();
                }
            }

            // If BTH Job
            if (res.getStatus() == Reservation.ReservationStatus.NEW &&  selectedCarClassPrice != null && res.getDOAddress() != null && res.getDOAddress().isBthAddress()) {
                // Hourly price is rate × hours with no coupon; for example, 60 per hour for 3
                // hours shows 180.
                setPriceToView(selectedCarClassPrice.getHourlyRate()*res.getDOAddress().getHours(), 0);
                infoIconView.setVisibility(VISIBLE);
            } else if ( fare != null) {
                // Copied into the fare only when positive, so the struck-through original price
                // appears only for a real discount.
                if (res.getCoupon() != null && res.getCoupon().getCouponAmt() > 0) {
                    fare.setCouponAmount(res.getCoupon().getCouponAmt());
                }
                double fareDisplay;

                if (AppState.getInitParameters(getContext()).isShowSubTotalOnUnfinishedJob()) {
                    fareDisplay = fare.getSubTotal();
                } else {
                    fareDisplay = fare.getTotal();
                }

                if (isLegendsAndFOPCompanyAccount()) {
                    setPriceToView(1, 0);
                    infoIconView.setVisibility(GONE);
                } else {
                    if (getCallCounterForProgressBar() ==0 && fareDisplay > 0){
                        infoIconView.setVisibility(VISIBLE);
                    }
                    notifyObserver();
                    // Conditions text takes precedence over any amount, so the fare and coupon
                    // figures are not shown when it is set.
                    if (fare.getSubjectToConditions() != null) {
                        setPriceToView(fare.getSubjectToConditions());
                    } else {
                        setPriceToView(fareDisplay, fare.getCouponAmount());
                    }
                }

            } else {
                // Minus one is the "no price" value; it clears the text through the non-positive
                // branch.
                setPriceToView(-1, 0);
                infoIconView.setVisibility(GONE);
            }
        } else {
            setPriceToView(-1, 0);
        }
    }

    private void setCallCounterForProgressBar (int callCounterForProgressBar) {
        // Floored at zero, so an extra hideProgressBar cannot push the counter below zero and
        // block the price from coming back.
        this.callCounterForProgressBar = Math.max(callCounterForProgressBar, 0);
    }

    private int getCallCounterForProgressBar () {
        return this.callCounterForProgressBar;
    }


    /**
     * Each call while prices are shown adds one to the counter; when prices are hidden nothing is
     * counted and everything stays hidden.
     */
    public void showProgressBar() {
        if (isShowPrice) {
            setCallCounterForProgressBar(getCallCounterForProgressBar() + 1);
            progressBar.setVisibility(VISIBLE);
            infoIconView.setVisibility(GONE);
            priceTextView.setVisibility(GONE);
        } else {
            infoIconView.setVisibility(GONE);
            priceTextView.setVisibility(GONE);
            progressBar.setVisibility(GONE);
        }
    }

    /**
     * Only the call that brings the counter to zero restores the price; for example, show, show,
     * hide keeps spinning and a second hide restores it. The info icon then follows the same test
     * the click listener uses for the fare dialog.
     */
    public void hideProgressBar() {
        if (isShowPrice) {
            setCallCounterForProgressBar(getCallCounterForProgressBar() - 1);
            if (getCallCounterForProgressBar() ==0) {
                progressBar.setVisibility(GONE);
                priceTextView.setVisibility(VISIBLE);

                if (fare != null && priceToDisplay > 0 && !isLegendsAndFOPCompanyAccount()) {
                    infoIconView.setVisibility(VISIBLE);
                } else {
                    infoIconView.setVisibility(GONE);
                }

            }
        } else {
            infoIconView.setVisibility(GONE);
            priceTextView.setVisibility(GONE);
            progressBar.setVisibility(GONE);
        }
    }


    /**
     * Implemented by the host to open the dialogs behind each tap.
     */
    public interface PaymentMovingViewInterface {
        void onPaymentOptionsSelected();
        void openCouponDialog();
        void onShowPricingPolicy();
        void openFareDescDialog(List<Ws_FareItem> fareItems, Ws_Fare fare);

    }

    /**
     * Implemented by the host to react when setPriceToDisplay changes the reservation's car class.
     */
    public interface CarPriceBehaviorInterface {
        void onCarPriceChange(boolean isShowComponentCarPriceDialog);

    }

    private boolean isLegendsAndFOPCompanyAccount() {
        return legendsAndFOPCompAccount;
    }

    /**
     * Stored as true only when a context exists, the init parameters mark a legend setup, and the
     * reservation pays by company account.
     */
    private void setLegendAndFOPCompAccount(boolean legendsAndFOPCompAccount) {
        this.legendsAndFOPCompAccount = getContext() != null && AppState.getInitParameters(getContext()).isLegend() && legendsAndFOPCompAccount;
    }

    /**
     * Also gates the payment-options tap, because the click listener reads
     * isShowPaymentOptionsDialog.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.isShowPaymentOptionsDialog = enabled;
        super.setEnabled(enabled);
    }
}
