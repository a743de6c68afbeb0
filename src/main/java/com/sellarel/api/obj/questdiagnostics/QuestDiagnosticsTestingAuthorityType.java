/*
 * Testing authority codes, each with a wire string equal to its name; build() requires one when
 * the DOT flag is "T".
 */
package com.sellarel.api.obj.questdiagnostics;

public enum QuestDiagnosticsTestingAuthorityType {
    FMCSA("FMCSA"),
    PHMSA("PHMSA"),
    FAA("FAA"),
    FTA("FTA"),
    FRA("FRA"),
    USCG("USCG");

    private String id;

    QuestDiagnosticsTestingAuthorityType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
