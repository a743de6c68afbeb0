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

class LSMobileAddressBarViewClosure5x9 implements GeocoderTask.Callback {
    final LSMobileAddressBarView$5 parent;
    final boolean isStored;
    final SearchAdapterItemWrapper item;
    
    LSMobileAddressBarViewClosure5x9(LSMobileAddressBarView$5 parent, SearchAdapterItemWrapper item, boolean isStored) {
        this.parent = parent;
        this.item = item;
        this.isStored = isStored;
    }

    public void onSuccess(final Ws_Address address) {
        boolean isPickUp = false;
        this.parent.this$0.showExternalProgress(false);
        if (AppState.getInitParameters(this.parent.this$0.getContext()).isAskDescriptionForAddressAlways()) {
            new ConfirmAddressDlg(this.parent.this$0.getContext()).show(address.getBuilding(), address.getStreet(), address.getRemark(), address.getOrigAddress(), (building, street, remark) -> {
                if (!StringUtils.isNullOrEmpty(building)) {
                    address.setBuilding(building);
                }
                if (!StringUtils.isNullOrEmpty(street)) {
                    address.setStreet(street);
                }
                if (!StringUtils.isNullOrEmpty(remark)) {
                    address.setRemark(remark);
                }
                parent.this$0.applyResult(address);
            });
            return;
        }
        if (!address.isPrecise() && this.parent.this$0.getContext() != null && AppState.getInitParameters(this.parent.this$0.getContext()).isConfirmeNonPreciseAddressOnScreen()) {
            this.parent.this$0.showExternalProgress(true);
            int numberOfAddresses = Math.min(5, this.parent.this$0.mostRecentGoogleAddresses.size());
            this.parent.this$0.getAllAddressesFromGoogleGeocoder(this.parent.this$0.mostRecentGoogleAddresses.subList(0, numberOfAddresses), new LSMobileAddressBarView.GetAllAddressesFromGoogleGeocoderCallback() {
                public void onSuccess(List<Ws_Address> addresses) {
                    parent.this$0.showExternalProgress(false);
                    parent.this$0.setState(ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP, parent.this$0.getSelectedItem());
                    if (addresses != null) {
                        parent.this$0.mobileAddressBarListener.confirmAddressOnScreen(addresses);
                    }
                }

                public void onError(String error) {
                    parent.this$0.showExternalProgress(false);
                }
            });
            return;
        }
        if (address != null && this.parent.this$0.getContext() != null) {
            Context context = this.parent.this$0.getContext();
            if (this.parent.this$0.getCurrentItemType() == AddressItemView.AddressItemType.PICK_UP_ADDRESS_ITEM) {
                isPickUp = true;
            }
            if (AddressUtils.isCheckBuildingNumberRequire(context, address, isPickUp)) {
                boolean askBuildingNumber = !AppState.getInitParameters(this.parent.this$0.getContext()).isSkipBuildingNumber();
                this.parent.this$0.mobileAddressBarListener.askBuildingNumber(address, askBuildingNumber, new ReservationMapFragment.ShowAddressCheckDialog() {
                    public void onSuccess(Ws_Address address) {
                        parent.this$0.applyResult(address);
                    }

                    public void onCancel() {
                    }
                });
                return;
            }
            if (this.item != null && this.item.getDisplayString() != null && this.isStored) {
                address.setDisplayString(this.item.getDisplayString());
            }
            this.parent.this$0.applyResult(address);
        }
    }

    public void onError(String error) {
        this.parent.this$0.showExternalProgress(false);
        Logger.print(LSMobileAddressBarView.TAG, "Geocoder error " + error);
    }
}
