/*
 * Hands out fragments, keeping some in static fields so repeated calls return the same instance
 * until a caller asks for a new one. The reservation map, reservation summary, card editor and
 * misc-charge fragments are cached this way, while the payment list, add-account and account
 * editor fragments are new on each call. Cached fragments are shared by all callers and live as
 * long as the class.
 */
package com.sellarel.jlimomapprototype.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.accounteditor.AccountEditorFragment;
import com.sellarel.jlimomapprototype.fragment.addaccount.AddAccountFragment;
import com.sellarel.jlimomapprototype.fragment.misccharge.MiscChargeOptionsFragment;
import com.sellarel.jlimomapprototype.fragment.reservation.ReservationMapFragment;
import com.sellarel.jlimomapprototype.fragment.reservationsummary.ReservationSummaryFragment;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.database.obj.CreditCardInfoObj;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.view.mainscreen.IReservationButton;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;

public class AppFragmentFactory {

    public static final String TAG = AppFragmentFactory.class.getName();

    private AppFragmentFactory() {
    }

    /**
     * Cached map fragment, reused across calls until disposeOldInstance is true.
     */
    private static ReservationMapFragment reservationMapInstance;

    public static ReservationMapFragment getReservationMapFragment(boolean disposeOldInstance, Reservation reservation) {
        if (reservationMapInstance == null || disposeOldInstance) {
            reservationMapInstance = new ReservationMapFragment();
        }

        // A null reservation leaves any reservation already set on a reused instance in place.
        if (reservation != null)
            reservationMapInstance.setReservation(reservation);

        return reservationMapInstance;
    }

    private static ReservationSummaryFragment reservationSummaryFragment2;

    public static Fragment getReservationSummaryFragment2(boolean disposeOldInstance) {
        return getReservationSummaryFragment2(IReservationButton.ReservationButtonType.NOW, disposeOldInstance);
    }

    /**
     * The type is applied only when a new instance is made; for example, once a NOW fragment is
     * cached, a call with another type and disposeOldInstance false still returns the NOW
     * fragment.
     */
    public static Fragment getReservationSummaryFragment2(IReservationButton.ReservationButtonType reservationType, boolean disposeOldInstance) {
        Logger.print(TAG, "getReservationSummaryFragment2() was called for reservation = , createNew = " + disposeOldInstance);

        if (reservationSummaryFragment2 == null || disposeOldInstance) {
            reservationSummaryFragment2 = new ReservationSummaryFragment();
            reservationSummaryFragment2.setType(reservationType);
        }

        return reservationSummaryFragment2;
    }

    public static Fragment getFOPListFragment() {
        return new FOPListFragment();
    }

    private static CCEditorFragment ccEditorFragment;

    /**
     * Always builds a new editor and replaces the cached one; null card info or account are
     * skipped, while the profile is set even when null.
     */
    public static Fragment getCCEditorFragment(Ws_Profile profile, CreditCardInfoObj creditCardInfoObj, Ws_MobileAccount businessAccount) {
        ccEditorFragment = new CCEditorFragment();
        if (creditCardInfoObj != null) {
            ccEditorFragment.setCreditCardInfoObj(creditCardInfoObj);
        }

        if (businessAccount != null) {
            ccEditorFragment.setBusinessAccount(businessAccount);
        }

        ccEditorFragment.setProfile(profile);

        return ccEditorFragment;
    }

    /**
     * On reuse all three values are set as given, nulls included, unlike the creation path, which
     * skips null card info and a null account.
     */
    public static Fragment getCCEditorFragment(Ws_Profile profile, Ws_MobileAccount businessAccount, CreditCardInfoObj creditCardInfoObj, boolean disposeOldInstance) {
        if (ccEditorFragment == null || disposeOldInstance) {
            ccEditorFragment = (CCEditorFragment) getCCEditorFragment(profile, creditCardInfoObj, businessAccount);
        } else {
            ccEditorFragment.setCreditCardInfoObj(creditCardInfoObj);
            ccEditorFragment.setBusinessAccount(businessAccount);
            ccEditorFragment.setProfile(profile);
        }

        return ccEditorFragment;
    }

    public static Fragment getAddAccountFragment() {
        return new AddAccountFragment();
    }

    /**
     * Mode and the payment object, as JSON, go into the arguments bundle; the listener is set on
     * the instance only.
     */
    public static Fragment getAccountEditorFragment(PaymentObj paymentObj, AccountEditorFragment.AccountEditorFragmentListener listener, AccountEditorFragment.AccountEditorFragmentMode mode) {
        AccountEditorFragment fragment = new AccountEditorFragment();
        fragment.setListener(listener);
        Bundle args = new Bundle();
        args.putSerializable(AccountEditorFragment.MODE_ARG, mode);
        args.putString(AccountEditorFragment.PAYMENT_OBJ_JSON_ARG, GsonUtils.toGsonString(paymentObj));
        fragment.setArguments(args);
        return fragment;
    }

    private static MiscChargeOptionsFragment miscChargeOptionFragment;

    /**
     * Created once with no way to dispose it here; every call overwrites the reservation and
     * save-action flag on the shared instance.
     */
    public static Fragment getMiscChargeOptionFragment(Reservation reservation, boolean fromSaveAction) {
        if (miscChargeOptionFragment == null) {
            miscChargeOptionFragment = new MiscChargeOptionsFragment();
        }

        miscChargeOptionFragment.setReservation(reservation);
        miscChargeOptionFragment.setFromSaveAction(fromSaveAction);

        return miscChargeOptionFragment;
    }

    /**
     * Clears the cache so the next four-argument getCCEditorFragment call builds a new editor.
     */
    public static void disposeCcEditorFragment() {
        ccEditorFragment = null;
    }
}
