package com.sellarel.jlimomapprototype.fragment.reservation;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.WebViewActivity;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.data.remote.JlimoApiService;
import com.sellarel.jlimomapprototype.data.remote.SellarelApiService;
import com.sellarel.jlimomapprototype.data.remote.WsjsonApiService;
import com.sellarel.jlimomapprototype.dialog.FareDescriptionDialog;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.dialog.SingleValueWheelPickerDialog;
import com.sellarel.jlimomapprototype.fragment.BackButtonEventHandler;
import com.sellarel.jlimomapprototype.fragment.reservation.view.JLimoBottomSlidingJobDetailsPanelView;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.google.GoogleApiUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTCheckCarSeats;
import com.sellarel.jlimomapprototype.view.InterruptRelativeLayout;
import com.sellarel.jlimomapprototype.view.MainActionButtonContainer;
import com.sellarel.jlimomapprototype.view.addressbar.ILSMobileAddressBarView;
import com.sellarel.jlimomapprototype.view.mainscreen.IMapTargetView;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.IMobileMapView;
import com.sellarel.ws.obj.Ws_Fare;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.car.Ws_FareItem;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import dagger.Lazy;
import dagger.android.support.AndroidSupportInjection;
import io.reactivex.functions.Consumer;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

public class ReservationMapFragment extends Fragment implements ReservationMapFragmentContract.View, BackButtonEventHandler, IReservationMapFragment {

    private Activity mActivity;
    private LocationManager locationManager;

    private Location currentLocation = null;

    @BindView(R.id.map_target_view)
    IMapTargetView mapTargetView;

    @BindView(R.id.reservation_address_bar_view)
    ILSMobileAddressBarView addressBarView;

    @BindView(R.id.hide_show_arrow_icon_up)
    ImageView hideShowSlidingPanelArrowIconUp;

    @BindView(R.id.hide_show_arrow_icon_down)
    ImageView hideShowSlidingPanelArrowIconDown;

    @BindView(R.id.hide_show_arrow_wrapper)
    RelativeLayout arrowUpDownWrapper;

    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout panelLayout;

    @BindView(R.id.secondary_action_button_container)
    CardView secondaryActionButtonContainer;

    @BindView(R.id.main_action_button_container)
    MainActionButtonContainer mainActionButtonContainer;

    @BindView(R.id.map_interrupter_layout)
    InterruptRelativeLayout mapInterruptLayout;

    @BindView(R.id.main_relative_layout)
    InterruptRelativeLayout mainRelativeLayout;

    @BindView(R.id.fragment_reservation_map_moving_panel_view)
    JLimoBottomSlidingJobDetailsPanelView movingJobDetailsPanel;

    @BindView(R.id.go_to_my_location_button)
    ImageButton myLocationBtn;

    @BindView(R.id.mapView)
    IMobileMapView mapView;


    @Inject
    ReservationMapFragmentContract.Presenter presenter;

    JlimoApiService jlimoApiService;

    @Inject
    Lazy<WsjsonApiService> lazyWsjsonPlaceApi;

    @Inject
    SellarelApiService sellarelApiService;

    @Inject
    Ws_InitParam initParam;

    @Inject
    AppLocalDataSource appLocalDataSource;

    @Inject
    UserDataSource userDataSource;

    private Handler handler = new Handler();

    private boolean isUIReady = false;

    private boolean restartProcessRunning = false;

    private long pauseTime = 0;

    private boolean mapLoaded = false;

    private boolean slidingPanelExpanded = false;
    private SlidingUpPanelLayout.PanelState slidingPanelState = SlidingUpPanelLayout.PanelState.DRAGGING;

    private Reservation reservation = null;

    private ReservationMapViewModel viewModel;

    private QuestionYesNoDlg dlg;

    private int maxPCA = 1;
    private int maxCompanions = 2;

    private IMapTargetView.TouchListener mapTargetViewTouchListener = new IMapTargetView.TouchListener() {
        @Override
        public void onTouch(IMapTargetView view, IMapTargetView.ViewState state) {
            startAddressVerification(view, state);
        }
    };

    private View.OnClickListener secondaryButtonOnClickListener;

    private IMobileMapView.MobileMapViewCallback mobileMapViewCallback;

    private SlidingUpPanelLayout.PanelSlideListener panelSlideListener;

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
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
        Timber.i("onAttach ...");
        if (context instanceof Activity) mActivity = (Activity) context;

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
        mActivity = null;
        Timber.i("onDetach...");
    }

    @Override
    public void onStart() {
        super.onStart();

        viewModel = new ViewModelProvider(this).get(ReservationMapViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Initialize view
        View view = inflater.inflate(R.layout.fragment_reservation_map_newui, container, false);

        ButterKnife.bind(this, view);

        // check if Google Play services are available
        if (!GoogleApiUtils.checkGooglePlayServicesAvailableNoDialog(getActivity())) {
            getActivity().finish();
        }


        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        setCurrentLocation(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));

        if (initParam.isEnableRoundTrips()) {
            getAddressBarView().setRoundTripAvailable(true);
        } else {
            getAddressBarView().setRoundTripAvailable(false);
        }

        getAddressBarView().setMaxStopsAmount(initParam.getMaxStops());

        getAddressBarView().setSellarelApiService(sellarelApiService);
        getAddressBarView().setJlimoApiService(jlimoApiService);
        getAddressBarView().setWsjsonApiService(lazyWsjsonPlaceApi);
        getAddressBarView().setUserDataSource(userDataSource);

        mainActionButtonContainer.setSecondaryButtonOnClickListener(secondaryButtonOnClickListener);
        secondaryActionButtonContainer.setVisibility(View.GONE);

        movingJobDetailsPanel.setDriverViewVisible(false);
        movingJobDetailsPanel.setMiscChargeViewVisible(false);

        movingJobDetailsPanel.setCallback(new JLimoBottomSlidingJobDetailsPanelView.JLimoBottomSlidingJobDetailsPanelViewCallback() {
            @Override
            public void onMiscChargeClicked() {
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
                if (getContext() != null) {
                    if ((getReservation().getCoupon() != null) && (getReservation().getCoupon().getCouponAmt() > 0)) {
                        fare.setCouponAmount(getReservation().getCoupon().getCouponAmt());
                    }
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
                HashMap<String, Integer> companionsMap = new HashMap<>();
                for (int i = 0; i <= maxCompanions; i++) {
                    companionsMap.put(String.format(new Locale("EN"), "%d", i), i);
                }

                SingleValueWheelPickerDialog<Integer> companionPickerDlg = new SingleValueWheelPickerDialog<>(getContext());
                companionPickerDlg.setTitle("Companions");
                companionPickerDlg.setSubscriber((Consumer<Integer>) selectedNumber -> reservation.setCompanionCount(selectedNumber));
                companionPickerDlg.show(companionsMap, reservation.getCompanionCount());
            }

            @Override
            public void onPcaClicked() {
                HashMap<String, Integer> pcaMap = new HashMap<>();
                for (int i = 0; i <= maxPCA; i++) {
                    pcaMap.put(String.format(new Locale("EN"), "%d", i), i);
                }

                SingleValueWheelPickerDialog<Integer> pcasPickerDlg = new SingleValueWheelPickerDialog<>(getContext());
                pcasPickerDlg.setTitle("PCA's");
                pcasPickerDlg.setSubscriber((Consumer<Integer>) selectedNumber -> reservation.setPcaCount(selectedNumber));
                pcasPickerDlg.show(pcaMap, reservation.getPcaCount());
            }

            @Override
            public void mtaReservationOptionsClicked() {
                if (movingJobDetailsPanel.isMtaReservationOptionsEnabled()) {
                    openMiscChargePage(getReservation(), false);
                }
            }
        });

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

        movingJobDetailsPanel.hidePrice(initParam.isHidePriceFromReservationScreen());
        movingJobDetailsPanel.showCouponCode(initParam.isShowCouponCodeOnPaymentView());
        movingJobDetailsPanel.showOnlyVerificationCodeOnPromoView(initParam.isShowCouponCodeOnPaymentView());
        movingJobDetailsPanel.showPromoCodeHint(initParam.isShowAddPromoCode());
        movingJobDetailsPanel.showCouponCodePaymentView(initParam.isShowCouponCodeOnPaymentView());
        movingJobDetailsPanel.showPromoCodeView(initParam.isShowCouponView());
        movingJobDetailsPanel.setPreferredDriverViewVisible(initParam.isMobileShowPreferredDriver());


        getPanelLayout().addPanelSlideListener(panelSlideListener);
        getPanelLayout().setOverlayed(true);
        getPanelLayout().setShadowHeight(0);
        getPanelLayout().setPanelHeight(0);
        getPanelLayout().setAnchorPoint(1.0f);
        getPanelLayout().setParallaxOffset(-85);

        if (getReservation() == null) {
            setReservation(((ReservationActivity) getActivity()).getReservationToCreateFragment());
        }

        if (getReservation() != null && !getReservation().isCloned()) {
            setMovingPanelHeight(getReservation().getStatus());
            setSlidingPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }

        if (initParam.isShowMoreLessOnSlidingPanel()) {
            hideShowSlidingPanelArrowIconUp.setImageDrawable(IconUtils.recolorSquareIconWithSize(getActivity(), "ic_more.png", (int) DisplayUtils.dp2pixel(getActivity(), 32)));
            hideShowSlidingPanelArrowIconDown.setImageDrawable(IconUtils.recolorSquareIconWithSize(getActivity(), "ic_less.png", (int) DisplayUtils.dp2pixel(getActivity(), 32)));
        } else {
            hideShowSlidingPanelArrowIconUp.setImageDrawable(IconUtils.recolorIcon(getActivity(), R.drawable.ic_keyboard_arrow_up_white_36dp));
            hideShowSlidingPanelArrowIconDown.setImageDrawable(IconUtils.recolorIcon(getActivity(), R.drawable.ic_keyboard_arrow_down_white_36dp));
        }

        arrowUpDownWrapper.bringToFront();

        getAddressBarView().setMobileAddressBarListener(mobileAddressBarListener);

        setCurrentActionButton(getReservation());


        Drawable myLocationBtnDrawable = IconUtils.getDrawableFromBitmap(getActivity(), IconUtils.loadIcon(getActivity(), "go_to_location.png", (int) DisplayUtils.dp2pixel(getActivity(), 60), (int) DisplayUtils.dp2pixel(getActivity(), 60), IconUtils.ScaleMode.EXACTLY));
        if (myLocationBtnDrawable != null) {
            if (Build.VERSION.SDK_INT < 16) {
                myLocationBtn.setBackgroundDrawable(myLocationBtnDrawable);
            } else {
                myLocationBtn.setBackground(myLocationBtnDrawable);
            }
        }

        // touching the map collapses an expanded sliding panel
        mapInterruptLayout.setInterruptRLListener(() -> {
            if (isSlidingPanelExpanded()) {
                slidingPanelState = SlidingUpPanelLayout.PanelState.EXPANDED;
                setSlidingPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });



        ReservationMapFragment reservationMapFragment = this;

        mainRelativeLayout.setInterruptRLListener(() -> {
            reservationMapFragment.hideCardViewWithActionButtons();
        });

        getMapTargetView().setEta(-1);

        Bundle mapViewSavedInstanceState = savedInstanceState != null ? savedInstanceState.getBundle("mapViewSaveState") : null;

        mapView.setMobileMapViewCallback(mobileMapViewCallback);
        mapView.onInit(mapViewSavedInstanceState);

        getMapTargetView().setTouchListener(mapTargetViewTouchListener);
        getMapTargetView().setViewState(IMapTargetView.ViewState.ADDRESS_SEARCH);

        setUIReady(true);

        movingJobDetailsPanel.setIsMTA(appLocalDataSource.isAccessARide());

        return view;
    }

    public void refreshReservation() {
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
        if (getActivity() == null) return false;
        return isUIReady;

    }


    private IMapTargetView getMapTargetView() {
        return mapTargetView;
    }


    public Location getCurrentLocation() {
        return currentLocation;
    }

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

    public void setSlidingPanelExpanded(boolean slidingPanelExpanded) {

        if (this.slidingPanelExpanded != slidingPanelExpanded) {
            this.slidingPanelExpanded = slidingPanelExpanded;
        }
    }

    public synchronized SlidingUpPanelLayout.PanelState getSlidingPanelState() {
        return slidingPanelState;
    }

    @Override
    public synchronized void setSlidingPanelState(final SlidingUpPanelLayout.PanelState slidingPanelState) {

        if (slidingPanelState != this.slidingPanelState) {

            // the panel state is only applied while the panel is not being dragged
            if (getPanelLayout().getPanelState() != SlidingUpPanelLayout.PanelState.DRAGGING) {
                handler.post(() -> getPanelLayout().setPanelState(slidingPanelState));
            }

            adjustGoogleBoundsAndMyLocationButtonPadding(slidingPanelState);

            this.slidingPanelState = slidingPanelState;
        }

    }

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

    private ReservationFragmentNewUICallback reservationFragmentNewUICallback;

    public interface ReservationFragmentNewUICallback {
        void callPhoneNumber(String phoneNumber);
    }

}
