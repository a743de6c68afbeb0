/*
 * Two fixed arrival kinds, manual and auto, used by AdeptTripEvent.arrivalType.
 */
package com.sellarel.api.obj.adepttripevent;

public enum AdeptTripEventArrivalType {

    manual,
    auto

}
