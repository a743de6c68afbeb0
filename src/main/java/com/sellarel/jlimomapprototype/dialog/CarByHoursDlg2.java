/*
 * Runs a dialog for booking a car by the hour to a BTH drop-off: the user picks a city or area,
 * the dialog fetches prices for that drop-off, lists the car classes with a positive hourly rate,
 * and lets the user pick a class and an hour count. The constructor inflates the layout and wires
 * every listener. show() loads the visible car classes and the town list and then opens the
 * window. Opening the window and each spinner pick call getPriceFromServer, whose server reply
 * rebuilds the car row in setCarClassesToView. The chosen class, hours, hourly rate and price map
 * are shared fields that the click handlers and setTotalPriceToDisplay read and update.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.adapter.summary.RSCounterView;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.AddressUtils;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.view.CarListItemView;
import com.sellarel.jlimomapprototype.view.CarSelectorHorizontalScrollView;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_BTHTownList;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.car.Ws_CarClass;
import com.sellarel.ws.obj.car.Ws_CarPrice;
import com.sellarel.ws.obj.car.Ws_CarPrices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarByHoursDlg2 {
    /**
     * Log tag for the car click handler.
     */
    public static final String TAG = CarByHoursDlg2.class.getName();

    /**
     * onOk gets the hourly rate, hour count, chosen class and the picked town or area; onCancel
     * runs whenever the dialog is cancelled, from the cancel button or from a missing price
     * result.
     */
    public interface Callback{
        void onOk(double hrRate, int hours, Ws_CarClass selectedCarClass, BTHItemWrapper btHItemWrapper);
        void onCancel();
    }

    /**
     * Depending on type, at most one of town or area is set; all three stay null while no town
     * list has loaded.
     */
    public class BTHItemWrapper{
        public Ws_BTHTownList.TownItem town;
        public Ws_BTHTownList.PuDoLocType area;
        public Ws_BTHTownList.ListType type;
    }

    /**
     * Fallback used by show() when no callback is given; it only closes the dialog on confirm.
     */
    public class SimpleCallback implements Callback{
        @Override
        public void onOk(double hrRate, int hours, Ws_CarClass selectedCarClass, BTHItemWrapper btHItemWrapper) {
            if(dialog != null)
                dialog.dismiss();
        }

        @Override
        public void onCancel() {

        }
    }

    private Context context;

    protected Context getContext(){
        return context;
    }

    /**
     * init() builds the dialog at once, so the dialog exists before show() is ever called.
     */
    public CarByHoursDlg2(Context context){
        this.context = context;
        init();
    }

    /**
     * UI
     */
    private Dialog dialog;

    private LinearLayout carClassScrollingContainer;
    private RelativeLayout progressBarCarViewsWrapper;
    private ProgressBar carClassViewsProgress;

    private SearchableSpinner citySpinner;

    private CarSelectorHorizontalScrollView carHorizontalScrollingView;

    private RSCounterView counterView;

    private TrButton confirmButton;
    private TrButton cancelButton;
    private TrTextView selectCityTextView;
    private TrTextView priceTv;
    private TrTextView descriptionTv;

    private Ws_CarClass selectedCarClass = null;
    /**
     * Starts at 3 to match the counter's first setData call; show() overwrites it.
     */
    private int hours = 3;
    /**
     * Stays 0 until a class with a price is chosen; a rate of 0 makes setTotalPriceToDisplay show
     * the select-class prompt.
     */
    private double hrRateOfSelectedCarClass = 0;

    private Callback callback;
    private Ws_Address pickUpAddress;
    private Ws_Address doAddress;

    /**
     * Keyed by the car type of each price entry and looked up by car class id; rebuilt on every
     * price reply.
     */
    private HashMap<String, Ws_CarPrice> mapWithCarPrices;
    private List<CarClassObj> carClassesData;

    private Ws_BTHTownList townList;
    /**
     * These lists hold the same items in the same order as the spinner adapter, so the spinner
     * position indexes them directly.
     */
    private List<Ws_BTHTownList.TownItem> spinnerTowns = new ArrayList<>();
    private List<Ws_BTHTownList.PuDoLocType> spinnerAreas = new ArrayList<>();

    private Reservation reservation;

    /**
     * Every spinner pick starts a new price request for the picked town or area.
     */
    private AdapterView.OnItemSelectedListener cityItemSelectedListener =new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            getPriceFromServer();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    private void init() {
        // Inflated with a null parent because the layout becomes the Dialog's content view below.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_cars_by_hours_2,null);
        confirmButton = (TrButton)layout.findViewById(R.id.cp_dlg_yes_btn);
        cancelButton = (TrButton)layout.findViewById(R.id.cp_dlg_no_btn);

        counterView = (RSCounterView) layout.findViewById(R.id.by_hours_picker_view);
        // The same argument order is used later as (class hourly minimum, maximum BTH hours,
        // current hours).
        counterView.setData(3, 15, 3);
        counterView.setRSCounterViewListener(new RSCounterView.RSCounterViewListener() {
            @Override
            public void onValueChanged(int value) {
                // Only hours changes here; the stored hourly rate is reused, so the total is rate
                // times the new count.
                hours = value;
                if (selectedCarClass == null) {
                    descriptionTv.setVisibility(View.VISIBLE);
                    descriptionTv.setTrText("Please select car class.");
                } else {
                    setTotalPriceToDisplay();
                }
            }
        });
        citySpinner = (SearchableSpinner) layout.findViewById(R.id.city_spinner_by_the_hour_2_dialog_view);
        selectCityTextView = (TrTextView) layout.findViewById(R.id.select_city_by_the_hour_dialog);
        citySpinner.setOnItemSelectedListener(cityItemSelectedListener);

        // Label and spinner stay hidden until setCitiesForSpinner gets a non-empty list.
        selectCityTextView.setVisibility(View.GONE);
        citySpinner.setVisibility(View.GONE);

        progressBarCarViewsWrapper = (RelativeLayout) layout.findViewById(R.id.progress_bar_car_view_wrapper);
        carClassViewsProgress = (ProgressBar) layout.findViewById(R.id.car_class_views_progress_bar);

        carHorizontalScrollingView = (CarSelectorHorizontalScrollView) layout.findViewById(R.id.car_horizontal_scrolling_view);
        carClassScrollingContainer = (LinearLayout) layout.findViewById(R.id.slider_car_class_container);

        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // Replaces the default window background with a transparent one, so only the inflated
        // layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancel();
            }
        });

        priceTv=(TrTextView) layout.findViewById(R.id.price_text_view_by_hours_dialog);
        descriptionTv = (TrTextView) layout.findViewById(R.id.description_text_view_by_hour_dialog);
        descriptionTv.setVisibility(View.VISIBLE);
        descriptionTv.setTrText("Please select car class.");

        // Prices are requested each time the window opens; if no town list has loaded yet the
        // wrapper has no type and nothing is sent, and the later spinner pick starts the request
        // instead.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                getPriceFromServer();
            }
        });
        /**
         * Confirm button
         */
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no class chosen the dialog stays open and only shows the prompt.
                if(selectedCarClass == null){
                    descriptionTv.setVisibility(View.VISIBLE);
                    descriptionTv.setTrText("Please select car class.");
                }
                else{
                    // The wrapper is rebuilt from the spinner's current position, so it matches
                    // the prices that are on screen.
                    BTHItemWrapper btHItemWrapper = getBTHCityWrapper();

                    callback.onOk(hrRateOfSelectedCarClass, hours, selectedCarClass, btHItemWrapper);
                    dialog.dismiss();
                }
            }
        });

        /**
         * Cancel button
         */
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel() is used instead of dismiss() so the cancel listener runs and the
                // callback gets onCancel.
                dialog.cancel();
            }
        });
    }

    /**
     * Builds the wrapper from the spinner position; the size check needs at least position + 1
     * items, for example position 2 needs 3 items. type is set whenever a town list exists, even
     * if no item was taken.
     */
    private BTHItemWrapper getBTHCityWrapper(){
        BTHItemWrapper btHItemWrapper = new BTHItemWrapper();

        if (townList != null) {
            if (townList.getListType() == Ws_BTHTownList.ListType.TOWN &&
                    townList.getTownList() != null &&
                    spinnerTowns.size() >= (citySpinner.getSelectedItemPosition() + 1)) {
                btHItemWrapper.town = spinnerTowns.get(citySpinner.getSelectedItemPosition());
            } else if (townList.getListType() == Ws_BTHTownList.ListType.AREA &&
                    townList.getAreaList() != null &&
                    spinnerAreas.size() >= (citySpinner.getSelectedItemPosition() + 1)) {
                btHItemWrapper.area = spinnerAreas.get(citySpinner.getSelectedItemPosition());
            }
            btHItemWrapper.type = townList.getListType();
        }

        return btHItemWrapper;
    }



    /**
     * The progress views and the car scroller are shown in turn, never at the same time.
     */
    private void showCarViewProgressBar(boolean isVisible){
        carClassViewsProgress.setVisibility(isVisible? View.VISIBLE : View.GONE);
        progressBarCarViewsWrapper.setVisibility(isVisible? View.VISIBLE : View.GONE);
        carHorizontalScrollingView.setVisibility(isVisible? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the dialog; chagePUaddress is used as the pick-up address of the CarPrice requests.
     */
    public void show(Ws_CarClass carClass, Ws_Address chagePUaddress, Ws_Address destination, int hours, Reservation reservation, Callback callback){
        if (dialog != null) {
            DbProvider dbProvider = new DbProvider(getContext());

            this.reservation = reservation;
            // The car classes come from the local database, filtered by the reservation's company
            // id; this list sets the order of the car views.
            carClassesData = dbProvider.getVisibleCarClasses(ReservationUtils.getCompId(getContext(), reservation));
            doAddress = destination;
            setCitiesForSpinner();
            this.hours = hours;
            selectedCarClass = carClass;
            // A null callback is replaced, so the cancel listener and the confirm handler can
            // always call it.
            this.callback = (callback == null) ? new SimpleCallback() : callback;
            pickUpAddress = chagePUaddress;
            dialog.show();
            // Runs after show() so the window exists; the dialog then takes the full display width
            // and wraps its content height.
            Point displaySize = new Point();
            DisplayUtils.getDisplaySize(dialog.getWindow().getWindowManager().getDefaultDisplay(), displaySize);
            dialog.getWindow().setLayout(displaySize.x, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    /**
     * Requests car prices from the given pick-up address to a BTH drop-off in the given city or area.
     *
     * @param pullUpAddress - pick-up address for the request
     */
    private void getCarPricesFromServer(Ws_Address pullUpAddress, String city, String areaCode, Integer zoneId) {
        // Without a pick-up address no request is made and the progress bar is not shown.
        if (pullUpAddress == null) {
            return;
        }

        // A new temporary reservation is used only to price the trip; the reservation passed to
        // show() is not changed here.
        Reservation reservation = Reservation.createNewReservation(context);
        reservation.setPUAddress(pullUpAddress);
        Ws_Address doAddress = new Ws_Address();
        // The drop-off is marked as a BTH address and takes only the given town, area code and
        // zone; null values are left unset.
        doAddress.setBthAddress(true);
        if(city != null)
            doAddress.setApTown(city);
        if(areaCode != null)
            doAddress.setAreaCode(areaCode);
        if (zoneId != null) {
            doAddress.setZoneId(zoneId);
            doAddress.setDispZoneId(zoneId);
        }
        reservation.setDOAddress(doAddress);
        // The progress bar hides on success and on error; after an error the scroller keeps the
        // car views it already had.
        showCarViewProgressBar(true);
        reservation.recalculatePrices(getContext(), new Reservation.CalcPriceCallback() {
            @Override
            public void onSuccess(Ws_CarPrices carPrices) {
                setCarClassesToView(carPrices);
                showCarViewProgressBar(false);
            }

            @Override
            public void onError(Ws_Base.ErrorType errorType, String error) {
                showCarViewProgressBar(false);
            }
        });

    }

    /**
     * Missing car classes or a null reply cancel the whole dialog, which also calls onCancel.
     */
    private void setCarClassesToView(Ws_CarPrices carPrices){
        if (carClassesData == null || carPrices == null) {
            dialog.cancel();
            return;
        }

        // If two price entries share a car type, the later one replaces the earlier.
        mapWithCarPrices = new HashMap<>();
        for (Ws_CarPrice mDataItem : carPrices.getCarPrices()) {
            mapWithCarPrices.put(mDataItem.getCarType(), mDataItem);
        }

        CarListItemView selectedCarListItemView = null;
        // A preselected class is dropped when the reply has no price for it or its hourly rate is
        // 0 or less, so a class with no price cannot stay chosen.
        if (mapWithCarPrices != null &&
                selectedCarClass!= null &&
                (!mapWithCarPrices.containsKey(selectedCarClass.getCarClassId()) ||
                mapWithCarPrices.get(selectedCarClass.getCarClassId()).getHourlyRate() <= 0)){
            selectedCarClass = null;
        }

        // The row is rebuilt from scratch on every reply.
        carClassScrollingContainer.removeAllViews();
        for (CarClassObj carClassObj : carClassesData) {
            // Only classes with a price entry and a positive hourly rate get a view, in database
            // order.
            if (carClassObj == null || carClassObj.getCarClass() == null || !mapWithCarPrices.containsKey(carClassObj.getCarClass().getCarClassId()) || mapWithCarPrices.get(carClassObj.getCarClass().getCarClassId()).getHourlyRate() <= 0){
                continue;
            }
            CarListItemView carListItemView = new CarListItemView(getContext());

            carListItemView.setOnClickListener(carClassClickListener);
            carListItemView.setCarClassData(carClassObj.getCarClass());

            if (!mapWithCarPrices.containsKey(carClassObj.getCarClass().getCarClassId())){
                continue;
            }
            // Only the view whose class id equals the chosen class is marked selected; all other
            // views are cleared.
            if (selectedCarClass != null &&
                    carClassObj != null && carClassObj.getCarClass() != null &&
                    selectedCarClass.getCarClassId().equals(carClassObj.getCarClass().getCarClassId())){
                carListItemView.setViewSelected(true);
                if (mapWithCarPrices.containsKey(selectedCarClass.getCarClassId())) {
                    selectedCarListItemView = carListItemView;
                }
            }
            else {
                carListItemView.setViewSelected(false);
            }
            // The per-hour price shown on each view comes from that class's entry in the new
            // reply.
            carClassScrollingContainer.addView(carListItemView);
            carListItemView.setPricePerHourForNewUIDialog(mapWithCarPrices.get(carClassObj.getCarClass().getCarClassId()).getHourlyRate());
        }

        // Runs only when the chosen class is still listed. The counter range becomes the class
        // minimum up to the app's maximum BTH hours, and hours is raised to that minimum if
        // needed; for example, hours 2 with a minimum of 4 becomes 4.
        if(selectedCarListItemView != null){
            counterView.setData(mapWithCarPrices.get(selectedCarClass.getCarClassId()).getHourlyMinBth(),
                    AppState.getInitParameters(getContext()).getMaxHoursOnBTH(), hours);
            if(hours < mapWithCarPrices.get(selectedCarClass.getCarClassId()).getHourlyMinBth())
                hours = mapWithCarPrices.get(selectedCarClass.getCarClassId()).getHourlyMinBth();

            // The hourly rate is read again from the new reply, so a changed town or area gives
            // the matching price.
            hrRateOfSelectedCarClass = 0;
            if(selectedCarClass != null && mapWithCarPrices.containsKey(selectedCarClass.getCarClassId())){
                hrRateOfSelectedCarClass = mapWithCarPrices.get(selectedCarClass.getCarClassId()).getHourlyRate();
            }
            // Scrolls the row so the chosen car is in view.
            moveToSelectedCarClass(selectedCarListItemView);

        }

        // The total is refreshed on every reply, whether or not a class is chosen.
        setTotalPriceToDisplay();
    }

    /**
     * Loads the BTH town list, which is either a list of towns or a list of areas, and fills the
     * spinner from it. An entry is preselected when it matches the drop-off town. On error the
     * dialog is dismissed, not cancelled, so onCancel is not called.
     */
    private void setCitiesForSpinner() {

        AddressUtils.getBTHCityCached(new AddressUtils.GetBTHCityCallback() {
            @Override
            public void onSuccess(Ws_BTHTownList t) {
                if (t == null) {
                    return;
                }
                townList = t;
                // New lists replace the old ones so their indexes line up with the new adapter.
                spinnerTowns = new ArrayList<>();
                spinnerAreas = new ArrayList<>();

                List<String> list = new ArrayList<>();
                String hint = "Select ";

                // -1 means no entry matches the drop-off; if several match, the last one wins.
                int selectedIndex = -1;

                switch(t.getListType()) {
                    case TOWN:

                        selectCityTextView.setTrText("Select City:");
                        for (Ws_BTHTownList.TownItem town : townList.getTownList()) {
                            // Skipped entries go into neither list, so the spinner labels and
                            // spinnerTowns stay aligned.
                            if (town == null || town.getTownDisplayId() == null || town.getTownName() == null || town.getTownName().isEmpty()) {
                                continue;
                            }

                            list.add(town.getTownDisplayId());
                            spinnerTowns.add(town);
                            // The town display id, which is also the spinner label, is compared
                            // with the drop-off town.
                            if (doAddress != null && town.getTownDisplayId().equals(doAddress.getApTown())) {
                                selectedIndex = list.size() - 1;
                            }
                        }
                        hint += " city";
                        break;
                    case AREA:
                        selectCityTextView.setTrText("Select Area:");
                        for (Ws_BTHTownList.PuDoLocType pu : townList.getAreaList()) {
                            if (pu == null || pu.getDescription() == null || pu.getDescription().isEmpty()) {
                                continue;
                            }

                            list.add(pu.getDescription());
                            spinnerAreas.add(pu);
                            // Areas are matched by their description against the same drop-off
                            // town field.
                            if (doAddress != null && pu.getDescription().equals(doAddress.getApTown())) {
                                selectedIndex = list.size() - 1;
                            }
                        }
                        hint += " area";
                        break;
                    case EMPTY:
                    default:
                        // A null list leaves the spinner hidden and its adapter as it was, so no
                        // prices are requested from it.
                        list = null;
                        break;

                }

                if(list != null && list.size() > 0){

                    selectCityTextView.setVisibility(View.VISIBLE);
                    citySpinner.setVisibility(View.VISIBLE);

                    // hint is "Select " plus " city" or " area", which gives two spaces between
                    // the words.
                    citySpinner.setTitle(hint);
                    ArrayAdapter<String> citySpinnerAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_text_item, list);
                    citySpinner.setAdapter(citySpinnerAdapter);
                    // setSelection can trigger the item-selected listener, which then asks for
                    // prices for the preselected entry.
                    if (selectedIndex > -1) {
                        citySpinner.setSelection(selectedIndex);
                    }
                }

            }

            @Override
            public void onError(String error) {
                dialog.dismiss();
            }

        });


    }

    /**
     * Scrolls the car row so the given view is in sight; the work is posted so child widths are
     * measured before they are read.
     */
    private void moveToSelectedCarClass(CarListItemView carListItemView) {

        final Point size = DisplayUtils.getDisplaySize(getContext());

        carHorizontalScrollingView.post(new Runnable() {
                                      @Override
                                      public void run() {

                                          // scrollX adds up the widths of every child before the
                                          // target view; if the view is not found, it becomes the
                                          // whole row width.
                                          int childCount = ((LinearLayout) carHorizontalScrollingView.getChildAt(0)).getChildCount();
                                          int scrollX = 0;
                                          int selectedItemWidth = 0;
                                          boolean selectedIsEdgeItem = false;
                                          int freeSpaceToMoveTo = 0;
                                          for (int i=0; i<childCount; i++){
                                              View child = ((LinearLayout)carHorizontalScrollingView.getChildAt(0)).getChildAt(i);
                                              if (child == carListItemView){
                                                  selectedItemWidth = child.getWidth();
                                                  selectedIsEdgeItem = (i==0 || i== childCount-1);
                                                  break;
                                              }
                                              scrollX += child.getWidth();
                                          }
                                          // Inner items are scrolled so that a third of the free screen space stays left of them
                                          if (!selectedIsEdgeItem && selectedItemWidth != 0 && size.x > selectedItemWidth){
                                              // For example, with a 1080 px screen, a 300 px item
                                              // and 900 px of items before it, free is (1080 -
                                              // 300) / 3 = 260, so the scroll goes to 640. The
                                              // first and last items scroll to their own left
                                              // edge.
                                              freeSpaceToMoveTo = (size.x - selectedItemWidth)/3;
                                          }

                                          carHorizontalScrollingView.smoothScrollTo(scrollX - freeSpaceToMoveTo, 0);
                                      }
                                  }
        );
    }

    /**
     * Handles a tap on a car view: the tapped view becomes the only one marked, and its class is
     * also written as the car class of the app's current reservation.
     */
    private View.OnClickListener carClassClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Logger.print(TAG, "ON CLICK");
            if(view instanceof CarListItemView) {
                CarListItemView carListItemView = (CarListItemView)view;
                Ws_CarClass carClass = carListItemView.getCarClassData();
                selectedCarClass = carClass;
                for(int i = 0; i < carClassScrollingContainer.getChildCount(); i++){
                    if(carClassScrollingContainer.getChildAt(i) instanceof CarListItemView){
                        ((CarListItemView)carClassScrollingContainer.getChildAt(i)).setViewSelected(false);
                    }
                }
                carListItemView.setViewSelected(true);

                AppState.getCurrentReservation(getContext()).setCarClass(new CarClassObj(carClass,
                        ReservationUtils.getCompId(getContext(), reservation)));

                // The counter range, hours floor and hourly rate are updated only if the class has
                // an entry in the latest reply.
                if (mapWithCarPrices != null && mapWithCarPrices.containsKey(carClass.getCarClassId())) {
                    counterView.setData(mapWithCarPrices.get(carClass.getCarClassId()).getHourlyMinBth(),
                            AppState.getInitParameters(getContext()).getMaxHoursOnBTH(), hours);
                    if (hours < mapWithCarPrices.get(carClass.getCarClassId()).getHourlyMinBth())
                        hours = mapWithCarPrices.get(carClass.getCarClassId()).getHourlyMinBth();

                    hrRateOfSelectedCarClass = mapWithCarPrices.get(carClass.getCarClassId()).getHourlyRate();
                }

                moveToSelectedCarClass(carListItemView);

                setTotalPriceToDisplay();

            }
        }
    };

    /**
     * The total is hourly rate times hours, and both are cut to whole dollars when shown; for
     * example, 85.5 times 4 is 342, shown as "$342" with "$85/Hr" in the description. A total of 0
     * or less hides the price and shows the prompt again.
     */
    private void setTotalPriceToDisplay(){
        double price = hrRateOfSelectedCarClass * hours;

        if(price > 0) {
            priceTv.setVisibility(View.VISIBLE);
            descriptionTv.setVisibility(View.VISIBLE);
            priceTv.setTrText("$" + (int) price);
            if(mapWithCarPrices != null && selectedCarClass != null && mapWithCarPrices.containsKey(selectedCarClass.getCarClassId())) {
                descriptionTv.setTrText("$" + (int) hrRateOfSelectedCarClass + "/Hr " +
                        mapWithCarPrices.get(selectedCarClass.getCarClassId()).getHourlyMinBth() + " Hrs min");
            }

        }
        else{
            priceTv.setVisibility(View.GONE);
            descriptionTv.setVisibility(View.VISIBLE);
            descriptionTv.setTrText("Please select car class.");
        }
    }

    /**
     * Turns the spinner pick into a price request. TOWN sends the town name and area code with no
     * zone; AREA sends the area description as the town, its code as the area code, and its zone
     * id. Nothing is sent for an EMPTY or missing list, or when no item is picked.
     */
    private void getPriceFromServer(){
        BTHItemWrapper btHItemWrapper = getBTHCityWrapper();
        if (btHItemWrapper != null && btHItemWrapper.type != null && btHItemWrapper.type != Ws_BTHTownList.ListType.EMPTY) {
            switch (btHItemWrapper.type) {
                case TOWN:
                    if (btHItemWrapper.town != null) {
                        getCarPricesFromServer(pickUpAddress, btHItemWrapper.town.getTownName(), btHItemWrapper.town.getAreaCd(), null);
                    }
                    break;
                case AREA:
                    if (btHItemWrapper.area != null) {
                        getCarPricesFromServer(pickUpAddress, btHItemWrapper.area.getDescription(), btHItemWrapper.area.getCode(), btHItemWrapper.area.getZoneId());
                    }
                    break;
                default:
            }
        }
    }

}
