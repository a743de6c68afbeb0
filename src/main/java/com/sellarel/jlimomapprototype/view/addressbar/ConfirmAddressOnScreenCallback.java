/*
 * After a batch of Google geocoder lookups, switches the address bar to map editing and hands the
 * resolved addresses to the bar listener so the user can confirm one on screen.
 */
package com.sellarel.jlimomapprototype.view.addressbar;

import com.sellarel.ws.obj.Ws_Address;

import java.util.List;

class ConfirmAddressOnScreenCallback implements LSMobileAddressBarView.GetAllAddressesFromGoogleGeocoderCallback {
    final AddressSuggestionClickListener parent;
    
    ConfirmAddressOnScreenCallback(AddressSuggestionClickListener parent) {
        this.parent = parent;
    }

    public void onSuccess(List<Ws_Address> addresses) {
        this.parent.addressBarView.showExternalProgress(false);
        // EDIT_ON_MAP is entered even when the list is null, and the currently selected item is
        // kept.
        this.parent.addressBarView.setState(ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP, this.parent.addressBarView.getSelectedItem());
        if (addresses != null) {
            this.parent.addressBarView.mobileAddressBarListener.confirmAddressOnScreen(addresses);
        }
    }

    public void onError(String error) {
        // On error only the progress indicator is hidden, and the bar state stays as it was.
        this.parent.addressBarView.showExternalProgress(false);
    }
}
