/*
 * Lets clients register and unregister ReservationUtils reservation-info callbacks with a monitor
 * service.
 */
package com.sellarel.jlimomapprototype.utils.reservation;

public interface IMonitorService {
    void addReservationInfoCallback(ReservationUtils.ReservationInfoCallback reservationInfoCallback);
    void removeReservationInfoCallback(ReservationUtils.ReservationInfoCallback reservationInfoCallback);
}
