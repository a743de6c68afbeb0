/*
 * Pairs a presenter that takes the chosen address as a JSON string with a view that gets it back
 * parsed into a Ws_Address.
 */
package com.sellarel.jlimomapprototype.fragment.autocompleteweb;

import com.sellarel.jlimomapprototype.IBasePresenter;
import com.sellarel.jlimomapprototype.fragment.IBaseFragment;
import com.sellarel.ws.obj.Ws_Address;

interface AutocompleteWebContract {

    interface Presenter extends IBasePresenter {
        void onAddressSelected(String selectedAddressJson);
    }

    interface View extends IBaseFragment{
        void onAddressSelected(Ws_Address address);
    }
}
