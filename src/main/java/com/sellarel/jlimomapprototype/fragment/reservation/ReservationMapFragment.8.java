package com.sellarel.jlimomapprototype.fragment.reservation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.location.Location;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.reservation.IReservationActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.dialog.AddLimitedLengthTextDlg;
import com.sellarel.jlimomapprototype.dialog.CouponDlg;
import com.sellarel.jlimomapprototype.dialog.CustomerInfoDialog;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.dialog.QuestionDlg;
import com.sellarel.jlimomapprototype.fragment.BackButtonEventHandler;
import com.sellarel.jlimomapprototype.fragment.reservation.view.JLimoBottomSlidingJobDetailsPanelView;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;
import com.sellarel.jlimomapprototype.utils.CouponUtils;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.view.MainActionButtonContainer;
import com.sellarel.jlimomapprototype.view.addressbar.ILSMobileAddressBarView;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.IMobileMapView;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_Coupon;
import com.sellarel.ws.obj.car.Ws_CarPrices;
import com.sellarel.ws.obj.job.Ws_JobObj;
import com.sellarel.ws.obj.payment.Ws_Payments;
import com.sellarel.ws.obj.profile.Ws_Profile;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;

public class ReservationMapFragment extends Fragment implements ReservationMapFragmentContract.View, BackButtonEventHandler, IReservationMapFragment {


    public static final String TAG;

    @BindView(R.id.reservation_address_bar_view)
    ILSMobileAddressBarView addressBarView;

    @BindView(R.id.mapView)
    IMobileMapView mapView;

    @BindView(R.id.main_action_button_container)
    MainActionButtonContainer mainActionButtonContainer;

    @BindView(R.id.fragment_reservation_map_moving_panel_view)
    JLimoBottomSlidingJobDetailsPanelView movingJobDetailsPanel;

    private Location myLocation = null;

    private boolean lockLocationAutoChange = false;

    private List<Reservation> ridesInProgress = new ArrayList<>();

    private Reservation reservation = null;

    private CustomerInfoDialog custInfoDlg;

    private void animateDetailsPanelUp() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Logger.print("LSPanel", "animateDetailsPanelUp started");

            if (mainActionButtonContainer.isMainButtonSet()) {
                Logger.print("LSPanel", "mainActionButton button set");

                if (mainActionButtonContainer.getVisibility() == View.VISIBLE) {
                    Logger.print("LSPanel", "mainActionButtonContainer is visible");
                    showSlidingPanelWithAnimation();

                } else {
                    Logger.print("LSPanel", "mainActionButtonContainer is invisible continue");

                    int buttonSize = (int) DisplayUtils.dp2pixel(getActivity(), 60);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainActionButtonContainer.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, -buttonSize);
                    mainActionButtonContainer.setLayoutParams(layoutParams);
                    mainActionButtonContainer.setVisibility(View.VISIBLE);

                    ValueAnimator va = ValueAnimator.ofInt(-buttonSize, 0);
                    int duration = 500;
                    va.setDuration(duration);
                    va.addUpdateListener(animation -> {

                        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mainActionButtonContainer.getLayoutParams();
                        Integer value = (Integer) animation.getAnimatedValue();
                        layoutParams1.setMargins(0, 0, 0, value);
                        mainActionButtonContainer.setLayoutParams(layoutParams1);
                    });

                    va.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            //sliding panel can't be touched while animating
                            getPanelLayout().setEnabled(false);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            Logger.print("LSPanel", "mainActionButton appear animation was ended");

                            mainActionButtonContainer.setOnScreen(true);

                            //not a "looking for a driver" status and not edit address on map mode and not autocomplete mode
                            if (getReservation() != null && getReservation().getStatus() != Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER
                                && getAddressBarView().getAddressBarState() != ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP
                                && getAddressBarView().getAddressBarState() != ILSMobileAddressBarView.LSAddressBarState.EDIT_WITH_AUTOCOMPLETE) {

                                Logger.print("LSPanel", "Setting sliding panel to COLLAPSED, getReservation().getStatus() = " + getReservation().getStatus());

                                //set sliding panel state to COLLAPSED
                                ReservationMapFragment.this.setSlidingPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

                                //set sliding panel height depending on reservation status
                                setMovingPanelHeight(getReservation().getStatus());

                            } else if (getReservation() != null && getReservation().getStatus() == Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER) {

                                showLookingForADriver(true);

                            } else {
                                Logger.print("LSPanel", "Are not touching sliding up panel");
                            }
                            //sliding panel can be touched
                            getPanelLayout().setEnabled(true);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            getPanelLayout().setEnabled(true);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                    mainActionButtonContainer.setOnScreen(false);
                    va.start();
                }
            } else {
                Logger.print("LSPanel", "button is not set");
                //set sliding panel state to COLLAPSED
                setSlidingPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    }

    private void animateDetailsPanelDown() {

        //hide map address bar
        getAddressBarView().showAddressBar(false);

        if (mainActionButtonContainer.getVisibility() != View.GONE && mainActionButtonContainer.isMainButtonSet()) {

            int duration = 500;
            int buttonSize = (int) DisplayUtils.dp2pixel(getActivity(), 60);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainActionButtonContainer.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, -buttonSize);

            mainActionButtonContainer.setLayoutParams(layoutParams);
            mainActionButtonContainer.setVisibility(View.VISIBLE);

            ValueAnimator va = ValueAnimator.ofInt(0, buttonSize);
            va.setDuration(duration);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainActionButtonContainer.getLayoutParams();
                    Integer value = (Integer) animation.getAnimatedValue();
                    layoutParams.setMargins(0, 0, 0, -value);
                    mainActionButtonContainer.setLayoutParams(layoutParams);

                }
            });

            va.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    //sliding panel can't be touched while animating
                    getPanelLayout().setEnabled(false);
                    mainActionButtonContainer.setOnScreen(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    //hide main action view
                    mainActionButtonContainer.setVisibility(View.GONE);
                    mainActionButtonContainer.setOnScreen(false);
                    ReservationMapFragment.this.setRestartProcessRunning(false);
                    //set sliding panel state to HIDDEN
                    ReservationMapFragment.this.setSlidingPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                    //sliding panel can be touched
                    getPanelLayout().setEnabled(true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    getPanelLayout().setEnabled(true);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            va.start();

        } else {
            //set sliding panel state to HIDDEN
            setSlidingPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
    }

    public void openPaymentDialog(){
        PaymentUtils.loadAndCachePayments(getActivity(), new PaymentUtils.LoadPaymentsCallback(){
            @Override
            public void onSuccess(Map<Integer /*paymentId*/, Ws_Payments> paymentsMap, String message) {
                if (getContext() != null){
                    if (StringUtils.isNullOrEmpty(message)){
                        openPaymentOptionDialog(getReservation(),
                                "Select payment", false, null);
                    } else {
                        MessageDialog msgD = new MessageDialog(getContext());
                        msgD.show("Payments", message, () -> {
                            openPaymentOptionDialog(getReservation(),
                                    "Select payment", false, null);

                        });
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {

            }
        });
    }

    // Accordion Moving Panel buttons only
    @OnClick(R.id.moving_panel_call_dispatch_button_container)
    void onCallButtonOnExtraMessageClicked(View view) {
        try {
            callPhoneNumber(ReservationUtils.getDispatchPhoneNumber(getContext(), reservation));
        } catch (Throwable err) {
            MessageDialog msgD = new MessageDialog(getActivity());
            msgD.show("Error", "Sorry, can not call this number now");
        }
    }

    @OnClick(R.id.fragment_reservation_map_ride_in_progress_button)
    void onRideInProgressClicked(View view) {
        if (!ridesInProgress.isEmpty()) {
            //set first ride from the rides in progress
            if (ridesInProgress.get(0) != null) {
                if (getActivity() != null && getActivity() instanceof IReservationActivity) {
                    ((IReservationActivity) getActivity()).setReservation(ridesInProgress.get(0), false);
                }
                setReservation(ridesInProgress.get(0));
                if (ridesInProgress.get(0).getStatus() != null && ridesInProgress.get(0).getStatus() != Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER) {
                    unblockUIAndShowSlidingPanelBack("movingPanelOnClickListener, rideInProgressButton onClick()");
                }
            }
            stopRideInProgressButtonAnimation();
        } else {
            stopRideInProgressButtonAnimation();
        }
    }

    @OnClick(R.id.fragment_reservation_map_my_current_location_fab)
    void onGoToMyLocationClicked(View view) {
        if (addressBarView.getAddressBarState() != ILSMobileAddressBarView.LSAddressBarState.IN_ACTIVE) {

            //while the address bar is active go to the device location
            if (myLocation != null) {
                lockLocationAutoChange = false;
                goToLocation(myLocation, true);
            }

        } else if (getReservation() != null && getReservation().getAddrList() != null) {
            //in all other modes we should go to reservation addresses

            moveToLocationOnMapAndDrawMarkers(getReservation());

        }
    }

    private void goToLocation(Location location, boolean zoomToLocation) {
        if (location == null) {
            return;
        }
        goToLocation(location.getLatitude(), location.getLongitude(), zoomToLocation);
    }

    // ===================================== Customer info ==============================================
    private void startChangeCustInfoDialog() {
        if (custInfoDlg == null) {
            custInfoDlg = new CustomerInfoDialog(getContext());
        }
        if (!custInfoDlg.isOnScreen() && getContext() != null) {
            if (getReservation() != null) {
                Ws_Profile userProfile = AppState.getCurrentProfile(getContext());
                String fName = "";
                String lName = "";
                String phone = "";
                Ws_JobObj jobObj = getReservation().getJobObj();
                if (jobObj != null) {

                    if (getReservation().getJobObj().getNameFirst() != null && !getReservation().getJobObj().getNameFirst().isEmpty()) {
                        fName = getReservation().getJobObj().getNameFirst();
                    }
                    if (getReservation().getJobObj().getNameLast() != null && !getReservation().getJobObj().getNameLast().isEmpty()) {
                        lName = getReservation().getJobObj().getNameLast();
                    }
                    if (getReservation().getJobObj().getPhoneNumber() != null && !getReservation().getJobObj().getPhoneNumber().isEmpty()) {
                        phone = getReservation().getJobObj().getPhoneNumber();
                    }
                }

                //Profile name is not valid
                if ((fName.isEmpty() || lName.isEmpty() || phone.isEmpty()) && userProfile != null && userProfile.getCustId() > 0) {
                    fName = userProfile.getNameFirst();
                    lName = userProfile.getNameLast();
                    phone = userProfile.getPhoneNumber();
                }
                custInfoDlg.show(fName, lName, phone, new CustomerInfoDialog.ChangeCustomerInfoCallback() {
                    @Override
                    public void onInfoChanged(String firstName, String lastName, String phone) {
                        if (getReservation() != null && getReservation().getJobObj() != null) {
                            getReservation().getJobObj().setNameFirst(firstName);
                            getReservation().getJobObj().setNameLast(lastName);
                            getReservation().getJobObj().setPhoneNumber(phone);

                            if (getReservation().getStatus() != Reservation.ReservationStatus.NEW) {
                                createUpdateReservation(getReservation(), "custInfoDlg.onInfoChanged()");
                            }
                        }
                    }

                    @Override
                    public boolean checkDebugMode(String firstName, String lastName) {
                        if ("jlimodebug 1".equals(firstName) || "jlimodebug 1".equals(lastName)) {
                            //debug mode
                            DeviceUtils.setDebugMode(getActivity(), true);
                            MessageDialog msgD = new MessageDialog(getActivity());
                            msgD.show("DEBUG MODE", "DEBUG MODE ON, PLEASE RESTART YOUR APPLICATION");
                            return true;
                        }

                        return false;
                    }

                    @Override
                    public void onCancel() {
                        //do nothing
                    }
                });
            }
        }
    }

    // ===================================== Promo code ==============================================
    private void startPromoCodeDialog() {
        CouponDlg couponDlg = new CouponDlg(getActivity());

        couponDlg.show(getReservation().getCoupon(), new CouponDlg.Callback() {
            @Override
            public void onOk(String couponText) {
                try {
                    if (getReservation() != null && getReservation().getPrice(getReservation().getCarClass().getCarClass().getCarClassId()) != null) {
                        getReservation().getJobObj().setCarPrice(getReservation().getPrice(getReservation().getCarClass().getCarClass().getCarClassId()).getPrice()
                                + getReservation().getPrice(getReservation().getCarClass().getCarClass().getCarClassId()).getStopsAmt());
                        getReservation().getJobObj().setAlephFareId(getReservation().getPrice(getReservation().getCarClass().getCarClass().getCarClassId()).getAlephPriceId());
                    }

                    CouponUtils.verifyCoupon(getActivity(), couponText, getReservation().getJobObj(), new CouponUtils.VerifyCouponCallback() {
                        @Override
                        public void onSuccess(Ws_Coupon coupon) {
                            if (coupon != null) {
                                getReservation().setCoupon(coupon);
                                refreshPromoCode(coupon);
                            }
                        }

                        @Override
                        public void onError(String message) {
                            MessageDialog dlg = new MessageDialog(getActivity());
                            dlg.show("Coupon Warning", message);
                        }
                    });
                } catch (JSONException err) {
                    err.printStackTrace();
                }
            }

            @Override
            public void onDelete() {
                getReservation().setCoupon(null);
                if (getReservation() != null && getReservation().getPrice(getReservation().getCarClass().getCarClass().getCarClassId()) != null) {
                    refreshPromoCode(null);
                    getReservation().getJobObj().setCarPrice(getReservation().getPrice(getReservation().getCarClass().getCarClass().getCarClassId()).getPrice()
                            + getReservation().getPrice(getReservation().getCarClass().getCarClass().getCarClassId()).getStopsAmt());
                    getReservation().getJobObj().setAlephFareId(getReservation().getPrice(getReservation().getCarClass().getCarClass().getCarClassId()).getAlephPriceId());
                } else {
                    startPriceRecalcTask();
                }
            }
        });
    }

    private void startPreferredDriverDialog() {
        QuestionDlg questionDlg = new QuestionDlg(getActivity());
        questionDlg.showQuestionIcon(false);
        questionDlg.showQuestionTextTV(false);
        questionDlg.setPreserveEtQuestion(true);

        String reqDriverId = reservation.getJobObj().getRequestedDriverId();
        if (!StringUtils.isNullOrEmpty(reqDriverId)) questionDlg.setEtQuestionText(reqDriverId);

        questionDlg.show(TranslatorFactory.getTranslationManager().getTranslation(AppState.getCurrentLangCode(getContext()), "Requested Driver"), "Requested Driver Id", new QuestionDlg.Callback() {
            @Override
            public void onOk(String driverIdDialogText) {
                if (!StringUtils.isNullOrEmpty(driverIdDialogText)) {
                    reservation.getJobObj().setRequestedDriverId(driverIdDialogText);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void refreshPromoCode(Ws_Coupon coupon) {
        movingJobDetailsPanel.refreshPromoCode(coupon);
    }

    public Reservation getReservation() {
        return reservation;
    }

    private void startPriceRecalcTask() {
        Logger.print(TAG, "startPriceRecalcTask() was started");

        getReservation().recalculatePrices(getContext(), new Reservation.CalcPriceCallback() {
            @Override
            public void onSuccess(Ws_CarPrices price) {
                Logger.print(TAG, "Calc prices success");
            }

            @Override
            public void onError(Ws_Base.ErrorType errorType, String message) {
                Logger.print(TAG, "Calc prices error " + message);
            }
        });
    }

    // =================================================== Add comment ==========================================
    private void startAddDriverCommentDialog() {
        AddLimitedLengthTextDlg dlg = new AddLimitedLengthTextDlg(getActivity());

        dlg.show("Enter Comment(%d)", "Enter Comment", "comment_icon.png", getReservation().getComments(), 250, new AddLimitedLengthTextDlg.Callback() {
            @Override
            public void onOk(String newText) {
                if (newText != null) {
                    getReservation().setComments(newText);

                    movingJobDetailsPanel.setTextComment(newText);
                }
            }

            @Override
            public void getSuggestions(SuggestionsCallback callback) {
                ProfileUtils.loadProfileComments(AppState.getCurrentProfile(getActivity()).getCustId(), new ProfileUtils.LoadProfileComments() {
                    @Override
                    public void onSuccess(List<String> comments) {
                        callback.onSuggestions(comments);
                    }

                    @Override
                    public void onError(String errorText) {
                        Logger.print(TAG, "Could not load customer comments " + errorText);
                    }
                });
            }
        });
    }

    //------------------------ Pick up on instructions -----------------------------------------------
    private void startAddPickupOnInstructionsDialog() {
        AddLimitedLengthTextDlg dlg = new AddLimitedLengthTextDlg(getActivity());

        dlg.show("Enter pick up instructions(%d)", "pickup on instructions e.g. main entrance or by the coffee shop", "comment_icon.png", getReservation().getPickupOn(), 100, new AddLimitedLengthTextDlg.Callback() {
            @Override
            public void onOk(String newText) {
                if (newText != null) {
                    getReservation().setPickupOn(newText);

                    movingJobDetailsPanel.setPickUpOn(newText);
                }
            }

            @Override
            public void getSuggestions(SuggestionsCallback callback) {
                ArrayList<String> commentsList = new ArrayList<>();
                callback.onSuggestions(commentsList);
            }
        });
    }

    private void goToLocation(double latitude, double longitude, boolean zoom) {
        mapView.setCameraPosition(latitude, longitude, zoom);
    }
}
