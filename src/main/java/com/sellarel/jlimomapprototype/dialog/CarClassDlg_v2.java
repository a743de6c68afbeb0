/*
 * Shows a dialog that lists the car classes a reservation can use. It can first ask for passenger
 * and luggage counts, and it reports the chosen class and counts through a Callback. The
 * constructor inflates and binds the layout, builds the Dialog and its listeners, and registers
 * with the payment options panel; show() then reads reservation data, rebuilds the count spinners
 * from the database and opens the window. Each refresh runs
 * populateCarClassListPassengerNLuggageNMiscCharges, which rebuilds finalCarClassList from the
 * visible classes, filtered by counts, selected misc charges, payment account restrictions and
 * init-parameter rules, and hands it to the recycler adapter. Spinner changes and panel updates
 * trigger that refresh again, observeUiChanges then recolors labels and icons, and dismissing
 * clears subscriptions and unregisters from the panel.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.adapter.CarClassRecyclerAdapter;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.jlimomapprototype.view.ICarPriceObserver;
import com.sellarel.jlimomapprototype.view.IconView;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.jlimomapprototype.view.movingpanelviews.PaymentOptionsMovingPanelView;
import com.sellarel.ws.obj.Ws_MiscCharge;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import com.sellarel.ws.obj.car.Ws_CarPrice;
import com.sellarel.ws.obj.payment.Ws_Payment;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Wraps the caller's context, so ContextCompat.getColor(this, ...) resolves through it, and
 * implements ICarPriceObserver so the payment panel can call update().
 */
public class CarClassDlg_v2 extends ContextWrapper implements ICarPriceObserver {
    public static String TAG = CarClassDlg_v2.class.getCanonicalName();

    /**
     * Created once in init(); later methods use it without a null check.
     */
    private Dialog dialog;
    @BindView(R.id.car_class_dialog_recycler_view)
    RecyclerView carClassRecyclerView;
    @BindView(R.id.dt_dlg_ok_btn)
    TrButton confirmButton;
    @BindView(R.id.passenger_num_description)
    TrRobotoTextView passengerTvDescription;
    @BindView(R.id.luggage_num_description)
    TrRobotoTextView luggageTvDescription;

    @BindView(R.id.icon_luggage_car_class_dialog)
    IconView luggageIv;
    @BindView(R.id.horizontal_rule)
    View horizontalRule;

    @BindView(R.id.icon_passengers_car_class_dialog)
    IconView passengerIv;
    private Callback callback;
    /**
     * Class passed to show(); it is pre-selected in the list, and in count mode the confirm button
     * shows only while this class survives the filters.
     */
    private CarClassObj currentCarClass;
    /**
     * All visible classes for companyId, cleared and refilled on each refresh.
     */
    private List<CarClassObj> carClassList;
    /**
     * Subset that passes every filter; the adapter displays it, and when it is empty the "cannot
     * find" tip appears.
     */
    private List<CarClassObj> finalCarClassList;
    private CarClassRecyclerAdapter carClassRecyclerAdapter;

    /**
     * Spinner entries where index 0 is a blank meaning nothing chosen, so a passenger index equals
     * the count and a luggage index is count + 1; createLuggageAndPassengerArrays replaces both
     * with ranges built from the database.
     */
    public String[] arrayOfStrLuggageNums = {" ", "0", "1", "2", "3", "4", "5", "6", "7", "8"};
    public String[] arrayOfStrPassengerNums = {" ", "1", "2", "3", "4", "5", "6", "7", "8"};
    @BindView(R.id.passenger_spinner)
    Spinner passengerSpinner;
    @BindView(R.id.luggage_spinner)
    Spinner luggageSpinner;
    @BindView(R.id.cc_dlg_description)
    TrRobotoTextView tvDescription;
    @BindView(R.id.cc_dialog_select_car_class_msg)
    TrRobotoTextView msgSelectCarClass;
    @BindView(R.id.select_car_class_description)
    TrRobotoTextView selectCarClassDescription;

    /**
     * File names of the normal and red icon variants; the red one marks a count that still has to
     * be chosen, and every use loads it at 30 dp scaled by height.
     */
    private enum CarClassDialogIcon {
        LUGGAGE_ICON("luggage_icon.png", "luggage_icon_red.png"),
        PASSENGER_ICON("people_icon.png", "people_icon_red.png");

        CarClassDialogIcon(String icon, String redIcon) {
            this.icon = icon;
            this.redIcon = redIcon;
        }

        String icon;
        String redIcon;
    }

    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Price per car class id, given to the adapter for display and used by the Delux TXI rule.
     */
    private final Map<String, Ws_CarPrice> carPriceMap;
    private final boolean isBTH;
    private final double bthHours;
    private final boolean isFOPCompanyAccount;
    private final String accountDisplayId;
    private final Ws_Payment payment;
    /**
     * When true, prices are hidden whatever the account-based rule in init() decides.
     */
    private boolean forceHidePrices = false;



    /**
     * Value from show(); when true, onShow leaves the misc-options description untouched.
     */
    private Boolean showDescription = false;
    private PaymentOptionsMovingPanelView paymentOptionsMovingPanelView;
    private CarClassObj finalCarClassObj;
    /**
     * -1 means no count chosen; set from show() in count mode and from the spinners.
     */
    private int passengerAmount = -1;
    private int luggageAmount = -1;

    //region from DB
    private PaymentObj paymentObj = null;
    /**
     * Account parsed from the payment record; classes on its restricted list are left out of the
     * result.
     */
    private Ws_MobileAccount mobileAccount = null;
    /**
     * Company id passed to getVisibleCarClasses; stays "P" until show() reads it from the
     * reservation.
     */
    private String companyId = "P";
    /**
     * Companion count from the reservation; a positive value can keep the WC class under the
     * access-a-ride rule.
     */
    private int companionCount = 0;
    //endregion

    public CarClassDlg_v2(Context base, Map<String, Ws_CarPrice> priceMap, boolean isBTH, double bthHours, boolean isFOPCompanyAccount, String aAccountDisplayId, Ws_Payment payment, View __paymentOptionsMovingPanelView, boolean forceHidePrices) {

        // Order matters: init() builds the dialog and binds the views before setObservable()
        // registers with the panel, whose update() calls touch both.
        super(base);

        this.carPriceMap = priceMap;
        this.isBTH = isBTH;
        this.bthHours = bthHours;
        this.isFOPCompanyAccount = isFOPCompanyAccount;
        this.accountDisplayId = aAccountDisplayId;
        this.payment = payment;
        // The view must be a PaymentOptionsMovingPanelView, otherwise this cast throws
        // ClassCastException.
        this.paymentOptionsMovingPanelView = (PaymentOptionsMovingPanelView) __paymentOptionsMovingPanelView;
        this.forceHidePrices = forceHidePrices;

        init();
        setObservable();
    }

    /**
     * In count mode the click is ignored until both counts are chosen, and
     * checkPassengersAndLuggage shows the error itself; with no current class nothing happens, and
     * outside count mode the callback receives 0 for both counts.
     */
    @OnClick({R.id.dt_dlg_ok_btn})
    void onConfirmButtonClicked(View view) {
        if(isAskForAmountOfPassengersAndLuggage()){
            if(!checkPassengersAndLuggage()){
                return;
            }
        }
        if (currentCarClass != null) {
            finalCarClassObj = currentCarClass;
            if(isAskForAmountOfPassengersAndLuggage()){
                callback.onOk(finalCarClassObj, passengerAmount, luggageAmount);
            }
            else{
                callback.onOk(finalCarClassObj, 0,0);
            }
            dialog.dismiss();
        }


    }

    /**
     * Tapping the label opens the matching spinner's dropdown.
     */
    @OnClick({R.id.passenger_num_description})
    void onPassengerNumDescriptionClicked(View view){
        passengerSpinner.performClick();
    }

    @OnClick({R.id.luggage_num_description})
    void onLuggageNumDescriptionClicked(View view){
        luggageSpinner.performClick();
    }

    /**
     * While true, checkPassengersAndLuggage rejects every attempt.
     */
    private boolean isScroling = false;
    /**
     * Shared by both spinners; it tells them apart by comparing parent with each spinner field.
     */
    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Before the views are bound, only the UI state is pushed.
            if(passengerSpinner == null || luggageSpinner == null){
                observeUiChanges();
                return;
            }
            if (parent.equals(passengerSpinner)) {
                int selectPosition = parent.getSelectedItemPosition();

                // Positions past the current array are ignored and leave passengerAmount
                // unchanged.
                if (arrayOfStrPassengerNums.length > selectPosition) {
                    String s = arrayOfStrPassengerNums[selectPosition];
                    if(!" ".equals(s)) {
                        // Moving from no count to a count restores the normal icon, which a failed
                        // check may have turned red; choosing "3" after the blank sets the plain
                        // icon and passengerAmount to 3.
                        if (passengerAmount == -1 && getBaseContext() != null) {
                            passengerIv.setIcon(IconUtils.loadIcon(getBaseContext(), CarClassDialogIcon.PASSENGER_ICON.icon, (int) DisplayUtils.dp2pixel(getBaseContext(), 30), (int) DisplayUtils.dp2pixel(getBaseContext(), 30), IconUtils.ScaleMode.BY_HEIGHT));
                        }
                        passengerAmount = Integer.valueOf(s);
                    }
                    else{
                        // Picking the blank entry returns to the unset state.
                        passengerAmount = -1;
                    }
                }
            }
            else if (parent.equals(luggageSpinner)) {
                int selectPosition = parent.getSelectedItemPosition();
                if (arrayOfStrLuggageNums.length > selectPosition) {
                    String s = arrayOfStrLuggageNums[selectPosition];
                    if(!" ".equals(s)) {

                        if (luggageAmount == -1 && getBaseContext() != null) {
                            luggageIv.setIcon(IconUtils.loadIcon(getBaseContext(), CarClassDialogIcon.LUGGAGE_ICON.icon, (int) DisplayUtils.dp2pixel(getBaseContext(), 30), (int) DisplayUtils.dp2pixel(getBaseContext(), 30), IconUtils.ScaleMode.BY_HEIGHT));
                        }
                        luggageAmount = Integer.valueOf(s);
                    }
                    else{
                        luggageAmount = -1;
                    }
                }
            }
            // Every selection refilters the list with the new counts, then recolors labels and
            // icons.
            populateCarClassListPassengerNLuggageNMiscCharges();
            observeUiChanges();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Passengers are checked before luggage, so at most one red icon and one toast appear per
     * call; returns true only when both counts are set.
     */
    private boolean checkPassengersAndLuggage() {
        if(isScroling){
            return false;
        }

        if(passengerAmount == -1){
            if(getBaseContext() != null && passengerIv != null){
                passengerIv.setIcon(IconUtils.loadIcon(getBaseContext(), CarClassDialogIcon.PASSENGER_ICON.redIcon, (int) DisplayUtils.dp2pixel(getBaseContext(), 30), (int) DisplayUtils.dp2pixel(getBaseContext(), 30), IconUtils.ScaleMode.BY_HEIGHT));
                ToastUtils.showError(getBaseContext(), "Please select amount of passengers", Toast.LENGTH_SHORT);

            }
            return false;
        }
        if(luggageAmount == -1){
            if(getBaseContext() != null && luggageIv != null){
                luggageIv.setIcon(IconUtils.loadIcon(getBaseContext(), CarClassDialogIcon.LUGGAGE_ICON.redIcon, (int) DisplayUtils.dp2pixel(getBaseContext(), 30), (int) DisplayUtils.dp2pixel(getBaseContext(), 30), IconUtils.ScaleMode.BY_HEIGHT));
                ToastUtils.showError(getBaseContext(), "Please select amount of luggage", Toast.LENGTH_SHORT);

            }
            return false;
        }


        return true;
    }

    /**
     * onOk gets the chosen class with the counts, or 0 and 0 outside count mode; onCancel runs
     * when the dialog is cancelled.
     */
    public interface Callback {
        void onOk(CarClassObj carClassObj, int passenger, int luggageAmount);

        void onCancel();
    }

    /**
     * Called once from the constructor; ButterKnife.bind must run before any bound field is used,
     * since all of them are null until then.
     */
    private void init() {
        RelativeLayout dialogContentLay = (RelativeLayout)LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_car_class_v2, null);


        ButterKnife.bind(this, dialogContentLay);

        tvDescription.setVisibility(View.GONE);
        finalCarClassList = new ArrayList<>();
        carClassList = new ArrayList<>();
        carClassRecyclerAdapter = new CarClassRecyclerAdapter();
        // All three branches give the adapter the same finalCarClassList and price map; BTH also
        // passes the hour count, and the middle branch pre-selects currentCarClass.
        if (isBTH) {
            carClassRecyclerAdapter.setData(finalCarClassList);
            carClassRecyclerAdapter.setPriceMap(carPriceMap);
            carClassRecyclerAdapter.setHours(bthHours);
        } else if (isAskForAmountOfPassengersAndLuggage() && currentCarClass != null) {
            carClassRecyclerAdapter.setData(finalCarClassList);
            carClassRecyclerAdapter.setPriceMap(carPriceMap);
            carClassRecyclerAdapter.setSelectedDataObj(currentCarClass);
        }
        else{
            carClassRecyclerAdapter.setData(finalCarClassList);
            carClassRecyclerAdapter.setPriceMap(carPriceMap);
        }

        // Prices are hidden when the init parameters report legend mode and the form of payment is
        // a company account; forceHidePrices then forces them hidden.
        carClassRecyclerAdapter.setShowCarPrice(!(AppState.getInitParameters(getBaseContext()).isLegend() && isFOPCompanyAccount));

        if (forceHidePrices) {
            carClassRecyclerAdapter.setShowCarPrice(false);
        }


        carClassRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        carClassRecyclerView.setAdapter(carClassRecyclerAdapter);
        // Row taps: in count mode a tap is refused until both counts are chosen, otherwise the
        // tapped class is reported and the dialog closes; a null class also closes the dialog,
        // without a callback.
        carClassRecyclerAdapter.setCarClassSelectionConsumer(carClassObj -> {

            if(isAskForAmountOfPassengersAndLuggage()) {
                boolean result = checkPassengersAndLuggage();
                if (!result) {
                    return;
                }
            }

            if (carClassObj != null) {

                finalCarClassObj = carClassObj;
                if (callback != null) {
                    if(isAskForAmountOfPassengersAndLuggage()) {
                        callback.onOk(finalCarClassObj, passengerAmount, luggageAmount);
                    }
                    else{
                        callback.onOk(finalCarClassObj, 0, 0);
                    }
                }
            }
            dialog.dismiss();
        });
        carClassRecyclerAdapter.notifyDataSetChanged();
        carClassRecyclerView.invalidate();
        dialog = new Dialog(getBaseContext());
        // Android requires requestWindowFeature before setContentView adds the content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogContentLay);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Dismissal ends every observeUiChanges subscription and stops panel updates reaching this
        // dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                disposables.clear();
                paymentOptionsMovingPanelView.removeObserver(CarClassDlg_v2.this);
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                paymentOptionsMovingPanelView.removeObserver(CarClassDlg_v2.this);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Outside count mode, and when show() did not ask for a description, the tip shows
                // only if misc options are filtering the list.
                if (!showDescription && !CarClassDlg_v2.this.isAskForAmountOfPassengersAndLuggage()) {
                    if (doesSelectedMiscOptionsExist()) {
                        tvDescription.setVisibility(View.VISIBLE);
                        tvDescription.setTrText("Available Car Classes for Selected Options");
                    } else {
                        tvDescription.setVisibility(View.GONE);
                    }
                }

                if(CarClassDlg_v2.this.isAskForAmountOfPassengersAndLuggage()) {

                    if (luggageSpinner != null && passengerSpinner != null && currentCarClass != null) {
                        if (luggageSpinner != null && luggageSpinner.getAdapter() != null && passengerSpinner != null && passengerSpinner.getAdapter() != null) {
                            // Index 0 is the blank, so a stored -1 maps to 0; passengers 2 and
                            // luggage 0 select indexes 2 and 1.
                            passengerSpinner.setSelection(passengerAmount > 0 ? passengerAmount : 0);
                            luggageSpinner.setSelection(luggageAmount + 1 > 0 ? luggageAmount + 1 : 0);
                        }
                    }
                }
                // Refilter after restoring the counts so the list matches them.
                populateCarClassListPassengerNLuggageNMiscCharges();

                if(CarClassDlg_v2.this.isAskForAmountOfPassengersAndLuggage()) {
                    horizontalRule.setVisibility(View.VISIBLE);
                    // Listeners are set again after the selections above.
                    passengerSpinner.setOnItemSelectedListener(itemSelectedListener);
                    luggageSpinner.setOnItemSelectedListener(itemSelectedListener);
                    observeUiChanges();

                }
                // Re-mark the class from show(), since the list was just rebuilt.
                if(carClassRecyclerAdapter != null && currentCarClass != null) {

                    carClassRecyclerAdapter.setSelectedDataObj(currentCarClass);
                    carClassRecyclerAdapter.notifyDataSetChanged();
                }
            }
        });

        // Dialog holds a single cancel listener, so this one, set last, is what runs on cancel; it
        // forwards to the callback that show() always fills in.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancel();
            }
        });


        // Count mode shows the spinners with the default arrays; show() replaces them with
        // database ranges before the dialog appears.
        if(isAskForAmountOfPassengersAndLuggage()){
            dialog.setCancelable(true);
            dialogContentLay.findViewById(R.id.luggage_and_passengers_wrapper).setVisibility(View.VISIBLE);

            ArrayWheelAdapter arrayWheelAdapter = new ArrayWheelAdapter(getBaseContext(), arrayOfStrPassengerNums);
            arrayWheelAdapter.setItemResource(R.layout.wheel_text_item_luggage_passenger);
            arrayWheelAdapter.setItemTextResource(R.id.wheel_text_item_textview);

            ArrayWheelAdapter arrayWheelAdapter2 = new ArrayWheelAdapter(getBaseContext(), arrayOfStrLuggageNums);
            arrayWheelAdapter2.setItemResource(R.layout.wheel_text_item_luggage_passenger);
            arrayWheelAdapter2.setItemTextResource(R.id.wheel_text_item_textview);
            setPassengerLuggageAdapter(arrayOfStrPassengerNums, passengerSpinner);
            setPassengerLuggageAdapter(arrayOfStrLuggageNums, luggageSpinner);

            // Start with normal icons; red ones appear only after a failed check or from
            // observeUiChanges.
            luggageIv.setIcon(IconUtils.loadIcon(getBaseContext(), CarClassDialogIcon.LUGGAGE_ICON.icon, (int) DisplayUtils.dp2pixel(getBaseContext(), 30), (int) DisplayUtils.dp2pixel(getBaseContext(), 30), IconUtils.ScaleMode.BY_HEIGHT));
            passengerIv.setIcon(IconUtils.loadIcon(getBaseContext(), CarClassDialogIcon.PASSENGER_ICON.icon, (int) DisplayUtils.dp2pixel(getBaseContext(), 30), (int) DisplayUtils.dp2pixel(getBaseContext(), 30), IconUtils.ScaleMode.BY_HEIGHT));
            passengerSpinner.setOnItemSelectedListener(itemSelectedListener);
            luggageSpinner.setOnItemSelectedListener(itemSelectedListener);
        }


    }

    /**
     * Called by the payment panel: false closes the dialog, true rebuilds the list in place.
     */
    @Override
    public void update(boolean keepOpen) {
        if (!keepOpen) {
            dialog.dismiss();
        } else {
            populateCarClassListPassengerNLuggageNMiscCharges();
        }
    }

    /**
     * Called from the constructor; the dismiss listener unregisters.
     */
    public void setObservable() {
        paymentOptionsMovingPanelView.registerObserver(this);
    }



    /**
     * Each call adds a one-shot subscription to disposables, which the dismiss listener clears;
     * errors are ignored.
     */
    private void observeUiChanges() {
        disposables.add(uiChangesObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(uiChangeObj -> {
            // When no class matches, the tip is shown and the label logic below is skipped.
            if (!uiChangeObj.isCarClassesAvailableForCurrentConfiguration) {
                setTipText("Can not find car class which can handle selected trip parameters");
            }
            else{
                // Both counts chosen: neutral labels, and the select-class hint shows.
                if(uiChangeObj.isLuggageSelected && uiChangeObj.isPassengersSelected){
                    selectCarClassDescription.setVisibility(View.VISIBLE);
                    luggageTvDescription.setTrText("# of pieces of luggage");
                    luggageTvDescription.setTextColor(ContextCompat.getColor(this, R.color.material_grey_700));


                    passengerTvDescription.setTrText("# of passengers");
                    passengerTvDescription.setTextColor(ContextCompat.getColor(this, R.color.material_grey_700));
                }
                else{
                    // Only passengers chosen: the luggage icon and label turn red.
                    if(uiChangeObj.isPassengersSelected){
                        luggageIv.setIcon(IconUtils.loadIcon(getBaseContext(), CarClassDialogIcon.LUGGAGE_ICON.redIcon, (int) DisplayUtils.dp2pixel(getBaseContext(), 30), (int) DisplayUtils.dp2pixel(getBaseContext(), 30), IconUtils.ScaleMode.BY_HEIGHT));
                        selectCarClassDescription.setVisibility(View.INVISIBLE);
                        luggageTvDescription.setTrText("Select # of pieces of\nluggage");
                        luggageTvDescription.setTextColor(Color.RED);

                        passengerTvDescription.setTrText("# of passengers");
                        passengerTvDescription.setTextColor(ContextCompat.getColor(this, R.color.material_grey_700));
                    }
                    else{
                        // No passengers chosen: passengers turn red and luggage is reset to
                        // normal, whatever its own state.
                        passengerIv.setIcon(IconUtils.loadIcon(getBaseContext(), CarClassDialogIcon.PASSENGER_ICON.redIcon, (int) DisplayUtils.dp2pixel(getBaseContext(), 30), (int) DisplayUtils.dp2pixel(getBaseContext(), 30), IconUtils.ScaleMode.BY_HEIGHT));

                        selectCarClassDescription.setVisibility(View.INVISIBLE);
                        luggageIv.setIcon(IconUtils.loadIcon(getBaseContext(), CarClassDialogIcon.LUGGAGE_ICON.icon, (int) DisplayUtils.dp2pixel(getBaseContext(), 30), (int) DisplayUtils.dp2pixel(getBaseContext(), 30), IconUtils.ScaleMode.BY_HEIGHT));

                        passengerTvDescription.setTrText("Select # of passengers");
                        passengerTvDescription.setTextColor(Color.RED);

                        luggageTvDescription.setTrText("# of pieces of luggage");
                        luggageTvDescription.setTextColor(ContextCompat.getColor(this, R.color.material_grey_700));

                    }
                }
            }
        }, throwable -> {
        }));
    }

    /**
     * Deferred so the list and spinner positions are read at subscription, not at creation;
     * position 0 is the blank, so only positions above 0 count as chosen.
     */
    private Observable<UiChangeObj> uiChangesObservable(){
        return Observable.defer(()->{
            boolean isCarClassesAvailableForCurrentConfiguration = false;
            if(finalCarClassList != null && finalCarClassList.size() > 0){
                isCarClassesAvailableForCurrentConfiguration = true;
            }
            boolean isPassengersSelected = false;
            boolean isLuggageSelected = false;

            if(passengerSpinner.getSelectedItemPosition() > 0){
                isPassengersSelected = true;
            }
            if(luggageSpinner.getSelectedItemPosition() > 0){
                isLuggageSelected = true;
            }
            return Observable.just(new UiChangeObj(isLuggageSelected, isPassengersSelected, isCarClassesAvailableForCurrentConfiguration));
        });
    }

    /**
     * Snapshot of the three flags observeUiChanges reacts to.
     */
    static class UiChangeObj{
        public UiChangeObj(boolean isLuggageSelected, boolean isPassengersSelected, boolean isCarClassesAvailableForCurrentConfiguration) {
            this.isLuggageSelected = isLuggageSelected;
            this.isPassengersSelected = isPassengersSelected;
            this.isCarClassesAvailableForCurrentConfiguration = isCarClassesAvailableForCurrentConfiguration;
        }

        final boolean isLuggageSelected;
        final boolean isPassengersSelected;
        final boolean isCarClassesAvailableForCurrentConfiguration;

    }

    /**
     * Builds the spinner arrays from the largest capacities among the visible classes for
     * companyId: passengers 1..max and luggage 0..max, each after a leading blank. Maxima 7 and 4
     * give [" ", "1".."7"] and [" ", "0".."4"], and with no classes passengers is just [" "] and
     * luggage [" ", "0"].
     */
    private void createLuggageAndPassengerArrays() {
        if (getBaseContext() != null) {


            // Local list that shadows the field; the field is not touched here.
            List<CarClassObj> carClassList = new DbProvider(getBaseContext()).getVisibleCarClasses(companyId);
            if (carClassList != null) {
                int maxPassengers = 0;
                int maxLuggage = 0;
                int minPassengers = 0;
                int minLuggage = 0;

                for (CarClassObj obj : carClassList) {
                    if (obj != null && obj.getCarClass() != null) {
                        if (obj.getCarClass().getLuggageQty() > maxLuggage) {
                            maxLuggage = obj.getCarClass().getLuggageQty();
                        }
                        if (obj.getCarClass().getPassangerQty() > maxPassengers) {
                            maxPassengers = obj.getCarClass().getPassangerQty();
                        }
                    }
                }

                List<String> passengerNumbers = new ArrayList<>();
                List<String> luggageNumbers = new ArrayList<>();

                passengerNumbers.add(" ");
                luggageNumbers.add(" ");
                for (int i = minPassengers + 1; i <= maxPassengers; i++) {
                    passengerNumbers.add(String.valueOf(i));

                }

                if (passengerNumbers.size() > 0) {

                    arrayOfStrPassengerNums = new String[passengerNumbers.size()];

                    arrayOfStrPassengerNums = passengerNumbers.toArray(arrayOfStrPassengerNums);
                    setPassengerLuggageAdapter(arrayOfStrPassengerNums, passengerSpinner);
                }


                for (int i = minLuggage; i <= maxLuggage; i++) {
                    luggageNumbers.add(String.valueOf(i));

                }

                if (luggageNumbers.size() > 0) {
                    arrayOfStrLuggageNums = new String[luggageNumbers.size()];
                    arrayOfStrLuggageNums = luggageNumbers.toArray(arrayOfStrLuggageNums);
                    setPassengerLuggageAdapter(arrayOfStrLuggageNums, luggageSpinner);
                }
            }
        }
    }

    /**
     * Parameters shadow the fields of the same names, so this serves either spinner.
     */
    private void setPassengerLuggageAdapter(String[] arrayOfStrPassengerNums, Spinner passengerSpinner) {
        ArrayAdapter<String> passengerAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner_item_selected, arrayOfStrPassengerNums);
        passengerSpinner.setAdapter(passengerAdapter);

    }

    /**
     * Shows the description view, which init hides, with the given text.
     */
    private void setTipText(String text) {
        tvDescription.setVisibility(View.VISIBLE);
        tvDescription.setTrText(text);
    }

    /**
     * Does nothing when dialog is null. Reads companion count and company id from the reservation
     * and rebuilds the spinner arrays before showing, because onShow selects spinner indexes from
     * them.
     */
    public void show(CarClassObj carClassObj, boolean aShowDescription, int passengerAmount, int luggageAmount, boolean cancelOnTouchOutside, Reservation reservation, Callback callback) {

        if (dialog != null) {
            companionCount = reservation.getCompanionCount();
            companyId = ReservationUtils.getCompId(getBaseContext(), reservation);

            createLuggageAndPassengerArrays();

            // A null callback becomes SimpleCallback, which only dismisses, so the listeners and
            // confirm handler can call it without a null check.
            if (callback == null) {

                callback = new SimpleCallback();
            }
            this.callback = callback;
            showDescription = aShowDescription;

            // Counts are taken only in count mode; otherwise they keep their earlier values, -1 by
            // default, which does not exclude any class in the capacity check.
            if(isAskForAmountOfPassengersAndLuggage()) {
                this.passengerAmount = passengerAmount;
                this.luggageAmount = luggageAmount;
            }
            // Touch-outside cancel is turned on when requested; otherwise the dialog is made
            // non-cancelable, overriding the flag set in init.
            if (cancelOnTouchOutside) {
                dialog.setCanceledOnTouchOutside(true);
            } else {
                dialog.setCancelable(false);
            }

            // Set before dialog.show() because onShow reads it.
            currentCarClass = carClassObj;
            dialog.show();

            //calc dialog width
            Point point = new Point();
            // Applied after show() so it reaches the live window: full display width, height
            // wrapping the content.
            Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
            DisplayUtils.getDisplaySize(display, point);
            dialog.getWindow().setLayout(point.x, ViewGroup.LayoutParams.WRAP_CONTENT);
        }


    }

    /**
     * True only when an account was loaded and lists this class id as restricted.
     */
    private Boolean isCarClassRestrictedWithPayment(CarClassObj carClassObj) {
        Boolean result = (mobileAccount != null && mobileAccount.getRestrictedCarClasses().contains(carClassObj.getCarClass().getCarClassId()));
        return result;
    }

    /**
     * The misc filter applies only when it is set and non-empty.
     */
    private boolean doesSelectedMiscOptionsExist() {
        return miscChargeFilter != null && !miscChargeFilter.isEmpty();
    }


    /**
     * Rebuilds finalCarClassList: resolves the access-a-ride flag and payment account, loads the
     * visible classes for companyId, then keeps each class that fits the counts, the misc charges
     * and the payment restrictions, minus the TXI and WC rules. Runs on show, on spinner changes
     * and on panel updates.
     */
    private void populateCarClassListPassengerNLuggageNMiscCharges() {


        DbProvider provider = new DbProvider(getBaseContext());

        boolean isAccessARide = false;
        // In access-a-ride mode the WC class stays allowed when a lookup item coded WC has a
        // positive default count or the reservation has companions; companions count only when the
        // lookup list is non-null.
        if (AppState.isAccessARide(getBaseContext())) {
            List<Ws_MiscChargeLkupItem> list = provider.getMiscChargeLkupItems();
            if (list != null) {
                for (Ws_MiscChargeLkupItem item : list) {
                    if ("WC".equalsIgnoreCase(item.getCode()) && item.getDfltCount() != null && item.getDfltCount() > 0) {
                        isAccessARide = true;
                    }
                }

                if (companionCount > 0) {
                    isAccessARide = true;
                }
            }
        }

        // An explicit account display id takes priority; otherwise an account-type payment is
        // looked up by name, then by details.
        if (accountDisplayId != null && !accountDisplayId.isEmpty()) {
            paymentObj = provider.getPaymentAcct(AppState.getCurrentProfile(getBaseContext()).getCustId(), accountDisplayId, null);
            // Neither field is cleared first, so a lookup that returns null keeps the values from
            // an earlier call.
            if (paymentObj != null) {
                mobileAccount = GsonUtils.fromJson(paymentObj.getJsonObj(), Ws_MobileAccount.class);
            }
        } else {



            if (payment != null && PaymentUtils.isAccount(payment.getType())) {
                if (payment.getName() != null && !payment.getName().isEmpty()) {
                    paymentObj = provider.getPaymentAcct(AppState.getCurrentProfile(getBaseContext()).getCustId(), payment.getName(), payment.getType());
                } else if (payment.getDetails() != null && !payment.getDetails().isEmpty()) {
                    paymentObj = provider.getPaymentAcct(AppState.getCurrentProfile(getBaseContext()).getCustId(), payment.getDetails(), payment.getType());
                }
                if (paymentObj != null) {
                    mobileAccount = GsonUtils.fromJson(paymentObj.getJsonObj(), Ws_MobileAccount.class);
                }
            }
        }

        // Both lists are cleared and refilled in place.
        finalCarClassList.clear();
        carClassList.clear();

        carClassList.addAll(provider.getVisibleCarClasses(companyId));
        HashMap<String, Integer> tempCharges = new HashMap<>();

        // Reservation charges keyed by code: INT charges carry their count and the others 0; empty
        // codes are skipped, and a repeated code keeps its last value.
        if (doesSelectedMiscOptionsExist()) {
            for (Ws_MiscCharge miscCharge : miscChargeFilter) {
                if (!StringUtils.isNullOrEmpty(miscCharge.getCode())) {
                    tempCharges.put(miscCharge.getCode(), "INT".equals(miscCharge.getData_type()) ? miscCharge.getCount() : 0);
                }
            }
        }

        for (CarClassObj carClassObj : carClassList) {

            //hides the TXI class when prices are known and its price is missing or above the minimum fare
            if (AppState.getInitParameters(getBaseContext()).isDelux()) {
                // Counts the non-zero prices, so {SED: 0, TXI: 12} gives 1; with a minimum fare of
                // 10, TXI is skipped because 12 > 10, while with every price at 0 it is kept.
                int pricesCount = carPriceMap.size();
                for (Ws_CarPrice carPrice : carPriceMap.values()) {
                    if (carPrice.getPrice() == 0d) {
                        pricesCount--;
                    }
                }
                boolean isCarPriceZero = pricesCount == 0;
                if (carPriceMap.size() > 0 && !isCarPriceZero && carClassObj.getCarClass().getCarClassId().equals("TXI")) {
                    if (!carPriceMap.containsKey(carClassObj.getCarClass().getCarClassId()) || carPriceMap.get(carClassObj.getCarClass().getCarClassId()).getPrice() > AppState.getInitParameters(getBaseContext()).getDispCompMinFare()) {
                        continue;
                    }
                }
            }

            // A class must first fit the counts; with misc options it must also match them, and in
            // both cases it must not be restricted by the account.
            if(doesPassengerAndLuggageWorkWithCarClass(carClassObj)) {
                if (doesSelectedMiscOptionsExist()) {
                    if (doesMiscChargeListsMatch(tempCharges, carClassObj.getCarClass().getMiscChargeList())) {
                        if (!isCarClassRestrictedWithPayment(carClassObj)) {
                            finalCarClassList.add(carClassObj);

                        }
                    }
                } else if (!isCarClassRestrictedWithPayment(carClassObj)) {
                    //case when there is no options
                    finalCarClassList.add(carClassObj);

                }
            }

            // This runs after the add above, so a WC class added there is taken out again; errors
            // in this check are swallowed and the loop continues.
            try {

                if (AppState.isAccessARide(getBaseContext())) {
                    if (!isAccessARide) {
                        if (carClassObj != null && carClassObj.getCarClass() != null) {
                            if ("WC".equalsIgnoreCase(carClassObj.getCarClass().getCarClassId())) {
                                finalCarClassList.remove(carClassObj);

                            }
                        }
                    }


                }
            } catch (Throwable err) {
            }
        }

        // Only the empty case sets the tip here; otherwise the label state comes from
        // observeUiChanges.
        if (finalCarClassList == null || finalCarClassList.isEmpty()) {
            setTipText("Can not find car class which can handle selected trip parameters");
        } else {
            uiChangesObservable();
        }


        // In count mode the confirm button shows only while the class from show() is still in the
        // filtered list; otherwise a message view shows instead.
        if(currentCarClass != null) {
            if (this.isAskForAmountOfPassengersAndLuggage()) {
                if (finalCarClassList != null) {
                    if (finalCarClassList.contains(currentCarClass)) {
                        confirmButton.setVisibility(View.VISIBLE);
                        msgSelectCarClass.setVisibility(View.GONE);
                    } else {
                        confirmButton.setVisibility(View.GONE);
                        msgSelectCarClass.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // The adapter always gets the rebuilt list, even when it is empty.
        carClassRecyclerAdapter.setData(finalCarClassList);
        carClassRecyclerAdapter.notifyDataSetChanged();
    }


    /**
     * Reservation entries map a code to its required count, and car class entries map a code to
     * its max for INT types or 0. Every non-empty reservation code must exist in the car class,
     * and its value must reach both that code's count and the total of all counts. A null car
     * class list matches only a null or empty reservation map.
     */
    private boolean doesMiscChargeListsMatch(HashMap<String, Integer> aReservationMiscList, List<Ws_MiscChargeLkupItem> aCarClassMiscList) {

        if (aCarClassMiscList == null) {
            if (aReservationMiscList == null || aReservationMiscList.isEmpty()) {
                return true;
            }
            return false;
        }


        // For example, {A: 1, B: 2} totals 3, so the class needs both A and B with at least 3.
        int countOfAllSuitcas = 0;
        for(int number : aReservationMiscList.values()){
            countOfAllSuitcas+=number;
        }
        // car class misc charge list
        HashMap<String, Integer> carClassMiscList = new HashMap<>();
        Integer count;
        for (Ws_MiscChargeLkupItem lkupItem : aCarClassMiscList) {
            count = 0;
            if ("INT".equals(lkupItem.getType())) {
                count = lkupItem.getMax();
            }
            carClassMiscList.put(lkupItem.getCode(), count);
        }

        // With SLIM JIM present and a total above 1, the total drops by 1 and the class's SLIM JIM
        // value is set to it: {SLIM JIM: 1, X: 2} gives total 2, SLIM JIM passes as 2 >= 1 and 2
        // >= 2, and X needs at least 2.
        if(aReservationMiscList.containsKey("SLIM JIM")){
            if(countOfAllSuitcas > 1) {
                countOfAllSuitcas--;
                carClassMiscList.put("SLIM JIM", countOfAllSuitcas);
            }
        }

        Set<String> codeSet = aReservationMiscList.keySet();

        for (String code : codeSet) {
            // Empty codes are ignored.
            if (!"".equals(code)) {
                if (carClassMiscList.containsKey(code) && ((carClassMiscList.get(code) >= aReservationMiscList.get(code)) && carClassMiscList.get(code) >= countOfAllSuitcas)) {
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Seats the passengers leave free add to the luggage room: 4 seats, 2 luggage and 2 passengers
     * give room 2 + 2 = 4, so 3 pieces fit, while 5 passengers do not. An unset count of -1 is
     * below any non-negative capacity, so it does not exclude a class.
     */
    private boolean doesPassengerAndLuggageWorkWithCarClass(CarClassObj carClassObj) {

        int carClassPassenger = carClassObj.getCarClass().getPassangerQty();
        int carClassLuggage = carClassObj.getCarClass().getLuggageQty();
        int passengersAmount = passengerAmount;
        int luggageAmount = this.luggageAmount;

        int difference = passengersAmount < carClassPassenger ? (carClassPassenger - passengersAmount) : 0;
        int totalLuggageAmount = difference + carClassLuggage;

        if(passengersAmount <= carClassPassenger && luggageAmount <= totalLuggageAmount){
            return true;
        }
        return false;
    }


    /**
     * Count mode is on when either of the two init parameters asks for passengers and luggage;
     * with a null base context it is off.
     */
    private boolean isAskForAmountOfPassengersAndLuggage() {
        if(getBaseContext() != null && (AppState.getInitParameters(getBaseContext()).isAskPassangersAndLuggageOnNewReservation() || AppState.getInitParameters(getBaseContext()).isAskPassangersAndLuggageOnNewReservationOnApAndOtOnly())) {
            return true;
        }
        else{
            return false;
        }

    }

    /**
     * Set by the caller before show(); read by onShow and by each refresh.
     */
    private List<Ws_MiscCharge> miscChargeFilter;

    public void setMiscChargeFilter(List<Ws_MiscCharge> __miscChargeFilter) {
        miscChargeFilter = __miscChargeFilter;

    }


    /**
     * Default used by show() when no callback is given; both methods just close the dialog.
     */
    public class SimpleCallback implements Callback {

        @Override
        public void onOk(CarClassObj carClassObj, int passenger, int luggageAmount) {
            if (dialog != null)
                dialog.dismiss();
        }

        @Override
        public void onCancel() {
            if (dialog != null)
                dialog.dismiss();
        }
    }
}
