/*
 * Shows integer amounts in both a closed view and its drop-down rows, rendering -1 as empty text.
 * Both views inflate the same text item layout and cache its text view in a ViewHolder tag.
 */
package com.sellarel.jlimomapprototype.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;

import java.util.List;

public class PassengerLuggageAdapter extends ArrayAdapter<Integer> {
	
	public class ViewHolder {

		TrRobotoTextView tvAmount;
	}

	private LayoutInflater mInflater;
	private boolean isReadOnly = false;
	
	public PassengerLuggageAdapter(Context context, List<Integer> list) {

		// Resource 0 is passed because both view methods inflate their own layout.
		super(context, 0, list);
		mInflater = (LayoutInflater) context.getSystemService(
			Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Integer item = getItem(position);
		
		if (convertView == null) {
			// Inflated against the parent without attaching, so the parent's layout params apply.
			convertView = mInflater.inflate(R.layout.spinner_text_item, 
				parent, false);
			holder = new ViewHolder();
			holder.tvAmount = (TrRobotoTextView) 
				convertView.findViewById(R.id.spinner_text_item_textview);
			
			convertView.setTag(holder);		
		} else {
            holder = (ViewHolder) convertView.getTag();
        }

		// -1 shows as an empty text; any other value shows its digits, so 3 shows "3".
		String sText = (item==-1) ? "" : String.valueOf(item);
        holder.tvAmount.setTrText(sText);
        
        // Only the closed view is greyed; drop-down rows keep their normal color.
        if(isReadOnly)
        	holder.tvAmount.setTextColor(getContext().getResources().getColor(R.color.material_grey_400));
        
		return convertView;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, 
		ViewGroup parent) {

		ViewHolder holder;
        Integer item = getItem(position);
        
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.spinner_text_item, 
				parent, false);
			holder = new ViewHolder();
			holder.tvAmount = (TrRobotoTextView) convertView
					.findViewById(R.id.spinner_text_item_textview);
			convertView.setTag(holder);
		} else {
            holder = (ViewHolder) convertView.getTag();
        }
        String sText = (item==-1) ? "" : String.valueOf(item);
        holder.tvAmount.setTrText(sText);
        
		return convertView;
	}

	@Override
	public Integer getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public int getCount() {
		return super.getCount();
	}
	
	/**
	 * A one-way switch: nothing resets it, so once it is called every later getView greys the
	 * text.
	 */
	public void setReadOnly() {
		this.isReadOnly = true;
	}
}
