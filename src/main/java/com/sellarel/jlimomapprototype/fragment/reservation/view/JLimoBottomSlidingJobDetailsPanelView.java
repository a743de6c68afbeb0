/*
 * Builds the reservation details panel by inflating a layout into itself, binding its child panels
 * with ButterKnife, and relaying their clicks and payment events to one
 * JLimoBottomSlidingJobDetailsPanelViewCallback supplied through setCallback. Data and visibility
 * flow the other way through setters, most of which post their work to a Handler so it runs later,
 * in posting order, on the thread that built the view. setIsMTA switches the panel to a reduced
 * layout and records an isMta flag that later blocks misc-charge visibility changes.
 * setViewsEnabledByReservationDetails decides from the reservation status and an init parameter
 * which child panels accept input.
 */
package com.sellarel.jlimomapprototype.fragment.reservation.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.dialog.FareDescriptionDialog;
import com.sellarel.jlimomapprototype.view.driverpanel.IDriverPanel;
import com.sellarel.jlimomapprototype.view.movingpanelviews.AddCommentMovingPanelView;
import com.sellarel.jlimomapprototype.view.movingpanelviews.AddPickupOnMovingPanelView;
import com.sellarel.jlimomapprototype.view.movingpanelviews.AirportRemarkView;
import com.sellarel.jlimomapprototype.view.movingpanelviews.CarClassInfoMovingPanelView;
import com.sellarel.jlimomapprototype.view.movingpanelviews.ChangeCustomerInfoMovingPanelView;
import com.sellarel.jlimomapprototype.view.movingpanelviews.DateAndTimeMovingPanelView;
import com.sellarel.jlimomapprototype.view.movingpanelviews.MiscChargeOptionsMovingPanelView;
import com.sellarel.jlimomapprototype.view.movingpanelviews.PaymentOptionsMovingPanelView;
import com.sellarel.jlimomapprototype.view.movingpanelviews.PreferredDriverMovingpanelView;
import com.sellarel.jlimomapprototype.view.movingpanelviews.PromoCodeMovingPanelView;
import com.sellarel.ws.obj.Ws_Coupon;
import com.sellarel.ws.obj.Ws_Fare;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.car.Ws_CarClass;
import com.sellarel.ws.obj.car.Ws_CarPrice;
import com.sellarel.ws.obj.car.Ws_FareItem;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class JLimoBottomSlidingJobDetailsPanelView extends RelativeLayout {
    @BindView(R.id.date_and_time_moving_panel_view)
    DateAndTimeMovingPanelView dateAndTimeMovingPanelView;
    @BindView(R.id.add_comment_view)
    AddCommentMovingPanelView addCommentMovingPanelView;
    @BindView(R.id.add_pickup_on_view)
    AddPickupOnMovingPanelView addPickupOnMovingPanelView;
    @BindView(R.id.payment_view)
    PaymentOptionsMovingPanelView paymentOptionsView;
    @BindView(R.id.car_info_moving_panel_view)
    CarClassInfoMovingPanelView carClassInfoMovingPanelView;
    /**
     * Holds the inflate result, which is this view itself because the layout is inflated with this
     * as the attached root.
     */
    private RelativeLayout rootView;
    @BindView(R.id.driver_view_moving_panel)
    IDriverPanel driverViewMovingPanel;
    @BindView(R.id.remark_text_view_wrapper)
    AirportRemarkView airportRemarkView;
    @BindView(R.id.promo_code_movie_panel_view)
    PromoCodeMovingPanelView promoCodeMovingPanelView;
    @BindView(R.id.change_cust_info_moving_panel_view)
    ChangeCustomerInfoMovingPanelView changeCustomerInfoMovingPanelView;
    @BindView(R.id.reservation_options_view)
    MiscChargeOptionsMovingPanelView miscChargeOptionsView;
    @BindView(R.id.preferred_driver_view)
    PreferredDriverMovingpanelView preferredDriverMovingpanelView;
    /**
     * Same panel class as miscChargeOptionsView, but init configures this instance for MTA mode
     * with an empty title.
     */
    @BindView(R.id.mta_reservation_options)
    MiscChargeOptionsMovingPanelView mtaReservationOptionsView;
    @BindView(R.id.companion_wrapper)
    RelativeLayout companionWrapper;
    @BindView(R.id.pca_wrapper)
    RelativeLayout pcaWrapper;
    @BindView(R.id.mta_companion_pca_wrapper)
    LinearLayout mtaCompanionPcaWrapper;
    @BindView(R.id.companions_count_text_view)
    TextView companionsCountTextView;
    @BindView(R.id.pca_count_text_view)
    TextView pcaCountTextView;
    /**
     * Stays null until setCallback runs, and every forwarder dereferences it without a check, so
     * it must be set before any click or payment event arrives.
     */
    private JLimoBottomSlidingJobDetailsPanelViewCallback callback;
    /**
     * Written only by setIsMTA and read by setMiscChargeViewVisible at call time.
     */
    private boolean isMta = false;

    public JLimoBottomSlidingJobDetailsPanelView(Context context) {
        super(context);
        init();
    }

    public JLimoBottomSlidingJobDetailsPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JLimoBottomSlidingJobDetailsPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    /**
     * new Handler() binds to the Looper of the constructing thread. Every runnable posted below
     * therefore runs on that thread in FIFO order, after the posting method has already returned.
     */
    private Handler handler = new Handler();
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With this as root and attach on, the children become this view's children, and the
        // returned root is this.
        rootView = (RelativeLayout) inflater.inflate(R.layout.jlimo_bottom_sliding_job_details_panel, this);

        // Binding must finish before the listener setup below, which dereferences
        // paymentOptionsView and mtaReservationOptionsView.
        ButterKnife.bind(rootView);

        // Each method reads callback when the event fires, not now, so a callback set after
        // construction still receives these events.
        paymentOptionsView.setPaymentFareDialogListener(new PaymentOptionsMovingPanelView.PaymentMovingViewInterface() {
            @Override
            public void openFareDescDialog(List<Ws_FareItem> serviceFares, Ws_Fare fare) {
                callback.openFareDescDialog(serviceFares, fare);
            }

            @Override
            public void onPaymentOptionsSelected() {
                callback.onPaymentOptionsSelected();
            }

            @Override
            public void openCouponDialog() {
                callback.openCouponDialog();
            }

            @Override
            public void onShowPricingPolicy() {
                callback.onShowPricingPolicy();
            }
        });

        // Forwards the panel's boolean change flag unchanged to onCarPriceChanged.
        paymentOptionsView.setCarPriceListener(changed -> {
            callback.onCarPriceChanged(changed);
        });

        // Blanks the title and puts this second misc-charge panel into MTA mode, so it differs
        // from miscChargeOptionsView only through this setup.
        mtaReservationOptionsView.setTitle("");
        mtaReservationOptionsView.setMta(true);
    }

    @OnClick(R.id.mta_reservation_options)
    void onMtaReservationOptinsClicked(View v) {
        callback.mtaReservationOptionsClicked();
    }

    @OnClick(R.id.companion_wrapper)
    void onCompanionClicked(View v) {
        callback.onCompanionClicked();
    }

    @OnClick(R.id.pca_wrapper)
    void onPcaWrapper(View v) {
        callback.onPcaClicked();
    }

    @OnClick(R.id.reservation_options_view)
    void onMiscChanrgeOptionViewClick(View v) {
        callback.onMiscChargeClicked();
    }

    @OnClick(R.id.promo_code_movie_panel_view)
    void onPromoCodeViewClicked(View v) {
        callback.onPromoCodeViewClicked();
    }

    @OnClick(R.id.date_and_time_moving_panel_view)
    void onDateViewClicked(View view) {
        callback.onDateViewClicked();
    }

    @OnClick(R.id.add_comment_view)
    void onAddCommentViewClicked(View view) {
        callback.onAddCommentViewClicked();
    }

    @OnClick(R.id.add_pickup_on_view)
    void onAddPickUpViewClicked(View view) {
        callback.onAddPickUpViewClicked();
    }

    @OnClick(R.id.preferred_driver_view)
    void onPreferredDriverViewClicked(View view) {
        callback.onPreferredDriverViewClicked();
    }

    @OnClick(R.id.car_info_moving_panel_view)
    void onCarClassViewClicked(View view) {
        callback.onCarClassViewClicked();
    }

    @OnClick(R.id.change_cust_info_moving_panel_view)
    void onChangeCustomerInfoViewClicked(View view) {
        callback.onChangeCustomerInfoViewClicked();
    }

    /**
     * The visibility change is deferred, so isDriverViewVisible called straight after this still
     * reports the old state until the posted runnable runs.
     */
    public void setDriverViewVisible(boolean isVisible) {
        handler.post(() -> driverViewMovingPanel.setVisibility(isVisible ? VISIBLE : GONE));
    }

    public void setCallback(JLimoBottomSlidingJobDetailsPanelViewCallback callback) {
        this.callback = callback;
    }

    public boolean isMiscChargeViewEnabled() {
        return miscChargeOptionsView.isEnabled();
    }

    /**
     * isMta is checked at call time: once setIsMTA(true) has run, the request is dropped and the
     * misc-charge panel stays GONE. A request posted before that can still run afterwards and show
     * it.
     */
    public void setMiscChargeViewVisible(boolean isVisible) {
        if (!isMta) {
            handler.post(() -> miscChargeOptionsView.setVisibility(isVisible ? VISIBLE : GONE));
        }
    }

    public void setPreferredDriverViewVisible(boolean isPreferredDriverViewVisible) {
        handler.post(() -> preferredDriverMovingpanelView.setVisibility(isPreferredDriverViewVisible ? VISIBLE : GONE));
    }

    public void hidePrice(boolean isHide) {
        handler.post(() -> paymentOptionsView.setHidePrice(isHide));
    }

    public void showCouponCode(boolean isShowCouponCode) {
        handler.post(() -> paymentOptionsView.setShowCouponCode(isShowCouponCode));
    }

    public void showOnlyVerificationCodeOnPromoView(boolean bVcOnly) {
        handler.post(() ->  promoCodeMovingPanelView.showOnlyVerificationCode(bVcOnly));
    }

    public void showPromoCodeHint(boolean isShowPromoCodeHint) {
        handler.post(() -> promoCodeMovingPanelView.setShowAddPromoCodeHint(isShowPromoCodeHint));
    }

    public void showCouponCodePaymentView(boolean show) {
        handler.post(() -> promoCodeMovingPanelView.setShowCouponCodeOnPaymentView(show));
    }

    public void showPromoCodeView(boolean isPromoCodeViewVisible) {
        handler.post(() -> promoCodeMovingPanelView.setVisibility(isPromoCodeViewVisible ? VISIBLE : GONE));
    }

    /**
     * Sets the enabled state of ten controls in three tiers. A driver on the job plus the init
     * parameter disables all ten. A CANCELLED or DROPPED_OFF status enables all ten. Any other
     * status enables each control according to its own status list. The preferred-driver,
     * pickup-on, driver and remark panels are not touched.
     */
    public void setViewsEnabledByReservationDetails(Reservation reservation) {
        handler.post(() -> {
            // Skips the whole update if the view has no context when the runnable finally runs.
            // AppState needs that context to load the init parameters.
            if (getContext() != null) {
                Ws_InitParam wsInitParam = AppState.getInitParameters(getContext());
                Reservation.ReservationStatus reservationStatus = reservation.getStatus();
                boolean isDriverOnTheJob = reservationStatus.isDriverOnJob();

                // Both conditions are needed: a driver on the job without the disabling init
                // parameter falls through to the status-based rules below.
                if (isDriverOnTheJob && wsInitParam.isDisableJobModificationWhenDriverIsOnTheJob()) {
                    dateAndTimeMovingPanelView.setEnabled(false);
                    carClassInfoMovingPanelView.setEnabled(false);
                    paymentOptionsView.setEnabled(false);
                    addCommentMovingPanelView.setEnabled(false);
                    promoCodeMovingPanelView.setEnabled(false);
                    miscChargeOptionsView.setEnabled(false);
                    changeCustomerInfoMovingPanelView.setEnabled(false);
                    mtaReservationOptionsView.setEnabled(false);
                    companionWrapper.setEnabled(false);
                    pcaWrapper.setEnabled(false);
                } else {
                    // Reached only when the driver-on-job lock does not apply. Finished or
                    // cancelled reservations get every control enabled.
                    if (reservationStatus == Reservation.ReservationStatus.CANCELLED
                            || reservationStatus == Reservation.ReservationStatus.DROPPED_OFF) {
                        paymentOptionsView.setEnabled(true);
                        addCommentMovingPanelView.setEnabled(true);
                        dateAndTimeMovingPanelView.setEnabled(true);
                        carClassInfoMovingPanelView.setEnabled(true);
                        promoCodeMovingPanelView.setEnabled(true);
                        miscChargeOptionsView.setEnabled(true);
                        changeCustomerInfoMovingPanelView.setEnabled(true);
                        mtaReservationOptionsView.setEnabled(true);
                        companionWrapper.setEnabled(true);
                        pcaWrapper.setEnabled(true);
                    } else {

                        // Example: LOOKING_FOR_A_DRIVER disables date, car class, misc charges and
                        // customer info. It still enables comments, MTA options, companions and
                        // PCA, plus payment and promo code.
                        dateAndTimeMovingPanelView
                                .setEnabled(reservationStatus == Reservation.ReservationStatus.NEW
                                        || reservationStatus == Reservation.ReservationStatus.FUTURE_SUBMITTED);

                        // CANCELLED and DROPPED_OFF were already routed to the branch above, so
                        // inside this branch the expression always evaluates to true. The same
                        // holds for the promo-code panel below.
                        paymentOptionsView.setEnabled(reservationStatus != Reservation.ReservationStatus.CANCELLED
                                && reservationStatus != Reservation.ReservationStatus.DROPPED_OFF);

                        carClassInfoMovingPanelView
                                .setEnabled(reservationStatus == Reservation.ReservationStatus.NEW
                                        || reservationStatus == Reservation.ReservationStatus.FUTURE_SUBMITTED);

                        miscChargeOptionsView
                                .setEnabled(reservationStatus == Reservation.ReservationStatus.NEW
                                        || reservationStatus == Reservation.ReservationStatus.FUTURE_SUBMITTED);

                        // Comments, MTA options, companions and PCA accept LOOKING_FOR_A_DRIVER as
                        // well. Date, car class, misc charges and customer info accept only NEW
                        // and FUTURE_SUBMITTED.
                        addCommentMovingPanelView
                                .setEnabled(reservationStatus == Reservation.ReservationStatus.NEW
                                        || reservationStatus == Reservation.ReservationStatus.FUTURE_SUBMITTED
                                        || reservationStatus == Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER);

                        promoCodeMovingPanelView
                                .setEnabled(reservationStatus != Reservation.ReservationStatus.CANCELLED
                                        && reservationStatus != Reservation.ReservationStatus.DROPPED_OFF);

                        changeCustomerInfoMovingPanelView.setEnabled(
                                reservationStatus == Reservation.ReservationStatus.NEW
                                        || reservationStatus == Reservation.ReservationStatus.FUTURE_SUBMITTED
                        );

                        mtaReservationOptionsView.setEnabled(reservationStatus == Reservation.ReservationStatus.NEW
                                || reservationStatus == Reservation.ReservationStatus.FUTURE_SUBMITTED
                                || reservationStatus == Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER);

                        companionWrapper.setEnabled(reservationStatus == Reservation.ReservationStatus.NEW
                                || reservationStatus == Reservation.ReservationStatus.FUTURE_SUBMITTED
                                || reservationStatus == Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER);

                        pcaWrapper.setEnabled(reservationStatus == Reservation.ReservationStatus.NEW
                                || reservationStatus == Reservation.ReservationStatus.FUTURE_SUBMITTED
                                || reservationStatus == Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER);


                    }
                }
            }
        });

    }

    /**
     * Reads the panel synchronously, so visibility requested through setDriverViewVisible shows up
     * here only after the handler has run it.
     */
    public boolean isDriverViewVisible() {
        return driverViewMovingPanel.getVisibility() == VISIBLE;
    }

    /**
     * View.getHeight returns 0 until the panel has been laid out. A GONE panel does not get a
     * fresh height.
     */
    public int getDriverViewHeight() {
        return driverViewMovingPanel.getHeight();
    }

    public void setCarClass(Ws_CarClass wcc) {
        handler.post(() ->carClassInfoMovingPanelView.setCarClass(wcc));
    }

    /**
     * Two separate posts run back to back in this order, so the regular misc-charge panel is
     * updated before the MTA one.
     */
    public void setMishChargeDetailsByReservation(Reservation reservation) {
        handler.post(() -> miscChargeOptionsView.setReservation(reservation));
        handler.post(() -> mtaReservationOptionsView.setReservation(reservation));
    }

    public void setPickUpOn(String pickupOn) {
        handler.post(() -> addPickupOnMovingPanelView.setPickupOn(pickupOn));

    }

    public void setPaymentInfo(Reservation reservation) {
        handler.post(() -> paymentOptionsView.setPaymentInfo(reservation));
    }

    public void setRemarkText(String remarkText) {
        handler.post(() -> airportRemarkView.setRemarkText(remarkText));
    }

    /**
     * The job-info and car-info lookups happen inside the runnable. A null anywhere in that chain
     * fails later on the handler thread, not in the caller.
     */
    public void setDriverViewInfo(Reservation reservation) {
        handler.post(() -> {
            driverViewMovingPanel.setData(reservation.getJobInfo().getCarInfo());
            driverViewMovingPanel.setDriverPicture(reservation);
        });
    }

    public void setETA(int eta) {
        handler.post(() -> driverViewMovingPanel.setETAToShow(eta));
    }

    /**
     * Unlike getRemarkViewSize, this guards against an unbound remark view and reports false in
     * that case.
     */
    public boolean isRemarkViewVisible() {
        return airportRemarkView != null && airportRemarkView.isRemarkVisible();
    }

    public int getRemarkViewSize() {
        return airportRemarkView.getCurrentSize();
    }

    public int getCollapsedDriverViewSizeDP() {
        return driverViewMovingPanel.getCollapsedPanelSizeDP();
    }

    public int getDriverViewExpandedSizeDP() {
        return driverViewMovingPanel.getDriverPanelSize_DP();
    }

    public void setPriceToDisplay(Reservation reservation) {
        handler.post(() -> {
            paymentOptionsView.setPriceToDisplay(reservation);
        });
    }


    public void invalidateDateView() {
        handler.post(() -> dateAndTimeMovingPanelView.invalidate());
    }

    public void invalidateCarClassView() {
        handler.post(() -> carClassInfoMovingPanelView.invalidate());
    }


    public void setDriverPicture(Reservation reservation) {
        handler.post(() -> driverViewMovingPanel.setDriverPicture(reservation));

    }

    /**
     * Both views receive the same coupon in one runnable, so the promo panel and the payment panel
     * update together.
     */
    public void refreshPromoCode(Ws_Coupon coupon) {
        handler.post(() -> {
            promoCodeMovingPanelView.refreshPromoCodeCouponView(coupon);
            paymentOptionsView.refreshPromoCodeCouponView(coupon);
        });
    }

    public void setTextComment(String textComment) {
        handler.post(() -> addCommentMovingPanelView.setTextComment(textComment));
    }

    /**
     * Payment and car-class progress bars are shown together; hidePaymentViewProgressBar clears
     * both in the same way.
     */
    public void showPaymentViewProgressBar() {
        handler.post(() -> {
            paymentOptionsView.showProgressBar();
            carClassInfoMovingPanelView.showProgressBar();
        });
    }

    public void hidePaymentViewProgressBar() {
        handler.post(() -> {
            paymentOptionsView.hideProgressBar();
            carClassInfoMovingPanelView.hideProgressBar();
        });
    }

    /**
     * Resets date, comment and pickup-on to empty. It then refills the car class, misc charges and
     * payment from the given reservation, which must be non-null because its car class is read
     * unguarded.
     */
    public void reInitPanelData(Reservation reservation) {
        handler.post(() -> {
            if (dateAndTimeMovingPanelView != null) {
                dateAndTimeMovingPanelView.setDate(null);
            }
            if (addCommentMovingPanelView != null) {
                addCommentMovingPanelView.setTextComment("");
            }
            if (addPickupOnMovingPanelView != null) {
                addPickupOnMovingPanelView.setPickupOn("");
            }
            // Both levels must be non-null. Otherwise the previously shown car class is left in
            // place rather than cleared.
            if(reservation.getCarClass() != null && reservation.getCarClass().getCarClass() != null) {
                carClassInfoMovingPanelView.setCarClass(reservation.getCarClass().getCarClass());
            }

            if (miscChargeOptionsView != null) {
                miscChargeOptionsView.setReservation(reservation);
            }

            if (paymentOptionsView != null) {
                paymentOptionsView.setPaymentInfo(reservation);
            }

        });
    }

    public void setDate(Date date) {
        handler.post(() -> dateAndTimeMovingPanelView.setDate(date));
    }

    public void setCouponCodeViewAlpha(float v) {
        handler.post(() -> paymentOptionsView.setCouponCodeAlpha(v));
    }

    /**
     * Passes the slide offset straight to the driver panel. Each call posts its own runnable, so a
     * fast slide queues one update per offset.
     */
    public void setDriverViewlCollapsing(float slideOffset) {
        handler.post(() -> driverViewMovingPanel.collapsing(slideOffset));
    }

    public void setCouponCodeVisible(boolean isVisible) {
        handler.post(() -> paymentOptionsView.setCouponCodeVisibility(isVisible ? VISIBLE : GONE));
    }

    /**
     * Returns the live child panel. Changes made through it bypass the handler and apply
     * immediately.
     */
    public PaymentOptionsMovingPanelView getPaymentView() {
        return paymentOptionsView;
    }

    /**
     * Runs synchronously and acts only when isMta is true: it hides payment, pickup-on, misc
     * charges and customer info, shows the companion/PCA row, and switches the car-class panel to
     * its price state. Passing false only clears the flag and restores nothing.
     */
    public void setIsMTA(boolean isMta) {
        this.isMta = isMta;
        if (isMta) {
            carClassInfoMovingPanelView.setViewState(CarClassInfoMovingPanelView.CarClassViewState.PRICE_STATE);
            paymentOptionsView.setVisibility(GONE);
            addPickupOnMovingPanelView.setVisibility(GONE);
            mtaCompanionPcaWrapper.setVisibility(VISIBLE);
            miscChargeOptionsView.setVisibility(GONE);
            changeCustomerInfoMovingPanelView.setVisibility(GONE);
        }
    }

    public interface JLimoBottomSlidingJobDetailsPanelViewCallback {
        void openFareDescDialog(List<Ws_FareItem> reservationFareList, Ws_Fare fare);

        void onCarPriceChanged(boolean carPrice);

        void onPaymentOptionsSelected();

        void openCouponDialog();

        void onShowPricingPolicy();

        void onPromoCodeViewClicked();

        void onChangeCustomerInfoViewClicked();

        void onCarClassViewClicked();

        void onPreferredDriverViewClicked();

        void onAddPickUpViewClicked();

        void onAddCommentViewClicked();

        void onDateViewClicked();

        void onMiscChargeClicked();

        void mtaReservationOptionsClicked();

        void onCompanionClicked();

        void onPcaClicked();
    }

    /**
     * Zero shows "None"; any other value, including negatives, is formatted with the default
     * locale. For example, 3 shows "3". Unlike most setters, this is not posted, so it must run on
     * the view's thread.
     */
    public void setPcaCount(int pcaCount) {
        String pcaText = "None";
        if (pcaCount != 0) {
            pcaText = String.format(Locale.getDefault(), "%d", pcaCount);
        }
        pcaCountTextView.setText(pcaText);
    }

    /**
     * Same rule as setPcaCount: 0 gives "None", and 2 gives "2". The text is set immediately, not
     * through the handler.
     */
    public void setCompanionCount(int companionCount) {
        String companionsText = "None";
        if (companionCount != 0) {
            companionsText = String.format(Locale.getDefault(), "%d", companionCount);
        }
        companionsCountTextView.setText(companionsText);
    }

    /**
     * Sets the fare directly on the car-class panel without posting, unlike the other car-class
     * setters.
     */
    public void setMTAFare(Double farePrice) {
        carClassInfoMovingPanelView.setFare(farePrice);
    }

    public void clearMTAFare() {
        carClassInfoMovingPanelView.clearFare();
    }

    /**
     * Replaces any earlier price-wrapper listener. The captured estimate is shown in a new
     * FareDescriptionDialog, built with this view's context, on each click.
     */
    public void setMTAFareDialogListener(Ws_CarPrice estimatedFare) {
        carClassInfoMovingPanelView.setPriceWrapperOnclickerListener(e -> {
            new FareDescriptionDialog(getContext()).show(estimatedFare);
        });
    }

    /**
     * Clears the listener set by either setMTAFareDialogListener overload by passing null.
     */
    public void removeMtaFareListener() {
        carClassInfoMovingPanelView.setPriceWrapperOnclickerListener(null);
    }

    /**
     * Same as the Ws_CarPrice overload, but the dialog shows the captured Ws_Fare instead.
     * Whichever overload runs last wins.
     */
    public void setMTAFareDialogListener(Ws_Fare fare) {
        carClassInfoMovingPanelView.setPriceWrapperOnclickerListener(e -> {
            new FareDescriptionDialog(getContext()).show(fare);
        });
    }

    public boolean isMtaReservationOptionsEnabled() {
        return mtaReservationOptionsView.isEnabled();
    }

    /**
     * Runs immediately and affects only the PCA row. The companion row and its wrapper keep their
     * visibility.
     */
    public void showPcaField(boolean isPcaForCCAndLimo) {
        pcaWrapper.setVisibility(isPcaForCCAndLimo ? VISIBLE : GONE);
    }
}
