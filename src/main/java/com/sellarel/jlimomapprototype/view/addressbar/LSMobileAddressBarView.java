/*
 * Builds a vertical address bar for a reservation screen: a scrollable list of address items
 * (pick-up first, optional stops, drop-off last) followed by an action button, then an
 * autocomplete filter panel and a suggestion list. setState is the central state machine; it
 * decides which items are shown or editable, which right icon each item gets, when the suggestion
 * list appears, and what is reported to the MobileAddressBarListener. Typed text flows from
 * addressItemTextChangeCallback through doSearch to one of several lookups, each of which wraps
 * its results and loads them into SearchAutocompleteAdapter. A picked result comes back through
 * applyResult, which may run a polygon check and a verification step before writing the address
 * into the selected item and returning the bar to IN_ACTIVE or SHOW_ALL. The items list, the
 * selected and display items, the back-action address and the autocomplete logging counters are
 * shared by all of these paths.
 */
package com.sellarel.jlimomapprototype.view.addressbar;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.android.gms.maps.model.LatLng;
import com.sellarel.api.obj.geo.Address;
import com.sellarel.api.redis.entity.PlacesApi;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.adapter.autocomplete.ItemFilter;
import com.sellarel.jlimomapprototype.adapter.autocomplete.SearchAdapterItemWrapper;
import com.sellarel.jlimomapprototype.adapter.autocomplete.SearchAutocompleteAdapter;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.appdata.reservation.ReservationSummaryItemType;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.data.remote.JlimoApiService;
import com.sellarel.jlimomapprototype.data.remote.SellarelApiService;
import com.sellarel.jlimomapprototype.data.remote.WsjsonApiService;
import com.sellarel.jlimomapprototype.dialog.AirportInfoDialog.AirportInfoDialog;
import com.sellarel.jlimomapprototype.utils.AddressUtils;
import com.sellarel.jlimomapprototype.utils.AirportUtils;
import com.sellarel.jlimomapprototype.utils.AnalyticUtils;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.address.PlaceUtils;
import com.sellarel.jlimomapprototype.utils.google.AddressAutocomplete;
import com.sellarel.jlimomapprototype.utils.google.GeocoderTask;
import com.sellarel.jlimomapprototype.utils.google.SearchPlaces;
import com.sellarel.jlimomapprototype.view.IReservationOptionChangeView;
import com.sellarel.ws.obj.EventType;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.airport.Ws_AirportInfo;
import com.sellarel.ws.obj.airport.Ws_AirportInfoList;

import dagger.Lazy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;

import timber.log.Timber;


public class LSMobileAddressBarView extends LinearLayout implements ILSMobileAddressBarView, IReservationOptionChangeView {
    /**
     * Used by getViewHeight and init: each item is counted as 50dp tall plus a 2dp gap, and the
     * bar adds one more 2dp margin.
     */
    public static final int WS_ADDRESS_VIEW_ITEM_TOP_MARGIN_SIZE_IN_DP = 2;
    public static final int WS_ADDRESS_VIEW_ITEM_SIZE_IN_DP = 50;
    public static final String TAG = LSMobileAddressBarView.class.getName();
    /**
     * Item that receives the picked suggestion in applyResultInternal and whose type drives
     * back-button and right-icon logic.
     */
    private AddressItemView selectedItem;
    SearchAutocompleteAdapter searchAutoCompleteAdapter;
    private AutocompleteAddressViewFilterPanel filterView;
    private Paint smallCirclesForAddressViewItems;
    private Paint lineBetweenCircles;
    /**
     * Order matters everywhere: index 0 is the pick-up, the last entry is the drop-off once there
     * are two or more, and stops sit in between. The holder's child views follow the same order
     * with the action button after the drop-off.
     */
    private List<AddressItemView> addressViewItems;
    private LSByTheHourAddStopButton addressBarActionButton;
    /**
     * RESET is assigned directly before several setState calls so that setState's "state differs"
     * check passes and the full layout, icon and listener work runs even when the target state
     * equals the current one.
     */
    private ILSMobileAddressBarView.LSAddressBarState addressBarState;
    private ListView autoCompleteListView;
    private ScrollView wsAddressesScrollView;
    private LinearLayout wsAddressesHolder;
    private Location currentSearchLocation;
    /**
     * Compared with the current stop count (items minus two) to decide whether ADD_STOP is still
     * offered in SHOW_ALL.
     */
    private int maxStopsAmount = 2;
    private boolean isRoundTripAvailable = false;
    private Reservation.ReservationStatus reservationStatus = Reservation.ReservationStatus.NEW;
    String sessionId = null;
    /**
     * Item whose text mirrors the map position while searching; getCurrentItemType reads only this
     * field, not the fallback in getItemToDisplayCurrentSearch.
     */
    private AddressItemView itemToDisplayCurrentSearch = null;
    /**
     * Never null: setMobileAddressBarListener swaps null for the default listener, so calls into
     * it need no null check.
     */
    ILSMobileAddressBarView.MobileAddressBarListener mobileAddressBarListener = DEFAULT_EXTERNAL_AUTO_COMPLETE_LISTENER;
    /**
     * Bound to the thread that builds the view; all suggestion refreshes and list visibility
     * changes are posted here, and doSearch clears its queue.
     */
    private final Handler handler = new Handler();
    /**
     * Besides disabling every item, this flag blocks the action button's add-stop, by-the-hour,
     * open-stops and round-trip callbacks.
     */
    private boolean disableAddItems = false;
    private boolean useAutocompleteWebLogic = false;
    /**
     * keyStrokeCount through startLoggingDtm form one autocomplete logging session: cleanLogData
     * resets them when autocomplete editing starts, the search methods add to the counters, and
     * setState reports them when leaving autocomplete.
     */
    private int keyStrokeCount = 0;
    private int totalCharacterCount = 0;
    String logPlaceId = null;
    private String logAddress = null;
    private String logStreetNum = null;
    private long startLoggingDtm = 0;
    private ValueAnimator valueAnimator;
    private Ws_Address lastKnownAddress;
    /**
     * Address the item held before editing began, restored by the delete icon or the back button;
     * setState clears it whenever the bar leaves EDIT_ON_MAP and EDIT_WITH_AUTOCOMPLETE.
     */
    private Ws_Address addressKeeperForBackButtonActions;
    SellarelApiService sellarelApiService;
    Lazy<WsjsonApiService> lazyWsjsonApiService;
    UserDataSource userDataSource;
    /**
     * Passed as the boolean argument of hideAllItemsButEditable and
     * setAddressViewsToInActiveState, where true means hide() at once and false means
     * hideWithAnimation().
     */
    private static boolean SKIP_ANIMATION = true;
    private static boolean DO_NOT_SKIP_ANIMATION = !SKIP_ANIMATION;
    private static String PU_CIRCLE_COLOR = "#4caf50";
    private static String DO_CIRCLE_COLOR = "#0080ea";
    private static String STOP_CIRCLE_COLOR = "#ffeb3b";
    /**
     * Field initializers run after the LinearLayout constructor, so getContext() already returns
     * the context here.
     */
    PlacesApi placesApi = PlaceUtils.getPlaceApi(AppState.getInitParameters(getContext()).getPlacesOrder());
    private AdapterView.OnItemClickListener autoCompleteOnItemClickListener = new AddressSuggestionClickListener(this);
    private SearchAutocompleteAdapter.FilterListener filterListener = new SearchAutocompleteAdapter.FilterListener() {
        @Override
        public void onFiltered() {

        }
    };
    /**
     * Receives text, focus and right-icon events from every AddressItemView made by
     * createAddressItem.
     */
    private AddressItemView.LSAddressItemTextChange addressItemTextChangeCallback = new AddressItemView.LSAddressItemTextChange() {

        @Override
        public void onTextInAddressBarChange(final AddressItemView addressBarItemView, final String latestSearchString) {
            // The filter type is read defensively; if the adapter's filter is not an ItemFilter
            // the type stays null, which the next test treats as permission to search.
            ItemFilter.FilterType filterType = null;
            try {
                filterType = ((ItemFilter) searchAutoCompleteAdapter.getFilter()).getFilterType();
            } catch (Throwable e) {
            }
            // A full search runs only while editing with autocomplete and when the text has at
            // least three characters, the airport tab is active, or the filter type is unknown.
            // Otherwise, for example "ab" on the ALL tab, the text goes to getAirports, which for
            // under three characters lists airports near the current location.
            if ((getState() == LSAddressBarState.EDIT_WITH_AUTOCOMPLETE) && null != latestSearchString && (latestSearchString.length() >= 3 || filterType == ItemFilter.FilterType.AIRPORT || filterType == null)) {
                doSearch(addressBarItemView, latestSearchString);
            } else {
                // Posted so the airport lookup runs after the current text-change event has
                // finished.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getAirports(latestSearchString);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        @Override
        public void onStartEditingAddressBar(AddressItemView addressItemView) {
            // Each new edit starts on the ALL tab, so a previously chosen airport tab does not
            // carry over.
            if (filterView != null && filterView.getFilterType() != ItemFilter.FilterType.ALL) {
                filterView.setFilterType(ItemFilter.FilterType.ALL);
            }
            setState(LSAddressBarState.EDIT_WITH_AUTOCOMPLETE, addressItemView);
            setSelectedItem(addressItemView);
        }

        @Override
        public void onTextStopEditingInAddressBar(AddressItemView addressItemView) {
            // Hides the soft keyboard for the selected item's text field, then hides the
            // suggestion list and filter panel.
            if (getSelectedItem() != null && getSelectedItem().getTextEditView() != null) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getSelectedItem().getTextEditView().getWindowToken(), 0);
            }
            setAutocompleteActivated(false);
        }

        @Override
        public void onRightIconButtonPressed(AddressItemView addressItemView, boolean longClick) {
            // Throws if the view is null, so the switch below can dereference it.
            assertNull(addressItemView);
            switch (addressItemView.getRightIconType()) {
                case DELETE_ICON: {
                    // When a real (not as-directed) earlier address was saved, delete acts as
                    // undo: the old address is put back and editing ends.
                    if ((addressKeeperForBackButtonActions != null) && (!addressKeeperForBackButtonActions.isAsDirected())) {
                        addressItemView.setAddress(addressKeeperForBackButtonActions, true);
                        setState(LSAddressBarState.IN_ACTIVE, addressItemView);
                    } else {
                        switch (addressItemView.getType()) {
                            case PICK_UP_ADDRESS_ITEM: {
                                // Deleting the pick-up only has an effect when it is the sole
                                // item; it then returns to picking on the map.
                                if (addressViewItems.size() == 1) {
                                    setState(LSAddressBarState.EDIT_ON_MAP, addressItemView);
                                }
                                break;
                            }
                            case DROP_OFF_ADDRESS_ITEM: {
                                // A by-the-hour drop-off first cancels that mode through the
                                // listener, then the drop-off is replaced by a new
                                // Ws_Address(true) and the bar is forced back to IN_ACTIVE via
                                // RESET.
                                if (addressItemView.getAddress() != null && addressItemView.getAddress().isBthAddress()) {
                                    mobileAddressBarListener.cancelByHourMode();
                                }
                                setDropOffAddress(new Ws_Address(true));
                                addressBarState = LSAddressBarState.RESET;
                                setState(LSAddressBarState.IN_ACTIVE, null);
                            }
                            break;
                            case STOP_ADDRESS_ITEM: {


                                // The stop leaves the list at once but its view stays in the
                                // holder, hidden by animation; the remaining count then picks
                                // IN_ACTIVE (two or fewer addresses) or SHOW_ALL.
                                addressViewItems.remove(addressItemView);
                                addressItemView.hideWithAnimation();
                                addressBarState = LSAddressBarState.RESET;
                                if (getAddresses().size() <= 2) {
                                    setState(LSAddressBarState.IN_ACTIVE, null);
                                } else {
                                    setState(LSAddressBarState.SHOW_ALL, null);
                                }

                            }
                        }
                    }
                    break;
                }
                case AIRPORT_ICON: {
                    // The airport icon opens autocomplete for this item and switches the
                    // suggestions to the airport tab.
                    setState(LSAddressBarState.EDIT_WITH_AUTOCOMPLETE, addressItemView);
                    filterView.setFilterType(ItemFilter.FilterType.AIRPORT);
                    break;
                }
                default: {
                }
            }
        }
    };
    /**
     * Shared click handler for address items and their child views. The action button is ignored
     * here because its own listener handles it; a click on a child is resolved to its parent
     * AddressItemView.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!v.equals(getAddressBarActionButton())) {
                AddressItemView addressItemView = null;
                if (v instanceof AddressItemView) {
                    addressItemView = (AddressItemView) v;
                } else if (v.getParent() != null && v.getParent() instanceof AddressItemView) {
                    addressItemView = (AddressItemView) v.getParent();
                }
                if (addressItemView != null && addressItemView.isEnabled()) {
                    // From map editing, a click switches to text search. From a resting state, an
                    // init flag chooses map or text editing first, and the map choice also
                    // notifies the listener.
                    if (getState() == LSAddressBarState.EDIT_ON_MAP) {
                        setState(LSAddressBarState.EDIT_WITH_AUTOCOMPLETE, addressItemView);
                    } else if (getState() == LSAddressBarState.IN_ACTIVE || getState() == LSAddressBarState.SHOW_ALL) {
                        setState(AppState.getInitParameters(getContext()).isMobileShowMapFirstForDropOff() ? LSAddressBarState.EDIT_ON_MAP : LSAddressBarState.EDIT_WITH_AUTOCOMPLETE, addressItemView);
                        if (AppState.getInitParameters(getContext()).isMobileShowMapFirstForDropOff()) {
                            mobileAddressBarListener.onDoMapClicked();
                        }
                    }
                }
            }
        }
    };
    /**
     * Raw results of the most recent processAutoCompleteResults call; cleared at the start of
     * every call.
     */
    List<AddressAutocomplete.GooglePlaceResult> mostRecentGoogleAddresses = new ArrayList<>();

    /**
     * Both constructors run init, which builds all child views and puts the bar into EDIT_ON_MAP
     * on the pick-up item.
     */
    public LSMobileAddressBarView(Context context) {
        super(context);
        init();
    }

    public LSMobileAddressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Creates the action button once, appends it after the current last child (the drop-off) and
     * leaves it hidden; every call then recomputes the button mode for the current state and
     * items.
     */
    private void createAddItemAndToggleButtons() {
        if (getAddressBarActionButton() == null) {
            setAddressBarActionButton(new LSByTheHourAddStopButton(getContext()));
            getAddressBarActionButton().setRoundTripAllowed(isRoundTripAvailable);

            getAddressBarActionButton().setOnClickListener(onClickListener);
            getAddressBarActionButton().setListener(new LSByTheHourAddStopButton.LSByTheHourAddStopButtonListener() {
                @Override
                public void onActionButtonClicked(LSByTheHourAddStopButton.LSAddressBarButtonMode addressBarButtonMode) {
                    if (!disableAddItems) {
                        switch (addressBarButtonMode) {
                            case ADD_STOP:
                                // A stop can only be added from a resting state; the new empty
                                // stop is inserted before the drop-off and immediately opened for
                                // text search.
                                if (getState() == LSAddressBarState.SHOW_ALL || getState() == LSAddressBarState.IN_ACTIVE) {
                                    AddressItemView addressItemView = addStopAddress(null, 0);
                                    addressBarState = LSAddressBarState.IN_ACTIVE;
                                    setState(LSAddressBarState.EDIT_WITH_AUTOCOMPLETE, addressItemView);
                                }
                                break;
                            case BY_THE_HOUR:
                                mobileAddressBarListener.openByHourDialog();
                                break;
                            case OPEN_STOPS:
                                setState(LSAddressBarState.SHOW_ALL, null);
                                break;
                        }

                    }
                }

                @Override
                public void onRoundTripClicked(boolean roundTripFlag) {
                    if (!disableAddItems) {
                        mobileAddressBarListener.onRoundTripChecked(roundTripFlag);
                    }
                }
            });
            wsAddressesHolder.addView(getAddressBarActionButton());
            getAddressBarActionButton().setVisibility(View.GONE);
        }
        setAddressBarActionButtonMode();
    }

    /**
     * Converts the last location given to setLatestSearchLocation into a LatLng, or null if none
     * was set.
     */
    private LatLng getLatestSearchLocation() {
        if (currentSearchLocation != null) {
            return new LatLng(currentSearchLocation.getLatitude(), currentSearchLocation.getLongitude());
        }
        return null;
    }

    private LSByTheHourAddStopButton getAddressBarActionButton() {
        return addressBarActionButton;
    }

    private void setAddressBarActionButton(LSByTheHourAddStopButton addressBarActionButton) {
        this.addressBarActionButton = addressBarActionButton;
    }

    public Ws_Address getLastKnownAddress() {
        return lastKnownAddress;
    }

    public void setLastKnownAddress(Ws_Address lastKnownAddress) {
        this.lastKnownAddress = lastKnownAddress;
    }

    /**
     * Acts only on a status change. Once a driver is sought or assigned, the pick-up item is
     * disabled; cancelled or finished reservations disable every item and the action button. No
     * branch re-enables items.
     */
    private void setReservationStatus(Reservation.ReservationStatus reservationStatus) {
        if (this.reservationStatus != reservationStatus) {
            this.reservationStatus = reservationStatus;
            switch (this.reservationStatus) {
                case CAR_ASSIGNED:
                case ON_LOCATION:
                case PICKED_UP:
                case LOOKING_FOR_A_DRIVER:
                    if (addressViewItems != null && addressViewItems.size() >= 1) {
                        addressViewItems.get(0).setEnabled(false);
                    }
                    break;
                case CANCELLED:
                case DROPPED_OFF:
                    disableAllItems(true);
                    break;
                default:
                    break;
            }
        }
    }

    private Reservation.ReservationStatus getReservationStatus() {
        return reservationStatus;
    }

    public LSAddressBarState getState() {
        return addressBarState;
    }


    /**
     * Entering text search on a by-the-hour address opens the by-the-hour dialog instead and
     * leaves the state unchanged. Setting the same state again does nothing.
     */
    private void setState(final LSAddressBarState state, final AddressItemView addressItemView, boolean saveAnimation) {
        if (state == LSAddressBarState.EDIT_WITH_AUTOCOMPLETE && null != addressItemView && null != addressItemView.getAddress() && addressItemView.getAddress().isBthAddress()) {
            mobileAddressBarListener.openByHourDialog();
            return;
        }

        if (this.addressBarState != state) {
            // Runs before the new state is stored, but the delayed show in
            // setAutocompleteActivated re-checks addressBarState when it fires, so it sees the new
            // value.
            setAutocompleteActivated(state == LSAddressBarState.EDIT_WITH_AUTOCOMPLETE);
            addressBarState = state;
            switch (this.addressBarState) {
                case SHOW_ALL:
                    setAddressBarActionButtonMode();
                    setAddressViewsToShowAllState();
                    setAllViewsNotEditable();

                    break;
                case IN_ACTIVE:
                    setAddressViewsToInActiveState(DO_NOT_SKIP_ANIMATION);
                    setAddressBarActionButtonMode();
                    setAllViewsNotEditable();
                    break;
                case EDIT_ON_MAP:
                    setAllViewsNotEditable();
                    hideAllItemsButEditable(addressItemView, DO_NOT_SKIP_ANIMATION);
                    setItemToDisplayCurrentSearch(addressItemView);
                    setSelectedItem(addressItemView);
                    // Null or as-directed addresses are cleared so the item shows its hint while
                    // the user picks.
                    if (addressItemView.getAddress() == null || addressItemView.getAddress().isAsDirected()) {
                        addressItemView.setAddress(null, true);
                    }
                    if (getAddressBarActionButton() != null) {
                        getAddressBarActionButton().hideWithAnimation();
                    }

                    break;
                case EDIT_WITH_AUTOCOMPLETE:
                    if (addressItemView != null) {
                        if (addressItemView.getAddress() != null) {
                            // The previous address is kept for undo only when more than the lone
                            // pick-up exists, so a first pick-up is never restored by back.
                            if (addressViewItems.size() > 1) {
                                addressKeeperForBackButtonActions = addressItemView.getAddress();
                            }
                        }
                        if (addressItemView.getAddress() == null || addressItemView.getAddress().isAsDirected()) {
                            addressItemView.setAddress(null, true);
                        }
                        hideAllItemsButEditable(addressItemView, SKIP_ANIMATION);
                        setItemToDisplayCurrentSearch(addressItemView);
                        setSelectedItem(addressItemView);
                        addressItemView.setEditable();
                        if (getAddressBarActionButton() != null) {
                            getAddressBarActionButton().hideWithAnimation();
                        }
                        if (useAutocompleteWebLogic) {
                            mobileAddressBarListener.onAutocompleteSelected();
                        }
                    }
                    break;
            }
            // Outside the two editing states there is nothing to undo, so the saved address is
            // dropped.
            if (!(this.addressBarState == LSAddressBarState.EDIT_ON_MAP || this.addressBarState == LSAddressBarState.EDIT_WITH_AUTOCOMPLETE)) {
                addressKeeperForBackButtonActions = null;
            }


            // Right icons depend on the state and the selected item, so each item is refreshed
            // after every change.
            if (addressViewItems != null) {
                for (int i = 0; i < addressViewItems.size(); i++) {
                    setRightIconForAddressBarItem(addressViewItems.get(i));
                }
            }

            // With saveAnimation true the listener is not told and no logging happens. SHOW_ALL is
            // reported as IN_ACTIVE. Entering text search starts a fresh logging session; leaving
            // it after at least one counted search reports the session and then resets it.
            if (!saveAnimation) {
                mobileAddressBarListener.onStateChanged(this.addressBarState == LSAddressBarState.SHOW_ALL ? LSAddressBarState.IN_ACTIVE : this.addressBarState);

                if (this.addressBarState == LSAddressBarState.EDIT_WITH_AUTOCOMPLETE) {
                    cleanLogData();
                } else if (keyStrokeCount > 0) {
                    try {
                        mobileAddressBarListener.logAutocompleteEvent(sessionId, keyStrokeCount, totalCharacterCount, startLoggingDtm, logAddress, logPlaceId, logStreetNum);
                        cleanLogData();
                    } catch (Throwable e) {
                        Logger.print(TAG, "can not log autocomplete event");
                    }
                }
            }
        }
    }


    /**
     * Starts a new logging session: the fresh UUID is also the session id passed to GeocoderTask
     * and SearchPlaces, and the timestamp marks its start.
     */
    private void cleanLogData() {
        startLoggingDtm = System.currentTimeMillis();
        sessionId = UUID.randomUUID().toString();
        keyStrokeCount = 0;
        totalCharacterCount = 0;
        logAddress = null;
        logStreetNum = null;
        logPlaceId = null;
    }

    @Override
    public void setState(final LSAddressBarState addressBarState, final AddressItemView addressItemView) {
        setState(addressBarState, addressItemView, false);
    }

    /**
     * Only items already in the bar are accepted; editing starts as if the user had clicked the
     * item.
     */
    @Override
    public void startEditingAddressBarItem(AddressItemView itemView) {
        if (addressViewItems != null && addressViewItems.size() > 0 && itemView != null && addressViewItems.contains(itemView)) {
            onClickListener.onClick(itemView);
        }
    }

    /**
     * The saved address is only offered while picking on the map; in any other state this returns
     * null.
     */
    @Override
    public Ws_Address getSavedItemForBackAction() {
        if (getState() != LSAddressBarState.EDIT_ON_MAP) {
            return null;
        }

        return addressKeeperForBackButtonActions;
    }

    @Override
    public void setAllViewsNotEditable() {
        if (addressViewItems != null) {
            for (AddressItemView addressItemView : addressViewItems) {
                addressItemView.setNotEditable();
            }
        }
    }

    @Override
    public void disableAllItems(boolean disable) {
        // Acts only when the flag changes; the action button is toggled only when the items list
        // exists.
        if (disable != disableAddItems) {
            disableAddItems = disable;
            if (addressViewItems != null) {
                for (AddressItemView addressItemView : addressViewItems) {
                    addressItemView.setEnabled(!disable);
                }
                if (getAddressBarActionButton() != null) {
                    getAddressBarActionButton().setEnabled(!disable);
                }
            }
        }
    }

    @Override
    public AddressItemView.AddressItemType getAddressTypeOfCurrentSearchItem() {
        return selectedItem != null ? selectedItem.getType() : null;
    }

    /**
     * Chooses the action button mode. Throws if the items list is null. Hidden while editing or
     * with only a pick-up. With two items: as-directed drop-off plus by-the-hour enabled and a NEW
     * reservation shows BY_THE_HOUR; a real, non-by-the-hour drop-off with stops allowed shows
     * ADD_STOP. With three or more: IN_ACTIVE shows OPEN_STOPS with the stop count, and SHOW_ALL
     * shows ADD_STOP while stops are below maxStopsAmount. Example: maxStopsAmount 2 and four
     * items means 2 > 2 is false, so the button hides.
     */
    private void setAddressBarActionButtonMode() {
        assertNull(addressViewItems);
        if (getAddressBarActionButton() != null) {

            if (getState() == LSAddressBarState.EDIT_ON_MAP || getState() == LSAddressBarState.EDIT_WITH_AUTOCOMPLETE) {
                getAddressBarActionButton().hide();
            } else {
                int stopsAmount = 0;
                for (AddressItemView addressItemView : addressViewItems) {
                    if (addressItemView.getType() == AddressItemView.AddressItemType.STOP_ADDRESS_ITEM) {
                        stopsAmount++;
                    }
                }
                if (addressViewItems.size() == 1) {
                    getAddressBarActionButton().hide();
                } else if (addressViewItems.size() == 2) {
                    Ws_Address address = addressViewItems.get(addressViewItems.size() - 1).getAddress();
                    if (address != null) {
                        if (address.isAsDirected() && AppState.getInitParameters(getContext()).isBTHEnabled() && getReservationStatus() == Reservation.ReservationStatus.NEW) {
                            getAddressBarActionButton().showWithAnimation(LSByTheHourAddStopButton.LSAddressBarButtonMode.BY_THE_HOUR, 0);
                        } else if (!address.isAsDirected() && !address.isBthAddress() && AppState.getInitParameters(getContext()).getMaxStops() > 0) {
                            getAddressBarActionButton().showWithAnimation(LSByTheHourAddStopButton.LSAddressBarButtonMode.ADD_STOP, 0);
                        } else {
                            getAddressBarActionButton().hideWithAnimation();
                        }
                    } else {
                        getAddressBarActionButton().hideWithAnimation();
                    }
                } else if (addressViewItems.size() > 2) {
                    if (getState() == LSAddressBarState.IN_ACTIVE) {
                        getAddressBarActionButton().showWithAnimation(LSByTheHourAddStopButton.LSAddressBarButtonMode.OPEN_STOPS, stopsAmount);
                    } else if (getState() == LSAddressBarState.SHOW_ALL) {
                        if (maxStopsAmount > addressViewItems.size() - 2 && AppState.getInitParameters(getContext()).getMaxStops() > 0) {
                            getAddressBarActionButton().showWithAnimation(LSByTheHourAddStopButton.LSAddressBarButtonMode.ADD_STOP, 0);
                        } else {
                            getAddressBarActionButton().hideWithAnimation();
                        }
                    } else {
                        getAddressBarActionButton().hideWithAnimation();
                    }
                }
            }
        }
    }

    @Override
    public AddressItemView getSelectedItem() {
        return selectedItem;
    }

    /**
     * Falls back when no display item was set: a lone pick-up, else the drop-off for two items,
     * else the last stop (size minus two), for example index 2 of four items.
     */
    public AddressItemView getItemToDisplayCurrentSearch() {
        if (itemToDisplayCurrentSearch != null) {
            return itemToDisplayCurrentSearch;
        }

        if (addressViewItems != null) {
            if (addressViewItems.size() == 1) {
                return addressViewItems.get(0);
            } else if (addressViewItems.size() == 2) {
                return addressViewItems.get(1);
            } else if (addressViewItems.size() > 2) {
                return addressViewItems.get(addressViewItems.size() - 2);
            }
        }
        return itemToDisplayCurrentSearch;

    }

    public void setItemToDisplayCurrentSearch(AddressItemView itemToDisplayCurrentSearch) {
        this.itemToDisplayCurrentSearch = itemToDisplayCurrentSearch;
    }

    public void setSelectedItem(AddressItemView selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * Replaces the RECENT bucket, clearing it when the list is null or empty, then re-filters with
     * an empty query on the handler so all recent entries show.
     */
    private void setAddressesForAutoComplete(List<Ws_Address> addresses) {
        final List<SearchAdapterItemWrapper> wrappers = new ArrayList<>();
        if (addresses != null && !addresses.isEmpty()) {
            for (Ws_Address address : addresses) {
                wrappers.add(new SearchAdapterItemWrapper(address));
            }
        }
        searchAutoCompleteAdapter.replaceData(ItemFilter.FilterType.RECENT, wrappers);
        handler.post(new Runnable() {
            @Override
            public void run() {
                searchAutoCompleteAdapter.getFilter().filter("");
                searchAutoCompleteAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Same as the recent-address path but for the AIRPORT bucket.
     */
    private void setAirportsForAutocomplete(List<Ws_AirportInfo> airports) {
        final List<SearchAdapterItemWrapper> wrappers = new ArrayList<>();
        if (airports != null && !airports.isEmpty()) {
            for (Ws_AirportInfo airport : airports) {
                wrappers.add(new SearchAdapterItemWrapper(airport));
            }
        }
        searchAutoCompleteAdapter.replaceData(ItemFilter.FilterType.AIRPORT, wrappers);
        handler.post(new Runnable() {
            @Override
            public void run() {
                searchAutoCompleteAdapter.getFilter().filter("");
                searchAutoCompleteAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Skips when the list already has the wanted visibility. Showing waits 350 ms and is abandoned
     * if the bar has left EDIT_WITH_AUTOCOMPLETE by then; hiding is posted with no delay and hides
     * the list and filter panel together.
     */
    private void setAutocompleteActivated(boolean activated) {
        if (autoCompleteListView == null) {
            return;
        }

        if (activated && autoCompleteListView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!activated && autoCompleteListView.getVisibility() == View.GONE) {
            return;
        }

        if (activated) {
            handler.postDelayed(() -> {
                if (addressBarState != LSAddressBarState.EDIT_WITH_AUTOCOMPLETE) {
                    return;
                }
                filterView.setVisibility(View.VISIBLE);
                autoCompleteListView.setVisibility(View.VISIBLE);
                if (autoCompleteListView != null) {
                    autoCompleteListView.smoothScrollToPosition(0);
                }
            }, 350);
        } else {
            handler.postDelayed(() -> {
                autoCompleteListView.setVisibility(View.GONE);
                filterView.setVisibility(View.GONE);
            }, 0);
        }
    }

    /**
     * Child order is the scrolling address holder, then the filter panel, then the suggestion
     * list; all later show and hide logic assumes these exist.
     */
    private void init() {
        setWillNotDraw(false);
        setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 500);
        params.rightMargin = (int) DisplayUtils.dp2pixel(getContext(), 8);
        params.leftMargin = (int) DisplayUtils.dp2pixel(getContext(), 8);
        // getTopMargin already returns pixels, and that value is converted again here.
        params.topMargin = (int) DisplayUtils.dp2pixel(getContext(), getTopMargin());
        params.bottomMargin = (int) DisplayUtils.dp2pixel(getContext(), WS_ADDRESS_VIEW_ITEM_TOP_MARGIN_SIZE_IN_DP);
        this.setLayoutParams(params);

        wsAddressesScrollView = new ScrollView(getContext());
        LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        wsAddressesScrollView.setLayoutParams(scrollViewParams);
        this.addView(wsAddressesScrollView);
        // createWsAddressesView calls setState before filterView and autoCompleteListView exist;
        // setAutocompleteActivated returns early on the null list, so this order does not fail.
        wsAddressesScrollView.addView(createWsAddressesView());

        filterView = new AutocompleteAddressViewFilterPanel(getContext());
        filterView.setCallback(new AutocompleteAddressViewFilterPanel.FilterAddressAutocompleteViewInterface() {


            @Override
            public void onAutocompleteFilterTypePicked(ItemFilter.FilterType type) {
                // Choosing the airport tab logs an analytics event and clears the display item's
                // text, which requires that item to be set.
                if (type == ItemFilter.FilterType.AIRPORT) {
                    if (getContext() != null) {
                        AnalyticUtils.logEvent(getContext(), EventType.SELECT_AIRPORT_TAB);
                    }
                    itemToDisplayCurrentSearch.getTextEditView().setText("");
                }
                ((ItemFilter) searchAutoCompleteAdapter.getFilter()).setFilterType(type);
                ((ItemFilter) searchAutoCompleteAdapter.getFilter()).filter("");
                searchAutoCompleteAdapter.notifyDataSetChanged();
                if (autoCompleteListView != null) {
                    autoCompleteListView.smoothScrollToPosition(0);
                }
            }

            @Override
            public void openMapClicked() {
                // The map tab moves the selected item to map editing; for a drop-off the listener
                // is also told that the map was chosen.
                if (getSelectedItem() != null) {
                    if (getContext() != null) {
                        AnalyticUtils.logEvent(getContext(), EventType.SELECT_MAP_TAB);
                    }
                    setState(LSAddressBarState.EDIT_ON_MAP, getSelectedItem());
                    if (getCurrentItemType() == AddressItemView.AddressItemType.DROP_OFF_ADDRESS_ITEM) {
                        mobileAddressBarListener.onDoMapClicked();
                    }

                }
            }
        });
        this.addView(filterView);
        filterView.setVisibility(View.GONE);

        autoCompleteListView = new ListView(getContext());
        DisplayUtils.getDisplaySize(getContext());
        LinearLayout.LayoutParams p = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int margin = (int) DisplayUtils.dp2pixel(getContext(), 8);
        // List height is half the screen height minus 50dp, the top margin and the filter panel
        // height, all in pixels. Example at 3x density: 960 minus 150, minus 189 for the 63dp
        // phone margin, minus the panel height.
        p.height = (int) ((float) DisplayUtils.getDisplaySize(getContext()).y / 2) - (int) DisplayUtils.dp2pixel(getContext(), 50) - getTopMargin() - (int) DisplayUtils.dp2pixel(getContext(), AutocompleteAddressViewFilterPanel.FILTER_VIEW_HEIGHT);
        p.setMargins(margin, margin, margin, 0);
        autoCompleteListView.setLayoutParams(p);
        autoCompleteListView.setBackgroundResource(R.drawable.address_bar_border_radius_shape);

        autoCompleteListView.setVisibility(View.GONE);
        autoCompleteListView.setOnItemClickListener(autoCompleteOnItemClickListener);
        this.addView(autoCompleteListView);
        // The adapter starts empty; its buckets are later filled by replaceData calls from each
        // lookup.
        if (searchAutoCompleteAdapter == null) {
            searchAutoCompleteAdapter = new SearchAutocompleteAdapter(getContext(), new ArrayList<SearchAdapterItemWrapper>(), filterListener);
        }
        autoCompleteListView.setAdapter(searchAutoCompleteAdapter);
        // Paints for the coloured item circles and the connecting line drawn by the address
        // holder.
        smallCirclesForAddressViewItems = new Paint();
        smallCirclesForAddressViewItems.setColor(Color.parseColor(PU_CIRCLE_COLOR));
        smallCirclesForAddressViewItems.setStrokeWidth(3);
        smallCirclesForAddressViewItems.setStyle(Paint.Style.FILL_AND_STROKE);
        lineBetweenCircles = new Paint();
        lineBetweenCircles.setColor(Color.parseColor("#000000"));
        lineBetweenCircles.setStrokeWidth(3);
        lineBetweenCircles.setStyle(Paint.Style.STROKE);
    }

    /**
     * Result of geocoding a batch of place results: onError may fire once per failed place,
     * followed by one onSuccess with the addresses that resolved.
     */
    public interface GetAllAddressesFromGoogleGeocoderCallback {
        void onSuccess(List<Ws_Address> wsAddresses);

        void onError(String error);
    }


    /**
     * Starts the sequential geocoding at index 0 with an empty result list; googlePlaces must not
     * be empty, because the first get would fail.
     */
    final void getAllAddressesFromGoogleGeocoder(List<AddressAutocomplete.GooglePlaceResult> googlePlaces, GetAllAddressesFromGoogleGeocoderCallback callback) {
        getAllAddressesFromGoogleGeocoder(new ArrayList<Ws_Address>(), googlePlaces, 0, callback);
    }


    /**
     * Geocodes one place, then recurses from its callback to the next index, so only one request
     * runs at a time. Example with three places: index 0, 1 and 2 run in turn, and onSuccess fires
     * after index 2. If the context is gone, processing stops without any callback.
     */
    private void getAllAddressesFromGoogleGeocoder(final List<Ws_Address> wsAddresses,
                                                   final List<AddressAutocomplete.GooglePlaceResult> googlePlaces,
                                                   final int nextToProcess,
                                                   final GetAllAddressesFromGoogleGeocoderCallback callback) {
        if (getContext() == null) {
            return;
        }
        final AddressAutocomplete.GooglePlaceResult googlePlace = googlePlaces.get(nextToProcess);
        // A place id is preferred; without one the plain address string is geocoded.
        GeocoderTask.GeocoderType gtype = googlePlace.googlePlaceId != null ? GeocoderTask.GeocoderType.BY_PLACEID : GeocoderTask.GeocoderType.BY_STR;
        String gParam = googlePlace.googlePlaceId != null ? googlePlace.googlePlaceId : googlePlace.address;
        GeocoderTask geocoderTask = new GeocoderTask(getContext(), gParam, gtype, sessionId, new GeocoderTask.Callback() {
            @Override
            public void onSuccess(Ws_Address result) {
                wsAddresses.add(result);
                nexAddress();
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
                nexAddress();
            }

            private void nexAddress() {
                // After a failure the chain still moves on, so a failing place is skipped rather
                // than ending the batch.
                if (googlePlaces.size() - 1 == nextToProcess) {
                    callback.onSuccess(wsAddresses);
                } else if (googlePlaces.size() - 1 > nextToProcess) {
                    getAllAddressesFromGoogleGeocoder(wsAddresses, googlePlaces, nextToProcess + 1, callback);
                }
            }
        });
        geocoderTask.execute();
    }


    /**
     * Tags the address with the airport code. When flight details are needed, a dialog collects
     * them; meet-and-greet is offered only if enabled and the airport allows inside pickup.
     * Nothing is applied if the dialog reports unset fields.
     */
    final void airportOnSuccess(Ws_AirportInfo airport, Ws_Address airportAsAddress, boolean needToCatchAirportFlightNumberFromUser) {
        if (airportAsAddress != null && getContext() != null) {
            airportAsAddress.setAirport(airport.getCode());
            if (needToCatchAirportFlightNumberFromUser) {
                new AirportInfoDialog(getContext()).show(airportAsAddress, getReservationDateTime(), AppState.getInitParameters(getContext()).isMeetAndGreetEnabled() && !airport.isNoInsidePickup(), new AirportInfoDialog.Callback() {
                    @Override
                    public void onOk(Ws_Address airportAsAddress) {
                        applyResult(airportAsAddress);
                    }

                    @Override
                    public void onAirportFieldsNotSet() {

                    }
                });
            } else {
                applyResult(airportAsAddress);
            }

        }
    }

    private Date getReservationDateTime() {
        return mobileAddressBarListener.getReservationDateTime();
    }


    /**
     * Second step of applying a result: when address matching is on, the address is verified
     * first. The verified address is used on success; on error or exception the original is
     * applied instead, and progress is hidden on every path.
     */
    private void applyResultInt(final Ws_Address wsAddress) {
        if (AppState.getInitParameters(getContext()).isMatchAddressInJlimo()) {
            try {
                showExternalProgress(true);

                AddressUtils.verifyAddressThroughJlimo(wsAddress, new AddressUtils.VerifyAddressThroughJlimoCallback() {
                    @Override
                    public void onSuccess(Ws_Address wsAddress) {
                        showExternalProgress(false);
                        applyResultInternal(wsAddress);
                    }

                    @Override
                    public void onError(String error) {
                        showExternalProgress(false);
                        applyResultInternal(wsAddress);
                        Logger.print(LSMobileAddressBarView.TAG, "Couldn't verify address through jlimo " + error);
                    }
                });
            } catch (Exception e) {
                showExternalProgress(false);
                applyResultInternal(wsAddress);
                e.printStackTrace();
            }
        } else {
            applyResultInternal(wsAddress);

        }


    }

    @Override
    public void pushAddressFromExternalAutocomplete(Ws_Address wsAddr) {
        if (useAutocompleteWebLogic) {
            applyResult(wsAddr);
        }
    }

    /**
     * Entry point for a picked address: optional polygon check, then applyResultInt, then
     * applyResultInternal, each step passing on the possibly replaced address.
     */
    final void applyResult(final Ws_Address wsAddress) {
        if (AppState.getInitParameters(getContext()).isCheckLocationPolygonsOnAutocomplete()) {
            AddressUtils.getAddressFromInternalResources(getContext(), wsAddress, new AddressUtils.AddressFromInternalResourcesListener() {
                @Override
                public void onContinue(Ws_Address wsAddress) {
                    applyResultInt(wsAddress);
                }
            });
        } else {
            applyResultInt(wsAddress);
        }
    }

    /**
     * Final step: writes the address into the selected item and, if that item is the last one,
     * makes it the display item. The address count then returns the bar to IN_ACTIVE (two or
     * fewer) or SHOW_ALL, and the type of the display item picks the analytics event.
     */
    private void applyResultInternal(Ws_Address wsAddress) {
        if (wsAddress != null && getSelectedItem() != null) {
            getSelectedItem().setNotEditable();
            getSelectedItem().setAddress(wsAddress, true);
        }
        if (getState() == LSAddressBarState.EDIT_ON_MAP || getState() == LSAddressBarState.EDIT_WITH_AUTOCOMPLETE) {
            if (addressViewItems != null && addressViewItems.size() >= 2 && getSelectedItem().equals(addressViewItems.get(addressViewItems.size() - 1))) {
                setItemToDisplayCurrentSearch(addressViewItems.get(addressViewItems.size() - 1));
            }
        }

        showExternalProgress(false);

        // In external web autocomplete mode the stored state is set to EDIT_WITH_AUTOCOMPLETE so
        // the setState call below counts as a change and reports the autocomplete log.
        if (useAutocompleteWebLogic) {
            addressBarState = LSAddressBarState.EDIT_WITH_AUTOCOMPLETE;
        }
        try {
            // A null address makes the getter throw; then logStreetNum is cleared and logAddress
            // keeps its earlier value.
            logStreetNum = wsAddress.getBuildingStreet();
            logAddress = wsAddress.getAddress();
        } catch (Throwable e) {
            logStreetNum = null;
        }

        if (getAddresses() != null) {
            if (getAddresses().size() <= 2) {
                setState(LSAddressBarState.IN_ACTIVE, null);
            } else {
                setState(LSAddressBarState.SHOW_ALL, null);
            }
        }
        HashMap<String, String> eventParams = new HashMap<>();
        if (wsAddress != null && wsAddress.getAddress() != null) {
            eventParams.put(AnalyticUtils.ADDRESS_KEY, wsAddress.getAddress());
        }
        switch (getCurrentItemType()) {
            case DROP_OFF_ADDRESS_ITEM:
                if (getContext() != null) {
                    AnalyticUtils.logEvent(getContext(), EventType.SET_DROP_OFF, eventParams);
                }
                break;
            case PICK_UP_ADDRESS_ITEM:
                if (getContext() != null) {
                    AnalyticUtils.logEvent(getContext(), EventType.SET_PICK_UP, eventParams);
                }
                break;
            case STOP_ADDRESS_ITEM:
                if (getContext() != null) {
                    AnalyticUtils.logEvent(getContext(), EventType.SET_STOP, eventParams);
                }
                break;
        }
    }

    /**
     * Builds the holder that lists the items and draws a coloured circle at 35dp from the left for
     * each visible, non-animating item, green for pick-up, blue for drop-off and yellow for stops.
     * The radius is 5px on tablets and 10px elsewhere.
     */
    private View createWsAddressesView() {
        wsAddressesHolder = new LinearLayout(getContext()) {
            @Override
            public void draw(Canvas canvas) {
                super.draw(canvas);
                for (AddressItemView addressItemView : addressViewItems) {
                    if (addressItemView.getVisibility() != GONE && !addressItemView.isAnimationRunning()) {
                        switch (addressItemView.getType()) {
                            case PICK_UP_ADDRESS_ITEM:
                                smallCirclesForAddressViewItems.setColor(Color.parseColor(PU_CIRCLE_COLOR));
                                break;
                            case DROP_OFF_ADDRESS_ITEM:
                                smallCirclesForAddressViewItems.setColor(Color.parseColor(DO_CIRCLE_COLOR));
                                break;
                            case STOP_ADDRESS_ITEM:
                                smallCirclesForAddressViewItems.setColor(Color.parseColor(STOP_CIRCLE_COLOR));
                                break;
                        }
                        canvas.drawCircle(DisplayUtils.dp2pixel(getContext(), 35),
                                addressItemView.getTop() + (addressItemView.getHeight() / 2),
                                DisplayUtils.isTablet(getContext()) ? 5 : 10,
                                smallCirclesForAddressViewItems);
                    }
                }
                // In IN_ACTIVE with at least two items, a line joins the pick-up circle to the
                // last item's circle, starting 18px below one centre and ending 18px above the
                // other.
                if (getState() == LSAddressBarState.IN_ACTIVE && addressViewItems.size() > 1 && !addressViewItems.get(0).isAnimationRunning() && !addressViewItems.get(1).isAnimationRunning()) {
                    canvas.drawLine(DisplayUtils.dp2pixel(getContext(), 35), addressViewItems.get(0).getTop() + addressViewItems.get(0).getHeight() / 2 + 18,
                            DisplayUtils.dp2pixel(getContext(), 35), addressViewItems.get(addressViewItems.size() - 1).getTop() + addressViewItems.get(addressViewItems.size() - 1).getHeight() / 2 - 18, lineBetweenCircles);
                }
            }

        };

        wsAddressesHolder.setWillNotDraw(false);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        wsAddressesHolder.setOrientation(LinearLayout.VERTICAL);
        wsAddressesHolder.setLayoutParams(params);

        AddressItemView wsAddressView = createPickUpLocation();
        wsAddressesHolder.addView(wsAddressView);
        // The list is created with the pick-up as its only entry before the initial state is set,
        // so draw and setState can read it.
        addressViewItems = new ArrayList<>();
        addressViewItems.add(wsAddressView);

        setState(LSAddressBarState.EDIT_ON_MAP, wsAddressView);
        return wsAddressesHolder;
    }

    private AddressItemView createPickUpLocation() {
        return createAddressItem("Pick up location", null, AddressItemView.AddressItemType.PICK_UP_ADDRESS_ITEM);
    }

    /**
     * Snapshot of each item's address in bar order; entries may be null, and null is returned only
     * before any list exists.
     */
    @Override
    public List<Ws_Address> getAddresses() {
        if (addressViewItems != null) {
            List<Ws_Address> addresses = new ArrayList<>();
            for (int i = 0; i < addressViewItems.size(); i++) {
                addresses.add(addressViewItems.get(i).getAddress());
            }
            return addresses;
        }
        return null;
    }

    /**
     * Rebuilds the bar from a list of addresses. Existing stops are removed from both list and
     * holder, walking backwards so removals do not shift unvisited indices. Pick-up and drop-off
     * views are reused.
     */
    @Override
    public void setAddresses(List<Ws_Address> wsAddresses, Reservation.ReservationStatus status, boolean stateTransition) {
        if (wsAddresses == null) {
            return;
        }
        if (status != null) {
            setReservationStatus(status);
        }
        if (addressViewItems != null) {
            for (int i = addressViewItems.size() - 1; i >= 0; i--) {
                AddressItemView v = addressViewItems.get(i);
                if (v.getType() == AddressItemView.AddressItemType.STOP_ADDRESS_ITEM) {
                    wsAddressesHolder.removeView(v);
                    addressViewItems.remove(v);
                }
            }
        } else {
            addressViewItems = new ArrayList<>();
            wsAddressesHolder.removeAllViews();
        }
        // A pair of no pick-up and an as-directed drop-off is reduced to the empty pick-up case;
        // the one-address branch then uses lastKnownAddress for the pick-up.
        if (wsAddresses.size() == 2 && wsAddresses.get(0) == null && wsAddresses.get(1).isAsDirected()) {
            wsAddresses.remove(wsAddresses.get(1));
        }
        // No addresses: the pick-up falls back to lastKnownAddress, and the map-editing transition
        // is applied silently (saveAnimation true), so the listener is not told.
        if (wsAddresses.size() == 0) {
            setPickUpAddress(null);
            if (stateTransition) {
                addressBarState = LSAddressBarState.RESET;
                setState(LSAddressBarState.EDIT_ON_MAP, addressViewItems.get(0), true);
            }
        } else if (wsAddresses.size() == 1) {
            setPickUpAddress(wsAddresses.get(0));
            // Passing null leaves any existing drop-off untouched, since setDropOffAddress ignores
            // null.
            setDropOffAddress(null);
            if (stateTransition) {
                addressBarState = LSAddressBarState.RESET;
                setState(LSAddressBarState.EDIT_ON_MAP, addressViewItems.get(0));
            }
        } else if (wsAddresses.size() == 2) {
            setPickUpAddress(wsAddresses.get(0));
            setDropOffAddress(wsAddresses.get(1));
            if (stateTransition) {
                addressBarState = LSAddressBarState.RESET;
                setState(LSAddressBarState.IN_ACTIVE, null);
            }
        } else {
            // Example with A, B, C, D: A becomes pick-up, D drop-off, and B then C are inserted as
            // new stops before D.
            setPickUpAddress(wsAddresses.get(0));
            setDropOffAddress(wsAddresses.get(wsAddresses.size() - 1));
            for (int i = 1; i < wsAddresses.size() - 1; i++) {
                addStopAddress(wsAddresses.get(i), i);
            }
            if (stateTransition) {
                addressBarState = LSAddressBarState.RESET;
                setState(LSAddressBarState.SHOW_ALL, null);
            }
        }
        // Without a state transition setState is not called, so right icons are refreshed here
        // instead.
        if (!stateTransition && addressViewItems != null) {
            for (int i = 0; i < addressViewItems.size(); i++) {
                setRightIconForAddressBarItem(addressViewItems.get(i));
            }
        }
    }

    /**
     * If stopIndex points at an existing stop between pick-up and drop-off, only that stop's
     * address is updated and null is returned. Otherwise a new hidden stop is inserted just before
     * the drop-off; this requires both pick-up and drop-off to exist.
     */
    private AddressItemView addStopAddress(Ws_Address wsAddress, int stopIndex) {
        if (stopIndex != 0 && addressViewItems != null && addressViewItems.size() - 1 > stopIndex && addressViewItems.get(stopIndex).getType() == AddressItemView.AddressItemType.STOP_ADDRESS_ITEM) {
            addressViewItems.get(stopIndex).setAddress(wsAddress, true);
            return null;
        }

        if (addressViewItems == null || addressViewItems.size() <= 1) {
            throw new RuntimeException("Invalid state before addStopAddress");
        }

        AddressItemView stopWsAddressItemView = createAddressItem("Enter stop location", wsAddress, AddressItemView.AddressItemType.STOP_ADDRESS_ITEM);
        addressViewItems.add(addressViewItems.size() - 1, stopWsAddressItemView);
        stopWsAddressItemView.setVisibility(GONE);
        // Holder children are pick-up, stops, drop-off, action button, so childCount minus two
        // places the stop before the drop-off; this relies on the button being last, which
        // setDropOffAddress arranges.
        wsAddressesHolder.addView(stopWsAddressItemView, wsAddressesHolder.getChildCount() - 2);
        // Once a stop exists the drop-off shows no right icon.
        addressViewItems.get(addressViewItems.size() - 1).setRightIcon(AddressItemView.RightIconType.NO_ICON);

        return stopWsAddressItemView;
    }

    /**
     * Every item shares the same text callback and click listener, so all item events reach this
     * bar.
     */
    private AddressItemView createAddressItem(String hint, Ws_Address wsAddress, AddressItemView.AddressItemType type) {
        AddressItemView stopWsAddressItemView = new AddressItemView(getContext(), type, hint);
        stopWsAddressItemView.setAddress(wsAddress, true);
        stopWsAddressItemView.setTextEditingCallback(addressItemTextChangeCallback);
        stopWsAddressItemView.setOnClickListener(onClickListener);
        return stopWsAddressItemView;
    }

    /**
     * A null address falls back to lastKnownAddress. The pick-up view is created and added to the
     * holder only when the list is empty; otherwise the existing first item is updated.
     */
    private void setPickUpAddress(Ws_Address wsAddress) {
        if (addressViewItems == null) {
            addressViewItems = new ArrayList<>();
        }
        if (wsAddress == null) {
            wsAddress = lastKnownAddress;
        }
        if (addressViewItems.size() == 0) {
            AddressItemView pickUpWsAddress = createAddressItem("Set pick up address", wsAddress, AddressItemView.AddressItemType.PICK_UP_ADDRESS_ITEM);

            if (addressViewItems.isEmpty()) {
                addressViewItems.add(pickUpWsAddress);
            } else {
                addressViewItems.set(0, pickUpWsAddress);
            }
            wsAddressesHolder.addView(addressViewItems.get(0));
        } else {
            addressViewItems.get(0).setAddress(wsAddress, true);
        }
    }

    /**
     * Null is ignored. The list must already hold a pick-up, and a missing list throws through
     * assertNull. With only a pick-up a hidden drop-off view is added; otherwise the last item is
     * updated. The action button is then ensured and its mode refreshed.
     */
    private void setDropOffAddress(Ws_Address wsAddress) {
        assertNull(addressViewItems);
        if (wsAddress == null)
            return;
        if (addressViewItems.isEmpty()) {
            throw new RuntimeException("Something wrong on setDropOff - don't have pick up");
        }

        if (addressViewItems.size() == 1) {
            AddressItemView wsAddressView = createAddressItem("Enter destination", wsAddress, AddressItemView.AddressItemType.DROP_OFF_ADDRESS_ITEM);
            addressViewItems.add(wsAddressView);
            wsAddressesHolder.addView(wsAddressView);
            wsAddressView.setVisibility(GONE);
        } else {
            addressViewItems.get(addressViewItems.size() - 1).setAddress(wsAddress, true);
        }
        createAddItemAndToggleButtons();
    }

    @Override
    public void hideAddressBar() {
        Logger.print("LSMap", "hideAddressBar was called, state = " + getState());
        // The bar slides away only while the user is picking on the map.
        if (getState() == LSAddressBarState.EDIT_ON_MAP) {
            setMapMoving(true);
        }
    }

    @Override
    public void showAddressBar(boolean fromUser) {
        Logger.print("LSMap", "showAddressBar was called isByUser = " + fromUser + ", state = " + getState());
        // A user-initiated show collapses the stop list from SHOW_ALL to IN_ACTIVE before sliding
        // the bar back in.
        if (fromUser) {
            if (getState() == LSAddressBarState.SHOW_ALL) {
                setState(LSAddressBarState.IN_ACTIVE, null);
            }
        }
        setMapMoving(false);
    }

    @Override
    public void setRecentAddresses(List<Ws_Address> addresses) {
        setAddressesForAutoComplete(addresses);
    }


    @Override
    public void setAirports(List<Ws_AirportInfo> wsAirportInfos) {
        setAirportsForAutocomplete(wsAirportInfos);
    }

    @Override
    public void setMaxStopsAmount(int amount) {
        maxStopsAmount = amount;
    }

    @Override
    public AddressItemView.AddressItemType getCurrentItemType() {
        return itemToDisplayCurrentSearch != null ? itemToDisplayCurrentSearch.getType() : null;
    }


    @Override
    public void setRoundTripAvailable(boolean roundTripFlag) {
        isRoundTripAvailable = roundTripFlag;
    }

    /**
     * Empties the list and holder, drops the action button and sets RESET so the next setState
     * always applies; setAddresses can then rebuild from nothing.
     */
    @Override
    public void resetAddressView() {
        if (addressViewItems != null) {
            addressViewItems.clear();
        }
        addressViewItems = new ArrayList<>();
        wsAddressesHolder.removeAllViews();
        if (getAddressBarActionButton() != null) {
            wsAddressesHolder.removeView(getAddressBarActionButton());
            setAddressBarActionButton(null);
        }
        addressBarState = LSAddressBarState.RESET;
    }

    @Override
    public void setLatestSearchLocation(Location location) {
        currentSearchLocation = location;
    }

    @Override
    public LSAddressBarState getAddressBarState() {
        // Callers never see SHOW_ALL; it is reported as IN_ACTIVE.
        return getState() == LSAddressBarState.SHOW_ALL ? LSAddressBarState.IN_ACTIVE : getState();
    }

    @Override
    public void setMobileAddressBarListener(MobileAddressBarListener listener) {
        mobileAddressBarListener = listener == null ? ILSMobileAddressBarView.DEFAULT_EXTERNAL_AUTO_COMPLETE_LISTENER : listener;
    }

    /**
     * Shows the first and last items and hides the middle ones (instantly when the argument is
     * true). An empty stop is taken out of the list, and when several exist only the last one
     * found is removed; its view stays in the holder, hidden.
     */
    private void setAddressViewsToInActiveState(boolean animation) {
        AddressItemView addressToRemove = null;
        int size_before_loop = addressViewItems.size();
        for (int i = 0; i < size_before_loop; i++) {
            if (i == 0 || i == size_before_loop - 1) {
                addressViewItems.get(i).showWithAnimation();
            } else {
                Ws_Address address = addressViewItems.get(i).getAddress();
                if (animation) {
                    addressViewItems.get(i).hide();
                } else {
                    addressViewItems.get(i).hideWithAnimation();
                }

                if (address == null && addressViewItems.get(i).getType() == AddressItemView.AddressItemType.STOP_ADDRESS_ITEM) {
                    addressToRemove = addressViewItems.get(i);
                }
            }
        }
        if (addressToRemove != null) {
            addressViewItems.remove(addressToRemove);
        }
    }

    /**
     * Hides every item except the given one (instantly when the argument is true) and makes sure
     * that one is shown; nothing happens if either argument is null.
     */
    private void hideAllItemsButEditable(AddressItemView addressItemExeption, boolean animation) {
        if (addressViewItems != null && addressItemExeption != null) {
            for (AddressItemView item : addressViewItems) {
                if (!item.equals(addressItemExeption)) {
                    if (animation) {
                        item.hide();
                    } else {
                        item.hideWithAnimation();
                    }
                }
            }
            if (addressItemExeption.getVisibility() != VISIBLE) {
                addressItemExeption.showWithAnimation();
            }
        }
    }

    private void setAddressViewsToShowAllState() {
        if (addressViewItems != null) {
            for (AddressItemView item : addressViewItems) {
                item.showWithAnimation();
            }
        }
    }


    /**
     * Always stores the address; it is shown in the display item only while the bar is not resting
     * (neither IN_ACTIVE nor SHOW_ALL).
     */
    @Override
    public void setCurrentLocationToDisplayWhileSearchingOnMap(Ws_Address address) {
        setLastKnownAddress(address);
        if (addressBarState != LSAddressBarState.IN_ACTIVE && addressBarState != LSAddressBarState.SHOW_ALL) {
            if (getItemToDisplayCurrentSearch() != null) {
                getItemToDisplayCurrentSearch().setAddress(address, false);
            }
        }
    }

    /**
     * Estimated height in pixels: each item counts as 52dp plus a 2dp margin. Example: three items
     * in SHOW_ALL give 3 × 52 + 2 = 158dp, while IN_ACTIVE always counts two items, giving 106dp.
     * With no items the measured height is returned.
     */
    @Override
    public int getViewHeight() {
        if (addressViewItems != null && addressViewItems.size() > 0) {
            int itemsSize = addressViewItems.size();
            float DEFAULT_ITEM_SIZE_IN_DP = WS_ADDRESS_VIEW_ITEM_SIZE_IN_DP + WS_ADDRESS_VIEW_ITEM_TOP_MARGIN_SIZE_IN_DP;
            if (getState() == LSAddressBarState.IN_ACTIVE) {
                itemsSize = 2;
            }
            float size = itemsSize * DEFAULT_ITEM_SIZE_IN_DP + WS_ADDRESS_VIEW_ITEM_TOP_MARGIN_SIZE_IN_DP;
            return (int) DisplayUtils.dp2pixel(getContext(), size);
        }
        return getHeight();
    }


    @Override
    public void onMapMoved() {
        // Moving the map while typing switches the selected item to map editing.
        if (getState() == LSAddressBarState.EDIT_WITH_AUTOCOMPLETE) {
            if (getSelectedItem() != null) {
                setState(LSAddressBarState.EDIT_ON_MAP, getSelectedItem());
            }
        }
    }

    /**
     * Despite its name, this throws when the object is null and returns quietly otherwise.
     */
    private void assertNull(Object o) {
        if (o == null) {
            throw new RuntimeException("Unexpected null object");
        }
    }


    /**
     * Clearing the handler drops every still-pending posted task, including earlier searches and
     * queued list refreshes, so only the latest text is searched. Non-empty text forces the ALL
     * tab.
     */
    private void doSearch(final AddressItemView addressItemView, final String s) {
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logger.print(TAG, filterView.getFilterType() + ".afterTextChanged() for s = " + s);
                if (s.length() > 0 && filterView.getFilterType() != ItemFilter.FilterType.ALL) {
                    filterView.setFilterType(ItemFilter.FilterType.ALL);
                }
                switch (filterView.getFilterType()) {
                    case ALL:
                        try {
                            if (getContext() != null) {
                                // On the ALL tab an init flag chooses the first source (stored
                                // addresses or nearby airports); the places order then chooses
                                // between the API-based search and the Google places search.
                                if (AppState.getInitParameters(getContext()).isUseJLimoDBAddressesForAutocompleteFirst()) {
                                    getAddressesFromJLimo(s);
                                } else {
                                    getAirports(s);
                                }
                                if (PlaceUtils.isUseOsmApi(AppState.getInitParameters(getContext()).getPlacesOrder())) {
                                    searchAddressFromLSApi(s);
                                } else {
                                    searchAddress(s);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case AIRPORT:
                        try {
                            getAirports(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });

    }

    /**
     * Fills both the AIRPORT and JLIMO buckets from one response and re-filters with the typed
     * text. When no address list arrives, the airports are stored but the list is not re-filtered.
     */
    private void getAddressesFromJLimo(String s) throws JSONException {
        showExternalProgress(true);
        AddressUtils.getAddressesByAutocompleteFromJLimo(getContext(), s, new AddressUtils.GetAddressesByAutocompleteFromJLimo() {
            @Override
            public void onSuccess(List<Ws_AirportInfo> airports, final List<Ws_Address> wsAddresses) {
                showExternalProgress(false);
                if (getContext() != null) {
                    List<SearchAdapterItemWrapper> airpprtWrappers = new ArrayList<>();
                    for (Ws_AirportInfo airportInfo : airports) {
                        airpprtWrappers.add(new SearchAdapterItemWrapper(airportInfo));
                    }
                    searchAutoCompleteAdapter.replaceData(ItemFilter.FilterType.AIRPORT, airpprtWrappers);


                    if (wsAddresses != null) {
                        List<SearchAdapterItemWrapper> addressWrappers = new ArrayList<>();
                        for (Ws_Address wsAddress : wsAddresses) {
                            addressWrappers.add(new SearchAdapterItemWrapper(wsAddress, ItemFilter.FilterType.JLIMO, wsAddress.getAddress(), wsAddress.getDisplayString(), wsAddress.getAddress()));
                        }

                        if (searchAutoCompleteAdapter == null) {
                            searchAutoCompleteAdapter = new SearchAutocompleteAdapter(getContext(), addressWrappers, filterListener);
                            autoCompleteListView.setAdapter(searchAutoCompleteAdapter);
                        } else {
                            searchAutoCompleteAdapter.replaceData(ItemFilter.FilterType.JLIMO, addressWrappers);
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                searchAutoCompleteAdapter.getFilter().filter(s);
                                searchAutoCompleteAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(String e) {
                showExternalProgress(false);
                Logger.print(TAG, "error " + e);
            }
        });
    }

    /**
     * Empty text clears the ALL results via an empty list. Each real search counts one keystroke
     * and adds the full text length. Example: searching "abc" then "abcd" gives a count of 2 and a
     * total of 7. Results are biased to the last search location and configured radius when one is
     * known.
     */
    private void searchAddress(final String s) {
        if (s == null || s.isEmpty()) {
            processAutoCompleteResults(s, new ArrayList<AddressAutocomplete.GooglePlaceResult>());
            return;
        }
        keyStrokeCount++;
        totalCharacterCount += StringUtils.isNullOrEmpty(s) ? 0 : s.length();
        showExternalProgress(true);
        SearchPlaces searchPlaces = new SearchPlaces(getContext(), sessionId, new SearchPlaces.SearchPlacesCallback() {

            @Override
            public void onSuccess(List<AddressAutocomplete.GooglePlaceResult> result) {
                showExternalProgress(false);
                processAutoCompleteResults(s, result);
            }

            @Override
            public void onError(String err) {
                showExternalProgress(false);
            }
        });
        if (getLatestSearchLocation() != null && getContext() != null) {
            searchPlaces.execute(SearchPlaces.SearchPlacesType.GOOGLE_LOCAL, s, getLatestSearchLocation(), AppState.getInitParameters(getContext()).getMobileAutocompleteSearchRadius());
        } else {
            searchPlaces.execute(SearchPlaces.SearchPlacesType.GOOGLE_LOCAL, s);
        }
    }



    /**
     * Same counting as searchAddress, but results come from the configured places API, off the
     * main thread, and are converted into GooglePlaceResult entries for the shared adapter path.
     */
    private void searchAddressFromLSApi(String s) {
        if (s == null || s.isEmpty()) {
            processAutoCompleteResults(s, new ArrayList<AddressAutocomplete.GooglePlaceResult>());
            return;
        }
        keyStrokeCount++;
        totalCharacterCount += StringUtils.isNullOrEmpty(s) ? 0 : s.length();
        showExternalProgress(true);
        Location loc = null;

        try {
            loc = mobileAddressBarListener.getCurrentLocation();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        double lat = 0d;
        double lon = 0d;
        if (loc != null) {
            lat = loc.getLatitude();
            lon = loc.getLongitude();
        }
        // Coordinates are sent as "lat, lon", and become "0.0, 0.0" when no current location is
        // available.
        String current_coordinates = lat + ", " + lon;
        osmApiObservable()
                .map(response -> PlaceUtils.getPlaceApi(AppState.getInitParameters(getContext()).getPlacesOrder()))
                .flatMap(placesApi -> {
                    switch (placesApi) {
                        case WS_JSON:
                            String custId = (userDataSource.fetchUserProfile().getCustId() > 0) ? String.valueOf(userDataSource.fetchUserProfile().getCustId()) : null;
                            return lazyWsjsonApiService.get().getPlaces(s, custId, DeviceUtils.getDeviceId(getContext()), AppState.getInitParameters(getContext()).getSellarelGeoApiKey(), "DEFAULT");
                        case LS_API:
                            return sellarelApiService.fetchPlaces(s, AppState.getInitParameters(getContext()).getSellarelGeoApiKey(), current_coordinates);
                        default:
                            return Observable.empty();
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(results -> {
                    showExternalProgress(false);
                    AnalyticUtils.logEvent(getContext(), EventType.LS_API_PLACE);
                    List<AddressAutocomplete.GooglePlaceResult> googlePlaceResults = new ArrayList<>();
                    for (final Address address : results) {
                        AddressAutocomplete.GooglePlaceResult googlePlaceResult = new AddressAutocomplete.GooglePlaceResult();
                        googlePlaceResult.address = address.getAddressString();
                        googlePlaceResult.osmPlaceId = address.getOsmPlaceId();
                        // Results typed "aeroway" are tagged AEROWAY so they are wrapped as
                        // airport-like entries; results with details carry a ready address built
                        // from the response.
                        googlePlaceResult.filterType = address.getType().equals("aeroway") ? ItemFilter.FilterType.AEROWAY : null;
                        if (address.getDetails() != null && address.getDetails()) {
                            googlePlaceResult.osmAddress = PlaceUtils.addressToWsAddress(address);
                            googlePlaceResult.osmPlaceId = address.getOsmPlaceId();
                            googlePlaceResult.details = address.getDetails();
                        }
                        googlePlaceResults.add(googlePlaceResult);
                    }

                    processAutoCompleteResults(s, googlePlaceResults);
                }, error -> {
                    showExternalProgress(false);
                    showExternalProgress(false);
                    Timber.i("error from sellarel api: " + error.toString());
                });
    }

    /**
     * Wraps each result: entries with details or an OSM id become OSM wrappers (AEROWAY ones kept
     * separate), the rest become Google place wrappers. An empty result leaves the adapter's ALL
     * data unchanged, yet the filter still runs with the text.
     */
    private void processAutoCompleteResults(String s, List<AddressAutocomplete.GooglePlaceResult> result) {
        mostRecentGoogleAddresses.clear();
        if (getContext() != null) {
            if (result != null) {
                List<SearchAdapterItemWrapper> googleAddresses = new ArrayList<>();
                mostRecentGoogleAddresses.addAll(result);
                for (AddressAutocomplete.GooglePlaceResult r : result) {
                    if (r.details || !StringUtils.isNullOrEmpty(r.osmPlaceId)) {
                        if (r.filterType == ItemFilter.FilterType.AEROWAY) {
                            googleAddresses.add(new SearchAdapterItemWrapper(r.address, r.osmPlaceId, ItemFilter.FilterType.AEROWAY));
                        } else {
                            googleAddresses.add(new SearchAdapterItemWrapper(r.address, r.osmPlaceId, r.osmAddress, "osm"));
                        }
                    } else {
                        googleAddresses.add(new SearchAdapterItemWrapper(r.address, r.googlePlaceId));
                    }
                }
                if (searchAutoCompleteAdapter == null) {
                    searchAutoCompleteAdapter = new SearchAutocompleteAdapter(getContext(), googleAddresses, filterListener);
                    autoCompleteListView.setAdapter(searchAutoCompleteAdapter);
                } else {
                    if (googleAddresses.size() > 0) {
                        searchAutoCompleteAdapter.replaceData(ItemFilter.FilterType.ALL, googleAddresses);
                    }
                }
                ((ItemFilter) searchAutoCompleteAdapter.getFilter()).filter(s);
                searchAutoCompleteAdapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * Copies the response fields into a Ws_Address; the response's town becomes the city.
     */
    private Ws_Address addressToWsAddress(Address res) {
        Ws_Address address = new Ws_Address();
        address.setAddress(res.getAddressString());
        address.setLat(res.getCoord().getLat());
        address.setLon(res.getCoord().getLon());
        address.setStreet(res.getStreet());
        address.setCountry(res.getCountry());
        address.setBuilding(res.getBuilding());
        address.setState(res.getState());
        address.setZip(res.getZip());
        address.setCity(res.getTown());
        return address;
    }

    /**
     * Requires a current location; without one nothing is fetched. Text of three or more
     * characters searches airports by name; shorter or null text lists airports near the current
     * coordinates and filters them with the text or an empty string. Failures are only logged.
     */
    private void getAirports(final String s) throws JSONException {
        Location location = null;
        try {
            location = mobileAddressBarListener.getCurrentLocation();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if (location != null) {
                if (s != null && s.length() >= 3) {
                    if (s != null && s.length() >= 3) {
                        showExternalProgress(true);
                        AirportUtils.getAirportByAutoComplete(getContext(), s, new AirportUtils.GetAirportByAutoCompleteCallback() {

                            @Override
                            public void onSuccess(Ws_AirportInfoList event) {
                                showExternalProgress(false);
                                List<Ws_AirportInfo> airports = event.getAirports();
                                List<SearchAdapterItemWrapper> airpprtWrappers = new ArrayList<>();
                                for (Ws_AirportInfo airport : airports) {
                                    airpprtWrappers.add(new SearchAdapterItemWrapper(airport));
                                }
                                searchAutoCompleteAdapter.replaceData(ItemFilter.FilterType.AIRPORT, airpprtWrappers);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        searchAutoCompleteAdapter.getFilter().filter(s);
                                        searchAutoCompleteAdapter.notifyDataSetChanged();
                                    }
                                });
                            }

                            @Override
                            public void onError(String e) {
                                showExternalProgress(false);
                                Logger.print(TAG, "error " + e);
                            }
                        });
                    }
                } else {
                    double lat = location != null ? location.getLatitude() : 0;
                    double lon = location != null ? location.getLongitude() : 0;
                    Logger.print(TAG, "currentLocation = " + (location != null ? location.toString() : "null"));
                    showExternalProgress(true);
                    AirportUtils.getAirportByCoordCached(getContext(), lat, lon, new AirportUtils.GetAirportByCoordCallback() {
                        @Override
                        public void onSuccess(Ws_AirportInfoList event) {
                            showExternalProgress(false);
                            List<Ws_AirportInfo> airports = event.getAirports();
                            List<SearchAdapterItemWrapper> airpprtWrappers = new ArrayList<>();
                            for (Ws_AirportInfo airport : airports) {
                                airpprtWrappers.add(new SearchAdapterItemWrapper(airport));
                            }
                            searchAutoCompleteAdapter.replaceData(ItemFilter.FilterType.AIRPORT, airpprtWrappers);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    searchAutoCompleteAdapter.getFilter().filter(s == null ? "" : s);
                                    searchAutoCompleteAdapter.notifyDataSetChanged();
                                }
                            });
                        }

                        @Override
                        public void onError(String e) {
                            showExternalProgress(false);
                            Logger.print(TAG, "error " + e);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Forwards to the listener's progress indicator. Show and hide calls are not counted, so when
     * two lookups overlap the first to finish hides it.
     */
    final synchronized void showExternalProgress(boolean show) {
        if (mobileAddressBarListener == null) {
            return;
        }
        Logger.print(TAG, "showExternalProgress " + show);
        if (show) {
            mobileAddressBarListener.showProgress();
        } else {
            mobileAddressBarListener.hideProgress();
        }
    }

    /**
     * Returns pixels, not dp: 70dp on tablets and 63dp elsewhere.
     */
    private int getTopMargin() {
        return (int) DisplayUtils.dp2pixel(getContext(), DisplayUtils.isTablet(getContext()) ? 70: 63);
    }

    /**
     * Slides the bar by animating its top margin over 200 ms, up by its height (converted with
     * dp2pixel) when the map moves, or back to the top margin. The layout params must be
     * RelativeLayout.LayoutParams, since they are cast. A running animation is cancelled first,
     * which fires its own cancel handler.
     */
    public void setMapMoving(final boolean mapMoving) {
        Logger.print("LSMap", "setMapMoving was called for mapMoving = " + mapMoving);
        final float toValue = mapMoving ? -DisplayUtils.dp2pixel(getContext(), getHeight()) : getTopMargin();
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        valueAnimator = ObjectAnimator.ofFloat(((RelativeLayout.LayoutParams) this.getLayoutParams()).topMargin, toValue);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                // Alpha moves by 0.01 per frame and is only applied while it stays strictly
                // between 0.7 and 1, so hiding stops fading just above 0.7; showing ends by
                // setting alpha to exactly 1.
                float alpha = getAlpha() + (mapMoving ? -0.01f : 0.01f);
                if (alpha > 0.7f && alpha < 1f) {
                    setAlpha(alpha);
                }
                layoutParams.setMargins(layoutParams.leftMargin, ((Float) valueAnimator.getAnimatedValue()).intValue(), layoutParams.rightMargin, layoutParams.bottomMargin);
                setLayoutParams(layoutParams);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!mapMoving) {
                    setAlpha(1f);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (!mapMoving) {
                    setAlpha(1f);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.start();
    }

    /**
     * Returns true when the bar handled back. Text search on a lone pick-up goes to the map.
     * Otherwise the saved address is restored, an unsaved stop is removed, or the item gets a new
     * Ws_Address(true), and the bar rests again.
     */
    @Override
    public boolean onBackButtonClicked(Reservation reservation) {
        switch (getState()) {
            case IN_ACTIVE: {
                return false;
            }
            case EDIT_WITH_AUTOCOMPLETE: {
                if (getSelectedItem().getType() == AddressItemView.AddressItemType.PICK_UP_ADDRESS_ITEM && getAddresses().size() == 1) {
                    setState(LSAddressBarState.EDIT_ON_MAP, getSelectedItem());
                    return true;
                }
                if (getSelectedItem() != null) {
                    getSelectedItem().setNotEditable();
                    if (addressKeeperForBackButtonActions != null) {
                        getSelectedItem().setAddress(addressKeeperForBackButtonActions, true);
                    }  else if (getSelectedItem().getType() == AddressItemView.AddressItemType.STOP_ADDRESS_ITEM){
                        addressViewItems.remove(getSelectedItem());
                        wsAddressesHolder.removeView(getSelectedItem());
                    } else {
                        getSelectedItem().setAddress(new Ws_Address(true), true);
                    }
                    setState(LSAddressBarState.IN_ACTIVE, getSelectedItem());
                    return true;
                }
                break;
            }
            // Map editing with only a pick-up is left to the caller; with more items the selected
            // address is cleared and text search opens.
            case EDIT_ON_MAP: {
                if (getAddresses() != null) {
                    if (getAddresses().size() == 1) {
                        return false;
                    }
                    getSelectedItem().setAddress(null, true);
                    setState(LSAddressBarState.EDIT_WITH_AUTOCOMPLETE, getSelectedItem());
                    return true;
                }
                break;
            }
            case SHOW_ALL:
                setState(LSAddressBarState.IN_ACTIVE, null);
                return true;
        }
        // Reached only on the break paths; back counts as handled unless the bar rests in
        // IN_ACTIVE.
        return getState() != LSAddressBarState.IN_ACTIVE;
    }


    /**
     * Right icon per state. IN_ACTIVE: the drop-off of a two-item bar gets an airport icon when
     * as-directed, and a delete icon otherwise, except that by-the-hour or required destinations
     * get delete only for NEW reservations. SHOW_ALL: stops, and the drop-off of a two-item bar,
     * get delete. Text search: the selected item gets delete if it has a saved address or is a
     * stop. Map editing: the selected item gets the airport icon. In RESET nothing changes.
     */
    private void setRightIconForAddressBarItem(AddressItemView addressViewItem) {
        if (addressViewItem == null || addressViewItems == null) {
            return;
        }
        switch (getState()) {
            case IN_ACTIVE: {
                switch (addressViewItem.getType()) {

                    case PICK_UP_ADDRESS_ITEM: {
                        addressViewItem.setRightIcon(AddressItemView.RightIconType.NO_ICON);
                        break;
                    }

                    case DROP_OFF_ADDRESS_ITEM: {
                        if (addressViewItems.size() == 2 && addressViewItem.getAddress() != null) {
                            if (addressViewItem.getAddress().isAsDirected()) {
                                addressViewItem.setRightIcon(AddressItemView.RightIconType.AIRPORT_ICON);
                            } else if (addressViewItem.getAddress().isBthAddress() || AppState.getInitParameters(getContext()).isRequireDestination()) {
                                if (getReservationStatus() == Reservation.ReservationStatus.NEW) {
                                    addressViewItem.setRightIcon(AddressItemView.RightIconType.DELETE_ICON);
                                    break;
                                } else {
                                    addressViewItem.setRightIcon(AddressItemView.RightIconType.NO_ICON);
                                    break;
                                }
                            } else {
                                addressViewItem.setRightIcon(AddressItemView.RightIconType.DELETE_ICON);
                            }
                        } else {
                            addressViewItem.setRightIcon(AddressItemView.RightIconType.NO_ICON);
                        }
                        break;
                    }

                    case STOP_ADDRESS_ITEM: {
                        addressViewItem.setRightIcon(AddressItemView.RightIconType.NO_ICON);
                        break;
                    }
                }
                break;
            }

            case SHOW_ALL: {
                switch (addressViewItem.getType()) {

                    case PICK_UP_ADDRESS_ITEM: {
                        addressViewItem.setRightIcon(AddressItemView.RightIconType.NO_ICON);
                        break;
                    }

                    case DROP_OFF_ADDRESS_ITEM: {
                        if (addressViewItems.size() > 2) {
                            addressViewItem.setRightIcon(AddressItemView.RightIconType.NO_ICON);
                        } else if (addressViewItems.size() == 2) {
                            addressViewItem.setRightIcon(AddressItemView.RightIconType.DELETE_ICON);
                        }
                        break;
                    }

                    case STOP_ADDRESS_ITEM: {
                        addressViewItem.setRightIcon(AddressItemView.RightIconType.DELETE_ICON);
                        break;
                    }
                }
                break;
            }

            case EDIT_WITH_AUTOCOMPLETE: {
                if ((addressKeeperForBackButtonActions != null || addressViewItem.getType() == AddressItemView.AddressItemType.STOP_ADDRESS_ITEM) && addressViewItem.equals(getSelectedItem())) {
                    addressViewItem.setRightIcon(AddressItemView.RightIconType.DELETE_ICON);
                } else {
                    addressViewItem.setRightIcon(AddressItemView.RightIconType.NO_ICON);
                }
                break;
            }

            case EDIT_ON_MAP: {
                if (addressViewItem.equals(getSelectedItem())) {
                    addressViewItem.setRightIcon(AddressItemView.RightIconType.AIRPORT_ICON);
                } else {
                    addressViewItem.setRightIcon(AddressItemView.RightIconType.NO_ICON);
                }
                break;
            }
        }
    }

    @Override
    public ReservationSummaryItemType getReservationType() {
        // This view always reports the new-UI address bar type.
        return ReservationSummaryItemType.ADDRESS_BAR_VIEW_NEW_UI;
    }

    @Override
    public void setSellarelApiService(SellarelApiService sellarelApiService) {
        this.sellarelApiService = sellarelApiService;
    }

    @Override
    public void setWsjsonApiService(Lazy<WsjsonApiService> wsjsonApiService) {
        this.lazyWsjsonApiService = wsjsonApiService;
    }

    @Override
    public void setJlimoApiService(JlimoApiService jlimoApiService) {
    }

    /**
     * Emits one boolean; the map step in searchAddressFromLSApi discards it, so the value only
     * starts the request chain.
     */
    private Observable<Boolean> osmApiObservable() {
        String apiUrl = AppState.getInitParameters(getContext()).getJlimoApiUrl();
        if (PlaceUtils.isUseJlimoApi(AppState.getInitParameters(getContext()).getPlacesOrder(), apiUrl)) {
            return Observable.just(true);
        }
        return Observable.just(false);
    }

    @Override
    public void setUserDataSource(UserDataSource userDataSource) {
        this.userDataSource = userDataSource;
    }

    /**
     * The view itself is handed out as the interface's view.
     */
    @Override
    public View getView() {
        return this;
    }
}
