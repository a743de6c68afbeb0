/*
 * Outcome values SUCCESS and FAILURE, each with a wire string equal to its name.
 */
package com.sellarel.api.obj.questdiagnostics;

public enum QuestDiagnosticsResponseType {
    SUCCESS("SUCCESS"),
    FAILURE("FAILURE");

    private String id;

    QuestDiagnosticsResponseType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
