/*
 * Applies the geocoded form of a recent address straight to the address bar, with no confirmation
 * or building checks. Both outcomes hide the progress indicator first.
 */
package com.sellarel.jlimomapprototype.view.addressbar;

import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.google.GeocoderTask;
import com.sellarel.ws.obj.Ws_Address;

class RecentAddressGeocodeCallback implements GeocoderTask.Callback {
    final AddressSuggestionClickListener parent;
    
    RecentAddressGeocodeCallback(AddressSuggestionClickListener parent) {
        this.parent = parent;
    }

    public void onSuccess(Ws_Address address) {
        this.parent.addressBarView.showExternalProgress(false);
        this.parent.addressBarView.applyResult(address);
    }

    public void onError(String error) {
        this.parent.addressBarView.showExternalProgress(false);
        // Errors are only logged, and nothing is applied.
        Logger.print(LSMobileAddressBarView.TAG, "Geocoder error " + error);
    }
}
