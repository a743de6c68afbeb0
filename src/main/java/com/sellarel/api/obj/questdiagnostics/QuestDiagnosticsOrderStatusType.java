/*
 * Lists order status codes, each with a wire string equal to its name; no reverse lookup from
 * string to constant is defined.
 */
package com.sellarel.api.obj.questdiagnostics;

public enum QuestDiagnosticsOrderStatusType {
    ORDERED("ORDERED"),
    SCHEDULED("SCHEDULED"),
    INPROCESS("INPROCESS"),
    COLLECTED("COLLECTED"),
    SUSPENDED("SUSPENDED"),
    ATLAB("ATLAB"),
    PENDINGMRO("PENDINGMRO");

    private String id;

    QuestDiagnosticsOrderStatusType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
