/*
 * Provides the action bar for address search: a back button and two marked buttons that switch
 * between address and airport search. All three buttons share one click listener, which forwards
 * back presses or calls setSearchMode. setSearchMode stores the mode, marks only the button that
 * matches it, and tells the Listener whether the user made the change. A no-op SimpleListener
 * stands in whenever no listener is set, so calls on listener need no null checks.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.SearchMode;

public class ActionBarAddressSearchRelativeLayout extends RelativeLayout {

    /**
     * Starts as ADDRESS, matching the search button that init marks.
     */
    private SearchMode searchMode = SearchMode.ADDRESS;
    private IconButton backBtn;
    private MarkedButton searchBtn;
    private MarkedButton airportBtn;

    private Listener listener;
    /**
     * One no-op instance shared by all layouts; it has no fields.
     */
    private static final Listener DEFAULT_LISTENER = new SimpleListener();

    public ActionBarAddressSearchRelativeLayout(Context context) {
        super(context);
        // Set before init, so the listener field is never null once constructed.
        listener = DEFAULT_LISTENER;
        init();
    }

    public ActionBarAddressSearchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        listener = DEFAULT_LISTENER;
        init();
    }

    public ActionBarAddressSearchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        listener = DEFAULT_LISTENER;
        init();
    }





    private void init(){
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout view = (RelativeLayout)inflater.inflate(R.layout.action_bar_address_search_full_layout, this);
        backBtn = (IconButton)view.findViewById(R.id.ab_addr_search_back_btn);
        backBtn.setIcon("ic_back.png");
        searchBtn = (MarkedButton)view.findViewById(R.id.ab_addr_search_search_btn);
        airportBtn = (MarkedButton)view.findViewById(R.id.ab_addr_search_airport_btn);

        searchBtn.setOnClickListener(actionBarBtnListener);
        // Marked directly instead of through setSearchMode, so no listener call fires during
        // construction.
        searchBtn.setMarked(true);
        airportBtn.setOnClickListener(actionBarBtnListener);
        backBtn.setOnClickListener(actionBarBtnListener);

        searchBtn.setFirst(true);
        airportBtn.setLast(true);
    }

    public SearchMode getSearchMode() {
        return searchMode;
    }

    /**
     * Button clicks pass userChange true, and a caller can pass false to mark a change made in
     * code. The listener is notified even when the mode is unchanged.
     */
    public void setSearchMode(SearchMode searchMode, boolean userChange) {
        this.searchMode = searchMode;
        updateButtons();
        listener.onSearchModeChanged(searchMode, userChange);
    }

    private void updateButtons(){
        searchBtn.setMarked(searchMode == SearchMode.ADDRESS);
        airportBtn.setMarked(searchMode == SearchMode.AIRPORT);

    }

    public void setListener(Listener listener) {
        // Passing null restores the no-op default instead of storing null.
        this.listener = listener == null ? DEFAULT_LISTENER : listener;
    }

    private OnClickListener actionBarBtnListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks from views whose id matches none of the three buttons are ignored.
            int id = v.getId();
            if (id == R.id.ab_addr_search_back_btn) {
                listener.onBackBtn();
            } else if (id == R.id.ab_addr_search_airport_btn) {
                setSearchMode(SearchMode.AIRPORT, true);
            } else if (id == R.id.ab_addr_search_search_btn) {
                setSearchMode(SearchMode.ADDRESS, true);
            }
        }
    };

    public interface Listener{
        void onSearchModeChanged(SearchMode searchMode, boolean userInput);
        void onBackBtn();
    }

    /**
     * Empty implementation, so a subclass overrides only the callbacks it needs.
     */
    public static class SimpleListener implements Listener {

        @Override
        public void onSearchModeChanged(SearchMode searchMode, boolean userInput) {

        }

        @Override
        public void onBackBtn() {

        }
    }
}
