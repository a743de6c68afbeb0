/*
 * Lets the user choose an address in one of three ways and returns the choice to the calling
 * activity as JSON under the "address" extra. The user can type to get place suggestions, pick
 * from airports near the current location or matching the typed text, or pick a recently used
 * address of the current profile. A single SearchAutocompleteAdapter receives each kind of result
 * through replaceData, keyed by ItemFilter.FilterType, and the filter type set from the action bar
 * mode decides which kind the list shows. Typing in address mode is debounced through the shared
 * Handler for one second before the place and airport searches start. Tapping a suggestion
 * resolves any missing coordinates with GeocoderTask and may pass through the building-number
 * check or the airport info dialog, ending in sendResult, which sets RESULT_OK and finishes the
 * activity.
 */
package com.sellarel.jlimomapprototype.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.adapter.autocomplete.ItemFilter;
import com.sellarel.jlimomapprototype.adapter.autocomplete.SearchAdapterItemWrapper;
import com.sellarel.jlimomapprototype.adapter.autocomplete.SearchAutocompleteAdapter;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.dialog.AddressCheckDlg;
import com.sellarel.jlimomapprototype.dialog.AirportInfoDialog.AirportInfoDialog;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.utils.AddressUtils;
import com.sellarel.jlimomapprototype.utils.AirportUtils;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.google.AddressAutocomplete;
import com.sellarel.jlimomapprototype.utils.google.GeocoderTask;
import com.sellarel.jlimomapprototype.utils.google.SearchPlaces;
import com.sellarel.jlimomapprototype.view.ActionBarAddressSearchRelativeLayout;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_AddressList;
import com.sellarel.ws.obj.airport.Ws_AirportInfo;
import com.sellarel.ws.obj.airport.Ws_AirportInfoList;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

/**
 * Activity to search an address, an airport or a recently used address.
 */
public class AddressSearchActivity extends AppCompatActivity {

    public static final String TAG = AddressSearchActivity.class.getCanonicalName();

    /**
     * Optional location from the caller's ARGS bundle; when it is null, the nearby-airport lookup
     * in getAirports uses 0.0 for both latitude and longitude.
     */
    private Location currentLocation = null;
    /**
     * When true, a selected airport goes through AirportInfoDialog before the result is sent; when
     * false, the airport address is returned directly. Defaults to true if the caller does not set
     * it.
     */
    private boolean enterAirline = true;
    /**
     * Read from the caller's bundle; when true, onCreate switches the action bar to AIRPORT mode
     * at startup.
     */
    private boolean showAirportTab = false;

    private ActionBarAddressSearchRelativeLayout actionBar;
    private TrEditText addrSearchET;

    private SearchAutocompleteAdapter addressSearchAdapter;
    private ListView suggestionsLV;
    private ProgressBar progressBar;
    private TrTextView noResultsFoundTV;
    /**
     * Current tab; afterTextChanged routes typed text by it, and both the mode listener and
     * afterTextChanged keep it in step with the adapter's filter type.
     */
    private SearchMode searchMode = SearchMode.ADDRESS;

    /**
     * Shared by the typing debounce and the result refreshes, so doSearch's
     * removeCallbacksAndMessages(null) also drops refreshes posted by getRecent or getAirports
     * that have not yet run.
     */
    private Handler handler = new Handler();

    /**
     * Guard used by showMessageDlg so that only one error dialog is open at a time; it is reset
     * when that dialog is dismissed.
     */
    private boolean messageDlgStarted = false;

    /**
     * Address handed to promptUserForBuildNumber; its zip is later compared against
     * geocoderAddress after the user edits it.
     */
    private Ws_Address selectedAddress = new Ws_Address();
    /**
     * Result of the second geocode in promptUserForBuildNumber, the other side of the zip
     * comparison.
     */
    private Ws_Address geocoderAddress = new Ws_Address();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_address_search);

        // Get the incoming parameters
        Bundle arguments = getIntent().getExtras();

        // Options travel in a nested bundle under "ARGS"; without it the defaults apply: no
        // location, airline entry on, airport tab off.
        if (arguments != null && arguments.containsKey("ARGS")) {

            Bundle bundle = arguments.getBundle("ARGS");

            // The current location is used to look up nearby airports.
            if (bundle.containsKey("location")) {
                this.currentLocation = bundle.getParcelable("location");
            }

            this.enterAirline = bundle.getBoolean("enterAirline", true);

            showAirportTab = bundle.getBoolean("showAirportTab", false);
        }

        actionBar = (ActionBarAddressSearchRelativeLayout) findViewById(R.id.toolbar_address_search);
        // Switches the adapter's filter type to match the chosen tab and refilters with an empty
        // query, so the data set of that type is listed without narrowing.
        actionBar.setListener(new ActionBarAddressSearchRelativeLayout.Listener() {
            @Override
            public void onSearchModeChanged(SearchMode searchMode, boolean clearAutoComplete) {
                AddressSearchActivity.this.searchMode = searchMode;

                if(clearAutoComplete){
                    // Clearing the text fires afterTextChanged with empty text while searchMode
                    // already holds the new mode, so that mode's empty search (doSearch, the
                    // nearby-airport lookup, or an empty recent filter) starts before the filter
                    // type below is switched.
                    addrSearchET.setText("");
                }

                // Creates an adapter if none exists yet so the filter calls below have a target;
                // an adapter made here is not attached to suggestionsLV.
                if(addressSearchAdapter == null){
                    addressSearchAdapter = new SearchAutocompleteAdapter(AddressSearchActivity.this, new ArrayList<SearchAdapterItemWrapper>(), filterListener);
                }

                switch (searchMode){
                    case ADDRESS:
                        ((ItemFilter)addressSearchAdapter.getFilter()).setFilterType(ItemFilter.FilterType.ALL);
                        break;

                    case AIRPORT:
                        ((ItemFilter)addressSearchAdapter.getFilter()).setFilterType(ItemFilter.FilterType.AIRPORT);
                        break;

                    case RECENT:
                        ((ItemFilter)addressSearchAdapter.getFilter()).setFilterType(ItemFilter.FilterType.RECENT);
                        break;
                }

                ((ItemFilter)addressSearchAdapter.getFilter()).filter("");
                addressSearchAdapter.notifyDataSetChanged();
            }

            @Override
            public void onBackBtn() {
                AddressSearchActivity.this.onBackPressed();
            }
        });

        addrSearchET = (TrEditText)findViewById(R.id.sa_search_et);
        suggestionsLV = (ListView)findViewById(R.id.sa_suggestions_lv);
        progressBar = (ProgressBar)findViewById(R.id.sa_progress);
        noResultsFoundTV = (TrTextView)findViewById(R.id.sa_no_results_tv);

        // Cleared before the watcher is added, so this does not start a search.
        addrSearchET.setText("");
        addrSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.print(TAG, searchMode.toString() + ".afterTextChanged() for s = " + s.toString() );

                // Typing switches the search back to address mode without clearing the text
                if(s.length() > 0 &&  searchMode != SearchMode.ADDRESS ){
                    // Example: typing "ma" on the airport tab moves the view to ADDRESS without
                    // clearing, sets the ALL filter directly, and then runs doSearch("ma") below,
                    // which covers both places and airports.
                    actionBar.setSearchMode(SearchMode.ADDRESS, false);
                    searchMode = SearchMode.ADDRESS;
                    ((ItemFilter)addressSearchAdapter.getFilter()).setFilterType(ItemFilter.FilterType.ALL);
                }

                // Only empty text reaches the AIRPORT and RECENT branches, since any non-empty
                // text was switched to ADDRESS above; AIRPORT then reloads nearby airports and
                // RECENT refilters with an empty query.
                switch (searchMode){
                    case ADDRESS:
                        doSearch(s.toString());
                        break;

                    case AIRPORT:
                        try {
                            getAirports(s.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    case RECENT:
                        ((ItemFilter)addressSearchAdapter.getFilter()).filter(s.toString());
                        break;
                }
            }
        });

        // Puts the search icon at the left of the field, sized at 35 dp converted to pixels for
        // the screen density.
        IconUtils.setTextViewIcon(
                this,
                addrSearchET,
                "search.png",
                IconUtils.loadIcon(this, "search.png"),
                (int) DisplayUtils.dp2pixel(this, 35),
                IconUtils.ButtonIconPlace.LEFT
        );

        // The tapped item's own filter type, not the current tab, decides how its coordinates are
        // found.
        suggestionsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (addressSearchAdapter.getItem(position).getFilterType()){
                    case ALL:
                        // Geocode by the Google place id when available, otherwise by the address string
                        String addrStr = addressSearchAdapter.getItem(position).getAddrString();
                        String googlePlaceId = addressSearchAdapter.getItem(position).getGooglePlaceId();

                        // Example: a suggestion with a place id geocodes BY_PLACEID using that id;
                        // one without a place id geocodes BY_STR using its text.
                        addrStr = googlePlaceId != null ? googlePlaceId : addrStr;
                        GeocoderTask.GeocoderType geocoderType = googlePlaceId != null ? GeocoderTask.GeocoderType.BY_PLACEID
                                                                                       : GeocoderTask.GeocoderType.BY_STR;

                        new GeocoderTask(AddressSearchActivity.this, addrStr,
                                geocoderType, new GeocoderTask.Callback() {
                            @Override
                            public void onSuccess(Ws_Address address) {

                                // A null result, or one with a null or blank building number, goes
                                // to the building-number dialog instead of being returned.
                                if(address == null || address.getBuilding() == null || address.getBuilding().trim().isEmpty()){
                                    promptUserForBuildNumber(address);
                                } else {
                                    sendResult(address);
                                }
                            }

                            @Override
                            public void onError(String errorStr) {

                                // Errors are only logged; the activity stays open with the list
                                // unchanged.
                                Logger.print(TAG, "Geocoder error " + errorStr);
                            }
                        }).execute();

                        break;

                    case RECENT:

                        Ws_Address address = addressSearchAdapter.getItem(position).getRecentAddress();

                        if(address != null) {
                            // Both coordinates must be non-zero to count as known; for example,
                            // lat 40.7 with lon 0 is treated as missing and geocoded from
                            // genAddress().
                            if (address.getLat() != 0 && address.getLon() != 0) {
                                // Stored coordinates are marked precise before returning.
                                address.setPrecise(true);
                                sendResult(address);
                            } else {

                                // Recent address without coordinates: geocode it by its address string
                                new GeocoderTask(AddressSearchActivity.this, address.genAddress(),
                                        GeocoderTask.GeocoderType.BY_STR, new GeocoderTask.Callback() {
                                    @Override
                                    public void onSuccess(Ws_Address address) {

                                        // The geocoded address is returned as is, without the
                                        // building-number check used for typed suggestions.
                                        sendResult(address);
                                    }

                                    @Override
                                    public void onError(String errorStr) {

                                        Logger.print(TAG, "Geocoder error " + errorStr);
                                    }
                                }).execute();
                            }
                        }

                        break;

                    case AIRPORT:

                        final Ws_AirportInfo airportInfo = addressSearchAdapter.getItem(position).getAirportInfo();

                        // If the airport has no coordinates, get them using the geocoder
                        if (airportInfo != null && (airportInfo.getLatitude() == 0 || airportInfo.getLongitude() == 0)) {

                            // Here either coordinate being 0 counts as missing; the geocoder query
                            // is the airport code when one is set, otherwise the airport's
                            // toString().
                            new GeocoderTask(AddressSearchActivity.this,
                                    airportInfo.getCode() != null ? airportInfo.getCode() : airportInfo.toString(),
                                    GeocoderTask.GeocoderType.BY_STR, new GeocoderTask.Callback() {
                                @Override
                                public void onSuccess(Ws_Address address) {

                                    airportOnSuccess(airportInfo, address);
                                }

                                @Override
                                public void onError(String errorStr) {
                                    Logger.print(TAG, "Geocoder error " + errorStr);
                                }
                            }).execute();

                        // Airport already has coordinates
                        } else {

                            if (airportInfo != null) {

                                Logger.print(TAG, "Airport " + airportInfo.getCode() + " has coorinates, using them");

                                // Builds the address straight from the airport record: code, area
                                // code, coordinates, zone, and town as the city.
                                Ws_Address airportAddress = new Ws_Address();
                                airportAddress.setAirport(airportInfo.getCode());
                                airportAddress.setAreaCode(airportInfo.getAreaCode());
                                airportAddress.setLatLng(airportInfo.getLatitude(), airportInfo.getLongitude());

                                airportAddress.setZoneId(airportInfo.getZoneId());
                                airportAddress.setCity(airportInfo.getTown());

                                airportOnSuccess(airportInfo, airportAddress);
                            }
                        }

                        break;
                }
            }
        });

        // This adapter replaces any built by the mode listener and is the one attached to the
        // list; it starts with an empty list, and the empty-query filter shows that content.
        addressSearchAdapter = new SearchAutocompleteAdapter(this, new ArrayList<SearchAdapterItemWrapper>(), filterListener);
        suggestionsLV.setAdapter(addressSearchAdapter);
        addressSearchAdapter.getFilter().filter("");

        // Opens on the airport tab, with the text cleared, when the caller asked for it.
        if(showAirportTab){
            actionBar.setSearchMode(SearchMode.AIRPORT, true);
        }

        // Provide initial search of results
        try {
            // getAirports(null) takes the nearby-by-coordinates branch; both loads fill their own
            // filter type in the adapter, so the tabs have content before the user types.
            getAirports(null);
            getRecent();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the resolved address of a selected airport.
     *
     * @param airportInfo Airport if available
     * @param address Address object
     */
    private void airportOnSuccess(final Ws_AirportInfo airportInfo, final Ws_Address address) {
        // A null address ends here with nothing sent. Otherwise the airport code is copied onto
        // the address, overriding any airport value the geocoder set.
        if (address != null) {

            address.setAirport(airportInfo.getCode());

            // The dialog gets the meet-and-greet flag from the init parameters, and the address
            // its onOk returns, not the one passed in, is what gets sent.
            if(enterAirline){
                AirportInfoDialog airportInfoDialog = new AirportInfoDialog(this);

                airportInfoDialog.show(address, null, AppState.getInitParameters(this).isMeetAndGreetEnabled(), new AirportInfoDialog.Callback() {
                    @Override
                    public void onOk(Ws_Address address) {

                        // Clear the inside value for the LEGEND system company
                        if ("LEGEND".equals(AppState.getInitParameters(AddressSearchActivity.this).getSystemCompany())) {
                            address.setInside(null);
                        }
                        sendResult(address);
                    }

                    @Override
                    public void onAirportFieldsNotSet() {

                    }
                });
            } else {
                sendResult(address);
            }
        }
    }

    /**
     * Handed to every adapter this activity creates; when notified it calls showProgress with
     * false and its own name as the caller label.
     */
    private SearchAutocompleteAdapter.FilterListener filterListener = new SearchAutocompleteAdapter.FilterListener() {
        @Override
        public void onFiltered() {
            showProgress(false, "filterListener.onFiltered()");
        }
    };

    /**
     * Call search APIs
     *
     * @param queryStr Query string
     */
    private void doSearch(final String queryStr) {

        // Hides the list and shows the spinner at once; the delayed runnable below sets them
        // again.
        suggestionsLV.setVisibility(View.GONE);

        progressBar.setVisibility(View.VISIBLE);
        noResultsFoundTV.setVisibility(View.GONE);

        //cancel the previous delayed runnable
        handler.removeCallbacksAndMessages(null);

        // Debounce: each keystroke cancels the pending run and schedules a new one 1000 ms later,
        // so typing "main" quickly triggers a single search for "main" one second after the last
        // key. Every other pending message on this handler is dropped as well.
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // check if the edit text is still the same as we scheduled
                        String curQueryStr = addrSearchET.getText().toString();

                        // If the text changed after this run was scheduled, no search starts and
                        // the list stays hidden; the run scheduled by the newer keystroke takes
                        // over.
                        if (queryStr != null && queryStr.equals(curQueryStr)) {

                            // Blank or whitespace-only text, such as "   ", just refilters with an
                            // empty query.
                            if (queryStr == null || "".equals(queryStr.toString().trim())) {
                                addressSearchAdapter.getFilter().filter("");
                            } else {

                                // Search for a matching address
                                searchAddress(queryStr.toString());

                                // Search for matching airports
                                try {
                                    // Airports are searched with the same text: three or more
                                    // characters go to autocomplete, fewer go to the nearby
                                    // lookup.
                                    getAirports(queryStr.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            suggestionsLV.setVisibility(View.VISIBLE);
                        }

                        // Runs whether or not a search was started.
                        progressBar.setVisibility(View.GONE);

                        // Checked right after the searches are started, so it reflects what the
                        // adapter held at that moment, not results delivered later through the
                        // callbacks.
                        if (!addressSearchAdapter.isEmpty()) {

                            // Show the list
                            noResultsFoundTV.setVisibility(View.GONE);
                        } else {

                            // Show the no results found view
                            noResultsFoundTV.setVisibility(View.VISIBLE);
                        }
                    }
        }, 1000);
    }

    /**
     * Search for recently used address.
     */
    private void getRecent() throws JSONException {
        // Without a current profile there is no customer id, so recent addresses are not loaded.
        Ws_Profile profile = AppState.getCurrentProfile(this);
        if (profile == null) return;
        showProgress(true, "getRecent()");
        try {
            // Cached lookup keyed by the profile's customer id.
            AddressUtils.getRecentAddressByCustomerIdCached(this,
                    profile.getCustId(),
                    new AddressUtils.RecentAddressByCustomerIdCallback() {
                        @Override
                        public void onSuccess(Ws_AddressList recentAddresses) {

                            List<SearchAdapterItemWrapper> addresses = new ArrayList<SearchAdapterItemWrapper>();

                            for (Ws_Address address : recentAddresses.getAddresses()) {
                                addresses.add(new SearchAdapterItemWrapper(address));
                            }

                            // Replaces only the RECENT data set, leaving address and airport items
                            // in place.
                            addressSearchAdapter.replaceData(ItemFilter.FilterType.RECENT, addresses);

                            // The filter and notify run through the handler, so they happen on its
                            // thread whichever thread delivers the callback.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    addressSearchAdapter.getFilter().filter("");
                                    addressSearchAdapter.notifyDataSetChanged();
                                }
                            });
                        }

                        @Override
                        public void onError(String error) {
                            Logger.print(TAG, "error " + error);
                            showProgress(false, "getRecent().RecentAddrByCustId.Error");
                            // showMessageDlg keeps a second failure from opening another dialog
                            // while one is showing.
                            showMessageDlg(error);
                        }
                    });
        } catch (Exception e) {
            // Any exception raised while starting the request is printed and not rethrown.
            e.printStackTrace();
        }
    }

    /**
     * A search to get available airports API endpoint.
     *
     * @param autoCompleteName Autocomplete name
     */
    private void getAirports(final String autoCompleteName) throws JSONException {
        try {
            // Null text or fewer than three characters, for example "JF", loads airports near
            // currentLocation; the text is still applied as the filter on success.
            if (autoCompleteName == null || autoCompleteName.length() < 3) {
                // A missing location falls back to the coordinates 0.0, 0.0.
                double lat = currentLocation == null ? 0.0 : currentLocation.getLatitude();
                double lng = currentLocation == null ? 0.0 : currentLocation.getLongitude();
                Logger.print(TAG, "currentLocation = " + (currentLocation == null ? "null" : currentLocation.toString()));
                showProgress(true, "getAirports().AirportByCoord");
                AirportUtils.getAirportByCoordCached(this, lat, lng, new AirportUtils.GetAirportByCoordCallback() {
                    @Override
                    public void onSuccess(Ws_AirportInfoList airports) {

                        List<SearchAdapterItemWrapper> addresses = new ArrayList<SearchAdapterItemWrapper>();

                        for (Ws_AirportInfo address : airports.getAirports()) {
                            addresses.add(new SearchAdapterItemWrapper(address));
                        }

                        addressSearchAdapter.replaceData(ItemFilter.FilterType.AIRPORT, addresses);

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A null name is mapped to an empty query; short text such as "JF"
                                // is passed through as the query.
                                addressSearchAdapter.getFilter().filter(autoCompleteName == null ? "" : autoCompleteName);
                                addressSearchAdapter.notifyDataSetChanged();
                            }
                        });
                        showProgress(false, "getAirports().AirportByCoord.Success");
                    }

                    @Override
                    public void onError(String error) {
                        Logger.print(TAG, "error " + error);
                        showProgress(false, "getAirports().AirportByCoord.Error");
                        showMessageDlg(error);
                    }
                });
            } else {
                // Three or more characters, for example "JFK", query airports by autocomplete
                // instead of by location.
                if (autoCompleteName.length() >= 3) {
                    showProgress(true, "getAirport.AirportByAutoComplete");
                    AirportUtils.getAirportByAutoComplete(this, autoCompleteName, new AirportUtils.GetAirportByAutoCompleteCallback() {
                        @Override
                        public void onSuccess(Ws_AirportInfoList airports) {

                            List<Ws_AirportInfo> airportInfoList = airports.getAirports();
                            List<SearchAdapterItemWrapper> addresses = new ArrayList<SearchAdapterItemWrapper>();

                            for (Ws_AirportInfo airportInfo : airportInfoList) {
                                addresses.add(new SearchAdapterItemWrapper(airportInfo));
                            }

                            // Replaces only the AIRPORT data set, leaving address and recent items
                            // in place.
                            addressSearchAdapter.replaceData(ItemFilter.FilterType.AIRPORT, addresses);

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Filters the new airport items by the same text that was sent
                                    // to the search.
                                    addressSearchAdapter.getFilter().filter(autoCompleteName);
                                    addressSearchAdapter.notifyDataSetChanged();
                                }
                            });
                        }

                        @Override
                        public void onError(String error) {
                            Logger.print(TAG, "error " + error);
                            showProgress(false, "getAirport.AirportByAutoComplete.Error");
                            showMessageDlg(error);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prompt user for a building number when only a street and zip code is present
     * @param selectedAddress Address returned by the geocoder
     */
    private void promptUserForBuildNumber(Ws_Address selectedAddress) {

        // Kept in the field so isAddressZipcodeMatch can compare its zip with the re-geocoded
        // result.
        this.selectedAddress = selectedAddress;

        // The user edits the address in AddressCheckDlg; a null from onOk ends the flow with
        // nothing sent and the list still open.
        new AddressCheckDlg(AddressSearchActivity.this).show(selectedAddress, false, false, new AddressCheckDlg.Callback() {
            @Override
            public void onOk(Ws_Address newAddress) {
                if (newAddress != null) {

                    // Geocode again, since the user may have changed the address
                    Logger.print(TAG, newAddress.getAddress());

                    // Geocodes the edited address text BY_STR.
                    new GeocoderTask(AddressSearchActivity.this, newAddress.getAddress(),
                            GeocoderTask.GeocoderType.BY_STR, new GeocoderTask.Callback() {
                        @Override
                        public void onSuccess(Ws_Address address) {

                            Logger.print(TAG, address.getAddress());

                            // Stored so isAddressZipcodeMatch compares against this result.
                            geocoderAddress = address;

                            // With a building number and the same zip as before the edit, the
                            // result returns at once; with a building number but a different or
                            // missing zip, for example 10001 before and 10002 after, the user
                            // confirms first. Without a building number the result is returned
                            // anyway.
                            if(isAddressBuildingNumberExist(address)){
                                if(isAddressZipcodeMatch()) {
                                    sendResult(address);
                                }
                                else {
                                    new QuestionYesNoDlg(AddressSearchActivity.this).show("Address Found",
                                            "Is this the Address you are looking for? \n\n" +
                                                    address.getAddress(), new QuestionYesNoDlg.Callback() {
                                        @Override
                                        public void onOk() {
                                            sendResult(address);
                                        }

                                        @Override
                                        public void onCancel() {
                                            // Return to address selection
                                        }
                                    });
                                }
                            } else { sendResult(address); }
                        }

                        @Override
                        public void onError(String errorStr) {
                            // Errors are only logged; the activity stays open.
                            Logger.print(TAG, errorStr);
                        }
                    }).execute();
                }
            }
        });
    }

    /**
     * True only for a non-null address whose building is non-null and not blank; for example, "  "
     * counts as missing.
     */
    private boolean isAddressBuildingNumberExist(Ws_Address address){
        if(address != null && address.getBuilding() != null && !address.getBuilding().trim().isEmpty()){
            return true;
        }
        return false;
    }

    /**
     * Reads the two fields, not parameters; true only when both zips exist and are equal, for
     * example "10001" and "10001". Any null address or zip gives false, which leads to the
     * confirmation dialog.
     */
    private boolean isAddressZipcodeMatch(){
        if(selectedAddress != null && geocoderAddress != null &&
           selectedAddress.getZip() != null && geocoderAddress.getZip() != null) {
                if(!selectedAddress.getZip().equals(geocoderAddress.getZip())) {
                    return false;
                } else {
                    return true;
                }
        } else return false;
    }

    /**
     * Send the result to the caller, and close the activity.
     */
    private void sendResult(Ws_Address address) {

        final Intent returnIntent = new Intent();
        // The address is serialised with GsonUtils and stored under "address", the key the caller
        // has to read.
        returnIntent.putExtra("address", GsonUtils.toJson(address));
        setResult(Activity.RESULT_OK, returnIntent);
        closeKeyboard();
        AddressSearchActivity.this.finish();
    }

    /**
     * Close the keyboard.
     */
    private void closeKeyboard() {

        // Close the keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(addrSearchET.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {

        // Back leaves without setResult, so the caller receives RESULT_CANCELED and no address.
        closeKeyboard();
        super.onBackPressed();
    }

    /**
     * Search for address results API endpoint.
     *
     * @param address Address
     */
    private void searchAddress(final String address) {

        // Results arrive in the callback and are paired with the query they answer; errors are
        // ignored, so the current suggestions stay in place.
        final SearchPlaces places = new SearchPlaces(this, "", new SearchPlaces.SearchPlacesCallback() {
            @Override
            public void onSuccess(List<AddressAutocomplete.GooglePlaceResult> results) {
                processAutoCompleteResults(address, results);
            }

            @Override
            public void onError(String msg) {
            }
        });
        // Runs the GOOGLE_LOCAL search type for the typed text.
        places.execute(SearchPlaces.SearchPlacesType.GOOGLE_LOCAL, address);
    }

    /**
     * Load autocomplete results into the adapter.
     *
     * @param query Query
     * @param addresses List of matching addresses
     */
    private void processAutoCompleteResults(String query, List<AddressAutocomplete.GooglePlaceResult> addresses) {

        // A null list changes nothing; an empty list replaces the address suggestions with none.
        if (addresses != null) {

            // Load addresses into adapter
            List<SearchAdapterItemWrapper> searchAdapterItemWrappers = new ArrayList<>();

            for (AddressAutocomplete.GooglePlaceResult address : addresses) {
                // Each result keeps its Google place id, which the click handler prefers over the
                // text for geocoding.
                searchAdapterItemWrappers.add(new SearchAdapterItemWrapper(address.address, address.googlePlaceId));
            }

            // Normally the adapter built in onCreate exists, and only its ALL data set is
            // replaced; otherwise a new adapter is built from these results and attached to the
            // list.
            if(addressSearchAdapter == null) {
                addressSearchAdapter = new SearchAutocompleteAdapter(this, searchAdapterItemWrappers, filterListener);
                suggestionsLV.setAdapter(addressSearchAdapter);
            }
            else {
                addressSearchAdapter.replaceData(ItemFilter.FilterType.ALL, searchAdapterItemWrappers);
            }
            ((ItemFilter)addressSearchAdapter.getFilter()).filter(query);

        }
    }

    /**
     * Show a message dialog.
     */
    private synchronized void showMessageDlg(String msg) {

        // The synchronized method and the flag together allow one error dialog at a time; for
        // example, if both the airport and the recent loads fail, only the first message is shown.
        if(!messageDlgStarted) {
            messageDlgStarted = true;
            new MessageDialog(this).show("Error", msg, new MessageDialog.Callback() {
                @Override
                public void onDismiss() {
                    messageDlgStarted = false;
                }
            });
        }
    }

    // Progress display is currently disabled
    private void showProgress(boolean inProgress, String caller) {
    }

    /**
     * Switches between the spinner and either the list or the no-results text; the list's adapter
     * must be set before this runs, since the hide branch reads its count.
     */
    class ShowProgressRunnable implements Runnable {

        private final boolean show;
        private final String caller;

        public ShowProgressRunnable(boolean show, String caller) {
            this.show = show;
            this.caller = caller;
        }

        @Override
        public void run() {
            if (show) {
                Logger.print(TAG, caller + " showing progress");
                // Showing progress hides both the list and the no-results text.
                AddressSearchActivity.this.suggestionsLV.setVisibility(View.GONE);
                AddressSearchActivity.this.progressBar.setVisibility(View.VISIBLE);
                AddressSearchActivity.this.noResultsFoundTV.setVisibility(View.GONE);
            } else {
                AddressSearchActivity.this.progressBar.setVisibility(View.GONE);
                Logger.print(TAG, "suggestionsLV size = " + suggestionsLV.getAdapter().getCount());
                // With zero items the no-results text replaces the list; otherwise the list is
                // shown and the text hidden.
                if (AddressSearchActivity.this.suggestionsLV.getAdapter().getCount() == 0) {
                    Logger.print(TAG, caller + " showing no results found");
                    AddressSearchActivity.this.suggestionsLV.setVisibility(View.GONE);
                    AddressSearchActivity.this.noResultsFoundTV.setVisibility(View.VISIBLE);
                } else {
                    Logger.print(TAG, caller + " showing list");
                    AddressSearchActivity.this.suggestionsLV.setVisibility(View.VISIBLE);
                    AddressSearchActivity.this.noResultsFoundTV.setVisibility(View.GONE);
                }
            }
        }
    }
}
