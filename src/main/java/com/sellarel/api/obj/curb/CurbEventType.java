/*
 * Maps each event identifier string to one constant and back; getId returns the dotted string
 * given to each constant.
 */
package com.sellarel.api.obj.curb;

public enum CurbEventType {
    RIDE_STATUS_CHANGED("ride.status.changed"),
    RIDE_POSITION_CHANGED("ride.position.changed"),
    RIDE_BILL_CHANGED("ride.bill.changed");

    private String id;

    CurbEventType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Scans values() in order with a case-sensitive equals, so an unknown or null id returns null
     * instead of throwing.
     */
    public static CurbEventType parse(String id) {
        for (CurbEventType curbEventType : values())
            if (curbEventType.getId().equals(id))
                return curbEventType;
        return null;
    }

}
