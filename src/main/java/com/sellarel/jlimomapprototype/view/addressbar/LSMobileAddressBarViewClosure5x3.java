package com.sellarel.jlimomapprototype.view.addressbar;

import com.sellarel.ws.obj.Ws_Address;

import java.util.List;

class LSMobileAddressBarViewClosure5x3 implements LSMobileAddressBarView.GetAllAddressesFromGoogleGeocoderCallback {
    final LSMobileAddressBarView$5 parent;
    
    LSMobileAddressBarViewClosure5x3(LSMobileAddressBarView$5 parent) {
        this.parent = parent;
    }

    public void onSuccess(List<Ws_Address> addresses) {
        this.parent.this$0.showExternalProgress(false);
        this.parent.this$0.setState(ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP, this.parent.this$0.getSelectedItem());
        if (addresses != null) {
            this.parent.this$0.mobileAddressBarListener.confirmAddressOnScreen(addresses);
        }
    }

    public void onError(String error) {
        this.parent.this$0.showExternalProgress(false);
    }
}
