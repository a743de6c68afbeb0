/*
 * Shows selected reservation settings as bare icon cells. Instead of inflating a layout, getView
 * builds a SettingView in code, sized 50 by 50 dp, with background drawing off and set-state
 * handling ignored. It then binds the setting at each position.
 */
package com.sellarel.jlimomapprototype.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.reservation.ReservationSettingDetails;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.view.SettingView;

import java.util.List;

public class SelectedOptionsAdapter extends ArrayAdapter<ReservationSettingDetails> {

    public SelectedOptionsAdapter(Context context, List<ReservationSettingDetails> settings) {
        // The layout ids given to the base class are not used by getView, which creates its views
        // in code.
        super(context, R.layout.reservation_option_layout, R.id.option_grid_option_text, settings);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingView settingView;
        if (convertView == null) {
            settingView = new SettingView(getContext());
            settingView.setDrawBackground(false);
            settingView.setIgnoreSetState(true);
            // AbsListView.LayoutParams fits a ListView or GridView parent. Converting dp to pixels
            // keeps the cell the same physical size on every screen density.
            settingView.setLayoutParams(new AbsListView.LayoutParams((int) DisplayUtils.dp2pixel(getContext(), 50), (int) DisplayUtils.dp2pixel(getContext(), 50)));
            settingView.setTag(new ViewHolder(settingView));
        } else {
            // The holder wraps the view itself, so on reuse the returned settingView is the
            // convertView, which must come from this adapter.
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            settingView = viewHolder.getSettingView();
        }
        // The setting is rebound on every call, so a recycled cell never shows its old setting.
        settingView.setReservationSettingDetails(getItem(position));
        return settingView;
    }

    class ViewHolder {
        private SettingView settingView;

        public ViewHolder(SettingView settingView) {
            this.settingView = settingView;
        }

        public SettingView getSettingView() {
            return settingView;
        }
    }
}
