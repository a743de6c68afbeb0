/*
 * The actions the fragment calls on its presenter: set up with a mode and payment, save, and
 * search autocomplete options.
 */
package com.sellarel.jlimomapprototype.fragment.accounteditor;

import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;

interface IAccountEditorFragmentPresenter {

    void init(AccountEditorFragment.AccountEditorFragmentMode mode, PaymentObj paymentObj);

    void onSaveButtonClicked(int custId, String deviceId);

    void getAutocompleteOptionsBySearchText(String deviceId, int custId, int reqSeq, String newValue);

}
