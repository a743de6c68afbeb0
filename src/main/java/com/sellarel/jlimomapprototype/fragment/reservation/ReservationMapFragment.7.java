package com.sellarel.jlimomapprototype.fragment.reservation;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.google.android.gms.maps.model.LatLng;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.fragment.BackButtonEventHandler;
import com.sellarel.jlimomapprototype.fragment.reservation.view.JLimoBottomSlidingJobDetailsPanelView;
import com.sellarel.jlimomapprototype.utils.AddressUtils;
import com.sellarel.jlimomapprototype.utils.AnalyticUtils;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.GPSUtils;
import com.sellarel.jlimomapprototype.utils.SellarelUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.view.InterruptRelativeLayout;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.jlimomapprototype.view.addressbar.ILSMobileAddressBarView;
import com.sellarel.jlimomapprototype.view.mainscreen.IMapTargetView;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.IMobileMapView;
import com.sellarel.ws.obj.EventType;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.Ws_LatLng;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import com.sellarel.ws.obj.car.Ws_CarInfoExt;
import com.sellarel.ws.obj.geo.Ws_GetDirsResult;
import com.sellarel.ws.obj.geo.Ws_GoogleDirResponse;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class ReservationMapFragment extends Fragment implements ReservationMapFragmentContract.View, BackButtonEventHandler, IReservationMapFragment {
    public static final String TAG = ReservationMapFragment.class.getSimpleName();

    @Inject
    AppLocalDataSource appLocalDataSource;

    @BindView(R.id.mapView)
    IMobileMapView mapView;
    @BindView(R.id.map_interrupter_layout)
    InterruptRelativeLayout mapInterruptLayout;
    @BindView(R.id.fragment_reservation_map_moving_panel_view)
    JLimoBottomSlidingJobDetailsPanelView movingJobDetailsPanel;
    @BindView(R.id.map_progress_explain)
    TrTextView mapProgressExplain;
    @BindView(R.id.map_progress_background)
    View mapProgressBackground;
    @BindView(R.id.wheel_chair_car_class_card_view)
    CardView wheelChairCarClassCardView;
    private ReservationMapViewModel viewModel;

    @Inject
    Ws_InitParam initParam;
    private Handler handler = new Handler();

    private Reservation reservation = null;
    private SlidingUpPanelLayout.PanelSlideListener panelSlideListener;

    private void cleanMap() {
        if (mapView != null) {
            mapView.cleanAllMapMarkers();
        }
    }

    private void setEnableMapGestures(boolean enable) {
        mapView.setClickable(enable);
        mapView.getGoogleMap().getUiSettings().setAllGesturesEnabled(enable);
    }

    private void editOnMapTargetViewDisplay() {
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
        movingJobDetailsPanel.setViewsEnabledByReservationDetails(reservation);

        if (reservation.getStatus() == Reservation.ReservationStatus.CANCELLED
                || reservation.getStatus() == Reservation.ReservationStatus.DROPPED_OFF) {
            updateDateTimeUIPanel(reservation);
        }
    }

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
            if (index >= 1 && index == (newAddresses.size() - 1)) {
                if (getReservation().getDOAddress() != null &&
                        !getReservation().getDOAddress().equals(addr)) {
                    return true;
                }
            }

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

    private void updateReservationAddresses(List<Ws_Address> newAddressList) {
        assertNull(getReservation());
        assertNull(newAddressList);

        if (newAddressList.size() == 2) {
            // two addresses case, we need to set roundtrip to false, and update it on reservation side
            Ws_Address dropOffCandidate = newAddressList.get(1);
            if (dropOffCandidate.isAsDirected() && getReservation().getJobObj() != null) {
                getReservation().getJobObj().setRoundTrip(false);
            }
        }
        if (isAddressesChanged(newAddressList)) {
            if (getReservation().getAddrList().size() > 2) {
                // removing addresses from reservation
                for (int index = getReservation().getAddrList().size() - 1 - 1; index > 0; index--) {// -1 - index from 0, -1- because last stop is DO
                    getReservation().getAddrList().remove(index);
                }
            }

            // set new addresses (pu,do,stops)
            if (getReservation().getJobObj() != null) {
                for (int i = 0; i < newAddressList.size(); i++) {
                    Ws_Address addr = newAddressList.get(i);
                    if (i == 0) {
                        getReservation().getJobObj().setPUAddress(addr);
                    } else if (newAddressList.size() > 1 && i == (newAddressList.size() - 1)) {
                        getReservation().setChangedByUser(true);
                        getReservation().setDOAddress(addr);
                    } else if (newAddressList.size() > 1) {
                        getReservation().getJobObj().addStopAddress(addr);
                    }
                }
            }
            reservation.fireOnReservationInfoChanged(Reservation.ReservationDataType.ADDRESSES_ANY);
        }
    }

    private void setMovingPanelHeight(Reservation.ReservationStatus status) {
        if (getPanelLayout() != null && !isRestartProcessRunning() && getContext() != null) {
            int initPanelHeight = getMovingPanelInitialHeight();
            initPanelHeight += 25;

            if (status == Reservation.ReservationStatus.PICKED_UP) {
                //extra is required only if remark view is visible.
                int extraForRemarkView = movingJobDetailsPanel.isRemarkViewVisible() ?
                        movingJobDetailsPanel.getRemarkViewSize() : 0;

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
                    if (getPanelLayout().getPanelHeight() != finalInitPanelHeight) {
                        getPanelLayout().setPanelHeight(finalInitPanelHeight);

                        if (status == Reservation.ReservationStatus.PICKED_UP) {
                            handler.postDelayed(() -> {
                                try {
                                    panelSlideListener.onPanelSlide(getPanelLayout(), 0.0f);
                                    getPanelLayout().invalidate();
                                } catch (Throwable e) {
                                }
                            }, 50L);
                        }
                    }

                    adjustGoogleBoundsAndMyLocationButtonPadding(getSlidingPanelState());
                }
            });
        }
    }

    private void showLookingForADriver(boolean display) {
        if (getProgressActivity() != null) {
            Logger.print("LSPanel", "showLookingForADriver " + display);
            mapInterruptLayout.setInterruptTouchEvents(display);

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

    private void drawDirectionsOnMapForDifferentStatuses(Reservation.ReservationStatus status) {
        if (getContext() == null || mapView == null) {
            return;
        }

        if (!initParam.isShowMapDirectionsOnTripEnabled()) {
            if (mapView.isPathOnMap()) {
                mapView.drawPathOnMapView(null);
            }
            return;
        }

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
            if (carInfo.getPrevLat() != 0.0d && carInfo.getPrevLon() != 0.0d) {
                lat = carInfo.getPrevLat();
                lon = carInfo.getPrevLon();
            } else if (carInfo.getLat() != 0.0d && carInfo.getLon() != 0.0d) {
                lat = carInfo.getLat();
                lon = carInfo.getLon();
            }
        }

        if (lat != 0.0d && lon != 0.0d) {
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

        if (fromDirLatLngList.size() > 1) {
            SellarelUtils.getDirs(fromDirLatLngList, new SellarelUtils.GetDirsCallback() {
                @Override
                public void onSuccess(Ws_GetDirsResult dirResult) {
                    if (getContext() == null) {
                        return;
                    }
                    if (dirResult.getResponses() != null && dirResult.getResponses().size() > 0) {
                        List<LatLng> pathPypeFileList = new ArrayList<>();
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
                movingJobDetailsPanel.setDriverViewInfo(reservation);
                movingJobDetailsPanel.setETA(getETAToDisplay());
                movingJobDetailsPanel.setDriverViewVisible(true);
                setMovingPanelHeight(reservation.getStatus());
            } else {
                movingJobDetailsPanel.setDriverViewVisible(false);
            }
        }
    }

    private void checkCarClassAfterDataChanged() {
        if (appLocalDataSource.isAccessARide()) {
            try {
                boolean isWCDefault = false;
                DbProvider dbProvider = new DbProvider(getContext());

                if (AppState.isAccessARide(getContext())) {
                    List<Ws_MiscChargeLkupItem> items = dbProvider.getMiscChargeLkupItems();
                    if (items != null) {
                        for (Ws_MiscChargeLkupItem item : items) {
                            if ("WC".equalsIgnoreCase(item.getCode())) {
                                if (item.getDfltCount() != null && item.getDfltCount() > 0) {
                                    isWCDefault = true;
                                }
                            }
                        }

                        if (reservation.getCompanionCount() > 0) {//in case of no WC by set in configuration but still got companions
                            isWCDefault = true;
                        }
                    }
                }
                List<CarClassObj> carClasses = dbProvider.getCarClasses(appLocalDataSource.getCompanyId(getReservation()));
                if (!isWCDefault && "WC".equalsIgnoreCase(getReservation().getCarClass().getCarClass().getCarClassId())) {
                    getReservation().setCarClass(carClasses.get(0), true);
                }
            } catch (Throwable e) {
                Logger.print(TAG, "can not restore proper car class");
            }
        }
    }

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

    private void setAddressCurrent(IMapTargetView mapTargetView, IMapTargetView.ViewState viewState, Ws_Address currentAddress) {
        assertNull(getReservation());
        boolean addressChanged = false;

        // regular changes of addresses
        setCurrentAddress(currentAddress);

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
            updateReservationAddresses(getAddressBarView().getAddresses());
            if (getContext() != null) {
                AnalyticUtils.logEvent(getContext(), EventType.SET_STOP, param);
            }
            getReservation().fixAddrList();
            getAddressBarView().setAddresses(getReservation().getAddrList(), getReservation().getStatus(),true);
            getMapTargetView().setVisibility(View.GONE);// hide target pin
        }

        if (getAddressBarView() != null && getAddressBarView().getAddresses() != null
                && getAddressBarView().getAddresses().size() > 2) {
            getAddressBarView().setState(ILSMobileAddressBarView.LSAddressBarState.SHOW_ALL,null);
        } else {
            getAddressBarView().setState(ILSMobileAddressBarView.LSAddressBarState.IN_ACTIVE,null);
        }

        drawDirectionsOnMapForDifferentStatuses(getReservation() == null ? Reservation.ReservationStatus.NEW : getReservation().getStatus());
        setViews();

        if (addressChanged) {
            recalculatePrice("single address update");
        }
    }

}
