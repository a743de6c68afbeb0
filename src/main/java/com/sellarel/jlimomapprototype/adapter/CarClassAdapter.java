/*
 * Renders car classes as list rows with an icon, a description, passenger and luggage capacity
 * badges, an optional price and, when the app's init parameters allow it, one badge per misc
 * charge. Each row view is inflated once, and its child views plus two reusable capacity badges
 * are kept in a ViewHolder tag. Every bind clears the options container and re-adds the badges, so
 * a recycled row never keeps a previous car class's charges. Prices stay hidden until
 * setShowCarPrice(true) is called. They are hourly when the constructor received positive hours
 * and flat otherwise, and a row equal to the selected car class gets a tinted background.
 */
package com.sellarel.jlimomapprototype.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CarClassAdapter extends ArrayAdapter<CarClassObj> {
    private LayoutInflater inflater;
    private Map<String, Ws_CarPrice> carPriceMap;
    private boolean showCarPrice = false;
    private String TAG = CarClassAdapter.class.getCanonicalName();
    private CarClassObj selectedCarClass;
    /**
     * -1 means no hour count was given; any value not above zero makes getView show the flat price
     * instead of the hourly one.
     */
    private double hours = -1;

    public CarClassAdapter(Context context, List<CarClassObj> objects, Map<String, Ws_CarPrice> carPriceMap) {
        // Passing the layout and name view ids lets ArrayAdapter build dropdown rows from the same
        // layout with each item's toString, while getView below builds the full row itself.
        super(context, R.layout.list_item_carclass, R.id.li_carclass_name_textview, objects);
        this.inflater = LayoutInflater.from(context);
        this.carPriceMap = carPriceMap;
    }

    public CarClassAdapter(Context context, List<CarClassObj> objects, Map<String, Ws_CarPrice> carPriceMap, double hours) {
        super(context, R.layout.list_item_carclass, R.id.li_carclass_name_textview, objects);
        this.hours = hours;
        this.inflater = LayoutInflater.from(context);
        this.carPriceMap = carPriceMap;
    }

    public CarClassAdapter(Context context, List<CarClassObj> objects, Map<String, Ws_CarPrice> carPriceMap, CarClassObj selectedCarClass) {
        super(context, R.layout.list_item_carclass, R.id.li_carclass_name_textview, objects);
        this.selectedCarClass = selectedCarClass;
        this.inflater = LayoutInflater.from(context);
        this.carPriceMap = carPriceMap;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        IconView carClassIconIconview;
        TrRobotoTextView carClassNameTextview;
        LinearLayout carClassOptionsContainerLl;
        TrRobotoTextView carPriceTV;
        SettingView settingViewPass;
        SettingView settingViewLugg;
        ViewHolder viewHolder;

        if (convertView == null) {
            // Inflated with a null parent, so the inflater does not apply layout attributes set on
            // the layout's root element.
            convertView = inflater.inflate(R.layout.list_item_carclass, null);
            carClassIconIconview = (IconView) convertView.findViewById(R.id.li_carclass_icon_iconview);
            carClassNameTextview = (TrRobotoTextView) convertView.findViewById(R.id.li_carclass_name_textview);
            carClassOptionsContainerLl = (LinearLayout) convertView.findViewById(R.id.li_carclass_options_container_ll);
            carPriceTV = (TrRobotoTextView) convertView.findViewById(R.id.li_carprice_textview);
            // The capacity badges are built in code at 35 by 35 dp, once per row view, and reused
            // on every later bind through the holder's optionList.
            settingViewPass = new SettingView(getContext());
            settingViewPass.setLayoutParams(new ViewGroup.LayoutParams((int) DisplayUtils.dp2pixel(getContext(), 35), (int) DisplayUtils.dp2pixel(getContext(), 35)));
            settingViewLugg = new SettingView(getContext());
            settingViewLugg.setLayoutParams(new ViewGroup.LayoutParams((int) DisplayUtils.dp2pixel(getContext(), 35), (int) DisplayUtils.dp2pixel(getContext(), 35)));

            viewHolder = new ViewHolder(carClassIconIconview, carClassNameTextview, carClassOptionsContainerLl, carPriceTV);

            // Order matters: on recycling, index 0 is read back as the passenger badge and index 1
            // as the luggage badge.
            viewHolder.optionList.add(settingViewPass);
            viewHolder.optionList.add(settingViewLugg);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            carClassIconIconview = viewHolder.carClassIcon;
            carClassNameTextview = viewHolder.carClassText;
            carClassOptionsContainerLl = viewHolder.optionsContainer;
            carPriceTV = viewHolder.carPriceTV;
            settingViewPass = viewHolder.optionList.get(0);
            settingViewLugg = viewHolder.optionList.get(1);
        }

        CarClassObj carClassObj = getItem(position);

        // Car classes without an icon fall back to the bundled default icon name.
        if (carClassObj.getCarClass().getIcon() != null)
            carClassIconIconview.setIcon(carClassObj.getCarClass().getIcon().getName());
        else
            carClassIconIconview.setIcon("cc_default.png");

        // Alpha 00 in this ARGB string makes the icon's back paint fully transparent.
        carClassIconIconview.setBackPaintColor(Color.parseColor("#00ffffff"));
        carClassNameTextview.setTrText(carClassObj.getCarClass().getCarClassDesc());

        // Clearing first lets the same two badges, plus freshly built misc charge badges, be added
        // again without duplicating children left from an earlier bind.
        carClassOptionsContainerLl.removeAllViews();

        settingViewPass.setIcon(IconUtils.loadIcon(getContext(), "setting_passengers.png"));
        settingViewPass.setIconSelected(IconUtils.loadIcon(getContext(), "setting_passengers_selected.png"));
        settingViewPass.setViewBackgroundColor(Color.parseColor("#ffd4d4d4"));
        settingViewPass.setBackgroundColorSelected(Color.parseColor("#ff616161"));
        settingViewPass.setAmountBackgroundColor(Color.parseColor("#00ffffff"));
        settingViewPass.setAmountTextColor(getContext().getResources().getColor(R.color.company_primary));

        // The passenger count is wrapped as a Ws_Value for the badge; the luggage badge below is
        // set up the same way from the luggage count.
        settingViewPass.setValue(Ws_Value.fromInt(carClassObj.getCarClass().getPassangerQty()));

        settingViewPass.setIgnoreSetState(true);

        settingViewLugg.setIcon(IconUtils.loadIcon(getContext(), "setting_luggage.png"));
        settingViewLugg.setIconSelected(IconUtils.loadIcon(getContext(), "setting_luggage_selected.png"));
        settingViewLugg.setViewBackgroundColor(Color.parseColor("#ffd4d4d4"));
        settingViewLugg.setBackgroundColorSelected(Color.parseColor("#ff616161"));
        settingViewLugg.setAmountBackgroundColor(Color.parseColor("#00ffffff"));
        settingViewLugg.setAmountTextColor(getContext().getResources().getColor(R.color.company_primary));

        settingViewLugg.setValue(Ws_Value.fromInt(carClassObj.getCarClass().getLuggageQty()));

        settingViewLugg.setIgnoreSetState(true);

        carClassOptionsContainerLl.addView(settingViewPass);
        carClassOptionsContainerLl.addView(settingViewLugg);

        // A price is shown only when display is enabled, the map holds an entry for this car class
        // id and that price is above zero; in every other case the view is hidden.
        if (showCarPrice && carPriceMap != null) {
            Ws_CarPrice carPrice = carPriceMap.get(carClassObj.getCarClass().getCarClassId());
            if (carPrice != null && carPrice.getPrice() > 0) {
                // For hours 2.5 and an hourly rate of 40 the text is "$100.0", because the product
                // is a double; without positive hours the flat price plus the stops amount is
                // shown instead.
                if (hours > 0)
                    carPriceTV.setTrText("$" + String.valueOf(carPrice.getHourlyRate() * hours));
                else
                    carPriceTV.setTrText("$" + String.valueOf(carPrice.getPrice() + carPrice.getStopsAmt()));
                carPriceTV.setVisibility(View.VISIBLE);
            } else {
                carPriceTV.setTrText("N/A");
                carPriceTV.setVisibility(View.GONE);
            }
        } else {
            carPriceTV.setVisibility(View.GONE);
        }

        //if multiple misc charges list.
        if (AppState.getInitParameters(getContext()).isUseMiscJobOptions() && AppState.getInitParameters(getContext()).isShowMiscChargesInCarClassList()) {
            try {
                if (carClassObj.getCarClass().getMiscChargeList() != null) {
                    for (Ws_MiscChargeLkupItem charge : carClassObj.getCarClass().getMiscChargeList()) {
                        SettingView miscChargeSettingView = new SettingView(getContext());
                        miscChargeSettingView.setLayoutParams(new ViewGroup.LayoutParams((int) DisplayUtils.dp2pixel(getContext(), 35), (int) DisplayUtils.dp2pixel(getContext(), 35)));
                        // The same charge icon serves both normal and selected states, and no
                        // amount text color is set, unlike on the capacity badges.
                        miscChargeSettingView.setIcon(IconUtils.loadIcon(getContext(), charge.getIcon()));
                        miscChargeSettingView.setIconSelected(IconUtils.loadIcon(getContext(), charge.getIcon()));
                        miscChargeSettingView.setViewBackgroundColor(Color.parseColor("#ffd4d4d4"));
                        miscChargeSettingView.setBackgroundColorSelected(Color.parseColor("#ff616161"));
                        miscChargeSettingView.setAmountBackgroundColor(Color.parseColor("#00ffffff"));

                        miscChargeSettingView.setIgnoreSetState(true);
                        carClassOptionsContainerLl.addView(miscChargeSettingView);
                    }
                }
            } catch (Exception e) {
                Logger.print(TAG, e.getMessage());
            }
        }

        // Highlighting runs only when a selected car class is known; otherwise row backgrounds
        // stay as the layout or an earlier bind left them.
        if (selectedCarClass != null) {
            RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.car_class_dialog_wrapper);

            if (carClassObj != null && carClassObj.equals(selectedCarClass) && getContext() != null) {
                if (layout != null) {
                    layout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.company_primary));
                    // Alpha 51 out of 255 draws the primary color at about 20 percent opacity.
                    layout.getBackground().setAlpha(51);
                }
            } else {
                // Non-selected rows are reset to opaque white, so a recycled row that was
                // highlighted loses its tint.
                layout.setBackgroundColor(Color.WHITE);
                layout.getBackground().setAlpha(255);
            }
        }

        return convertView;
    }

    public CarClassObj getSelectedCarClass() {
        return selectedCarClass;
    }

    /**
     * This only updates the field; visible rows change on their next getView, for example after
     * notifyDataSetChanged.
     */
    public void setSelectedCarClass(CarClassObj selectedCarClass) {
        this.selectedCarClass = selectedCarClass;
    }

    /**
     * Like the selection setter, this affects only rows bound after the call.
     */
    public void setShowCarPrice(boolean showCarPrice) {
        this.showCarPrice = showCarPrice;
    }

    /**
     * Caches a row's child views; optionList holds the two capacity badges created for that row
     * view, passengers first.
     */
    class ViewHolder {
        IconView carClassIcon;
        TrRobotoTextView carClassText;
        LinearLayout optionsContainer;
        TrRobotoTextView carPriceTV;
        List<SettingView> optionList = new ArrayList<>();

        public ViewHolder(IconView carClassIcon, TrRobotoTextView carClassText, LinearLayout optionsContainer, TrRobotoTextView carPriceTV) {
            this.carClassIcon = carClassIcon;
            this.carClassText = carClassText;
            this.optionsContainer = optionsContainer;
            this.carPriceTV = carPriceTV;
        }
    }
}
