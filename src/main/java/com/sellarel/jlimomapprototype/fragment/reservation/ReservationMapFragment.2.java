package com.sellarel.jlimomapprototype.fragment.reservation;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.reservation.IReservationActivity;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.dialog.CarByHoursDlg2;
import com.sellarel.jlimomapprototype.dialog.CarClassDlg_v2;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.dialog.PaymentOptionsDialogNew;
import com.sellarel.jlimomapprototype.fragment.BackButtonEventHandler;
import com.sellarel.jlimomapprototype.fragment.reservation.view.JLimoBottomSlidingJobDetailsPanelView;
import com.sellarel.jlimomapprototype.utils.GPSUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.jlimomapprototype.view.addressbar.AddressItemView;
import com.sellarel.jlimomapprototype.view.addressbar.ILSMobileAddressBarView;
import com.sellarel.jlimomapprototype.view.mainscreen.IMapTargetView;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.IMobileMapView;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_BTHTownList;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.car.Ws_CarClass;
import com.sellarel.ws.obj.car.Ws_CarPrices;
import com.sellarel.ws.obj.payment.Ws_Payment;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class ReservationMapFragment extends Fragment implements ReservationMapFragmentContract.View, BackButtonEventHandler, IReservationMapFragment {

    public static final String TAG = ReservationMapFragment.class.getName();

    @Inject
    ReservationMapFragmentContract.Presenter presenter;

    @Inject
    AppLocalDataSource appLocalDataSource;

    @BindView(R.id.mapView)
    IMobileMapView mapView;

    @BindView(R.id.fragment_reservation_map_moving_panel_view)
    JLimoBottomSlidingJobDetailsPanelView movingJobDetailsPanel;

    @BindView(R.id.reservation_address_bar_view)
    ILSMobileAddressBarView addressBarView;

    private Handler handler = new Handler();
    private Reservation reservation = null;

    private WeakLocationListener weakLocationListener;
    private LocationListener locationListener;

    private boolean markersPinGoogleMapBordersShouldBeModifide;

    private IMobileMapView.MobileMapViewCallback mobileMapViewCallback;
    private SlidingUpPanelLayout.PanelSlideListener panelSlideListener;
    private IReservationActivity.PaymentOptionsCallback_v2 paymentOptionsCallback;
    private View.OnClickListener cancelReservationOnClickListener;
    private View.OnClickListener customerArrivedClickListener;
    private View.OnClickListener secondaryButtonOnClickListener;
    private MessageDialog wrongPUAddressDialog;

    @Inject
    Ws_InitParam initParam;

    private PaymentOptionsDialogNew paymentOptionsDialog;
    private Ws_Payment paymentHolder;
    private SlidingUpPanelLayout.PanelState prevSolidState;
    private CarClassDlg_v2.Callback carClassDlgCallback;

    private ILSMobileAddressBarView.MobileAddressBarListener mobileAddressBarListener
            = new ILSMobileAddressBarView.MobileAddressBarListener() {
        @Override
        public void onStateChanged(ILSMobileAddressBarView.LSAddressBarState state) {
            if (mapView != null) {
                mapView.clearListOfAddressMarkers();
            }
            Logger.print(TAG, Thread.currentThread().getId() + " " + state.toString());
            switch (state) {
                case IN_ACTIVE:
                    getMapTargetView().setViewState(IMapTargetView.ViewState.ADDRESS_SEARCH);
                    getMapTargetView().setVisibility(View.GONE);
                    List<Ws_Address> newAddresses = getAddressBarView().getAddresses();
                    updateReservationAddresses(newAddresses);
                    if (getReservation().fixAddrList()
                            || newAddresses.size() != getReservation().getAddrList().size()) {
                        getAddressBarView().setAddresses(
                                getReservation().getAddrList(),
                                getReservation().getStatus(),
                                true);
                        return;
                    } else {

                        if ((!isRequestToCreateNewReservationHaveToBeAsked() && getReservation().isCloned())
                                || appLocalDataSource.isAccessARide()) {
                            recalculatePrice("mobileAddressBarListener.onStateChanged(IN_ACTIVE) or is Access-A Ride");
                        }
                        setRequestToCreateNewReservationHaveToBeAsked(true);
                        setViews();
                        handler.postDelayed(() -> animateDetailsPanelUp(), 200);

                        if (getActivity() instanceof IReservationActivity) {
                            ((IReservationActivity) getActivity()).enableDrawer(false);
                        }
                        moveToLocationOnMapAndDrawMarkers(getReservation());
                    }

                    break;

                case SHOW_ALL:
                    getMapTargetView().setVisibility(View.GONE);
                    showSlidingPanelWithAnimation();
                    break;

                case EDIT_WITH_AUTOCOMPLETE:
                    getMapTargetView().setVisibility(View.GONE);
                    hideSlidingPanelWithAnimation();
                    getMapTargetView().setVisibility(View.GONE);
                    cleanMap();
                    break;

                case EDIT_ON_MAP:
                    hideSlidingPanelWithAnimation();
                    cleanMap();
                    moveToLocationOnMapAndDrawMarkers(getReservation(), addressBarView.getCurrentItemType());
                    break;
            }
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

        @Override
        public void hideProgress() {
            if (getProgressActivity() != null) {
                getProgressActivity().hideProgress(false);
            }
        }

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
                            Ws_Address bthAddress = new Ws_Address();
                            bthAddress.setBthAddress(true);
                            bthAddress.setHours(hours);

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

                            getReservation().setBTH(true);
                            getReservation().setBTHHoursAmount(hours);
                            getReservation().setCarClass(
                                    new CarClassObj(carClass,
                                            ReservationUtils.getCompId(
                                                    getActivity(),
                                                    getReservation())));

                            getReservation().setDOAddress(bthAddress);
                            getAddressBarView().setAddresses(
                                    getReservation().getAddrList(),
                                    getReservation().getStatus(),
                                    true);
                        }

                        @Override
                        public void onCancel() {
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
            getReservation().setDOAddress(new Ws_Address(true));
        }

        @Override
        public void askBuildingNumber(Ws_Address wsAddress, boolean isPickUpAddress, ShowAddressCheckDialog dialogShowListener) {
            showAddressCheckDialog(wsAddress, isPickUpAddress, dialogShowListener);
        }

        @Override
        public void confirmAddressOnScreen(List<Ws_Address> listOfFoundAddresses) {
            if (mapView != null && getContext() != null) {
                if (listOfFoundAddresses != null) {
                    String autocompleteSort = initParam.getStringToSortGeocoderResultsForJLimoDBAutocomplete();
                    if (autocompleteSort == null || autocompleteSort.equals("")) {
                        autocompleteSort = null;
                    }

                    if (listOfFoundAddresses != null && listOfFoundAddresses.size() > 0) {
                        List<LatLng> latLngs = getCoordsForListOfAddresses(listOfFoundAddresses, autocompleteSort);
                        if (latLngs.size() == 1) {
                            moveToSelectedLocationWithAnimation(latLngs.get(0));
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

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showNotification(getContext(), "Confirm address on map", Toast.LENGTH_LONG);
                            }
                        }, 500);

                    } else {
                        ToastUtils.showNotification(getContext(), "Address not found", Toast.LENGTH_LONG);
                    }
                }
            }
        }

        @Override
        public void onRoundTripChecked(boolean isChecked) {
            if (getReservation() != null && getReservation().getJobObj() != null) {
                getReservation().getJobObj().setRoundTrip(isChecked);
                recalculatePrice("LsAddressBarListener");
            } else {
                getAddressBarView().resetAddressView();
            }
        }

        @Override
        public Date getReservationDateTime() {
            return getReservation().isASAP() ? null : getReservation().getReqDatetime();
        }

        @Override
        public void onAutocompleteSelected() {
            if (getActivity() != null)
                ((ReservationActivity) getActivity()).openAutocompleteWebView();
        }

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

    private Reservation.ReservationStatus previousStatusOfCurrentReservation = Reservation.ReservationStatus.NEW;
    private Reservation.ReservationListener reservationListener = new Reservation.ReservationListener() {

        @Override
        public void onReservationReset() {

        }

        @Override
        public void onCarClassChanged(Reservation reservation, CarClassObj carClassWS) {
            if (carClassWS != null && carClassWS.getCarClass() != null) {
                mapView.setCarClassIdFilter(carClassWS.getCarClass().getCarClassId());
            } else {
                mapView.setCarClassIdFilter(null);
            }
            presenter.showCarsForLocation(ReservationMapFragment.this.getCurrentLocation());
        }

        @Override
        public void onReservationDataChanged(Reservation reservation, Reservation.ReservationDataType dataType) {
            Logger.print(TAG, "ReservationDataChanged type = " + dataType);
            assertNull(reservation);

            if (dataType != Reservation.ReservationDataType.PU_ADDR &&
                    dataType != Reservation.ReservationDataType.DO_ADDR &&
                    dataType != Reservation.ReservationDataType.STOP_ADDR &&
                    dataType != Reservation.ReservationDataType.DRIVER_PICTURE) {
                reservation.setChangedByUser(true);
            }

            switch (dataType) {
                case CAR_CLASS:
                    movingJobDetailsPanel.setCarClass(reservation.getCarClass().getCarClass());
                    movingJobDetailsPanel.invalidateCarClassView();
                    break;

                case DRIVER_PICTURE:
                    movingJobDetailsPanel.setDriverPicture(reservation);
                    break;

                case REQ_DTM:
                    recalculatePrice("reservationListener.onReservationDataChanged(DAY_TIME)");
                    updateDateTimeUIPanel(reservation);
                    movingJobDetailsPanel.invalidateDateView();
                    break;

                case COMPANION_COUNT:
                    movingJobDetailsPanel.setCompanionCount(reservation.getCompanionCount());
                    checkCarClassAfterDataChanged();
                    recalculatePrice("reservationListener.onReservationDataChanged(COMPANION_COUNT)");
                    break;

                case PCA_COUNT:
                    movingJobDetailsPanel.setPcaCount(reservation.getPcaCount());
                    checkCarClassAfterDataChanged();
                    recalculatePrice("reservationListener.onReservationDataChanged(PCA_COUNT)");
                    break;

                case COUPON:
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
                    recalculatePrice("reservationListener.onReservationDataChanged(MISC_CHARGE)");
                    movingJobDetailsPanel.setCarClass(reservation.getCarClass().getCarClass());
                    movingJobDetailsPanel.setMishChargeDetailsByReservation(reservation);
                    break;

            }
            if (reservation.isChangedByUser() && reservation.getStatus() != Reservation.ReservationStatus.NEW) {
                createUpdateReservation(reservation, "onReservationDataChanged()");
                reservation.setChangedByUser(false);
            }
            setCurrentActionButton(reservation);
        }
    };

    private boolean requestToCreateNewReservationHaveToBeAsked;
    private IMapTargetView.TouchListener mapTargetViewTouchListener = new IMapTargetView.TouchListener() {
        @Override
        public void onTouch(IMapTargetView targetView, IMapTargetView.ViewState currentTargetViewState) {
            startAddressVerification(targetView, currentTargetViewState);
        }
    };
    private Reservation.ReservationStatus prevStatus;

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

    public interface ShowAddressCheckDialog {
        void onCancel();

        void onSuccess(Ws_Address address);
    }

    public static Fragment getInstance() {
        Fragment fragment = new ReservationMapFragment();
        Bundle bundle = new Bundle();
        bundle.putString("RESERVATION_MAP_FRAGMENT_ARGS", null);
        fragment.setArguments(bundle);
        return fragment;
    }

}
