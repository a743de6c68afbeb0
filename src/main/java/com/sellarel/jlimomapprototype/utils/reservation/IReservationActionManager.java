/*
 * Declares the three reservation actions a caller can start, each taking the reservation, the map
 * fragment and a progress callback. It also defines the callback contract and the action kinds
 * reported through it. In ReservationActionManager the callback first receives
 * beforeReservationActionStart. It may then receive onStartReservationAction when a task signals
 * it, and the action ends with onSuccess, onError or onReservationActionInterrupted.
 */
package com.sellarel.jlimomapprototype.utils.reservation;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.IReservationTask;

public interface IReservationActionManager {

    void createUpdateReservation(Reservation reservation, IReservationMapFragment reservationMapFragment,
                                 ReservationCheckManagerCallback callback);

    void getReservationFromServer(Reservation reservation, IReservationMapFragment reservationMapFragment,
                                  ReservationCheckManagerCallback callback);

    void cancelReservation(Reservation reservation, IReservationMapFragment reservationMapFragment,
                           ReservationCheckManagerCallback callback);

    interface ReservationCheckManagerCallback {
        void beforeReservationActionStart(ReservationActionType reservationActionType, Reservation reservation);
        void onStartReservationAction(Reservation reservation, ReservationActionType reservationActionType);
        void onSuccess(Reservation reservation, ReservationActionType reservationActionType);
        void onReservationActionInterrupted();
        void onError(ReservationActionType reservationActionType, String title, String message,
                     IReservationTask.ErrorDisplayType errorDisplayType);
    }

    /**
     * ReservationActionManager picks CREATE_RESERVATION, UPDATE_RESERVATION, CANCEL_RESERVATION
     * and GET_RESERVATION_FROM_SERVER; the type passed to the callback names the action whose
     * chain reported it.
     */
    enum ReservationActionType{
        CREATE_RESERVATION,
        UPDATE_RESERVATION,
        CANCEL_RESERVATION,
        ORDER_RIDE_BACK,
        REORDER_RIDE,
        GET_RESERVATION_FROM_SERVER;
    }
}
