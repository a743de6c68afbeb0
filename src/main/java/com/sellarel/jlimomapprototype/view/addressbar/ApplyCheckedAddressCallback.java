/*
 * Passes an address confirmed in the reservation map's address check dialog to the address bar,
 * through the owning click listener, as the bar's result.
 */
package com.sellarel.jlimomapprototype.view.addressbar;

import com.sellarel.jlimomapprototype.fragment.reservation.ReservationMapFragment;
import com.sellarel.ws.obj.Ws_Address;

class ApplyCheckedAddressCallback implements ReservationMapFragment.ShowAddressCheckDialog {
    final AddressSuggestionClickListener parent;
    
    ApplyCheckedAddressCallback(AddressSuggestionClickListener parent) {
        this.parent = parent;
    }

    public void onSuccess(Ws_Address address) {
        this.parent.addressBarView.applyResult(address);
    }

    /**
     * Cancelling applies nothing to the bar.
     */
    public void onCancel() {
    }
}
