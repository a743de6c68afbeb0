/*
 * Contract for the address bar on the reservation map. Its state is one of LSAddressBarState and
 * is set together with an optional item view. It holds and edits the list of addresses, takes
 * recent addresses and airports as suggestion sources, and receives its API services and user data
 * source through setters. It reports back to its host through MobileAddressBarListener.
 * DEFAULT_EXTERNAL_AUTO_COMPLETE_LISTENER gives a host that needs none of these hooks a ready
 * implementation.
 */
package com.sellarel.jlimomapprototype.view.addressbar;

import android.location.Location;
import android.view.View;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.data.remote.JlimoApiService;
import com.sellarel.jlimomapprototype.data.remote.SellarelApiService;
import com.sellarel.jlimomapprototype.data.remote.WsjsonApiService;
import com.sellarel.jlimomapprototype.fragment.reservation.ReservationMapFragment;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.airport.Ws_AirportInfo;

import dagger.Lazy;

import java.util.Date;
import java.util.List;

public interface ILSMobileAddressBarView {

    enum LSAddressBarState {
        RESET, IN_ACTIVE, SHOW_ALL, EDIT_ON_MAP, EDIT_WITH_AUTOCOMPLETE
    }

    /**
     * Hooks the bar calls on its host: state changes, progress, by-the-hour mode, address
     * confirmation, round trip, autocomplete logging, and two getters the host answers for the
     * reservation time and the device location.
     */
    interface MobileAddressBarListener {
        void onStateChanged(LSAddressBarState state);

        void showProgress();

        void hideProgress();

        void openByHourDialog();

        void cancelByHourMode();

        /**
         * The result comes back through dialogShowListener instead of a return value, so the host
         * can ask the user first and continue later.
         */
        void askBuildingNumber(Ws_Address wsAddress, boolean isPickUpAddress, ReservationMapFragment.ShowAddressCheckDialog dialogShowListener);

        void confirmAddressOnScreen(List<Ws_Address> listOfFoundAddresses);

        void onRoundTripChecked(boolean isChecked);

        /**
         * May return null, as the default listener does, so callers must handle a missing time.
         */
        Date getReservationDateTime();

        void onAutocompleteSelected();

        void logAutocompleteEvent(String description, int eventType, int queryDurationMs, long responseSize,
                                  String typedText, String appMsgId, String distanceMethod);

        Location getCurrentLocation();

        void onDoMapClicked();
    }

    /**
     * Every void method here does nothing and both getters return null. A bar using this listener
     * therefore gets no reservation time and no location, and accepts each address as it is
     * without asking for a building number.
     */
    MobileAddressBarListener DEFAULT_EXTERNAL_AUTO_COMPLETE_LISTENER = new MobileAddressBarListener() {
        @Override
        public void onStateChanged(LSAddressBarState state) {
        }

        @Override
        public void showProgress() {
        }

        @Override
        public void hideProgress() {
        }

        @Override
        public void openByHourDialog() {
        }

        @Override
        public void cancelByHourMode() {
        }

        @Override
        public void askBuildingNumber(Ws_Address wsAddress, boolean isPickUpAddress, ReservationMapFragment.ShowAddressCheckDialog dialogShowListener) {
            // A null listener is skipped, so the address is then simply dropped.
            if (dialogShowListener != null) {
                dialogShowListener.onSuccess(wsAddress);
            }
        }

        @Override
        public void confirmAddressOnScreen(List<Ws_Address> listOfFoundAddresses) {
        }

        @Override
        public void onRoundTripChecked(boolean isChecked) {
        }

        @Override
        public Date getReservationDateTime() {
            return null;
        }

        @Override
        public void onAutocompleteSelected() {
        }

        @Override
        public void logAutocompleteEvent(String description, int eventType, int queryDurationMs, long responseSize,
                                         String typedText, String appMsgId, String distanceMethod) {
        }

        @Override
        public Location getCurrentLocation() {
            return null;
        }

        @Override
        public void onDoMapClicked() {
        }
    };

    void setState(LSAddressBarState addressBarState, AddressItemView addressItemView);

    LSAddressBarState getAddressBarState();

    void startEditingAddressBarItem(AddressItemView itemView);

    Ws_Address getSavedItemForBackAction();

    void setAllViewsNotEditable();

    void disableAllItems(boolean disable);

    AddressItemView.AddressItemType getAddressTypeOfCurrentSearchItem();

    AddressItemView getSelectedItem();

    void pushAddressFromExternalAutocomplete(Ws_Address wsAddr);

    List<Ws_Address> getAddresses();

    /**
     * Along with the addresses, this takes the reservation status and a flag saying whether the
     * call is part of a state transition.
     */
    void setAddresses(List<Ws_Address> wsAddresses, Reservation.ReservationStatus status, boolean stateTransition);

    void hideAddressBar();

    void showAddressBar(boolean fromUser);

    void setRecentAddresses(List<Ws_Address> addresses);

    void setAirports(List<Ws_AirportInfo> wsAirportInfos);

    void setMaxStopsAmount(int amount);

    AddressItemView.AddressItemType getCurrentItemType();

    void setRoundTripAvailable(boolean roundTripFlag);

    void resetAddressView();

    void setLatestSearchLocation(Location location);

    void setMobileAddressBarListener(MobileAddressBarListener listener);

    void setCurrentLocationToDisplayWhileSearchingOnMap(Ws_Address address);

    int getViewHeight();

    void onMapMoved();

    boolean onBackButtonClicked(Reservation reservation);

    void setSellarelApiService(SellarelApiService sellarelApiService);

    /**
     * This service is passed as a dagger Lazy, so it is created on the first get() call rather
     * than when it is set.
     */
    void setWsjsonApiService(Lazy<WsjsonApiService> wsjsonApiService);

    void setJlimoApiService(JlimoApiService jlimoApiService);

    void setUserDataSource(UserDataSource userDataSource);

    /**
     * Returns the Android view that shows this bar, so a host can add it to a layout.
     */
    View getView();
}
