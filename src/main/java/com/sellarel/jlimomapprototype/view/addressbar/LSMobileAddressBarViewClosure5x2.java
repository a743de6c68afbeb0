package com.sellarel.jlimomapprototype.view.addressbar;

import com.sellarel.jlimomapprototype.fragment.reservation.ReservationMapFragment;
import com.sellarel.ws.obj.Ws_Address;

class LSMobileAddressBarViewClosure5x2 implements ReservationMapFragment.ShowAddressCheckDialog {
    final LSMobileAddressBarViewClosure5 parent;
    
    LSMobileAddressBarViewClosure5x2(LSMobileAddressBarViewClosure5 parent) {
        this.parent = parent;
    }

    public void onSuccess(Ws_Address address) {
        this.parent.addressBarView.applyResult(address);
    }

    public void onCancel() {
    }
}
