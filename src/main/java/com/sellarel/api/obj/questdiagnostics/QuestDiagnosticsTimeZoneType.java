/*
 * Time zone codes mapped to fixed numeric ids 1 through 7, read through getId().
 */
package com.sellarel.api.obj.questdiagnostics;

public enum QuestDiagnosticsTimeZoneType {
    EASTERN(1),
    CENTRAL(2),
    MOUNTAIN(3),
    PACIFIC(4),
    HAWAII(5),
    ALASKAN(6),
    ATLANTIC(7);

    private int id;

    QuestDiagnosticsTimeZoneType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
