/*
 * Only time zone offered; its id has the tz database form, so ZoneId.of accepts it.
 */
package com.sellarel.api.obj.modivcare;

public enum ModivCareTimezoneType {

    US_EASTERN ("US/Eastern");

    private String id;

    ModivCareTimezoneType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
