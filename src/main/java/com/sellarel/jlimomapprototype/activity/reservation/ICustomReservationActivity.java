/*
 * Marker interface with no members; implementing it adds no obligations.
 */
package com.sellarel.jlimomapprototype.activity.reservation;

public interface ICustomReservationActivity {
}
