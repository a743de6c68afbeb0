/*
 * Receives the result of the car class dialog and applies it to the fragment's current
 * reservation. On OK it stores the held misc charge list with the chosen car class and copies
 * passenger and luggage counts when the init params ask for them. It also sets the fare from the
 * price stored for that car class and marks passengers and luggage as confirmed. It then saves the
 * reservation unless the reservation is new and continueSave is false. On cancel it asks the
 * reservation to check its misc charges again.
 */
package com.sellarel.jlimomapprototype.fragment.reservation;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.dialog.CarClassDlg_v2;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.ws.obj.Ws_Fare;
import com.sellarel.ws.obj.car.Ws_CarPrice;

import java.util.List;

class MiscChargeCarClassCallback implements CarClassDlg_v2.Callback{
    final ReservationMapFragment reservationMapFragment;
    /**
     * Raw list of the misc charges chosen before the dialog opened. It is held here until OK and
     * applied together with the car class.
     */
    final List miscCharges;
    /**
     * Matters only for reservations in NEW status; any other status is always saved on OK.
     */
    final boolean continueSave;

    MiscChargeCarClassCallback(ReservationMapFragment reservationMapFragment, List miscCharges, boolean continueSave) {
        this.reservationMapFragment = reservationMapFragment;
        this.miscCharges = miscCharges;
        this.continueSave = continueSave;
    }

    @Override
    public void onOk(CarClassObj carClassObj,int passengers, int luggage) {
        // Nothing is applied or saved when the fragment has no reservation or is not attached,
        // since getContext returns null then.
        if (reservationMapFragment.getReservation()!=null && reservationMapFragment.getContext()!=null){
            // The third argument is true only when the reservation is NEW.
            reservationMapFragment.getReservation().setSelectedMiscChargeListAndCarClass(miscCharges, carClassObj,
                    reservationMapFragment.getReservation().getStatus()== Reservation.ReservationStatus.NEW);

            //set passengers and luggage
            if (reservationMapFragment.initParam.isAskPassangersAndLuggageOnNewReservation() && reservationMapFragment.getReservation().getJobObj()!=null) {
                reservationMapFragment.getReservation().getJobObj().setPassengers(passengers);
                reservationMapFragment.getReservation().getJobObj().setLuggage(luggage);
            }

            //update price
            if (carClassObj!=null && carClassObj.getCarClass()!=null && carClassObj.getCarClass().getCarClassId()!=null){
                // The price map is keyed by car class id. If no price is stored for the chosen id,
                // the fare is left unchanged.
                Ws_CarPrice carPrice = reservationMapFragment.getReservation().getCarPriceMap().get(carClassObj.getCarClass().getCarClassId());
                if (carPrice!=null)
                    reservationMapFragment.getReservation().getJobObj().setFare(new Ws_Fare(carPrice.getPrice()));
            }

            reservationMapFragment.getReservation().setPassengerAndLuggageConfirmed(true);

            // Example: status NEW with continueSave false returns here with changes applied but
            // unsaved. NEW with continueSave true, or any other status, goes on to
            // createUpdateReservation.
            if (reservationMapFragment.getReservation().getStatus()== Reservation.ReservationStatus.NEW && !continueSave) {
                return;
            } else
                reservationMapFragment.createUpdateReservation(reservationMapFragment.getReservation(), "setMiscChargesSelected()");
        }
    }

    @Override
    public void onCancel() {
        // The chosen car class and charges held here are not applied. Instead the misc charge
        // check runs again on the reservation with the fragment's activity.
        reservationMapFragment.getReservation().checkMiscCharges(reservationMapFragment.getActivity());
    }
}
