package com.sellarel.jlimomapprototype.fragment.reservation;

import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.IFOPActivity;
import com.sellarel.jlimomapprototype.activity.reservation.IReservationActivity;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.dialog.CancelJobDlg;
import com.sellarel.jlimomapprototype.dialog.CarClassDlg_v2;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.dialog.PaymentOptionsDialogNew;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.fragment.BackButtonEventHandler;
import com.sellarel.jlimomapprototype.fragment.reservation.view.JLimoBottomSlidingJobDetailsPanelView;
import com.sellarel.jlimomapprototype.utils.AnalyticUtils;
import com.sellarel.jlimomapprototype.utils.CompanyAccountUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.jlimomapprototype.view.InterruptRelativeLayout;
import com.sellarel.jlimomapprototype.view.addressbar.ILSMobileAddressBarView;
import com.sellarel.jlimomapprototype.view.mainscreen.IMapTargetView;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.IMobileMapView;
import com.sellarel.ws.obj.EventType;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.payment.Ws_Payment;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

public class ReservationMapFragment extends Fragment implements ReservationMapFragmentContract.View, BackButtonEventHandler, IReservationMapFragment {
    public static final String TAG;

    @Inject ReservationMapFragmentContract.Presenter presenter;
    @Inject Ws_InitParam initParam;

    @BindView(R.id.map_interrupter_layout) InterruptRelativeLayout mapInterruptLayout;
    @BindView(R.id.hide_show_arrow_icon_down) ImageView hideShowSlidingPanelArrowIconDown;
    @BindView(R.id.hide_show_arrow_icon_up) ImageView hideShowSlidingPanelArrowIconUp;
    @BindView(R.id.mapView) IMobileMapView mapView;

    @BindView(R.id.reservation_address_bar_view) ILSMobileAddressBarView addressBarView;
    @BindView(R.id.fragment_reservation_map_moving_panel_view) JLimoBottomSlidingJobDetailsPanelView movingJobDetailsPanel;
    @BindView(R.id.secondary_action_button_container) CardView secondaryActionButtonContainer;

    private Location myLocation = null;
    private Handler handler = new Handler();
    private boolean lockLocationAutoChange = false;

    private boolean isMovingPanelPreparedForShowing = false;
    private Location startMovingMapLocation = null;
    private int etaHolder = -1;
    private SlidingUpPanelLayout.PanelState slidingPanelState = SlidingUpPanelLayout.PanelState.DRAGGING; //for the first time
    private Reservation reservation = null;

    private LocationListener locationListener =  new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {

                if(Build.VERSION.SDK_INT>=18){
                    if (location.isFromMockProvider()){
                        Logger.print("FakeLocation", "from mock " + location.toString());
                    }else{
                        Logger.print("FakeLocation", "seems real " + location.toString());
                    }
                }


                //Just on the first time it shows Location, move map to this location
                if (myLocation == null && !lockLocationAutoChange) {
                    mapView.setCameraPosition(location.getLatitude(), location.getLongitude(), false);

                    goToLocation(location, true);

                    setCurrentLocation(location);

                    handler.post(() -> getMapTargetView().setVisibility(View.VISIBLE));

                    updateCache(location.getLatitude(), location.getLongitude());
                }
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
    private WeakLocationListener weakLocationListener = new WeakLocationListener(locationListener);

    static class WeakLocationListener implements  LocationListener{
        private WeakReference<LocationListener> weakLocationListener;

        public WeakLocationListener(LocationListener locationListener) {
            weakLocationListener = new WeakReference<LocationListener>(locationListener);
        }

        @Override
        public void onLocationChanged(Location location) {
            if (weakLocationListener.get()!=null){
                weakLocationListener.get().onLocationChanged(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }


    }


    private CarClassDlg_v2.Callback carClassDlgCallback = new CarClassDlg_v2.Callback() {
        @Override
        public void onOk(CarClassObj carClassObj, int passengers, int luggage) {

            if (getReservation() != null) {
                boolean isChanged = false;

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

                if (carClassObj != null && (getReservation().getCarClass() == null ||!getReservation().getCarClass().getCarClass().getCarClassId().equals(carClassObj.getCarClass().getCarClassId()))) {
                    if (getContext() != null)
                        AnalyticUtils.logEvent(getContext(), EventType.CHANGE_CAR_CLASS);

                    getReservation().setCarClass(carClassObj,
                            (getReservation().getStatus() == Reservation.ReservationStatus.NEW)

                    );
                    isChanged = true;
                    checkChangesAndShowPrice(getReservation());
                }

                if (isChanged && getReservation().getStatus() != Reservation.ReservationStatus.NEW) {
                    createUpdateReservation(getReservation(), "CarClassDlg.onDataChenged()");
                }
                getReservation().setPassengerAndLuggageConfirmed(true);
            }
        }

        @Override
        public void onCancel() {

        }

    };

    private boolean markersPinGoogleMapBordersShouldBeModifide = false;
    private MessageDialog wrongPUAddressDialog = null;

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
        @Override
        public void onClick(View view) {
            hideCardViewWithActionButtons();
            new QuestionYesNoDlg(getActivity()).show("Confirm job changes", "Have you picked your luggage and ready to go?", new QuestionYesNoDlg.Callback() {
                @Override
                public void onOk() {
                    try {
                        getProgressActivity().showProgress();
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
                new CancelJobDlg(getActivity()).show(new CancelJobDlg.Callback() {
                    @Override
                    public void onOk() {
                        getReservationActionManager().cancelReservation(getReservation(), ReservationMapFragment.this, reservationActionManagerCallback);
                    }

                    @Override
                    public void onCancel() {
                        setUIElementsEnabled(true);
                    }
                });
            }
        }
    };

    private Reservation.ReservationStatus prevStatus = null;
    private boolean requestToCreateNewReservationHaveToBeAsked = false;

    private IMobileMapView.MobileMapViewCallback mobileMapViewCallback = new IMobileMapView.MobileMapViewCallback() {
        @Override
        public void onMapLoaded() {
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

            Location _loc = new Location("");
            _loc.setLatitude(latitude);
            _loc.setLongitude(longitude);
            presenter.showCarsForLocation(_loc);

            // Show the Reservation from the Form (fill fields, add markers, draw Polyline, etc)
            if ((getReservation() != null)
                    && getReservation().hasAddress()
                    && getReservation().getStatus() != Reservation.ReservationStatus.NEW) {
                moveToLocationOnMapAndDrawMarkers(getReservation());
                initializeUIData(getReservation(), false);
            }
        }

        @Override
        public void onStartMovingMap() {
            Logger.print("LSMap", "Start moving map , byUser = " + mapView.isMovingByUser());

            if (mapView != null && mapView.getGoogleMap() != null) {
                startMovingMapLocation = new Location("Start Moving Map location");
                startMovingMapLocation.setLatitude(mapView.getCameraPosition().latitude);
                startMovingMapLocation.setLongitude(mapView.getCameraPosition().longitude);
            }

            if (getAddressBarView().getAddressBarState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_WITH_AUTOCOMPLETE) {// User typed in PU text field and clicked 'select on map' button
                getAddressBarView().onMapMoved();
                return;
            }

            // In the Edit-On-Map state the ActionBar is hidden while the map moves
            if (getAddressBarView().getAddressBarState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP) {
                ((ReservationActivity) (getActivity())).hideActionBar();
            }

            etaHolder = getMapTargetView().getEta();

            handler.post(() -> {
                setMapDidFinishMoving(false);
                if (getMapTargetView().getEta() > 0) {
                    getMapTargetView().setEta(-1);
                }

                getAddressBarView().hideAddressBar();
            });
            getMapTargetView().setViewState(IMapTargetView.ViewState.ADDRESS_SEARCH);
        }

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

                if (isLocationChange(startMovingMapLocation, _loc)) {
                } else {
                    getMapTargetView().setEta(etaHolder);
                    editOnMapTargetViewDisplay();  //Refresh pane below the target
                }
            }
        }

        @Override
        public void onCameraPositionChanged(double latitude, double longitude) {
            if ((addressBarView != null) && (addressBarView.getAddressBarState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP)) {
                handler.postDelayed(
                        new GeocoderRunnableAfterStop(
                                latitude,
                                longitude),
                        500);

            }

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

    private SlidingUpPanelLayout.PanelState prevSolidState = null;
    private SlidingUpPanelLayout.PanelSlideListener panelSlideListener = new SlidingUpPanelLayout.PanelSlideListener() {
        @Override
        public void onPanelSlide(View view, float slideOffset) {
            mapInterruptLayout.setInterruptTouchEvents(slideOffset > 0.1f);
            setSlidingPanelExpanded(slideOffset >= 0.9f);
            mapView.setMapBottomPadding(getPanelLayout().getCurrentParallaxOffset());

            if (getReservation() != null) {
                if (getReservation().getStatus() == Reservation.ReservationStatus.PICKED_UP ||
                        getReservation().getStatus() == Reservation.ReservationStatus.DROPPED_OFF ||
                        getReservation().getStatus() == Reservation.ReservationStatus.CANCELLED) {
                    movingJobDetailsPanel.setDriverViewlCollapsing((float) Math.min(slideOffset / 0.6f, 1));
                } else {
                    movingJobDetailsPanel.setDriverViewlCollapsing(1);
                }
            }

            movingJobDetailsPanel.setCouponCodeViewAlpha(slideOffset);
        }

        @Override
        public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
            Logger.print("LSPanel", "onPanelStateChanged " + "prevState = " + previousState + " new state = " + newState);

            if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                hideShowSlidingPanelArrowIconDown.setVisibility(View.VISIBLE);
                hideShowSlidingPanelArrowIconUp.setVisibility(View.GONE);
            } else if (newState != SlidingUpPanelLayout.PanelState.DRAGGING) {
                hideShowSlidingPanelArrowIconDown.setVisibility(View.GONE);
                hideShowSlidingPanelArrowIconUp.setVisibility(View.VISIBLE);
            }

            // Prepare the moving panel once, on the first state change
            if (!isMovingPanelPreparedForShowing) {
                prepareMovingPanelForFirstAppearanceOnNewReservation();
                isMovingPanelPreparedForShowing = true;
            }

            // Panel collapsed from a state other than expanded: redraw the markers
            if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED && prevSolidState != SlidingUpPanelLayout.PanelState.EXPANDED) {
                moveToLocationOnMapAndDrawMarkers(getReservation());
            }

            if (slidingPanelState == newState
                    && isRequestToCreateNewReservationHaveToBeAsked()
                    && isMarkersPinGoogleMapBordersShouldBeModifide()) {
                setMarkersPinGoogleMapBordersShouldBeModifide(false);
                handler.postDelayed(() -> { //allow a 1000ms delay to adjust the map
                    moveToLocationOnMapAndDrawMarkers(getReservation());
                }, 1000);
            }

            prevSolidState = previousState;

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
            if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED || newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                handler.post(() -> updatePanelLayout());
            }
        }
    };

    private IReservationActivity.PaymentOptionsCallback_v2 paymentOptionsCallback = new IReservationActivity.PaymentOptionsCallback_v2() {
        @Override
        public void onFOPActivityBack(IFOPActivity.FOPActivityMode fopActivityMode) {
            ReservationMapFragment.this.unblockUIAndShowSlidingPanelBack("paymentOptionsCallback onFOPActivityFinish()");
            paymentHolder = null;
            switch (fopActivityMode) {
                case ACCOUNT_REQUIREMENTS_MODE:
                case ADD_CREDIT_CARD_FOR_ACCOUNT_MODE:
                    getLatestReservationFromServer(getReservation());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAccountRequirementsSelected(Ws_MobileAccount account, PaymentObj paymentObj, boolean isFromDialog) {
            getReservation().setAccountDispId(account.getAccountDispId());
            getReservation().setAcctReq(account.getReqs());
            if (paymentHolder != null) {
                getReservation().setPayment(paymentHolder);
            }
            if (CompanyAccountUtils.checkAcctPaymentMatchCarClass(getActivity(), getReservation(), account)) {
                handleAcctPaymentNotMatchCarClass(getContext(), getReservation(), null);
            }
            verifyCoupon();
            if (getReservation().getStatus() == Reservation.ReservationStatus.NEW && getActivity() != null && getActivity() instanceof IReservationActivity) {
                if (account != null) {
                    ((IReservationActivity) (getActivity())).setToolbarCompanyIcons(
                            IconUtils.getCompIconByType(getActivity(), IconUtils.CompIconType.LEFT_SIDE_TOOLBAR_ICON, account.getCompId()),
                            IconUtils.getCompIconByType(getActivity(), IconUtils.CompIconType.TOOLBAR_ICON, account.getCompId()),
                            IconUtils.getCompIconByType(getActivity(), IconUtils.CompIconType.MENU_ICON, account.getCompId())
                    );
                }
            }

            if (isFromDialog || (getReservation() != null && getReservation().getStatus() != Reservation.ReservationStatus.NEW))
                createUpdateReservation(getReservation(), "setMiscChargesSelected()");
            else
                recalculatePrice("FOP changed from dialog");
        }
    };

    private Ws_Payment paymentHolder = null;
    private PaymentOptionsDialogNew paymentOptionsDialog = null;

}
