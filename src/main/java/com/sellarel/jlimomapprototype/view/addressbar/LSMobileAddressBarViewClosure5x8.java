package com.sellarel.jlimomapprototype.view.addressbar;

import com.sellarel.jlimomapprototype.fragment.reservation.ReservationMapFragment;
import com.sellarel.ws.obj.Ws_Address;

class LSMobileAddressBarViewClosure5x8 implements ReservationMapFragment.ShowAddressCheckDialog {
    final LSMobileAddressBarView$5 parent;
    
    LSMobileAddressBarViewClosure5x8(LSMobileAddressBarView$5 parent) {
        this.parent = parent;
    }

    public void onSuccess(Ws_Address address) {
        this.parent.this$0.applyResult(address);
    }

    public void onCancel() {
    }
}
