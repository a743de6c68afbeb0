/*
 * Drives the ride-booking and ride-tracking screen: a map with a pickup target pin, an address
 * bar, a sliding job-details panel and action buttons, all bound to the one Reservation held in
 * the reservation field. Camera moves feed the presenter and debounced airport and
 * reverse-geocoder lookups, whose result becomes currentAddress and, once the user taps the
 * target, is verified and written into the reservation. Reservation edits arrive through
 * reservationListener, which refreshes the panel, recalculates prices and, for jobs already
 * submitted, saves them through the reservation action manager, whose callback blocks and then
 * unblocks the UI. Server status changes reach reservationStatusChanged, which swaps buttons,
 * panel height, route, car markers and ETA. onAttach must run before onCreateView, which binds the
 * views and sets isUIReady; onResume and onPause register and unregister EventBus and location
 * updates as a pair.
 */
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
import android.location.LocationListener;
import android.os.Bundle;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.sellarel.jlimomapprototype.dialog.CarByHoursDlg2;
import com.sellarel.jlimomapprototype.dialog.PaymentOptionsDialogNew;
import com.sellarel.jlimomapprototype.utils.GPSUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.view.addressbar.AddressItemView;
import com.sellarel.ws.obj.Ws_BTHTownList;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.car.Ws_CarClass;
import com.sellarel.ws.obj.car.Ws_CarPrices;
import com.sellarel.ws.obj.payment.Ws_Payment;
import java.lang.ref.WeakReference;
import java.util.Date;
import android.os.Build;
import com.sellarel.jlimomapprototype.activity.IFOPActivity;
import com.sellarel.jlimomapprototype.dialog.CancelJobDlg;
import com.sellarel.jlimomapprototype.utils.CompanyAccountUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.lifecycle.ViewModelProvider;
import butterknife.ButterKnife;
import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.activity.WebViewActivity;
import com.sellarel.jlimomapprototype.dialog.FareDescriptionDialog;
import com.sellarel.jlimomapprototype.dialog.SingleValueWheelPickerDialog;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.google.GoogleApiUtils;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTCheckCarSeats;
import com.sellarel.ws.obj.Ws_Fare;
import com.sellarel.ws.obj.car.Ws_FareItem;
import dagger.android.support.AndroidSupportInjection;
import java.util.HashMap;
import java.util.Locale;
import timber.log.Timber;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.RateAppUtils;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTCheckPickupAddressAirport;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTCheckReservationRequirements;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTPassengerAndLuggageConfirmation;
import org.greenrobot.eventbus.EventBus;
import android.graphics.Typeface;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellarel.jlimomapprototype.font.RobotoTypefaceManager;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationActionManager;
import com.sellarel.jlimomapprototype.view.LSReservationActionButton;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.MobileMapView3;
import com.sellarel.ws.obj.car.Ws_CarInfo;
import com.sellarel.jlimomapprototype.utils.AddressUtils;
import com.sellarel.jlimomapprototype.utils.SellarelUtils;
import com.sellarel.ws.obj.Ws_LatLng;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import com.sellarel.ws.obj.car.Ws_CarInfoExt;
import com.sellarel.ws.obj.geo.Ws_GetDirsResult;
import com.sellarel.ws.obj.geo.Ws_GoogleDirResponse;
import android.animation.Animator;
import butterknife.OnClick;
import com.sellarel.jlimomapprototype.dialog.AddLimitedLengthTextDlg;
import com.sellarel.jlimomapprototype.dialog.CouponDlg;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;
import com.sellarel.jlimomapprototype.utils.CouponUtils;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.ws.obj.Ws_Coupon;
import com.sellarel.ws.obj.payment.Ws_Payments;
import com.sellarel.ws.obj.profile.Ws_Profile;
import java.util.Map;
import org.json.JSONException;
import com.sellarel.jlimomapprototype.dialog.DateTimeDlg;
import com.sellarel.jlimomapprototype.utils.AirportUtils;
import com.sellarel.jlimomapprototype.utils.MathUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.JobFareObj;
import com.sellarel.jlimomapprototype.utils.google.GeocoderTask;
import com.sellarel.ws.obj.Ws_AddressList;
import com.sellarel.ws.obj.Ws_MiscCharge;
import com.sellarel.ws.obj.airport.Ws_AirportInfoList;
import com.sellarel.ws.obj.airport.Ws_TerminalByGpsList;
import com.sellarel.ws.obj.car.Ws_CarPrice;
import android.graphics.Color;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.sellarel.jlimomapprototype.dialog.AddressCheckDlg;
import com.sellarel.jlimomapprototype.utils.OnAnimationEndListener;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.sellarel.ws.obj.Ws_ETAMatrixResult;
import androidx.fragment.app.FragmentActivity;
import com.sellarel.jlimomapprototype.activity.reservation.IProgressActivity2;
import com.sellarel.ws.obj.job.Ws_JobListObj;
import com.sellarel.jlimomapprototype.dialog.MessageOkDialog;
import com.sellarel.jlimomapprototype.events.PushNotificationEvent;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTCheckAirportPickUp;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTCheckProfile;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Map fragment with the address bar and the other views related to the reservation.
 */
public class ReservationMapFragment extends Fragment
        implements ReservationMapFragmentContract.View, BackButtonEventHandler, IReservationMapFragment {

    /**
     * Fully qualified class name, used as the tag for Logger.print calls throughout the fragment.
     */
    public static final String TAG = ReservationMapFragment.class.getName();
    /**
     * Car class id that appears as the literal "WC" in showLookingForADriver and
     * checkCarClassAfterDataChanged.
     */
    private static final String WHEEL_CHAIR_CAR_CLASS_ID = "WC";
    /**
     * Twelve is also the count at which reservationStatusChanged resets etaMonitorCount, which
     * makes the ETA request repeat every twelfth status callback.
     */
    private static final int ETA_MONITOR_DELAY_INTERVAL = 12;
    private static final int ETA_MONITOR_OK_REQUEST = 0;
    private static final int MAP_ANIMATION_SPEED = 600;
    /**
     * Same number, in dp, that getMovingPanelInitialHeight returns as the base height of the
     * collapsed details panel.
     */
    private static final int MOVING_PANEL_HEIGHT_2_ROWS = 121;
    private static final int SHOW_HIDE_ICON_WRAPPER_SIZE = 25;
    /**
     * Static, so one counter is shared by every instance of the fragment; it counts status
     * callbacks for a ride with an assigned car and is reset whenever the status differs from
     * prevStatus.
     */
    private static int etaMonitorCount;

    /**
     * Key for the fragment's arguments.
     */
    public static final String RESERVATION_MAP_FRAGMENT_ARGS = "RESERVATION_MAP_FRAGMENT_ARGS";

    /**
     * Handed to the address bar in onCreateView together with the other API services.
     */
    JlimoApiService jlimoApiService;
    /**
     * Feature flags and settings read throughout the fragment to decide which dialogs, buttons,
     * prices and map behaviors are shown.
     */
    @Inject
    Ws_InitParam initParam;
    @Inject
    AppLocalDataSource appLocalDataSource;
    @Inject
    UserDataSource userDataSource;
    @Inject
    SellarelApiService sellarelApiService;
    /**
     * Dagger Lazy, so the wrapped service is only created the first time get() is called; the
     * wrapper itself is passed to the address bar.
     */
    @Inject
    Lazy<WsjsonApiService> lazyWsjsonPlaceApi;
    /**
     * Presenter of the MVP contract; the fragment forwards location, reservation and lifecycle
     * events to it and receives car, ETA and trip updates back through the View methods.
     */
    @Inject
    ReservationMapFragmentContract.Presenter presenter;
    /**
     * The hosting activity cast to the callback interface in onAttach; callPhoneNumber forwards
     * dialing requests to it.
     */
    private ReservationFragmentNewUICallback reservationFragmentNewUICallback;
    /**
     * Created in onStart, scoped to this fragment; showCashPopup asks it whether the cash popup
     * was already shown for a job id.
     */
    private ReservationMapViewModel viewModel;

    /**
     * ButterKnife-bound views are null until onCreateView calls ButterKnife.bind.
     */
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout panelLayout;
    @BindView(R.id.reservation_address_bar_view)
    ILSMobileAddressBarView addressBarView;
    /**
     * Map wrapper whose lifecycle (init, resume, pause, destroy, low memory, state save) is
     * forwarded by the matching fragment callbacks.
     */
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
    /**
     * Intercepts touches over the map while the panel is slid past 10% or the looking-for-a-driver
     * overlay shows; a touch on it collapses an expanded panel.
     */
    @BindView(R.id.map_interrupter_layout)
    InterruptRelativeLayout mapInterruptLayout;

    @BindView(R.id.wheel_chair_car_class_card_view)
    CardView wheelChairCarClassCardView;

    /**
     * Intercepts touches while the secondary action card is open; a touch on it closes the card.
     */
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
    /**
     * Non-null only while the pulsing animation of the ride-in-progress button runs, so it doubles
     * as the "animation running" flag.
     */
    private ValueAnimator rideInProgressBtnAnimator;

    @BindView(R.id.secondary_action_button_rl)
    LinearLayout secondaryActionButtonLinearLayout;

    /**
     * Reused between calls of showCVVDialog; an open instance is dismissed before it is shown
     * again.
     */
    private QuestionDlg cvvDialog;
    private CustomerInfoDialog custInfoDlg;
    private ActivateProfileDlg_v2 activationCodeDialog;
    /**
     * Last car class dialog built by showCarClassDialog.
     */
    private CarClassDlg_v2 carClassDialog;


    /**
     * Latest device fix from the location listener or the best last-known provider fix; while it
     * is null, the first fix moves the camera.
     */
    private Location myLocation = null;
    /**
     * Location used for searches, car display and camera fallbacks; camera moves overwrite its
     * coordinates in place.
     */
    private Location currentLocation = null;
    /**
     * Address currently under the map target, or the one produced by verification; read by the
     * terminal lookup and address verification steps.
     */
    private Ws_Address currentAddress = null;
    /**
     * Handler on the looper of the thread that constructs the fragment; used to post UI work and
     * delays from callbacks.
     */
    private Handler handler = new Handler();
    /**
     * Set once an address has placed the map, so the first location fix no longer moves the
     * camera; cleared by the go-to-my-location button.
     */
    private boolean lockLocationAutoChange = false;
    /**
     * Filled asynchronously by checkForActiveRides with the customer's rides that are still in
     * progress; the ride-in-progress button opens its first entry.
     */
    private List<Reservation> ridesInProgress = new ArrayList<>();


    /**
     * True from onStartReservationAction until the action ends; while set, the back button does
     * not offer to start a new ride.
     */
    private boolean isMakingReservation = false;
    /**
     * False while the camera is moving; processGeocoderResponse shows the target pin only once it
     * is true again.
     */
    private boolean mapDidFinishMoving = true;
    /**
     * Ensures prepareMovingPanelForFirstAppearanceOnNewReservation runs once, on the first panel
     * state change; resetReservationFragmentUI clears it for NEW reservations.
     */
    private boolean isMovingPanelPreparedForShowing = false;

    /**
     * Car class kept while the user is sent to account or credit card pages; setReservation
     * applies and clears it.
     */
    private ResChangesPendingObj pendingObj;

    /**
     * Only NEW_JOB is handled by setViews.
     */
    private ReservationFragmentState fragmentState = ReservationFragmentState.NEW_JOB;
    /**
     * Camera center captured when a map move starts; onStopMovingMap compares it with the final
     * center to decide whether the ETA may be restored.
     */
    private Location startMovingMapLocation = null;

    /**
     * Secondary buttons currently placed in the action card; setCurrentActionButton removes and
     * rebuilds them, and more than one entry shows the toggle on the main container.
     */
    private Set<ActionButtonWrapper> actionButtonSet = new HashSet<>();

    /**
     * Set at the end of onCreateView; before that, setReservation and setTitleGen skip all view
     * work.
     */
    private boolean isUIReady = false;
    /**
     * While true, setMovingPanelHeight and the hide methods leave the panel alone; the end of
     * animateDetailsPanelDown clears it.
     */
    private boolean restartProcessRunning = false;
    /**
     * ETA of the target pin saved when a map move starts, restored if the map ends within 15
     * distance units of where it started.
     */
    private int etaHolder = -1;

    /**
     * Time of the last onPause in milliseconds; zero means no pending "start a new ride" question
     * on resume.
     */
    private long pauseTime = 0;
    private boolean mapLoaded = false;

    /**
     * Mirrors whether the panel slide offset is at least 0.9.
     */
    private boolean slidingPanelExpanded = false;

    /**
     * Set by the caller when the ride was opened from the job list, so back returns to that list
     * once.
     */
    private boolean isRideFromTheList = false;


    /**
     * Created lazily by getReservationActionManager and dropped in onDetach so a new one is built
     * with the next context.
     */
    private IReservationActionManager reservationCheckManager;
    /**
     * Minutes shown on pickup or drop-off markers; -1 means no ETA.
     */
    private int ETAToShow = -1;
    /**
     * Car seat question, created once and reused.
     */
    private QuestionYesNoDlg dlg;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Activity the start-new-ride dialog was built with; a different activity on resume forces a
     * new dialog.
     */
    private Activity startWithNewRideDialogActivity = null;
    private QuestionYesNoDlg startWithNewRideDialog;
    private CancelTimeOutReservationDialog cancelTimeOutReservationDialog;
    private QuestionYesNoDlg buildingStreetNumberDialog;
    /**
     * Panel state the fragment wants; it can differ from the layout's real state while the user
     * drags, and the slide listener pushes the layout back to it.
     */
    private SlidingUpPanelLayout.PanelState slidingPanelState = SlidingUpPanelLayout.PanelState.DRAGGING;
    private LocationManager locationManager;

    /**
     * These four views belong to the bottom sheet built in setupWebview; processHTML fills the
     * texts and the checkbox enables the confirm button.
     */
    private TextView covid19Check;
    private MaterialCheckBox covid19CheckBox;
    private TextView covid19Subtitle;
    private TrButton covidConfirmBtn;
    private ConfirmAddressDlg confirmAddressDlg;
    /**
     * Activity received in onAttach and cleared in onDetach; resetReservation goes through it.
     */
    private Activity mActivity;

    /**
     * The reservation all views show; assign it through setReservation so the presenter, pending
     * data and UI are updated together.
     */
    private Reservation reservation = null;
    /**
     * Defaults overwritten in onResume from the default account when isAccessARide() holds; the
     * wheel pickers offer 0 up to the maximum inclusive.
     */
    private int maxPCA = 1;
    private int maxCompanions = 2;
    /**
     * One-shot flag: when set, the next onPause clears it instead of recording pauseTime, so the
     * following resume asks no question.
     */
    private boolean isDisableDialogForLongWaiting = false;

    /**
     * Reorders the same ride; the listener is removed first so the old reservation no longer
     * updates this fragment after the clone replaces it.
     */
    private View.OnClickListener orderRideOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideCardViewWithActionButtons();
            getReservation().removeReservationListener(reservationListener);
            ((ReservationActivity) getActivity()).reorderRide(getReservation().cloneReservation(getActivity()));
        }
    };

    /**
     * Orders the return trip; an airport drop-off first needs airport details, because it becomes
     * the pickup of the return ride.
     */
    private View.OnClickListener orderRideBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideCardViewWithActionButtons();

            // Nothing happens without a reservation, an address list and a drop-off address.
            if (getReservation() != null && getReservation().getAddrList() != null && getReservation().getDOAddress() != null) {
                if (!getReservation().getDOAddress().isAirport()) {
                    ((ReservationActivity) getActivity()).reorderRide(getReservation().cloneReservationBack(getActivity()));
                } else {
                    // The airport branch also needs at least two addresses.
                    if (getReservation() != null && getReservation().getAddrList() != null && getReservation().getAddrList().size() > 1 && getReservation().getDOAddress() != null) {
                        Ws_Address doAddress = getReservation().getDOAddress();
                        // Airport info is looked up only when the drop-off has an airline code;
                        // otherwise the dialog gets null.
                        Ws_AirportInfo airportInfo = (doAddress == null || doAddress.getAirlineCd() == null) ? null : new DbProvider(getActivity()).getAirportInfo(doAddress.getAirlineCd());
                        // ASAP rides pass no date to the dialog.
                        new AirportInfoDialog(getActivity()).show(doAddress,
                                getReservation().isASAP() ? null : getReservation().getReqDatetime(),
                                // meet & greet fields are shown unless the airport's info rules them out
                                airportInfo == null || (initParam.isMeetAndGreetEnabled() && !airportInfo.isNoInsidePickup()),
                                new AirportInfoDialog.Callback() {

                                    // The edited airport address is written to the current
                                    // reservation before cloneReservationBack builds the return
                                    // ride from it; a null address does nothing.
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

    /**
     * Forwards to the activity, which must be a ReservationActivity.
     */
    private View.OnClickListener onSendMessageToDriverClicked = (v) -> ((ReservationActivity) getActivity()).sendMessageToDriver();

    /**
     * Receives every reservation action in order: beforeReservationActionStart,
     * onStartReservationAction, then exactly one of onSuccess, onError or
     * onReservationActionInterrupted, each of which undoes the UI blocking.
     */
    private IReservationActionManager.ReservationCheckManagerCallback reservationActionManagerCallback = new IReservationActionManager.ReservationCheckManagerCallback() {
        @Override
        public void beforeReservationActionStart(IReservationActionManager.ReservationActionType reservationActionType, Reservation reservation) {
            // Disables the address bar, main button and secondary card before any action.
            setUIElementsEnabled(false);
            switch (reservationActionType) {
                case UPDATE_RESERVATION:
                case GET_RESERVATION_FROM_SERVER:
                    // Updates and server fetches collapse the panel; creation instead hides it in
                    // onStartReservationAction.
                    ReservationMapFragment.this.setSlidingPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    break;
            }
        }

        @Override
        public void onStartReservationAction(Reservation reservation, IReservationActionManager.ReservationActionType reservationActionType) {
            // Progress and the making flag stay on until releaseBlockedUI or the end of onSuccess
            // clears them.
            getProgressActivity().showProgress();
            setMakingReservation(true);
            switch (reservationActionType) {
                case CREATE_RESERVATION:
                    // Passing true hides the panel even outside the edit-on-map and
                    // looking-for-driver cases.
                    hideSlidingPanelWithAnimation(true);
                    break;
            }
        }

        // Reverses every blocking step taken at the start of an action: progress, making flag,
        // disabled views and the hidden panel.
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

            // A detached fragment or a null result leaves the UI as it is, including the progress
            // indicator.
            if (getContext() == null || reservation == null) {
                return;
            }
            switch (reservationActionType) {
                case CREATE_RESERVATION:
                case UPDATE_RESERVATION:

                    // The "just created" flag chooses between the create and update analytics
                    // events.
                    AnalyticUtils.logEvent(getContext(), reservation.isReservationJustHasBeenCreated() ? EventType.CREATE_RIDE : EventType.UPDATE_RIDE);

                    // Cleared before saving so reservationListener does not treat the stored
                    // result as another user edit.
                    reservation.setChangedByUser(false);

                    ReservationUtils.updateReservation(getActivity(), reservation, reservation.getJobInfo());

                    // For airport pickups: a customer who has arrived moves NEW or
                    // FUTURE_SUBMITTED to LOOKING_FOR_A_DRIVER, one who has not becomes
                    // FUTURE_SUBMITTED, other arrived statuses stay.
                    if (reservation.isAirportPU()) {
                        if (reservation.isCustomerArrived() && (reservation.getStatus() == Reservation.ReservationStatus.NEW
                                || reservation.getStatus() == Reservation.ReservationStatus.FUTURE_SUBMITTED)) {
                            reservation.setStatus(Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER);
                        } else if (!reservation.isCustomerArrived()) {
                            reservation.setStatus(Reservation.ReservationStatus.FUTURE_SUBMITTED);
                        }
                    }

                    // Persisted before setReservation rebuilds the UI from it.
                    new DbProvider(getActivity()).saveReservation(reservation);
                    // Fare ids of the returned prices are stored per job so setFareId can restore
                    // them before coupon verification.
                    if (reservation != null && reservation.getJobId() > 0 && reservation.getCarPrices() != null
                            && reservation.getCarPrices().getCarPrices() != null && reservation.getCarPrices().getCarPrices().size() > 0) {
                        new DbProvider(getActivity()).saveFareId(reservation.getJobId(), reservation.getCarPrices().getCarPrices());
                    }
                    // Rebuilds the panel, title, buttons and markers from the saved reservation.
                    ReservationMapFragment.this.setReservation(reservation);

                    if (getActivity() instanceof IReservationActivity) {
                        ((IReservationActivity) getActivity()).setReservation(reservation, false);
                        ((IReservationActivity) getActivity()).enableDrawer(false);
                    }

                    // Title becomes "#<formatted job id> - <status title>" now that the job has an
                    // id.
                    setTitleGen(reservation);

                    // Only updates get the success dialog; a new ride moves on through its status
                    // changes.
                    if (!reservation.isReservationJustHasBeenCreated()) {
                        new MessageDialog(getActivity()).show("Success", "Your ride was updated");
                    }

                    break;
                // Cancel: the overlay is removed and a toast names the cancelled job id.
                case CANCEL_RESERVATION:
                    AnalyticUtils.logEvent(getContext(), EventType.CANCEL_RIDE);
                    showLookingForADriver(false);
                    ToastUtils.showNotification(getContext(), "Ride #%s was cancelled", Toast.LENGTH_LONG, reservation.getJobId());
                    break;
                // Server refresh: the fetched reservation replaces the local one and is stored
                // when it has a server job id.
                case GET_RESERVATION_FROM_SERVER:
                    ReservationMapFragment.this.setReservation(reservation);

                    // Only reservations with a positive job id are stored.
                    if (getContext() != null && reservation != null && reservation.getJobId() > 0) {
                        new DbProvider(getContext()).saveReservation(reservation);
                    }
                    // Payment info, addresses and markers are refreshed for the fetched job.
                    movingJobDetailsPanel.setPaymentInfo(reservation);
                    if (getAddressBarView() != null && reservation.getAddrList() != null) {
                        getAddressBarView().setAddresses(reservation.getAddrList()
                                , reservation.getStatus(), false);
                        moveToLocationOnMapAndDrawMarkers(reservation);
                    }

            }
            // Progress stays up only after creating an ASAP ride, where the looking-for-a-driver
            // overlay follows.
            if (reservationActionType != IReservationActionManager.ReservationActionType.CREATE_RESERVATION || !reservation.isASAP()) {
                getProgressActivity().hideProgress(true);
            }

            // With this setting, every creation ends with a confirmation dialog whose OK resets to
            // a fresh reservation and re-enables map gestures.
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

            // Common to all successful actions: clears the making flag, applies edit permissions
            // and shows the panel again.
            setMakingReservation(false);
            setUIElementsToBeEnableToEdit(getReservation());
            unblockUIAndShowSlidingPanelBack("onSuccess() in ReservationActionManagerCallback");
            blockAllViews(false, true);
        }

        // Errors release the UI first, then show the message in the requested form, then re-sync
        // with the server.
        @Override
        public void onError(IReservationActionManager.ReservationActionType reservationActionType, String methodName, String errorMessage, IReservationTask.ErrorDisplayType errorDisplayType) {

            releaseBlockedUI();
            switch (errorDisplayType) {
                case SHORT_TOAST:
                    // 0 and 1 are the values of Toast.LENGTH_SHORT and Toast.LENGTH_LONG.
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
                    // After a failed save the job is fetched again so the screen matches what the
                    // server holds.
                    getLatestReservationFromServer(getReservation());
                    break;
                case GET_RESERVATION_FROM_SERVER:
                    // A failed fetch restores the saved local state; the UI is rebuilt only when
                    // rollbackReservation reports that it did so.
                    if (getContext() != null && getReservation().rollbackReservation()) {
                        initializeUIData(getReservation(), true);
                    }
                    break;
            }
        }
    };

    /**
     * Main button for NEW reservations; with a configured info URL, the ride is created from the
     * confirm button of the web sheet instead of right away.
     */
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


    /**
     * Implemented by the hosting activity; onAttach throws if it is not.
     */
    public interface ReservationFragmentNewUICallback {
        void callPhoneNumber(String phoneNumber);
    }

    /**
     * Carries only the car class across server refreshes: saveReservationPendingData stores it,
     * restoreReservationPendingData writes it back once and clears the flag.
     */
    public static class ResChangesPendingObj {
        private Ws_JobObj pendingJobObj = new Ws_JobObj();
        private boolean hasPendingData = false;

        /**
         * Stores nothing unless the reservation, its job object and its car class are all present.
         */
        public void saveReservationPendingData(Reservation reservation) {
            if (reservation != null && reservation.getJobObj() != null && reservation.getJobObj().getCarClass() != null) {
                hasPendingData = true;
                pendingJobObj.setCarClass(reservation.getJobObj().getCarClass());
            }
        }

        /**
         * Returns the same reservation instance, changed only when pending data exists; the flag
         * is cleared so a second restore does nothing.
         */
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

    /**
     * Receives fixes through weakLocationListener; only the first usable fix moves the map, later
     * ones only update myLocation.
     */
    private LocationListener locationListener =  new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {

                // On API 18 and above each fix is logged as coming from a mock provider or not;
                // the result does not change how it is used.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR2){
                    if (location.isFromMockProvider()){
                        Logger.print("FakeLocation", "from mock " + location.toString());
                    }else{
                        Logger.print("FakeLocation", "seems real " + location.toString());
                    }
                }


                //Just on the first time it shows Location, move map to this location
                if (myLocation == null && !lockLocationAutoChange) {
                    // The camera jumps to the fix without zoom, then goToLocation repeats the move
                    // with zoom.
                    mapView.setCameraPosition(location.getLatitude(), location.getLongitude(), false);

                    goToLocation(location, true);

                    setCurrentLocation(location);

                    // The target pin is shown on the next main-thread pass.
                    handler.post(() -> getMapTargetView().setVisibility(View.VISIBLE));

                    // Recent addresses and nearby airports are cached for the address bar around
                    // the first fix.
                    updateCache(location.getLatitude(), location.getLongitude());
                }
                // Every non-null fix is kept, including those that did not move the map.
                myLocation = location;
            }

        }

        @Override
        public void onProviderDisabled(String provider) {
        }


        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    /**
     * LocationManager holds only this wrapper; it reaches locationListener through a
     * WeakReference, which onDestroy releases by nulling that field.
     */
    private WeakLocationListener weakLocationListener = new WeakLocationListener(locationListener);


    /**
     * Shared by every car class dialog opened from the panel; edits the current reservation in
     * place.
     */
    private CarClassDlg_v2.Callback carClassDlgCallback = new CarClassDlg_v2.Callback() {
        @Override
        public void onOk(CarClassObj carClassObj, int passengers, int luggage) {

            if (getReservation() != null) {
                boolean isChanged = false;

                // Passenger and luggage counts are applied only when either "ask passengers and
                // luggage" setting is on.
                if (getContext() != null && getReservation().getJobObj() != null && (initParam.isAskPassangersAndLuggageOnNewReservation() || initParam.isAskPassangersAndLuggageOnNewReservationOnApAndOtOnly())) {
                    if (getReservation().getPassengers() != passengers) { // User changed Passangers info
                        getReservation().getJobObj().setPassengers(passengers);
                        isChanged = true;
                    }
                    if (getReservation().getLuggage() != luggage) { // User changed Luggage info
                        getReservation().getJobObj().setLuggage(luggage);
                        isChanged = true;
                    }
                }

                // A change means no current car class or a different car class id; an unchanged
                // class leaves the price untouched.
                if (carClassObj != null && (getReservation().getCarClass() == null ||!getReservation().getCarClass().getCarClass().getCarClassId().equals(carClassObj.getCarClass().getCarClassId()))) {
                    if (getContext() != null)
                        AnalyticUtils.logEvent(getContext(), EventType.CHANGE_CAR_CLASS);

                    // The flag passed is whether the reservation is still NEW.
                    getReservation().setCarClass(carClassObj,
                            (getReservation().getStatus() == Reservation.ReservationStatus.NEW)

                    );
                    isChanged = true;
                    checkChangesAndShowPrice(getReservation());
                }

                // Submitted rides are saved at once; NEW rides wait for the request button.
                if (isChanged && getReservation().getStatus() != Reservation.ReservationStatus.NEW) {
                    createUpdateReservation(getReservation(), "CarClassDlg.onDataChenged()");
                }
                // Marked confirmed even when nothing changed, so the check does not ask again.
                getReservation().setPassengerAndLuggageConfirmed(true);
            }
        }

        @Override
        public void onCancel() {

        }

    };

    /**
     * Set when markers are redrawn while the panel is being dragged; the slide listener redraws
     * them once the panel settles.
     */
    private boolean markersPinGoogleMapBordersShouldBeModifide = false;

    /**
     * Reused unless absent or no longer showing, so repeated price errors do not stack dialogs.
     */
    private MessageDialog wrongPUAddressDialog = null;

    /**
     * Opens the secondary action card or closes it when already visible.
     */
    private View.OnClickListener secondaryButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (secondaryActionButtonContainer.getVisibility() == View.VISIBLE) {
                hideCardViewWithActionButtons();
            } else {
                showCardViewWithActionButtons();
            }
        }
    };

    /********** Call on Arrived ***************************/

    private View.OnClickListener customerArrivedClickListener = new View.OnClickListener() {
        // Confirms the customer has collected luggage, marks them arrived on the server and
        // refreshes buttons; entering LOOKING_FOR_A_DRIVER opens the job map.
        @Override
        public void onClick(View view) {
            hideCardViewWithActionButtons();
            new QuestionYesNoDlg(getActivity()).show("Confirm job changes", "Have you picked your luggage and ready to go?", new QuestionYesNoDlg.Callback() {
                @Override
                public void onOk() {
                    try {
                        getProgressActivity().showProgress();
                        // On success the returned reservation is stored and buttons are rebuilt;
                        // on error progress is hidden and a toast shown if still attached.
                        ReservationUtils.setCustomerArrived(getActivity(), getReservation(), new ReservationUtils.CustomerArrivedCallback() {
                            @Override
                            public void onSuccess(Reservation reservation) {
                                new DbProvider(getActivity()).saveReservation(reservation);
                                getProgressActivity().hideProgress();
                                setCurrentActionButton(getReservation());
                                if (getActivity() instanceof IReservationActivity && reservation.getStatus() == Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER) {
                                    ((IReservationActivity) getActivity()).showJobMap(getReservation());
                                }
                            }

                            @Override
                            public void onError(String error) {
                                getProgressActivity().hideProgress();
                                if (getActivity() != null) {
                                    ToastUtils.showError(getActivity(), "Server is unavailable, try again later", Toast.LENGTH_SHORT);
                                }
                                Logger.print(TAG, "Can not set arrived flag : " + error);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
    };

    private View.OnClickListener cancelReservationOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Cancelling is not allowed in this status: offer to call the dispatcher instead
            if (isDispatcherPhoneNumberExist(getContext(), getReservation())
                    && (getReservation().getStatus() == Reservation.ReservationStatus.ON_LOCATION && !initParam.isShowCancelCarOnLocation()
                    || getReservation().getStatus() == Reservation.ReservationStatus.CAR_ASSIGNED && !initParam.isShowCancelCarAssigned())) {
                hideCardViewWithActionButtons();
                showCallDispatcherOnErrorDialog("Cancel Ride", "To cancel this job", getReservation());
            } else {
                // Cancellation allowed here: the confirm dialog's OK cancels through the action
                // manager, whose callback unblocks the UI.
                new CancelJobDlg(getActivity()).show(new CancelJobDlg.Callback() {
                    @Override
                    public void onOk() {
                        getReservationActionManager().cancelReservation(getReservation(), ReservationMapFragment.this, reservationActionManagerCallback);
                    }

                    @Override
                    public void onCancel() {
                        // The UI is re-enabled if the user backs out of cancelling.
                        setUIElementsEnabled(true);
                    }
                });
            }
        }
    };

    /**
     * Status for which etaMonitorCount is counting; a different status resets the count to zero.
     */
    private Reservation.ReservationStatus prevStatus = null;

    /**
     * Set once the address bar has settled with addresses (IN_ACTIVE); back then asks before
     * discarding, and marker replays after panel drags are allowed. resetReservationFragmentUI
     * clears it.
     */
    private boolean requestToCreateNewReservationHaveToBeAsked = false;

    /**
     * Receives load, camera-move and address events from the map view.
     */
    private IMobileMapView.MobileMapViewCallback mobileMapViewCallback = new IMobileMapView.MobileMapViewCallback() {
        @Override
        public void onMapLoaded() {
            // Runs only for the first load; later loads return at once.
            if (isMapLoaded()) return;

            setMapLoaded(true);

            double latitude = mapView.getCameraPosition().latitude;
            double longitude = mapView.getCameraPosition().longitude;

            // Start the Geocoder thread after 500ms
            handler.postDelayed(
                    new GeocoderRunnableAfterStop(
                            latitude,
                            longitude),
                    500);

            // Cars are requested for the initial camera center right away, without waiting for the
            // delayed geocoding.
            Location _loc = new Location("");
            _loc.setLatitude(latitude);
            _loc.setLongitude(longitude);
            presenter.showCarsForLocation(_loc);

            // Show the Reservation from the Form (fill fields, add markers, draw Polyline, etc)
            if ((getReservation() != null)
                    && getReservation().hasAddress()
                    && getReservation().getStatus() != Reservation.ReservationStatus.NEW) {
                // Only a submitted reservation with an address is drawn at load; a NEW one is
                // drawn once its addresses settle.
                moveToLocationOnMapAndDrawMarkers(getReservation());
                initializeUIData(getReservation(), false);
            }
        }

        @Override
        public void onStartMovingMap() {
            // Logged to tell user gestures apart from programmatic moves.
            Logger.print("LSMap", "Start moving map , byUser = " + mapView.isMovingByUser());

            // Start center is recorded only when the Google map exists; otherwise the stop check
            // compares against the previous start.
            if (mapView != null && mapView.getGoogleMap() != null) {
                startMovingMapLocation = new Location("Start Moving Map location");
                startMovingMapLocation.setLatitude(mapView.getCameraPosition().latitude);
                startMovingMapLocation.setLongitude(mapView.getCameraPosition().longitude);
            }

            // While the autocomplete field is open the bar handles the move itself; the ETA and
            // target are left alone.
            if (getAddressBarView().getAddressBarState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_WITH_AUTOCOMPLETE) {// User typed in PU text field and clicked 'select on map' button
                getAddressBarView().onMapMoved();
                return;
            }

            // In the Edit-On-Map state the ActionBar is hidden while the map moves
            if (getAddressBarView().getAddressBarState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP) {
                ((ReservationActivity) (getActivity())).hideActionBar();
            }

            // ETA saved before it is cleared so a move that ends close to the start can restore
            // it.
            etaHolder = getMapTargetView().getEta();

            // The moving flag, ETA clearing and bar hiding run on the next main-thread pass.
            handler.post(() -> {
                setMapDidFinishMoving(false);
                if (getMapTargetView().getEta() > 0) {
                    getMapTargetView().setEta(-1);
                }

                getAddressBarView().hideAddressBar();
            });
            getMapTargetView().setViewState(IMapTargetView.ViewState.ADDRESS_SEARCH);
        }

        // Shows the action bar and address bar again and decides whether the ETA saved at move
        // start still applies.
        @Override
        public void onStopMovingMap(boolean isMovingByUser) {
            Logger.print("LSMap", "Stop moving map isByUser = " + isMovingByUser);
            setMapDidFinishMoving(true);
            ((ReservationActivity) (getActivity())).showActionBar();
            getAddressBarView().showAddressBar(isMovingByUser);

            if (mapView != null && mapView.getGoogleMap() != null) {
                Location _loc = new Location("");
                _loc.setLatitude(mapView.getCameraPosition().latitude);
                _loc.setLongitude(mapView.getCameraPosition().longitude);

                // A move of more than 15 distance units leaves the pin's ETA cleared; a smaller
                // move restores the saved ETA and refreshes the target pane.
                if (isLocationChange(startMovingMapLocation, _loc)) {
                } else {
                    getMapTargetView().setEta(etaHolder);
                    editOnMapTargetViewDisplay();  //Refresh pane below the target
                }
            }
        }

        // Every camera step updates the location and car display; geocoding is scheduled only in
        // edit-on-map mode.
        @Override
        public void onCameraPositionChanged(double latitude, double longitude) {
            if ((addressBarView != null) && (addressBarView.getAddressBarState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP)) {
                // Each step posts a geocoder run for its own coordinates;
                // GeocoderRunnableAfterStop acts only if the camera is still there 500 ms later,
                // so only the final position is geocoded.
                handler.postDelayed(
                        new GeocoderRunnableAfterStop(
                                latitude,
                                longitude),
                        500);

            }

            // The existing Location object is changed in place, so setCurrentLocation's
            // notifications to the address bar and presenter are not repeated.
            getCurrentLocation().setLatitude(latitude);
            getCurrentLocation().setLongitude(longitude);

            presenter.showCarsForLocation(getCurrentLocation());
            presenter.showEta();

        }

        @Override
        public void setCurrentAddress(Ws_Address address) {
            ReservationMapFragment.this.setCurrentAddress(address);

        }
    };

    /**
     * previousState of the last panel transition, read on the next transition to tell whether
     * COLLAPSED came from EXPANDED.
     */
    private SlidingUpPanelLayout.PanelState prevSolidState = null;

    /**
     * Keeps map interception, padding, driver view and arrows in step with the panel and pushes
     * the panel back to the wanted state after user drags.
     */
    private SlidingUpPanelLayout.PanelSlideListener panelSlideListener = new SlidingUpPanelLayout.PanelSlideListener() {
        @Override
        public void onPanelSlide(View view, float slideOffset) {
            // Touches on the map are intercepted once the panel covers more than 10% of its
            // travel.
            mapInterruptLayout.setInterruptTouchEvents(slideOffset > 0.1f);
            setSlidingPanelExpanded(slideOffset >= 0.9f);
            // Map bottom padding follows the panel's parallax offset so map controls stay visible.
            mapView.setMapBottomPadding(getPanelLayout().getCurrentParallaxOffset());

            if (getReservation() != null) {
                if (getReservation().getStatus() == Reservation.ReservationStatus.PICKED_UP ||
                        getReservation().getStatus() == Reservation.ReservationStatus.DROPPED_OFF ||
                        getReservation().getStatus() == Reservation.ReservationStatus.CANCELLED) {
                    // For finished or picked-up rides the driver view collapses over the first 60%
                    // of the slide: offset 0.3 gives 0.5, 0.6 and beyond give 1.
                    movingJobDetailsPanel.setDriverViewlCollapsing((float) Math.min(slideOffset / 0.6f, 1));
                } else {
                    movingJobDetailsPanel.setDriverViewlCollapsing(1);
                }
            }

            // Coupon code fades in with the slide offset.
            movingJobDetailsPanel.setCouponCodeViewAlpha(slideOffset);
        }

        @Override
        public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
            Logger.print("LSPanel", "onPanelStateChanged " + "prevState = " + previousState + " new state = " + newState);

            // EXPANDED shows the down arrow; any settled state other than EXPANDED shows the up
            // arrow; DRAGGING changes neither.
            if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                hideShowSlidingPanelArrowIconDown.setVisibility(View.VISIBLE);
                hideShowSlidingPanelArrowIconUp.setVisibility(View.GONE);
            } else if (newState != SlidingUpPanelLayout.PanelState.DRAGGING) {
                hideShowSlidingPanelArrowIconDown.setVisibility(View.GONE);
                hideShowSlidingPanelArrowIconUp.setVisibility(View.VISIBLE);
            }

            // Prepare the moving panel once, on the first state change
            if (!isMovingPanelPreparedForShowing) {
                // Fills the panel with the NEW reservation's data before it is first seen.
                prepareMovingPanelForFirstAppearanceOnNewReservation();
                isMovingPanelPreparedForShowing = true;
            }

            // Panel collapsed from a state other than expanded: redraw the markers
            if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED && prevSolidState != SlidingUpPanelLayout.PanelState.EXPANDED) {
                // Reaching COLLAPSED from anything but EXPANDED means the visible map area grew,
                // so markers and bounds are recomputed.
                moveToLocationOnMapAndDrawMarkers(getReservation());
            }

            // A marker redraw deferred during a drag is replayed once the panel settles in the
            // wanted state, given an address list in progress; the 1000 ms delay lets the map
            // adjust first.
            if (slidingPanelState == newState
                    && isRequestToCreateNewReservationHaveToBeAsked()
                    && isMarkersPinGoogleMapBordersShouldBeModifide()) {
                setMarkersPinGoogleMapBordersShouldBeModifide(false);
                handler.postDelayed(() -> { //allow a 1000ms delay to adjust the map
                    moveToLocationOnMapAndDrawMarkers(getReservation());
                }, 1000);
            }

            prevSolidState = previousState;

            // Transient states, EXPANDED and the wanted state are accepted; any other settled
            // state (for example HIDDEN after a fling when COLLAPSED is wanted) is reverted on the
            // next main-thread pass.
            if (newState == SlidingUpPanelLayout.PanelState.DRAGGING || newState == SlidingUpPanelLayout.PanelState.ANCHORED || getSlidingPanelState() == newState || newState == SlidingUpPanelLayout.PanelState.EXPANDED) {

                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    slidingPanelState = getSlidingPanelState();
                }
            } else {
                // Restore the expected panel state a little later
                handler.post(() -> {
                    getPanelLayout().setPanelState(getSlidingPanelState());
                    slidingPanelState = getSlidingPanelState();
                });

            }
            // Panel content is refreshed whenever the panel settles collapsed or expanded.
            if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED || newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                handler.post(() -> updatePanelLayout());
            }
        }
    };

    /**
     * Results of the payment and account pages opened from this fragment.
     */
    private IReservationActivity.PaymentOptionsCallback_v2 paymentOptionsCallback = new IReservationActivity.PaymentOptionsCallback_v2() {
        @Override
        public void onFOPActivityBack(IFOPActivity.FOPActivityMode fopActivityMode) {
            // Any held payment is dropped because the account flow did not finish through
            // onAccountRequirementsSelected.
            ReservationMapFragment.this.unblockUIAndShowSlidingPanelBack("paymentOptionsCallback onFOPActivityFinish()");
            paymentHolder = null;
            // Account requirement and account card pages change the job on the server, so it is
            // fetched again.
            switch (fopActivityMode) {
                case ACCOUNT_REQUIREMENTS_MODE:
                case ADD_CREDIT_CARD_FOR_ACCOUNT_MODE:
                    getLatestReservationFromServer(getReservation());
                    break;
                default:
                    break;
            }
        }

        // Applies the account, its requirements and the payment held by onAccountSelectedAsFop,
        // then checks car class and coupon.
        @Override
        public void onAccountRequirementsSelected(Ws_MobileAccount account, PaymentObj paymentObj, boolean isFromDialog) {
            getReservation().setAccountDispId(account.getAccountDispId());
            getReservation().setAcctReq(account.getReqs());
            // paymentHolder is non-null only when the account flow started from
            // onAccountSelectedAsFop.
            if (paymentHolder != null) {
                getReservation().setPayment(paymentHolder);
            }
            // A true result from the account check opens the car class dialog for the account.
            if (CompanyAccountUtils.checkAcctPaymentMatchCarClass(getActivity(), getReservation(), account)) {
                handleAcctPaymentNotMatchCarClass(getContext(), getReservation(), null);
            }
            verifyCoupon();
            // For NEW rides the toolbar shows the selected account's company icons.
            if (getReservation().getStatus() == Reservation.ReservationStatus.NEW && getActivity() != null && getActivity() instanceof IReservationActivity) {
                if (account != null) {
                    ((IReservationActivity) (getActivity())).setToolbarCompanyIcons(
                            IconUtils.getCompIconByType(getActivity(), IconUtils.CompIconType.LEFT_SIDE_TOOLBAR_ICON, account.getCompId()),
                            IconUtils.getCompIconByType(getActivity(), IconUtils.CompIconType.TOOLBAR_ICON, account.getCompId()),
                            IconUtils.getCompIconByType(getActivity(), IconUtils.CompIconType.MENU_ICON, account.getCompId())
                    );
                }
            }

            // Selections from the dialog and changes to submitted rides are saved at once; others
            // only refresh the NEW ride's price.
            if (isFromDialog || (getReservation() != null && getReservation().getStatus() != Reservation.ReservationStatus.NEW))
                createUpdateReservation(getReservation(), "setMiscChargesSelected()");
            else
                recalculatePrice("FOP changed from dialog");
        }
    };

    /**
     * Payment built by onAccountSelectedAsFop while the account requirements page is open; applied
     * in onAccountRequirementsSelected and dropped when the account page returns.
     */
    private Ws_Payment paymentHolder = null;

    /**
     * Created lazily by getPaymentDialog and reused; onResume refreshes its options while it
     * shows.
     */
    private PaymentOptionsDialogNew paymentOptionsDialog = null;

    /**
     * Reacts to address bar modes: IN_ACTIVE copies addresses into the reservation, edit modes
     * hide the panel and clear the map, and each change sets car visibility.
     */
    private ILSMobileAddressBarView.MobileAddressBarListener mobileAddressBarListener
            = new ILSMobileAddressBarView.MobileAddressBarListener() {
        @Override
        public void onStateChanged(ILSMobileAddressBarView.LSAddressBarState state) {
            if (mapView != null) {
                // Search-result markers are cleared on every state change.
                mapView.clearListOfAddressMarkers();
            }
            Logger.print(TAG, Thread.currentThread().getId() + " " + state.toString());
            switch (state) {
                case IN_ACTIVE:
                    // Settled state: the target pin is hidden and the bar's addresses are copied
                    // into the reservation.
                    getMapTargetView().setViewState(IMapTargetView.ViewState.ADDRESS_SEARCH);
                    getMapTargetView().setVisibility(View.GONE);
                    List<Ws_Address> newAddresses = getAddressBarView().getAddresses();
                    updateReservationAddresses(newAddresses);
                    // If fixAddrList changed the list, or the counts differ, the bar is refreshed
                    // with the reservation's list and the rest of this state is skipped.
                    if (getReservation().fixAddrList()
                            || newAddresses.size() != getReservation().getAddrList().size()) {
                        getAddressBarView().setAddresses(
                                getReservation().getAddrList(),
                                getReservation().getStatus(),
                                true);
                        return;
                    } else {

                        // Prices are recalculated the first time a cloned reservation settles, and
                        // always when isAccessARide() holds.
                        if ((!isRequestToCreateNewReservationHaveToBeAsked() && getReservation().isCloned())
                                || appLocalDataSource.isAccessARide()) {
                            recalculatePrice("mobileAddressBarListener.onStateChanged(IN_ACTIVE) or is Access-A Ride");
                        }
                        // From here on back asks before discarding, and panel-drag marker replays
                        // are allowed.
                        setRequestToCreateNewReservationHaveToBeAsked(true);
                        setViews();
                        // Panel slides up 200 ms later so the bar layout settles first.
                        handler.postDelayed(() -> animateDetailsPanelUp(), 200);

                        if (getActivity() instanceof IReservationActivity) {
                            ((IReservationActivity) getActivity()).enableDrawer(false);
                        }
                        moveToLocationOnMapAndDrawMarkers(getReservation());
                    }

                    break;

                // Showing all addresses: no target pin and the panel collapses into view.
                case SHOW_ALL:
                    getMapTargetView().setVisibility(View.GONE);
                    showSlidingPanelWithAnimation();
                    break;

                // Typing an address: the panel and target are hidden and all markers removed.
                case EDIT_WITH_AUTOCOMPLETE:
                    getMapTargetView().setVisibility(View.GONE);
                    hideSlidingPanelWithAnimation();
                    getMapTargetView().setVisibility(View.GONE);
                    cleanMap();
                    break;

                // Picking on the map: the panel hides, markers are cleared and the camera goes to
                // the address being edited.
                case EDIT_ON_MAP:
                    hideSlidingPanelWithAnimation();
                    cleanMap();
                    moveToLocationOnMapAndDrawMarkers(getReservation(), addressBarView.getCurrentItemType());
                    break;
            }
            // NEW rides show nearby cars only while picking the pickup on the map; in-progress
            // rides with a car show that car with its ETA; others show none.
            if (ReservationUtils.isNewReservation(getReservation())) {
                mapView.setShowCarsOnMap(state == ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP &&
                        getAddressBarView().getAddressTypeOfCurrentSearchItem() == AddressItemView.AddressItemType.PICK_UP_ADDRESS_ITEM);
            } else {
                if (ReservationUtils.isReservationInProcessWithCarAssigned(getReservation())) {
                    showOneCarOnMapWithETA();
                    mapView.setShowCarsOnMap(true);
                } else {
                    mapView.setShowCarsOnMap(false);
                }
            }
        }

        @Override
        public void showProgress() {
            getProgressActivity().showProgress();
        }

        // Guarded because the bar may call this after the fragment is detached.
        @Override
        public void hideProgress() {
            if (getProgressActivity() != null) {
                getProgressActivity().hideProgress(false);
            }
        }

        // Opens the by-the-hour dialog, prefilled with the hours of an existing hourly drop-off;
        // 2.5 hours truncates to 2.
        @Override
        public void openByHourDialog() {
            int initialHours = 0;
            if (getReservation() != null
                    && getReservation().getDOAddress() != null
                    && getReservation().getDOAddress().isBthAddress()) {
                initialHours = (int) getReservation().getDOAddress().getHours();
            }
            new CarByHoursDlg2(getActivity()).show(
                    getReservation().getCarClass().getCarClass(),
                    getReservation().getPUAddress(),
                    getReservation().getDOAddress(),
                    initialHours,
                    getReservation(),
                    new CarByHoursDlg2.Callback() {
                        @Override
                        public void onOk(double price,
                                         int hours,
                                         Ws_CarClass carClass,
                                         CarByHoursDlg2.BTHItemWrapper itemWrapper) {
                            // The drop-off is replaced by an hourly address carrying the chosen
                            // hours.
                            Ws_Address bthAddress = new Ws_Address();
                            bthAddress.setBthAddress(true);
                            bthAddress.setHours(hours);

                            // A chosen town sets the town id and, if present, its area code; a
                            // chosen area sets its description, zone and code.
                            if (itemWrapper.type == Ws_BTHTownList.ListType.TOWN
                                    && itemWrapper.town != null) {
                                bthAddress.setApTown(itemWrapper.town.getTownDisplayId());
                                if (!StringUtils.isNullOrEmpty(itemWrapper.town.getAreaCd()))
                                    bthAddress.setAreaCode(itemWrapper.town.getAreaCd());
                            } else if (itemWrapper.type == Ws_BTHTownList.ListType.AREA
                                    && itemWrapper.area != null) {
                                bthAddress.setApTown(itemWrapper.area.getDescription());
                                bthAddress.setZoneId(itemWrapper.area.getZoneId());
                                bthAddress.setAreaCode(itemWrapper.area.getCode());
                            }

                            // The reservation is flagged hourly with the hours and car class from
                            // the dialog, and the company id from ReservationUtils.getCompId.
                            getReservation().setBTH(true);
                            getReservation().setBTHHoursAmount(hours);
                            getReservation().setCarClass(
                                    new CarClassObj(carClass,
                                            ReservationUtils.getCompId(
                                                    getActivity(),
                                                    getReservation())));

                            getReservation().setDOAddress(bthAddress);
                            // The bar is refreshed before the price is recalculated for the hourly
                            // ride.
                            getAddressBarView().setAddresses(
                                    getReservation().getAddrList(),
                                    getReservation().getStatus(),
                                    true);
                            recalculatePrice("CarByHoursDlg2.onOk");
                        }

                        @Override
                        public void onCancel() {
                            // A cancelled dialog on a ride flagged hourly whose drop-off is not an
                            // hourly address triggers a new price; only the payment info is
                            // refreshed on success.
                            if (getReservation().isBTH() && !getReservation().getDOAddress().isBthAddress()) {
                                getReservation().recalculatePrices(
                                        getActivity(),
                                        new Reservation.CalcPriceCallback() {
                                            @Override
                                            public void onSuccess(Ws_CarPrices prices) {
                                                movingJobDetailsPanel.setPaymentInfo(getReservation());
                                            }

                                            @Override
                                            public void onError(Ws_Base.ErrorType errorType, String resMsg) {

                                            }
                                        });
                            }
                        }
                    });
        }

        @Override
        public void cancelByHourMode() {
            // Leaving hourly mode replaces the drop-off with an address built by Ws_Address(true).
            getReservation().setDOAddress(new Ws_Address(true));
        }

        @Override
        public void askBuildingNumber(Ws_Address wsAddress, boolean isPickUpAddress, ShowAddressCheckDialog dialogShowListener) {
            // Delegates to showAddressCheckDialog; the boolean is passed as its geocoder check
            // flag.
            showAddressCheckDialog(wsAddress, isPickUpAddress, dialogShowListener);
        }

        // Shows geocoder matches for typed text: a single match centers the map on it, several
        // draw markers and fit them with the current location.
        @Override
        public void confirmAddressOnScreen(List<Ws_Address> listOfFoundAddresses) {
            if (mapView != null && getContext() != null) {
                if (listOfFoundAddresses != null) {
                    String autocompleteSort = initParam.getStringToSortGeocoderResultsForJLimoDBAutocomplete();
                    // An empty configured filter string means no city filter.
                    if (autocompleteSort == null || autocompleteSort.equals("")) {
                        autocompleteSort = null;
                    }

                    if (listOfFoundAddresses != null && listOfFoundAddresses.size() > 0) {
                        List<LatLng> latLngs = getCoordsForListOfAddresses(listOfFoundAddresses, autocompleteSort);
                        if (latLngs.size() == 1) {
                            moveToSelectedLocationWithAnimation(latLngs.get(0));
                            // Bounds around the match are widened by
                            // GPSUtils.createBoundsWithMinDiagonal with the given arguments and
                            // animated with 120 px padding over 600 ms.
                            LatLngBounds bounds = GPSUtils.createBoundsWithMinDiagonal(
                                    getBuilderForCoordinates(latLngs, null), 2000, 1000, -1000, -1000);
                            mapView.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 120), 600, null);
                        } else if (latLngs.size() > 1) {
                            mapView.drawAddressMarkersOnMap(listOfFoundAddresses);
                            LatLngBounds bounds = GPSUtils.createBoundsWithMinDiagonal(
                                    getBuilderForCoordinates(latLngs, new LatLng(getCurrentLocation().getLatitude(), getCurrentLocation().getLongitude())),
                                    2000, 1000, -1000, -1000);

                            mapView.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 120), 600, null);

                        }

                        // The "confirm address" toast appears 500 ms later, after the camera
                        // starts moving.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showNotification(getContext(), "Confirm address on map", Toast.LENGTH_LONG);
                            }
                        }, 500);

                    } else {
                        // Reached when the list is empty; a null list shows nothing.
                        ToastUtils.showNotification(getContext(), "Address not found", Toast.LENGTH_LONG);
                    }
                }
            }
        }

        @Override
        public void onRoundTripChecked(boolean isChecked) {
            // The round-trip flag lives on the job object; without one the bar is reset instead.
            if (getReservation() != null && getReservation().getJobObj() != null) {
                getReservation().getJobObj().setRoundTrip(isChecked);
                recalculatePrice("LsAddressBarListener");
            } else {
                getAddressBarView().resetAddressView();
            }
        }

        @Override
        public Date getReservationDateTime() {
            // ASAP rides report no date.
            return getReservation().isASAP() ? null : getReservation().getReqDatetime();
        }

        @Override
        public void onAutocompleteSelected() {
            if (getActivity() != null)
                ((ReservationActivity) getActivity()).openAutocompleteWebView();
        }

        // Autocomplete metrics are passed unchanged to the presenter.
        @Override
        public void logAutocompleteEvent(String description, int eventType, int queryDurationMs, long responseSize,
                                         String typedText, String appMsgId, String distanceMethod) {
            presenter.onAutocompleteLogReady(description, eventType, queryDurationMs, responseSize,
                    typedText, appMsgId, distanceMethod);
        }

        @Override
        public Location getCurrentLocation() {
            return ReservationMapFragment.this.getCurrentLocation();
        }

        // While the drop-off item is selected, the map zooms two levels wider than the configured
        // zoom, for example 15 to 13.
        @Override
        public void onDoMapClicked() {
            if (addressBarView.getCurrentItemType() == AddressItemView.AddressItemType.DROP_OFF_ADDRESS_ITEM &&
                    mapView != null && mapView.getGoogleMap() != null) {
                float mobileZoomLevel = (float) AppState.getInitParameters(getContext()).getMobileZoomLevel();
                // an unset zoom level falls back to 15
                mobileZoomLevel = mobileZoomLevel - 0 < 0.001 ? 15 : mobileZoomLevel;
                float newZoomLevel = mobileZoomLevel - 2;
                mapView.getGoogleMap().animateCamera(CameraUpdateFactory.zoomTo(newZoomLevel));
            }
        }

        // Keeps addresses whose city contains the filter; addresses without a city are always
        // dropped. If the filter leaves nothing, the method calls itself once with no filter.
        private List<LatLng> getCoordsForListOfAddresses(List<Ws_Address> listOfFoundAddresses, String filterByCity) {
            List<LatLng> listOfCoords = new ArrayList<>();
            for (Ws_Address address : listOfFoundAddresses) {
                if (address.getCity() != null && (filterByCity == null || address.getCity().contains(filterByCity))) {
                    listOfCoords.add(new LatLng(address.getLat(), address.getLon()));
                }
            }
            // making more wide search if sorted list empty
            if (listOfCoords.size() == 0 && filterByCity != null) {
                listOfCoords = getCoordsForListOfAddresses(listOfFoundAddresses, null);
            }
            return listOfCoords;
        }
    };

    /**
     * Status the ride had before its last status change; reservationStatusChanged animates only
     * when the incoming previous status differs from it.
     */
    private Reservation.ReservationStatus previousStatusOfCurrentReservation = Reservation.ReservationStatus.NEW;

    /**
     * Registered on the reservation while the UI shows it; initializeUIData removes and re-adds
     * it, and onPause removes it.
     */
    private Reservation.ReservationListener reservationListener = new Reservation.ReservationListener() {

        @Override
        public void onReservationReset() {

        }

        // Cars shown on the map are filtered to the new car class; a null class removes the
        // filter.
        @Override
        public void onCarClassChanged(Reservation reservation, CarClassObj carClassWS) {
            if (carClassWS != null && carClassWS.getCarClass() != null) {
                mapView.setCarClassIdFilter(carClassWS.getCarClass().getCarClassId());
            } else {
                mapView.setCarClassIdFilter(null);
            }
            presenter.showCarsForLocation(ReservationMapFragment.this.getCurrentLocation());
        }

        // Applies one reservation change to the panel, recalculating prices where the change
        // affects them, then saves submitted rides.
        @Override
        public void onReservationDataChanged(Reservation reservation, Reservation.ReservationDataType dataType) {
            Logger.print(TAG, "ReservationDataChanged type = " + dataType);
            // Throws when called with a null reservation.
            assertNull(reservation);

            // Address and driver picture changes do not set the changed-by-user flag here; every
            // other type does.
            if (dataType != Reservation.ReservationDataType.PU_ADDR &&
                    dataType != Reservation.ReservationDataType.DO_ADDR &&
                    dataType != Reservation.ReservationDataType.STOP_ADDR &&
                    dataType != Reservation.ReservationDataType.DRIVER_PICTURE) {
                reservation.setChangedByUser(true);
            }

            switch (dataType) {
                case CAR_CLASS:
                    // The panel shows the new class and redraws its view.
                    movingJobDetailsPanel.setCarClass(reservation.getCarClass().getCarClass());
                    movingJobDetailsPanel.invalidateCarClassView();
                    break;

                case DRIVER_PICTURE:
                    movingJobDetailsPanel.setDriverPicture(reservation);
                    break;

                case REQ_DTM:
                    // A new pickup time can change the price, so prices are recalculated along
                    // with the date view.
                    recalculatePrice("reservationListener.onReservationDataChanged(DAY_TIME)");
                    updateDateTimeUIPanel(reservation);
                    movingJobDetailsPanel.invalidateDateView();
                    break;

                case COMPANION_COUNT:
                    movingJobDetailsPanel.setCompanionCount(reservation.getCompanionCount());
                    // In isAccessARide() mode a companion change may require switching away from
                    // the "WC" class before the new price.
                    checkCarClassAfterDataChanged();
                    recalculatePrice("reservationListener.onReservationDataChanged(COMPANION_COUNT)");
                    break;

                case PCA_COUNT:
                    movingJobDetailsPanel.setPcaCount(reservation.getPcaCount());
                    checkCarClassAfterDataChanged();
                    recalculatePrice("reservationListener.onReservationDataChanged(PCA_COUNT)");
                    break;

                case COUPON:
                // Address and coupon changes reprice only when there is a drop-off; otherwise the
                // price is cleared.
                case PU_ADDR:
                case STOP_ADDR:
                case DO_ADDR:
                case ADDRESSES_ANY:
                    if (ReservationUtils.hasDropOffAddress(reservation)) {
                        recalculatePrice("reservationListener.onReservationDataChanged(ADDRESS)");
                    } else {
                        movingJobDetailsPanel.setPriceToDisplay(null);
                    }
                    break;

                case PAYMENT:
                    recalculatePrice("reservationListener.onReservationDataChanged(PAYMENT)");
                    movingJobDetailsPanel.setPaymentInfo(reservation);
                    break;
                case MISC_CHRG:
                    // A misc charge change reprices and redraws class and charge details.
                    recalculatePrice("reservationListener.onReservationDataChanged(MISC_CHARGE)");
                    movingJobDetailsPanel.setCarClass(reservation.getCarClass().getCarClass());
                    movingJobDetailsPanel.setMishChargeDetailsByReservation(reservation);
                    break;

            }
            // Submitted rides save every user change at once; the flag is then cleared so the save
            // does not trigger another.
            if (reservation.isChangedByUser() && reservation.getStatus() != Reservation.ReservationStatus.NEW) {
                createUpdateReservation(reservation, "onReservationDataChanged()");
                reservation.setChangedByUser(false);
            }
            // Buttons are rebuilt after each change since several depend on reservation data.
            setCurrentActionButton(reservation);
        }
    };

    private IMapTargetView.TouchListener mapTargetViewTouchListener = new IMapTargetView.TouchListener() {
        @Override
        public void onTouch(IMapTargetView targetView, IMapTargetView.ViewState currentTargetViewState) {
            // A tap on the target pin starts verification of the address under it.
            startAddressVerification(targetView, currentTargetViewState);
        }
    };

    /**
     * Creates the fragment with its argument key set to a null string.
     */
    public static Fragment getInstance() {
        Fragment fragment = new ReservationMapFragment();
        Bundle bundle = new Bundle();
        bundle.putString("RESERVATION_MAP_FRAGMENT_ARGS", null);
        fragment.setArguments(bundle);
        return fragment;
    }

    public boolean isMapLoaded() {
        return mapLoaded;
    }

    public void setMapLoaded(boolean mapLoaded) {
        this.mapLoaded = mapLoaded;
    }

    //*************************************************
    //          Fragment State Callbacks
    //*************************************************

    @Override
    public void onAttach(Context context) {
        // Fields marked @Inject are filled here, so all later lifecycle steps can use them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
        Timber.i("onAttach ...");
        if (context instanceof Activity) mActivity = (Activity) context;

        // The host activity must implement ReservationFragmentNewUICallback; otherwise attaching
        // fails with a RuntimeException.
        if (!(getActivity() instanceof ReservationFragmentNewUICallback)) {
            throw new RuntimeException("Activity must implement fragment callback");
        }
        reservationFragmentNewUICallback = (ReservationFragmentNewUICallback) getActivity();
    }

    @Override
    public void onStop() {
        super.onStop();
        Timber.i("onStop");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Activity and action manager are dropped so a later attach builds a manager with the new
        // context.
        mActivity = null;
        reservationCheckManager = null;
        Timber.i("onDetach...");
    }

    @Override
    public void onStart() {
        super.onStart();

        // The ViewModel is scoped to this fragment; obtained in onStart, it exists before
        // showCashPopup can run from a status change.
        viewModel = new ViewModelProvider(this).get(ReservationMapViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Initialize view
        View view = inflater.inflate(R.layout.fragment_reservation_map_newui, container, false);

        // Binds every @BindView field and @OnClick method to the inflated layout.
        ButterKnife.bind(this, view);

        // check if Google Play services are available
        if (!GoogleApiUtils.checkGooglePlayServicesAvailableNoDialog(getActivity())) {
            getActivity().finish();
        }


        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        // May be null when the network provider has no last fix; onResume then fills in a
        // location.
        setCurrentLocation(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));

        // The round-trip option is shown only when round trips are enabled.
        if (initParam.isEnableRoundTrips()) {
            getAddressBarView().setRoundTripAvailable(true);
        } else {
            getAddressBarView().setRoundTripAvailable(false);
        }

        getAddressBarView().setMaxStopsAmount(initParam.getMaxStops());

        // The address bar does its own lookups with the services injected here.
        getAddressBarView().setSellarelApiService(sellarelApiService);
        getAddressBarView().setJlimoApiService(jlimoApiService);
        getAddressBarView().setWsjsonApiService(lazyWsjsonPlaceApi);
        getAddressBarView().setUserDataSource(userDataSource);

        mainActionButtonContainer.setSecondaryButtonOnClickListener(secondaryButtonOnClickListener);
        // The secondary action card starts hidden and is toggled by the main container's secondary
        // button.
        secondaryActionButtonContainer.setVisibility(View.GONE);

        movingJobDetailsPanel.setDriverViewVisible(false);
        movingJobDetailsPanel.setMiscChargeViewVisible(false);

        // Routes every panel tap to the matching dialog or page.
        movingJobDetailsPanel.setCallback(new JLimoBottomSlidingJobDetailsPanelView.JLimoBottomSlidingJobDetailsPanelViewCallback() {
            @Override
            public void onMiscChargeClicked() {
                // Misc charge taps are ignored while that view is disabled.
                if (movingJobDetailsPanel.isMiscChargeViewEnabled()) {
                    openMiscChargePage(getReservation(), false);
                }
            }

            @Override
            public void onPromoCodeViewClicked() {
                startPromoCodeDialog();
            }

            @Override
            public void onDateViewClicked() {
                startDateTimeDialog(getContext(), getReservation());
            }

            @Override
            public void onAddCommentViewClicked() {
                startAddDriverCommentDialog();
            }

            @Override
            public void onPreferredDriverViewClicked() {
                startPreferredDriverDialog();
            }

            @Override
            public void onAddPickUpViewClicked() {
                startAddPickupOnInstructionsDialog();
            }

            @Override
            public void onCarClassViewClicked() {
                startCarClassDialog(getReservation());
            }

            @Override
            public void onChangeCustomerInfoViewClicked() {
                startChangeCustInfoDialog();
            }

            @Override
            public void onCarPriceChanged(boolean needToShowCarClassDialog) {
                if (needToShowCarClassDialog) {
                    startCarClassDialog(getReservation());
                }
            }

            @Override
            public void openFareDescDialog(List<Ws_FareItem> fareDescrList, Ws_Fare fare) {
                // Skipped when detached; a positive coupon amount is copied into the fare before
                // display.
                if (getContext() != null) {
                    if ((getReservation().getCoupon() != null) && (getReservation().getCoupon().getCouponAmt() > 0)) {
                        fare.setCouponAmount(getReservation().getCoupon().getCouponAmt());
                    }
                    // A zero base fare changes the fourth argument passed to the fare dialog.
                    if (fare.getBaseFare() == 0) {
                        new FareDescriptionDialog(getActivity()).show(fare, true, initParam.isShowSubTotalOnUnfinishedJob(), true, fareDescrList);
                    } else {
                        new FareDescriptionDialog(getActivity()).show(fare, true, initParam.isShowSubTotalOnUnfinishedJob(), false, fareDescrList);
                    }
                }
            }

            @Override
            public void onPaymentOptionsSelected() {
                openPaymentOptionDialog(getReservation(), "Pay with", false, null);
            }

            @Override
            public void openCouponDialog() {
                startPromoCodeDialog();
            }

            @Override
            public void onShowPricingPolicy() {
                // The pricing policy page URL carries the customer id and company id as query
                // parameters.
                Bundle br = new Bundle();
                br.putString(WebViewActivity.TITLE, "Pricing Policy");
                br.putInt("jobId", getReservation().getJobId());
                br.putString(WebViewActivity.URL, Config.getPricingPolicyUrl() + "?custId=" + getReservation().getCustId() + "&compId=" + ReservationUtils.getCompId(getActivity(), getReservation()));
                br.putBoolean(WebViewActivity.HIDE_NAV_BAR, true);
                Intent i = new Intent(getContext(), WebViewActivity.class);
                i.putExtra("ARGS", br);
                startActivity(i);
            }

            @Override
            public void onCompanionClicked() {
                // Wheel values run 0 to maxCompanions; with the default of 2 the keys are "0", "1"
                // and "2", formatted with an English locale.
                HashMap<String, Integer> companionsMap = new HashMap<>();
                for (int i = 0; i <= maxCompanions; i++) {
                    companionsMap.put(String.format(new Locale("EN"), "%d", i), i);
                }

                SingleValueWheelPickerDialog<Integer> companionPickerDlg = new SingleValueWheelPickerDialog<>(getContext());
                companionPickerDlg.setTitle("Companions");
                companionPickerDlg.setSubscriber(selectedNumber -> reservation.setCompanionCount(selectedNumber));
                companionPickerDlg.show(companionsMap, reservation.getCompanionCount());
            }

            @Override
            public void onPcaClicked() {
                // Same wheel for PCAs, 0 to maxPCA inclusive; the selection goes to the
                // reservation field.
                HashMap<String, Integer> pcaMap = new HashMap<>();
                for (int i = 0; i <= maxPCA; i++) {
                    pcaMap.put(String.format(new Locale("EN"), "%d", i), i);
                }

                SingleValueWheelPickerDialog<Integer> pcasPickerDlg = new SingleValueWheelPickerDialog<>(getContext());
                pcasPickerDlg.setTitle("PCA's");
                pcasPickerDlg.setSubscriber(selectedNumber -> reservation.setPcaCount(selectedNumber));
                pcasPickerDlg.show(pcaMap, reservation.getPcaCount());
            }

            @Override
            public void mtaReservationOptionsClicked() {
                if (movingJobDetailsPanel.isMtaReservationOptionsEnabled()) {
                    openMiscChargePage(getReservation(), false);
                }
            }
        });

        // If the reservation has a car class and any class of its company has misc charges, the
        // misc charge view is shown.
        List<CarClassObj> carClassList = new DbProvider(getActivity()).getCarClasses(ReservationUtils.getCompId(getActivity(), getReservation()));
        if (getReservation() != null && getReservation().getCarClass() != null) {
            for (CarClassObj carClassObj : carClassList) {
                if ( (carClassObj != null)
                        && (carClassObj.getCarClass() != null)
                        && (carClassObj.getCarClass().getMiscChargeList() != null)
                        && (carClassObj.getCarClass().getMiscChargeList().size() > 0) ) {
                    movingJobDetailsPanel.setMiscChargeViewVisible(true);
                }
            }
        }

        // Panel sections follow the configuration flags.
        movingJobDetailsPanel.hidePrice(initParam.isHidePriceFromReservationScreen());
        movingJobDetailsPanel.showCouponCode(initParam.isShowCouponCodeOnPaymentView());
        movingJobDetailsPanel.showOnlyVerificationCodeOnPromoView(initParam.isShowCouponCodeOnPaymentView());
        movingJobDetailsPanel.showPromoCodeHint(initParam.isShowAddPromoCode());
        movingJobDetailsPanel.showCouponCodePaymentView(initParam.isShowCouponCodeOnPaymentView());
        movingJobDetailsPanel.showPromoCodeView(initParam.isShowCouponView());
        movingJobDetailsPanel.setPreferredDriverViewVisible(initParam.isMobileShowPreferredDriver());


        // Panel overlays the map with no shadow; height 0 until setMovingPanelHeight sets it; an
        // anchor point of 1.0 puts the anchored position at full expansion.
        getPanelLayout().addPanelSlideListener(panelSlideListener);
        getPanelLayout().setOverlayed(true);
        getPanelLayout().setShadowHeight(0);
        getPanelLayout().setPanelHeight(0);
        getPanelLayout().setAnchorPoint(1.0f);
        getPanelLayout().setParallaxOffset(-85);

        // Without a reservation the fragment takes the one the activity prepared for it.
        if (getReservation() == null) {
            setReservation(((ReservationActivity) getActivity()).getReservationToCreateFragment());
        }

        // Non-cloned reservations start with the panel hidden and sized for their status; cloned
        // ones keep the default panel setup.
        if (getReservation() != null && !getReservation().isCloned()) {
            setMovingPanelHeight(getReservation().getStatus());
            setSlidingPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }

        // Configuration chooses between "more/less" images and arrow icons for the panel toggle.
        if (initParam.isShowMoreLessOnSlidingPanel()) {
            hideShowSlidingPanelArrowIconUp.setImageDrawable(IconUtils.recolorSquareIconWithSize(getActivity(), "ic_more.png", (int) DisplayUtils.dp2pixel(getActivity(), 32)));
            hideShowSlidingPanelArrowIconDown.setImageDrawable(IconUtils.recolorSquareIconWithSize(getActivity(), "ic_less.png", (int) DisplayUtils.dp2pixel(getActivity(), 32)));
        } else {
            hideShowSlidingPanelArrowIconUp.setImageDrawable(IconUtils.recolorIcon(getActivity(), R.drawable.ic_keyboard_arrow_up_white_36dp));
            hideShowSlidingPanelArrowIconDown.setImageDrawable(IconUtils.recolorIcon(getActivity(), R.drawable.ic_keyboard_arrow_down_white_36dp));
        }

        // Keeps the toggle arrows above the panel and map.
        arrowUpDownWrapper.bringToFront();

        getAddressBarView().setMobileAddressBarListener(mobileAddressBarListener);

        // Buttons for the initial status are created before the view is returned.
        setCurrentActionButton(getReservation());


        // 60 dp location button image; below API 16 the older setBackgroundDrawable call is used.
        Drawable myLocationBtnDrawable = IconUtils.getDrawableFromBitmap(getActivity(), IconUtils.loadIcon(getActivity(), "go_to_location.png", (int) DisplayUtils.dp2pixel(getActivity(), 60), (int) DisplayUtils.dp2pixel(getActivity(), 60), IconUtils.ScaleMode.EXACTLY));
        if (myLocationBtnDrawable != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                myLocationBtn.setBackgroundDrawable(myLocationBtnDrawable);
            } else {
                myLocationBtn.setBackground(myLocationBtnDrawable);
            }
        }

        // touching the map collapses an expanded sliding panel
        mapInterruptLayout.setInterruptRLListener(() -> {
            // The expanded state is stored as wanted before collapsing, so the slide listener
            // accepts the collapse.
            if (isSlidingPanelExpanded()) {
                slidingPanelState = SlidingUpPanelLayout.PanelState.EXPANDED;
                setSlidingPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });



        ReservationMapFragment reservationMapFragment = this;

        // A touch outside the open action card closes it.
        mainRelativeLayout.setInterruptRLListener(() -> {
            reservationMapFragment.hideCardViewWithActionButtons();
        });

        // No ETA is shown on the pin until the presenter provides one.
        getMapTargetView().setEta(-1);

        // Map state saved by onSaveInstanceState under "mapViewSaveState" is restored here.
        Bundle mapViewSavedInstanceState = savedInstanceState != null ? savedInstanceState.getBundle("mapViewSaveState") : null;

        // Callback set before onInit so onMapLoaded reaches this fragment.
        mapView.setMobileMapViewCallback(mobileMapViewCallback);
        mapView.onInit(mapViewSavedInstanceState);

        getMapTargetView().setTouchListener(mapTargetViewTouchListener);
        getMapTargetView().setViewState(IMapTargetView.ViewState.ADDRESS_SEARCH);

        // From here on setReservation and setTitleGen update the views.
        setUIReady(true);

        movingJobDetailsPanel.setIsMTA(appLocalDataSource.isAccessARide());

        return view;
    }

    public void refreshReservation() {
        // With pauseTime zero, the next onResume does not ask about starting a new ride.
        pauseTime = 0;
    }

    //**********************************************************
    //       Member methods
    //**********************************************************

    private ILSMobileAddressBarView getAddressBarView() {
        return addressBarView;
    }

    private SlidingUpPanelLayout getPanelLayout() {
        return panelLayout;
    }

    public boolean isUIReady() {
        // A detached fragment reports not ready regardless of the flag.
        if (getActivity() == null) return false;
        return isUIReady;

    }

    private IMapTargetView getMapTargetView() {
        return mapTargetView;
    }

    public Location getCurrentLocation() {
        return currentLocation;
    }

    /**
     * The address bar and presenter are told before the field changes; null is passed on as is.
     */
    public void setCurrentLocation(Location currentLocation) {

        if (getAddressBarView() != null) {
            getAddressBarView().setLatestSearchLocation(currentLocation);
        }
        presenter.setCurrentLocation(currentLocation);

        this.currentLocation = currentLocation;
    }

    public void setUIReady(boolean uiReady) {
        isUIReady = uiReady;
    }

    public boolean isRestartProcessRunning() {
        return restartProcessRunning;
    }

    public void setRestartProcessRunning(boolean restartProcessRunning) {
        this.restartProcessRunning = restartProcessRunning;
    }

    public boolean isSlidingPanelExpanded() {
        return slidingPanelExpanded;
    }

    /**
     * Assigned only when the value actually changes.
     */
    public void setSlidingPanelExpanded(boolean slidingPanelExpanded) {

        if (this.slidingPanelExpanded != slidingPanelExpanded) {
            this.slidingPanelExpanded = slidingPanelExpanded;
        }
    }

    public synchronized SlidingUpPanelLayout.PanelState getSlidingPanelState() {
        return slidingPanelState;
    }

    /**
     * Ignored when the state is already wanted; otherwise the layout change is posted, map padding
     * adjusted at once, and the state stored even if a drag delays applying it.
     */
    @Override
    public synchronized void setSlidingPanelState(final SlidingUpPanelLayout.PanelState slidingPanelState) {

        if (slidingPanelState != this.slidingPanelState) {

            // the panel state is only applied while the panel is not being dragged
            if (getPanelLayout().getPanelState() != SlidingUpPanelLayout.PanelState.DRAGGING) {
                handler.post(() -> getPanelLayout().setPanelState(slidingPanelState));
            }

            // Padding and button margins follow the new state immediately, before the layout
            // animates.
            adjustGoogleBoundsAndMyLocationButtonPadding(slidingPanelState);

            this.slidingPanelState = slidingPanelState;
        }

    }

    /**
     * "Add car seat" tells the check task and opens the misc charge page with charges enabled;
     * "Continue" resumes the check with the reservation unchanged.
     */
    @Override
    public void showYesNoCarSeatDialog(Reservation reservation, RTCheckCarSeats.FragmentShowYesNoDialogCallback fragmentShowYesNoDialogCallback) {
        if (dlg == null) {
            dlg = new QuestionYesNoDlg(getContext());
        }
        dlg.show("Car seat", "Do you want to request car with car seat?", true, "Add car seat", "Continue", new QuestionYesNoDlg.Callback() {
            @Override
            public void onOk() {
                fragmentShowYesNoDialogCallback.onOpenCarSeatFragment();
                openMiscChargePage(reservation, true);
            }

            @Override
            public void onCancel() {
                fragmentShowYesNoDialogCallback.onContinue(reservation);
            }
        });
    }

    @Override
    public void showCVVDialog(Reservation reservation, RTCheckReservationRequirements.FragmentCVVDialogCallback fragmentCVVDialogCallback) {
        if (getContext() != null)
        {
            // An open dialog is dismissed before reuse so only one shows.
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
                    // A blank or whitespace-only CVV counts as cancelling.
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

    @Override
    public void showStreetBuildingNumberDialog(Reservation reservation, RTCheckReservationRequirements.FragmentStreetBuildingNumberDialogCallback callback) {

        // A new dialog is built each time; OK starts editing the selected address item.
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

    @Override
    public void showAirportInfoDialog(Reservation reservation, RTCheckPickupAddressAirport.FragmentAirportInFialogCallback fragmentAirportInFialogCallback) {
        // Meet and greet fields are shown when enabled and the pickup allows inside pickup; ASAP
        // rides pass no date.
        new AirportInfoDialog(getContext()).show(reservation.getPUAddress(), getReservation().isASAP() ? null : getReservation().getReqDatetime(), initParam.isMeetAndGreetEnabled() && !reservation.getPUAddress().isNoInsidePickup(), new AirportInfoDialog.Callback() {
            @Override
            public void onOk(Ws_Address address) {
                // Only a non-null address completes the check; a null one leaves the task waiting.
                if (address != null) {
                    reservation.setPUAddress(address);
                    fragmentAirportInFialogCallback.onSuccess(reservation);
                }
            }

            @Override
            public void onAirportFieldsNotSet() {
                // Missing airport fields cancel the reservation check.
                fragmentAirportInFialogCallback.onCancel();
            }
        });
    }

    /**
     * Car class step of the reservation checks: passengers and luggage are always written back,
     * the class only when its id changed, then the task continues.
     */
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

    /**
     * Sets map padding and the bottom margin of the location and ride-in-progress buttons for a
     * panel state, using the driver view height when that view is visible.
     */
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
                    // Top padding clears the address bar plus 100 dp, except in edit-on-map mode
                    // where it is 0.
                    float spaceFromTop = (addressBarView.getViewHeight() + DisplayUtils.dp2pixel(getActivity(), 100));
                    mapView.setGoogleMapPadding(
                            0,

                            (getAddressBarView().getAddressBarState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP ? 0 : (int) spaceFromTop),
                            0,

                            getPanelLayout().getPanelHeight() - (int) (DisplayUtils.dp2pixel(getActivity(), 25)));
                    // With a 400 px panel and 25 dp equal to 50 px, bottom padding is 350 px and
                    // the margin 400 px, since the added and subtracted 25 dp cancel.
                    marginButton = getPanelLayout().getPanelHeight() + (int) (DisplayUtils.dp2pixel(getActivity(), 25)) - (int) (DisplayUtils.dp2pixel(getActivity(), 25));

                    break;
                case ANCHORED:
                    float spaceFromTop1 = (addressBarView.getViewHeight() + DisplayUtils.dp2pixel(getActivity(), 100));
                    mapView.setGoogleMapPadding(
                            0,
                            getAddressBarView().getAddressBarState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP ? 0 : (int) spaceFromTop1,
                            0,
                            panelHeight - (int) (DisplayUtils.dp2pixel(getActivity(), 25)));
                    // Same as COLLAPSED but based on the driver view height when it is visible.
                    marginButton = panelHeight + (int) (DisplayUtils.dp2pixel(getActivity(), 25)) - (int) (DisplayUtils.dp2pixel(getActivity(), 25));

                    break;
                case HIDDEN:
                    // Hidden panel: buttons sit 25 dp above the bottom and the map has no bottom
                    // padding; EXPANDED leaves both margins at 0.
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

    /**
     * Makes a reservation current: null is ignored; otherwise the presenter is told, pending data
     * restored, route and dispatcher button reset, and the UI rebuilt when ready.
     */
    public void setReservation(Reservation reservation) {
        if (reservation != null) {

            if (presenter != null) {
                presenter.setReservation(reservation);
            }

            // A car class saved before an account page is put back into the incoming reservation.
            reservation = getPendingObj(false).restoreReservationPendingData(reservation);

            if (getContext() != null) {
                // saveReservationState runs only while a context is available.
                reservation.saveReservationState();
            }

            this.reservation = reservation;


            if (reservation.getStatus() != Reservation.ReservationStatus.NEW) {
                // The ride-in-progress pulse belongs to NEW rides only.
                stopRideInProgressButtonAnimation();
            }

            // Passing NEW clears any drawn route; status changes draw it again.
            drawDirectionsOnMapForDifferentStatuses(Reservation.ReservationStatus.NEW);
            setUpCallDispatcherButton(reservation);
            // Reset so the next status change of this reservation counts as new and animates the
            // panel.
            previousStatusOfCurrentReservation = Reservation.ReservationStatus.NEW;

            if (isUIReady()) {
                initializeUIData(reservation, true);
                setUIElementsToBeEnableToEdit(reservation);
            }


            if (getActivity() != null) {
                // The toolbar shows the icons of the payment's company when it has one.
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

        /**
         * Starts the pulsing of the ride-in-progress button; a second call while it runs does
         * nothing.
         */
        private synchronized void startRideInProgressButtonAnimation()
    {
        if(rideInProgressBtnAnimator != null)
        {
            return;
        }
        // fade the button in and out
        rideInProgressBtn.setVisibility(View.VISIBLE);
        // Alpha swings between 0.3 and 1.0 every 500 ms, reversing without end; each frame is
        // posted to the handler.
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

    /**
     * Stops the pulse, clears the animator so it can start again, and hides the button.
     */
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

    /**
     * Lets the caller suppress the start-new-ride question for one pause/resume cycle.
     */
    public void disableDialogForNewActivityOnLongPause(boolean isDisableDialogForLongWaiting) {
        this.isDisableDialogForLongWaiting = isDisableDialogForLongWaiting;
    }

    @Override
    public void onResume() {
        Timber.i("onResume: " + this.hashCode());
        // The order below matters: location state is settled before the camera is placed, and the
        // reservation is checked before the presenter resumes.
        mapView.onResumeView();
        // With isAccessARide(), the maximum PCA and companion counts come from the default account
        // stored as JSON; any failure only logs and keeps the defaults.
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
                                    // The PCA field appears only when the account allows at least
                                    // one PCA.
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

        // Any looking-for-a-driver overlay left from before is removed; it is shown again below if
        // the status calls for it.
        showLookingForADriver(false);

        // Paired with unregister in onPause so push events reach only a resumed fragment.
        EventBus.getDefault().register(this);

        // Both providers report every update, since minimum time and distance are 0.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, weakLocationListener);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, weakLocationListener);

        // Chooses the best last-known fix: a later provider replaces the choice only if more
        // accurate and within 5 minutes of it; a fix 3 minutes apart with 10 m against 50 m
        // accuracy wins, one 6 minutes apart does not.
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
            // A different profile now active means the payment is rebuilt from that profile's
            // default payment.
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

                    // Accounts take their company id from the stored JSON and use the display
                    // string as account id; other payments with a company use the parent account
                    // id; all else clears it.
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


        // Without a location the latest fix is used, or fixed fallback coordinates, and the camera
        // is placed there.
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

        // A camera with zero latitude or longitude is treated as unplaced.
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


        // An open payment dialog is refreshed since payments may have changed while paused.
        if (getContext() != null) {
            if (paymentOptionsDialog != null && paymentOptionsDialog.isShowing()) {
                paymentOptionsDialog.updatePaymentOptions(PaymentUtils.getAllPaymentOptionsForAllProfiles(getContext(), true));
            }
        }

        // After the first load, markers and bounds are redrawn on every resume.
        if (mapLoaded && getReservation() != null && getReservation().getAddrList() != null) {
            moveToLocationOnMapAndDrawMarkers(getReservation());
        }

        setViews();

        // With no reservation this returns without touching the views.
        initializeUIData(getReservation(), true);

        // Future rides may have new prices, so they are repriced on each resume.
        if (getReservation() != null &&
                getReservation().getStatus() == Reservation.ReservationStatus.FUTURE_SUBMITTED) {
            recalculatePrice("onResume()");
        }


        // The overlay is restored only while the ride is looking for a driver and the panel is
        // hidden.
        if (getReservation() != null
                && getReservation().getStatus() == Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER &&
                getPanelLayout().getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
            showLookingForADriver(true);

        }

        // Example: a NEW ride resumed 3 minutes after pausing asks, when the setting allows; under
        // 2 minutes, or for submitted rides, pauseTime is simply cleared.
        if (pauseTime > 0) {
            //show dialog to start with new ride and go to default location

            if (getReservation() != null
                    && getReservation().getStatus() == Reservation.ReservationStatus.NEW
                    && (System.currentTimeMillis() - pauseTime) > 1000 * 60 * 2L) {

                // The dialog is rebuilt when none exists or the activity changed, so it never
                // shows on an old window.
                if (startWithNewRideDialog == null || startWithNewRideDialogActivity != getActivity()) {
                    startWithNewRideDialog = new QuestionYesNoDlg(getActivity());
                    startWithNewRideDialogActivity = getActivity();
                }
                // Not shown twice; either answer clears pauseTime, and "Yes" also resets the
                // reservation.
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

        // super.onResume runs after the fragment's own setup, then the presenter resumes.
        super.onResume();
        presenter.onResume();
        // Server jobs are fetched again; checkForActiveRides acts only for NEW reservations.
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

        // No-op when the fragment is detached.
        if (mActivity != null) {
            ((IReservationActivity) mActivity).resetReservation();
        }
    }

    private void setViews() {
        // Throws when no reservation is set.
        assertNull(getReservation());
        switch (fragmentState) {
            case NEW_JOB:
                if (getReservation().hasAddress()) {
                    isMapLoaded();
                }
                break;
        }
    }

    /**
     * initializes UI fields , markers and  addresses remarks
     */
    private void initializeUIData(Reservation res, boolean isReferenceRes) {
        // Fills the panel, bar and map from res; isReferenceRes is passed to the address bar
        // unchanged.
        if (res != null) {
            //date & time
            updateDateTimeUIPanel(res);

            //car class
            checkCarClassOptions(res);

            // The listener is detached while the UI is filled and re-attached below, so events
            // raised during setup do not reach onReservationDataChanged.
            res.removeReservationListener(reservationListener);
            //price & currency
            checkChangesAndShowPrice(res);

            //status
            setTitleGen(res);

            //addresses
            if (res.getAddrList() != null)
                getAddressBarView().setAddresses(res.getAddrList(), res.getStatus(), isReferenceRes);


            //prices
            movingJobDetailsPanel.setMishChargeDetailsByReservation(res);

            //comments
            if (res.getComments() != null && !res.getComments().isEmpty())
                movingJobDetailsPanel.setTextComment(res.getComments());
            else
                movingJobDetailsPanel.setTextComment("");

            //pca and companion
            try {
                // Guarded because the PCA and companion fields may be missing in some layouts;
                // failures only log.
                movingJobDetailsPanel.setPcaCount(res.getPcaCount());
                movingJobDetailsPanel.setCompanionCount(res.getCompanionCount());
            } catch (Throwable e) {
                Logger.print(TAG, "error while setting pca and companion count on initial ui setup");
            }

            //pickup on time
            if (!StringUtils.isNullOrEmpty(res.getPickupOn()))
                movingJobDetailsPanel.setPickUpOn(res.getPickupOn());
            else
                movingJobDetailsPanel.setPickUpOn("");

            //promo code
            refreshPromoCode(res.getCoupon());

            //action button
            setCurrentActionButton(res);

            //payment
            if (res.getPayment() != null || res.getAccountDisplayId() != null)
                movingJobDetailsPanel.setPaymentInfo(res);
            // Listener reattached once all fields are filled.
            res.addReservationListener(reservationListener);

            //chat settings & driver info
            setDriverPanelAndRemarksPanelOnStatusChange(res);

            //cleaning map from car markers and cars
            if (mapView != null && mapView.getGoogleMap() != null && ((res.getStatus() == Reservation.ReservationStatus.NEW && getAddressBarView() != null && getAddressBarView().getAddressBarState() != ILSMobileAddressBarView.LSAddressBarState.IN_ACTIVE) || ((res.getStatus() == Reservation.ReservationStatus.FUTURE_SUBMITTED && !isRequestToCreateNewReservationHaveToBeAsked())))) {
                // Markers are cleared for NEW rides while the bar is active, and for future rides
                // not being edited.
                mapView.cleanAllMapMarkers();
            }

            // An assigned car is the only car drawn, with no class filter, so its position and ETA
            // stay visible.
            if (ReservationUtils.isReservationInProcessWithCarAssigned(res)) {
                mapView.resetData("initialize UI data");
                List<Ws_CarInfo> carsList = new ArrayList<>();
                mapView.setCarClassIdFilter(null);

                if (res.getJobInfo() != null && res.getJobInfo().getCarInfo() != null) {
                    carsList.add(res.getJobInfo().getCarInfo().createWsCarInfo());
                    showOneCarOnMapWithETA();
                    mapView.addCarsToAnimate(carsList);
                }
            } else {
                // Other statuses show nearby cars of the ride's class, and only while picking the
                // pickup on the map.
                mapView.setShowOneCar(false);

                if (res.getCarClass() != null && res.getCarClass().getCarClass() != null) {
                    String sysID = res.getCarClass().getCarClass().getCarClassId();
                    if (sysID == null) {
                        sysID = "SD";  //car class id can be null
                    }
                    mapView.setCarClassIdFilter(sysID);
                }

                if (getAddressBarView() != null) {
                    mapView.setShowCarsOnMap(getAddressBarView().getAddressBarState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP && getAddressBarView().getAddressTypeOfCurrentSearchItem() == AddressItemView.AddressItemType.PICK_UP_ADDRESS_ITEM);
                }
            }
        }
    }

    /**
     * Shows the ride's car class in the panel: a class with positive passenger and luggage counts
     * is used as is, otherwise the full class is loaded from the database.
     */
    private void checkCarClassOptions(Reservation res) {

        if (res.getJobObj() != null) {
            Ws_CarClass carClass = null;


            if (res.getCarClass() != null && res.getCarClass().getCarClass() != null) {
                if (res.getCarClass().getCarClass().getLuggageQty() > 0 && res.getCarClass().getCarClass().getPassangerQty() > 0) {
                    //car class already carries its capacity details
                    carClass = res.getCarClass().getCarClass();
                } else {
                    CarClassObj carClassObj = new DbProvider(getActivity()).getCarClass(res.getCarClass().getCarClass().getCarClassId(), ReservationUtils.getCompId(getActivity(), res));

                    if (carClassObj != null) {
                        carClass = carClassObj.getCarClass();
                    }
                }
            }

            if (carClass != null) {
                movingJobDetailsPanel.setCarClass(carClass);
            }
        }
    }

    @Override
    public void onPause() {
        Timber.i("onPause: " + this.hashCode());
        // Teardown mirrors onResume: EventBus, presenter, map, location updates and the
        // reservation listener are detached.
        EventBus.getDefault().unregister(this);
        presenter.onPause();
        super.onPause();
        mapView.onPauseView();
        locationManager.removeUpdates(weakLocationListener);

        if (getReservation() != null) {
            getReservation().removeReservationListener(reservationListener);
        }

        // The suppression flag covers one pause; otherwise the pause time is recorded for the
        // resume check.
        if (isDisableDialogForLongWaiting) {
            isDisableDialogForLongWaiting = false;
        } else {
            pauseTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.i("onDestroy: " + this.hashCode());
        // Map destroyed and location updates removed; nulling locationListener lets the weak
        // wrapper stop forwarding.
        mapView.onDestroyView();

        locationManager.removeUpdates(weakLocationListener);
        locationListener = null;
        myLocation = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Timber.i("onDestroyView: " + this.hashCode());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemoryView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The map state goes into its own bundle, seeded from outState, and is stored under the
        // key onCreateView reads.
        Bundle mapViewSaveState = new Bundle(outState);
        mapView.onSaveViewState(mapViewSaveState);
        outState.putBundle("mapViewSaveState", mapViewSaveState);
        super.onSaveInstanceState(outState);
    }

    private void unblockUIAndShowSlidingPanelBack(final String msg) {
        // Re-enables the UI and shows the panel again; the message only identifies the caller.
        setUIElementsEnabled(true);
        showSlidingPanelWithAnimation();
    }

    private IReservationActionManager getReservationActionManager() {
        // Built on first use with the current context.
        if (reservationCheckManager == null)
            reservationCheckManager = new ReservationActionManager(getContext());
        return reservationCheckManager;
    }

    private void getLatestReservationFromServer(Reservation res) {
        // Pending car class data is reset before the server fetch replaces the reservation.
        getPendingObj(true);
        getReservationActionManager().getReservationFromServer(res, this, reservationActionManagerCallback);
    }

    final void createUpdateReservation(Reservation reservation, final String message) {

        // Goes through the action manager so the checks and reservationActionManagerCallback
        // apply.
        getReservationActionManager().createUpdateReservation(reservation, this, reservationActionManagerCallback);
    }

    /**
     * Shows the info page in a bottom sheet: JavaScript reads two texts from the page into native
     * views, links open outside the app, and the confirm button is enabled only once the checkbox
     * is ticked.
     */
    private void setupWebview(String url) {
        View v = getLayoutInflater().inflate(R.layout.covid19_webview, null, false);
        WebView webView = v.findViewById(R.id.covid19_webview);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Exposes processHTML to the page under the name "HTMLOUT".
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String timeline) {
                // After each load the page's checkbox label and subtitle HTML are passed to
                // processHTML.
                webView.loadUrl("javascript:window.HTMLOUT.processHTML(document.getElementById('required-checkbox-1').innerHTML, document.getElementById('checkbox-1-subtitle').innerHTML);");
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Any navigation inside the sheet opens an external viewer and is cancelled in the
                // WebView, for both callback versions.
                Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                startActivity(intent);
                return true;
            }
            @Override
            public boolean shouldOverrideUrlLoading (WebView view, String url){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        covid19Check = v.findViewById(R.id.covid19_check_text);
        covid19Subtitle = v.findViewById(R.id.covid19_subtitle);
        covid19CheckBox = v.findViewById(R.id.covid19_check_box);
        covidConfirmBtn = v.findViewById(R.id.covid19_confirm_button);
        Typeface roboto = RobotoTypefaceManager.obtainTypeface(getContext(), 6);
        covidConfirmBtn.setTypeface(roboto);
        covidConfirmBtn.setEnabled(false);
        // Button text matches the main button: request a car for ASAP, create reservation
        // otherwise.
        covidConfirmBtn.setText(getReservation().isASAP() ?
                LSReservationActionButton.ActionButtonType.REQUEST_A_CAR.title :
                LSReservationActionButton.ActionButtonType.CREATE_RESERVATION.title);
        covid19CheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> covidConfirmBtn.setEnabled(isChecked));

        BottomSheetDialog dialog = new BottomSheetDialog(this.getContext());
        dialog.setContentView(v);
        View parent = (View) v.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // Peek height of 670 dp opens the sheet nearly full height.
        behavior.setPeekHeight(DisplayUtils.dp2pixelInt(this.getContext(), 670.0F));
        covidConfirmBtn.setOnClickListener(c -> {
            // Confirming creates or updates the reservation field through the action manager, then
            // closes the sheet.
            getReservationActionManager().createUpdateReservation(reservation, this, reservationActionManagerCallback);
            dialog.dismiss();
        });
        webView.loadUrl(url);

        dialog.show();
    }

    /**
     * Counts addresses that are not empty; for example a pickup with a street and a drop-off with
     * neither street nor building gives 1.
     */
    private int actualAddressSize(List<Ws_Address> addrList) {
        int result = 0;
        for (Ws_Address addr : addrList) {
            if (!isEmptyAddress(addr)) {
                ++result;
            }
        }
        return result;
    }

    /**
     * Airports always count as filled; other addresses are empty when both street and building are
     * null.
     */
    private boolean isEmptyAddress(Ws_Address addr) {
        if (addr.isAirport()) {
            return false;
        } else if (addr.getStreet() == null && addr.getBuilding() == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Two modes: with animation, an existing ETA marker and a positive ETA, only the ETA marker is
     * redrawn; otherwise all markers are redrawn and the camera fitted per status.
     */
    private void moveToLocationOrBoundsForInActiveAndShowAllStates(Reservation res, boolean animation) {
        if (getReservation() != null && getReservation().getAddrList() != null && mapView != null && getReservation().getAddrList().size() > 0) {
            // removeETAMarker is called only when animation is true, because the &&
            // short-circuits.
            if (animation && mapView.removeETAMarker() && getETAToDisplay() > 0) {

                if (getReservation().getStatus() == Reservation.ReservationStatus.CAR_ASSIGNED && getReservation().getPUAddress() != null) {
                    // The ETA marker goes on the pickup while the car approaches and on the
                    // drop-off after pickup.
                    mapView.drawMarkerOnMap(new LatLng(getReservation().getPUAddress().getLat(), getReservation().getPUAddress().getLon()), MobileMapView3.MapMarkerType.PICK_UP_MARKER, getETAToDisplay());
                } else {
                    if (getReservation().getStatus() == Reservation.ReservationStatus.PICKED_UP && getReservation().getDOAddress() != null) {
                        mapView.drawMarkerOnMap(new LatLng(getReservation().getDOAddress().getLat(), getReservation().getDOAddress().getLon()), MobileMapView3.MapMarkerType.DROP_OF_MARKER, getETAToDisplay());
                    }
                }
            } else {
                mapView.cleanAllMapMarkers();
                List<Ws_Address> addr = getReservation().getAddrList();
                List<LatLng> latLngList = new ArrayList<>();
                for (final Ws_Address address : addr) {
                    // As-directed and hourly addresses have no point and are skipped.
                    if (address != null && !address.isAsDirected() && !address.isBthAddress()) {
                        LatLng latLng = new LatLng((address).getLat(), address.getLon());
                        // First address is the pickup, last the drop-off, others stops; only the
                        // pickup of a CAR_ASSIGNED ride and drop-off of a PICKED_UP ride carry the
                        // ETA.
                        if (address.equals(getReservation().getAddrList().get(0))) {
                            mapView.drawMarkerOnMap(latLng, MobileMapView3.MapMarkerType.PICK_UP_MARKER, getReservation().getStatus() == Reservation.ReservationStatus.CAR_ASSIGNED ? getETAToDisplay() : -1);
                        } else if (address.equals(getReservation().getAddrList().get(getReservation().getAddrList().size() - 1))) {
                            mapView.drawMarkerOnMap(latLng, MobileMapView3.MapMarkerType.DROP_OF_MARKER, getReservation().getStatus() == Reservation.ReservationStatus.PICKED_UP ? getETAToDisplay() : -1);
                        } else {
                            mapView.drawMarkerOnMap(latLng, MobileMapView3.MapMarkerType.STOP_MARKER, -1);
                        }
                        latLngList.add(latLng);
                    }
                }

                LatLng carLocation = null;
                if (getReservation().getJobInfo() != null && getReservation().getJobInfo().getCarInfo() != null) {
                    carLocation = new LatLng(getReservation().getJobInfo().getCarInfo().getLat(), getReservation().getJobInfo().getCarInfo().getLon());
                }

                LatLngBounds.Builder boundBuilder = null;
                // Before a car comes, all addresses are framed; while it approaches, pickup and
                // car; after pickup, remaining addresses and car.
                switch (getReservation().getStatus()) {
                    case NEW:
                    case FUTURE_SUBMITTED:
                    case LOOKING_FOR_A_DRIVER:
                        boundBuilder = getBuilderForCoordinates(latLngList, null);
                        break;
                    case CAR_ASSIGNED:
                    case ON_LOCATION:
                        if (latLngList.size() > 0 && latLngList.get(0) != null) {
                            List<LatLng> pickUpAddress = new ArrayList<>();
                            pickUpAddress.add(latLngList.get(0));
                            boundBuilder = getBuilderForCoordinates(pickUpAddress, carLocation);
                        }
                        break;
                    case PICKED_UP:
                    case DROPPED_OFF:
                        if (latLngList.size() > 0) {
                            // Removes the pickup point, leaving stops and drop-off.
                            latLngList.remove(0);
                            boundBuilder = getBuilderForCoordinates(latLngList, carLocation);
                        }
                        break;
                }

                if (mapView != null && mapView.getGoogleMap() != null) {
                    // Bounds are used when more than one real address or a car exists; a single
                    // address only moves the camera when it is far from the current location.
                    if (boundBuilder != null && (actualAddressSize(addr) > 1 || carLocation != null)) {
                        LatLngBounds bounds = GPSUtils.createBoundsWithMinDiagonal(boundBuilder);
                        // Animated with 70 px padding over 600 ms.
                        if (bounds != null)
                            mapView.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 70), 600, null);
                    } else if (addr != null && actualAddressSize(addr) == 1) {
                        Ws_Address singleAddr = addr.get(0);
                        checkLocationAndMoveCameraIfItsNotCloseToIt(singleAddr.getLat(), singleAddr.getLon());
                    }
                }
            }
        }
    }

    private int getETAToDisplay() {
        // ETA is shown only while the car drives to the pickup or to the drop-off; other statuses
        // get -1.
        if (getReservation() != null && (getReservation().getStatus() == Reservation.ReservationStatus.CAR_ASSIGNED || getReservation().getStatus() == Reservation.ReservationStatus.PICKED_UP)) {
            return ETAToShow;
        } else {
            return -1;
        }
    }

    /**
     * Builds bounds over the non-null points plus the car; a null list returns null.
     */
    private LatLngBounds.Builder getBuilderForCoordinates(List<LatLng> latLngList, LatLng carLocation) {
        if (latLngList != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng latLng : latLngList) {
                if (latLng != null) {
                    builder.include(latLng);
                }
            }
            if (carLocation != null) {
                builder.include(carLocation);
            }
            return builder;
        }
        return null;
    }

    /**
     * Animates the map to the address being edited at the current zoom, then shows the target pin.
     */
    private void moveToSelectedLocationWithAnimation(LatLng selectedLatLng) {

        if (mapView.getGoogleMap() != null) {
            // Padding is removed so the target lands in the map's true center under the pin.
            mapView.getGoogleMap().setPadding(0, 0, 0, 0);
        }


        Ws_Address addressToCheck = getAddressBarView().getSavedItemForBackAction();
        final LatLng currentTarget;
        // Target order: given point, then the bar's saved item, then for as-directed items the
        // current location if more than 15 from the pickup, else the pickup; then current
        // location, then device fix.
        if (selectedLatLng != null) {
            currentTarget = selectedLatLng;
        } else if (addressToCheck != null && !addressToCheck.isAsDirected()) {
            currentTarget = new LatLng(addressToCheck.getLat(), addressToCheck.getLon());
        } else if (addressToCheck != null && addressToCheck.isAsDirected() && getReservation().getAddrList() != null && getReservation().getAddrList().size() >= 1) {
            if (getCurrentLocation() != null && GPSUtils.distFrom(getCurrentLocation().getLatitude(), getCurrentLocation().getLongitude(), getReservation().getAddrList().get(0).getLat(), getReservation().getAddrList().get(0).getLon()) > 15.0) {
                currentTarget = new LatLng(getCurrentLocation().getLatitude(), getCurrentLocation().getLongitude());
            } else
                currentTarget = new LatLng(getReservation().getAddrList().get(0).getLat(), getReservation().getAddrList().get(0).getLon());
        } else {
            currentTarget = null;
        }

        LatLng target;
        if (currentTarget != null) {
            target = currentTarget;
        } else if (getCurrentLocation() != null) {
            target = new LatLng(getCurrentLocation().getLatitude(), getCurrentLocation().getLongitude());
        } else if (myLocation != null) {
            target = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
        } else {
            target = null;
        }

        if (target != null && mapView != null && mapView.getGoogleMap() != null) {

            // Keeps the current zoom; only the center changes.
            CameraPosition cameraPosition = new CameraPosition.Builder().target(target).zoom(mapView.getGoogleMap().getCameraPosition().zoom).build();
            mapView.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 600, new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            // The pin becomes visible whether the animation finishes or is
                            // cancelled.
                            if (getMapTargetView().getView().getVisibility() == View.INVISIBLE || getMapTargetView().getView().getVisibility() == View.GONE) {
                                getMapTargetView().setVisibility(View.VISIBLE);
                                getMapTargetView().setViewState(IMapTargetView.ViewState.ADDRESS_SEARCH);
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (getMapTargetView().getView().getVisibility() == View.INVISIBLE || getMapTargetView().getView().getVisibility() == View.GONE) {
                                getMapTargetView().setVisibility(View.VISIBLE);
                                getMapTargetView().setViewState(IMapTargetView.ViewState.ADDRESS_SEARCH);
                            }
                        }
                    }
            );
        }

    }

    private void cleanMap() {
        if (mapView != null) {
            mapView.cleanAllMapMarkers();
        }
    }

    /**
     * Needs a loaded Google map; disables clicks and every gesture together.
     */
    private void setEnableMapGestures(boolean enable) {
        mapView.setClickable(enable);
        mapView.getGoogleMap().getUiSettings().setAllGesturesEnabled(enable);
    }

    private void editOnMapTargetViewDisplay() {
        // The pin shows only in edit-on-map mode, with the state matching the edited item type.
        if (getAddressBarView().getAddressBarState() != ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP) {
            getMapTargetView().setVisibility(View.GONE);
            return;
        }
        if (getAddressBarView().getCurrentItemType() != null) {
            switch (getAddressBarView().getCurrentItemType()) {
                case PICK_UP_ADDRESS_ITEM: {
                    getMapTargetView().setViewState(IMapTargetView.ViewState.PU);
                    break;
                }
                case DROP_OFF_ADDRESS_ITEM: {
                    getMapTargetView().setViewState(IMapTargetView.ViewState.DO);
                    break;
                }
                case STOP_ADDRESS_ITEM: {
                    getMapTargetView().setViewState(IMapTargetView.ViewState.ST);
                    break;
                }
                default:
                    break;
            }
            if (getMapTargetView().getVisibility() != View.VISIBLE) {
                getMapTargetView().setVisibility(View.VISIBLE);
            }
        }
    }

    private void setUIElementsToBeEnableToEdit(Reservation reservation) {
        // The panel decides which views may be edited; cancelled and finished rides also refresh
        // the date.
        movingJobDetailsPanel.setViewsEnabledByReservationDetails(reservation);

        if (reservation.getStatus() == Reservation.ReservationStatus.CANCELLED
                || reservation.getStatus() == Reservation.ReservationStatus.DROPPED_OFF) {
            updateDateTimeUIPanel(reservation);
        }
    }

    /**
     * True when the bar's list differs from the reservation's: different size, a different pickup,
     * drop-off or stop at the same position. Reservation-side nulls never count as changes.
     */
    private boolean isAddressesChanged(List<Ws_Address> newAddresses) {
        if (getReservation().getAddrList() != null &&
                newAddresses != null) {
            if (getReservation().getAddrList().size() != newAddresses.size()) {
                return true;
            }
        }
        for (int index = 0; index < newAddresses.size(); index++) {
            Ws_Address addr = newAddresses.get(index);
            if (index == 0) {
                if (getReservation().getPUAddress() != null &&
                        !getReservation().getPUAddress().equals(addr)) {
                    return true;
                }
            }
            // The last entry is compared with the drop-off only when the list has at least two
            // entries.
            if (index >= 1 && index == (newAddresses.size() - 1)) {
                if (getReservation().getDOAddress() != null &&
                        !getReservation().getDOAddress().equals(addr)) {
                    return true;
                }
            }

            // Middle entries are compared by position with the reservation's address list.
            if (index >= 1 && index < (newAddresses.size() - 1)) {
                if (newAddresses.size() > 2) {
                    if (getReservation().getAddrList() != null && getReservation().getAddrList().size() > index) {
                        if (getReservation().getAddrList().get(index) != null) {
                            if (!getReservation().getAddrList().get(index).equals(addr)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Copies the bar's addresses into the reservation: stops are rebuilt, pickup and drop-off set,
     * and a single ADDRESSES_ANY event is fired.
     */
    private void updateReservationAddresses(List<Ws_Address> newAddressList) {
        assertNull(getReservation());
        assertNull(newAddressList);

        // A drop-off "as directed" in a two-address list cannot be a round trip.
        if (newAddressList.size() == 2) {
            // two addresses case, we need to set roundtrip to false, and update it on reservation side
            Ws_Address dropOffCandidate = newAddressList.get(1);
            if (dropOffCandidate.isAsDirected() && getReservation().getJobObj() != null) {
                getReservation().getJobObj().setRoundTrip(false);
            }
        }
        if (isAddressesChanged(newAddressList)) {
            // Stops are removed from the end backwards, keeping pickup and drop-off: [PU, S1, S2,
            // DO] removes index 2 then 1, leaving [PU, DO].
            if (getReservation().getAddrList().size() > 2) {
                // removing addresses from reservation
                for (int index = getReservation().getAddrList().size() - 1 - 1; index > 0; index--) {// -1 - index from 0, -1- because last stop is DO
                    getReservation().getAddrList().remove(index);
                }
            }

            // set new addresses (pu,do,stops)
            if (getReservation().getJobObj() != null) {
                // Index 0 is the pickup, the last index the drop-off, everything between is added
                // as a stop in order.
                for (int i = 0; i < newAddressList.size(); i++) {
                    Ws_Address addr = newAddressList.get(i);
                    if (i == 0) {
                        getReservation().getJobObj().setPUAddress(addr);
                    } else if (newAddressList.size() > 1 && i == (newAddressList.size() - 1)) {
                        // The drop-off change is marked as a user change.
                        getReservation().setChangedByUser(true);
                        getReservation().setDOAddress(addr);
                    } else if (newAddressList.size() > 1) {
                        getReservation().getJobObj().addStopAddress(addr);
                    }
                }
            }
            // One event covers all address changes, which triggers the price recalculation in
            // reservationListener.
            reservation.fireOnReservationInfoChanged(Reservation.ReservationDataType.ADDRESSES_ANY);
        }
    }

    /**
     * Sets the collapsed panel height for a status: 121 + 25 dp normally, or the driver view size
     * + 25 dp plus the remark height when a driver is shown.
     */
    private void setMovingPanelHeight(Reservation.ReservationStatus status) {
        // Skipped during the restart animation and when detached.
        if (getPanelLayout() != null && !isRestartProcessRunning() && getContext() != null) {
            int initPanelHeight = getMovingPanelInitialHeight();
            initPanelHeight += 25;

            if (status == Reservation.ReservationStatus.PICKED_UP) {
                //extra is required only if remark view is visible.
                int extraForRemarkView = movingJobDetailsPanel.isRemarkViewVisible() ?
                        movingJobDetailsPanel.getRemarkViewSize() : 0;

                // After pickup the driver view is collapsed, so its collapsed size is used.
                initPanelHeight = movingJobDetailsPanel.getCollapsedDriverViewSizeDP() +
                        25 + extraForRemarkView;
            } else if (status == Reservation.ReservationStatus.ON_LOCATION
                    || status == Reservation.ReservationStatus.CAR_ASSIGNED) {
                //extra is required only if remark view is visible.
                int extraForRemarkView = movingJobDetailsPanel.isRemarkViewVisible() ?
                        movingJobDetailsPanel.getRemarkViewSize() : 0;

                initPanelHeight = movingJobDetailsPanel.getDriverViewExpandedSizeDP() +
                        25 + extraForRemarkView;
            }

            //panel height is in pixel.
            initPanelHeight = (int) DisplayUtils.dp2pixel(getContext(),initPanelHeight);

            int finalInitPanelHeight = initPanelHeight;
            handler.post(() -> {// post to the UI thread
                if (getContext() != null) {//prevent crash
                    // Only a real change is applied, so repeated calls don't relayout the panel.
                    if (getPanelLayout().getPanelHeight() != finalInitPanelHeight) {
                        getPanelLayout().setPanelHeight(finalInitPanelHeight);

                        if (status == Reservation.ReservationStatus.PICKED_UP) {
                            // 50 ms later the slide callback is replayed at offset 0 so a
                            // picked-up ride's driver view takes its collapsed form; failures are
                            // ignored.
                            handler.postDelayed(() -> {
                                try {
                                    panelSlideListener.onPanelSlide(getPanelLayout(), 0.0f);
                                    getPanelLayout().invalidate();
                                } catch (Throwable e) {
                                }
                            }, 50L);
                        }
                    }

                    // Padding and buttons follow the new height in every case.
                    adjustGoogleBoundsAndMyLocationButtonPadding(getSlidingPanelState());
                }
            });
        }
    }

    /**
     * Shows or hides the looking-for-a-driver state: touch blocking, progress and either the
     * wheelchair card or the explanation and background.
     */
    private void showLookingForADriver(boolean display) {
        if (getProgressActivity() != null) {
            Logger.print("LSPanel", "showLookingForADriver " + display);
            mapInterruptLayout.setInterruptTouchEvents(display);

            // isAccessARide() with the "WC" class shows the wheelchair card instead of the
            // explanation and background.
            if (appLocalDataSource.isAccessARide() && getReservation().getCarClass().getCarClass().getCarClassId().equals("WC")) {
                wheelChairCarClassCardView.setVisibility(display ? View.VISIBLE : View.GONE);
                mapProgressExplain.setVisibility(View.GONE);

                if (display) {
                    getProgressActivity().setProgressCompanyColor();
                    getProgressActivity().showProgress();
                } else {
                    getProgressActivity().setProgressCompanyColor();
                    getProgressActivity().hideProgress(true);
                }
            } else {
                if (display) {
                    // Progress turns white over the darkened map and returns to the company color
                    // when hidden.
                    getProgressActivity().setProgressWhiteColor();
                    getProgressActivity().showProgress();
                } else {
                    getProgressActivity().setProgressCompanyColor();
                    getProgressActivity().hideProgress(true);
                }

                mapProgressExplain.setVisibility(display ? View.VISIBLE : View.GONE);
                mapProgressBackground.setVisibility(display ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void showCashPopup() {
        String cashPopupText = AppState.getInitParameters(getContext()).getMobileCashPopupMsg();
        // Shown for cash rides with a configured message, once per job id as recorded by the view
        // model.
        if (PaymentUtils.isCash(getReservation().getPayment().getType()) &&
                !StringUtils.isNullOrEmpty(cashPopupText) &&
                !viewModel.showedCashPopupBefore(getReservation().getJobId())
        ) {
            AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                    .setMessage(cashPopupText)
                    .setPositiveButton("OK", (dialog, which) -> {
                        dialog.dismiss();
                    }).create();
            alertDialog.show();
            TextView textView = alertDialog.findViewById(android.R.id.message);
        }
    }

    /**
     * Draws the driving route for a ride with a car, from the car to the pickup or drop-off, when
     * route display is enabled.
     */
    private void drawDirectionsOnMapForDifferentStatuses(Reservation.ReservationStatus status) {
        if (getContext() == null || mapView == null) {
            return;
        }

        // With routes disabled, any path drawn earlier is removed.
        if (!initParam.isShowMapDirectionsOnTripEnabled()) {
            if (mapView.isPathOnMap()) {
                mapView.drawPathOnMapView(null);
            }
            return;
        }

        // Statuses with nothing to follow, or a missing car, clear the path.
        if (status == Reservation.ReservationStatus.NEW || status == Reservation.ReservationStatus.CANCELLED
                || status == Reservation.ReservationStatus.DROPPED_OFF
                || status == Reservation.ReservationStatus.ON_LOCATION || getReservation() == null
                || getReservation().getJobInfo() == null
                || getReservation().getJobInfo().getCarInfo() == null) {
            mapView.drawPathOnMapView(null);
            return;
        }

        List<Ws_LatLng> fromDirLatLngList = new ArrayList<>();

        double lat = 0.0d;
        double lon = 0.0d;
        if (getReservation().getJobInfo() != null && getReservation().getJobInfo().getCarInfo() != null) {
            Ws_CarInfoExt carInfo = getReservation().getJobInfo().getCarInfo();
            // Previous coordinates are checked first, then current ones; either pair must be
            // nonzero on both axes before any route is requested.
            if (carInfo.getPrevLat() != 0.0d && carInfo.getPrevLon() != 0.0d) {
                lat = carInfo.getPrevLat();
                lon = carInfo.getPrevLon();
            } else if (carInfo.getLat() != 0.0d && carInfo.getLon() != 0.0d) {
                lat = carInfo.getLat();
                lon = carInfo.getLon();
            }
        }

        if (lat != 0.0d && lon != 0.0d) {
            // Car to pickup while driving there; car to drop-off for any other status reaching
            // here.
            if (status == Reservation.ReservationStatus.CAR_ASSIGNED) { // use current car location to show path to PU
                if (getReservation().getPUAddress() != null) {
                    fromDirLatLngList.add(new Ws_LatLng(getReservation().getJobInfo().getCarInfo().getLat(), getReservation().getJobInfo().getCarInfo().getLon()));
                    fromDirLatLngList.add(new Ws_LatLng(getReservation().getPUAddress().getLat(), getReservation().getPUAddress().getLon()));
                }
            } else if (status != Reservation.ReservationStatus.CAR_ASSIGNED && getReservation() != null && getReservation().getDOAddress() != null) {
                fromDirLatLngList.add(new Ws_LatLng(getReservation().getJobInfo().getCarInfo().getLat(), getReservation().getJobInfo().getCarInfo().getLon()));
                fromDirLatLngList.add(new Ws_LatLng(getReservation().getDOAddress().getLat(), getReservation().getDOAddress().getLon()));
            }
        }

        // At least two points are needed for a route request.
        if (fromDirLatLngList.size() > 1) {
            SellarelUtils.getDirs(fromDirLatLngList, new SellarelUtils.GetDirsCallback() {
                @Override
                public void onSuccess(Ws_GetDirsResult dirResult) {
                    if (getContext() == null) {
                        return;
                    }
                    if (dirResult.getResponses() != null && dirResult.getResponses().size() > 0) {
                        List<LatLng> pathPypeFileList = new ArrayList<>();
                        // Overview polylines of all responses are concatenated into one path; an
                        // empty result clears the map path.
                        for (Ws_GoogleDirResponse r : dirResult.getResponses()) {
                            List<LatLng> latLngList =
                                    GPSUtils.getLatLngFromGetDirResponseSingleElement(r.getOverviewPolyline());
                            pathPypeFileList.addAll(latLngList);
                        }
                        if (pathPypeFileList.size() > 0) {
                            mapView.drawPathOnMapView(pathPypeFileList);
                        } else {
                            mapView.drawPathOnMapView(null);
                        }
                    }
                }

                @Override
                public void onError(String exceptionMessage) {
                }
            });
        } else {
            mapView.drawPathOnMapView(null);
        }
    }

    /**
     * Shows the airport pickup remark while the car waits at an airport (hiding misc charges) and
     * the driver view for statuses with a car.
     */
    private void setDriverPanelAndRemarksPanelOnStatusChange(Reservation reservation) {
        if (reservation != null) {
            if (reservation.getStatus() == Reservation.ReservationStatus.ON_LOCATION
                    && getReservation().getPUAddress() != null
                    && getReservation().getPUAddress().isAirport()
                    && getContext() != null && initParam.isShowPickUpAirportRemarks()
                    && getReservation().getPUAddress().getRemark() != null) {

                // Hide misc charge when remark is visible.
                movingJobDetailsPanel.setRemarkText(getReservation().getPUAddress().getRemark());
                movingJobDetailsPanel.setMiscChargeViewVisible(false);
            } else {
                movingJobDetailsPanel.setRemarkText(null);
                movingJobDetailsPanel.setMiscChargeViewVisible(true);
            }

            if (reservation.getJobInfo() != null
                    && reservation.getJobInfo().getCarInfo() != null
                    && (reservation.getStatus() == Reservation.ReservationStatus.CAR_ASSIGNED
                    || reservation.getStatus() == Reservation.ReservationStatus.ON_LOCATION
                    || reservation.getStatus() == Reservation.ReservationStatus.PICKED_UP)) {
                // Driver view, ETA and matching panel height are set together.
                movingJobDetailsPanel.setDriverViewInfo(reservation);
                movingJobDetailsPanel.setETA(getETAToDisplay());
                movingJobDetailsPanel.setDriverViewVisible(true);
                setMovingPanelHeight(reservation.getStatus());
            } else {
                movingJobDetailsPanel.setDriverViewVisible(false);
            }
        }
    }

    /**
     * With isAccessARide(), switches away from the "WC" class when the configuration does not
     * default it and no companions are set; any error only logs.
     */
    private void checkCarClassAfterDataChanged() {
        if (appLocalDataSource.isAccessARide()) {
            try {
                boolean isWCDefault = false;
                DbProvider dbProvider = new DbProvider(getContext());

                if (AppState.isAccessARide(getContext())) {
                    List<Ws_MiscChargeLkupItem> items = dbProvider.getMiscChargeLkupItems();
                    if (items != null) {
                        for (Ws_MiscChargeLkupItem item : items) {
                            // A "WC" lookup item with a default count above 0 makes that class the
                            // default.
                            if ("WC".equalsIgnoreCase(item.getCode())) {
                                if (item.getDfltCount() != null && item.getDfltCount() > 0) {
                                    isWCDefault = true;
                                }
                            }
                        }

                        // Companions keep "WC" allowed even without that configuration.
                        if (reservation.getCompanionCount() > 0) {//in case of no WC by set in configuration but still got companions
                            isWCDefault = true;
                        }
                    }
                }
                List<CarClassObj> carClasses = dbProvider.getCarClasses(appLocalDataSource.getCompanyId(getReservation()));
                // The first class of the company replaces "WC"; an empty class list throws and is
                // caught below.
                if (!isWCDefault && "WC".equalsIgnoreCase(getReservation().getCarClass().getCarClass().getCarClassId())) {
                    getReservation().setCarClass(carClasses.get(0), true);
                }
            } catch (Throwable e) {
                Logger.print(TAG, "can not restore proper car class");
            }
        }
    }

    /**
     * Same as editOnMapTargetViewDisplay, but also hides the pin when there is no bar or no
     * selected item.
     */
    private void showMapTargetViewForDifferentStates() {
        if (getAddressBarView() == null||
                getAddressBarView().getAddressBarState() != ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP ||
                getAddressBarView().getCurrentItemType() == null) {

            getMapTargetView().setVisibility(View.GONE);
        } else {
            switch (getAddressBarView().getCurrentItemType()) {
                case PICK_UP_ADDRESS_ITEM: {
                    getMapTargetView().setViewState(IMapTargetView.ViewState.PU);
                    break;
                }
                case STOP_ADDRESS_ITEM: {
                    getMapTargetView().setViewState(IMapTargetView.ViewState.ST);
                    break;
                }
                case DROP_OFF_ADDRESS_ITEM: {
                    getMapTargetView().setViewState(IMapTargetView.ViewState.DO);
                    break;
                }
                default:
                    break;
            }
            if (getMapTargetView().getVisibility() != View.VISIBLE) {
                getMapTargetView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Writes the confirmed address into the pickup, drop-off or stop slot named by the pin state,
     * settles the bar, redraws the route and reprices when pickup or drop-off changed.
     */
    private void setAddressCurrent(IMapTargetView mapTargetView, IMapTargetView.ViewState viewState, Ws_Address currentAddress) {
        assertNull(getReservation());
        boolean addressChanged = false;

        // regular changes of addresses
        setCurrentAddress(currentAddress);

        // Every confirmed pin address counts as a user change.
        getReservation().setChangedByUser(true);

        // Analytic events
        HashMap<String, String> param = new HashMap<>();
        if (currentAddress != null && currentAddress.getAddress() != null) {// can be empty
            param.put(AnalyticUtils.ADDRESS_KEY, currentAddress.getAddress());
        }

        if (viewState == IMapTargetView.ViewState.PU) {
            if (getContext() != null) {
                AnalyticUtils.logEvent(getContext(), EventType.SET_PICK_UP, param);
            }
            // Pickup: changed when the stored pickup differs; fixAddrList normalizes the list
            // before the bar is refreshed.
            addressChanged = !AddressUtils.isAddressesEqual(getReservation().getPUAddress(), currentAddress);
            getReservation().setPUAddress(currentAddress);
            getReservation().fixAddrList();
            getAddressBarView().setAddresses(getReservation().getAddrList(), getReservation().getStatus(),true);
            getMapTargetView().setVisibility(View.GONE);// hide target pin
        } else if (viewState == IMapTargetView.ViewState.DO) {
            if (getContext() != null) {
                AnalyticUtils.logEvent(getContext(), EventType.SET_DROP_OFF, param);
            }
            addressChanged = !AddressUtils.isAddressesEqual(getReservation().getDOAddress(), currentAddress);
            getReservation().setDOAddress(currentAddress);
            getAddressBarView().setAddresses(getReservation().getAddrList(), getReservation().getStatus(),true);
            getMapTargetView().setVisibility(View.GONE);// hide target pin
        } else if (viewState == IMapTargetView.ViewState.ST) {
            // Stops are taken from the bar's list, since the pin does not say which stop it is.
            updateReservationAddresses(getAddressBarView().getAddresses());
            if (getContext() != null) {
                AnalyticUtils.logEvent(getContext(), EventType.SET_STOP, param);
            }
            getReservation().fixAddrList();
            getAddressBarView().setAddresses(getReservation().getAddrList(), getReservation().getStatus(),true);
            getMapTargetView().setVisibility(View.GONE);// hide target pin
        }

        // More than two addresses open the "show all" view; otherwise the bar settles, which runs
        // the IN_ACTIVE handling.
        if (getAddressBarView() != null && getAddressBarView().getAddresses() != null
                && getAddressBarView().getAddresses().size() > 2) {
            getAddressBarView().setState(ILSMobileAddressBarView.LSAddressBarState.SHOW_ALL,null);
        } else {
            getAddressBarView().setState(ILSMobileAddressBarView.LSAddressBarState.IN_ACTIVE,null);
        }

        drawDirectionsOnMapForDifferentStatuses(getReservation() == null ? Reservation.ReservationStatus.NEW : getReservation().getStatus());
        setViews();

        // Stop edits never set addressChanged; their price comes through the ADDRESSES_ANY event.
        if (addressChanged) {
            recalculatePrice("single address update");
        }
    }

    /**
     * Brings the details panel in: if the main button is visible the panel just collapses; if
     * hidden, the button slides up first and the panel is set up when it lands.
     */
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
                    // The button starts 60 dp below the bottom and its margin animates to 0 over
                    // 500 ms.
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

                            // Landing: submitted rides not in an edit mode collapse the panel at
                            // their status height, a ride looking for a driver shows the overlay,
                            // anything else leaves the panel.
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
                            // A cancelled animation re-enables the panel without setting it up.
                            getPanelLayout().setEnabled(true);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                    // Marked off screen until the animation ends, so the hide methods leave the
                    // panel alone meanwhile.
                    mainActionButtonContainer.setOnScreen(false);
                    va.start();
                }
            } else {
                // Without a main button the panel collapses immediately.
                Logger.print("LSPanel", "button is not set");
                //set sliding panel state to COLLAPSED
                setSlidingPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    }

    /**
     * Takes the details panel away: the bar hides, the main button slides 60 dp down over 500 ms,
     * then the panel is hidden and the restart flag cleared.
     */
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

    /**
     * Loads and caches payments first; a message from the load is shown before the dialog, which
     * opens when it is closed.
     */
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
        // Any failure to dial, such as no dispatch number, shows an error dialog instead.
        try {
            callPhoneNumber(ReservationUtils.getDispatchPhoneNumber(getContext(), reservation));
        } catch (Throwable err) {
            MessageDialog msgD = new MessageDialog(getActivity());
            msgD.show("Error", "Sorry, can not call this number now");
        }
    }

    @OnClick(R.id.fragment_reservation_map_ride_in_progress_button)
    void onRideInProgressClicked(View view) {
        // Opens the first ride in progress in both the activity and the fragment; the pulse stops
        // either way.
        if (!ridesInProgress.isEmpty()) {
            //set first ride from the rides in progress
            if (ridesInProgress.get(0) != null) {
                if (getActivity() != null && getActivity() instanceof IReservationActivity) {
                    ((IReservationActivity) getActivity()).setReservation(ridesInProgress.get(0), false);
                }
                setReservation(ridesInProgress.get(0));
                // The panel returns for every status except looking for a driver, which keeps the
                // overlay.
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
        // While the bar is active, the camera goes to the device location and the auto-move lock
        // is released; in the settled state, to the ride's addresses.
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

    /**
     * A null location does nothing.
     */
    private void goToLocation(Location location, boolean zoomToLocation) {
        if (location == null) {
            return;
        }
        goToLocation(location.getLatitude(), location.getLongitude(), zoomToLocation);
    }

    // ===================================== Customer info ==============================================
    private void startChangeCustInfoDialog() {
        // Not reopened while already on screen.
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

                            // Submitted rides save the new contact details at once.
                            if (getReservation().getStatus() != Reservation.ReservationStatus.NEW) {
                                createUpdateReservation(getReservation(), "custInfoDlg.onInfoChanged()");
                            }
                        }
                    }

                    @Override
                    public boolean checkDebugMode(String firstName, String lastName) {
                        // A fixed debug phrase in either name turns debug mode on and blocks the
                        // change; the user is told to restart.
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
                    // The job price is set to price plus stops amount for the current class, with
                    // its fare id, before the coupon is verified against it.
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
                // Removing a coupon restores the job price for the class, or starts a
                // recalculation when no price exists.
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

        // Prefilled with any requested driver id; an empty entry leaves the previous id in place.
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

        // Its callbacks only log the result.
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

        // Comment is limited to 250 characters; suggestions come from the profile's saved comments
        // and load errors only log.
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

        // Instructions are limited to 100 characters and get no suggestions.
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

    /**
     * Caches recent addresses for a logged-in profile and airports near the given point for the
     * address bar; exceptions only print.
     */
    private void updateCache(double lat, double lon) {
        try {
            if (AppState.getCurrentProfile(getActivity()) != null && AppState.getCurrentProfile(getActivity()).getCustId() > 0) {
                AddressUtils.getRecentAddressByCustomerIdCached(getActivity(), AppState.getCurrentProfile(getActivity()).getCustId(), new AddressUtils.RecentAddressByCustomerIdCallback() {
                    @Override
                    public void onSuccess(Ws_AddressList addressList) {
                        getAddressBarView().setRecentAddresses(addressList.getAddresses());
                    }

                    @Override
                    public void onError(String errorMessage) {

                    }
                });
            }
            AirportUtils.getAirportByCoordCached(getActivity(), lat, lon, new AirportUtils.GetAirportByCoordCallback() {
                @Override
                public void onSuccess(Ws_AirportInfoList airports) {
                    getAddressBarView().setAirports(airports.getAirports());
                }

                @Override
                public void onError(String errorMessage) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a reverse-geocoded address: it is dropped if the camera moved since the request;
     * otherwise it becomes currentAddress and currentLocation, with terminal and airport lookups.
     */
    private void processGeocoderResponse(final Ws_Address currentAddress, final double geoLat, final double geoLon) {
        if (currentAddress != null) {

            //check if camera is stood in the same place
            if (geoLat != mapView.getCameraPosition().latitude || geoLon != mapView.getCameraPosition().longitude
                    || mapView.isMapMoving()) {
                return;
            }

            // Unless the geocoder may override coordinates, the address takes the exact requested
            // point.
            if (!initParam.isOverrideCoordinatesByGeocoder()) {
                currentAddress.setLat(geoLat);
                currentAddress.setLon(geoLon);
            }

            setCurrentAddress(currentAddress);


            //region Find terminal
            if (currentAddress.getAirport() != null && !"".equals(currentAddress.getAirport()) && (currentAddress.getTerminal() == null || currentAddress.getTerminal().isEmpty())) {
                findTerminal(currentAddress);
            }
            //endregion


            String strCurrentAddress = "US".equals(currentAddress.getCountry()) ?
                    currentAddress.getBuildingStreetAddress() : currentAddress.getOutsideUSAddress();

            if (strCurrentAddress != null && !"".equals(strCurrentAddress.trim())) {
                getAddressBarView().setCurrentLocationToDisplayWhileSearchingOnMap(currentAddress);
                if(isMapDidFinishMoving()){
                    showMapTargetViewForDifferentStates();
                }
            }

            //set current location.
            Location currentLocation = new Location("reverseGeocoded");
            currentLocation.setLatitude(geoLat);
            currentLocation.setLongitude(geoLon);
            setCurrentLocation(currentLocation);



            //region Get Airport by Current Location
            try {
                // Airports near the camera center are fetched and the one whose polygon contains
                // the center is found, along with the smallest terminal distance from
                // currentAddress.
                AirportUtils.getAirportByCoordCached(getActivity(), mapView.getCameraPosition().latitude, mapView.getCameraPosition().longitude, new AirportUtils.GetAirportByCoordCallback() {
                    @Override
                    public void onSuccess(Ws_AirportInfoList airports) {
                        String airportCd = "";
                        double minDistanceFromTerminal = 999999;
                        for (Ws_AirportInfo ws_airportInfo : airports.getAirports()) {
                            if (ws_airportInfo.getPolygons() != null && ws_airportInfo.getPolygons().size() > 0) {
                                for (List<Ws_LatLng> polyList : ws_airportInfo.getPolygons()) {
                                    if (MathUtils.isPointInPolygon(new Ws_LatLng(mapView.getCameraPosition().latitude, mapView.getCameraPosition().longitude),
                                            polyList)) {
                                        airportCd = ws_airportInfo.getCode();
                                        if (ws_airportInfo.getTerminals() != null && ws_airportInfo.getTerminals().size() > 0) {
                                            for (String key : ws_airportInfo.getTerminals().keySet()) {
                                                Ws_LatLng loc = ws_airportInfo.getTerminals().get(key);
                                                double distance = MathUtils.calculateDistance(loc.getLon(), loc.getLat(),
                                                        currentAddress.getLon(), currentAddress.getLat());
                                                minDistanceFromTerminal = Math.min(minDistanceFromTerminal, distance);
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            //endregion



        }
    }

    /**
     * Hides the panel while the main button is on screen and no restart runs; ignoreErrors forces
     * it, otherwise only edit-on-map or a visible panel while looking for a driver.
     */
    @Override
    public void hideSlidingPanelWithAnimation(boolean ignoreErrors) {
        if(mainActionButtonContainer.isOnScreen() && !isRestartProcessRunning()){
            if(ignoreErrors ||
                    (getAddressBarView().getAddressBarState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP
                          || (getReservation().getStatus() == Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER && getPanelLayout().getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN))
                    ){
                setSlidingPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        }
    }

    private void hideSlidingPanelWithAnimation() {
        // Same as the public variant, plus hiding whenever the app returns to the landing screen
        // after creating a job.
        if (mainActionButtonContainer.isOnScreen() && !isRestartProcessRunning()){
            //Hide for address bar that is on Edit on Map mode
            if ( getAddressBarView().getAddressBarState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP
                    // Hide for looking for a Driver mode
                    || (getReservation().getStatus() == Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER && getPanelLayout().getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN)
                    || AppState.getInitParameters(getContext()).isMobileReturnToLandingScreenAfterJobCreated())
            {
                setSlidingPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }

        } else {
            if (getReservation().getStatus() != Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER && getReservation().getStatus() != Reservation.ReservationStatus.NEW) {
            }
        }
    }

    private void showSlidingPanelWithAnimation() {
        // Collapses the panel except while looking for a driver, edit-on-map, or before the main
        // button has landed.
        if (getReservation() == null || getReservation().getStatus() != Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER) {
            if (mainActionButtonContainer.isOnScreen() && getAddressBarView().getAddressBarState() != ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP) {
                setSlidingPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }

        }
    }

    /**
     * Sets the terminal of an airport address when the nearest terminal is less than 1 away and
     * the address is still current.
     */
    private void findTerminal(Ws_Address currentAddress) {
        try {
            AirportUtils.getTerminalListByAirport(getActivity(), currentAddress.getAirport(), mapView.getCameraPosition().latitude, mapView.getCameraPosition().longitude, new AirportUtils.GetTerminalListByAirportCallback() {
                @Override
                public void onSuccess(Ws_TerminalByGpsList result) {
                    //Check if the method onSuccess in asynchronous task return info about a terminal.
                    if (result != null && (result.getError() == null || "".equals(result.getError()))) {

                        if (result.getTerminalList() != null && !result.getTerminalList().isEmpty()) {
                            //nearest terminal closer than 1 and address not changed meanwhile
                            if (result.getTerminalList().get(0).getDistance() < 1 && currentAddress == getCurrentAddress()) {
                                currentAddress.setTerminal(result.getTerminalList().get(0).getTerminalName());
                            }
                        }
                    }
                }

                @Override
                public void onError(String errorMessage) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Ws_Address getCurrentAddress() {
        return currentAddress;
    }

    /**
     * Makes an address current; zero coordinates are resolved by geocoding its text, after which
     * the camera moves there and automatic location moves are locked.
     */
    public void setCurrentAddress(Ws_Address currentAddress) {

        this.currentAddress = currentAddress;

        //region Display on MapTargetView Mode Edit on Map
        editOnMapTargetViewDisplay();
        //endregion


        if (currentAddress.getLat() == 0 || currentAddress.getLon() == 0) {
            // Asynchronous geocode by address text; camera and location updates are posted back to
            // the main thread, and errors do nothing.
            DeviceUtils.executeAsyncTask(new GeocoderTask(getActivity(), currentAddress.getAddress(), GeocoderTask.GeocoderType.BY_STR, new GeocoderTask.Callback() {
                @Override
                public void onSuccess(Ws_Address addr) {
                    currentAddress.setLat(addr.getLat());
                    currentAddress.setLon(addr.getLon());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            goToLocation(currentAddress.getLat(), currentAddress.getLon(), true);
                            Location currentLocation = new Location("reverseGeocoded");
                            currentLocation.setLatitude(currentAddress.getLat());
                            currentLocation.setLongitude(currentAddress.getLon());
                            setCurrentLocation(currentLocation);
                            lockLocationAutoChange = true;
                        }
                    });
                }

                @Override
                public void onError(String errorMessage) {

                }
            }), new Void[0]);
        } else {
            Location currentLocation = new Location("reverseGeocoded");
            currentLocation.setLatitude(currentAddress.getLat());
            currentLocation.setLongitude(currentAddress.getLon());
            setCurrentLocation(currentLocation);
            lockLocationAutoChange = true;
        }
    }

    /**
     * Back handling order: close the action card, let the address bar consume it, leave a saved
     * job, or ask before discarding a new one; true means consumed.
     */
    @Override
    public boolean onBackButton() {
        if (getContext() == null)
            return false;
        if (secondaryActionButtonContainer.getVisibility() == View.VISIBLE) {
            hideCardViewWithActionButtons();
            return true;
        } else if (getAddressBarView().onBackButtonClicked(getReservation())) {
            return true;
        } else if (getReservation().getJobId() > 0) {
            if (getActivity() instanceof IReservationActivity) {
                if (isRideFromTheList) {
                    ((IReservationActivity) getActivity()).openJobList();
                    isRideFromTheList = false;
                } else {
                    ((IReservationActivity) getActivity()).resetReservation();
                }
            }
            return true;
        } else if (isRequestToCreateNewReservationHaveToBeAsked()) {
            // While a reservation is being made, back is consumed without any dialog.
            if (!isMakingReservation()) {
                if (initParam.mobileNoBackDialog()) {
                    if (getActivity() instanceof IReservationActivity) {
                        ((IReservationActivity) getActivity()).resetReservation();
                    }
                } else {
                    new QuestionYesNoDlg(getActivity()).show("New Ride",
                            Config.getNewRideText(),
                            new QuestionYesNoDlg.Callback() {
                                @Override
                                public void onOk() {
                                    if (getActivity() instanceof IReservationActivity) {
                                        ((IReservationActivity) getActivity()).resetReservation();
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Opens the date dialog unless only ASAP rides are allowed; choosing ASAP stores a null date.
     */
    private void startDateTimeDialog(final Context context, final Reservation reservation) {
        assertNull(reservation);
        if (context != null) {
            AnalyticUtils.logEvent(context, EventType.CLICK_DATE);
            if (!initParam.isASAPJobsOnly()) {
                Date d = reservation.getReqDatetime();
                new DateTimeDlg(getActivity())
                        .show(d,
                                new DateTimeDlg.Callback() {
                                    @Override
                                    public void onOk(Date selectedDate, boolean isASAP) {
                                        if (context != null) {
                                            AnalyticUtils.logEvent(context, EventType.CHANGE_DATE);
                                            if (isASAP) {
                                                reservation.setReqDatetime(null);
                                            } else {
                                                reservation.setReqDatetime(selectedDate);
                                            }
                                        }
                                    }
                                });
            }
        }
    }

    /**
     * Builds a car class dialog for the current reservation's prices, hourly state, payment and
     * account, filtered by the given misc charges.
     */
    private CarClassDlg_v2 getCarClassDialog(List<Ws_MiscCharge> miscChargeFilter) {
        CarClassDlg_v2 carClassDialog = new CarClassDlg_v2(getActivity(),
                getReservation().getCarPriceMap(),
                getReservation().isBTH(),
                getReservation().getDOAddress() != null ? getReservation().getDOAddress().getHours() : 0d,
                getReservation().isFOPCompanyAcct(),
                getReservation().getAccountDisplayId(),
                getReservation().getPayment(),
                movingJobDetailsPanel.getPaymentView(),
                initParam.isHidePriceFromReservationScreen());
        carClassDialog.setMiscChargeFilter(miscChargeFilter);
        return carClassDialog;
    }

    /**
     * Opens the car class dialog for the ride with its passengers and luggage; carClassDlgCallback
     * applies the choice.
     */
    private void startCarClassDialog(final Reservation reservation) {
        assertNull(reservation);
        if (getContext() != null) {
            AnalyticUtils.logEvent(getContext(), EventType.CLICK_CAR_CLASS);
            CarClassDlg_v2 carClassDialog = getCarClassDialog(reservation.getSelectedMiscChargeList());
            carClassDialog.show(reservation.getCarClass(),
                    false,
                    reservation.getJobObj().getPassengers(),
                    reservation.getJobObj().getLuggage(),
                    true,
                    reservation,
                    carClassDlgCallback);
        }
    }

    /**
     * Throws a RuntimeException on null; used as a precondition check.
     */
    private void assertNull(Object object) {
        if (object == null) throw new RuntimeException("Null object found");
    }

    public synchronized boolean isMarkersPinGoogleMapBordersShouldBeModifide() {
        return markersPinGoogleMapBordersShouldBeModifide;
    }

    public synchronized void setMarkersPinGoogleMapBordersShouldBeModifide(boolean markersPinGoogleMapBordersShouldBeModifide) {
        this.markersPinGoogleMapBordersShouldBeModifide = markersPinGoogleMapBordersShouldBeModifide;
    }

    /**
     * Main method to move to location on map and draw Pin Markers on it.
     */
    private void moveToLocationOnMapAndDrawMarkers(Reservation reservation) {
        moveToLocationOnMapAndDrawMarkers(reservation, null);
    }

    /**
     * Moves the map for the address bar's state: settled states fit markers to the ride,
     * edit-on-map goes to the edited pickup or drop-off.
     */
    private void moveToLocationOnMapAndDrawMarkers(final Reservation reservation, final AddressItemView.AddressItemType type) {
        if (getPanelLayout().getPanelState() == SlidingUpPanelLayout.PanelState.DRAGGING) {
            // Markers drawn mid-drag are flagged so the slide listener redraws them after the
            // panel settles.
            setMarkersPinGoogleMapBordersShouldBeModifide(true);
        }
        if (getAddressBarView() != null) {

            adjustGoogleBoundsAndMyLocationButtonPadding(getSlidingPanelState());
            switch (getAddressBarView().getAddressBarState()) {
                case IN_ACTIVE:
                case SHOW_ALL:
                    //Hide address on map picker target image because it is not edit on map mode now.
                    getMapTargetView().setVisibility(View.GONE);
                    moveToLocationOrBoundsForInActiveAndShowAllStates(reservation, false);
                    break;
                case EDIT_ON_MAP:
                    Ws_Address addressEditOnMapObj = null;

                    if (type != null) {
                        switch (type) {
                            case PICK_UP_ADDRESS_ITEM:
                                addressEditOnMapObj = reservation.getPUAddress();
                                break;
                            case DROP_OFF_ADDRESS_ITEM:
                                addressEditOnMapObj = reservation.getDOAddress();
                                break;
                            default:
                                addressEditOnMapObj = null;

                        }
                    }
                    // Zero coordinates give no target, so moveToSelectedLocationWithAnimation
                    // falls back to other locations.
                    LatLng latLngOfObject = addressEditOnMapObj != null && addressEditOnMapObj.getLat() != 0 && addressEditOnMapObj.getLon() != 0 ?
                            new LatLng(addressEditOnMapObj.getLat(), addressEditOnMapObj.getLon())
                            : null;

                    // Cancelled rides do not move the map.
                    if(reservation != null && reservation.getStatus() != Reservation.ReservationStatus.CANCELLED){
                        moveToSelectedLocationWithAnimation(latLngOfObject);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Moves the camera with zoom when there is no current location or the point is more than 15
     * away; returns whether it moved.
     */
    private boolean checkLocationAndMoveCameraIfItsNotCloseToIt(double lat, double lon) {
        boolean isLocationChanged = false;
        Location newLocation = new Location("new Location");
        newLocation.setLatitude(lat);
        newLocation.setLongitude(lon);
        if (getCurrentLocation() == null || isLocationChange(getCurrentLocation(), newLocation)) {
            isLocationChanged = true;
            mapView.setCameraPosition(lat, lon, true);
        }
        return isLocationChanged;
    }

    /**
     * Verifies the ride's coupon again after payment or price changes; an invalid coupon is
     * removed with a warning.
     */
    private void verifyCoupon() {
        setFareId(getReservation());
        if (getReservation() != null && getReservation().getCoupon() != null) {
            // When the connection flag is set, verification needs a fare id; otherwise it always
            // runs.
            if ((initParam.isConnectedToAleph() && getReservation().getJobObj().getAlephFareId() != null)
                    || !initParam.isConnectedToAleph()) {
                try {
                    CouponUtils.verifyCoupon(getActivity(),
                            getReservation().getCoupon().getCouponCd(),
                            getReservation().getJobObj(),
                            new CouponUtils.VerifyCouponCallback() {
                                @Override
                                public void onSuccess(Ws_Coupon coupon) {
                                    if (coupon != null) {
                                        // The stored coupon is replaced only when the code or
                                        // amount changed, so an unchanged coupon fires no change
                                        // event.
                                        if (getReservation().getCoupon() == null
                                                || (getReservation().getCoupon() != null
                                                && getReservation().getCoupon().getCouponCd() != null
                                                && (!getReservation().getCoupon().getCouponCd().equals(coupon.getCouponCd())
                                                || getReservation().getCoupon().getCouponAmt() != coupon.getCouponAmt()))) {
                                            getReservation().setCoupon(coupon);
                                        }
                                    }
                                }

                                @Override
                                public void onError(String errorMessage) {
                                    getReservation().setCoupon(null);
                                    new MessageDialog(getActivity()).show("Coupon Warning", errorMessage);
                                }
                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setFareId(Reservation reservation) {
        if (reservation != null) {
            // Fare id stored for this job and car class, if any, goes onto the job object.
            JobFareObj fareId = new DbProvider(getActivity()).getFareId(reservation.getJobId(), reservation.getCarClass().getCarClass().getCarClassId());
            if (fareId != null)
                reservation.getJobObj().setAlephFareId(fareId.getFareId());
        }
    }

    /**
     * Asks the user for a car class the account allows; the choice sets class, fare and, if
     * configured, passengers and luggage, and cancelling rechecks misc charges.
     */
    @Override
    public void handleAcctPaymentNotMatchCarClass(final Context context, final Reservation reservation, final HandleAcctPaymentMatchCarClassCallback callback) {
        CarClassDlg_v2 carClassDialog = getCarClassDialog(reservation.getSelectedMiscChargeList());
        carClassDialog.show(reservation.getCarClass(), true,
                reservation.getJobObj().getPassengers(),
                reservation.getJobObj().getLuggage(),
                false,
                reservation,
                new CarClassDlg_v2.Callback() {
                    @Override
                    public void onOk(CarClassObj carClass, int passangers, int luggage) {


                        reservation.setCarClass(carClass);
                        if (context != null && reservation != null && initParam.isAskPassangersAndLuggageOnNewReservation()) {
                            reservation.setPassengers(passangers);
                            reservation.setLuggage(luggage);
                        }

                        // Fare is rebuilt from the chosen class's price when one exists.
                        Ws_CarPrice ws_carPrice = reservation.getCarPriceMap().get(carClass.getCarClass().getCarClassId());
                        if (ws_carPrice != null) {
                            Ws_Fare ws_fare = new Ws_Fare(ws_carPrice.getPrice());
                            reservation.getJobObj().setFare(ws_fare);
                        }

                        reservation.setPassengerAndLuggageConfirmed(true);
                        if (callback != null) {
                            callback.onCarClassChanged(reservation);
                        }
                    }

                    @Override
                    public void onCancel() {
                        reservation.checkMiscCharges(getActivity());
                    }
                });
    }

    /**
     * Shows the price: with isAccessARide() the class's collect amount and its fare dialog source;
     * otherwise the reservation, or none for a missing or as-directed drop-off.
     */
    @Override
    public void checkChangesAndShowPrice(Reservation updatedReservation){
        if(appLocalDataSource.isAccessARide()) {
            //Show only Access-A-Ride MTA ride price.
            Double mtaFare = null;
            try {
                mtaFare = updatedReservation.getCarPriceMap().get(updatedReservation.getCarClass().getCarClass().getCarClassId()).getCollectAmt();
            }
            catch (Throwable e) {
                Logger.print(TAG, "can not get MTA price");
            }
            if (mtaFare != null) {
                movingJobDetailsPanel.setMTAFare(mtaFare);
                // Saved jobs feed the fare dialog from the job's fare, new ones from the price
                // entry of the class.
                if (updatedReservation.getJobId() > 0){
                    movingJobDetailsPanel.setMTAFareDialogListener(updatedReservation.getFare());
                }
                else{
                    movingJobDetailsPanel.setMTAFareDialogListener(updatedReservation.getCarPriceMap().get(updatedReservation.getCarClass().getCarClass().getCarClassId()));
                }
            }
            else{
                movingJobDetailsPanel.clearMTAFare();
                movingJobDetailsPanel.removeMtaFareListener();
            }
        }
        else{
            Reservation reservationToAnalyze = (updatedReservation==null || updatedReservation.getDOAddress() == null || updatedReservation.getDOAddress().isAsDirected())?null:updatedReservation;
            movingJobDetailsPanel.setPriceToDisplay(reservationToAnalyze);
        }
    }

    /**
     * Recalculates or shows the price; needs a drop-off, as-directed drop-offs outside
     * isAccessARide() mode clear it, and only NEW or future rides ask the server.
     */
    private void recalculatePrice(String reason){

        if(getReservation()!=null && getReservation().getDOAddress()!=null) {
            if((getReservation().getDOAddress() == null || getReservation().getDOAddress().isAsDirected()) && !appLocalDataSource.isAccessARide()) {
                getReservation().resetCarPrice();
                movingJobDetailsPanel.setPriceToDisplay(null);
            }
            else {
                //just show price
                if(getReservation().getStatus() != Reservation.ReservationStatus.NEW && getReservation().getStatus() != Reservation.ReservationStatus.FUTURE_SUBMITTED) {
                    movingJobDetailsPanel.setPriceToDisplay(getReservation());
                } else {
                    movingJobDetailsPanel.showPaymentViewProgressBar();
                    getReservation().recalculatePrices(getContext(), new Reservation.CalcPriceCallback() {

                        @Override
                        public void onSuccess(Ws_CarPrices carPrices) {
                            // && binds tighter than ||, so the automatic coupon also replaces any
                            // existing coupon whose code is empty, whatever getAutoCouponCd
                            // returns.
                            if (!StringUtils.isNullOrEmpty(carPrices.getAutoCouponCd()) && reservation.getCoupon() == null ||
                                    (reservation.getCoupon() != null && StringUtils.isNullOrEmpty(reservation.getCoupon().getCouponCd()))) {
                                Ws_Coupon coupon = new Ws_Coupon();
                                coupon.setCouponCd(carPrices.getAutoCouponCd());
                                coupon.setCouponAmt(carPrices.getAutoCouponAmount());
                                coupon.setCouponPct(carPrices.getAutoCouponPct());
                                reservation.setCoupon(coupon);
                                refreshPromoCode(coupon);
                            }
                            movingJobDetailsPanel.hidePaymentViewProgressBar();
                            checkChangesAndShowPrice(getReservation());
                        }

                        @Override
                        public void onError(Ws_Base.ErrorType errorType, String errMsg) {
                            movingJobDetailsPanel.hidePaymentViewProgressBar();
                            // Pickups outside the service area get one reusable error dialog.
                            if (errorType == Ws_Base.ErrorType.PU_ADDRESS_IS_NOT_IN_SERVICE_AREA) {
                                if (wrongPUAddressDialog == null || !wrongPUAddressDialog.isShowing()) {
                                    wrongPUAddressDialog = new MessageDialog(getContext());
                                }
                                wrongPUAddressDialog.show("Error", "Pick up address is not in service area");
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Applies selected misc charges on the main thread; if the car class cannot carry them, a
     * filtered car class dialog handles the choice instead of saving here.
     */
    public void setMiscChargesSelected(final List<Ws_MiscCharge> selectedMiscCharge, final boolean updateReservation){
        handler.post(() -> {
            // isAccessARide() stores the charges without checking the class.
            if(appLocalDataSource.isAccessARide() || doesCarClassMiscChargesMatchSelectedMiscCharges(selectedMiscCharge)) {
                if(appLocalDataSource.isAccessARide())
                    getReservation().setSelectedAccessMiscChargeList(selectedMiscCharge);
                else
                    getReservation().setSelectedMiscChargeList(selectedMiscCharge);
            }
            else {
                if(selectedMiscCharge == null || selectedMiscCharge.isEmpty()) {
                    if(appLocalDataSource.isAccessARide())
                        getReservation().setSelectedAccessMiscChargeList(null);
                    else
                        getReservation().setSelectedMiscChargeList(null);
                }
                else {
                    getCarClassDialog(selectedMiscCharge).show(getReservation().getCarClass(),
                            true,
                            getReservation().getJobObj().getPassengers(),
                            getReservation().getJobObj().getLuggage(),
                            true,
                            getReservation(),
                            new MiscChargeCarClassCallback(this, selectedMiscCharge, updateReservation)
                    );
                    // The dialog callback decides what follows, so nothing is saved here.
                    return;
                }
            }
            if(updateReservation) {
                createUpdateReservation(getReservation(), "setMiscChargesSelected");
            }
        });
    }

/**
 * True when the class can carry every selected charge; no selection or no class charges gives
 * false. Integer charges contribute their counts to intCount.
 */
private boolean doesCarClassMiscChargesMatchSelectedMiscCharges(List<Ws_MiscCharge> selectedMiscCharge){
        boolean result = true;
    if(getReservation()!=null) {
        if (selectedMiscCharge == null || selectedMiscCharge.isEmpty() || getReservation().getCarClass().getCarClass().getMiscChargeList() == null) {
            result = false;
        } else {
            int intCount = 0;
            HashMap<String, Integer> inputSelectedMiscChargeMap = new HashMap<>();
            for (Ws_MiscCharge item : selectedMiscCharge) {
                inputSelectedMiscChargeMap.put(item.getCode(), ("INT".equals(item.getData_type()))?item.getCount():0);
                intCount += ("INT".equals(item.getData_type())) ? item.getCount() : 0;
            }
            result = doesMiscChargeListsMatch(inputSelectedMiscChargeMap, getReservation().getCarClass().getCarClass().getMiscChargeList(), intCount);
        }
    }
        return result;
    }

   /**
    * Allowed amount per class charge is its max for integer types, else 0; each selected code must
    * exist and be within both its own allowance and the total intCount.
    */
   private boolean doesMiscChargeListsMatch(HashMap<String, Integer> inputMiscChargeMap, List<Ws_MiscChargeLkupItem> carClassMiscCharges, int intCount){
    boolean result = true;
       HashMap<String, Integer> comparatigMiscChargeMap = new HashMap<>();
       for(Ws_MiscChargeLkupItem item : carClassMiscCharges){
           comparatigMiscChargeMap.put(item.getCode(), ("INT".equals(item.getType()))?item.getMax():0);
           // For this code with intCount above 1, intCount drops by one and becomes that code's
           // allowance.
           if(item.getCode().equals("SLIM JIM")&& intCount >1){
               intCount -= 1;
               comparatigMiscChargeMap.put(item.getCode(), intCount);
           }
       }

       for(String code : inputMiscChargeMap.keySet()){
           if(comparatigMiscChargeMap.containsKey(code)){
               // Example: integer A count 2 and flag B give intCount 2; with A max 3 and B
               // non-integer, B's allowance 0 is below 2, so the lists do not match.
               if(!((comparatigMiscChargeMap.get(code)>=inputMiscChargeMap.get(code)) && (comparatigMiscChargeMap.get(code)>=intCount))){
                   result = false;
                   break;
               }
           }
           else{
               result = false;
               break;
           }
       }

    return result;
    }

    /**
     * Before confirming the pin address, a description dialog appears for imprecise addresses when
     * configured, or always when so set.
     */
    private void startAddressVerification(IMapTargetView iMapTargetView, IMapTargetView.ViewState viewState){
        if(getCurrentAddress() != null && ((!getCurrentAddress().isPrecise() && initParam.isAskDescriptionForNotPreciseAddress()) || initParam.isAskDescriptionForAddressAlways())) {
            if(confirmAddressDlg == null) {
                confirmAddressDlg = new ConfirmAddressDlg(getActivity());
            } else {
                confirmAddressDlg.dismiss();
            }
            confirmAddressDlg.show(getCurrentAddress().getBuilding(), getCurrentAddress().getStreet(), getCurrentAddress().getRemark(), getCurrentAddress().getOrigAddress(), new ConfirmAddressDlg.Callback() {

                @Override
                public void onOk(String building, String street, String remark) {
                    getCurrentAddress().setBuilding(building);
                    getCurrentAddress().setStreet(street);
                    getCurrentAddress().setRemark(remark);
                    // Edited fields are saved and verification skips the building-number check.
                    getCurrentAddress().prepareLightAddress();
                    startAddressVerificationInt(iMapTargetView, viewState, true);
                }
            });
        } else {
            startAddressVerificationInt(iMapTargetView, viewState, false);
        }
    }

    private void startAddressVerificationInt(IMapTargetView iMapTargetView, IMapTargetView.ViewState viewState, boolean skipBuildingNumberCheck) {
        // Configuration picks remote address matching before the local checks, or local checks
        // only.
        if (initParam.isMatchAddressInJlimo()) {
            checkCurrentAddressThroughJlimo(iMapTargetView, viewState, skipBuildingNumberCheck);
        } else {
            checkCurrentAddress(iMapTargetView, viewState, skipBuildingNumberCheck);
        }
    }

    private void checkCurrentAddressThroughJlimo(IMapTargetView iMapTargetView, IMapTargetView.ViewState viewState, boolean skipBuildingNumberCheck) {
        Ws_Address currentAddress = getCurrentAddress();
        if(currentAddress != null) {
            try {
                // A missing building number is asked first; the precise result restarts this
                // check.
                if (AddressUtils.isCheckBuildingNumberRequire(getContext(), getCurrentAddress(), (viewState == IMapTargetView.ViewState.PU))) {
                    // The geocoder check runs unless building numbers may be skipped.
                    showAddressCheckDialog(currentAddress, this.initParam.isSkipBuildingNumber()?false:true, new ShowAddressCheckDialog() {
                        @Override
                        public void onSuccess(Ws_Address address) {
                            ReservationMapFragment.this.currentAddress = address;
                            ReservationMapFragment.this.currentAddress.setPrecise(true);
                            checkCurrentAddressThroughJlimo(iMapTargetView, viewState, skipBuildingNumberCheck);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    getProgressActivity().showProgress();
                    // The verified address replaces currentAddress; on error or exception the
                    // unverified address goes through the local checks.
                    AddressUtils.verifyAddressThroughJlimo(currentAddress, new AddressUtils.VerifyAddressThroughJlimoCallback() {
                        @Override
                        public void onSuccess(Ws_Address address) {
                            getProgressActivity().hideProgress();
                            address.prepareAddress();
                            ReservationMapFragment.this.currentAddress = address;
                            checkCurrentAddress(iMapTargetView, viewState, skipBuildingNumberCheck);
                        }

                        @Override
                        public void onError(String message) {
                            getProgressActivity().hideProgress();
                            checkCurrentAddress(iMapTargetView, viewState, skipBuildingNumberCheck);
                        }
                    });
                }
            } catch (Exception ex) {
                getProgressActivity().hideProgress();
                checkCurrentAddress(iMapTargetView, viewState, skipBuildingNumberCheck);
                ex.printStackTrace();
            }
        }
    }

    /**
     * Asks for building details; with the geocoder check the entry is geocoded, and a result whose
     * zip differs from the original must be confirmed. Geocoder errors only log.
     */
    private void showAddressCheckDialog(Ws_Address address, boolean checkResultWithGeocoder, ShowAddressCheckDialog callback) {
        if(getContext()==null)
            return;
        if (address != null) {
            AddressCheckDlg addressCheckDlg = new AddressCheckDlg(getContext());
            addressCheckDlg.show(address, false, initParam.isAllowSkipBuildingNumberDialog(), new AddressCheckDlg.Callback() {

                @Override
                public void onOk(Ws_Address enteredAddress) {
                    if (enteredAddress != null) {
                        String tempBuilding = enteredAddress.getBuilding();
                        Logger.print(TAG, enteredAddress.getAddress());
                        if(checkResultWithGeocoder) {
                            new GeocoderTask(ReservationMapFragment.this.getContext(), enteredAddress.getAddress(), GeocoderTask.GeocoderType.BY_STR, new GeocoderTask.Callback() {
                                @Override
                                public void onSuccess(Ws_Address addr) {
                                    Logger.print(TAG, addr.getAddress());
                                    // A geocoder result without a building keeps the building the
                                    // user typed.
                                    if (addr != null && (addr.getBuilding() == null || addr.getBuilding().isEmpty()))
                                        addr.setBuilding(tempBuilding);
                                    if (isAddressBuildingNumberExist(addr)) {
                                        if (!isAddressZipCodeMatch(address, addr)) {
                                            QuestionYesNoDlg questionYesNoDlg = new QuestionYesNoDlg(getContext());
                                            questionYesNoDlg.showConfirmAddressYesNoDialog("Address Found", "Is this the address you are looking for?", addr.getAddress(), new QuestionYesNoDlg.Callback() {
                                                @Override
                                                public void onOk() {
                                                    callback.onSuccess(addr);
                                                }

                                                @Override
                                                public void onCancel() {
                                                    callback.onCancel();
                                                }
                                            });
                                        } else {
                                            callback.onSuccess(addr);
                                        }
                                    } else {
                                        callback.onSuccess(addr);
                                    }
                                }

                                @Override
                                public void onError(String errMsg) {
                                    Logger.print(TAG, errMsg);
                                }
                            }).execute();
                        } else {
                            callback.onSuccess(enteredAddress);
                        }
                    }
                }
            });
        } else {
            Logger.print("showAddressCheckDialog(); address == null");
        }
    }

    /**
     * Final step: airports are accepted directly; others may need a building number dialog before
     * the address is written to the reservation.
     */
    private void checkCurrentAddress(IMapTargetView iMapTargetView, IMapTargetView.ViewState viewState, boolean skipBuildingNumberCheck) {
        if(getCurrentAddress() != null) {
            if (getCurrentAddress().isAirport())
                setAddressCurrent(iMapTargetView, viewState, getCurrentAddress());
            else if(!skipBuildingNumberCheck && AddressUtils.isCheckBuildingNumberRequire(getContext(), getCurrentAddress(), (viewState == IMapTargetView.ViewState.PU))) {
                showAddressCheckDialog(getCurrentAddress(), this.initParam.isSkipBuildingNumber()?false:true, new ShowAddressCheckDialog() {
                    @Override
                    public void onSuccess(Ws_Address address) {
                        setAddressCurrent(iMapTargetView, viewState, address);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                setAddressCurrent(iMapTargetView, viewState, getCurrentAddress());
            }
        }
    }

    private boolean isAddressBuildingNumberExist(Ws_Address address) {
        // Null or blank building counts as missing.
        return address != null && address.getBuilding() != null && !address.getBuilding().trim().isEmpty();
    }

    private boolean isAddressZipCodeMatch(Ws_Address address1, Ws_Address address2) {
        // Missing zip on either side counts as a mismatch, which triggers the confirm dialog.
        if(address1 != null && address2 != null && address1.getZip() != null && address2.getZip() != null) {
            return address1.getZip().equals(address2.getZip());
        }

        return false;
    }

    private synchronized boolean isMakingReservation() {
        return this.isMakingReservation;
    }

    private synchronized void setMakingReservation(boolean isMakingReservation) {
        this.isMakingReservation = isMakingReservation;
    }

    /**
     * Blocks or unblocks the activity views, address bar and main button; enabling re-enables the
     * button 120 ms later, disabling takes effect at once.
     */
    private void setUIElementsEnabled(boolean enabled) {
        blockAllViews(!enabled, false);
        hideCardViewWithActionButtons();
        getAddressBarView().disableAllItems(!enabled);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActionButtonContainer.setMainButtonEnable(enabled);
            }
        }, enabled?120:0);
    }

    @Override
    public void showAccountRequirementsPage(String message, boolean allowSaveInvalid) {
        // The car class is saved in a fresh pending object before leaving for the requirements
        // page.
        this.getPendingObj(true).saveReservationPendingData(getReservation());
        ((IReservationActivity)getActivity()).showAccountRequirementsPage(message, allowSaveInvalid, paymentOptionsCallback);
    }

    @Override
    public void openMiscChargePage(Reservation reservation, boolean useMiscCharges) {
        // The host activity must implement IReservationActivity.
        IReservationActivity reservationActivity = (IReservationActivity) getActivity();
        reservationActivity.openMiscCharge(reservation, useMiscCharges);
    }

    private void addActionButton(LSReservationActionButton.ActionButtonType type, boolean setResId, View.OnClickListener listener) {
        addActionButton(type, setResId, listener, true, false);
    }

    /**
     * setResId puts the button on the main container; showButton also adds a copy to the secondary
     * card, whose toggle appears once it holds more than one.
     */
    private void addActionButton(LSReservationActionButton.ActionButtonType type, boolean setResId, View.OnClickListener listener, boolean showButton, boolean enabled) {
        if(setResId) {
            mainActionButtonContainer.addNewMainButton(type, listener, enabled);
        }
        if(showButton){
            LSReservationActionButton button = createActionButton(type, listener);
            setSecondaryButtonLayoutParam(button);
            secondaryActionButtonLinearLayout.addView(button);
            actionButtonSet.add(new ActionButtonWrapper(button, type.iconName, listener));
            mainActionButtonContainer.showSecondaryButton(actionButtonSet.size() > 1);
        }
    }

    /**
     * Opens the action card: touches outside close it, the panel collapses if shown, and the
     * content dims to half alpha over a black background.
     */
    private void showCardViewWithActionButtons() {
        mainRelativeLayout.setInterruptTouchEvents(true);

        if(getSlidingPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
            setSlidingPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }

        ((RelativeLayout) mainRelativeLayout.getParent()).setBackgroundColor(Color.parseColor("#000000"));
        mainRelativeLayout.setAlphaWithAnimation(0.5f, null);

        Animation showCardViewAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.show_card_view_animation);
        secondaryActionButtonContainer.setVisibility(View.VISIBLE);
        showCardViewAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        secondaryActionButtonContainer.startAnimation(showCardViewAnimation);
    }

    private void hideCardViewWithActionButtons() {
        // Nothing to do when the card is already gone.
        if(secondaryActionButtonContainer.getVisibility() == View.GONE)
            return;

        // White background returns only after the content is fully opaque.
        mainRelativeLayout.setAlphaWithAnimation(1f, new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                ((RelativeLayout) mainRelativeLayout.getParent()).setBackgroundColor(Color.parseColor("#ffffff"));
            }
        });

        mainRelativeLayout.setInterruptTouchEvents(false);

        Animation hideCardViewAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.hide_card_view_animation);
        hideCardViewAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The card is removed from layout at the end of its animation.
                secondaryActionButtonContainer.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        secondaryActionButtonContainer.startAnimation(hideCardViewAnimation);
    }

    private void setSecondaryButtonLayoutParam(TrButton button) {
        // Secondary buttons fill the width at 50 dp height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dp2pixel(getActivity(), 50f));
        button.setLayoutParams(layoutParams);
    }

    private LSReservationActionButton createActionButton(LSReservationActionButton.ActionButtonType type, View.OnClickListener onClickListener) {
        LSReservationActionButton button = new LSReservationActionButton(getActivity(), type);
        button.setOnClickListener(onClickListener);
        return button;
    }

    /**
     * Rebuilds the action buttons for the ride's status: the main button gets the primary action
     * and the card holds reorder, return, cancel and message actions.
     */
    private void setCurrentActionButton(Reservation reservation) {
        // Throws on a null reservation.
        assertNull(reservation);
        if (getContext() == null) {
            return;
        }
        if (actionButtonSet != null && secondaryActionButtonLinearLayout != null) {
            for (ActionButtonWrapper button : actionButtonSet) {
                secondaryActionButtonLinearLayout.removeView(button.getActionButton());
            }
            actionButtonSet.clear();
        }

        boolean isShowingPlaceHolder = false;


        // Any submitted ride can be reordered; a return ride needs a drop-off not "as directed".
        if (reservation.getStatus() != Reservation.ReservationStatus.NEW) {
            addActionButton(LSReservationActionButton.ActionButtonType.REORDER_RIDE, false, orderRideOnClickListener);
            if (reservation.getDOAddress() != null && !reservation.getDOAddress().isAsDirected())
                addActionButton(LSReservationActionButton.ActionButtonType.ORDER_A_RIDE_BACK, false, orderRideBackOnClickListener);
        }

        switch (reservation.getStatus()) {
            case NEW:

                addActionButton(reservation.isASAP() ? LSReservationActionButton.ActionButtonType.REQUEST_A_CAR : LSReservationActionButton.ActionButtonType.CREATE_RESERVATION, true, requestACarOnClickListener);
                break;

            case FUTURE_SUBMITTED:

                if (initParam.isShowCancelCurrentJob())
                    addActionButton(LSReservationActionButton.ActionButtonType.CANCEL_RIDE, true, cancelReservationOnClickListener);

                // The arrived button needs an airport pickup with job info, a customer not yet
                // arrived, and pickup less than the configured minutes away (30 gives 1,800,000
                // ms), plus inside/outside rules.
                if (reservation.hasJobInfo() && reservation.isAirportPU() &&
                        !reservation.isCustomerArrived() && reservation.getReqDatetime().getTime() - System.currentTimeMillis()
                        < (initParam.getShowCustArrivedBeforeMinutes() * 60 * 1000) && initParam.isShowArrivedGotLuggage()
                        && (((reservation.getPUAddress().getInside() == null || !reservation.getPUAddress().getInside())
                        && initParam.isShowArriveAndGotLuggageForOutsidePu()) || Boolean.TRUE.equals(reservation.getPUAddress().getInside()))) {
                    // With the ECL flag and a pickup not inside, the button reads "ready to go".
                    if (initParam.isECL() && reservation.getPUAddress() != null && !Boolean.TRUE.equals(reservation.getPUAddress().getInside())) {
                        addActionButton(LSReservationActionButton.ActionButtonType.READY_TO_GO, false, customerArrivedClickListener);
                        mainActionButtonContainer.addNewMainButton(LSReservationActionButton.ActionButtonType.READY_TO_GO, customerArrivedClickListener, false);
                    } else {
                        addActionButton(LSReservationActionButton.ActionButtonType.ARRIVED_AND_GOT_LUGGAGE, false, customerArrivedClickListener);
                        mainActionButtonContainer.addNewMainButton(LSReservationActionButton.ActionButtonType.ARRIVED_AND_GOT_LUGGAGE, customerArrivedClickListener, false);
                    }
                } else {
                    // With no arrival action the main slot shows the placeholder that opens the
                    // card.
                    mainActionButtonContainer.showSecondaryButton(false);
                    addActionButton(LSReservationActionButton.ActionButtonType.SHOW_PLACE_HOLDER, true, secondaryButtonOnClickListener, false, true);
                }
                break;

            case LOOKING_FOR_A_DRIVER:
                if (initParam.isShowCancelCurrentJob())
                    addActionButton(LSReservationActionButton.ActionButtonType.CANCEL_RIDE, true, cancelReservationOnClickListener);
                break;
            case CAR_ASSIGNED:
                isShowingPlaceHolder = true;

                // Cancel becomes the main button only when both cancel settings allow it;
                // otherwise, with a dispatcher number, it sits in the card and leads to the call
                // dialog.
                if(initParam.isShowCancelCarAssigned() && initParam.isShowCancelCurrentJob()) {
                    addActionButton(LSReservationActionButton.ActionButtonType.CANCEL_RIDE, true, cancelReservationOnClickListener);
                    isShowingPlaceHolder = false;
                } else if (isDispatcherPhoneNumberExist(getContext(), reservation)) {
                    addActionButton(LSReservationActionButton.ActionButtonType.CANCEL_RIDE, false, cancelReservationOnClickListener);
                }

                if (initParam.isCustCanSendMsgsToDriver()) {
                    addActionButton(LSReservationActionButton.ActionButtonType.SEND_MESSAGE_TO_DRIVER, false, onSendMessageToDriverClicked);
                }
                break;

            case ON_LOCATION:
                isShowingPlaceHolder = true;

                if (initParam.isShowCancelCarOnLocation() && initParam.isShowCancelCurrentJob()) {
                    addActionButton(LSReservationActionButton.ActionButtonType.CANCEL_RIDE, true, cancelReservationOnClickListener);
                    isShowingPlaceHolder = false;
                } else if (isDispatcherPhoneNumberExist(getContext(), reservation)) {
                    addActionButton(LSReservationActionButton.ActionButtonType.CANCEL_RIDE, false, cancelReservationOnClickListener);
                }

                if (initParam.isCustCanSendMsgsToDriver()) {
                    addActionButton(LSReservationActionButton.ActionButtonType.SEND_MESSAGE_TO_DRIVER, false, onSendMessageToDriverClicked);
                }
                break;
            case PICKED_UP:
                isShowingPlaceHolder = true;
                break;
        }

        // Statuses without a main action show the placeholder that opens the card.
        if (isShowingPlaceHolder) {
            addActionButton(LSReservationActionButton.ActionButtonType.SHOW_PLACE_HOLDER, true, secondaryButtonOnClickListener, false, true);
        }
    }

    /**
     * Saved jobs use their own dispatch number; others, or a missing one, fall back to the
     * configured number.
     */
    private boolean isDispatcherPhoneNumberExist(Context context, Reservation reservation) {
        if (getContext() != null) {
            String dispatcherNumber = null;
            if(reservation != null && reservation.getJobId() > 0) {
                dispatcherNumber = ReservationUtils.getDispatchPhoneNumber(context, reservation);
            }
            if (dispatcherNumber == null) {
                dispatcherNumber = initParam.getDispatchPhoneNumber();
            }
            return (dispatcherNumber != null && !dispatcherNumber.isEmpty());
        }
        return false;
    }

    /**
     * Reacts to a status change pushed for a reservation: markers, panel animation, buttons,
     * overlay, summary, driver view, car display, ETA polling and final job refresh.
     */
    @Override
    public void reservationStatusChanged(Reservation reservation, final Reservation.ReservationStatus previousStatus, Reservation.CallbackSource callbackSource) {

        if (reservation == null) {
            return;
        }
        // Status changes without job info are only logged.
        if (reservation.getJobInfo() == null) {
            Logger.print(TAG, "onReservationChanged was called for " + reservation.getJobId() + " status = " + reservation.getStatus());
            return;
        }

        setUpCallDispatcherButton(reservation);


        // Only a previous status different from the last recorded one animates; markers are
        // redrawn 1 s later.
        if (previousStatusOfCurrentReservation != previousStatus) {


            handler.postDelayed(() -> {
                if (reservation != null) {
                    moveToLocationOnMapAndDrawMarkers(reservation);
                }
            }, 1000);

            // Leaving a driving status or a future ride brings the panel up; leaving the search
            // hides nearby cars and the panel.
            if (previousStatus == Reservation.ReservationStatus.CAR_ASSIGNED ||
                    previousStatus == Reservation.ReservationStatus.ON_LOCATION ||
                    previousStatus == Reservation.ReservationStatus.PICKED_UP) {
                if (getReservation() != null && getReservation().getAddrList() != null)
                    animateDetailsPanelUp();
            } else if (previousStatus == Reservation.ReservationStatus.FUTURE_SUBMITTED) {
                animateDetailsPanelUp();
            } else if (previousStatus == Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER) {
                final String finalLog = "reservation->onStatusChanged for LOOKING_FOR_A_DRIVER";
                mapView.setShowCarsOnMap(false);
                mapView.resetData(finalLog);
                hideSlidingPanelWithAnimation();
            }
        }
        previousStatusOfCurrentReservation = previousStatus;

        setCurrentActionButton(reservation);

        // Map gestures are disabled only while previousStatus is LOOKING_FOR_A_DRIVER.
        setEnableMapGestures(previousStatus != Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER);

        setUIElementsToBeEnableToEdit(getReservation());

        if (previousStatus != Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER) {
            showLookingForADriver(false);

        } else {
            showLookingForADriver(true);
        }

        // The cash popup is offered after the search or future status.
        if (previousStatus == Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER || previousStatus == Reservation.ReservationStatus.FUTURE_SUBMITTED) {
            showCashPopup();
        }

        // DROPPED_OFF opens the summary and broadcasts the message that dismisses push popups,
        // then stops.
        if (previousStatus == Reservation.ReservationStatus.DROPPED_OFF) {
            IReservationActivity activity = (IReservationActivity) getActivity();
            activity.openSummary(getReservation());
            Intent intent = new Intent(getString(R.string.firebase_message));
            intent.putExtra(getString(R.string.firebase_message), getString(R.string.dismiss_push_popup));
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

            return;
        }

        setDriverPanelAndRemarksPanelOnStatusChange(reservation);

        setTitleGen(reservation);

        if (getReservation().getJobId() > 0 && getReservation().getJobId() != reservation.getJobId()) return;     // The event was for another reservation


        switch (reservation.getStatus()) {
            case NEW:
            case FUTURE_SUBMITTED:
            case LOOKING_FOR_A_DRIVER:
                mapView.setShowOneCar(false);
                mapView.resetData("reservation->onStatusChanged status NEW");
                movingJobDetailsPanel.setCouponCodeVisible(true);
                break;
            // Cancellation arriving from the server can show a "no cars" message; the reservation
            // is then detached, the map reset and a fresh reservation started.
            case CANCELLED:
                // Note: this is not CANCEL REQUEST
                // this can be from server,  map will be reset


                Intent intent1 = new Intent(getString(R.string.firebase_message));
                intent1.putExtra(getString(R.string.firebase_message), getString(R.string.dismiss_push_popup));
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent1);

                if (getContext() != null && callbackSource != null && callbackSource == Reservation.CallbackSource.FROM_SERVER && initParam.isShowMsgAfterReservationWasCancelledFromServer()) {
                    new MessageDialog(getContext()).show("Cancelled", "No cars available at this moment, please try again.");
                }

                getReservation().removeReservationListener(reservationListener);
                mapView.setShowOneCar(false);
                mapView.resetData("reservationStatusChanged status CANCELLED");
                resetReservation();
                break;

            case CAR_ASSIGNED:
            case ON_LOCATION:
            case PICKED_UP:
                movingJobDetailsPanel.setCouponCodeVisible(false);
                break;
            default:
                break;

        }
        if (reservation.getJobInfo().getCarInfo() != null) {
            if (reservation.getStatus() == Reservation.ReservationStatus.CAR_ASSIGNED ||
                    reservation.getStatus() == Reservation.ReservationStatus.ON_LOCATION ||
                    reservation.getStatus() == Reservation.ReservationStatus.PICKED_UP) {

                // A new status restarts the ETA count.
                if (prevStatus != reservation.getStatus()) {
                    prevStatus = reservation.getStatus();
                    etaMonitorCount = 0;
                }

                if (mapView != null) {
                    if (!mapView.isETAOnMap()) {
                        showETAOnMap(reservation);
                    }
                    // The route is redrawn when missing and at counts 0 and 6 of each 12-callback
                    // cycle.
                    if (!mapView.isPathOnMap() || etaMonitorCount % 6 == 0) {  // Redraw the route when missing and on every sixth update
                        drawDirectionsOnMapForDifferentStatuses(reservation.getStatus());
                    }
                }
                // Trace: count 0 requests the ETA and becomes 1; later callbacks count up; the
                // increment to 12 resets to 0, so the ETA repeats every twelfth callback.
                if (etaMonitorCount == 0) {
                    etaMonitorCount++;
                    showETAOnMap(reservation);
                } else {
                    etaMonitorCount++;
                    if (etaMonitorCount == 12) // Request the ETA again after twelve updates with the same status
                    {
                        etaMonitorCount = 0;
                    }
                }

            }
        }

        // Finished, unrated rides are fetched again so the reservation holds the final job data.
        if (!reservation.isRated() && reservation.getJobInfo() != null && reservation.getJobInfo().isJobFinalized()) {
            ReservationUtils.GetJob(
                    getActivity(),
                    DeviceUtils.getDeviceId(getActivity()),
                    reservation.getCustId(),
                    reservation.getJobId(),
                    new ReservationUtils.GetJobCallback() {
                        @Override
                        public void onSuccess(Ws_JobObj jobObj) {
                            reservation.updateReservation(jobObj);
                        }

                        @Override
                        public void onError(String error) {
                            Logger.print(TAG, "getJob error " + error);
                        }
                    });

        }
        Logger.print(TAG, "onReservationChanged was called for " + reservation.getJobId() + " status = " + reservation.getStatus());
    }

    /**
     * Moves the assigned car marker along its latest positions once the map has loaded.
     */
    @Override
    public void onReservationInfoUpdate(Reservation reservation) {
        Logger.print(TAG, "onReservationTouched");
        if (!isMapLoaded()) {
            return;
        }
        if (ReservationUtils.isReservationInProcessWithCarAssigned(reservation)) {
            // Without car info there is nothing to animate.
            if (reservation.getJobInfo() == null || reservation.getJobInfo().getCarInfo() == null) return;


            final List<Ws_CarInfo> listWsCarInfo = new ArrayList<>();

            Ws_CarInfo wsCarInfo = reservation.getJobInfo().getCarInfo().createWsCarInfo();

            listWsCarInfo.add(wsCarInfo);

            Logger.print(TAG, "adding car to animate " + reservation.getJobInfo().getCarInfo().getPrevLat() + " -> " + reservation.getJobInfo().getCarInfo().getLat()
                    + ", " + reservation.getJobInfo().getCarInfo().getPrevLon() + " -> " + reservation.getJobInfo().getCarInfo().getLon()
                    + ", " + reservation.getJobInfo().getCarInfo().getPrevLocationTimeStamp() + " -> " + reservation.getJobInfo().getCarInfo().getLocationTimeStamp());

            // Car display switches to the single car before the animation is queued.
            handler.post(() -> {
                showOneCarOnMapWithETA();
                mapView.addCarsToAnimate(listWsCarInfo);
            });
        }
    }

    @Override
    public boolean isAddressBarStateEditMap() {
        return getAddressBarView().getAddressBarState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP;
    }

    @Override
    public boolean isAddressBarEditPickUpAddressItem() {
        return getAddressBarView().getAddressTypeOfCurrentSearchItem() == AddressItemView.AddressItemType.PICK_UP_ADDRESS_ITEM;
    }

    @Override
    public void setMapViewAnchorPoint(Location location) {
        // Nearby cars are ranked from this point; a null location is ignored.
        if (location != null) {
            mapView.setAnchorLocationToShowClosestCars(new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }

    @Override
    public void showSingleCar(boolean showOneCar) {
        mapView.setShowOneCar(showOneCar);
    }

    @Override
    public void animateCars(List<Ws_CarInfo> listCars) {
        mapView.addCarsToAnimate(listCars);
    }

    @Override
    public void setEtaToPin(int time) {
        // Posted because the presenter may call from another thread.
        handler.post(() -> {
            getMapTargetView().setEta(time);
        });
    }

    @Override
    public void askToProlangateReservation() {
        handler.post(() -> {
            // At most one timeout dialog; confirming cancels the ride through the action manager.
            if (cancelTimeOutReservationDialog == null || !cancelTimeOutReservationDialog.isVisible()) {
                cancelTimeOutReservationDialog = new CancelTimeOutReservationDialog(getContext())
                        .show(doCancel -> {
                            getReservationActionManager().cancelReservation(getReservation(), ReservationMapFragment.this, reservationActionManagerCallback);
                        });
            }
        });
    }

    @Override
    public void refreshDefaultView() {
        checkCarClassOptions(getReservation());
        movingJobDetailsPanel.setMishChargeDetailsByReservation(getReservation());
    }

    @Override
    public void updateReservation(Ws_JobObj wsJobObj) {
        // Only the job with the same id is updated; the first ride in progress is refreshed the
        // same way.
        if (reservation != null && reservation.getJobId() == wsJobObj.getJobId()) {
            reservation.updateReservation(wsJobObj);
            setReservation(reservation);
        }
        if (!ridesInProgress.isEmpty() && ridesInProgress.get(0) != null && ridesInProgress.get(0).getJobId() == wsJobObj.getJobId()) {
            ridesInProgress.get(0).updateReservation(wsJobObj);
        }
    }

    /**
     * Requests the car's ETA to the pickup (car assigned) or drop-off (picked up) and redraws the
     * ETA marker with the result.
     */
    private void showETAOnMap(Reservation r) {
        if (r == null || r.getJobInfo() == null || r.getJobInfo().getCarInfo() == null) {
            return;
        }
        LatLng latLng = null;
        if (r.getPUAddress() != null && r.getStatus() == Reservation.ReservationStatus.CAR_ASSIGNED) {
            latLng = new LatLng(r.getPUAddress().getLat(), r.getPUAddress().getLon());
        } else if (r.getDOAddress() != null && r.getStatus() == Reservation.ReservationStatus.PICKED_UP) {
            latLng = new LatLng(r.getDOAddress().getLat(), r.getDOAddress().getLon());
        }
        if (latLng != null) {
            final Ws_CarInfo carInfo = r.getJobInfo().getCarInfo().createWsCarInfo();
            final Reservation reservation = r;
            List<Ws_CarInfo> carsList = new ArrayList<>();
            carsList.add(carInfo);
            final LatLng finalLatLng1 = latLng;
            SellarelUtils.getETAMatrix(getActivity(), finalLatLng1, carsList, initParam.isUseSellarelForDistanceMatrix(), new SellarelUtils.GetMatrixCallback() {
                @Override
                public void onSuccess(final Ws_ETAMatrixResult matrixResult) {
                    // Empty results leave the previous ETA.
                    if (matrixResult == null || matrixResult.getCarETAList() == null || matrixResult.getCarETAList().size() <= 0) {
                        return;
                    }

                    final List<Ws_ETAMatrixResult.Ws_CarETA> listEta = matrixResult.getCarETAList();
                    handler.post(() -> {
                        if (mapView != null && reservation != null) {
                            // First entry's minutes, since only one car is sent.
                            ETAToShow = listEta.get(0).getTimeMin();
                            moveToLocationOrBoundsForInActiveAndShowAllStates(reservation, true);
                        }
                    });
                }

                @Override
                public void onError(String error) {
                    handler.post(() -> {
                        // When the request fails, the car's own ETA is used if positive, else no
                        // ETA is shown.
                        if (reservation.getJobInfo().getCarInfo().getETA() > 0) {   // Fall back to the ETA from the car info when the call fails
                            if (mapView != null && reservation != null) {
                                ETAToShow = reservation.getJobInfo().getCarInfo().getETA();
                                moveToLocationOrBoundsForInActiveAndShowAllStates(reservation, true);
                            }
                        } else {
                            if (mapView != null && reservation != null) {
                                ETAToShow = -1;
                                moveToLocationOrBoundsForInActiveAndShowAllStates(reservation, true);
                            }
                        }
                    });

                }
            });
        }
    }

    /**
     * Shows only the assigned car and requests its ETA when no ETA marker is on the map.
     */
    private void showOneCarOnMapWithETA() {
        if (mapView != null) {
            mapView.setShowOneCar(true);
            mapView.setShowCarsOnMap(true);
            if (!mapView.isETAOnMap()) {
                showETAOnMap(getReservation());
            }

        }
    }

    private void setTitleGen(Reservation reservation) {
        // Skipped until the UI is ready; unsaved jobs clear the title.
        if (!isUIReady()) return;
        String title;
        if (reservation.getJobId() <= 0) {
            ((ReservationActivity) getActivity()).setActionBarTitle(null);
        } else {
            String jobForamatted = ReservationUtils.getFormattedJobId(getActivity(), reservation);
            title = reservation.getStatus().getTitle(initParam.isDial7());
            ((ReservationActivity) getActivity()).setActionBarTitle("#%s - " + title, jobForamatted);
        }
    }

    /**
     * The host activity cast to the progress interface; null when detached.
     */
    public IProgressActivity2 getProgressActivity() {
        return (IProgressActivity2) getActivity();
    }

    /**
     * Returns the screen to a fresh booking state: dialogs closed, bar and panel reset, map
     * cleared, buttons at 25 dp, panel taken down and camera on the device location.
     */
    public void resetReservationFragmentUI(Reservation reservation) {
        if (reservation == null) return;
        if (reservation.getStatus() == Reservation.ReservationStatus.NEW) {
            isMovingPanelPreparedForShowing = false;
        }
        if (paymentOptionsDialog != null && paymentOptionsDialog.isShowing()) {
            paymentOptionsDialog.dismiss();
        }

        presenter.showCarsForLocation(getCurrentLocation());
        getAddressBarView().resetAddressView();
        movingJobDetailsPanel.setDate(null);
        // isAccessARide() starts with no companions and the maximum PCA count.
        if (appLocalDataSource.isAccessARide()) {
            movingJobDetailsPanel.setCompanionCount(0);
            movingJobDetailsPanel.setPcaCount(maxPCA);
            movingJobDetailsPanel.showPcaField(maxPCA > 0);
        }
        setMovingPanelHeight(reservation.getStatus());
        setUIElementsToBeEnableToEdit(reservation);
        setDriverPanelAndRemarksPanelOnStatusChange(reservation);
        setRequestToCreateNewReservationHaveToBeAsked(false);
        if (mapView != null && mapView.getGoogleMap() != null) {
            mapView.setShowOneCar(false);
            mapView.resetData("resetReservationFragmentUI");
            mapView.setGoogleMapPadding(0, 0, 0, 0);
        }
        if (myLocationBtn != null) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) myLocationBtn.getLayoutParams();
            marginParams.bottomMargin = (int) DisplayUtils.dp2pixel(getActivity(), 25);
        }

        if (rideInProgressBtn != null) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) rideInProgressBtn.getLayoutParams();
            marginParams.bottomMargin = (int) DisplayUtils.dp2pixel(getActivity(), 25);
        }

        animateDetailsPanelDown();
        if (mapView != null && mapView.getGoogleMap() != null && myLocation != null) {
            mapView.setCameraPosition(myLocation.getLatitude(), myLocation.getLongitude(), true);
        }
        getProgressActivity().hideProgress(true);
        showLookingForADriver(false);
    }

    /**
     * Collects the customer's rides still in progress, only while the current reservation is NEW,
     * and pulses the button when any are found.
     */
    public void checkForActiveRides(Reservation reservation) {
        if (reservation == null || reservation.getStatus() == null || reservation.getStatus() != Reservation.ReservationStatus.NEW)
            return;
        try {
            stopRideInProgressButtonAnimation();
            // Cleared before the asynchronous request; results append when they arrive.
            ridesInProgress.clear();
            ReservationUtils.getJobList(getActivity(), AppState.getCurrentProfile(getActivity()).getCustId(), 30, null, true, new ReservationUtils.GetJobListCallback() {
                @Override
                public void onSuccess(Ws_JobListObj jobListObj) {
                    if (jobListObj != null && jobListObj.isSuccess() && jobListObj.getJobList() != null && !jobListObj.getJobList().isEmpty()) {
                        for (Ws_JobObj jobObj : jobListObj.getJobList()) {
                            if (jobObj.getJobInfo() != null) {
                                Reservation ride = new Reservation(jobObj);
                                ride.setStatus(ReservationUtils.getStatus(ride, jobObj.getJobInfo()));
                                // Each ride's status is derived from its job info before the
                                // in-progress test.
                                if (ReservationUtils.isReservationInProgress(ride)) {
                                    ridesInProgress.add(ride);
                                    startRideInProgressButtonAnimation();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(String message) {
                    Logger.print(TAG, "Could not load current jobs " + message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setRequestToCreateNewReservationHaveToBeAsked(boolean b) {
        requestToCreateNewReservationHaveToBeAsked = b;
    }

    private boolean isRequestToCreateNewReservationHaveToBeAsked() {
        return requestToCreateNewReservationHaveToBeAsked;
    }

    /**
     * Refreshes every panel field from the reservation when the panel settles.
     */
    private void updatePanelLayout() {
        Logger.print("LSPanel", "updating layout");
        if (getReservation() == null) {
            return;
        }
        updateDateTimeUIPanel(getReservation());
        checkCarClassOptions(getReservation());
        checkChangesAndShowPrice(getReservation());
        if (getReservation().getSelectedMiscChargeList() != null) {
            movingJobDetailsPanel.setMishChargeDetailsByReservation(getReservation());
        }
        if (!StringUtils.isNullOrEmpty(getReservation().getComments()))
            movingJobDetailsPanel.setTextComment(getReservation().getComments());
        else
            movingJobDetailsPanel.setTextComment("");

        movingJobDetailsPanel.setPickUpOn(!StringUtils.isNullOrEmpty(getReservation().getPickupOn()) ? getReservation().getPickupOn() : "");
        refreshPromoCode(getReservation().getCoupon());
        if (getReservation().getPayment() != null || getReservation().getAccountDisplayId() != null) {
            movingJobDetailsPanel.setPaymentInfo(getReservation());
        }
    }

    private void updateDateTimeUIPanel(Reservation reservation) {
        // Null date means ASAP or no date yet.
        movingJobDetailsPanel.setDate((reservation.getJobObj() != null && reservation.getReqDatetime() != null) && !reservation.isASAP() ? reservation.getReqDatetime() : null);
    }

    /**
     * Point variant: more than 3 distance units counts as a change.
     */
    private boolean isLocationChange(LatLng dleLatLng, LatLng pleLatLng) {
        double distance = GPSUtils.distFrom(dleLatLng.latitude, dleLatLng.longitude, pleLatLng.latitude, pleLatLng.longitude);
        return distance > 3D;
    }

    /**
     * Location variant: more than 15 distance units; a null on either side never counts as a
     * change.
     */
    private boolean isLocationChange(Location dleLatLng, Location pleLatLng) {
        if (dleLatLng != null && pleLatLng != null) {
            double distance = GPSUtils.distFrom(dleLatLng.getLatitude(), dleLatLng.getLongitude(), pleLatLng.getLatitude(), pleLatLng.getLongitude());
            return distance > 15D;
        } else {
            return false;
        }
    }

    public void setRideFromTheList(boolean isRideFromTheList) {
        this.isRideFromTheList = isRideFromTheList;
    }

    private void blockAllViews(boolean block, boolean blockToolbar) {
        // Only the activity's child views are blocked here.
        if (getActivity() instanceof IReservationActivity) {
            ((IReservationActivity) getActivity()).blockChildViews(block, false, blockToolbar);
        }
    }

    private void prepareMovingPanelForFirstAppearanceOnNewReservation() {
        // Only NEW reservations are loaded into the panel; the promo field starts empty.
        if (getReservation() != null && getReservation().getStatus() == Reservation.ReservationStatus.NEW) {
            movingJobDetailsPanel.reInitPanelData(reservation);
            refreshPromoCode(null);
        }
    }

    private void setUpCallDispatcherButton(Reservation reservation) {
        if (getActivity() != null && getActivity() instanceof IReservationActivity) {
            ((IReservationActivity) getActivity()).setUpCallDispatcherButton(reservation);
        }
    }

    /**
     * Lazily created and reused, so showing checks and updates hit one instance.
     */
    private synchronized PaymentOptionsDialogNew getPaymentDialog(Context context) {
        if (paymentOptionsDialog == null) {
            paymentOptionsDialog = new PaymentOptionsDialogNew(context);
        }
        return paymentOptionsDialog;
    }

    /**
     * Lists payment options and applies the choice; no options open the payment page, an open
     * dialog blocks a second one, and callback, when given, is told the outcome.
     */
    @Override
    public void openPaymentOptionDialog(final Reservation reservation, String title, boolean dialogOption, final OpenPaymentOptionDialog callback) {
        if (getContext() == null) return;
        AnalyticUtils.logEvent(getContext(), EventType.CLICK_PAYMENT);
        final FragmentActivity activity = getActivity();
        if (activity == null) return;
        // Multiple profiles list every profile's payments; otherwise the current profile's, with
        // cash if enabled.
        List<PaymentObj> list = initParam.isEnableMultipleProfiles() ? PaymentUtils.getAllPaymentOptionsForAllProfiles(activity, true)
                : PaymentUtils.getAllPaymentOptions(activity, initParam.isEnableCashFOP(), AppState.getCurrentProfile(activity).getCustId());


        final boolean isCallbackNotNull = callback != null;

        if (list == null || list.isEmpty()) {
            if (activity instanceof IReservationActivity) {
                if (callback != null) {
                    callback.onCancel();
                }
                ((IReservationActivity) activity).openPaymentActivity(null, false, isCallbackNotNull, paymentOptionsCallback);
            }
        } else {
            if (getPaymentDialog(getContext()).isShowing())
                return;

            getPaymentDialog(getContext()).show(title, list, dialogOption, true, new PaymentOptionsDialogNew.SelectedPaymentDialogCallback() {
                // With multiple profiles, picking a payment switches to its profile.
                private void setProfile(PaymentObj pObj) {
                    if (initParam.isEnableMultipleProfiles()) {
                        if (pObj.getProfile() != null) {
                            AppState.setCurrentProfile(getActivity(), pObj.getProfile());
                        }
                    }
                }

                @Override
                public void onManagePaymentSelected() {
                    if (getActivity() instanceof IReservationActivity) {
                        ((IReservationActivity) getActivity()).openPaymentActivity(null, false, false, paymentOptionsCallback);
                    }
                }


                // True when the chosen option equals the current payment: accounts by display
                // string, account id, details and type; others by display string against account
                // id or details.
                private boolean isSameFopSelected(Reservation reservation, PaymentObj pObj) {
                    if (reservation.getPayment() != null) {
                        if (PaymentUtils.isAccount(pObj.getPaymentType()) || !StringUtils.isNullOrEmpty(pObj.getParentAcctDispId())) {
                            if (pObj.getDisplayStr().equals(reservation.getAccountDisplayId()) && pObj.getDisplayStr().equals(reservation.getPayment().getDetails()) && reservation.getPayment() != null && pObj.getPaymentType().equals(reservation.getPayment().getType())) {
                                return true;
                            }
                        } else if (!PaymentUtils.isAccount(reservation.getPayment().getType()) && (reservation.getAccountDisplayId() == null || reservation.getAccountDisplayId().isEmpty())) {
                            if (pObj.getDisplayStr().equals(reservation.getAccountDisplayId()) || pObj.getDisplayStr().equals(reservation.getPayment().getDetails())) {
                                return true;
                            }
                        }
                    }
                    return false;
                }

                @Override
                public void onCancel() {
                    // Only callers with a callback trigger a refetch on cancel.
                    if (callback != null) {
                        getLatestReservationFromServer(getReservation());
                    }
                }


                @Override
                public void onPaymentSelected(final PaymentObj pObj) {
                    if (getContext() == null) return;
                    if (reservation != null && pObj != null) {
                        if (!isSameFopSelected(reservation, pObj)) {
                            AnalyticUtils.logEvent(getContext(), EventType.CHANGE_PAYMENT);
                            // Accounts needing a card prompt to add one, saving the car class
                            // first; others load full account info, using the parent account if
                            // loading fails.
                            if (PaymentUtils.isAccount(pObj.getPaymentType()) || pObj.getParentAccount() != null) {
                                if (pObj.isRequiresCreditCard()) {
                                    if (callback != null) {
                                        callback.onCancel();
                                    }
                                    new QuestionYesNoDlg(getActivity()).show("Credit card required", "You have to add credit card to use this account", true, "Add", "Cancel", new QuestionYesNoDlg.Callback() {
                                        @Override
                                        public void onOk() {
                                            Ws_MobileAccount acctObj = GsonUtils.fromGsonString(pObj.getJsonObj(), Ws_MobileAccount.class);
                                            if (acctObj != null && getActivity() != null && getActivity() instanceof IReservationActivity) {
                                                setProfile(pObj);
                                                getPendingObj(true).saveReservationPendingData(getReservation());
                                                ((IReservationActivity) getActivity()).openCreditCardEditorForAccount(acctObj, paymentOptionsCallback);
                                            }
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });

                                } else {   ///////////////////////////////////// Deal with Account   ///////////////////////////////

                                    setProfile(pObj);
                                    PaymentUtils.getAccountInfo(getActivity(), AppState.getCurrentProfile(getActivity()).getCustId(),
                                            pObj.getParentAccount().getCompId(), pObj.getParentAccount().getAccountDispId(), new PaymentUtils.GetAccountInfoCallback() {
                                                @Override
                                                public void onSuccess(Ws_MobileAccount acctObjFull) {
                                                    if (getContext() == null) return;
                                                    PaymentUtils.saveAccount(getActivity(), AppState.getCurrentProfile(getContext()).getCustId(), acctObjFull);
                                                    onAccountSelectedAsFop(reservation, pObj, acctObjFull, callback);
                                                }

                                                @Override
                                                public void onError(String message) {
                                                    onAccountSelectedAsFop(reservation, pObj, pObj.getParentAccount(), callback);
                                                }
                                            });
                                }


                            } else {
                                // Plain payments apply at once; the account id is kept only for
                                // account types.
                                Ws_Payment payment = new Ws_Payment();
                                payment.setDetails(pObj.getDisplayStr());
                                payment.setIsDefault(pObj.isDefault());
                                payment.setSeq((int) pObj.getFopSeqNum());
                                payment.setType(pObj.getPaymentType());
                                if (PaymentUtils.isAccount(pObj.getPaymentType())) {
                                    reservation.setAccountDispId(pObj.getDisplayStr());
                                } else {
                                    reservation.setAccountDispId("");
                                }
                                verifyCoupon();
                                setProfile(pObj);
                                // The second argument is true only when no callback was given.
                                reservation.setPayment(payment, (callback == null));
                                if (callback != null) {
                                    callback.onPaymentSelected(reservation);
                                }
                                if (reservation.getStatus() == Reservation.ReservationStatus.NEW) {
                                    recalculatePrice("FOP changed from dialog");
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void startEditDOLocation() {
        if (getAddressBarView() != null && getAddressBarView().getSelectedItem() != null) {
            getAddressBarView().startEditingAddressBarItem(getAddressBarView().getSelectedItem());
        }
    }

    @Override
    public void callPhoneNumber(String phoneNumber) {
        if (reservationFragmentNewUICallback != null) {
            reservationFragmentNewUICallback.callPhoneNumber(phoneNumber);
        }
    }

    /**
     * Applies an account as payment: the payment is held while account requirements are needed,
     * otherwise applied together with account id, requirements, class check and coupon.
     */
    private void onAccountSelectedAsFop(Reservation reservation, PaymentObj pObj, Ws_MobileAccount acctObjFull, OpenPaymentOptionDialog dialogCallback) {
        if (initParam.isEnableMultipleProfiles() && pObj != null && pObj.getProfile() != null) {
            AppState.setCurrentProfile(getActivity(), pObj.getProfile());
        }
        if (reservation != null) {
            boolean updateAccountDetails = dialogCallback != null;
            boolean isAcctReqMustBeUpdated = false;
            // Requirements must be redone when the reservation has no account id, or the account's
            // id differs; for example "A1" against "A2" clears them.
            if (!(reservation.getAccountDisplayId() != null && (acctObjFull == null || acctObjFull.getAccountDispId() == null || reservation.getAccountDisplayId().equals(acctObjFull.getAccountDispId())))) {
                isAcctReqMustBeUpdated = true;
                reservation.setAcctReq(null);
            }
            paymentHolder = new Ws_Payment();
            paymentHolder.setName(pObj.getDisplayStr());
            paymentHolder.setDetails(pObj.getDisplayStr());
            paymentHolder.setIsDefault(pObj.isDefault());
            paymentHolder.setSeq((int) pObj.getFopSeqNum());
            paymentHolder.setCompId(acctObjFull.getCompId());
            paymentHolder.setType(pObj.getPaymentType());
            if (pObj.getCreditCardInfo() != null) {
                paymentHolder.setCreditCardInfo(pObj.getCreditCardInfo());
            }
            // Requirements page opens for NEW or changed accounts when the job has none and the
            // account defines some; paymentHolder is then applied in
            // onAccountRequirementsSelected.
            if ((reservation.getStatus() == Reservation.ReservationStatus.NEW || isAcctReqMustBeUpdated) && reservation.getJobObj() != null && (reservation.getJobObj().getAcctReq() == null || reservation.getJobObj().getAcctReq().isEmpty()) && acctObjFull.getReqs() != null && !acctObjFull.getReqs().isEmpty() && getActivity() instanceof IReservationActivity) {
                showAccountRequirementsPage(acctObjFull.getAccountDispId(), updateAccountDetails);
            } else {
                if (getActivity() != null && reservation.getStatus() == Reservation.ReservationStatus.NEW && getActivity() instanceof IReservationActivity && acctObjFull != null) {
                    ((IReservationActivity) getActivity()).setToolbarCompanyIcons(
                            IconUtils.getCompIconByType(getActivity(), IconUtils.CompIconType.LEFT_SIDE_TOOLBAR_ICON, acctObjFull.getCompId()),
                            IconUtils.getCompIconByType(getActivity(), IconUtils.CompIconType.TOOLBAR_ICON, acctObjFull.getCompId()),
                            IconUtils.getCompIconByType(getActivity(), IconUtils.CompIconType.MENU_ICON, acctObjFull.getCompId()));
                }
                reservation.setAccountDispId(acctObjFull.getAccountDispId());
                // Payment is set with true only when no dialog callback exists.
                reservation.setPayment(this.paymentHolder, dialogCallback != null ? false : true);
                reservation.setAcctReq(acctObjFull.getReqs());
                if (CompanyAccountUtils.checkAcctPaymentMatchCarClass(getContext(), reservation, acctObjFull)) {
                    handleAcctPaymentNotMatchCarClass(getContext(), reservation, null);
                }

                verifyCoupon();
                if (dialogCallback != null) {
                    dialogCallback.onPaymentSelected(reservation);
                }
                if (reservation.getStatus() == Reservation.ReservationStatus.NEW) {
                    recalculatePrice("FOP changed from dialog");
                }
            }
        }
    }

    /**
     * Runs the activation code dialog for the profile check; success continues the reservation and
     * closes the dialog, failure marks it and shows a toast.
     */
    @Override
    public void openEnterActivationCodeDialog(Reservation reservation, RTCheckProfile.FragmentActivationCodeDialogCallback callback) {
        if (getContext() != null) {
            if (activationCodeDialog == null) {
                activationCodeDialog = new ActivateProfileDlg_v2(getContext());
            }

            activationCodeDialog.show(new ActivateProfileDlg_v2.ActivationDialogCallback() {
                @Override
                public void onActivate(String activationCode) {
                    if (getContext() != null) {
                        ProfileUtils.activateProfile(getContext(), AppState.getCurrentProfile(getContext()), activationCode, new ProfileUtils.ActivateProfileCallback() {
                            @Override
                            public void onSuccess() {
                                callback.onSuccess(reservation);
                                if (activationCodeDialog != null && activationCodeDialog.isOnScreen()) {
                                    activationCodeDialog.dismiss();
                                }
                            }

                            @Override
                            public void onError(String errorMessage) {
                                if (getContext() != null) {
                                    if (activationCodeDialog != null && activationCodeDialog.isOnScreen()) {
                                        activationCodeDialog.activationFailed();
                                    }
                                    ToastUtils.showError(getContext(), "Invalid activation code", Toast.LENGTH_LONG);
                                }
                            }
                        });
                    }

                }

                @Override
                public void onDismiss() {
                    // Dismissal drops the dialog so the next request builds a new one.
                    activationCodeDialog = null;
                }

                @Override
                public void onResendCode() {
                    ProfileUtils.reqProfileActivation(getContext(), AppState.getCurrentProfile(getContext()), new ProfileUtils.ReqProfileActivationCallback() {
                        @Override
                        public void onSuccess(boolean isActivated, boolean codeSent) {
                            // Activated profiles get a message; otherwise a sent code gets a
                            // toast.
                            if (getContext() != null) {
                                if (isActivated) {
                                    new MessageDialog(getContext()).show("Activation", "Profile is activated");
                                } else if (codeSent) {
                                    ToastUtils.showNotification(getContext(), "New activation code has been sent.", Toast.LENGTH_LONG);
                                }

                            }
                        }

                        @Override
                        public void onError(String message, Ws_Base.ErrorType errorType) {
                            if (getContext() != null) {
                                new MessageDialog(getContext()).show("Error", message);
                            }
                        }
                    });
                }

                @Override
                public void onCancel() {
                    activationCodeDialog = null;
                    callback.onCancel();
                }

                @Override
                public void onShow() {

                }
            });
        }
    }

    @Override
    public void showAirportASAPDialog(RTCheckAirportPickUp.FragmentShowAirportASAPDialogCallback callback) {
        // The user's answer decides whether the ASAP airport pickup check passes.
        if (getContext() != null) {

            new QuestionYesNoDlg(getContext()).show(
                    "Asap Airport Pick-up", "Did you arrive and pick up your luggage?",
                    new QuestionYesNoDlg.Callback() {

                        @Override
                        public void onOk() {
                            callback.onSuccess();
                        }

                        @Override
                        public void onCancel() {
                            callback.onCancel();
                        }

                    });
        }
    }

    /**
     * when true  reset the  {@link ReservationMapFragment#pendingObj} to "empty" Pending Obj.
     * If False - return the {@link ReservationMapFragment#pendingObj}
     */
    public ResChangesPendingObj getPendingObj(boolean isReset) {
        // Example: getPendingObj(true) discards any saved car class and returns a new empty
        // holder.
        if (pendingObj == null || isReset) {
            pendingObj = new ResChangesPendingObj();
        }
        return pendingObj;
    }

    @Override
    public void openProfileEditFragment() {
        ((ReservationActivity) getActivity()).openEditProfile();
    }

    /**
     * Shows a dialog that asks the user to call the dispatcher, using the dispatch phone number
     * of the given {@link Reservation}.
     */
    @Override
    public void showCallDispatcherOnErrorDialog(String title, String defaultString, Reservation model) {
        StringUtils.getTranslation(getContext(), "", "");

        // Needs a context, a reservation and a dispatcher number; otherwise nothing is shown.
        if (getContext() != null && model != null && isDispatcherPhoneNumberExist(getContext(), model)) {
            String phoneNumber = ReservationUtils.getDispatchPhoneNumber(getContext(), model);
            String systemCompany = initParam.getSystemCompany();
            String str2;
            if (AppState.getInitParameters(getContext()).isMobileShowPhoneNumberForAlterJob()) {
                String displayedNumber = phoneNumber;
                // Dots are removed and a 10-digit number is formatted, for example "1234567890"
                // becomes "(123) 456-7890"; other lengths show as given.
                String numberDigits = phoneNumber.replace(".", "");
                if (numberDigits.length() == 10) {
                    displayedNumber = numberDigits.trim().replaceFirst("(\\d{3})(\\d{3})(\\d+)", "($1) $2-$3");
                }
                str2 = "Please call us at " + displayedNumber + " to alter any ride details";
            } else {
                str2 = defaultString + ", please contact our customer care center " + phoneNumber;
            }

            new MessageOkDialog(getContext())
                    .setDialogTitle("Cancel")
                    .setDialogMessage(str2)
                    .setDialogOkButtonText("Call %s", systemCompany)
                    .show(new MessageOkDialog.Callback() {
                        @Override
                        public void onOk() {
                            // OK dials the number through the activity callback.
                            if (phoneNumber != null && !phoneNumber.isEmpty())
                                callPhoneNumber(phoneNumber);
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });

        }

    }

    @Override
    public void showYesNoDialog(String title, String message, boolean cancelable, QuestionYesNoDlg.Callback callback) {
        new QuestionYesNoDlg(getActivity()).show(title, message, cancelable, callback);
    }

    @Override
    public void showYesNoDialogWithSubMessage(String title, String message, String subMessage, boolean cancelable, QuestionYesNoDlg.Callback callback) {
        new QuestionYesNoDlg(getActivity()).show(title, message, subMessage, cancelable, callback);
    }

    /**
     * Called on the main thread by EventBus while registered between onResume and onPause; every
     * push asks the presenter to refresh trip info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushMessageReceived(PushNotificationEvent event) {
        getActivity();
        presenter.updateTripInfo();
    }

    /**
     * Pushes an address picked in an external autocomplete view to the address bar.
     *
     * @param address Address to add in the address bar
     */
    public void pushAddressFromAutocompleteView(Ws_Address address) {
        // Hands an externally chosen address to the address bar.
        addressBarView.pushAddressFromExternalAutocomplete(address);
    }

    /**
     * Base collapsed panel height in dp, before the 25 dp added by setMovingPanelHeight.
     */
    public int getMovingPanelInitialHeight() {
        return 121;
    }

    /**
     * Forwards only location fixes to the wrapped listener while it is still reachable; other
     * callbacks are ignored.
     */
    static class WeakLocationListener implements LocationListener {
        private WeakReference<LocationListener> weakLocationListener;

        public WeakLocationListener(LocationListener locationListener) {
            this.weakLocationListener = new WeakReference<LocationListener>(locationListener);
        }

        @Override
        public void onLocationChanged(Location location) {
            if (weakLocationListener.get() != null) {
                weakLocationListener.get().onLocationChanged(location);
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    }

    /**
     * Result of showAddressCheckDialog: the accepted address or a cancel.
     */
    public interface ShowAddressCheckDialog {
        void onCancel();

        void onSuccess(Ws_Address address);
    }

    /**
     * Receives the page texts from the info WebView; its calls arrive on a WebView thread, so the
     * text updates are posted to the views.
     */
    class MyJavaScriptInterface {

        @JavascriptInterface
        public void processHTML(String checkBoxText, String subtitleText) {
            covid19Check.post(() -> {
                covid19Check.setText(checkBoxText);
            });
            covid19Subtitle.post(() -> {
                covid19Subtitle.setText(subtitleText);
            });
        }
    }

    /**
     * Told when the account forced a car class change; null is accepted by
     * handleAcctPaymentNotMatchCarClass.
     */
    public interface HandleAcctPaymentMatchCarClassCallback {
        void onCarClassChanged(Reservation reservation);

        void onCancel();
    }

    /**
     * Lets payment dialog callers learn about a chosen payment or a cancel.
     */
    public interface OpenPaymentOptionDialog {

        void onPaymentSelected(Reservation reservation);

        void onCancel();
    }

    public static class ReservationMapFragmentArgs {

    }

    /**
     * Geocodes the camera center only if the camera is still at these coordinates and not moving,
     * so scheduled runs for intermediate positions do nothing.
     */
    private class GeocoderRunnableAfterStop implements Runnable {
        private double lat;
        private double lon;

        GeocoderRunnableAfterStop(double lat, double lon) {
            this.lat = lat;
            this.lon = lon;
        }

        @Override
        public void run() {
            if (lat == mapView.getCameraPosition().latitude && lon == mapView.getCameraPosition().longitude && !mapView.isMapMoving()) {
                try {
                    AirportUtils.getAirportByCoordCached(getActivity(), mapView.getCameraPosition().latitude, mapView.getCameraPosition().longitude, new AirportUtils.GetAirportByCoordCallback() {
                        @Override
                        public void onSuccess(Ws_AirportInfoList airportInfoList) {
                            String airportCode = "";
                            double dist = 999999;
                            for (Ws_AirportInfo airport : airportInfoList.getAirports()) {
                                if (airport.getPolygons() != null && airport.getPolygons().size() > 0) {
                                    for (List<Ws_LatLng> polygonCoords : airport.getPolygons()) {
                                        if (MathUtils.isPointInPolygon(new Ws_LatLng(mapView.getCameraPosition().latitude, mapView.getCameraPosition().longitude), polygonCoords)) {
                                            // A point inside an airport polygon becomes a precise
                                            // airport address at the airport's coordinates with
                                            // the nearest terminal.
                                            airportCode = airport.getCode();

                                            setCurrentAddress(new Ws_Address());

                                            if (airport.getTerminals() != null && airport.getTerminals().size() > 0) {
                                                Set<String> keys = airport.getTerminals().keySet();
                                                for (String key : keys) {
                                                    Ws_LatLng latLng = airport.getTerminals().get(key);
                                                    double terminalDist = MathUtils.calculateDistance(latLng.getLon(), latLng.getLat(), lon, lat);
                                                    dist = Math.min(dist, terminalDist);
                                                    // Terminals at 2, 1 and 3 set the first, then the
                                                    // second; the third is farther, so the second stays.
                                                    if (dist == terminalDist) {
                                                        getCurrentAddress().setAirport(airportCode);
                                                        getCurrentAddress().setTerminal(key);
                                                        getCurrentAddress().setLon(airport.getLongitude());
                                                        getCurrentAddress().setLat(airport.getLatitude());
                                                        getCurrentAddress().setPrecise(true);
                                                        getCurrentAddress().setNoInsidePickup(airport.isNoInsidePickup());
                                                    }
                                                }
                                            }

                                            break;
                                        }
                                    }
                                }
                            }
                            // Airports are shown in the bar directly; otherwise the point is
                            // reverse-geocoded if the camera has still not moved.
                            if (!"".equals(airportCode)) {
                                getAddressBarView().setCurrentLocationToDisplayWhileSearchingOnMap(getCurrentAddress());
                                getAddressBarView().showAddressBar(false);
                            } else {
                                if (lat == mapView.getCameraPosition().latitude && lon == mapView.getCameraPosition().longitude && !mapView.isMapMoving() && getActivity() != null) {
                                    DeviceUtils.executeAsyncTask(new GeocoderTask(getActivity(), mapView.getCameraPosition().latitude, mapView.getCameraPosition().longitude, new GeocoderCallback(mapView.getCameraPosition().latitude, mapView.getCameraPosition().longitude)));
                                }
                            }
                        }

                        @Override
                        public void onError(String str) {
                            // A failed airport lookup falls back to reverse geocoding under the
                            // same camera checks.
                            if (lat == mapView.getCameraPosition().latitude && lon == mapView.getCameraPosition().longitude && !mapView.isMapMoving() && getActivity() != null) {
                                DeviceUtils.executeAsyncTask(new GeocoderTask(getActivity(), mapView.getCameraPosition().latitude, mapView.getCameraPosition().longitude, new GeocoderCallback(mapView.getCameraPosition().latitude, mapView.getCameraPosition().longitude)));
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * Keeps the requested coordinates so processGeocoderResponse can discard results for a camera
     * that has since moved.
     */
    class GeocoderCallback implements GeocoderTask.Callback {

        private final double requestLat;
        private final double requestLon;

        public GeocoderCallback(double requestLat, double requestLon) {
            this.requestLat = requestLat;
            this.requestLon = requestLon;
        }

        @Override
        public void onSuccess(final Ws_Address address) {
            processGeocoderResponse(address, requestLat, requestLon);
        }

        @Override
        public void onError(String errorMsg) {
            Logger.print(TAG, "Geocoder task error " + errorMsg);
        }
    }
}
