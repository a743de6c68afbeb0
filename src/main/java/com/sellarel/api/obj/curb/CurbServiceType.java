/*
 * Lists two service kinds, each paired with a lowercase string id.
 */
package com.sellarel.api.obj.curb;

public enum CurbServiceType {
    TAXI("taxi"),
    WAV("wav");

    private String id;

    CurbServiceType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Case-sensitive lookup, e.g. "wav" yields WAV, while "WAV" or null yields null.
     */
    public static CurbServiceType parse(String id) {
        for (CurbServiceType curbServiceType : values())
            if (curbServiceType.getId().equals(id))
                return curbServiceType;
        return null;
    }
}
