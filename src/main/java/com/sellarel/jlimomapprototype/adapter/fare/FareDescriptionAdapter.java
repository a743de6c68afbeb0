/*
 * Shows fare breakdown lines as a description and a value, using FareDescriptionItem entries held
 * by the ArrayAdapter. getView inflates the row layout once per recycled view, keeps its two text
 * views in a ViewHolder, and formats each value by the item's type.
 */
package com.sellarel.jlimomapprototype.adapter.fare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.TrTextView;

import java.util.List;

public class FareDescriptionAdapter extends ArrayAdapter<FareDescriptionItem> {

    private LayoutInflater inflater;

    public FareDescriptionAdapter(Context context, List<FareDescriptionItem> shapes) {
        // The layout and text view id given to the superclass are not used for drawing, because
        // getView inflates and fills rows itself.
        super(context, R.layout.list_item_fare_description,R.id.li_fd_description, shapes);

        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        ViewHolder holder = null;

        // A new row is inflated only when there is no view to reuse; otherwise the holder stored
        // in its tag is reused.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.list_item_fare_description,null);

            TrTextView descTV  = (TrTextView) convertView.findViewById(R.id.li_fd_description);
            TrTextView valueTV = (TrTextView) convertView.findViewById(R.id.li_fd_value);

            holder = new ViewHolder(descTV,valueTV);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        view = convertView;

        TrTextView descTV   = holder.descTV;
        TrTextView priceTV  = holder.valueTV;

        FareDescriptionItem item = getItem(position);

        if(item != null) {

            descTV.setTrText(item.getFareDesc());

            // MONEY values get a sign-aware dollar prefix before the absolute value, and TIME
            // values get only the number. For example MONEY -3.5 becomes "-$3.50" and TIME 12
            // becomes "12.00". The default locale decides the decimal separator.
            priceTV.setTrText(
                    (item.getType()== FareDescriptionItem.Type.MONEY?(item.getValue()>=0?"$":"-$"):"")+
                    String.format("%.2f",Math.abs(item.getValue()))
            );

        }else{
            // A null item clears both fields so a recycled row does not show stale text.
            descTV.setTrText("");
            priceTV.setTrText("");
        }

        return view;
    }

    class ViewHolder{
        TrTextView descTV;
        TrTextView valueTV;

        ViewHolder(TrTextView descTV, TrTextView valueTV) {
            this.descTV = descTV;
            this.valueTV = valueTV;
        }
    }

}
