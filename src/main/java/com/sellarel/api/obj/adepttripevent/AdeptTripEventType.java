/*
 * Names the trip event kinds, pairing each with a fixed int id from 1 to 8 that getId returns.
 */
package com.sellarel.api.obj.adepttripevent;

public enum AdeptTripEventType {

    STARTED(1),
    ARRIVED(2),
    IN_PROGRESS(3),
    COMPLETED(4),
    NO_SHOW(5),
    RELEASED(6),
    LOCATION_UPDATE(7),
    REFUSED(8);

    private int id;

    AdeptTripEventType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }


}
