package com.sellarel.jlimomapprototype.fragment.reservation;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.font.RobotoTypefaceManager;
import com.sellarel.jlimomapprototype.fragment.BackButtonEventHandler;
import com.sellarel.jlimomapprototype.fragment.reservation.model.ReservationFragmentState;
import com.sellarel.jlimomapprototype.fragment.reservation.view.JLimoBottomSlidingJobDetailsPanelView;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.GPSUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.reservation.IReservationActionManager;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationActionManager;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.view.LSReservationActionButton;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.addressbar.AddressItemView;
import com.sellarel.jlimomapprototype.view.addressbar.ILSMobileAddressBarView;
import com.sellarel.jlimomapprototype.view.mainscreen.IMapTargetView;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.IMobileMapView;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.MobileMapView3;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.car.Ws_CarClass;
import com.sellarel.ws.obj.car.Ws_CarInfo;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class ReservationMapFragment extends Fragment implements ReservationMapFragmentContract.View, BackButtonEventHandler, IReservationMapFragment {

    public static final String TAG;

    private TextView covid19Check;
    private TextView covid19Subtitle;
    private MaterialCheckBox covid19CheckBox;
    private TrButton covidConfirmBtn;

    private ReservationFragmentState fragmentState = ReservationFragmentState.NEW_JOB;

    private long pauseTime = 0;


    private int ETAToShow = -1;

    @BindView(R.id.fragment_reservation_map_moving_panel_view)
    JLimoBottomSlidingJobDetailsPanelView movingJobDetailsPanel;

    @BindView(R.id.mapView)
    IMobileMapView mapView;


    private Reservation reservation = null;

    private LocationManager locationManager;

    private IReservationActionManager reservationCheckManager;

    @Inject
    ReservationMapFragmentContract.Presenter presenter;

    private boolean isDisableDialogForLongWaiting = false;

    private Location myLocation = null;

    private LocationListener locationListener;
    private WeakLocationListener weakLocationListener;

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

    private void setViews() {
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
        if (res != null) {
            //date & time
            updateDateTimeUIPanel(res);

            //car class
            checkCarClassOptions(res);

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
            res.addReservationListener(reservationListener);

            //chat settings & driver info
            setDriverPanelAndRemarksPanelOnStatusChange(res);

            //cleaning map from car markers and cars
            if (mapView != null && mapView.getGoogleMap() != null && ((res.getStatus() == Reservation.ReservationStatus.NEW && getAddressBarView() != null && getAddressBarView().getAddressBarState() != ILSMobileAddressBarView.LSAddressBarState.IN_ACTIVE) || ((res.getStatus() == Reservation.ReservationStatus.FUTURE_SUBMITTED && !isRequestToCreateNewReservationHaveToBeAsked())))) {
                mapView.cleanAllMapMarkers();
            }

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
        EventBus.getDefault().unregister(this);
        presenter.onPause();
        super.onPause();
        mapView.onPauseView();

        if (getReservation() != null) {
            getReservation().removeReservationListener(reservationListener);
        }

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
        Bundle mapViewSaveState = new Bundle(outState);
        mapView.onSaveViewState(mapViewSaveState);
        outState.putBundle("mapViewSaveState", mapViewSaveState);
        super.onSaveInstanceState(outState);
    }

    private void unblockUIAndShowSlidingPanelBack(final String msg) {
        setUIElementsEnabled(true);
        showSlidingPanelWithAnimation();
    }


    private IReservationActionManager getReservationActionManager() {
        if (reservationCheckManager == null)
            reservationCheckManager = new ReservationActionManager(getContext());
        return reservationCheckManager;
    }

    private void getLatestReservationFromServer(Reservation res) {
        getPendingObj(true);
        getReservationActionManager().getReservationFromServer(res, this, reservationActionManagerCallback);
    }


    final void createUpdateReservation(Reservation reservation, final String message) {

        getReservationActionManager().createUpdateReservation(reservation, this, reservationActionManagerCallback);
    }

    private void setupWebview(String url) {
        View v = getLayoutInflater().inflate(R.layout.covid19_webview, null, false);
        WebView webView = v.findViewById(R.id.covid19_webview);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String timeline) {
                webView.loadUrl("javascript:window.HTMLOUT.processHTML(document.getElementById('required-checkbox-1').innerHTML, document.getElementById('checkbox-1-subtitle').innerHTML);");
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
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
        covidConfirmBtn.setText(getReservation().isASAP() ?
                LSReservationActionButton.ActionButtonType.REQUEST_A_CAR.title :
                LSReservationActionButton.ActionButtonType.CREATE_RESERVATION.title);
        covid19CheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> covidConfirmBtn.setEnabled(isChecked));

        BottomSheetDialog dialog = new BottomSheetDialog(this.getContext());
        dialog.setContentView(v);
        View parent = (View) v.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        behavior.setPeekHeight(DisplayUtils.dp2pixelInt(this.getContext(), 670.0F));
        covidConfirmBtn.setOnClickListener(c -> {
            getReservationActionManager().createUpdateReservation(reservation, this, reservationActionManagerCallback);
            dialog.dismiss();
        });
        webView.loadUrl(url);

        dialog.show();
    }

    private int actualAddressSize(List<Ws_Address> addrList) {
        int result = 0;
        for (Ws_Address addr : addrList) {
            if (!isEmptyAddress(addr)) {
                ++result;
            }
        }
        return result;
    }

    private boolean isEmptyAddress(Ws_Address addr) {
        if (addr.isAirport()) {
            return false;
        } else if (addr.getStreet() == null && addr.getBuilding() == null) {
            return true;
        } else {
            return false;
        }
    }

    private void moveToLocationOrBoundsForInActiveAndShowAllStates(Reservation res, boolean animation) {
        if (getReservation() != null && getReservation().getAddrList() != null && mapView != null && getReservation().getAddrList().size() > 0) {
            if (animation && mapView.removeETAMarker() && getETAToDisplay() > 0) {

                if (getReservation().getStatus() == Reservation.ReservationStatus.CAR_ASSIGNED && getReservation().getPUAddress() != null) {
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
                    if (address != null && !address.isAsDirected() && !address.isBthAddress()) {
                        LatLng latLng = new LatLng((address).getLat(), address.getLon());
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
                            latLngList.remove(0);
                            boundBuilder = getBuilderForCoordinates(latLngList, carLocation);
                        }
                        break;
                }

                if (mapView != null && mapView.getGoogleMap() != null) {
                    if (boundBuilder != null && (actualAddressSize(addr) > 1 || carLocation != null)) {
                        LatLngBounds bounds = GPSUtils.createBoundsWithMinDiagonal(boundBuilder);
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
        if (getReservation() != null && (getReservation().getStatus() == Reservation.ReservationStatus.CAR_ASSIGNED || getReservation().getStatus() == Reservation.ReservationStatus.PICKED_UP)) {
            return ETAToShow;
        } else {
            return -1;
        }
    }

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

    private void moveToSelectedLocationWithAnimation(LatLng selectedLatLng) {

        if (mapView.getGoogleMap() != null) {
            mapView.getGoogleMap().setPadding(0, 0, 0, 0);
        }


        Ws_Address addressToCheck = getAddressBarView().getSavedItemForBackAction();
        final LatLng currentTarget;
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

            CameraPosition cameraPosition = new CameraPosition.Builder().target(target).zoom(mapView.getGoogleMap().getCameraPosition().zoom).build();
            mapView.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 600, new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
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
}
