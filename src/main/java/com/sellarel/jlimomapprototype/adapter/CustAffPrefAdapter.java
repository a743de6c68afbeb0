/*
 * Fills a list of customer affiliate preferences. Each row shows the affiliate name and an Active
 * or Inactive state, green or red depending on whether the item is checked. Rows are reused
 * through a ViewHolder stored in the row's tag.
 */
package com.sellarel.jlimomapprototype.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.affiliate.Ws_CustAffPrefItem;

import java.util.List;

public class CustAffPrefAdapter extends ArrayAdapter<Ws_CustAffPrefItem>{
	private LayoutInflater mInflater = null;
	public CustAffPrefAdapter(Context context, List<Ws_CustAffPrefItem> list) {
    	// Resource id 0 is passed because getView inflates its own layout and never uses
    	// ArrayAdapter's default row.
    	super(context, 0, list);
    	mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		Ws_CustAffPrefItem item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
        	convertView = mInflater.inflate(R.layout.list_item_affiliate, parent, false);
            holder = new ViewHolder();
            
            holder.tvAffName = (TrTextView)convertView.findViewById(R.id.tvAffiliateName);
            holder.tvState = (TrTextView)convertView.findViewById(R.id.tvState);
            
            convertView.setTag(holder);
        } 
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // A null item returns the row untouched, so a recycled row keeps the text and colors from
        // its last bind.
        if(item == null || getCount() <= 0){
        	return convertView;
        }
        
        // With no affiliate the name is not set, and a recycled row keeps its previous name.
        if(item.getAffiliate() != null){
        	holder.tvAffName.setText(item.getAffiliate().getAffName());
        }
        // Both the text and the color are set on each branch, so a recycled row never keeps the
        // other state's color.
        if(item.isChecked()){
        	holder.tvState.setText("Active");
        	holder.tvState.setTextColor(getContext().getResources().getColor(R.color.material_green_500));
        }else{
        	holder.tvState.setText("Inactive");
        	holder.tvState.setTextColor(getContext().getResources().getColor(R.color.material_red_500));
        }

        return convertView;
    }

	/**
	 * getItem and getCount only pass through to ArrayAdapter.
	 */
	@Override
    public Ws_CustAffPrefItem getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

	public class ViewHolder {
	    TrTextView tvAffName;
	    TrTextView tvState;
	}
}
