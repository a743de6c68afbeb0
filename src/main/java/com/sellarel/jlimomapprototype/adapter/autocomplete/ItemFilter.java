/*
 * Filters a SearchAutocompleteAdapter by merging saved addresses with the adapter's own items. On
 * each pass with a filter of two or more characters, it loads stored addresses through
 * AddressUtils, wraps each as a STORED item, and places them ahead of the adapter's full data.
 * Each item then gets a match string chosen by its own type. The current filterType mode decides
 * which items are kept. setFilterType switches that mode, and publishResults hands the kept list
 * to the adapter and redraws.
 */
package com.sellarel.jlimomapprototype.adapter.autocomplete;

import android.widget.Filter;

import com.sellarel.api.redis.entity.PlacesApi;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.AddressUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.address.PlaceUtils;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_MobAddrAutocompleteItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ItemFilter extends Filter {

    public static final String TAG = ItemFilter.class.getCanonicalName();

    private final SearchAutocompleteAdapter adapter;

    /**
     * ALL mixes every source under the rules in performFiltering; RECENT or AIRPORT restricts the
     * results to that single item type.
     */
    private FilterType filterType = FilterType.ALL;

    ItemFilter(SearchAutocompleteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        // Expects a non-null constraint, since toString is called on it directly.
        String filterString = constraint.toString().toLowerCase(Locale.US);
        adapter.setHighlightString(filterString);

        FilterResults filterResults = new FilterResults();

        // Rebuilt on every pass, so stored items are never added to the adapter's own data and do
        // not pile up between passes.
        List<SearchAdapterItemWrapper> fullList = new ArrayList<>();
        // Stored addresses are loaded only from two characters up: "a" skips them, while "ab" adds
        // them.
        if (adapter.getContext() != null && filterString.length() > 1) {
            List<Ws_MobAddrAutocompleteItem> storedAddresses = AddressUtils.getStoredAddresses(adapter.getContext());

            if (storedAddresses != null) {

                for (Ws_MobAddrAutocompleteItem storedItem : storedAddresses) {

                    // If building one stored item throws, only that item is dropped and logged;
                    // the rest of the loop goes on.
                    try {
                        Ws_Address address = new Ws_Address(storedItem.getLat(), storedItem.getLon(),
                                storedItem.getBuildingNumber(), storedItem.getStreet(),
                                storedItem.getCity(), storedItem.getState(), storedItem.getZip());
                        address.setDisplayString(storedItem.getDisplayString());
                        address.setNameOfPlace(storedItem.getPlace());
                        address.setPrecise(true);
                        address.setRemark(storedItem.getRemark());

                        fullList.add(new SearchAdapterItemWrapper(address,
                                FilterType.STORED,
                                storedItem.getAddress(),
                                storedItem.getDisplayString(),
                                storedItem.getSearchOptions().toLowerCase()));
                    } catch (Throwable tr) {
                        Logger.print(TAG, "stored addresses broken, sad :(");
                    }
                }
            }
        }


        fullList.addAll(adapter.getFullData());

        final int count = fullList.size();

        List<SearchAdapterItemWrapper> filteredList = new ArrayList<>(count);

        SearchAdapterItemWrapper filterableList;
        // Every FilterType constant has a case in the switch below, so this is reassigned for
        // every item before it is used.
        String stringToCheckAgainst = "";

        for (int i = 0; i < count; i++) {
            filterableList = fullList.get(i);

            switch (filterableList.getFilterType()) {
                case AIRPORT:
                    // Airports match on code and name joined by a colon, so a filter can hit
                    // either the code or the name.
                    stringToCheckAgainst = filterableList.getAirportInfo().getCode() + ":" + filterableList.getAirportInfo().getName();
                    break;

                case ALL:
                    stringToCheckAgainst = filterableList.getDisplayString();
                    break;

                case OSM:
                    stringToCheckAgainst = filterableList.getAddrString();
                    break;

                case JLIMO:
                    stringToCheckAgainst = filterableList.getAddrString();
                    break;

                case STORED:
                    stringToCheckAgainst = filterableList.getSearchOptions();
                    break;

                case AEROWAY:
                    stringToCheckAgainst = filterableList.getAddrString();
                    break;

                case RECENT:
                    // Recent items match on the short address with ", US" appended, so a filter
                    // such as "us" matches every recent item.
                    stringToCheckAgainst = filterableList.getRecentAddress().getLightAddress() + ", US";
                    break;
            }

            Logger.print(TAG, "filter = " + filterString + ", to check = " + stringToCheckAgainst + ", filterType = " + filterType + ", itemType = " + filterableList.getFilterType() + ", from google = " + filterableList.fromGoogle());
            boolean canIncludeResult = false;
            // In ALL mode, Java precedence makes the non-empty branch read as fromGoogle ||
            // fromLsApi || (match && api rule && not airport). Google and LS-API items are
            // therefore kept whatever text is typed.
            if (filterType == FilterType.ALL) {
                if (filterString.length() == 0) {
                    // empty filter: only jlimo, airport and non-empty recent items
                    canIncludeResult = filterableList.getFilterType() == FilterType.JLIMO
                            || filterableList.getFilterType() == FilterType.AIRPORT
                            || (filterableList.getFilterType() == FilterType.RECENT &&
                            filterableList.getRecentAddress() != null && !isEmptyAddress(filterableList.getRecentAddress()));
                } else {
                    // with the WS_JSON places api, queries of 3+ chars leave out recent, stored and jlimo items
                    canIncludeResult = filterableList.fromGoogle() || filterableList.fromLsApi()
                            || isFilterMatch(stringToCheckAgainst, filterString)
                            &&
                            (
                                    PlaceUtils.getPlaceApi(AppState.getInitParameters(adapter.getContext()).getPlacesOrder()) != PlacesApi.WS_JSON
                                            || constraint.length() < 3
                                            || (FilterType.RECENT != filterableList.getFilterType()
                                            && FilterType.STORED != filterableList.getFilterType()
                                            && FilterType.JLIMO != filterableList.getFilterType())
                            )

                            &&
                            FilterType.AIRPORT != filterableList.getFilterType();
                }
            } else {
                // In a specific mode only items of that same type can pass, and an empty filter
                // keeps all of them; any other mode value keeps nothing.
                if (filterType == FilterType.RECENT && filterableList.getFilterType() == FilterType.RECENT) {
                    canIncludeResult = filterString.length() == 0 || isFilterMatch(stringToCheckAgainst, filterString);
                } else if (filterType == FilterType.AIRPORT && filterableList.getFilterType() == FilterType.AIRPORT) {
                    canIncludeResult = (filterString.length() == 0 || isFilterMatch(stringToCheckAgainst, filterString));
                }
            }
            if (canIncludeResult) {
                Logger.print(TAG, "addding " + stringToCheckAgainst);
                filteredList.add(fullList.get(i));
            } else {
                Logger.print(TAG, "rejecting " + stringToCheckAgainst);
            }

        }

        filterResults.values = filteredList;
        filterResults.count = filteredList.size();

        return filterResults;
    }

    /**
     * The filter comes in already lowercased. Dots are also stripped from either side, so "mt.
     * vernon" matches "Mt Vernon" once both sides drop their dots.
     */
    private boolean isFilterMatch(String input, String filter) {
        if (input == null || filter == null) return false;
        return input.toLowerCase(Locale.US).contains(filter) ||
                input.toLowerCase(Locale.US).replaceAll("\\.", "").contains(filter.toLowerCase(Locale.US)) ||
                input.toLowerCase(Locale.US).replaceAll("\\.", "").contains(filter.toLowerCase(Locale.US).replaceAll("\\.", "")) ||
                input.toLowerCase(Locale.US).contains(filter.toLowerCase(Locale.US).replaceAll("\\.", ""));
    }

    /**
     * True when street or building is null or just "."; in ALL mode an empty filter uses this to
     * leave such recent items out.
     */
    private boolean isEmptyAddress(Ws_Address address) {
        return address.getStreet() == null || address.getStreet().trim().equals(".") || address.getBuilding() == null || address.getBuilding().trim().equals(".");
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.setFilteredData((ArrayList<SearchAdapterItemWrapper>)results.values);
        adapter.notifyDataSetChanged();
    }

    public FilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(FilterType filterType) {
        this.filterType = filterType;
    }

    public static enum FilterType {
        JLIMO, STORED, ALL, AIRPORT, AEROWAY, RECENT, OSM
    }
}
