/*
 * The view operations the presenter is allowed to call, so the presenter never touches Android
 * widgets directly.
 */
package com.sellarel.jlimomapprototype.fragment.accounteditor;

import android.content.Context;

import com.sellarel.ws.obj.payment.account.Ws_AcctReq;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;

import java.util.List;

interface IAccountEditorFragment {

    Context getCurrentContext();

    void removeAllViews();

    void addRequirementView(Ws_AcctReq req, AccountEditorFragment.ReqViewAutocompleteCallback reqViewAutocompleteCallback);

    void hideKeyboard();

    void setSaveButtonText(String text);

    void showError(String title, String message);

    void showProgressBar();

    boolean isHaveRequirementsOnScreen();

    int getReqOnScreenCount();

    /**
     * i is a child index below getReqOnScreenCount(). The result is null for an index out of range
     * or a row that is not an account requirement view.
     */
    Ws_AcctReq getReqInfoFromView(int i, boolean needToPossibleAutofill) ;

    void hideProgressBar();

    void onSaveButtonPressed(Ws_MobileAccount acct, long paymentId, AccountEditorFragment.AccountEditorFragmentMode mode);

    void setAutocompleteOptionsToView(short reqSeq, String reqValue, List<String> options);

    void setAutocompleteOptionsToShowNull(Ws_AcctReq req);

}
