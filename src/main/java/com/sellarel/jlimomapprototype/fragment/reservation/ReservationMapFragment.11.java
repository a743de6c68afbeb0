package com.sellarel.jlimomapprototype.fragment.reservation;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import com.google.android.gms.maps.model.LatLng;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.reservation.IReservationActivity;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.dialog.CancelTimeOutReservationDialog;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.fragment.BackButtonEventHandler;
import com.sellarel.jlimomapprototype.fragment.reservation.view.ActionButtonWrapper;
import com.sellarel.jlimomapprototype.fragment.reservation.view.JLimoBottomSlidingJobDetailsPanelView;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.SellarelUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.view.LSReservationActionButton;
import com.sellarel.jlimomapprototype.view.MainActionButtonContainer;
import com.sellarel.jlimomapprototype.view.addressbar.AddressItemView;
import com.sellarel.jlimomapprototype.view.addressbar.ILSMobileAddressBarView;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.IMobileMapView;
import com.sellarel.ws.obj.Ws_ETAMatrixResult;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.car.Ws_CarInfo;
import com.sellarel.ws.obj.job.Ws_JobObj;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class ReservationMapFragment extends Fragment implements ReservationMapFragmentContract.View, BackButtonEventHandler, IReservationMapFragment {

    public static final String TAG = ReservationMapFragment.class.getSimpleName();

    private List<Reservation> ridesInProgress = new ArrayList<>();

    private Set<ActionButtonWrapper> actionButtonSet = new HashSet<>();

    private boolean isUIReady = false;

    private int ETAToShow = -1;

    @BindView(R.id.mapView)
    IMobileMapView mapView;

    @BindView(R.id.fragment_reservation_map_moving_panel_view)
    JLimoBottomSlidingJobDetailsPanelView movingJobDetailsPanel;

    @Inject
    Ws_InitParam initParam;

    @BindView(R.id.main_action_button_container)
    MainActionButtonContainer mainActionButtonContainer;

    @BindView(R.id.secondary_action_button_rl)
    LinearLayout secondaryActionButtonLinearLayout;

    private Reservation reservation = null;


    private View.OnClickListener customerArrivedClickListener;

    private View.OnClickListener cancelReservationOnClickListener;

    private View.OnClickListener onSendMessageToDriverClicked = view -> {
        ReservationActivity activity = (ReservationActivity) getActivity();
        activity.sendMessageToDriver();
    };

    private View.OnClickListener secondaryButtonOnClickListener;


    private void setCurrentActionButton(Reservation reservation) {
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

                if (reservation.hasJobInfo() && reservation.isAirportPU() &&
                        !reservation.isCustomerArrived() && reservation.getReqDatetime().getTime() - System.currentTimeMillis()
                        < (initParam.getShowCustArrivedBeforeMinutes() * 60 * 1000) && initParam.isShowArrivedGotLuggage()
                        && (((reservation.getPUAddress().getInside() == null || !reservation.getPUAddress().getInside())
                        && initParam.isShowArriveAndGotLuggageForOutsidePu()) || (reservation.getPUAddress().getInside()))) {
                    if (initParam.isECL() && reservation.getPUAddress() != null && !reservation.getPUAddress().getInside()) {
                        addActionButton(LSReservationActionButton.ActionButtonType.READY_TO_GO, false, customerArrivedClickListener);
                        mainActionButtonContainer.addNewMainButton(LSReservationActionButton.ActionButtonType.READY_TO_GO, customerArrivedClickListener, false);
                    } else {
                        addActionButton(LSReservationActionButton.ActionButtonType.ARRIVED_AND_GOT_LUGGAGE, false, customerArrivedClickListener);
                        mainActionButtonContainer.addNewMainButton(LSReservationActionButton.ActionButtonType.ARRIVED_AND_GOT_LUGGAGE, customerArrivedClickListener, false);
                    }
                } else {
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

        if (isShowingPlaceHolder) {
            addActionButton(LSReservationActionButton.ActionButtonType.SHOW_PLACE_HOLDER, true, secondaryButtonOnClickListener, false, true);
        }
    }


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

    private Reservation.ReservationStatus previousStatusOfCurrentReservation = Reservation.ReservationStatus.NEW;

    private Handler handler = new Handler();

    private static int etaMonitorCount = 0;

    private Reservation.ReservationStatus prevStatus;

    @Override
    public void reservationStatusChanged(Reservation reservation, final Reservation.ReservationStatus previousStatus, Reservation.CallbackSource callbackSource) {

        if (reservation == null) {
            return;
        }
        if (reservation.getJobInfo() == null) {
            Logger.print(TAG, "onReservationChanged was called for " + reservation.getJobId() + " status = " + reservation.getStatus());
            return;
        }

        setUpCallDispatcherButton(reservation);


        if (previousStatusOfCurrentReservation != previousStatus) {


            handler.postDelayed(() -> {
                if (reservation != null) {
                    moveToLocationOnMapAndDrawMarkers(reservation);
                }
            }, 1000);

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

        setEnableMapGestures(previousStatus != Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER);

        setUIElementsToBeEnableToEdit(getReservation());

        if (previousStatus != Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER) {
            showLookingForADriver(false);

        } else {
            showLookingForADriver(true);
        }

        if (previousStatus == Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER || previousStatus == Reservation.ReservationStatus.FUTURE_SUBMITTED) {
            showCashPopup();
        }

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

                if (prevStatus != reservation.getStatus()) {
                    prevStatus = reservation.getStatus();
                    etaMonitorCount = 0;
                }

                if (mapView != null) {
                    if (!mapView.isETAOnMap()) {
                        showETAOnMap(reservation);
                    }
                    if (!mapView.isPathOnMap() || etaMonitorCount % 6 == 0) {  // Redraw the route when missing and on every sixth update
                        drawDirectionsOnMapForDifferentStatuses(reservation.getStatus());
                    }
                }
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


    @Override
    public void onReservationInfoUpdate(Reservation reservation) {
        Logger.print(TAG, "onReservationTouched");
        if (!isMapLoaded()) {
            return;
        }
        if (ReservationUtils.isReservationInProcessWithCarAssigned(reservation)) {
            if (reservation.getJobInfo() == null || reservation.getJobInfo().getCarInfo() == null) return;


            final List<Ws_CarInfo> listWsCarInfo = new ArrayList<>();

            Ws_CarInfo wsCarInfo = reservation.getJobInfo().getCarInfo().createWsCarInfo();

            listWsCarInfo.add(wsCarInfo);

            Logger.print(TAG, "adding car to animate " + reservation.getJobInfo().getCarInfo().getPrevLat() + " -> " + reservation.getJobInfo().getCarInfo().getLat()
                    + ", " + reservation.getJobInfo().getCarInfo().getPrevLon() + " -> " + reservation.getJobInfo().getCarInfo().getLon()
                    + ", " + reservation.getJobInfo().getCarInfo().getPrevLocationTimeStamp() + " -> " + reservation.getJobInfo().getCarInfo().getLocationTimeStamp());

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
        handler.post(() -> {
            getMapTargetView().setEta(time);
        });
    }

    private CancelTimeOutReservationDialog cancelTimeOutReservationDialog;

    @Override
    public void askToProlangateReservation() {
        handler.post(() -> {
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
        if (reservation != null && reservation.getJobId() == wsJobObj.getJobId()) {
            reservation.updateReservation(wsJobObj);
            setReservation(reservation);
        }
        if (!ridesInProgress.isEmpty() && ridesInProgress.get(0) != null && ridesInProgress.get(0).getJobId() == wsJobObj.getJobId()) {
            ridesInProgress.get(0).updateReservation(wsJobObj);
        }
    }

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
                    if (matrixResult == null || matrixResult.getCarETAList() == null || matrixResult.getCarETAList().size() <= 0) {
                        return;
                    }

                    final List<Ws_ETAMatrixResult.Ws_CarETA> listEta = matrixResult.getCarETAList();
                    handler.post(() -> {
                        if (mapView != null && reservation != null) {
                            ETAToShow = listEta.get(0).getTimeMin();
                            moveToLocationOrBoundsForInActiveAndShowAllStates(reservation, true);
                        }
                    });
                }

                @Override
                public void onError(String error) {
                    handler.post(() -> {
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

}
