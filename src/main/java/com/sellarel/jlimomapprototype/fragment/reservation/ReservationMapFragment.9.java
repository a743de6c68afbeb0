package com.sellarel.jlimomapprototype.fragment.reservation;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.google.android.gms.maps.model.LatLng;
import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.reservation.IReservationActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.dialog.CarClassDlg_v2;
import com.sellarel.jlimomapprototype.dialog.DateTimeDlg;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.fragment.BackButtonEventHandler;
import com.sellarel.jlimomapprototype.fragment.reservation.view.JLimoBottomSlidingJobDetailsPanelView;
import com.sellarel.jlimomapprototype.utils.AddressUtils;
import com.sellarel.jlimomapprototype.utils.AirportUtils;
import com.sellarel.jlimomapprototype.utils.AnalyticUtils;
import com.sellarel.jlimomapprototype.utils.CouponUtils;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.MathUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.database.obj.JobFareObj;
import com.sellarel.jlimomapprototype.utils.google.GeocoderTask;
import com.sellarel.jlimomapprototype.view.MainActionButtonContainer;
import com.sellarel.jlimomapprototype.view.addressbar.AddressItemView;
import com.sellarel.jlimomapprototype.view.addressbar.ILSMobileAddressBarView;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.IMobileMapView;
import com.sellarel.ws.obj.EventType;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_AddressList;
import com.sellarel.ws.obj.Ws_Coupon;
import com.sellarel.ws.obj.Ws_Fare;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.Ws_LatLng;
import com.sellarel.ws.obj.Ws_MiscCharge;
import com.sellarel.ws.obj.airport.Ws_AirportInfo;
import com.sellarel.ws.obj.airport.Ws_AirportInfoList;
import com.sellarel.ws.obj.airport.Ws_TerminalByGpsList;
import com.sellarel.ws.obj.car.Ws_CarPrice;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import org.json.JSONException;

public class ReservationMapFragment extends Fragment implements ReservationMapFragmentContract.View, BackButtonEventHandler, IReservationMapFragment {

    private Handler handler = new Handler();


    // region Ws Param
    @Inject
    Ws_InitParam initParam;
    // endregion

    @BindView(R.id.main_action_button_container)
    MainActionButtonContainer mainActionButtonContainer;

    @BindView(R.id.mapView)
    IMobileMapView mapView;

    @BindView(R.id.fragment_reservation_map_moving_panel_view)
    JLimoBottomSlidingJobDetailsPanelView movingJobDetailsPanel;

    @BindView(R.id.secondary_action_button_container)
    CardView secondaryActionButtonContainer;


    private Ws_Address currentAddress = null;

    private boolean lockLocationAutoChange = false;

    private boolean isMakingReservation = false;

    private boolean isRideFromTheList = false;

    private CarClassDlg_v2.Callback carClassDlgCallback;

    private boolean markersPinGoogleMapBordersShouldBeModifide;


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

    private void processGeocoderResponse(final Ws_Address currentAddress, final double geoLat, final double geoLon) {
        if (currentAddress != null) {

            //check if camera is stood in the same place
            if (geoLat != mapView.getCameraPosition().latitude || geoLon != mapView.getCameraPosition().longitude
                    || mapView.isMapMoving()) {
                return;
            }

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
        if (getReservation() == null || getReservation().getStatus() != Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER) {
            if (mainActionButtonContainer.isOnScreen() && getAddressBarView().getAddressBarState() != ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP) {
                setSlidingPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }

        }
    }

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

    public void setCurrentAddress(Ws_Address currentAddress) {

        this.currentAddress = currentAddress;

        //region Display on MapTargetView Mode Edit on Map
        editOnMapTargetViewDisplay();
        //endregion


        if (currentAddress.getLat() == 0 || currentAddress.getLon() == 0) {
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

    private void assertNull(Object object) {
        if (object == null) throw new RuntimeException("Null object found");
    }

    public interface HandleAcctPaymentMatchCarClassCallback {
        void onCarClassChanged(Reservation reservation);

        void onCancel();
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

    private void moveToLocationOnMapAndDrawMarkers(final Reservation reservation, final AddressItemView.AddressItemType type) {
        if (getPanelLayout().getPanelState() == SlidingUpPanelLayout.PanelState.DRAGGING) {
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
                    LatLng latLngOfObject = addressEditOnMapObj != null && addressEditOnMapObj.getLat() != 0 && addressEditOnMapObj.getLon() != 0 ?
                            new LatLng(addressEditOnMapObj.getLat(), addressEditOnMapObj.getLon())
                            : null;

                    if(reservation != null && reservation.getStatus() != Reservation.ReservationStatus.CANCELLED){
                        moveToSelectedLocationWithAnimation(latLngOfObject);
                    }
                    break;
                default:
                    break;
            }
        }
    }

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

    private void verifyCoupon() {
        setFareId(getReservation());
        if (getReservation() != null && getReservation().getCoupon() != null) {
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
            if (reservation.getJobObj().getAlephFareId() == null || !reservation.getJobObj().getAlephFareId().equals("")) {
                JobFareObj fareId = new DbProvider(getActivity()).getFareId(reservation.getJobId(), reservation.getCarClass().getCarClass().getCarClassId());
                if (fareId != null)
                    reservation.getJobObj().setAlephFareId(fareId.getFareId());
            }
        }
    }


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

}
