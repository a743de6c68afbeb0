/*
 * Two stop kinds, pick and drop, used by AdeptTripEventWaypoint.stopType.
 */
package com.sellarel.api.obj.adepttripevent;

public enum AdeptTripEventStopType {

    pick,
    drop

}
