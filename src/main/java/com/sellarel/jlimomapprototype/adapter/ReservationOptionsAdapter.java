/*
 * Fills rows of reservation_option_layout with ReservationSettingDetails entries. Each row shows
 * the setting's name as text and hands the whole setting object to a SettingView for its visual
 * part. Rows are inflated only when none is recycled, and their two child views are kept in a
 * ViewHolder stored in the row tag.
 */
package com.sellarel.jlimomapprototype.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.reservation.ReservationSettingDetails;
import com.sellarel.jlimomapprototype.view.SettingView;
import com.sellarel.jlimomapprototype.view.TrTextView;

import java.util.List;

public class ReservationOptionsAdapter extends ArrayAdapter<ReservationSettingDetails> {
    private LayoutInflater inflater;

    public ReservationOptionsAdapter(Context context, List<ReservationSettingDetails> settings) {
        // The layout and text view ids passed here are used only by ArrayAdapter methods that this
        // class does not override. getView inflates the same layout itself.
        super(context, R.layout.reservation_option_layout, R.id.option_grid_option_text, settings);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View res = convertView;
        TrTextView optionText;
        SettingView settingView;
        if (convertView == null) {
            res = inflater.inflate(R.layout.reservation_option_layout, null);
            optionText = (TrTextView) res.findViewById(R.id.option_grid_option_text);
            settingView = (SettingView) res.findViewById(R.id.option_grid_option_icon);
            res.setTag(new ViewHolder(optionText, settingView));
        } else {
            // The cast assumes the recycled row was inflated by this adapter and so carries a
            // ViewHolder.
            ViewHolder viewHolder = (ViewHolder) res.getTag();
            optionText = viewHolder.getOptionText();
            settingView = viewHolder.getSettingView();
        }

        ReservationSettingDetails setting = getItem(position);
        // Both views are rebound on every call, so a recycled row drops the setting it showed
        // before.
        optionText.setTrText(setting.getName());
        settingView.setReservationSettingDetails(setting);

        return res;
    }

    /**
     * Holds the text and setting views so that lookups happen once per inflated row.
     */
    class ViewHolder {
        private TrTextView optionText;
        private SettingView settingView;

        public ViewHolder(TrTextView optionText, SettingView settingView) {
            this.optionText = optionText;
            this.settingView = settingView;
        }

        public TrTextView getOptionText() {
            return optionText;
        }

        public SettingView getSettingView() {
            return settingView;
        }
    }
}
