/*
 * Three trip search states, ACTIVE, PAST and EXPIRED, with no extra data attached.
 */
package com.sellarel.api.obj.uberguests;

public enum UberGuestsSearchTripStatus {
    ACTIVE,
    PAST,
    EXPIRED
}
