package com.sellarel.jlimomapprototype.fragment.reservation;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.reservation.IReservationActivity;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.data.remote.JlimoApiService;
import com.sellarel.jlimomapprototype.data.remote.SellarelApiService;
import com.sellarel.jlimomapprototype.data.remote.WsjsonApiService;
import com.sellarel.jlimomapprototype.dialog.ActivateProfileDlg_v2;
import com.sellarel.jlimomapprototype.dialog.AirportInfoDialog.AirportInfoDialog;
import com.sellarel.jlimomapprototype.dialog.CancelTimeOutReservationDialog;
import com.sellarel.jlimomapprototype.dialog.CarClassDlg_v2;
import com.sellarel.jlimomapprototype.dialog.ConfirmAddressDlg;
import com.sellarel.jlimomapprototype.dialog.CustomerInfoDialog;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.dialog.QuestionDlg;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.fragment.BackButtonEventHandler;
import com.sellarel.jlimomapprototype.fragment.reservation.model.ReservationFragmentState;
import com.sellarel.jlimomapprototype.fragment.reservation.view.ActionButtonWrapper;
import com.sellarel.jlimomapprototype.fragment.reservation.view.JLimoBottomSlidingJobDetailsPanelView;
import com.sellarel.jlimomapprototype.utils.AnalyticUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.reservation.IReservationActionManager;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.IReservationTask;
import com.sellarel.jlimomapprototype.view.InterruptRelativeLayout;
import com.sellarel.jlimomapprototype.view.MainActionButtonContainer;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.jlimomapprototype.view.addressbar.ILSMobileAddressBarView;
import com.sellarel.jlimomapprototype.view.mainscreen.IMapTargetView;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.IMobileMapView;
import com.sellarel.ws.obj.EventType;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.airport.Ws_AirportInfo;
import com.sellarel.ws.obj.job.Ws_JobObj;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import dagger.Lazy;

import io.reactivex.disposables.CompositeDisposable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * Map fragment with the address bar and the other views related to the reservation.
 */
public class ReservationMapFragment extends Fragment
        implements ReservationMapFragmentContract.View, BackButtonEventHandler, IReservationMapFragment {

    public static final String TAG = ReservationMapFragment.class.getName();
    private static final String WHEEL_CHAIR_CAR_CLASS_ID = "WC";
    private static final int ETA_MONITOR_DELAY_INTERVAL = 12;
    private static final int ETA_MONITOR_OK_REQUEST = 0;
    private static final int MAP_ANIMATION_SPEED = 600;
    private static final int MOVING_PANEL_HEIGHT_2_ROWS = 121;
    private static final int SHOW_HIDE_ICON_WRAPPER_SIZE = 25;
    private static int etaMonitorCount;

    /**
     * Key for the fragment's arguments.
     */
    public static final String RESERVATION_MAP_FRAGMENT_ARGS = "RESERVATION_MAP_FRAGMENT_ARGS";

    JlimoApiService jlimoApiService;
    @Inject
    Ws_InitParam initParam;
    @Inject
    AppLocalDataSource appLocalDataSource;
    @Inject
    UserDataSource userDataSource;
    @Inject
    SellarelApiService sellarelApiService;
    @Inject
    Lazy<WsjsonApiService> lazyWsjsonPlaceApi;
    @Inject
    ReservationMapFragmentContract.Presenter presenter;
    private ReservationFragmentNewUICallback reservationFragmentNewUICallback;
    private ReservationMapViewModel viewModel;

    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout panelLayout;
    @BindView(R.id.reservation_address_bar_view)
    ILSMobileAddressBarView addressBarView;
    @BindView(R.id.mapView)
    IMobileMapView mapView;
    @BindView(R.id.map_target_view)
    IMapTargetView mapTargetView;

    @BindView(R.id.fragment_reservation_map_moving_panel_view)
    JLimoBottomSlidingJobDetailsPanelView movingJobDetailsPanel;
    @BindView(R.id.main_action_button_container)
    MainActionButtonContainer mainActionButtonContainer;
    @BindView(R.id.secondary_action_button_container)
    CardView secondaryActionButtonContainer;
    @BindView(R.id.map_interrupter_layout)
    InterruptRelativeLayout mapInterruptLayout;

    @BindView(R.id.wheel_chair_car_class_card_view)
    CardView wheelChairCarClassCardView;

    @BindView(R.id.main_relative_layout)
    InterruptRelativeLayout mainRelativeLayout;
    @BindView(R.id.go_to_my_location_button)
    ImageButton myLocationBtn;
    @BindView(R.id.map_progress_background)
    View mapProgressBackground;
    @BindView(R.id.map_progress_explain)
    TrTextView mapProgressExplain;


    @BindView(R.id.hide_show_arrow_wrapper)
    RelativeLayout arrowUpDownWrapper;
    @BindView(R.id.hide_show_arrow_icon_up)
    ImageView hideShowSlidingPanelArrowIconUp;
    @BindView(R.id.hide_show_arrow_icon_down)
    ImageView hideShowSlidingPanelArrowIconDown;
    @BindView(R.id.ride_in_progress_button)
    ImageButton rideInProgressBtn;
    private ValueAnimator rideInProgressBtnAnimator;

    @BindView(R.id.secondary_action_button_rl)
    LinearLayout secondaryActionButtonLinearLayout;

    private QuestionDlg cvvDialog;
    private CustomerInfoDialog custInfoDlg;
    private ActivateProfileDlg_v2 activationCodeDialog;
    private CarClassDlg_v2 carClassDialog;


    private Location myLocation = null;
    private Location currentLocation = null;
    private Ws_Address currentAddress = null;
    private Handler handler = new Handler();
    private boolean lockLocationAutoChange = false;
    private List<Reservation> ridesInProgress = new ArrayList<>();


    private boolean isMakingReservation = false;
    private boolean mapDidFinishMoving = true;
    private boolean isMovingPanelPreparedForShowing = false;

    private ResChangesPendingObj pendingObj;

    private ReservationFragmentState fragmentState = ReservationFragmentState.NEW_JOB;
    private Location startMovingMapLocation = null;

    private Set<ActionButtonWrapper> actionButtonSet = new HashSet<>();

    private boolean isUIReady = false;
    private boolean restartProcessRunning = false;
    private int etaHolder = -1;

    private long pauseTime = 0;
    private boolean mapLoaded = false;

    private boolean slidingPanelExpanded = false;

    private boolean isRideFromTheList = false;


    private IReservationActionManager reservationCheckManager;
    private int ETAToShow = -1;
    private QuestionYesNoDlg dlg;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    private Activity startWithNewRideDialogActivity = null;
    private QuestionYesNoDlg startWithNewRideDialog;
    private CancelTimeOutReservationDialog cancelTimeOutReservationDialog;
    private QuestionYesNoDlg buildingStreetNumberDialog;
    private SlidingUpPanelLayout.PanelState slidingPanelState = SlidingUpPanelLayout.PanelState.DRAGGING;
    private LocationManager locationManager;

    private TextView covid19Check;
    private MaterialCheckBox covid19CheckBox;
    private TextView covid19Subtitle;
    private TrButton covidConfirmBtn;
    private ConfirmAddressDlg confirmAddressDlg;
    private Activity mActivity;

    private Reservation reservation = null;
    private int maxPCA = 1;
    private int maxCompanions = 2;
    private boolean isDisableDialogForLongWaiting = false;

    private View.OnClickListener orderRideOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideCardViewWithActionButtons();
            getReservation().removeReservationListener(reservationListener);
            ((ReservationActivity) getActivity()).reorderRide(getReservation().cloneReservation(getActivity()));
        }
    };

    private View.OnClickListener orderRideBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideCardViewWithActionButtons();

            if (getReservation() != null && getReservation().getAddrList() != null && getReservation().getDOAddress() != null) {
                if (!getReservation().getDOAddress().isAirport()) {
                    ((ReservationActivity) getActivity()).reorderRide(getReservation().cloneReservationBack(getActivity()));
                } else {
                    if (getReservation() != null && getReservation().getAddrList() != null && getReservation().getAddrList().size() > 1 && getReservation().getDOAddress() != null) {
                        Ws_Address doAddress = getReservation().getDOAddress();
                        Ws_AirportInfo airportInfo = (doAddress == null || doAddress.getAirlineCd() == null) ? null : new DbProvider(getActivity()).getAirportInfo(doAddress.getAirlineCd());
                        new AirportInfoDialog(getActivity()).show(doAddress,
                                getReservation().isASAP() ? null : getReservation().getReqDatetime(),
                                // meet & greet fields are shown unless the airport's info rules them out
                                airportInfo == null || (initParam.isMeetAndGreetEnabled() && !airportInfo.isNoInsidePickup()),
                                new AirportInfoDialog.Callback() {

                                    @Override
                                    public void onOk(Ws_Address newAddress) {
                                        if (newAddress != null) {
                                            getReservation().setDOAddress(newAddress);
                                            getReservation().removeReservationListener(reservationListener);
                                            ((ReservationActivity) getActivity()).reorderRide(getReservation().cloneReservationBack(getContext()));
                                        }
                                    }

                                    @Override
                                    public void onAirportFieldsNotSet() {
                                    }
                                });
                    }
                }
            }
        }
    };

    private View.OnClickListener onSendMessageToDriverClicked = (v) -> ((ReservationActivity) getActivity()).sendMessageToDriver();

    private IReservationActionManager.ReservationCheckManagerCallback reservationActionManagerCallback = new IReservationActionManager.ReservationCheckManagerCallback() {
        @Override
        public void beforeReservationActionStart(IReservationActionManager.ReservationActionType reservationActionType, Reservation reservation) {
            setUIElementsEnabled(false);
            switch (reservationActionType) {
                case UPDATE_RESERVATION:
                case GET_RESERVATION_FROM_SERVER:
                    ReservationMapFragment.this.setSlidingPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    break;
            }
        }

        @Override
        public void onStartReservationAction(Reservation reservation, IReservationActionManager.ReservationActionType reservationActionType) {
            getProgressActivity().showProgress();
            setMakingReservation(true);
            switch (reservationActionType) {
                case CREATE_RESERVATION:
                    hideSlidingPanelWithAnimation(true);
                    break;
            }
        }

        private void releaseBlockedUI() {
            getProgressActivity().hideProgress(true);
            setMakingReservation(false);
            unblockUIAndShowSlidingPanelBack("releaseBlockedUI() in ReservationActionManagerCallback");
            setUIElementsToBeEnableToEdit(getReservation());
            blockAllViews(false, true);
        }

        @Override
        public void onReservationActionInterrupted() {
            releaseBlockedUI();

        }

        @Override
        public void onSuccess(Reservation reservation, IReservationActionManager.ReservationActionType reservationActionType) {

            if (getContext() == null || reservation == null) {
                return;
            }
            switch (reservationActionType) {
                case CREATE_RESERVATION:
                case UPDATE_RESERVATION:

                    AnalyticUtils.logEvent(getContext(), reservation.isReservationJustHasBeenCreated() ? EventType.CREATE_RIDE : EventType.UPDATE_RIDE);

                    reservation.setChangedByUser(false);

                    ReservationUtils.updateReservation(getActivity(), reservation, reservation.getJobInfo());

                    if (reservation.isAirportPU()) {
                        if (reservation.isCustomerArrived() && (reservation.getStatus() == Reservation.ReservationStatus.NEW
                                || reservation.getStatus() == Reservation.ReservationStatus.FUTURE_SUBMITTED)) {
                            reservation.setStatus(Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER);
                        } else if (!reservation.isCustomerArrived()) {
                            reservation.setStatus(Reservation.ReservationStatus.FUTURE_SUBMITTED);
                        }
                    }

                    new DbProvider(getActivity()).saveReservation(reservation);
                    if (reservation != null && reservation.getJobId() > 0 && reservation.getCarPrices() != null
                            && reservation.getCarPrices().getCarPrices() != null && reservation.getCarPrices().getCarPrices().size() > 0) {
                        new DbProvider(getActivity()).saveFareId(reservation.getJobId(), reservation.getCarPrices().getCarPrices());
                    }
                    ReservationMapFragment.this.setReservation(reservation);

                    if (getActivity() instanceof IReservationActivity) {
                        ((IReservationActivity) getActivity()).setReservation(reservation, false);
                        ((IReservationActivity) getActivity()).enableDrawer(false);
                    }

                    setTitleGen(reservation);

                    if (!reservation.isReservationJustHasBeenCreated()) {
                        new MessageDialog(getActivity()).show("Success", "Your ride was updated");
                    }

                    break;
                case CANCEL_RESERVATION:
                    AnalyticUtils.logEvent(getContext(), EventType.CANCEL_RIDE);
                    showLookingForADriver(false);
                    ToastUtils.showNotification(getContext(), "Ride #%s was cancelled", Toast.LENGTH_LONG, reservation.getJobId());
                    break;
                case GET_RESERVATION_FROM_SERVER:
                    ReservationMapFragment.this.setReservation(reservation);

                    if (getContext() != null && reservation != null && reservation.getJobId() > 0) {
                        new DbProvider(getContext()).saveReservation(reservation);
                    }
                    movingJobDetailsPanel.setPaymentInfo(reservation);
                    if (getAddressBarView() != null && reservation.getAddrList() != null) {
                        getAddressBarView().setAddresses(reservation.getAddrList()
                                , reservation.getStatus(), false);
                        moveToLocationOnMapAndDrawMarkers(reservation);
                    }

            }
            if (reservationActionType != IReservationActionManager.ReservationActionType.CREATE_RESERVATION || !reservation.isASAP()) {
                getProgressActivity().hideProgress(true);
            }

            if (AppState.getInitParameters(getContext()).isMobileReturnToLandingScreenAfterJobCreated()) {
                if (reservationActionType == IReservationActionManager.ReservationActionType.CREATE_RESERVATION) {
                    new AlertDialog.Builder(getContext())
                            .setMessage("Thank you for booking. \n Your confirmation # is: " + reservation.getJobId())
                            .setCancelable(false)
                            .setPositiveButton("OK", (di, i) -> {
                                        showLookingForADriver(false);
                                        resetReservation();
                                        setEnableMapGestures(true);
                                    }
                            )
                            .create()
                            .show();

                }

            }

            setMakingReservation(false);
            setUIElementsToBeEnableToEdit(getReservation());
            unblockUIAndShowSlidingPanelBack("onSuccess() in ReservationActionManagerCallback");
            blockAllViews(false, true);
        }

        @Override
        public void onError(IReservationActionManager.ReservationActionType reservationActionType, String methodName, String errorMessage, IReservationTask.ErrorDisplayType errorDisplayType) {

            releaseBlockedUI();
            switch (errorDisplayType) {
                case SHORT_TOAST:
                    ToastUtils.showError(getContext(), errorMessage, 0);
                    break;
                case LONG_TOAST:
                    ToastUtils.showError(getContext(), errorMessage, 1);
                    break;
                case DIALOG:
                    new MessageDialog(getActivity()).show(methodName, errorMessage);
                    break;
            }

            switch (reservationActionType) {
                case CREATE_RESERVATION:
                case UPDATE_RESERVATION:
                    getLatestReservationFromServer(getReservation());
                    break;
                case GET_RESERVATION_FROM_SERVER:
                    if (getContext() != null && getReservation().rollbackReservation()) {
                        initializeUIData(getReservation(), true);
                    }
                    break;
            }
        }
    };

    private View.OnClickListener requestACarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String covid19InfoUrl = AppState.getInitParameters(getContext()).getMobileCovid19InfoUrl();
            if (covid19InfoUrl != null && !covid19InfoUrl.isEmpty()) {
                setupWebview(covid19InfoUrl);
            } else {
                createUpdateReservation(getReservation(), "requestACarOnClickListener.onClick()");
            }

        }
    };


    public interface ReservationFragmentNewUICallback {
        void callPhoneNumber(String phoneNumber);
    }

    public static class ResChangesPendingObj {
        private Ws_JobObj pendingJobObj = new Ws_JobObj();
        private boolean hasPendingData = false;

        public void saveReservationPendingData(Reservation reservation) {
            if (reservation != null && reservation.getJobObj() != null && reservation.getJobObj().getCarClass() != null) {
                hasPendingData = true;
                pendingJobObj.setCarClass(reservation.getJobObj().getCarClass());
            }
        }

        public Reservation restoreReservationPendingData(Reservation reservation) {
            if (hasPendingData && reservation != null && reservation.getJobObj() != null) {
                if (pendingJobObj != null && pendingJobObj.getCarClass() != null) {
                    reservation.getJobObj().setCarClass(pendingJobObj.getCarClass());
                }
                hasPendingData = false;
            }
            return reservation;
        }
    }
}
