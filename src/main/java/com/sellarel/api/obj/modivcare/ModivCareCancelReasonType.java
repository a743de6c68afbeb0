/*
 * Cancel or reject; CANCEL's id is "cancelation", not its constant name lowercased.
 */
package com.sellarel.api.obj.modivcare;

public enum ModivCareCancelReasonType {

    CANCEL ("cancelation"),
    REJECT ("reject");

    private String id;

    ModivCareCancelReasonType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
