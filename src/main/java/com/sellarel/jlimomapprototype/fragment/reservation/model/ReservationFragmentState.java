/*
 * Lists the three states a reservation fragment can take; the constants carry no data or
 * behaviour.
 */
package com.sellarel.jlimomapprototype.fragment.reservation.model;

public enum ReservationFragmentState {
    NEW_JOB,
    ADDRESS_EDIT,
    JOB;
}
