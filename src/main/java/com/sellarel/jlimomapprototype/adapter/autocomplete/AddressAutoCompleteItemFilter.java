/*
 * Narrows an AddressAutoCompleteAdapter to the items whose address string contains the typed text,
 * ignoring case. performFiltering takes the adapter's full list through getFullData and builds a
 * new list of matches. publishResults stores that list as the adapter's filtered view and then
 * redraws it.
 */
package com.sellarel.jlimomapprototype.adapter.autocomplete;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class AddressAutoCompleteItemFilter extends Filter {

    public static final String TAG = AddressAutoCompleteItemFilter.class.getCanonicalName();

    private final AddressAutoCompleteAdapter adapter;

    AddressAutoCompleteItemFilter(AddressAutoCompleteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        FilterResults filterResults = new FilterResults();

        // With a null constraint the results keep null values and a zero count, so publishResults
        // sets a null filtered list and the adapter shows no rows.
        if (constraint != null) {

            // Both sides are lowercased with Locale.US, so the input "MAIN" matches the address
            // "12 Main St".
            String filterString = constraint.toString().toLowerCase(Locale.US);
            adapter.setHighlightString(filterString);

            List<SearchAdapterItemWrapper> fullList = adapter.getFullData();

            final int count = fullList.size();

            List<SearchAdapterItemWrapper> filteredList = new ArrayList<>(count);

            SearchAdapterItemWrapper filterableList;

            for (int i = 0; i < count; i++) {

                filterableList = (SearchAdapterItemWrapper)fullList.get(i);

                // Null entries in the full list are skipped rather than compared.
                if (filterableList != null) {

                    String filterableString = filterableList.getAddrString();
                    if (filterableString.toLowerCase(Locale.US).contains(filterString)) {
                        filteredList.add(fullList.get(i));
                    }
                }
            }

            filterResults.values = filteredList;
            filterResults.count = filteredList.size();

        }

        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.setFilteredData((ArrayList<SearchAdapterItemWrapper>)results.values);
        adapter.notifyDataSetChanged();
    }

}
