/*
 * Finishes the selection of an autocomplete place once the geocoder returns, and picks one of
 * several ways to turn the address into the bar's result. Init parameters read from AppState
 * choose the route, checked in this order: always ask for a description, confirm a non-precise
 * address on the map, or ask for a building number. If none of these applies, the address is
 * applied directly. The first route that matches returns, so the later checks are skipped.
 */
package com.sellarel.jlimomapprototype.view.addressbar;

import android.content.Context;

import com.sellarel.jlimomapprototype.adapter.autocomplete.SearchAdapterItemWrapper;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.dialog.ConfirmAddressDlg;
import com.sellarel.jlimomapprototype.fragment.reservation.ReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.AddressUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.google.GeocoderTask;
import com.sellarel.ws.obj.Ws_Address;

import java.util.List;

class PlaceGeocodeCallback implements GeocoderTask.Callback {
    final AddressSuggestionClickListener parent;
    /**
     * When true and the item has a display string, that string replaces the geocoded one before
     * the address is applied.
     */
    final boolean isStored;
    final SearchAdapterItemWrapper item;
    
    PlaceGeocodeCallback(AddressSuggestionClickListener parent, SearchAdapterItemWrapper item, boolean isStored) {
        this.parent = parent;
        this.item = item;
        this.isStored = isStored;
    }

    public void onSuccess(final Ws_Address address) {
        boolean isPickUp = false;
        this.parent.addressBarView.showExternalProgress(false);
        if (AppState.getInitParameters(this.parent.addressBarView.getContext()).isAskDescriptionForAddressAlways()) {
            // The dialog is prefilled from the geocoded fields. Its callback overwrites only the
            // fields the user left non-empty, so blank input keeps the geocoded value, and then
            // applies the address.
            new ConfirmAddressDlg(this.parent.addressBarView.getContext()).show(address.getBuilding(), address.getStreet(), address.getRemark(), address.getOrigAddress(), (building, street, remark) -> {
                if (!StringUtils.isNullOrEmpty(building)) {
                    address.setBuilding(building);
                }
                if (!StringUtils.isNullOrEmpty(street)) {
                    address.setStreet(street);
                }
                if (!StringUtils.isNullOrEmpty(remark)) {
                    address.setRemark(remark);
                }
                parent.addressBarView.applyResult(address);
            });
            // Returning here skips both the precision check and the building number check.
            return;
        }
        if (!address.isPrecise() && this.parent.addressBarView.getContext() != null && AppState.getInitParameters(this.parent.addressBarView.getContext()).isConfirmeNonPreciseAddressOnScreen()) {
            // Progress is shown again because a second round of geocoding starts.
            this.parent.addressBarView.showExternalProgress(true);
            // Caps the lookup at five recent Google results and keeps subList in range: with 8
            // stored it takes 5, with 3 it takes 3, and with none it passes an empty list.
            int numberOfAddresses = Math.min(5, this.parent.addressBarView.mostRecentGoogleAddresses.size());
            // This inner callback repeats the handling in ConfirmAddressOnScreenCallback.
            this.parent.addressBarView.getAllAddressesFromGoogleGeocoder(this.parent.addressBarView.mostRecentGoogleAddresses.subList(0, numberOfAddresses), new LSMobileAddressBarView.GetAllAddressesFromGoogleGeocoderCallback() {
                public void onSuccess(List<Ws_Address> addresses) {
                    parent.addressBarView.showExternalProgress(false);
                    parent.addressBarView.setState(ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP, parent.addressBarView.getSelectedItem());
                    if (addresses != null) {
                        parent.addressBarView.mobileAddressBarListener.confirmAddressOnScreen(addresses);
                    }
                }

                public void onError(String error) {
                    parent.addressBarView.showExternalProgress(false);
                }
            });
            return;
        }
        if (address != null && this.parent.addressBarView.getContext() != null) {
            Context context = this.parent.addressBarView.getContext();
            if (this.parent.addressBarView.getCurrentItemType() == AddressItemView.AddressItemType.PICK_UP_ADDRESS_ITEM) {
                isPickUp = true;
            }
            if (AddressUtils.isCheckBuildingNumberRequire(context, address, isPickUp)) {
                // The listener is told whether to actually ask, and receives false when
                // skip-building-number is set.
                boolean askBuildingNumber = !AppState.getInitParameters(this.parent.addressBarView.getContext()).isSkipBuildingNumber();
                this.parent.addressBarView.mobileAddressBarListener.askBuildingNumber(address, askBuildingNumber, new ReservationMapFragment.ShowAddressCheckDialog() {
                    public void onSuccess(Ws_Address address) {
                        parent.addressBarView.applyResult(address);
                    }

                    // Cancelling applies nothing.
                    public void onCancel() {
                    }
                });
                return;
            }
            // Only stored items keep their own label; other items use the geocoder's display
            // string.
            if (this.item != null && this.item.getDisplayString() != null && this.isStored) {
                address.setDisplayString(this.item.getDisplayString());
            }
            this.parent.addressBarView.applyResult(address);
        }
    }

    public void onError(String error) {
        this.parent.addressBarView.showExternalProgress(false);
        Logger.print(LSMobileAddressBarView.TAG, "Geocoder error " + error);
    }
}
