/*
 * Renders car classes as rows of the list_item_carclass_2 layout: an icon, a description,
 * passenger and luggage counts as text with an icon above each, a more-info icon and an optional
 * flat price. A row view is inflated only when none is recycled. Its six child views are cached in
 * a ViewHolder stored as the view's tag, so later binds skip the lookups. Prices appear only after
 * setShowCarPrice(true), and only for car classes whose price map entry has a price above zero.
 */
package com.sellarel.jlimomapprototype.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.view.IconView;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.ws.obj.car.Ws_CarPrice;

import java.util.List;
import java.util.Map;

public class CarClassAdapter2 extends ArrayAdapter<CarClassObj> {
    private LayoutInflater inflater;
    private Map<String, Ws_CarPrice> carPriceMap;
    private boolean showCarPrice = false;
    private String TAG = CarClassAdapter2.class.getCanonicalName();

    public CarClassAdapter2(Context context, List<CarClassObj> objects, Map<String, Ws_CarPrice> carPriceMap) {
        // The layout and name view ids let ArrayAdapter build dropdown rows from the same layout
        // with each item's toString; getView below fills the full row itself.
        super(context, R.layout.list_item_carclass_2, R.id.li_carclass_2_name_textview, objects);
        this.inflater = LayoutInflater.from(context);
        this.carPriceMap = carPriceMap;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        IconView carClassIconIconview;
        TrRobotoTextView carClassNameTextview;
        TrRobotoTextView carPriceTV;
        TrRobotoTextView passCapacityTV;
        TrRobotoTextView luggCapacityTV;
        IconView moreInfoIcon;

        ViewHolder viewHolder;

        if (convertView == null) {
            // Inflated with a null parent, so the inflater does not apply layout attributes set on
            // the layout's root element.
            convertView = inflater.inflate(R.layout.list_item_carclass_2, null);
            carClassIconIconview = (IconView) convertView.findViewById(R.id.li_carclass_2_icon_iconview);
            carClassNameTextview = (TrRobotoTextView) convertView.findViewById(R.id.li_carclass_2_name_textview);
            carPriceTV = (TrRobotoTextView) convertView.findViewById(R.id.li_carclass_2_carprice_textview);
            passCapacityTV = (TrRobotoTextView) convertView.findViewById(R.id.li_carclass_2_pass_capacity_tv);
            luggCapacityTV = (TrRobotoTextView) convertView.findViewById(R.id.li_carclass_2_lugg_capacity_tv);
            moreInfoIcon = (IconView) convertView.findViewById(R.id.li_carclass_2_more_info);

            viewHolder = new ViewHolder(carClassIconIconview, carClassNameTextview, carPriceTV, passCapacityTV, luggCapacityTV, moreInfoIcon);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            carClassIconIconview = viewHolder.carClassIcon;
            carClassNameTextview = viewHolder.carClassText;
            carPriceTV = viewHolder.carPriceTV;
            // The holder's field keeps its own spelling and holds the passenger count view.
            passCapacityTV = viewHolder.passCapcityTV;
            luggCapacityTV = viewHolder.luggCapacityTV;
            moreInfoIcon = viewHolder.moreInfoIcon;
        }

        CarClassObj carClassObj = getItem(position);

        // Car classes without an icon fall back to the bundled default icon name.
        if (carClassObj.getCarClass().getIcon() != null)
            carClassIconIconview.setIcon(carClassObj.getCarClass().getIcon().getName());
        else
            carClassIconIconview.setIcon("cc_default.png");

        carClassIconIconview.setBackPaintColor(Color.parseColor("#00ffffff"));
        carClassNameTextview.setTrText(carClassObj.getCarClass().getCarClassDesc());

        // Counts are written as plain numbers, so a passenger quantity of 6 becomes the text "6".
        passCapacityTV.setTrText(String.valueOf(carClassObj.getCarClass().getPassangerQty()));
        // The icon is loaded by name and attached above the text, sized at 50 dp converted to
        // pixels for this screen; the luggage count below is set up the same way.
        IconUtils.setTextViewIcon(getContext(), passCapacityTV, "setting_passengers.png",
                IconUtils.loadIcon(getContext(), "setting_passengers.png"),
                (int) DisplayUtils.dp2pixel(getContext(), 50), IconUtils.ButtonIconPlace.TOP);

        luggCapacityTV.setTrText(String.valueOf(carClassObj.getCarClass().getLuggageQty()));
        IconUtils.setTextViewIcon(getContext(), luggCapacityTV, "setting_luggage.png",
                IconUtils.loadIcon(getContext(), "setting_luggage.png"),
                (int) DisplayUtils.dp2pixel(getContext(), 50), IconUtils.ButtonIconPlace.TOP);

        // The more-info icon is set again on every bind, and no click handling is attached here.
        moreInfoIcon.setIcon("rs_more_info.png");
        if (showCarPrice && carPriceMap != null) {
            Ws_CarPrice carPrice = carPriceMap.get(carClassObj.getCarClass().getCarClassId());
            // Only the flat price plus the stops amount is shown, since this adapter has no hourly
            // mode; a price of 80 with a stops amount of 15 shows "$" followed by 95.
            if (carPrice != null && carPrice.getPrice() > 0) {
                carPriceTV.setTrText("$" + String.valueOf(carPrice.getPrice() + carPrice.getStopsAmt()));
                carPriceTV.setVisibility(View.VISIBLE);
            } else {
                carPriceTV.setTrText("N/A");
                carPriceTV.setVisibility(View.GONE);
            }
        } else {
            carPriceTV.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * This affects only rows bound after the call, for example after notifyDataSetChanged.
     */
    public void setShowCarPrice(boolean showCarPrice) {
        this.showCarPrice = showCarPrice;
    }


    /**
     * Caches the six child views of one row view so that recycled rows skip findViewById.
     */
    class ViewHolder {
        IconView carClassIcon;
        TrRobotoTextView carClassText;
        TrRobotoTextView carPriceTV;
        TrRobotoTextView passCapcityTV;
        TrRobotoTextView luggCapacityTV;
        IconView moreInfoIcon;

        public ViewHolder(IconView carClassIcon, TrRobotoTextView carClassText, TrRobotoTextView carPriceTV, TrRobotoTextView passCapcityTV, TrRobotoTextView luggCapacityTV, IconView moreInfoIcon) {
            this.carClassIcon = carClassIcon;
            this.carClassText = carClassText;
            this.carPriceTV = carPriceTV;
            this.passCapcityTV = passCapcityTV;
            this.luggCapacityTV = luggCapacityTV;
            this.moreInfoIcon = moreInfoIcon;
        }
    }
}
