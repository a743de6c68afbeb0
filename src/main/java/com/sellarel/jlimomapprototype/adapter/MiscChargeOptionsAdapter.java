/*
 * Binds misc charge settings to cells that each pair a name label with a SettingView showing the
 * charge's icon and value. Child views are cached in a ViewHolder tag, and every bind reapplies
 * the icon, colors and value because a recycled cell may hold another charge.
 */
package com.sellarel.jlimomapprototype.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.misccharges.MiscChargeSettingDetails;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.view.SettingView;
import com.sellarel.jlimomapprototype.view.TrTextView;

import java.util.List;

public class MiscChargeOptionsAdapter extends ArrayAdapter<MiscChargeSettingDetails> {

    private LayoutInflater inflater;
    
    public MiscChargeOptionsAdapter(Context context, List<MiscChargeSettingDetails> items) {
        // The layout and text id match those getView inflates itself; since getView never calls
        // the superclass, the base class's own view creation is not used.
        super(context, R.layout.misc_charge_option_layout, R.id.option_grid_option_text, items);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TrTextView optionText = null;
        SettingView settingView = null;

        // Read before the view is set up; both the label and the SettingView take their data from
        // it.
        MiscChargeSettingDetails miscChargeSettingDetails = getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.misc_charge_option_layout, null);

            optionText = (TrTextView) convertView.findViewById(R.id.option_grid_option_text);
            settingView = (SettingView) convertView.findViewById(R.id.option_grid_option_icon);
            
            // The holder keeps both views so recycled cells skip findViewById.
            convertView.setTag(new ViewHolder(optionText, settingView));
        } else {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            optionText = viewHolder.getOptionText();
            settingView = viewHolder.getSettingView();
        }

        optionText.setTrText(miscChargeSettingDetails.getName());

        // The same icon is loaded twice so the normal and selected states show one image, and each
        // call loads it anew through IconUtils.
        settingView.setIcon(IconUtils.loadIcon(getContext(), miscChargeSettingDetails.getIcon()));
        settingView.setIconSelected(IconUtils.loadIcon(getContext(), miscChargeSettingDetails.getIcon()));

        // The ARGB color for the view background
        settingView.setViewBackgroundColor(Color.parseColor("#ffd4d4d4"));
        settingView.setBackgroundColorSelected(Color.parseColor("#ff616161"));

        // ARGB of the Amount View background
        settingView.setAmountBackgroundColor(Color.parseColor("#00ffffff"));

        // The color of the Amount Text
        settingView.setAmountTextColor(getContext().getResources().getColor(R.color.company_primary));

        settingView.setValue(miscChargeSettingDetails.getValue());
        settingView.setIgnoreSetState(true);

        // postInvalidate schedules a redraw of the SettingView so the new icon, colors and value
        // appear; unlike invalidate, it may be called off the UI thread.
        settingView.postInvalidate();

        return convertView;
    }

    class ViewHolder {

        private TrTextView optionText;
        private SettingView settingView;

        public ViewHolder(TrTextView optionText, SettingView view) {
            this.optionText = optionText;
            this.settingView = view;
        }

        public TrTextView getOptionText() {
            return this.optionText;
        }

        public SettingView getSettingView() {
            return this.settingView;
        }

    }
}
