/*
 * Wraps an Android Dialog that lets the user pick a car class, optionally after choosing passenger
 * and luggage counts on two wheels. The constructor inflates and binds the layout, builds the
 * adapter and dialog, and registers with the payment options panel. Then show() loads the
 * reservation's wheel ranges and opens the dialog. Each time the dialog is shown, a wheel stops,
 * or the panel reports back, populateCarClassListPassengerNLuggageNMiscCharges rebuilds the shared
 * visible list. It filters by counts, selected misc charges, payment account restrictions and some
 * init-parameter rules. The chosen class and counts go back through Callback, and dismissing the
 * dialog clears subscriptions and unregisters from the panel.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.adapter.CarClassAdapter;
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
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * getBaseContext() returns the context given to the constructor, and every inflate, database, icon
 * and init-parameter lookup below goes through it.
 */
public class CarClassDlg_v1 extends ContextWrapper implements ICarPriceObserver {

    public static String TAG = CarClassDlg_v1.class.getName();

    @BindView(R.id.dt_dlg_ok_btn)
    TrButton confirmButton;

    @BindView(R.id.cc_dlg_list_view)
    ListView carClassLV;

    @BindView(R.id.cc_dialog_select_car_class_msg)
    TrRobotoTextView msgSelectCarClass;

    @BindView(R.id.cc_dlg_title)
    TrRobotoTextView tvTitle;

    @BindView(R.id.cc_dlg_description)
    TrRobotoTextView tvDescription;

    @BindView(R.id.passenger_scroll_view)
    WheelView passengerView;

    @BindView(R.id.luggage_scroll_view)
    WheelView luggageView;

    @BindView(R.id.icon_luggage_car_class_dialog)
    IconView luggageIv;

    @BindView(R.id.icon_passengers_car_class_dialog)
    IconView passengerIv;

    /**
     * Index 0 is a blank entry meaning "not chosen", so luggage index n shows count n-1, for
     * example index 3 shows "2". These defaults are replaced in show() by ranges built from the
     * visible car classes.
     */
    public String[] arrayOfStrLuggageNums = {" ", "0", "1", "2", "3", "4", "5", "6", "7", "8"};
    /**
     * Passenger index n shows count n because the list starts at "1" after the blank, so index 3
     * shows "3". Index 0 is the blank "not chosen" entry.
     */
    public String[] arrayOfStrPassengerNums = {" ", "1", "2", "3", "4", "5", "6", "7", "8"};

    private CarClassAdapter adapter;

    /**
     * Holds the tip-text subscriptions made by observeUiChanges, and the dismiss listener clears
     * it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private boolean forceHidePrices = false;

    private Boolean showDescription = false;
    /**
     * Car class preselected by the caller of show(). The confirm button returns it, and populate
     * shows the button only while this class is still in the filtered list.
     */
    private CarClassObj currentCarClass;

    /**
     * The same list instance is given to the adapter in init, so populate must clear and refill it
     * in place rather than reassign it.
     */
    private List<CarClassObj> finalCarClassList;
    /**
     * Scratch list of all visible car classes for the reservation's company. It is reloaded on
     * each populate before filtering into finalCarClassList.
     */
    private List<CarClassObj> carClassList;

    /**
     * Misc charges the user picked. When non-empty, a car class must offer each one in enough
     * quantity, and the description shows the filtered-options text.
     */
    private List<Ws_MiscCharge> miscChargeFilter;
    private Callback callback;

    private Dialog dialog;
    /**
     * Keyed by car class id, as the Deluxe TXI check reads it. It is passed to the adapter for
     * price display.
     */
    private final Map<String, Ws_CarPrice> carPriceMap;
    private final boolean isBTH;
    private final double bthHours;

    private final boolean isFOPCompanyAccount;
    private final String accountDisplayId;
    private CarClassObj finalCarClassObj = null;
    /**
     * A value of -1 means no count chosen yet. The wheel listener and show() set it, and -1 also
     * turns the missing count's icon red on confirm.
     */
    private int passengerAmount = -1;
    private int luggageAmount = -1;

    private PaymentObj paymentObj = null;
    /**
     * Parsed from the stored payment account JSON in populate. Its restricted car class ids remove
     * classes from the list.
     */
    private Ws_MobileAccount mobileAccount = null;

    /**
     * Recomputes the tip text on every wheel value change. It is attached only in onShow, and only
     * when counts are asked for.
     */
    private OnWheelChangedListener wheelChangeListener = ( view,  oldValue,  newValue ) -> observeUiChanges();

    /**
     * True between a wheel's scroll start and finish. While true, checkPassengersAndLuggage
     * rejects confirm and item clicks, so a half-scrolled wheel is never submitted.
     */
    private boolean isScroling = false;
    private PaymentOptionsMovingPanelView paymentOptionsMovingPanelView;

    private OnWheelScrollListener onWhealScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
            isScroling = true;
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // When a wheel stops, its index is mapped through the matching string array. A blank
            // index sets the count to -1, and a digit sets the count and restores the normal icon
            // if the count was unset, undoing the red icon. The visible list is then rebuilt for
            // the new count.
            isScroling = false;
            if (wheel != null && passengerView != null && luggageView != null) {
                if (wheel.equals(passengerView)) {
                    // Guards the array index, because the wheel adapter and the array can be set
                    // separately in init and show().
                    if (arrayOfStrPassengerNums.length > wheel.getCurrentItem()) {

                        String num = arrayOfStrPassengerNums[wheel.getCurrentItem()];
                        if (!" ".equals(num)) {
                            if (passengerAmount == -1) {
                                if (getBaseContext() != null) {
                                    passengerIv.setIcon(IconUtils.loadIcon(getBaseContext(), CarClassDialogIcon.PASSENGER_ICON.icon, (int) DisplayUtils.dp2pixel(getBaseContext(), 30), (int) DisplayUtils.dp2pixel(getBaseContext(), 30), IconUtils.ScaleMode.BY_HEIGHT));
                                }
                            }
                            passengerAmount = Integer.valueOf(num);
                        } else {
                            passengerAmount = -1;
                        }
                    }
                } else if (wheel.equals(luggageView)) {
                    if (arrayOfStrLuggageNums.length > wheel.getCurrentItem()) {

                        String num = arrayOfStrLuggageNums[wheel.getCurrentItem()];
                        if (!" ".equals(num)) {
                            if (luggageAmount == -1) {
                                if (getBaseContext() != null) {
                                    luggageIv.setIcon(IconUtils.loadIcon(getBaseContext(), CarClassDialogIcon.LUGGAGE_ICON.icon, (int) DisplayUtils.dp2pixel(getBaseContext(), 30), (int) DisplayUtils.dp2pixel(getBaseContext(), 30), IconUtils.ScaleMode.BY_HEIGHT));
                                }
                            }
                            luggageAmount = Integer.valueOf(num);
                        } else {
                            luggageAmount = -1;
                        }
                    }
                }
                populateCarClassListPassengerNLuggageNMiscCharges();
            }
        }
    };

    /**
     * Each entry pairs the normal icon file with a red variant, which checkPassengersAndLuggage
     * shows when that count is still missing.
     */
    private enum CarClassDialogIcon {
        LUGGAGE_ICON("luggage_icon.png", "luggage_icon_red.png"),
        PASSENGER_ICON("people_icon.png", "people_icon_red.png");

        CarClassDialogIcon(String icon, String redIcon) {
            this.icon = icon;
            this.redIcon = redIcon;
        }

        public String icon;
        public String redIcon;
    }

    /**
     * Immutable snapshot of the wheel selections and whether any car class is listed, taken when
     * uiChangesObservable is subscribed. onNext uses it to pick the tip text.
     */
    static class UiChangeObj {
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
     * Returns true only when no wheel is scrolling and both counts are set. Passengers are checked
     * first, so with both missing only the passenger icon turns red and only its toast shows.
     */
    private boolean checkPassengersAndLuggage() {
        if (isScroling) {
            return false;
        }
        if (passengerAmount == -1) {
            if (getBaseContext() != null && passengerIv != null) {
                passengerIv.setIcon(IconUtils.loadIcon(getBaseContext(), CarClassDialogIcon.PASSENGER_ICON.redIcon, (int) DisplayUtils.dp2pixel(getBaseContext(), 30), (int) DisplayUtils.dp2pixel(getBaseContext(), 30), IconUtils.ScaleMode.BY_HEIGHT));
                ToastUtils.showError(getBaseContext(), "Please select amount of passengers", Toast.LENGTH_SHORT);
            }
            return false;
        }
        if (luggageAmount == -1) {
            if (getBaseContext() != null && luggageIv != null) {
                luggageIv.setIcon(IconUtils.loadIcon(getBaseContext(), CarClassDialogIcon.LUGGAGE_ICON.redIcon, (int) DisplayUtils.dp2pixel(getBaseContext(), 30), (int) DisplayUtils.dp2pixel(getBaseContext(), 30), IconUtils.ScaleMode.BY_HEIGHT));
                ToastUtils.showError(getBaseContext(), "Please select amount of luggage", Toast.LENGTH_SHORT);
            }
            return false;
        }
        return true;
    }

    @OnClick(R.id.dt_dlg_ok_btn)
    void onConfirmButtonClicked(View view) {
        if (isAskForAmountOfPassengersAndLuggage() && !checkPassengersAndLuggage()) {
            return;
        }

        if (currentCarClass != null) {
            if (isAskForAmountOfPassengersAndLuggage()) {
                callback.onOk(currentCarClass, passengerAmount, luggageAmount);
            }
            else {
                callback.onOk(currentCarClass, 0, 0);
            }
            dialog.dismiss();
        }
    }

    /**
     * The panel view must be a PaymentOptionsMovingPanelView, or the cast throws
     * ClassCastException. init runs before setObservable, so the dialog exists by the time the
     * panel can call update().
     */
    public CarClassDlg_v1(Context context, Map<String, Ws_CarPrice> carClassCarPriceMap, boolean isBTH,
                          double bthHours, boolean isFOPCompanyAccount, String accountDisplayId, Ws_Payment payment,
                          View paymentOptionsMovingPanelView, boolean forceHidePrices) {
        super(context);
        this.carPriceMap = carClassCarPriceMap;
        this.isBTH = isBTH;
        this.bthHours = bthHours;
        this.isFOPCompanyAccount = isFOPCompanyAccount;
        this.accountDisplayId = accountDisplayId;
        this.payment = payment;
        this.paymentOptionsMovingPanelView = (PaymentOptionsMovingPanelView) paymentOptionsMovingPanelView;
        this.forceHidePrices = forceHidePrices;
        init();
        setObservable();
    }

    private void init() {
        // Inflated without a parent, so the dialog's setContentView below supplies the layout
        // parameters.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_car_class, null);
        ButterKnife.bind(this, view);
        tvDescription.setVisibility(View.GONE);

        // Tapping a row reports that row's class with the chosen counts, or 0 and 0 when counts
        // are not asked. The dialog is then dismissed, even if the adapter is missing, unless
        // count validation failed.
        carClassLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                if (isAskForAmountOfPassengersAndLuggage() && !checkPassengersAndLuggage()) {
                    return;
                }
                if (adapter != null) {
                    finalCarClassObj = (CarClassObj) adapter.getItem(position);
                    if (callback != null) {
                        if (isAskForAmountOfPassengersAndLuggage()) {
                            callback.onOk(finalCarClassObj, passengerAmount, luggageAmount);
                        }
                        else {
                            callback.onOk(finalCarClassObj, 0, 0);
                        }
                    }
                }
                dialog.dismiss();
            }
        });

        finalCarClassList = new ArrayList<>();

        carClassList = new ArrayList<CarClassObj>();

        // BTH mode gives the adapter the hour count for pricing. Other modes pass the price map,
        // and add the current class when counts are asked and one is set.
        if (isBTH) {
            adapter = new CarClassAdapter(getBaseContext(), finalCarClassList, carPriceMap, bthHours);
        }
        else {
            if(isAskForAmountOfPassengersAndLuggage() && currentCarClass != null){
                adapter = new CarClassAdapter(getBaseContext(), finalCarClassList, carPriceMap, currentCarClass);
            }else{
                adapter = new CarClassAdapter(getBaseContext(), finalCarClassList, carPriceMap);
            }
        }

        // Prices are hidden when the isLegend init flag and a company form of payment are both
        // set. forceHidePrices hides them regardless.
        adapter.setShowCarPrice(!(AppState.getInitParameters(getBaseContext()).isLegend() && isFOPCompanyAccount));
        if(forceHidePrices)
            adapter.setShowCarPrice(false);


        carClassLV.setAdapter(adapter);

        // The dialog uses the plain base context and a transparent window background, so only the
        // inflated layout's own background shows.
        dialog = new Dialog(getBaseContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissal ends any pending tip-text subscription and stops panel updates. After
                // this, update() no longer reaches this dialog.
                disposables.clear();
                paymentOptionsMovingPanelView.removeObserver(CarClassDlg_v1.this);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                paymentOptionsMovingPanelView.removeObserver(CarClassDlg_v1.this);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Description visibility is settled first: shown when requested or when counts are
                // asked. Otherwise it is shown with the filtered-options text only if misc charges
                // were selected.
                if (showDescription || isAskForAmountOfPassengersAndLuggage()) {
                    tvDescription.setVisibility(View.VISIBLE);
                } else {
                    if (doesSelectedMiscOptionsExist()) {
                        tvDescription.setVisibility(View.VISIBLE);
                        tvDescription.setTrText("Available Car Classes for Selected Options");
                    } else {
                        tvDescription.setVisibility(View.GONE);
                    }
                }

                if(isAskForAmountOfPassengersAndLuggage()){

                    // Moves the wheels to the stored counts, which needs both adapters to have
                    // items and a current class. For example, passengerAmount 3 selects index 3
                    // ("3"), and luggageAmount 2 selects index 3 ("2"). Both -1 select index 0,
                    // the blank.
                    if(luggageView != null && passengerView != null &&
                            currentCarClass != null &&
                            luggageView.getViewAdapter() != null &&
                            luggageView.getViewAdapter().getItemsCount() >=1 &&
                            passengerView.getViewAdapter() != null &&
                            passengerView.getViewAdapter().getItemsCount() >=1){

                        passengerView.setCurrentItem(Math.max(passengerAmount, 0));
                        luggageView.setCurrentItem(Math.max(luggageAmount+1, 0));
                    }
                }

                // Marks the preselected class in the adapter before the list is rebuilt, so the
                // row shows as selected.
                if (adapter != null && currentCarClass != null) {
                    adapter.setSelectedCarClass(currentCarClass);
                    adapter.notifyDataSetChanged();
                }
                populateCarClassListPassengerNLuggageNMiscCharges();
                if (isAskForAmountOfPassengersAndLuggage()) {

                    // Change listeners are added on each show, and the tip text is computed once
                    // straight away from the restored wheel positions.
                    passengerView.addChangingListener(wheelChangeListener);
                    luggageView.addChangingListener(wheelChangeListener);

                    observeUiChanges();
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling, by back press or touching outside when allowed, reports to the
                // caller's callback. When none was given, the callback is the SimpleCallback set
                // in show().
                callback.onCancel();
            }
        });

        // With counts asked, the wheel section is made visible. It gets the default arrays and
        // normal icons here, and show() later replaces the arrays with ranges from the database.
        if (isAskForAmountOfPassengersAndLuggage()) {
            setTipText("Please select amount of passengers");
            tvDescription.setVisibility(View.VISIBLE);
            dialog.setCancelable(true);
            view.findViewById(R.id.luggage_and_passengers_wrapper).setVisibility(View.VISIBLE);
            passengerView.setViewAdapter(createWheelAdapter(arrayOfStrPassengerNums));
            luggageView.setViewAdapter(createWheelAdapter(arrayOfStrLuggageNums));

            luggageIv.setIcon(IconUtils.loadIcon(getBaseContext(), CarClassDialogIcon.LUGGAGE_ICON.icon, (int) DisplayUtils.dp2pixel(getBaseContext(), 30), (int) DisplayUtils.dp2pixel(getBaseContext(), 30), IconUtils.ScaleMode.BY_HEIGHT));
            passengerIv.setIcon(IconUtils.loadIcon(getBaseContext(), CarClassDialogIcon.PASSENGER_ICON.icon, (int) DisplayUtils.dp2pixel(getBaseContext(), 30), (int) DisplayUtils.dp2pixel(getBaseContext(), 30), IconUtils.ScaleMode.BY_HEIGHT));

            passengerView.addScrollingListener(onWhealScrollListener);
            luggageView.addScrollingListener(onWhealScrollListener);
        }
    }

    @Override
    public void update(boolean showPaymentOptionsMovingPanelView) {
        if (!showPaymentOptionsMovingPanelView) {
            dialog.dismiss();
        } else {
            populateCarClassListPassengerNLuggageNMiscCharges();
        }
    }

    public void setObservable() {
        paymentOptionsMovingPanelView.registerObserver(this);
    }

    private void observeUiChanges() {
        // The defer-wrapped snapshot is built on the io scheduler and delivered on the main
        // thread, where the tip text is set. Errors are ignored, so the tip text simply stays as
        // it was.
        disposables.add(uiChangesObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribeWith(new DisposableObserver<UiChangeObj>() {
                    @Override
                    public void onNext(UiChangeObj uiChangeObj) {
                        // Tip priority: no listed class wins; then both counts chosen asks for a
                        // car class. With passengers chosen it asks for luggage, and otherwise,
                        // including luggage-only, it asks for passengers.
                        if (!uiChangeObj.isCarClassesAvailableForCurrentConfiguration) {
                            setTipText("Can not find car class which can handle selected trip parameters");
                        } else if (uiChangeObj.isLuggageSelected && uiChangeObj.isPassengersSelected) {
                            setTipText("Please select car class");
                        } else {
                            if (uiChangeObj.isPassengersSelected) {
                                setTipText("Please select amount of luggage");
                            } else {
                                setTipText("Please select amount of passengers");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    private Observable<UiChangeObj> uiChangesObservable() {

        // defer delays reading the wheels and list until subscription, so each subscriber sees the
        // values current at that moment. The third flag is true whenever the filtered list is
        // non-empty.
        return Observable.defer(() -> {
            List<CarClassObj> currentList = CarClassDlg_v1.this.finalCarClassList;

            boolean isCurrentCarClassInList = currentList != null && currentList.size() > 0;
            boolean isPassengersSelected = passengerView.getCurrentItem() > 0;
            boolean isLuggageSelected = luggageView.getCurrentItem() > 0;

            return Observable.just(new UiChangeObj(isLuggageSelected, isPassengersSelected, isCurrentCarClassInList));
        });
    }

    /**
     * Builds the wheel ranges from the largest passenger and luggage capacity among the
     * reservation's visible car classes. For example, maxima of 4 passengers and 3 luggage give ["
     * ","1","2","3","4"] and [" ","0","1","2","3"]. If the database returns null, the current
     * arrays stay.
     */
    private void createLuggageAndPassengerArrays() {
        if (getBaseContext() != null) {
            DbProvider dbProvider = new DbProvider(getBaseContext());
            List<CarClassObj> visibleCarsClassesList = dbProvider.getVisibleCarClasses(ReservationUtils.getCompId(getBaseContext(), reservation));
            if (visibleCarsClassesList != null) {
                int maxPassengers = 0;
                int maxLuggage = 0;

                for (CarClassObj carClassObj : visibleCarsClassesList) {
                    if (carClassObj != null && carClassObj.getCarClass() != null) {
                        if (carClassObj.getCarClass().getLuggageQty() > maxLuggage) {
                            maxLuggage = carClassObj.getCarClass().getLuggageQty();
                        }
                        if (carClassObj.getCarClass().getPassangerQty() > maxPassengers) {
                            maxPassengers = carClassObj.getCarClass().getPassangerQty();
                        }
                    }
                }
                List<String> arrayListNumsPassengers = new ArrayList<>();
                List<String> arrayListNumsLuggage = new ArrayList<>();
                arrayListNumsPassengers.add(" ");
                arrayListNumsLuggage.add(" ");

                for (int i = 1; i <= maxPassengers; i++) {
                    arrayListNumsPassengers.add(String.valueOf(i));
                }

                if (arrayListNumsPassengers.size() > 0) {
                    arrayOfStrPassengerNums = arrayListNumsPassengers.toArray(new String[0]);
                }

                // Luggage starts at 0 while passengers start at 1, which is why the luggage wheel
                // index is offset by one.
                for (int i = 0; i <= maxLuggage; i++) {
                    arrayListNumsLuggage.add(String.valueOf(i));
                }

                if (arrayListNumsLuggage.size() > 0) {
                    arrayOfStrLuggageNums = arrayListNumsLuggage.toArray(new String[0]);
                }
            }
        }
    }

    private void setTipText(String text) {
        tvDescription.setTrText(text);
    }

    private ArrayWheelAdapter<String> createWheelAdapter(String[] items) {
        ArrayWheelAdapter<String> wheelAdapter = new ArrayWheelAdapter<String>(getBaseContext(), items);
        wheelAdapter.setItemResource(R.layout.wheel_text_item_luggage_passenger);
        wheelAdapter.setItemTextResource(R.id.wheel_text_item_textview);
        return wheelAdapter;
    }

    /**
     * Only works after init has created the dialog. The reservation is stored first because the
     * wheel ranges and populate read its company id. isTripRequires true only blocks touch-outside
     * cancel, and false makes the dialog not cancelable at all.
     */
    public void show(CarClassObj currentCarClass, boolean showDescription, int passengerAmount, int luggageAmount, boolean isTripRequires, Reservation reservation,
                     Callback callback) {
        if (dialog != null) {
            this.reservation = reservation;
            createLuggageAndPassengerArrays();
            // The wheel adapters are rebuilt here because createLuggageAndPassengerArrays replaced
            // the arrays after init had bound the defaults.
            if (isAskForAmountOfPassengersAndLuggage()) {
                passengerView.setViewAdapter(createWheelAdapter(arrayOfStrPassengerNums));
                luggageView.setViewAdapter(createWheelAdapter(arrayOfStrLuggageNums));
            }
            this.callback = (callback == null) ? new SimpleCallback() : callback;

            this.showDescription = showDescription;

            // Stored counts are only taken when the wheels are used; otherwise they keep their
            // previous values.
            if (isAskForAmountOfPassengersAndLuggage()) {
                this.passengerAmount = passengerAmount;
                this.luggageAmount = luggageAmount;
            }

            if (isTripRequires) {
                dialog.setCanceledOnTouchOutside(false);
            } else {
                dialog.setCancelable(false);
            }

            // Set before dialog.show(), because the onShow listener reads currentCarClass to place
            // the wheels and mark the selection.
            this.currentCarClass = currentCarClass;
            dialog.show();

            // Runs after show(), once the window exists, to stretch the dialog to the full display
            // width with content height.
            Point size = new Point();
            DisplayUtils.getDisplaySize(dialog.getWindow().getWindowManager().getDefaultDisplay(), size);
            dialog.getWindow().setLayout(size.x, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Default used when show() receives a null callback. Both outcomes just dismiss the dialog.
     */
    public class SimpleCallback implements Callback {
        @Override
        public void onOk(CarClassObj carClassObj, int passengerAmount, int luggageAmount) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onCancel() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    public interface Callback {
        void onOk(CarClassObj carClassObj, int passengerAmount, int luggageAmount);

        void onCancel();
    }

    /**
     * True only when a parsed mobile account lists this car class id among its restricted classes.
     * Without an account nothing is restricted.
     */
    private Boolean isCarClassRestrictedWithPayment(CarClassObj carClassObj) {
        Boolean result = false;

        if (mobileAccount != null && mobileAccount.getRestrictedCarClasses().contains(carClassObj.getCarClass().getCarClassId())) {
            result = true;
        }
        return result;
    }

    private boolean doesSelectedMiscOptionsExist() {
        return miscChargeFilter != null && !miscChargeFilter.isEmpty();
    }

    /**
     * Rebuilds finalCarClassList from the database for the current counts, misc charges, payment
     * account and init parameters. The adapter is then notified, and the empty-list tip and the
     * confirm button are updated.
     */
    private void populateCarClassListPassengerNLuggageNMiscCharges() {
        DbProvider dbProvider = new DbProvider(getBaseContext());

        List<Ws_MiscChargeLkupItem> miscChargeLkupItemList;

        boolean isWheelchairsMiscChargeItemExist = false;
        // With AppState.isAccessARide set, the WC car class is kept only if a "WC" lookup item has
        // a default count above zero or the reservation has companions. The companion check runs
        // only when the lookup list is non-null.
        if(AppState.isAccessARide(getBaseContext())){
            if ((miscChargeLkupItemList = dbProvider.getMiscChargeLkupItems()) != null) {

                for (Ws_MiscChargeLkupItem obj : miscChargeLkupItemList) {
                    if ("WC".equalsIgnoreCase(obj.getCode()) && obj.getDfltCount() != null && obj.getDfltCount() > 0)
                        isWheelchairsMiscChargeItemExist = true;
                }

                if (reservation.getCompanionCount() > 0)
                    isWheelchairsMiscChargeItemExist = true;
            }
        }

        // An explicit account display id is looked up with no payment type. Otherwise an
        // account-type payment is looked up by its name, or by its details when the name is empty.
        // If no row is found, paymentObj and mobileAccount keep their earlier values.
        if (accountDisplayId != null && !accountDisplayId.isEmpty()) {
            paymentObj = dbProvider.getPaymentAcct(AppState.getCurrentProfile(getBaseContext()).getCustId(),
                    accountDisplayId, null);
            if (paymentObj != null) {
                mobileAccount = GsonUtils.fromJson(paymentObj.getJsonObj(), Ws_MobileAccount.class);
            }
        }
        else if (payment != null && PaymentUtils.isAccount(payment.getType())) {

            if (payment.getName() != null && !payment.getName().isEmpty()) {
                paymentObj = dbProvider.getPaymentAcct(AppState.getCurrentProfile(getBaseContext()).getCustId(),
                        payment.getName(), payment.getType());
            } else if (payment.getDetails() != null && !payment.getDetails().isEmpty()) {
                paymentObj = dbProvider.getPaymentAcct(AppState.getCurrentProfile(getBaseContext()).getCustId(),
                        payment.getDetails(), payment.getType());
            }

            if(paymentObj != null){
                mobileAccount = GsonUtils.fromJson(paymentObj.getJsonObj(), Ws_MobileAccount.class);
            }

        }
        finalCarClassList.clear();
        carClassList.clear();
        carClassList.addAll(dbProvider.getVisibleCarClasses(ReservationUtils.getCompId(getBaseContext(), reservation)));

        // Maps each selected code to its count for "INT" charges, or 0 for other types. Charges
        // with empty codes are skipped, and a repeated code keeps the last count.
        HashMap<String, Integer> selectedMiscMap = new HashMap<>();

        if (doesSelectedMiscOptionsExist()) {
            for (Ws_MiscCharge miscCharge : miscChargeFilter) {
                if(StringUtils.isNullOrEmpty(miscCharge.getCode()))
                    continue;

                selectedMiscMap.put(miscCharge.getCode(), "INT".equals(miscCharge.getData_type()) ? miscCharge.getCount() : 0);
            }
        }

        for (CarClassObj carClassObj : carClassList) {

            // Deluxe: when some prices are non-zero, skip TXI unless it is priced at or below the minimum fare
            if(AppState.getInitParameters(getBaseContext()).isDelux()){

                // Counts prices that are not zero. For example, {SED: 45.0, TXI: 0.0} gives count
                // 1, so TXI stays only if its 0.0 does not exceed the minimum fare. If every price
                // is zero, TXI is always kept.
                int count = carPriceMap.size();
                for(Ws_CarPrice carPrice : carPriceMap.values()){
                    if(carPrice.getPrice() == 0.0)
                        count--;
                }

                boolean zeroPrice = count == 0? true : false;

                if(!zeroPrice &&
                      carPriceMap.size() > 0
                    && carClassObj.getCarClass().getCarClassId().equals("TXI")
                    && (!carPriceMap.containsKey(carClassObj.getCarClass().getCarClassId()) || carPriceMap.get(carClassObj.getCarClass().getCarClassId()).getPrice() > AppState.getInitParameters(getBaseContext()).getDispCompMinFare())) {
                    continue;
                }
            }
            // A class is added only if it fits the counts, matches any selected misc charges, and
            // is not restricted by the payment account.
            if (doesPassengerAndLuggageWorkWithCarClass(carClassObj)) {
                if (doesSelectedMiscOptionsExist()) {

                    if (doesMiscChargeListsMatch(selectedMiscMap, carClassObj.getCarClass().getMiscChargeList())) {
                        if (!isCarClassRestrictedWithPayment(carClassObj)) {
                            finalCarClassList.add(carClassObj);
                        }
                    }
                }
                else {
                    if (!isCarClassRestrictedWithPayment(carClassObj)) {
                        finalCarClassList.add(carClassObj);
                    }
                }
            }

            try {

                // Remove the "WC" car class unless a wheelchair misc charge or a companion is present
                if(AppState.isAccessARide(getBaseContext()) && isWheelchairsMiscChargeItemExist == false  && carClassObj != null && carClassObj.getCarClass() != null && "WC".equalsIgnoreCase(carClassObj.getCarClass().getCarClassId())){
                    // Runs after the add, so it removes a WC class that was just added. The catch
                    // covers any exception from the init-parameter and list calls.
                    finalCarClassList.remove(carClassObj);
                }
            }
            catch (Throwable t){
                // quiet
            }
        }
        // The adapter is notified after the shared list is refilled, so the ListView redraws with
        // the new contents.
        adapter.notifyDataSetChanged();

        if (finalCarClassList == null || finalCarClassList.isEmpty()) {
            setTipText("Can not find car class which can handle selected trip parameters");
        } else {
            uiChangesObservable();
        }

        // The confirm button is shown only while the preselected class is still in the filtered
        // list, matched by CarClassObj.equals. Otherwise a message asks the user to pick a class
        // from the list.
        if (currentCarClass != null && isAskForAmountOfPassengersAndLuggage()) {
            if(finalCarClassList != null) {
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

    /**
     * With no car misc list, it matches only when nothing was selected. Otherwise every selected
     * non-empty code must be offered with a capacity at least its own count and at least the total
     * selected count. Non-"INT" items on either side count as 0.
     */
    private boolean doesMiscChargeListsMatch(HashMap<String, Integer> selectedMiscList, List<Ws_MiscChargeLkupItem> carMiscItems) {
        if (carMiscItems == null) {
            return selectedMiscList == null || selectedMiscList.isEmpty();
        }

        int selectedCount = 0;
        for (Integer count : selectedMiscList.values()) {
            selectedCount += count;
        }

        HashMap<String, Integer> carMiscMap = new HashMap<>();
        for (Ws_MiscChargeLkupItem wsMiscChargeLkupItem : carMiscItems) {
            carMiscMap.put(wsMiscChargeLkupItem.getCode(), "INT".equals(wsMiscChargeLkupItem.getType()) ? wsMiscChargeLkupItem.getMax() : 0);
        }

        // When "SLIM JIM" is selected and the total exceeds 1, the total drops by one and that
        // value becomes the car's "SLIM JIM" capacity, so it counts as offered. For example, SLIM
        // JIM 1 plus another code at 2 gives total 2, which the other code's maximum must reach.
        if (selectedMiscList.containsKey("SLIM JIM") && selectedCount > 1) {
            selectedCount--;
            carMiscMap.put("SLIM JIM",selectedCount);
        }

        for (String code : selectedMiscList.keySet()) {
            if (!"".equals(code) && !(carMiscMap.containsKey(code) && carMiscMap.get(code) >= selectedMiscList.get(code) && carMiscMap.get(code) >= selectedCount)) {
                return false;
            }
        }

        return true;
    }

    /***
     * Checks whether the car class fits the selected passengers and luggage;
     * free seats count as extra luggage space.
     */
    private boolean doesPassengerAndLuggageWorkWithCarClass(CarClassObj carClassObj) {
        int max_passangerQty = carClassObj.getCarClass().getPassangerQty();
        int max_luggageQty = carClassObj.getCarClass().getLuggageQty();
        // Unused seats add to luggage room. For example, 6 seats and 3 luggage with 4 passengers
        // gives 2 free seats and room for 5 bags. Unset counts of -1 pass any class whose
        // capacities are zero or more.
        int remaining_seats = max_passangerQty - passengerAmount;

        if (passengerAmount < max_passangerQty){
            max_luggageQty = max_luggageQty+remaining_seats;
        }
        if (passengerAmount <= max_passangerQty && luggageAmount <= max_luggageQty) {
            return true;
        }

        return false;
    }

    /**
     * True when either init parameter asks for counts on new reservations. It is false without a
     * base context, which also skips all wheel logic.
     */
    private boolean isAskForAmountOfPassengersAndLuggage() {
        if (getBaseContext() == null) {
            return false;
        }
        return AppState.getInitParameters(getBaseContext()).isAskPassangersAndLuggageOnNewReservation() || AppState.getInitParameters(getBaseContext()).isAskPassangersAndLuggageOnNewReservationOnApAndOtOnly();
    }

    /**
     * Must be called before show() to affect the first list build and the description text. Later
     * changes only apply on the next populate.
     */
    public void setMiscChargeFilter(List<Ws_MiscCharge> miscChargeFilter) {
        this.miscChargeFilter = miscChargeFilter;
    }

    /**
     * Set in show() and read by populate and by the wheel range builder for the company id and
     * companion count.
     */
    private Reservation reservation;

    private final Ws_Payment payment;
}
