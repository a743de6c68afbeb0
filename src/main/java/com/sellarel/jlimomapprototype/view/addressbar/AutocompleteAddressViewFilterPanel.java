/*
 * Horizontal white bar with three equal-width tabs. Two of them select the autocomplete filter
 * type, ALL or AIRPORT, and recolor themselves; the third only asks the callback to open the map.
 * Tab clicks and setFilterType both go through pickFilterType, which stores the type, updates the
 * colors and notifies the callback. The callback is optional, and while it is null the panel
 * changes its colors without telling anyone.
 */
package com.sellarel.jlimomapprototype.view.addressbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.sellarel.jlimomapprototype.adapter.autocomplete.ItemFilter;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.view.TrTextView;

public class AutocompleteAddressViewFilterPanel extends LinearLayout {

    /**
     * Height in dp, converted to pixels in init. It is public so other views can use the same
     * value.
     */
    public static final int FILTER_VIEW_HEIGHT = 40;

    private static final int SELECTED_COLOR = Color.parseColor("#0080ea");
    private static final int NOT_SELECTED_COLOR = Color.parseColor("#757575");

    private ItemFilter.FilterType filterType = ItemFilter.FilterType.ALL;
    private FilterAddressAutocompleteViewInterface callback;
    private TrTextView allTab;
    private TrTextView airportTab;

    public interface FilterAddressAutocompleteViewInterface {
        void onAutocompleteFilterTypePicked(ItemFilter.FilterType type);

        void openMapClicked();
    }

    public AutocompleteAddressViewFilterPanel(Context context) {
        super(context);
        init();
    }

    public AutocompleteAddressViewFilterPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        // The bar is 40 dp high and has 8 dp margins on every side except the bottom.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) DisplayUtils.dp2pixel(getContext(), FILTER_VIEW_HEIGHT));
        int margin = (int) DisplayUtils.dp2pixel(getContext(), 8);
        params.setMargins(margin, margin, margin, 0);
        setLayoutParams(params);

        allTab = addTab("Addresses");
        allTab.setOnClickListener(v -> pickFilterType(ItemFilter.FilterType.ALL));
        airportTab = addTab("Airports");
        airportTab.setOnClickListener(v -> pickFilterType(ItemFilter.FilterType.AIRPORT));
        TrTextView mapTab = addTab("Map");
        mapTab.setOnClickListener(v -> {
            if (callback != null) {
                callback.openMapClicked();
            }
        });
        // The default type is ALL, so the Addresses tab starts out highlighted.
        highlightSelectedTab();
    }

    private TrTextView addTab(String title) {
        TrTextView tab = new TrTextView(getContext());
        tab.setTrText(title);
        tab.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 gives each tab an equal share, a third of the bar with three tabs.
        tab.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(tab);
        return tab;
    }

    /**
     * There is no same-type check here, so tapping the tab that is already selected notifies the
     * callback again.
     */
    private void pickFilterType(ItemFilter.FilterType type) {
        filterType = type;
        highlightSelectedTab();
        if (callback != null) {
            callback.onAutocompleteFilterTypePicked(type);
        }
    }

    /**
     * Any type other than AIRPORT, including ALL, highlights the Addresses tab.
     */
    private void highlightSelectedTab() {
        allTab.setTextColor(filterType == ItemFilter.FilterType.AIRPORT ? NOT_SELECTED_COLOR : SELECTED_COLOR);
        airportTab.setTextColor(filterType == ItemFilter.FilterType.AIRPORT ? SELECTED_COLOR : NOT_SELECTED_COLOR);
    }

    public void setCallback(FilterAddressAutocompleteViewInterface callback) {
        this.callback = callback;
    }

    public ItemFilter.FilterType getFilterType() {
        return filterType;
    }

    /**
     * Setting the type that is already current does nothing and fires no callback. A different
     * type does notify the callback, the same as a tap.
     */
    public void setFilterType(ItemFilter.FilterType filterType) {
        if (this.filterType != filterType) {
            pickFilterType(filterType);
        }
    }
}
