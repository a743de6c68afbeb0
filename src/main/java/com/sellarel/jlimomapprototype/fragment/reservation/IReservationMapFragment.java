/*
 * Lists the UI operations a reservation map fragment offers: dialogs, opening other pages, sliding
 * panel control and phone calls. Most dialog methods take a callback type declared by a particular
 * reservation check task, such as airport pick-up, car seats, profile, requirements, or passenger
 * and luggage confirmation. Each task therefore gets the user's answer through its own interface
 * rather than a return value. Payment handling uses callback types nested in
 * ReservationMapFragment instead.
 */
package com.sellarel.jlimomapprototype.fragment.reservation;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTCheckAirportPickUp;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTCheckCarSeats;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTCheckPickupAddressAirport;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTCheckProfile;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTCheckReservationRequirements;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTPassengerAndLuggageConfirmation;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public interface IReservationMapFragment {
    void startEditDOLocation();
    void setSlidingPanelState(SlidingUpPanelLayout.PanelState slidingPanelState);
    void checkChangesAndShowPrice(Reservation reservation);

    void showAirportASAPDialog(RTCheckAirportPickUp.FragmentShowAirportASAPDialogCallback callback);
    void callPhoneNumber(String phoneNumber);
    /**
     * The final modifiers on these parameters do not bind implementing classes, which may declare
     * them differently.
     */
    void handleAcctPaymentNotMatchCarClass(final Context context, final Reservation r, ReservationMapFragment.HandleAcctPaymentMatchCarClassCallback callback);
    void showYesNoDialog(String ok, String cancel, boolean b, final QuestionYesNoDlg.Callback callback);
    void showAirportInfoDialog(Reservation reservation, RTCheckPickupAddressAirport.FragmentAirportInFialogCallback callback);
    void showStreetBuildingNumberDialog(Reservation r, RTCheckReservationRequirements.FragmentStreetBuildingNumberDialogCallback callback);
    void showCVVDialog(Reservation r, RTCheckReservationRequirements.FragmentCVVDialogCallback callback);
    /**
     * reqTitles arrives as a single String rather than a list, and ccRequire is a separate flag.
     */
    void showAccountRequirementsPage(String reqTitles, boolean ccRequire);
    /**
     * The cvv value and show_cvv_if_available flag travel with the reservation, and the result is
     * returned through the fragment's own OpenPaymentOptionDialog callback type.
     */
    void openPaymentOptionDialog(Reservation reservation, String cvv, boolean show_cvv_if_available, ReservationMapFragment.OpenPaymentOptionDialog openPaymentOptionDlgCallback);
    void openProfileEditFragment();
    void showCallDispatcherOnErrorDialog(String title, String errorMsg, Reservation r);
    void hideSlidingPanelWithAnimation(boolean b);

    void showYesNoDialogWithSubMessage(String title, String msg, String msg2, boolean cancelable, QuestionYesNoDlg.Callback okListener);

    void openMiscChargePage(Reservation reservation, boolean checkentry);

    void showCarClassDialog(Reservation reservation, RTPassengerAndLuggageConfirmation.FragmentShowCarClassDialog callback);

    void showYesNoCarSeatDialog(Reservation reservation, RTCheckCarSeats.FragmentShowYesNoDialogCallback callback);

    void openEnterActivationCodeDialog(Reservation reservation, RTCheckProfile.FragmentActivationCodeDialogCallback callback);
}
