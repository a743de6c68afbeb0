/*
 * Base for payment fragments that reach their host through IFOPActivity. getFOPActivity returns
 * the host when it implements that interface, otherwise an object whose methods do nothing, so
 * callers need no null or type checks. continueAfterProfileActivity and refresh from IFOPFragment
 * are left to subclasses.
 */
package com.sellarel.jlimomapprototype.fragment;

import androidx.fragment.app.Fragment;

import com.sellarel.jlimomapprototype.activity.IFOPActivity;
import com.sellarel.jlimomapprototype.fragment.accounteditor.AccountEditorFragment;
import com.sellarel.jlimomapprototype.utils.database.obj.CreditCardInfoObj;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;

public abstract class FOPFragment extends Fragment implements IFOPFragment {

    @Override
    public IFOPActivity getFOPActivity() {
        // Also false when the fragment is detached and getActivity returns null, which selects the
        // no-op object.
        if (getActivity() instanceof IFOPActivity) {
            return (IFOPActivity) getActivity();
        } else {
            // A new fallback object is made on each call.
            return new IFOPActivity() {
                @Override
                public void editAccount(PaymentObj paymentObj, AccountEditorFragment.AccountEditorFragmentMode mode) {
                }

                @Override
                public void openAddAccountFragment(Ws_Profile selectedProfile) {
                }

                @Override
                public void handleNoProfileOnDevice() {
                }

                @Override
                public void openCCEditorFragment(Ws_Profile selectedProfile, Ws_MobileAccount selectedAccount, CreditCardInfoObj creditCardInfoObj, boolean fromAddButton) {
                }

                @Override
                public void onProfileAddedByAccount(Ws_Profile profile) {
                }

                // The only fallback method with a result; it reports manage-payment mode.
                @Override
                public FOPActivityMode getCurrentMode() {
                    return FOPActivityMode.MANAGE_FORM_OF_PAYMENT_MODE;
                }

                @Override
                public void startCardIOActivity() {
                }

                @Override
                public void setActivityTitle(String title) {
                }

                @Override
                public void onBackPressed(boolean payWithCC) {
                }
            };
        }
    }
}
