/*
 * Backs a list widget of address suggestions that can be narrowed by typed text. Two lists are
 * kept: the full data and the filtered view. The row count, getItem and getView read only the
 * filtered view. The companion filter reads the full data through getFullData and writes its
 * matches back through setFilteredData. setData points both lists at one new list, which shows
 * every item again until the next filter pass.
 */
package com.sellarel.jlimomapprototype.adapter.autocomplete;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;

import java.util.List;

public class AddressAutoCompleteAdapter extends BaseAdapter implements Filterable {

    public static final String TAG = AddressAutoCompleteAdapter.class.getCanonicalName();

    private final Context context;

    private LayoutInflater inflater;

    /**
     * Created once with this adapter, so every call to getFilter returns the same instance bound
     * to these lists.
     */
    private AddressAutoCompleteItemFilter filter = new AddressAutoCompleteItemFilter(this);

    private List<SearchAdapterItemWrapper> dataList;

    /**
     * Starts as the same list object as dataList and is replaced only by setData or
     * setFilteredData.
     */
    private List<SearchAdapterItemWrapper> filteredList;

    private String highLightStr = null;

    public AddressAutoCompleteAdapter(Context context, List<SearchAdapterItemWrapper> dataList) {
        this.context = context;
        this.dataList = dataList;
        this.filteredList = dataList;

        inflater = LayoutInflater.from(getContext());
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        // The list is null when the filter publishes a pass that ran with a null constraint, so
        // the widget then shows zero rows.
        return filteredList == null ? 0 : filteredList.size();
    }

    @Override
    public SearchAdapterItemWrapper getItem(int position) {
        return filteredList == null ? null : filteredList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrRobotoTextView textView = null;

        // The first inflation stores the text view in a ViewHolder tag, and recycled rows reuse it
        // to skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.autocomplete_text_item, null);
            textView = (TrRobotoTextView)convertView.findViewById(R.id.autocomplete_text_item);

            convertView.setTag(new ViewHolder(textView));
        } else {
            textView = ((ViewHolder)convertView.getTag()).addressTV;
        }

        SearchAdapterItemWrapper itemWrapper = getItem(position);

        if (itemWrapper != null) {
            String address = itemWrapper.getAddrString();

            textView.setTrText(address);
        }

        return convertView;

    }

    private class ViewHolder {

        public TrRobotoTextView addressTV;

        public ViewHolder(TrRobotoTextView addressTV) {
            this.addressTV = addressTV;
        }
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public synchronized void setData(List<SearchAdapterItemWrapper> data) {
        dataList = data;
        filteredList = data;
    }

    /**
     * A non-null argument is required because equals is called on it; an empty string is stored as
     * null, meaning no highlight.
     */
    public void setHighlightString(String highlight) {
        if (highlight.equals("")) {
            this.highLightStr = null;
        } else {
            this.highLightStr = highlight;
        }
    }

    public List<SearchAdapterItemWrapper> getFullData() {
        return dataList;
    }

    public synchronized void setFilteredData(List<SearchAdapterItemWrapper> filteredData) {
        filteredList = filteredData;
    }

    /**
     * Copies items into the existing full list in place rather than swapping the reference. A
     * filteredList that is the same object sees the change too. No notifyDataSetChanged is sent
     * here.
     */
    public synchronized void replaceData(List<SearchAdapterItemWrapper> data) {
        dataList.clear();
        for (SearchAdapterItemWrapper item : data) {
            dataList.add(item);
        }
    }
}
