package com.sellarel.jlimomapprototype.fragment.reservation;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.reservation.IReservationActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.dialog.AirportInfoDialog.AirportInfoDialog;
import com.sellarel.jlimomapprototype.dialog.CarClassDlg_v2;
import com.sellarel.jlimomapprototype.dialog.PaymentOptionsDialogNew;
import com.sellarel.jlimomapprototype.dialog.QuestionDlg;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.fragment.BackButtonEventHandler;
import com.sellarel.jlimomapprototype.fragment.reservation.view.JLimoBottomSlidingJobDetailsPanelView;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.RateAppUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTCheckPickupAddressAirport;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTCheckReservationRequirements;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTPassengerAndLuggageConfirmation;
import com.sellarel.jlimomapprototype.view.addressbar.ILSMobileAddressBarView;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.IMobileMapView;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.payment.Ws_Payment;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class ReservationMapFragment  extends Fragment implements ReservationMapFragmentContract.View, BackButtonEventHandler, IReservationMapFragment
{
    @Inject
    ReservationMapFragmentContract.Presenter presenter;

    public static final String TAG;

    private LocationManager locationManager;

    @Inject
    AppLocalDataSource appLocalDataSource;

    @Inject
    Ws_InitParam initParam;

    @BindView(R.id.mapView)
    IMobileMapView mapView;

    @BindView(R.id.go_to_my_location_button)
    ImageButton myLocationBtn;

    @BindView(R.id.ride_in_progress_button)
    ImageButton rideInProgressBtn;
    private ValueAnimator rideInProgressBtnAnimator;

    @BindView(R.id.reservation_address_bar_view)
    ILSMobileAddressBarView addressBarView;

    @BindView(R.id.fragment_reservation_map_moving_panel_view)
    JLimoBottomSlidingJobDetailsPanelView movingJobDetailsPanel;

    private Activity mActivity;

    private PaymentOptionsDialogNew paymentOptionsDialog;

    @Override
    public void showCVVDialog(Reservation reservation, RTCheckReservationRequirements.FragmentCVVDialogCallback fragmentCVVDialogCallback) {
        if (getContext() != null)
        {
            QuestionDlg cvvDialog = this.cvvDialog;
            if (cvvDialog == null)
            {
                this.cvvDialog = new QuestionDlg(getContext());
            } else
            {
                cvvDialog.dismiss();
            }

            this.cvvDialog.show("Save Ride", "You must enter cvv for this credit card", false, new QuestionDlg.Callback() {
                @Override
                public void onOk(String cvv) {
                    if (cvv == null || cvv.trim().isEmpty()) {
                        fragmentCVVDialogCallback.onCancel();
                    } else {
                        fragmentCVVDialogCallback.onCVVEntered(reservation, cvv);
                    }
                }

                @Override
                public void onCancel() {
                    fragmentCVVDialogCallback.onCancel();
                }
            });


        }
    }

    private QuestionDlg cvvDialog;

    @Override
    public void showStreetBuildingNumberDialog(Reservation reservation, RTCheckReservationRequirements.FragmentStreetBuildingNumberDialogCallback callback) {

        buildingStreetNumberDialog = new QuestionYesNoDlg(getContext());
        buildingStreetNumberDialog.show("Error", "Drop off location has no street name and building number. Do you want to edit it right now?", true, "Edit profile", "Cancel", new QuestionYesNoDlg.Callback() {

            @Override
            public void onOk() {
                startEditDOLocation();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private QuestionYesNoDlg buildingStreetNumberDialog;

    @Override
    public void showAirportInfoDialog(Reservation reservation, RTCheckPickupAddressAirport.FragmentAirportInFialogCallback fragmentAirportInFialogCallback) {
        new AirportInfoDialog(getContext()).show(reservation.getPUAddress(), getReservation().isASAP() ? null : getReservation().getReqDatetime(), initParam.isMeetAndGreetEnabled() && !reservation.getPUAddress().isNoInsidePickup(), new AirportInfoDialog.Callback() {
            @Override
            public void onOk(Ws_Address address) {
                if (address != null) {
                    reservation.setPUAddress(address);
                    fragmentAirportInFialogCallback.onSuccess(reservation);
                }
            }

            @Override
            public void onAirportFieldsNotSet() {
                fragmentAirportInFialogCallback.onCancel();
            }
        });
    }

    @Override
    public void showCarClassDialog(Reservation reservation, RTPassengerAndLuggageConfirmation.FragmentShowCarClassDialog fragmentShowCarClassDialog) {

        carClassDialog = new CarClassDlg_v2(getContext(), reservation.getCarPriceMap(), reservation.isBTH(), reservation.getDOAddress() != null ? reservation.getDOAddress().getHours() : 0.0, reservation.isFOPCompanyAcct(), reservation.getAccountDisplayId(), reservation.getPayment(), movingJobDetailsPanel.getPaymentView(), initParam.isHidePriceFromReservationScreen());
        carClassDialog.setMiscChargeFilter(reservation.getSelectedMiscChargeList());

        carClassDialog.show(reservation.getCarClass(), false, reservation.getJobObj().getPassengers(), reservation.getJobObj().getLuggage(), true, reservation, new CarClassDlg_v2.Callback() {
            @Override
            public void onOk(CarClassObj obj, int passengers, int luggage) {

                if (reservation != null) {
                    reservation.setPassengers(passengers);
                    reservation.setLuggage(luggage);

                    if (obj != null) {

                        if (reservation.getCarClass() == null || !reservation.getCarClass().getCarClass().getCarClassId().equals(obj.getCarClass().getCarClassId())) {
                            reservation.setCarClass(obj);
                            checkChangesAndShowPrice(reservation);
                        }
                    }
                }

                reservation.setPassengerAndLuggageConfirmed(true);
                fragmentShowCarClassDialog.onSuccess(reservation);
            }

            @Override
            public void onCancel() {
                fragmentShowCarClassDialog.onCancel();
            }
        });
    }

    private CarClassDlg_v2 carClassDialog;

    private void adjustGoogleBoundsAndMyLocationButtonPadding(SlidingUpPanelLayout.PanelState state) {
        int panelHeight = getPanelLayout().getPanelHeight();
        if (movingJobDetailsPanel.isDriverViewVisible()) {
            panelHeight = movingJobDetailsPanel.getDriverViewHeight();
        }

        int marginButton = 0;
        if (getActivity() != null) {
            switch (state) {

                case EXPANDED:
                    break;
                case COLLAPSED:
                    float spaceFromTop = (addressBarView.getViewHeight() + DisplayUtils.dp2pixel(getActivity(), 100));
                    mapView.setGoogleMapPadding(
                            0,

                            (getAddressBarView().getAddressBarState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP ? 0 : (int) spaceFromTop),
                            0,

                            getPanelLayout().getPanelHeight() - (int) (DisplayUtils.dp2pixel(getActivity(), 25)));
                    marginButton = getPanelLayout().getPanelHeight() + (int) (DisplayUtils.dp2pixel(getActivity(), 25)) - (int) (DisplayUtils.dp2pixel(getActivity(), 25));

                    break;
                case ANCHORED:
                    float spaceFromTop1 = (addressBarView.getViewHeight() + DisplayUtils.dp2pixel(getActivity(), 100));
                    mapView.setGoogleMapPadding(
                            0,
                            getAddressBarView().getAddressBarState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP ? 0 : (int) spaceFromTop1,
                            0,
                            panelHeight - (int) (DisplayUtils.dp2pixel(getActivity(), 25)));
                    marginButton = panelHeight + (int) (DisplayUtils.dp2pixel(getActivity(), 25)) - (int) (DisplayUtils.dp2pixel(getActivity(), 25));

                    break;
                case HIDDEN:
                    marginButton = (int) (DisplayUtils.dp2pixel(getActivity(), 25));
                    spaceFromTop = getAddressBarView().getAddressBarState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP ? 0 : (getAddressBarView().getViewHeight() + (int) DisplayUtils.dp2pixel(getActivity(), 100));
                    mapView.setGoogleMapPadding(
                            0,   // left
                            (int) spaceFromTop,   // top
                            0,   // right
                            0);   // bottom


                    break;
            }

            ((ViewGroup.MarginLayoutParams) myLocationBtn.getLayoutParams()).bottomMargin = marginButton;
            ((ViewGroup.MarginLayoutParams) rideInProgressBtn.getLayoutParams()).bottomMargin = marginButton;
        }
    }

    public void setReservation(Reservation reservation) {
        if (reservation != null) {

            if (presenter != null) {
                presenter.setReservation(reservation);
            }

            reservation = getPendingObj(false).restoreReservationPendingData(reservation);

            if (getContext() != null) {
                reservation.saveReservationState();
            }

            this.reservation = reservation;


            if (reservation.getStatus() != Reservation.ReservationStatus.NEW) {
                stopRideInProgressButtonAnimation();
            }

            drawDirectionsOnMapForDifferentStatuses(Reservation.ReservationStatus.NEW);
            setUpCallDispatcherButton(reservation);
            previousStatusOfCurrentReservation = Reservation.ReservationStatus.NEW;

            if (isUIReady()) {
                initializeUIData(reservation, true);
                setUIElementsToBeEnableToEdit(reservation);
            }


            if (getActivity() != null) {
                if (reservation != null &&
                        reservation.getPayment() != null &&
                        reservation.getPayment().getCompId() != null &&
                        getActivity() instanceof IReservationActivity) {

                    ((IReservationActivity) getActivity()).setToolbarCompanyIcons(
                            IconUtils.getCompIconByType(getActivity(), IconUtils.CompIconType.LEFT_SIDE_TOOLBAR_ICON, reservation.getPayment().getCompId()),
                            IconUtils.getCompIconByType(getActivity(), IconUtils.CompIconType.TOOLBAR_ICON, reservation.getPayment().getCompId()),
                            IconUtils.getCompIconByType(getActivity(), IconUtils.CompIconType.MENU_ICON, reservation.getPayment().getCompId()));
                }
            }
        }
    }

    public boolean isMapDidFinishMoving() {
        return mapDidFinishMoving;
    }

    public void setMapDidFinishMoving(boolean mapDidFinishMoving) {
        this.mapDidFinishMoving = mapDidFinishMoving;
    }

        private synchronized void startRideInProgressButtonAnimation()
    {
        if(rideInProgressBtnAnimator != null)
        {
            return;
        }
        // fade the button in and out
        rideInProgressBtn.setVisibility(View.VISIBLE);
        rideInProgressBtnAnimator = ValueAnimator.ofFloat(0.3f, 1.0f);
        rideInProgressBtnAnimator.addUpdateListener(animation -> handler.post(() -> {
            if(rideInProgressBtnAnimator != null) {
                rideInProgressBtn.setAlpha((float) rideInProgressBtnAnimator.getAnimatedValue());
            }
        }));
        rideInProgressBtnAnimator.setDuration(500);
        rideInProgressBtnAnimator.setRepeatMode(ValueAnimator.REVERSE);
        rideInProgressBtnAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rideInProgressBtnAnimator.start();
    }

    private synchronized void stopRideInProgressButtonAnimation()
    {
        if(rideInProgressBtnAnimator != null) {
            rideInProgressBtnAnimator.cancel();
            rideInProgressBtnAnimator = null;
        }
        if(rideInProgressBtn != null)
        {
            rideInProgressBtn.setVisibility(View.GONE);
        }

    }

    public void disableDialogForNewActivityOnLongPause(boolean isDisableDialogForLongWaiting) {
        this.isDisableDialogForLongWaiting = isDisableDialogForLongWaiting;
    }

    @Override
    public void onResume() {
        Timber.i("onResume: " + this.hashCode());
        mapView.onResumeView();
        if (appLocalDataSource.isAccessARide()) {
            if (getContext() != null) {
                try {
                    PaymentObj payment = new DbProvider(getContext()).getDefaultPayment(AppState.getCurrentProfile(getContext()).getCustId());
                    if (payment != null && PaymentUtils.isAccount(payment.getPaymentType())) {
                        if (payment.getJsonObj() != null) {
                            Ws_MobileAccount mobAcct = GsonUtils.fromJson(payment.getJsonObj(), Ws_MobileAccount.class);
                            if (mobAcct != null) {
                                maxPCA = mobAcct.getMaxPcas();

                                try {
                                    movingJobDetailsPanel.showPcaField(maxPCA > 0);
                                } catch (Throwable e) {
                                    Logger.print(TAG, "can not set max plc on resume");
                                }

                                maxCompanions = mobAcct.getMaxCompanions();
                            }
                        }
                    }
                } catch (Throwable e) {
                    Logger.print(TAG, "can not load max pca nad companions for MTA (access-a ride)");
                }
            }
        }

        if (getActivity() != null) {
            RateAppUtils.showRateDialogIfNeeded(getActivity());
        }


        if (getProgressActivity() != null) {
            getProgressActivity().hideProgress(true);
        }

        showLookingForADriver(false);

        EventBus.getDefault().register(this);

        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, weakLocationListener);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, weakLocationListener);

        if (myLocation == null) {
            for (String provider : locationManager.getAllProviders()) {
                if (myLocation == null) {
                    myLocation = locationManager.getLastKnownLocation(provider);
                } else {
                    Location newLocation = locationManager.getLastKnownLocation(provider);
                    if (newLocation != null &&
                            newLocation.getAccuracy() < myLocation.getAccuracy()
                            && Math.abs(newLocation.getTime() - myLocation.getTime()) < 1000 * 60 * 5L) {
                        myLocation = newLocation;
                    }
                }
            }
        }

        if (getActivity() != null
                && getReservation() != null) {
            int custId = AppState.getCurrentProfile(getActivity()).getCustId();
            if (custId != getReservation().getCustId()) {
                //app profile was changed, need to take default payment account from DB and refresh here
                PaymentObj payment = new DbProvider(getActivity()).getDefaultPayment(custId);
                Ws_Payment paymentObj = null;
                if (payment != null) {
                    paymentObj = new Ws_Payment();
                    paymentObj.setDetails(payment.getDisplayStr());
                    paymentObj.setName(payment.getDisplayStr());
                    paymentObj.setIsDefault(payment.isDefault());
                    paymentObj.setSeq((int) payment.getFopSeqNum());
                    paymentObj.setType(payment.getPaymentType());

                    if (payment.getCreditCardInfo() != null) {
                        paymentObj.setCreditCardInfo(payment.getCreditCardInfo());
                    }

                    if (PaymentUtils.isAccount(payment.getPaymentType())) {
                        Ws_MobileAccount mobAcct = GsonUtils.fromJson(payment.getJsonObj(), Ws_MobileAccount.class);
                        if (mobAcct != null && mobAcct.getCompId() != null) {
                            paymentObj.setCompId(mobAcct.getCompId());
                        }

                        getReservation().setAccountDispId(payment.getDisplayStr());
                        paymentObj.setName(payment.getDisplayStr());

                    } else if (!StringUtils.isNullOrEmpty(payment.getCompId()) && !StringUtils.isNullOrEmpty(payment.getDisplayStr())) {
                        paymentObj.setCompId(payment.getCompId());
                        getReservation().setAccountDispId(payment.getParentAcctDispId());
                    } else {
                        getReservation().setAccountDispId("");
                    }
                }

                if (paymentObj != null) {
                    getReservation().setPayment(paymentObj);
                }
            }
        }


        if (getCurrentLocation() == null) {
            if (myLocation != null) {
                setCurrentLocation(myLocation);
            } else {
                setCurrentLocation(new Location(""));
                getCurrentLocation().setLatitude(40.753714);
                getCurrentLocation().setLongitude(-73.983379);
            }
            if (getCurrentLocation() != null) {
                mapView.setCameraPosition(getCurrentLocation().getLatitude(), getCurrentLocation().getLongitude(), false);
            }

        }

        if (mapView.getCameraPosition() == null
                || mapView.getCameraPosition().latitude == 0
                || mapView.getCameraPosition().longitude == 0) {
            if (getCurrentLocation() != null) {
                mapView.setCameraPosition(getCurrentLocation().getLatitude(), getCurrentLocation().getLongitude(), false);
            }
        }

        if (myLocation != null) {
            updateCache(myLocation.getLatitude(), myLocation.getLongitude());
        }


        if (getContext() != null) {
            if (paymentOptionsDialog != null && paymentOptionsDialog.isShowing()) {
                paymentOptionsDialog.updatePaymentOptions(PaymentUtils.getAllPaymentOptionsForAllProfiles(getContext(), true));
            }
        }

        if (mapLoaded && getReservation() != null && getReservation().getAddrList() != null) {
            moveToLocationOnMapAndDrawMarkers(getReservation());
        }

        setViews();

        initializeUIData(getReservation(), true);

        if (getReservation() != null &&
                getReservation().getStatus() == Reservation.ReservationStatus.FUTURE_SUBMITTED) {
            recalculatePrice("onResume()");
        }


        if (getReservation() != null
                && getReservation().getStatus() == Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER &&
                getPanelLayout().getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
            showLookingForADriver(true);

        }

        if (pauseTime > 0) {
            //show dialog to start with new ride and go to default location

            if (getReservation() != null
                    && getReservation().getStatus() == Reservation.ReservationStatus.NEW
                    && (System.currentTimeMillis() - pauseTime) > 1000 * 60 * 2L) {

                if (startWithNewRideDialog == null || startWithNewRideDialogActivity != getActivity()) {
                    startWithNewRideDialog = new QuestionYesNoDlg(getActivity());
                    startWithNewRideDialogActivity = getActivity();
                }
                if (initParam.isAskForCancelCurrentRideEntry() && !startWithNewRideDialog.isShowing()) {
                    startWithNewRideDialog.show("Warning", Config.getNewRideText(), true, "Yes", "No", new QuestionYesNoDlg.Callback() {
                        @Override
                        public void onOk() {
                            pauseTime = 0;
                            resetReservation();
                        }

                        @Override
                        public void onCancel() {
                            pauseTime = 0;
                        }
                    });
                }
            } else {
                pauseTime = 0;
            }
        }

        super.onResume();
        presenter.onResume();
        if (getReservation() != null) {
            if (getReservation().getStatus() != Reservation.ReservationStatus.NEW && getReservation().getJobId() > 0) {
                presenter.fetchReservation(DeviceUtils.getDeviceId(getContext()), getReservation().getJobId());
            }
            presenter.setReservation(getReservation());
            checkForActiveRides(getReservation());
        }

        presenter.showCarsForLocation(getCurrentLocation());
    }

    private void resetReservation() {

        if (mActivity != null) {
            ((IReservationActivity) mActivity).resetReservation();
        }
    }

    private Handler handler = new Handler();

    private Location myLocation = null;
    private boolean mapDidFinishMoving = true;

    private boolean isUIReady = false;

    private long pauseTime = 0;

    private boolean mapLoaded = false;
    private QuestionYesNoDlg startWithNewRideDialog;
    private Activity startWithNewRideDialogActivity = null;

    private Reservation reservation = null;
    private int maxPCA = 1;
    private int maxCompanions = 2;

    private boolean isDisableDialogForLongWaiting = false;

    private Reservation.ReservationStatus previousStatusOfCurrentReservation = Reservation.ReservationStatus.NEW;

    private WeakLocationListener weakLocationListener;
}
