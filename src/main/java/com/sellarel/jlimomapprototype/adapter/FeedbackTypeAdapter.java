/*
 * Fills a spinner of feedback type strings. The closed spinner and its drop-down rows both use the
 * spinner_text_item layout, and each sets the text with setTrText. Rows are reused through a
 * ViewHolder stored in the row's tag.
 */
package com.sellarel.jlimomapprototype.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;

public class FeedbackTypeAdapter extends ArrayAdapter<String> {
    private LayoutInflater mInflater = null;

    /**
     * ArrayAdapter wraps the array in a fixed-size list, so calling add or remove on this adapter
     * throws UnsupportedOperationException. Resource id 0 is passed because both view methods
     * inflate their own layout.
     */
    public FeedbackTypeAdapter(Context context, String[] list) {
        super(context, 0, list);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.spinner_text_item, parent, false);
            holder = new ViewHolder();

            holder.tvFeedbackType = (TrRobotoTextView) convertView.findViewById(R.id.spinner_text_item_textview);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The holder is reused, so only the text changes between positions.
        holder.tvFeedbackType.setTrText(item);


        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        String item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.spinner_text_item, parent, false);
            holder = new ViewHolder();

            holder.tvFeedbackType = (TrRobotoTextView) convertView.findViewById(R.id.spinner_text_item_textview);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvFeedbackType.setTrText(item);

        return convertView;
    }

    /**
     * getItem and getCount only pass through to ArrayAdapter.
     */
    @Override
    public String getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    public class ViewHolder {
        TrRobotoTextView tvFeedbackType;
    }

}
