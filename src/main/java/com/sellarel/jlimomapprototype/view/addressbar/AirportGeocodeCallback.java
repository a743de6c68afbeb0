/*
 * Receives the geocoder result for a chosen airport and passes it to the address bar through the
 * owning click listener, together with the airport info captured at construction. Either outcome
 * hides the external progress indicator.
 */
package com.sellarel.jlimomapprototype.view.addressbar;

import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.google.GeocoderTask;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.airport.Ws_AirportInfo;

class AirportGeocodeCallback implements GeocoderTask.Callback {
    final AddressSuggestionClickListener parent;
    final Ws_AirportInfo info;
    
    AirportGeocodeCallback(AddressSuggestionClickListener parent, Ws_AirportInfo info) {
        this.parent = parent;
        this.info = info;
    }

    public void onSuccess(Ws_Address result) {
        // The boolean tells airportOnSuccess whether the address is for the pick-up item, based on
        // the bar's current item type when the callback runs.
        this.parent.addressBarView.airportOnSuccess(this.info, result, this.parent.addressBarView.getCurrentItemType() == AddressItemView.AddressItemType.PICK_UP_ADDRESS_ITEM);
        this.parent.addressBarView.showExternalProgress(false);
    }

    public void onError(String error) {
        Logger.print(LSMobileAddressBarView.TAG, "Geocoder error " + error);
        this.parent.addressBarView.showExternalProgress(false);
    }
}
