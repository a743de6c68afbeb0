package com.sellarel.jlimomapprototype.fragment.reservation;
import android.content.Context;
import android.location.Location;
import android.view.ViewGroup;
import android.widget.ImageButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import com.google.android.gms.maps.model.LatLng;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.reservation.IProgressActivity2;
import com.sellarel.jlimomapprototype.activity.reservation.IReservationActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.dialog.PaymentOptionsDialogNew;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.fragment.BackButtonEventHandler;
import com.sellarel.jlimomapprototype.fragment.reservation.view.JLimoBottomSlidingJobDetailsPanelView;
import com.sellarel.jlimomapprototype.utils.AnalyticUtils;
import com.sellarel.jlimomapprototype.utils.CompanyAccountUtils;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.GPSUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.IMobileMapView;
import com.sellarel.ws.obj.EventType;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.job.Ws_JobListObj;
import com.sellarel.ws.obj.job.Ws_JobObj;
import com.sellarel.ws.obj.payment.Ws_Payment;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ReservationMapFragment extends Fragment implements ReservationMapFragmentContract.View, BackButtonEventHandler, IReservationMapFragment {
    public static final String TAG = ReservationMapFragment.class.getSimpleName();

    @BindView(R.id.mapView)
    IMobileMapView mapView;
    @BindView(R.id.go_to_my_location_button)
    ImageButton myLocationBtn;
    @BindView(R.id.ride_in_progress_button)
    ImageButton rideInProgressBtn;
    @BindView(R.id.fragment_reservation_map_moving_panel_view)
    JLimoBottomSlidingJobDetailsPanelView movingJobDetailsPanel;
    @Inject
    ReservationMapFragmentContract.Presenter presenter;
    @Inject
    AppLocalDataSource appLocalDataSource;
    @Inject
    Ws_InitParam initParam;
    private Location myLocation = null;
    private List<Reservation> ridesInProgress = new ArrayList<>();
    private ReservationFragmentNewUICallback reservationFragmentNewUICallback;
    private boolean isMovingPanelPreparedForShowing = false;
    private boolean isRideFromTheList = false;
    private Reservation reservation = null;
    private int maxPCA = 1;
    private boolean requestToCreateNewReservationHaveToBeAsked;
    private PaymentOptionsDialogNew paymentOptionsDialog;
    private Ws_Payment paymentHolder;
    private IReservationActivity.PaymentOptionsCallback_v2 paymentOptionsCallback;

    public IProgressActivity2 getProgressActivity() {
        return (IProgressActivity2) getActivity();
    }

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

    public void checkForActiveRides(Reservation reservation) {
        if (reservation == null || reservation.getStatus() == null || reservation.getStatus() != Reservation.ReservationStatus.NEW)
            return;
        try {
            stopRideInProgressButtonAnimation();
            ridesInProgress.clear();
            ReservationUtils.getJobList(getActivity(), AppState.getCurrentProfile(getActivity()).getCustId(), 30, null, true, new ReservationUtils.GetJobListCallback() {
                @Override
                public void onSuccess(Ws_JobListObj jobListObj) {
                    if (jobListObj != null && jobListObj.isSuccess() && jobListObj.getJobList() != null && !jobListObj.getJobList().isEmpty()) {
                        for (Ws_JobObj jobObj : jobListObj.getJobList()) {
                            if (jobObj.getJobInfo() != null) {
                                Reservation ride = new Reservation(jobObj);
                                ride.setStatus(ReservationUtils.getStatus(ride, jobObj.getJobInfo()));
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
        movingJobDetailsPanel.setDate((reservation.getJobObj() != null && reservation.getReqDatetime() != null) && !reservation.isASAP() ? reservation.getReqDatetime() : null);
    }

    private boolean isLocationChange(LatLng dleLatLng, LatLng pleLatLng) {
        double distance = GPSUtils.distFrom(dleLatLng.latitude, dleLatLng.longitude, pleLatLng.latitude, pleLatLng.longitude);
        return distance > 3D;
    }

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
        if (getActivity() instanceof IReservationActivity) {
            ((IReservationActivity) getActivity()).blockChildViews(block, false, blockToolbar);
        }
    }

    private void prepareMovingPanelForFirstAppearanceOnNewReservation() {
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

    private synchronized PaymentOptionsDialogNew getPaymentDialog(Context context) {
        if (paymentOptionsDialog == null) {
            paymentOptionsDialog = new PaymentOptionsDialogNew(context);
        }
        return paymentOptionsDialog;
    }

    @Override
    public void openPaymentOptionDialog(final Reservation reservation, String title, boolean dialogOption, final OpenPaymentOptionDialog callback) {
        if (getContext() == null) return;
        AnalyticUtils.logEvent(getContext(), EventType.CLICK_PAYMENT);
        final FragmentActivity activity = getActivity();
        if (activity == null) return;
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

    private void onAccountSelectedAsFop(Reservation reservation, PaymentObj pObj, Ws_MobileAccount acctObjFull, OpenPaymentOptionDialog dialogCallback) {
        if (initParam.isEnableMultipleProfiles() && pObj != null && pObj.getProfile() != null) {
            AppState.setCurrentProfile(getActivity(), pObj.getProfile());
        }
        if (reservation != null) {
            boolean updateAccountDetails = dialogCallback != null;
            boolean isAcctReqMustBeUpdated = false;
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

    public interface OpenPaymentOptionDialog {

        void onPaymentSelected(Reservation reservation);

        void onCancel();
    }

    public interface ReservationFragmentNewUICallback {
        void callPhoneNumber(String phoneNumber);
    }

}
