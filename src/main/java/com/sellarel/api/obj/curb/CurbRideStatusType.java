/*
 * Lists eight ride states, each paired with a lowercase string; parse turns that string back into
 * its constant.
 */
package com.sellarel.api.obj.curb;

public enum CurbRideStatusType {
    SUBMITTED("submitted"),
    ASSIGNED("assigned"),
    ON_SITE("on_site"),
    ENROUTE("enroute"),
    COMPLETED("completed"),
    MISSED("missed"),
    CANCELED("canceled"),
    REASSIGNING("reassigning");

    private String id;

    CurbRideStatusType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Exact, case-sensitive match, so "Assigned" or null returns null rather than throwing.
     */
    public static CurbRideStatusType parse(String id) {
        for (CurbRideStatusType curbRideStatusType : values())
            if (curbRideStatusType.getId().equals(id))
                return curbRideStatusType;
        return null;
    }
}
