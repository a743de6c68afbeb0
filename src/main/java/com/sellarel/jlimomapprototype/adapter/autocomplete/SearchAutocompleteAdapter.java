/*
 * Backs an address search list: it holds a full list of SearchAdapterItemWrapper entries and a
 * filtered list that the list view actually shows, and draws each row with an icon and a text
 * chosen by the entry's filter type. Both lists start as the same object. setData resets both,
 * setFilteredData replaces only the shown list and then calls the FilterListener, and replaceData
 * swaps one type's entries in the full list and re-sorts it into a fixed type order. getView
 * shortens long comma-separated texts and marks the text set through setHighlightString.
 */
package com.sellarel.jlimomapprototype.adapter.autocomplete;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.view.IconView;
import com.sellarel.jlimomapprototype.view.TrTextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SearchAutocompleteAdapter extends BaseAdapter implements Filterable{

    public static final String TAG = "com.sellarel.jlimomapprototype.adapter.autocomplete.SearchAutocompleteAdapter";


    /**
     * Row icon used for JLIMO entries instead of the normal location icon when the device reports
     * debug mode.
     */
    private static final String  DEBUG_JLIMO_DB_ICON = "addr_location_debug.png";

    private LayoutInflater inflater;

    /**
     * Full set of entries, changed in place by replaceData, so it must be a list that supports
     * remove and add.
     */
    private List<SearchAdapterItemWrapper> dataList;
    /**
     * Entries the view shows; getCount and getItem read only this list, and it is the same object
     * as dataList until setFilteredData assigns a different one.
     */
    private List<SearchAdapterItemWrapper> filteredList;
    private final Context context;


    /**
     * Read once in the constructor, so a later change of the device's debug mode does not affect
     * an existing adapter.
     */
    private boolean isDebug = false;

    /**
     * Created once per adapter with a reference back to it; getFilter always returns this same
     * instance.
     */
    private ItemFilter filter = new ItemFilter(this);

    public static interface FilterListener{
        public void onFiltered();
    }

    public static class SimpleFilterListener implements FilterListener{

        @Override
        public void onFiltered() {

        }
    }
    private final FilterListener filterListener;

    /**
     * Null means no highlighting; setHighlightString stores null for an empty string.
     */
    private String highLightStr = null;

    public SearchAutocompleteAdapter(Context context, List<SearchAdapterItemWrapper> dataList, FilterListener listener) {
        this.context = context;
        this.dataList = dataList;
        filteredList = dataList;
        // A null listener is replaced by a no-op one so that setFilteredData can call onFiltered
        // without a null check.
        this.filterListener = listener==null?new SimpleFilterListener():listener;
        inflater = LayoutInflater.from(getContext());

        isDebug = DeviceUtils.isDebugModeOn(context);

    }

    protected Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        // A null shown list counts as empty rather than failing.
        return filteredList == null ? 0 : filteredList.size();

    }

    @Override
    public SearchAdapterItemWrapper getItem(int i) {
        return filteredList == null ? null : filteredList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids are not stable across filtering or sorting.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_addr_search_layout, null);
            IconView liAddrSearchIV = (IconView) convertView.findViewById(R.id.li_addr_search_IV);
            TrTextView liAddrSearchBuildingStreetTV = (TrTextView) convertView.findViewById(R.id.li_addr_search_building_street_TV);

            holder = new ViewHolder(liAddrSearchIV, liAddrSearchBuildingStreetTV);
            convertView.setTag(holder);

        }else {
            // A recycled row always carries the holder set when it was inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        view = convertView;

        IconView iconView = holder.liAddrSearchIV;
        TrTextView textView = holder.liAddrSearchBuildingStreetTV;

        String icon="";
        // Default icon; a filter type with no case below keeps it and shows an empty text.
        iconView.setIcon("addr_location.png");

        SearchAdapterItemWrapper item = getItem(position);
        switch(item.getFilterType()){
            case JLIMO: {
                icon = isDebug?DEBUG_JLIMO_DB_ICON:"addr_location.png";
                iconView.setIcon(icon);
                // From here on the variable holds the row text, not an icon name.
                icon = item.getAddrString();
                break;
            }
            case ALL: {
                iconView.setIcon("addr_location.png");
                icon = item.getDisplayString();
                break;
            }
            case RECENT: {
                iconView.setIcon("recent.png");
                icon = item.getRecentAddress().getLightAddress();
                break;
            }
            case AIRPORT: {
                iconView.setIcon("airport.png");
                // Airport rows read as "code, name" with ", town" appended only when the town is
                // not null.
                icon = item.getAirportInfo().getCode()+", "+item.getAirportInfo().getName()+
                        (item.getAirportInfo().getTown()==null?"":", "+item.getAirportInfo().getTown());
                break;
            }
            case AEROWAY: {
                iconView.setIcon("airport.png");
                icon = item.getDisplayString();
                break;
            }
            case STORED: {
                iconView.setIcon("stored_addr.png");
                icon = item.getDisplayString();
                break;
            }
            case OSM: {
                iconView.setIcon("addr_location.png");
                icon = item.getDisplayString();
                break;
            }
        }

        // long addresses: drop the last three comma-separated parts
        String[] addrArr = icon.split(", ");
        // Trimming applies only to texts with more than four parts: with six parts the loop keeps
        // indexes 0 to 2, and with exactly four parts the text is left as it is.
        int splitCtr = 4;
        if(addrArr.length-splitCtr > 0){
            icon = "";
            for(int i = 0; i <= addrArr.length-splitCtr; i++){
                icon+=(i==0?"":", ")+addrArr[i];
            }
        }

        Boolean updateHTML = false;

        if (highLightStr != null) {
            // The match is searched in a lowercased copy (US locale) with the trimmed highlight
            // string, and the original-case substring at the same offset is what gets wrapped, so
            // the row keeps its own casing.
            int highlightOffset = icon.toLowerCase(Locale.US).indexOf(highLightStr.trim());
            int highlightSize = highLightStr.trim().length();
            if(highlightOffset != -1) {
                String toHighlight = icon.substring(highlightOffset, highlightSize + highlightOffset);
                // String.replace wraps every occurrence of that exact substring, not only the one
                // found.
                icon = icon.replace(toHighlight, "<font color='black'><b>" + toHighlight + "</b></font>");
                updateHTML = true;

            }
        }

        // Marked-up text is parsed with Html.fromHtml and turned back into a String before being
        // set; unmarked text is set as is.
        textView.setTrText(updateHTML?String.valueOf(Html.fromHtml(icon)):icon);

        return view;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Points both lists at the same new list, which drops any earlier filtered result.
     */
    public synchronized void setData(List<SearchAdapterItemWrapper> data){
        dataList = data;
        filteredList = data;
    }

    /**
     * Expects a non-null argument; an empty string turns highlighting off.
     */
    public void setHighlightString(String highLightStr){
        if(highLightStr.equals("")) {
            this.highLightStr = null;
        }else{
            this.highLightStr = highLightStr;
        }
    }

    public List<SearchAdapterItemWrapper> getFullData(){
        return dataList;
    }

    /**
     * Leaves the full list untouched, and the listener runs after the swap so it sees the new
     * contents.
     */
    public synchronized void setFilteredData(List<SearchAdapterItemWrapper> data){
        filteredList = data;
        filterListener.onFiltered();
    }

    /**
     * Removes every entry of the given type from the full list, appends the new ones and re-sorts.
     * When the shown list is still the same object, the rows on screen change too.
     */
    public synchronized void replaceData(ItemFilter.FilterType type, List<SearchAdapterItemWrapper> newData) {

        // The iterator's own remove is used so the list can shrink while it is being walked.
        Iterator itr = dataList.iterator();
        while(itr.hasNext()){
            SearchAdapterItemWrapper wrapper = (SearchAdapterItemWrapper) itr.next();
            if(wrapper.getFilterType() == type){
                itr.remove();
            }
        }

        for(SearchAdapterItemWrapper tmp : newData){
            dataList.add(tmp);
        }

        //sort list
        sortDataList();
    }


    private void sortDataList() {

        // Sorts into STORED, RECENT, JLIMO, AIRPORT, then everything else. The explicit pairs
        // below and typeRank give the same order: RECENT against AIRPORT gives -1 from a pair, and
        // OSM against JLIMO falls through to 4 - 2 = 2, so OSM goes after JLIMO.
        Collections.sort(dataList,new Comparator<SearchAdapterItemWrapper>() {
            @Override
            public int compare(SearchAdapterItemWrapper o1, SearchAdapterItemWrapper o2) {

                if(o1.getFilterType() == ItemFilter.FilterType.JLIMO && o2.getFilterType() == ItemFilter.FilterType.AIRPORT) {
                    return -1;
                }else if(o1.getFilterType() == ItemFilter.FilterType.AIRPORT && o2.getFilterType() == ItemFilter.FilterType.JLIMO) {
                    return 1;
                }else if(o1.getFilterType() == ItemFilter.FilterType.JLIMO      && o2.getFilterType() == ItemFilter.FilterType.ALL) {
                    return -1;
                }else if(o1.getFilterType() == ItemFilter.FilterType.ALL        && o2.getFilterType() == ItemFilter.FilterType.JLIMO) {
                    return 1;
                }else if(o1.getFilterType() == ItemFilter.FilterType.JLIMO      && o2.getFilterType() == ItemFilter.FilterType.RECENT) {
                    return 1;
                }else if(o1.getFilterType() == ItemFilter.FilterType.RECENT     && o2.getFilterType() == ItemFilter.FilterType.JLIMO) {
                    return -1;
                }else if(o1.getFilterType() == ItemFilter.FilterType.STORED     && o2.getFilterType() == ItemFilter.FilterType.JLIMO) {
                    return -1;
                }else if(o1.getFilterType() == ItemFilter.FilterType.JLIMO      && o2.getFilterType() == ItemFilter.FilterType.STORED) {
                    return 1;

                }else if(o1.getFilterType() == ItemFilter.FilterType.STORED     && o2.getFilterType() == ItemFilter.FilterType.AIRPORT) {
                    return -1;
                }else if(o1.getFilterType() == ItemFilter.FilterType.AIRPORT     && o2.getFilterType() == ItemFilter.FilterType.STORED) {
                    return 1;
                }else if(o1.getFilterType() == ItemFilter.FilterType.STORED     && o2.getFilterType() == ItemFilter.FilterType.ALL) {
                    return -1;
                }else if(o1.getFilterType() == ItemFilter.FilterType.ALL     && o2.getFilterType() == ItemFilter.FilterType.STORED) {
                    return 1;
                }else if(o1.getFilterType() == ItemFilter.FilterType.STORED     && o2.getFilterType() == ItemFilter.FilterType.RECENT) {
                    return -1;
                }else if(o1.getFilterType() == ItemFilter.FilterType.RECENT     && o2.getFilterType() == ItemFilter.FilterType.STORED) {
                    return 1;

                }else if(o1.getFilterType() == ItemFilter.FilterType.RECENT     && o2.getFilterType() == ItemFilter.FilterType.AIRPORT) {
                    return -1;
                }else if(o1.getFilterType() == ItemFilter.FilterType.AIRPORT     && o2.getFilterType() == ItemFilter.FilterType.RECENT) {
                    return 1;
                }else if(o1.getFilterType() == ItemFilter.FilterType.RECENT     && o2.getFilterType() == ItemFilter.FilterType.ALL) {
                    return -1;
                }else if(o1.getFilterType() == ItemFilter.FilterType.ALL     && o2.getFilterType() == ItemFilter.FilterType.RECENT) {
                    return 1;

                }else if(o1.getFilterType() == ItemFilter.FilterType.AIRPORT     && o2.getFilterType() == ItemFilter.FilterType.ALL) {
                    return -1;
                }else if(o1.getFilterType() == ItemFilter.FilterType.ALL     && o2.getFilterType() == ItemFilter.FilterType.AIRPORT) {
                    return 1;

                }else if(o1.getFilterType() == o2.getFilterType()){
                    return 0;

                }else{
                    return typeRank(o1.getFilterType()) - typeRank(o2.getFilterType());
                }

            }
        });

    }


    /**
     * Fallback order for pairs not listed in the comparator; every type not named here ranks 4.
     */
    private static int typeRank(ItemFilter.FilterType type) {
        if (type == ItemFilter.FilterType.STORED) return 0;
        if (type == ItemFilter.FilterType.RECENT) return 1;
        if (type == ItemFilter.FilterType.JLIMO) return 2;
        if (type == ItemFilter.FilterType.AIRPORT) return 3;
        return 4;
    }

    /**
     * Caches the two child views of a row so getView does not look them up again on reuse.
     */
    private class ViewHolder {

        public IconView liAddrSearchIV;
        public TrTextView liAddrSearchBuildingStreetTV;

        public ViewHolder(IconView liAddrSearchIV, TrTextView liAddrSearchBuildingStreetTV) {

            this.liAddrSearchIV = liAddrSearchIV;
            this.liAddrSearchBuildingStreetTV = liAddrSearchBuildingStreetTV;
        }
    }
}
