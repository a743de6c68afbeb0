/*
 * Contract that a payment-form screen offers to the fragments it hosts. It covers opening the
 * account and credit-card editors, reacting to missing or newly added profiles, reporting the
 * current mode, starting card scanning, setting the title and handling back with a flag that says
 * whether to pay by credit card. FOPActivityMode gives each mode a stable int so that the mode can
 * be stored as a number and rebuilt with findByValue.
 */
package com.sellarel.jlimomapprototype.activity;

import com.sellarel.jlimomapprototype.fragment.accounteditor.AccountEditorFragment;
import com.sellarel.jlimomapprototype.utils.database.obj.CreditCardInfoObj;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;

public interface IFOPActivity {

    enum FOPActivityMode {
        MANAGE_FORM_OF_PAYMENT_MODE(0),
        ACCOUNT_REQUIREMENTS_MODE(1),
        ADD_CREDIT_CARD_FOR_ACCOUNT_MODE(2);

        /**
         * Fixed numbers 0 to 2 that stay the same even if the enum order changes.
         */
        public final int value;

        FOPActivityMode(int value) {
            this.value = value;
        }

        /**
         * Linear search over the three modes. findByValue(2) returns
         * ADD_CREDIT_CARD_FOR_ACCOUNT_MODE, while any other number, such as 5, returns null, so
         * callers must handle null.
         */
        public static FOPActivityMode findByValue(int value) {
            for (FOPActivityMode mode : values()) {
                if (mode.value == value) {
                    return mode;
                }
            }
            return null;
        }
    }

    void editAccount(PaymentObj paymentObj, AccountEditorFragment.AccountEditorFragmentMode mode);

    void openAddAccountFragment(Ws_Profile selectedProfile);

    void handleNoProfileOnDevice();

    void openCCEditorFragment(Ws_Profile selectedProfile, Ws_MobileAccount selectedAccount, CreditCardInfoObj creditCardInfoObj, boolean fromAddButton);

    void onProfileAddedByAccount(Ws_Profile profile);

    FOPActivityMode getCurrentMode();

    void startCardIOActivity();

    void setActivityTitle(String title);

    void onBackPressed(boolean payWithCC);
}
