/*
 * Who asked for a cancel; getId returns the lowercase string form, e.g. DISPATCH gives "dispatch".
 */
package com.sellarel.api.obj.modivcare;

public enum ModivCareCancelReasonRequesterType {

    DRIVER ("driver"),
    DISPATCH ("dispatch");

    private String id;

    ModivCareCancelReasonRequesterType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
