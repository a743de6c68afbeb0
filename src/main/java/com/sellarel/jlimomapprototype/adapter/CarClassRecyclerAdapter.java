/*
 * Fills a RecyclerView of car classes. Each row shows an icon, a name, passenger and luggage
 * counts, optional misc charge icons and an optional price. The selected class gets a tinted
 * background. Callers set the list, the prices, the hours, the selection, the price flag and the
 * click consumer through setters. None of these setters notifies the RecyclerView, so the caller
 * has to refresh it. Tapping a row sends that row's CarClassObj to the consumer.
 */
package com.sellarel.jlimomapprototype.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.view.IconView;
import com.sellarel.jlimomapprototype.view.SettingView;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import com.sellarel.ws.obj.Ws_Value;
import com.sellarel.ws.obj.car.Ws_CarPrice;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CarClassRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = CarClassRecyclerAdapter.class.getName();
    private List<CarClassObj> data = new ArrayList<>();
    /**
     * Keyed by car class id. It is read only while isShowPrice is true, and onBindViewHolder calls
     * get on it then, so it must be set before prices are turned on.
     */
    private Map<String, Ws_CarPrice> priceMap;
    private CarClassObj selectedCarObj;
    private Consumer<CarClassObj> carClassConsumer;
    private boolean isShowPrice = false;
    /**
     * -1 means no hourly booking. bindView uses the hourly rate only when hours is above 0.
     */
    private Double hours = -1D;



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_carclass, parent, false);
        return new CarClassItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CarClassItemViewHolder)holder).bindView(data.get(position), isShowPrice?priceMap.get(data.get(position).getCarClass().getCarClassId()):null, data.get(position).equals(selectedCarObj), hours);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Stores the caller's list as given, without a copy, so later changes the caller makes to it
     * show up on the next bind.
     */
    public void setData(List<CarClassObj> carClassList) {
        this.data = carClassList;
    }

    public void setPriceMap(Map<String, Ws_CarPrice> priceMap){
        this.priceMap = priceMap;
    }

    public void setHours(double hours){
        this.hours = hours;
    }

    public void setSelectedDataObj(CarClassObj carClass){
        this.selectedCarObj = carClass;
    }

    public void setCarClassSelectionConsumer(Consumer<CarClassObj> carClassConsumer){
        this.carClassConsumer = carClassConsumer;
    }

    public void setShowCarPrice(boolean isShow){
        this.isShowPrice = isShow;
    }



    /**
     * Not static, so click handling can read the adapter's data and carClassConsumer.
     */
    public class CarClassItemViewHolder extends RecyclerView.ViewHolder{
        private final Context context;

        @BindView(R.id.li_carclass_icon_iconview) IconView carClassIcon;
        @BindView(R.id.li_carclass_name_textview) TrRobotoTextView carClassText;
        @BindView(R.id.li_carclass_options_container_ll) LinearLayout optionsContainer;
        @BindView(R.id.li_carprice_textview) TrRobotoTextView carPriceTV;

        @BindDimen(R.dimen.luggage_passenger_view_size_on_car_class_list_dialog) int passengerLuggageSize;
        @BindView(R.id.car_class_dialog_wrapper) RelativeLayout wrapper;

        public CarClassItemViewHolder(View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            ButterKnife.bind(this, itemView);
        }

        public void bindView(CarClassObj carClassObj, Ws_CarPrice carPrice, boolean isSelected, Double hours){
            // Rows are recycled, so option views added by an earlier bind are removed before new
            // ones are added.
            optionsContainer.removeAllViews();
            if(carClassObj.getCarClass().getIcon() != null) {
                carClassIcon.setIcon(carClassObj.getCarClass().getIcon().getName());
            }
            else{
                // Used when the car class has no icon.
                carClassIcon.setIcon("cc_default.png");
            }

            // The passenger and luggage views are built again on each bind, as squares
            // passengerLuggageSize pixels wide, with a grey background and a transparent count
            // background.
            SettingView passengerView = new SettingView(context);
            passengerView.setLayoutParams(new ViewGroup.LayoutParams(passengerLuggageSize, passengerLuggageSize));
            passengerView.setIcon(IconUtils.loadIcon(context, "setting_passengers.png"));
            passengerView.setIconSelected(IconUtils.loadIcon(context, "setting_passengers_selected.png"));
            passengerView.setViewBackgroundColor(Color.parseColor("#ffd4d4d4"));
            passengerView.setBackgroundColorSelected(Color.parseColor("#ff616161"));
            passengerView.setAmountBackgroundColor(Color.parseColor("#00ffffff"));
            passengerView.setAmountTextColor(context.getResources().getColor(R.color.company_primary));
            passengerView.setIgnoreSetState(true);

            SettingView luggageView = new SettingView(context);
            luggageView.setLayoutParams(new ViewGroup.LayoutParams(passengerLuggageSize, passengerLuggageSize));
            luggageView.setIcon(IconUtils.loadIcon(context, "setting_luggage.png"));
            luggageView.setIconSelected(IconUtils.loadIcon(context, "setting_luggage_selected.png"));
            luggageView.setViewBackgroundColor(Color.parseColor("#ffd4d4d4"));
            luggageView.setBackgroundColorSelected(Color.parseColor("#ff616161"));
            luggageView.setAmountBackgroundColor(Color.parseColor("#00ffffff"));
            luggageView.setAmountTextColor(context.getResources().getColor(R.color.company_primary));
            luggageView.setIgnoreSetState(true);


            // The counts come from the car class, so every row shows that class's own capacity.
            passengerView.setValue(Ws_Value.fromInt(carClassObj.getCarClass().getPassangerQty()));
            luggageView.setValue(Ws_Value.fromInt(carClassObj.getCarClass().getLuggageQty()));

            optionsContainer.addView(passengerView);
            optionsContainer.addView(luggageView);

            carClassIcon.setBackPaintColor(Color.parseColor("#00ffffff"));
            carClassText.setTrText(carClassObj.getCarClass().getCarClassDesc());

            // The price is shown only when it is above 0. With hours 3 and an hourly rate of 50
            // the text is "$150.0". With no hours, a price of 80 and stops of 10 it is "$90.0".
            // String.valueOf on a double always keeps a decimal part. A price of 0 or less hides
            // the text.
            if(carPrice != null) {
                if (carPrice != null && carPrice.getPrice() > 0D) {
                    if(hours > 0D ){
                        carPriceTV.setTrText("$"+String.valueOf(carPrice.getHourlyRate() * hours));
                    }
                    else{
                        carPriceTV.setTrText("$"+String.valueOf(carPrice.getPrice() + carPrice.getStopsAmt()));
                    }
                    carPriceTV.setVisibility(View.VISIBLE);
                }
                else{
                    carPriceTV.setTrText("N/A");
                    carPriceTV.setVisibility(View.GONE);
                }
            }
            else{
                carPriceTV.setVisibility(View.GONE);
            }

            // Misc charge icons are added only when both init parameters allow them. Each icon
            // gets a 35 dp square view and uses the same image when selected and when not. An
            // exception stops the loop and is swallowed, so any icons already added stay in the
            // row.
            if(AppState.getInitParameters(context).isUseMiscJobOptions() && AppState.getInitParameters(context).isShowMiscChargesInCarClassList()){
                try {
                    if (carClassObj.getCarClass().getMiscChargeList() != null) {
                        for (Ws_MiscChargeLkupItem misc : carClassObj.getCarClass().getMiscChargeList()) {
                            SettingView settingView = new SettingView(context);
                            settingView.setLayoutParams(new ViewGroup.LayoutParams((int) DisplayUtils.dp2pixel(context, 35), (int) DisplayUtils.dp2pixel(context, 35)));
                            settingView.setIcon(IconUtils.loadIcon(context, misc.getIcon()));
                            settingView.setIconSelected(IconUtils.loadIcon(context, misc.getIcon()));
                            settingView.setViewBackgroundColor(Color.parseColor("#ffd4d4d4"));
                            settingView.setBackgroundColorSelected(Color.parseColor("#ff616161"));
                            settingView.setAmountBackgroundColor(Color.parseColor("#00ffffff"));
                            settingView.setIgnoreSetState(true);
                            optionsContainer.addView(settingView);
                        }
                    }
                } catch(Exception ignored){}
            }

            // A selected row shows company_primary at alpha 51 of 255, about 20 percent opacity.
            // An unselected row is set back to opaque white because it may have been recycled from
            // a selected row.
            if(isSelected){
                wrapper.setBackgroundColor(ContextCompat.getColor(context, R.color.company_primary));
                wrapper.getBackground().setAlpha(51);
            }
            else{
                wrapper.setBackgroundColor(Color.WHITE);
                wrapper.getBackground().setAlpha(255);
            }
        }

        @OnClick(R.id.car_class_dialog_wrapper)
        void onItemClicked(View itemView){
            if(carClassConsumer != null){
                try {
                    // The adapter position picks the clicked item. Errors from the consumer are
                    // logged with Logger. Anything thrown before the subscription, such as an
                    // index out of range, is swallowed.
                    Observable.just(data.get(getAdapterPosition())).subscribe(carClassConsumer, throwable -> Logger.print(TAG, "can not select car class"));
                } catch (Throwable t){
                }
            }
        }
    }
}
