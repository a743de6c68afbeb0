package com.sellarel.jlimomapprototype.fragment.reservation;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.reservation.IReservationActivity;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.dialog.AddressCheckDlg;
import com.sellarel.jlimomapprototype.dialog.ConfirmAddressDlg;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.fragment.BackButtonEventHandler;
import com.sellarel.jlimomapprototype.fragment.reservation.view.ActionButtonWrapper;
import com.sellarel.jlimomapprototype.fragment.reservation.view.JLimoBottomSlidingJobDetailsPanelView;
import com.sellarel.jlimomapprototype.utils.AddressUtils;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.OnAnimationEndListener;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.google.GeocoderTask;
import com.sellarel.jlimomapprototype.view.InterruptRelativeLayout;
import com.sellarel.jlimomapprototype.view.LSReservationActionButton;
import com.sellarel.jlimomapprototype.view.MainActionButtonContainer;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.mainscreen.IMapTargetView;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_Coupon;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.Ws_MiscCharge;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import com.sellarel.ws.obj.car.Ws_CarPrices;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class ReservationMapFragment extends Fragment implements ReservationMapFragmentContract.View, BackButtonEventHandler, IReservationMapFragment
{
    public static final String TAG;

    @BindView(R.id.main_relative_layout)
    InterruptRelativeLayout mainRelativeLayout;

    @BindView(R.id.fragment_reservation_map_moving_panel_view)
    JLimoBottomSlidingJobDetailsPanelView movingJobDetailsPanel;

    @BindView(R.id.secondary_action_button_container)
    CardView secondaryActionButtonContainer;

    @BindView(R.id.secondary_action_button_rl)
    LinearLayout secondaryActionButtonLinearLayout;

    @BindView(R.id.main_action_button_container)
    MainActionButtonContainer mainActionButtonContainer;

    @Inject
    AppLocalDataSource appLocalDataSource;

    @Inject
    Ws_InitParam initParam;

    private Ws_Address currentAddress = null;
    private Handler handler = new Handler();
    private boolean isMakingReservation = false;
    private Set<ActionButtonWrapper> actionButtonSet = new HashSet<>();
    private Reservation reservation = null;
    private ConfirmAddressDlg confirmAddressDlg;
    private MessageDialog wrongPUAddressDialog;
    private IReservationActivity.PaymentOptionsCallback_v2 paymentOptionsCallback;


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

    public void setMiscChargesSelected(final List<Ws_MiscCharge> selectedMiscCharge, final boolean updateReservation){
        handler.post(() -> {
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
                            new ReservationMapFragmentClosure40(this, selectedMiscCharge, updateReservation)
                    );
                    return;
                }
            }
            if(updateReservation) {
                createUpdateReservation(getReservation(), "setMiscChargesSelected");
            }
        });
    }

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

   private boolean doesMiscChargeListsMatch(HashMap<String, Integer> inputMiscChargeMap, List<Ws_MiscChargeLkupItem> carClassMiscCharges, int intCount){
    boolean result = true;
       HashMap<String, Integer> comparatigMiscChargeMap = new HashMap<>();
       for(Ws_MiscChargeLkupItem item : carClassMiscCharges){
           comparatigMiscChargeMap.put(item.getCode(), ("INT".equals(item.getType()))?item.getMax():0);
           if(item.getCode().equals("SLIM JIM")&& intCount >1){
               intCount -= 1;
               comparatigMiscChargeMap.put(item.getCode(), intCount);
           }
       }

       for(String code : inputMiscChargeMap.keySet()){
           if(comparatigMiscChargeMap.containsKey(code)){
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

    private void startAddressVerification(IMapTargetView iMapTargetView, IMapTargetView.ViewState viewState){
        if((getCurrentAddress() != null && !getCurrentAddress().isPrecise() && initParam.isAskDescriptionForNotPreciseAddress()) || initParam.isAskDescriptionForAddressAlways()) {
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
                    getCurrentAddress().prepareLightAddress();
                    startAddressVerificationInt(iMapTargetView, viewState, true);
                }
            });
        } else {
            startAddressVerificationInt(iMapTargetView, viewState, false);
        }
    }

    private void startAddressVerificationInt(IMapTargetView iMapTargetView, IMapTargetView.ViewState viewState, boolean skipBuildingNumberCheck) {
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
                if (AddressUtils.isCheckBuildingNumberRequire(getContext(), getCurrentAddress(), (viewState == IMapTargetView.ViewState.PU))) {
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

    public interface ShowAddressCheckDialog {
        void onSuccess(Ws_Address address);
        void onCancel();
    }

    private boolean isAddressBuildingNumberExist(Ws_Address address) {
        return address != null && address.getBuilding() != null && !address.getBuilding().trim().isEmpty();
    }

    private boolean isAddressZipCodeMatch(Ws_Address address1, Ws_Address address2) {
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
        this.getPendingObj(true).saveReservationPendingData(getReservation());
        ((IReservationActivity)getActivity()).showAccountRequirementsPage(message, allowSaveInvalid, paymentOptionsCallback);
    }

    @Override
    public void openMiscChargePage(Reservation reservation, boolean useMiscCharges) {
        IReservationActivity reservationActivity = (IReservationActivity) getActivity();
        reservationActivity.openMiscCharge(reservation, useMiscCharges);
    }

    private void addActionButton(LSReservationActionButton.ActionButtonType type, boolean setResId, View.OnClickListener listener) {
        addActionButton(type, setResId, listener, true, false);
    }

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
        if(secondaryActionButtonContainer.getVisibility() == View.GONE)
            return;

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
                secondaryActionButtonContainer.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        secondaryActionButtonContainer.startAnimation(hideCardViewAnimation);
    }

    private void setSecondaryButtonLayoutParam(TrButton button) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dp2pixel(getActivity(), 50f));
        button.setLayoutParams(layoutParams);
    }

    private LSReservationActionButton createActionButton(LSReservationActionButton.ActionButtonType type, View.OnClickListener onClickListener) {
        LSReservationActionButton button = new LSReservationActionButton(getActivity(), type);
        button.setOnClickListener(onClickListener);
        return button;
    }

}
